/*
 * Robolectric tests of three MultiTypeHolder roles: a section reader (mime string and type 3), an
 * audio processor chain (an array) and a product list parsed from JSON (type 12). Track and Output
 * record every format and every sample's metadata, but only the last sample's bytes. The section
 * test advances TimestampAdjuster fields between consume calls to check when samples are dropped
 * and when a new format is emitted.
 */
package app.core

import audio.AudioFormat
import audio.AudioProcessor
import audio.SonicAudioProcessor
import audiosink.SilenceSkippingAudioProcessor
import common.ProductDetails
import extractor.ExtractorOutput
import extractor.TrackOutput
import media.Format
import mediautil.ParsableByteArray
import mediautil.TimestampAdjuster
import org.json.JSONException
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ts.TrackIdGenerator

@RunWith(RobolectricTestRunner::class)
class SectionAudioProductTest {
    private class Track : TrackOutput {
        val formats = ArrayList<Format>()
        val samples = ArrayList<String>()
        var bytes = ByteArray(0)

        override fun format(format: Format) {
            formats.add(format)
        }

        override fun sampleData(length: Int, part: Int, data: ParsableByteArray) {
            // Copies exactly length bytes from the current position and advances past them, as the
            // reader expects its data to be consumed. Each call overwrites bytes, so it holds only
            // the last sample.
            bytes = data.data.copyOfRange(data.position, data.position + length)
            data.position += length
        }

        override fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: Any?) {
            samples.add("$timeUs/$flags/$size/$offset/$cryptoData")
        }
    }

    private class Output : ExtractorOutput {
        val opened = ArrayList<String>()
        val track = Track()

        /**
         * Every track id shares one Track, and opened records each "id/type" request.
         */
        override fun track(id: Int, type: Int): TrackOutput {
            opened.add("$id/$type")
            return track
        }
    }

    @Test
    fun sectionReaderOpensTrackAndWritesTimedSamples() {
        // The mime type is expected to come out trimmed and lower-cased: "application/x-scte35".
        val reader = MultiTypeHolder(" Application/X-SCTE35 ", 3)
        val adjuster = TimestampAdjuster(-9223372036854775807L)
        val output = Output()
        // With TrackIdGenerator(7, 100), init is expected to open exactly one track, id 7 of type
        // 5, and to give it a first format.
        reader.init(adjuster, output, TrackIdGenerator(7, 100))
        assertEquals(listOf("7/5"), output.opened)
        val track = output.track
        assertEquals("application/x-scte35", track.formats.single().sampleMimeType)

        // Dropped while the offset, or the adjusted time (first sample's too), is unset.
        adjuster.lastUnadjustedTimestampUs = 1000
        reader.consume(ParsableByteArray(byteArrayOf(1, 2)))
        adjuster.lastUnadjustedTimestampUs = -9223372036854775807L
        adjuster.timestampOffsetUs = 500
        reader.consume(ParsableByteArray(byteArrayOf(1, 2)))
        assertEquals(0, track.samples.size)
        assertEquals(1, track.formats.size)

        // Sample time is 1000 + 500 = 1500. Flags are 1, and size is 3 because the data starts at
        // position 1 of 4 bytes. A new format also carries subsampleOffsetUs 500.
        adjuster.lastUnadjustedTimestampUs = 1000
        val data = ParsableByteArray(byteArrayOf(9, 1, 2, 3))
        data.position = 1
        reader.consume(data)
        assertEquals(listOf("1500/1/3/0/null"), track.samples)
        assertArrayEquals(byteArrayOf(1, 2, 3), track.bytes)
        assertEquals(500L, track.formats.last().subsampleOffsetUs)
        assertEquals("application/x-scte35", track.formats.last().sampleMimeType)

        // Same offset: no new format; new offset: one new format.
        reader.consume(ParsableByteArray(byteArrayOf(4)))
        assertEquals(2, track.formats.size)
        adjuster.timestampOffsetUs = 600
        reader.consume(ParsableByteArray(byteArrayOf(5)))
        assertEquals(3, track.formats.size)
        assertEquals(600L, track.formats.last().subsampleOffsetUs)
        // 1000 + 600 = 1600 with the new offset; the one-byte sample gives size 1.
        assertEquals("1600/1/1/0/null", track.samples.last())
    }

    @Test
    fun audioChainKeepsOrderAndStartsSonicNeutral() {
        val first = object : AudioProcessor {}
        val second = object : AudioProcessor {}
        // The chain keeps the given processors in order, then appends a
        // SilenceSkippingAudioProcessor and a SonicAudioProcessor. That same Sonic is kept in
        // tertiary. It starts at speed and pitch 1, with every format NOT_SET, empty buffers and a
        // pending output rate of -1.
        val holder = MultiTypeHolder(arrayOf(first, second))
        val chain = holder.primary as Array<*>
        assertEquals(4, chain.size)
        assertSame(first, chain[0])
        assertSame(second, chain[1])
        assertTrue(chain[2] is SilenceSkippingAudioProcessor)
        val sonic = chain[3] as SonicAudioProcessor
        assertSame(sonic, holder.tertiary)
        assertEquals(1.0f, sonic.speed, 0f)
        assertEquals(1.0f, sonic.pitch, 0f)
        for (format in listOf(sonic.pendingInputAudioFormat, sonic.pendingOutputAudioFormat,
                sonic.inputAudioFormat, sonic.outputAudioFormat)) {
            assertSame(AudioFormat.NOT_SET, format)
        }
        assertSame(AudioProcessor.EMPTY_BUFFER, sonic.buffer)
        assertSame(AudioProcessor.EMPTY_BUFFER, sonic.outputBuffer)
        assertEquals(0, sonic.shortBuffer.capacity())
        assertEquals(-1, sonic.pendingOutputSampleRate)
    }

    @Test
    fun productListSkipsNonObjectsAndRejectsNonJson() {
        // Only JSON objects in "products" become ProductDetails, in order. Numbers, strings and
        // null are skipped. A missing "products" array gives an empty list, and text that is not
        // JSON makes the constructor throw JSONException.
        val holder = MultiTypeHolder("""{"products":[{"id":"a"},3,"x",null,{"id":"b"}]}""", 12)
        val ids = (holder.tertiary as List<*>).map { (it as ProductDetails).json.getString("id") }
        assertEquals(listOf("a", "b"), ids)
        assertEquals(0, (MultiTypeHolder("""{"other":[]}""", 12).tertiary as List<*>).size)
        assertThrows(JSONException::class.java) { MultiTypeHolder("not json", 12) }
    }
}
