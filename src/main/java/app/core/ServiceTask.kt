/*
 * Runs one call against the measurement service, chosen by a type code; any code other than 16
 * makes run do nothing.
 */
package app.core

import measurement.MeasurementRuntime
import measurement.StatusUpdate

/** A job run against the measurement service; type 16 hands the app's status update to it. */
class ServiceTask(
    private val client: MeasurementRuntime.ServiceClient,
    private val appInfo: MeasurementRuntime.AppInfo,
    private val update: StatusUpdate,
    private val type: Int,
    @Suppress("UNUSED_PARAMETER") unused: Int
) : Runnable {
    override fun run() {
        if (type == 16) {
            // Throws NullPointerException if the client has no service yet.
            client.service!!.updateStatus(appInfo, update)
        }
    }
}
