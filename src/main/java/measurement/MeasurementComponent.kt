package measurement

/** A part of the measurement runtime, used only on the runtime's worker thread. */
class MeasurementComponent(@JvmField val runtime: Any) {
    fun checkWorkerThread() {
        if (Thread.currentThread() !== (runtime as MeasurementRuntime).worker) {
            throw IllegalStateException("Call expected from worker thread")
        }
    }
}
