/*
 * Keeps the caller's array itself rather than a copy, so later changes to that array show through.
 */
package measurement

/** Secret key material; only its length is read. */
class KeyBytes(private val bytes: ByteArray) {
    fun size(): Int = bytes.size
}
