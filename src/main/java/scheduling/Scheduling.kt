/*
 * Declares the scheduler's event store, config and work scheduler, plus a context provider that
 * wraps its possibly null context in a Holder made once.
 */
package scheduling

import android.content.Context

/** The event store that the scheduler works from. */
class EventStore

/** The scheduler's configuration. */
class SchedulerConfig

/** Provides the application context that it was made with, through holder. */
class ContextProvider(context: Context?) {
    @JvmField
    val holder = Holder(context)

    class Holder(@JvmField val context: Context?)
}

/** Schedules work over the event store, in the given context. */
class WorkScheduler(@JvmField val eventStore: EventStore, @JvmField val context: Context)
