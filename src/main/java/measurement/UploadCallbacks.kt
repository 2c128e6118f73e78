/*
 * Declares two outcome callbacks that take the app id, status code, error, response body and
 * headers; only the status code is non-null.
 */
package measurement

/** Told the outcome of a network request made for an app. */
interface NetworkCallback {
    fun onComplete(appId: String?, statusCode: Int, error: Throwable?, response: ByteArray?, headers: Map<*, *>?)
}

/** Told the outcome of an upload; has the same signature as NetworkCallback. */
interface UploadCallback {
    fun onComplete(appId: String?, statusCode: Int, error: Throwable?, response: ByteArray?, headers: Map<*, *>?)
}
