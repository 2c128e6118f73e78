package telemetry

/** Options of a telemetry client; api names the API whose calls are reported. */
class TelemetryOptions(@JvmField val api: String)

/** One telemetry record: a code and the method invocations it reports. */
class TelemetryData(@JvmField val code: Int, @JvmField val invocations: List<MethodInvocation>)

/** One timed call of an API method and its result. */
class MethodInvocation(
    @JvmField val methodKey: Int,
    @JvmField val statusCode: Int,
    @JvmField val connectionStatusCode: Int,
    @JvmField val startTime: Long,
    @JvmField val endTime: Long,
    @JvmField val moduleId: String?,
    @JvmField val entryPoint: String?,
    @JvmField val serviceId: Int,
    @JvmField val latency: Int
)
