/*
 * Models DRM provisioning: the device creates requests, and a session keeps its current request
 * and waits until an error ends the wait. RequestTask carries one request to the session's
 * handler, together with its load id, retry flag and start time.
 */
package drm

import android.os.Handler

/** The device's DRM, which makes the provisioning requests. */
interface DeviceDrm {
    fun getProvisionRequest(): ProvisionRequest
}

/** A provisioning request: its data and the server it goes to. */
class ProvisionRequest(@JvmField val data: ByteArray, @JvmField val defaultUrl: String)

/** Hands sessions that need provisioning to the provisioning queue. */
class DrmSessionManager

/**
 * A session waiting for provisioning. Its provisioning messages are handled on requestHandler;
 * onProvisionError keeps the error and its source and ends the wait.
 */
open class DrmSession(@JvmField val mediaDrm: DeviceDrm, @JvmField val requestHandler: Handler) {
    /**
     * Null until this session is served.
     */
    @JvmField
    var currentProvisionRequest: ProvisionRequest? = null

    @JvmField
    var waiting = true

    @JvmField
    var provisionError: Exception? = null

    @JvmField
    var errorSource = 0

    /**
     * The method is open, so a session can react to its error, for example by enqueueing itself
     * again after calling super.
     */
    open fun onProvisionError(error: Exception, source: Int) {
        provisionError = error
        errorSource = source
        waiting = false
    }
}

/** What message 1 carries to a session's handler. */
class RequestTask(
    @JvmField val loadId: Long,
    @JvmField val allowRetry: Boolean,
    @JvmField val startTimeMs: Long,
    @JvmField val request: ProvisionRequest
)
