/*
 * Defines a list node; value and next start as null and are set by the caller.
 */
package helper

/** The type of the tag a ValueHolder is made with. */
class ValueHolderTag

/** One node of a singly linked list of values. */
class ValueHolder(tag: ValueHolderTag?) {
    @JvmField
    var value: Any? = null

    @JvmField
    var next: ValueHolder? = null
}
