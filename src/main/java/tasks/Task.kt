/*
 * Provides a task that has already finished: each addListener call hands the stored result to the
 * listener through the given executor.
 */
package tasks

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * DEFAULT makes a Handler on the main looper for each command and posts to it, so the command runs
 * later, even when called from the main thread.
 */
object TaskExecutors {
    /** Runs each command on the main thread. */
    @JvmField
    val DEFAULT: Executor = Executor { Handler(Looper.getMainLooper()).post(it) }
}

fun interface SuccessListener {
    fun onSuccess(result: Any?)
}

/** A task that has already succeeded with result. */
class Task(private val result: Any?) {
    fun addListener(executor: Executor, listener: SuccessListener) {
        executor.execute { listener.onSuccess(result) }
    }
}
