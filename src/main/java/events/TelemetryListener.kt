/*
 * Runs once a logging task succeeds; the result of the task is ignored.
 */
package events

import app.core.MultiTypeHolder
import java.util.concurrent.atomic.AtomicLong
import tasks.SuccessListener

/** Once a telemetry record is logged, stores its send time as the holder's last sent time. */
class TelemetryListener(private val holder: MultiTypeHolder, private val sentAt: Long) : SuccessListener {
    /**
     * Throws ClassCastException unless tertiary holds an AtomicLong.
     */
    override fun onSuccess(result: Any?) {
        (holder.tertiary as AtomicLong).set(sentAt)
    }
}
