/*
 * Wraps a private copy of its elements in a read-only list that allows nulls; the builder collects
 * elements and then copies them out.
 */
package collect

/** A read-only list holding its own copy of the elements. */
class ImmutableList internal constructor(private val elements: List<Any?>) : AbstractList<Any?>() {
    override val size: Int
        get() = elements.size

    override fun get(index: Int): Any? = elements[index]

    companion object {
        @JvmStatic
        fun copyOf(collection: Collection<*>): ImmutableList = ImmutableList(ArrayList<Any?>(collection))

        /**
         * toList copies the array, so later writes to the array are not seen by the list.
         */
        @JvmStatic
        fun copyOfArray(array: Array<*>): ImmutableList = ImmutableList(array.toList())
    }
}

class ImmutableListBuilder(expectedSize: Int) {
    private val elements = ArrayList<Any?>(expectedSize)

    fun add(element: Any?): ImmutableListBuilder {
        elements.add(element)
        return this
    }

    /**
     * The elements are copied again, so adding after build leaves lists already built unchanged.
     */
    fun build(): ImmutableList = ImmutableList(ArrayList(elements))
}
