/*
 * Stores extras in an insertion-ordered map shared by both subclasses; a missing key reads as
 * null, the same as a key set to null.
 */
package viewmodel

/** Values by key that a factory may read when it creates a view model. */
abstract class CreationExtras {
    internal val map = LinkedHashMap<Any, Any?>()

    operator fun get(key: Any): Any? = map[key]
}

/** Extras with no values. */
class EmptyCreationExtras private constructor() : CreationExtras() {
    companion object {
        /**
         * One shared empty instance; the private constructor allows no other.
         */
        @JvmField
        val INSTANCE = EmptyCreationExtras()
    }
}

/** Starts as a copy of initial, so setting values leaves initial unchanged. */
class MutableCreationExtras(initial: CreationExtras) : CreationExtras() {
    init {
        map.putAll(initial.map)
    }

    operator fun set(key: Any, value: Any?) {
        map[key] = value
    }
}
