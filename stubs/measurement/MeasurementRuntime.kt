// Stand-in for Play services' analytics runtime: its clock, logger and the client of the
// measurement service, kept in memory.
package measurement

import android.util.Log
import java.time.Clock

/** The worker thread is the thread that created the runtime. */
class MeasurementRuntime(@JvmField val appId: String, private val service: MeasurementService?) {
    @JvmField
    var clock: Clock? = Clock.systemUTC()

    @JvmField
    val logger = Logger()

    @JvmField
    val worker: Thread = Thread.currentThread()

    fun serviceClient() = ServiceClient(this, service)

    fun checkOnWorkerThread() {
        if (Thread.currentThread() !== worker) {
            throw IllegalStateException("Call expected from worker thread")
        }
    }

    class Logger {
        @JvmField
        val verbose = Level(Log.VERBOSE)

        @JvmField
        val warn = Level(Log.WARN)

        @JvmField
        val error = Level(Log.ERROR)
    }

    class Level(private val priority: Int) {
        fun logArg(value: Any?, message: String) {
            Log.println(priority, TAG, "$message: $value")
        }

        fun logArgs(first: Any?, second: Any?, message: String) {
            Log.println(priority, TAG, "$message: $first, $second")
        }

        fun logMessage(message: String, a: Any?, b: Any?, c: Any?) {
            Log.println(priority, TAG, "$message: $a, $b, $c")
        }
    }

    class AppInfo(@JvmField val appId: String, @JvmField val flag: Boolean)

    /** Client of the measurement service; the service is null while not connected. */
    class ServiceClient(private val runtime: MeasurementRuntime, @JvmField val service: MeasurementService?) {
        fun verifyThread() = runtime.checkOnWorkerThread()

        fun verifyInitialized() = checkInitialized(service)

        fun buildAppInfo(flag: Boolean) = AppInfo(runtime.appId, flag)

        fun runOnService(task: Runnable) = task.run()
    }

    companion object {
        const val TAG = "Measurement"

        @JvmStatic
        fun checkInitialized(part: Any?) {
            if (part == null) {
                throw IllegalStateException("Component not created")
            }
        }
    }
}
