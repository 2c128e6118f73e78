// Stand-in for Play services' obfuscated measurement helper: string concatenation and a null check,
// and an instance serves as a constructor tag.
package com.google.android.gms.internal.measurement

class g2_2 {
    companion object {
        @JvmStatic
        fun g(a: String, b: String): String = a + b

        /** Returns value, or throws NullPointerException when it is null. */
        @JvmStatic
        fun <T> m(value: T?): T {
            if (value == null) {
                throw NullPointerException()
            }
            return value
        }
    }
}
