/*
 * Hands out evenly spaced ids: firstId 1 with increment 2 gives 1, 3 and 5 over three
 * generateNewId calls.
 */
package ts

/** Hands out track ids: firstId, then each next one increment further. */
class TrackIdGenerator(firstId: Int, private val increment: Int) {
    private var nextId = firstId

    /** The id generated last; Int.MIN_VALUE until generateNewId is called. */
    var trackId = Int.MIN_VALUE
        private set

    fun generateNewId() {
        // trackId takes the waiting id and nextId moves on, so each call yields a new id.
        trackId = nextId
        nextId += increment
    }

    /** Throws IllegalStateException when no id has been generated yet. */
    fun checkReady() {
        check(trackId != Int.MIN_VALUE) { "generateNewId() must be called first" }
    }
}
