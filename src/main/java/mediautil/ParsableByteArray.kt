/*
 * bytesLeft is the size minus the position: 10 bytes at position 4 leave 6.
 */
package mediautil

/** Bytes read from position onwards; readers advance position as they take bytes. */
class ParsableByteArray(@JvmField val data: ByteArray) {
    @JvmField
    var position: Int = 0

    fun bytesLeft(): Int = data.size - position
}
