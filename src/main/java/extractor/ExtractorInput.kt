/*
 * Lets an extractor look ahead in a data source: peeked bytes are buffered, and each peek
 * continues where the previous one ended.
 */
package extractor

import datasource.DataSource
import java.io.EOFException
import java.io.IOException

interface ExtractorInput {
    fun currentPosition(): Long

    /** Copies the next length bytes after those already peeked; EOFException when the data ends first. */
    @Throws(IOException::class)
    fun peekFully(target: ByteArray, offset: Int, length: Int)
}

/**
 * Reads through dataSource from position. peekPosition is how far peeking has gone beyond
 * position; setting it to 0 rewinds, and the peeked bytes stay buffered, so they are served again
 * without reading the source.
 */
class DefaultExtractorInput(
    @JvmField val dataSource: DataSource,
    @JvmField var position: Long,
    @JvmField val length: Long
) : ExtractorInput {
    @JvmField
    var peekPosition: Int = 0

    private var peekBuffer = ByteArray(0)
    private var peekBufferLength = 0

    override fun currentPosition(): Long = position

    override fun peekFully(target: ByteArray, offset: Int, length: Int) {
        // For example, a first peek of 4 grows the empty buffer to 4 and reads 4 bytes; a next
        // peek of 2 gives end 6, so the buffer grows to max(6, 8) = 8.
        val end = peekPosition + length
        if (end > peekBuffer.size) {
            peekBuffer = peekBuffer.copyOf(maxOf(end, peekBuffer.size * 2))
        }
        // This loops because read may return fewer bytes than asked for; after a rewind, bytes
        // already buffered are reused without reading the source again.
        while (peekBufferLength < end) {
            val read = dataSource.read(peekBuffer, peekBufferLength, end - peekBufferLength)
            if (read == -1) {
                // Bytes read before the data ended stay buffered, and peekPosition is left
                // unchanged.
                throw EOFException()
            }
            peekBufferLength += read
        }
        System.arraycopy(peekBuffer, peekPosition, target, offset, length)
        peekPosition = end
    }
}
