/*
 * Holds one shared AtomicLong that starts at 0 and whose updates are atomic across threads.
 */
package events

import java.util.concurrent.atomic.AtomicLong

object LoadEventInfo {
    /** Each load takes its id from here. */
    @JvmField
    val idSource = AtomicLong()
}
