/*
 * Defines media parsing: a factory lists candidate extractors for a uri and its headers, sniff
 * tests whether one can read the input, and init hands it an output. Each track of that output
 * receives a format, sample bytes and sample metadata.
 */
package extractor

import android.net.Uri
import java.io.IOException
import media.Format
import mediautil.ParsableByteArray

interface Extractor {
    /** Peeks at the input and tells whether this extractor can read it. */
    @Throws(IOException::class)
    fun sniff(input: ExtractorInput): Boolean

    /** This extractor itself, unless it wraps another. */
    fun underlyingImplementation(): Extractor

    fun init(output: ExtractorOutput)
}

fun interface ExtractorsFactory {
    fun createExtractors(uri: Uri, headers: Map<*, *>): Array<Extractor>
}

fun interface ExtractorOutput {
    fun track(id: Int, type: Int): TrackOutput
}

interface TrackOutput {
    fun format(format: Format)

    fun sampleData(length: Int, part: Int, data: ParsableByteArray)

    fun sampleMetadata(timeUs: Long, flags: Int, size: Int, offset: Int, cryptoData: Any?)
}
