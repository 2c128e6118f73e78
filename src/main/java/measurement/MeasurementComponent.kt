/*
 * Lets a component check, through its runtime, that it is running on the worker thread.
 */
package measurement

/** A part of the measurement runtime, used only on the runtime's worker thread. */
class MeasurementComponent(@JvmField val runtime: MeasurementRuntime) {
    fun checkWorkerThread() = runtime.checkOnWorkerThread()
}
