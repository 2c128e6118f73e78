/*
 * Holds app-wide upload flags with their defaults. A flag's value is var, so a change reaches
 * every later get, and a non-null override from a caller wins over the stored value.
 */
package measurement

object MeasurementFlags {
    /** A setting with one value for every app. */
    class Flag(@JvmField var value: Any) {
        /** Gives override when it is not null, else the flag's value. */
        fun get(override: Any?): Any = override ?: value
    }

    /** Comma-separated HTTP status codes after which an upload backs off rather than fails. */
    @JvmField
    val sgtmBackoffCodes = Flag("429,503")

    /** Whether a successful batch upload goes straight on to the next queued batch. */
    @JvmField
    val queueDrain = Flag(false)
}
