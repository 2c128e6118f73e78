// Stand-in for Play services' analytics event: a name, a timestamp and its parameters.
package com.google.android.gms.internal.measurement

class b_2(@JvmField val name: String, @JvmField val timestamp: Long, @JvmField val params: Map<String, Any?>?) {
    /** A new event with the same values, in a map of its own. */
    fun clone(): b_2 = b_2(name, timestamp, params?.let { HashMap(it) })
}
