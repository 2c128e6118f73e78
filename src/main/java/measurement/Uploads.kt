/*
 * Models upload bookkeeping: stored rows, the outcome code of each row, status codes 1 to 3, and
 * queued batches per app.
 */
package measurement

/** One stored row waiting to be uploaded. */
class UploadRow(@JvmField val rowId: Long, @JvmField val timestamp: Long)

/** The outcome of one row's upload, as handed to the service. */
class StatusUpdate(@JvmField val code: Int, @JvmField val rowId: Long, @JvmField val timestamp: Long)

enum class UploadStatus(@JvmField val code: Int) {
    SUCCESS(1),
    BACKOFF(2),
    FAILURE(3)
}

/** A batch in the upload queue, belonging to one app. */
class QueuedUpload(@JvmField val id: Long, @JvmField val appId: String?)
