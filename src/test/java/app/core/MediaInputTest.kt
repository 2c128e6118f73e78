/*
 * Robolectric tests of MultiTypeHolder as a line reader, an extractor picker, an
 * extension-constructor loader and a data-source factory. Probe and its subclasses count sniff and
 * init calls, so a test can see which candidate extract chose and whether it re-sniffed. source()
 * yields a forward-only DataSource, so any candidate tried after another must see the peeked bytes
 * replayed by the holder's input rather than by rewinding the source. The HTTP test serves a fixed
 * body from a local server and reads it back through the created source.
 */
package app.core

import android.net.Uri
import com.sun.net.httpserver.HttpServer
import datasource.DataSource
import datasource.DefaultDataSource
import datasource.HttpDataSourceFactory
import datasource.TransferListener
import ext.ExtensionConstructorSupplier
import extractor.Extractor
import extractor.ExtractorInput
import extractor.ExtractorOutput
import extractor.ExtractorsFactory
import java.io.BufferedReader
import java.io.StringReader
import java.net.InetSocketAddress
import java.util.ArrayDeque
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import source.ParserException

@RunWith(RobolectricTestRunner::class)
class MediaInputTest {
    /** Sniffs by peeking its magic bytes; counts sniff and init calls. */
    open class Probe(private val magic: String) : Extractor {
        /**
         * The counts accumulate across extract calls on the same instance, which the second
         * extract below depends on.
         */
        var sniffs = 0
        var inits = 0

        override fun sniff(input: ExtractorInput): Boolean {
            sniffs++
            val bytes = ByteArray(magic.length)
            // When fewer bytes remain than the magic's length, the peek runs out of data. The
            // failing-case test expects extract to treat that as a non-match and go on to the next
            // candidate.
            input.peekFully(bytes, 0, bytes.size)
            return String(bytes) == magic
        }

        /**
         * Wrapper overrides this to return its inner Probe, so the failure message names the inner
         * class rather than Wrapper.
         */
        override fun underlyingImplementation(): Extractor = this

        override fun init(output: ExtractorOutput) {
            inits++
        }
    }

    class Wav(magic: String) : Probe(magic)

    /**
     * Kotlin delegation forwards sniff and init to inner, so counts land on the wrapped Probe.
     */
    class Wrapper(private val inner: Probe) : Extractor by inner {
        override fun underlyingImplementation(): Extractor = inner
    }

    /**
     * With an empty magic, sniff peeks zero bytes and matches anything. The arg field shows
     * whether newInstance passed its arguments through.
     */
    class ArgExtractor(val arg: String) : Probe("")

    /** A one-way stream of bytes: what was read cannot be read again. */
    private fun source(text: String) = object : DataSource {
        private val bytes = text.toByteArray()
        private var offset = 0

        override fun open(uri: Uri): Long = bytes.size.toLong()

        override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
            // Returning -1 marks the end of input, which is what the read loop in the HTTP test
            // also stops on.
            if (this.offset == bytes.size) return -1
            val n = minOf(length, bytes.size - this.offset)
            System.arraycopy(bytes, this.offset, buffer, offset, n)
            this.offset += n
            return n
        }
    }

    private val uri = Uri.parse("file:///media")
    /**
     * Any request for a track throws, so these tests would fail if a chosen extractor tried to
     * open one; Probe's init never does.
     */
    private val output = ExtractorOutput { _, _ -> throw UnsupportedOperationException() }

    /**
     * Every extract call receives the same candidate instances, so their counters persist between
     * calls.
     */
    private fun holder(vararg candidates: Extractor) = MultiTypeHolder(ExtractorsFactory { _, _ -> arrayOf(*candidates) })

    @Test
    fun linesComeQueuedFirstThenTrimmedWithoutEmptyOnes() {
        // Lines waiting in the deque come first, untouched. Reader lines are trimmed, and empty or
        // whitespace-only ones are skipped. advanceLine may be called twice before decoding and
        // still report true. Decoding after it reports false throws NoSuchElementException.
        val holder = MultiTypeHolder(ArrayDeque(listOf("  queued ")), BufferedReader(StringReader("  a \n\n \t \n b\n")))
        assertTrue(holder.advanceLine())
        assertTrue(holder.advanceLine())
        assertEquals("  queued ", holder.decodeLine())
        assertEquals("a", holder.decodeLine())
        assertEquals("b", holder.decodeLine())
        assertFalse(holder.advanceLine())
        assertThrows(NoSuchElementException::class.java) { holder.decodeLine() }
    }

    @Test
    fun extractPicksFirstSniffingCandidateAndInitsItOnce() {
        val fails = Probe("XY")
        val wins = Probe("ABCD")
        val later = Probe("ABCD")
        val holder = holder(fails, wins, later)
        holder.extract(source("ABCDEF"), uri, emptyMap<String, String>(), 0, 6, output)
        // wins sees the bytes that fails peeked, though the source cannot rewind.
        assertEquals(listOf(1, 1, 0), listOf(fails.sniffs, wins.sniffs, later.sniffs))
        assertEquals(listOf(0, 1, 0), listOf(fails.inits, wins.inits, later.inits))

        // A second extract reuses the extractor already chosen, with no new sniff or init even
        // though "ZZ" would not match. currentInputPosition reports the start position 100 that
        // was passed in.
        holder.extract(source("ZZ"), uri, emptyMap<String, String>(), 100, 2, output)
        assertEquals(1, wins.inits)
        assertEquals(1, wins.sniffs)
        assertEquals(100L, holder.currentInputPosition())
    }

    @Test
    fun extractWithOneCandidateSkipsSniffAndWithNoneNamesAll() {
        val only = Probe("never")
        // A lone candidate is initialised without sniffing, even though its magic would never
        // match.
        holder(only).extract(source("AB"), uri, emptyMap<String, String>(), 0, 2, output)
        assertEquals(0, only.sniffs)
        assertEquals(1, only.inits)

        // The first candidate runs out of data, the second sniffs false.
        val holder = holder(Probe("XYZ"), Wrapper(Wav("QQ")))
        val error = assertThrows(ParserException::class.java) {
            holder.extract(source("AB"), uri, emptyMap<String, String>(), 0, 2, output)
        }
        // The message lists each candidate's simple class name, taken through
        // underlyingImplementation. The exception must also report content not malformed and data
        // type 1.
        assertEquals("None of the available extractors (Probe, Wav) could read the stream.", error.message)
        assertFalse(error.contentIsMalformed)
        assertEquals(1, error.dataType)
    }

    @Test
    fun newInstanceUsesArgsRemembersMissingClassAndWrapsOtherFailures() {
        // The supplier returns a Constructor, and newInstance passes its vararg arguments to it.
        val made = MultiTypeHolder(ExtensionConstructorSupplier { ArgExtractor::class.java.getConstructor(String::class.java) })
            .newInstance("x") as ArgExtractor
        assertEquals("x", made.arg)

        var lookups = 0
        // A ClassNotFoundException gives null and is remembered, so the supplier runs only once
        // over two calls.
        val missing = MultiTypeHolder(ExtensionConstructorSupplier { lookups++; throw ClassNotFoundException() })
        assertNull(missing.newInstance())
        assertNull(missing.newInstance())
        assertEquals(1, lookups)

        // Any other failure is wrapped in a RuntimeException with a fixed message.
        val broken = MultiTypeHolder(ExtensionConstructorSupplier { throw NoSuchMethodException() })
        val error = assertThrows(RuntimeException::class.java) { broken.newInstance() }
        assertEquals("Error instantiating extension", error.message)
    }

    @Test
    fun createDataSourceReadsHttpThroughNewUpstreamWithListener() {
        val body = "hello media".toByteArray()
        // Port 0 lets the OS pick a free port, which is read back from server.address when
        // building the URL.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val context = RuntimeEnvironment.getApplication()
            val listener = object : TransferListener {}
            // With type 4, each createDataSource builds a new DefaultDataSource over a fresh
            // upstream and adds the given listener. A holder built from context and 99 adds none.
            val holder = MultiTypeHolder(context, HttpDataSourceFactory(), listener, 4)
            val first = holder.createDataSource() as DefaultDataSource
            val second = holder.createDataSource() as DefaultDataSource
            assertNotSame(first.upstream, second.upstream)
            assertSame(listener, second.transferListeners.single())
            assertTrue((MultiTypeHolder(context, 99).createDataSource() as DefaultDataSource).transferListeners.isEmpty())

            assertEquals(body.size.toLong(), first.open(Uri.parse("http://127.0.0.1:${server.address.port}/")))
            val buffer = ByteArray(64)
            var total = 0
            // Each read appends at offset total until -1, so a body split over several reads is
            // still gathered whole.
            while (true) {
                val n = first.read(buffer, total, buffer.size - total)
                if (n == -1) break
                total += n
            }
            assertEquals("hello media", String(buffer, 0, total))
        } finally {
            server.stop(0)
        }
    }
}
