// Stand-in for the Play Billing library's helper i1_2: a size check and a list mapping.
package com.google.android.gms.internal.play_billing

object i1_2 {
    /** Returns value, rejecting a negative one with IllegalArgumentException naming it. */
    @JvmStatic
    fun l(value: Int, name: String): Int {
        if (value < 0) {
            throw IllegalArgumentException("$name cannot be negative but was: $value")
        }
        return value
    }

    /** The list with function applied to each element. */
    @JvmStatic
    fun a0(function: (Any?) -> Any?, list: List<*>): List<Any?> = list.map(function)
}
