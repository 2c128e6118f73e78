/*
 * Robolectric tests that drive MultiTypeHolder's upload callbacks, telemetry throttling and
 * cloning, and check what reaches a recording MeasurementService. Each holder's role comes from
 * its constructor arguments and its trailing type number: 21 for a row outcome, 22 for a raw
 * response and 0 for a queued batch upload. In each case the test builds a holder, calls
 * onComplete or requestUpdate, and then reads the fields the service recorded. MeasurementFlags
 * values are assigned at the start of a test or case, so every case sets the flags it relies on.
 */
package app.core

import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import com.google.android.gms.internal.measurement.b_2
import java.io.IOException
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference
import measurement.MeasurementComponent
import measurement.MeasurementFlags
import measurement.MeasurementRuntime
import measurement.MeasurementService
import measurement.QueuedUpload
import measurement.StatusUpdate
import measurement.UploadRow
import measurement.UploadStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowSystemClock
import telemetryclient.TelemetryClient

@RunWith(RobolectricTestRunner::class)
class MeasurementTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun rowOutcomeIsSentToServiceThenPublished() {
        // The flag is a comma-separated list of status codes. With "429,503", the cases expect 503
        // to give BACKOFF and 304 to give SUCCESS, and an IOException turns a 200 into FAILURE.
        MeasurementFlags.sgtmBackoffCodes.value = "429,503"
        // 42 is part of 429 but not in the list.
        val cases = listOf(
            Triple(304, null, UploadStatus.SUCCESS), Triple(200, IOException(), UploadStatus.FAILURE),
            Triple(503, null, UploadStatus.BACKOFF), Triple(42, null, UploadStatus.FAILURE)
        )
        // Each case uses its index as the row id and 1000 plus the index as the timestamp, so case
        // 2 expects rowId 2 and timestamp 1002 in the service's update.
        for ((i, case) in cases.withIndex()) {
            val statusRef = AtomicReference<Any?>()
            // "none" separates "updateStatus never ran" from "ran while the status was still
            // null".
            var seenAtUpdate: Any? = "none"
            val service = object : MeasurementService(context) {
                override fun updateStatus(app: MeasurementRuntime.AppInfo, update: StatusUpdate) {
                    // Captures the published status at the moment the service hears of it. The
                    // assertNull below therefore proves the service is told before the
                    // AtomicReference is set.
                    seenAtUpdate = statusRef.get()
                    super.updateStatus(app, update)
                }
            }
            val component = MeasurementComponent(MeasurementRuntime("app", service))
            // Blocks on the reference's monitor until a status appears. The test fails, with the
            // waiter still alive, unless onComplete both stores the status and notifies under that
            // same monitor.
            val waiter = Thread {
                synchronized(statusRef) {
                    // Kotlin's Any has no wait(), hence the cast. The loop re-checks the value
                    // after every wakeup.
                    while (statusRef.get() == null) (statusRef as java.lang.Object).wait()
                }
            }
            waiter.start()
            // Spins until the waiter is parked in wait(), so a notify cannot fire before anyone
            // waits and be lost.
            while (waiter.state != Thread.State.WAITING) Thread.sleep(1)
            MultiTypeHolder(component, statusRef, UploadRow(i.toLong(), 1000L + i), 21)
                .onComplete("app", case.first, case.second, null, null)
            // A bounded join makes a missing notify fail the test instead of hanging it.
            waiter.join(5000)
            assertFalse(waiter.isAlive)
            assertEquals("status $i", case.third, statusRef.get())
            assertNull(seenAtUpdate)
            val update = service.statusUpdates["app"]!!.single()
            assertEquals(case.third.code, update.code)
            assertEquals(i.toLong(), update.rowId)
            assertEquals(1000L + i, update.timestamp)
        }
    }

    @Test
    fun uploadResponseIsHandedToService() {
        val service = MeasurementService(context)
        val error = IOException()
        val body = byteArrayOf(1, 2)
        // The recorded response is expected to hold true, then the callback's status, error and
        // body, then the app and list given to the constructor. The callback's own app name
        // "other" is not kept.
        MultiTypeHolder(service, "app", listOf("x"), 22).onComplete("other", 500, error, body, null)
        assertEquals(listOf(true, 500, error, body, "app", listOf("x")), service.responses.single())
    }

    /**
     * Sets the drain flag, optionally drops connectivity, and queues upload 1 (plus upload 2 when
     * more is true). It then runs the type-0 callback and checks that every outcome ends the
     * upload and counts exactly one finished upload.
     */
    private fun batch(status: Int, error: Throwable?, body: ByteArray?, drain: Boolean, online: Boolean, more: Boolean): MeasurementService {
        MeasurementFlags.queueDrain.value = drain
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Robolectric reports no connection when the active network info is null.
        if (!online) shadowOf(manager).setActiveNetworkInfo(null)
        val service = MeasurementService(context)
        // Marks an upload as in flight, so the assertion below shows the callback clears the flag.
        service.uploading = true
        val upload = QueuedUpload(1L, "app")
        service.store.uploads[1L] = upload
        if (more) service.store.uploads[2L] = QueuedUpload(2L, "app")
        MultiTypeHolder(service, "app", upload, 0).onComplete("app", status, error, body, null)
        assertFalse(service.uploading)
        assertEquals(1, service.finishedUploads)
        return service
    }

    @Test
    fun batchFromUploadQueue() {
        // A success with drain on, online and more queued removes upload 1 and processes the app
        // at once, with no reschedule.
        var service = batch(200, null, null, drain = true, online = true, more = true)
        assertFalse(service.store.uploads.containsKey(1L))
        assertEquals(listOf("app"), service.processed)
        assertEquals(0, service.scheduleUpdates)

        // Each array holds drain, online, more. A 204 with nothing more queued, or with drain off,
        // still removes the upload but reschedules instead of processing.
        for (args in listOf(booleanArrayOf(true, true, false), booleanArrayOf(false, true, true))) {
            service = batch(204, null, null, args[0], args[1], args[2])
            assertFalse(service.store.uploads.containsKey(1L))
            assertTrue(service.processed.isEmpty())
            assertEquals(1, service.scheduleUpdates)
        }

        // Clearing the log makes last() this call's message.
        ShadowLog.clear()
        // A 304 with a 36-byte body keeps the upload, sets its retry count to 1 and reschedules.
        // The log must show only the first 32 body bytes, so the trailing "ZZZZ" must not appear.
        service = batch(304, null, "a".repeat(32).plus("ZZZZ").toByteArray(), drain = true, online = true, more = true)
        assertTrue(service.store.uploads.containsKey(1L))
        assertEquals(1, service.store.retries[1L])
        assertTrue(service.processed.isEmpty())
        assertEquals(1, service.scheduleUpdates)
        val logged = ShadowLog.getLogsForTag(MeasurementRuntime.TAG).last().msg
        assertTrue(logged, logged.contains("a".repeat(32)) && !logged.contains("Z"))

        // An exception makes even a 200 count as a retry.
        service = batch(200, IOException("down"), null, drain = true, online = true, more = true)
        assertEquals(1, service.store.retries[1L])

        // Offline, a success defers processing to a schedule update.
        service = batch(200, null, null, drain = true, online = false, more = true)
        assertTrue(service.processed.isEmpty())
        assertEquals(1, service.scheduleUpdates)
    }

    @Test
    fun telemetryIsSentAtMostOncePer30Minutes() {
        // With a null service, the holder's secondary is expected to be a TelemetryClient. Each
        // request then logs at most one invocation carrying the status and latency passed in.
        val holder = MultiTypeHolder(context, MeasurementRuntime("app", null))
        val client = holder.secondary as TelemetryClient
        fun request() {
            holder.requestUpdate(503, 12, 100L, 112L)
            // The log entry is only expected after the main looper is idled.
            shadowOf(Looper.getMainLooper()).idle()
        }
        request()
        val invocation = client.logged.single().invocations.single()
        assertEquals(503, invocation.statusCode)
        assertEquals(12, invocation.latency)
        // Exactly 1,800,000 ms after the first send, a second send is still blocked. One
        // millisecond later it goes through, so the window must be strictly exceeded.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1_800_000))
        request()
        assertEquals(1, client.logged.size)
        ShadowSystemClock.advanceBy(Duration.ofMillis(1))
        request()
        assertEquals(2, client.logged.size)
    }

    @Test
    fun cloneCopiesEveryEvent() {
        // A holder built from a b_2 reports type 17 and keeps a mutable event list in tertiary.
        // Its clone must copy the primary and every event into new objects with equal name,
        // timestamp and params. A holder built from an Int throws CloneNotSupportedException.
        val holder = MultiTypeHolder(b_2("open", 5L, mapOf("k" to 1)))
        @Suppress("UNCHECKED_CAST")
        val events = holder.tertiary as MutableList<Any?>
        events.add(b_2("a", 1L, null))
        events.add(b_2("b", 2L, mapOf("x" to "y")))
        val copy = holder.clone() as MultiTypeHolder
        assertEquals(17, copy.type)
        assertNotSame(holder.primary, copy.primary)
        assertEquals("open", (copy.primary as b_2).name)
        val copied = copy.tertiary as List<*>
        assertEquals(2, copied.size)
        for ((original, clone) in events.zip(copied)) {
            assertNotSame(original, clone)
            assertEquals((original as b_2).name, (clone as b_2).name)
            assertEquals(original.timestamp, clone.timestamp)
            assertEquals(original.params, clone.params)
        }
        assertThrows(CloneNotSupportedException::class.java) { MultiTypeHolder(3).clone() }
    }
}
