package backend

import transport.Priority

/** A request to a named backend; payload is optional. */
class BackendRequest(
    @JvmField val backendName: String?,
    @JvmField val payload: ByteArray?,
    @JvmField val priority: Priority?
)
