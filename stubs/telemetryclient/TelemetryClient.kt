// Stand-in for Play services' telemetry client: keeps the records it is asked to log, and each
// log task succeeds.
package telemetryclient

import android.content.Context
import api.ApiSettings
import tasks.Task
import telemetry.TelemetryData
import telemetry.TelemetryOptions

class TelemetryClient(context: Context, api: String, options: TelemetryOptions, settings: ApiSettings) {
    @JvmField
    val logged = ArrayList<TelemetryData>()

    fun log(data: TelemetryData): Task {
        logged.add(data)
        return Task(null)
    }

    companion object {
        const val API = "telemetry"
    }
}
