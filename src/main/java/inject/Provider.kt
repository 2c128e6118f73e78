/*
 * Yields an instance on each get call; the non-null return type rules out null.
 */
package inject

/** Supplies an instance on each call to get. */
interface Provider {
    fun get(): Any
}
