/*
 * Chooses its function by type when constructed; an unknown type throws only when invoked.
 */
package functions

import extractor.Extractor

/** A function picked by type; type 3 maps an extractor to its underlying implementation's simple class name. */
class Labeler(@JvmField val type: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (type) {
        // A value that is not an Extractor throws ClassCastException.
        3 -> (value as Extractor).underlyingImplementation().javaClass.simpleName
        else -> throw IllegalArgumentException("Unknown type $type")
    }
}
