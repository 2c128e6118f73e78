// Stand-in for Play services' measurement service: its upload queue, network state, config and
// the calls it gets, kept in memory so that they can be seen.
package measurement

import android.content.Context
import android.net.ConnectivityManager

open class MeasurementService(context: Context) {
    @JvmField
    val store = Store()

    @JvmField
    val network = Network(context)

    @JvmField
    var uploading = false

    private val logger = MeasurementRuntime.Logger()
    private val config = Config()

    /** Status updates handed in, by app id. */
    @JvmField
    val statusUpdates = HashMap<String, MutableList<StatusUpdate>>()

    /** The arguments of each onUploadResponse call. */
    @JvmField
    val responses = ArrayList<List<Any?>>()

    /** App ids whose queue was processed. */
    @JvmField
    val processed = ArrayList<String?>()

    @JvmField
    var scheduleUpdates = 0

    @JvmField
    var finishedUploads = 0

    fun logger() = logger

    fun config() = config

    fun processQueue(appId: String?) {
        processed.add(appId)
    }

    fun updateSchedule() {
        scheduleUpdates++
    }

    fun onUploadFinished() {
        finishedUploads++
    }

    fun onUploadResponse(success: Boolean, statusCode: Int, error: Throwable?, response: ByteArray?, appId: String?, extra: List<*>?) {
        responses.add(listOf(success, statusCode, error, response, appId, extra))
    }

    open fun updateStatus(app: MeasurementRuntime.AppInfo, update: StatusUpdate) {
        statusUpdates.getOrPut(app.appId) { ArrayList() }.add(update)
    }

    /** Queued uploads by id, and how often each was put back for a retry. */
    class Store {
        @JvmField
        val uploads = HashMap<Long, QueuedUpload>()

        @JvmField
        val retries = HashMap<Long, Int>()

        fun deleteQueuedUpload(id: Long) {
            uploads.remove(id)
        }

        fun retryQueuedUpload(id: Long) {
            retries.merge(id, 1, Int::plus)
        }

        fun hasQueuedUploads(appId: String?) = uploads.values.any { it.appId == appId }
    }

    class Network(private val context: Context) {
        @Suppress("DEPRECATION")
        fun isConnected(): Boolean {
            val info = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
            return info != null && info.isConnected
        }
    }

    /** Flags have one value for every app here. */
    class Config {
        fun isEnabled(appId: String?, flag: MeasurementFlags.Flag) = flag.get(null) as Boolean
    }

    companion object {
        @JvmStatic
        fun ensureInitialized(part: Any?) {
            if (part == null) {
                throw IllegalStateException("Upload component not created")
            }
        }
    }
}
