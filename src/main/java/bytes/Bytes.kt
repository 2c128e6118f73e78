/*
 * Keeps a private byte array that is copied when made and copied again when read out, so no caller
 * can change it; equality and hash follow the contents.
 */
package bytes

/** An immutable byte sequence; two are equal when their contents are. */
class Bytes private constructor(private val data: ByteArray) {
    companion object {
        @JvmStatic
        fun copyFrom(bytes: ByteArray): Bytes = Bytes(bytes.copyOf())
    }

    fun toByteArray(): ByteArray = data.copyOf()

    override fun equals(other: Any?): Boolean = other is Bytes && data.contentEquals(other.data)

    override fun hashCode(): Int = data.contentHashCode()
}
