/*
 * Checks the provisioning queue kept in a MultiTypeHolder. Only the session at the head gets a
 * request sent to its handler. failAll reports the error to every queued session, clears the
 * queue, and then serves any session that enqueues itself again.
 */
package app.core

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import drm.DrmSession
import drm.DrmSessionManager
import drm.RequestTask
import drm.StandInDeviceDrm
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class DrmProvisioningTest {
    private val sent = ArrayList<Message>()
    private val handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            // Copies the message, because the looper recycles the original once handleMessage
            // returns.
            sent.add(Message.obtain(msg))
        }
    }

    private fun session(name: String) = DrmSession(StandInDeviceDrm(name.toByteArray(), "https://$name"), handler)

    @Test
    fun firstSessionIsServedAndLaterOnesWait() {
        val queue = MultiTypeHolder(DrmSessionManager())
        val first = session("first")
        val second = session("second")

        queue.enqueue(first)
        queue.enqueue(second)
        // Enqueuing second twice leaves a single entry, as the set of size 2 below shows.
        queue.enqueue(second)
        // Runs the posted messages so the handler receives them.
        ShadowLooper.idleMainLooper()

        assertArrayEquals("first".toByteArray(), first.currentProvisionRequest!!.data)
        assertNull(second.currentProvisionRequest)
        assertEquals(1, sent.size)
        assertEquals(1, sent[0].what)
        val task = sent[0].obj as RequestTask
        assertTrue(task.allowRetry)
        // These are equal because the Robolectric clock does not advance while the looper idles.
        assertEquals(SystemClock.elapsedRealtime(), task.startTimeMs)
        assertSame(first.currentProvisionRequest, task.request)
        assertSame(first, queue.secondary)
        assertEquals(2, (queue.primary as Set<*>).size)
    }

    @Test
    fun failAllReportsEverySessionAndServesOneEnqueuedAgain() {
        val queue = MultiTypeHolder(DrmSessionManager())
        val first = session("first")
        val retried = object : DrmSession(StandInDeviceDrm(byteArrayOf(2), "https://retry"), handler) {
            override fun onProvisionError(error: Exception, source: Int) {
                super.onProvisionError(error, source)
                // Only a session without a current request enqueues itself again, so the second
                // failAll does not put it back.
                if (currentProvisionRequest == null) {
                    queue.enqueue(this)
                }
            }
        }
        queue.enqueue(first)
        queue.enqueue(retried)
        val error = IllegalStateException("down")

        queue.failAll(error, true)
        ShadowLooper.idleMainLooper()

        assertSame(error, first.provisionError)
        // failAll with true gives error source 1; with false it gives 3, as checked below.
        assertEquals(1, first.errorSource)
        assertFalse(first.waiting)
        assertSame(retried, queue.secondary)
        assertEquals(setOf(retried), queue.primary)
        val tasks = sent.map { it.obj as RequestTask }
        assertEquals(2, tasks.size)
        // Each request takes a new, larger load id.
        assertTrue(tasks[1].loadId > tasks[0].loadId)

        queue.failAll(error, false)
        assertEquals(3, retried.errorSource)
        // retried now holds a request, so it stays out of the queue and nothing is served.
        assertNull(queue.secondary)
    }
}
