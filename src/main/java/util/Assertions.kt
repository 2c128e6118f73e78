/*
 * Throws an IllegalStateException with no message when a check fails; checkStateNotNull returns
 * the value typed as non-null.
 */
package util

object Assertions {
    @JvmStatic
    fun checkState(condition: Boolean) {
        if (!condition) {
            throw IllegalStateException()
        }
    }

    @JvmStatic
    fun <T> checkStateNotNull(value: T?): T {
        if (value == null) {
            throw IllegalStateException()
        }
        return value
    }
}
