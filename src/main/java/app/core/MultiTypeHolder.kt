/*
 * Bundles many unrelated helpers into one class whose behaviour depends on which constructor built
 * it: each constructor sets the integer type tag and fills up to three untyped slots (primary,
 * secondary, tertiary), and each method casts those slots back to the types it expects. The roles
 * include a styled-attribute reader, a line reader with push-back, an extractor sniffer, a queue
 * of provisioning requests, upload result handlers, a section payload reader that writes
 * timestamped samples, a data source factory, a few required-property builders, AES key builders
 * with output-prefix serialization, a view model lookup, an extension loader and a font loader.
 * Calling a method on a holder built for another role fails with a ClassCastException or a
 * NullPointerException from a slot cast. The three slots are plain mutable fields without
 * synchronization, except where a method locks explicitly.
 */
package app.core

import aead.AesEaxKey
import aead.AesEaxParameters
import aead.AesEaxVariant
import aead.AesGcmKey
import aead.AesGcmParameters
import aead.AesGcmSivKey
import aead.AesGcmSivParameters
import aead.AesGcmSivVariant
import aead.AesGcmVariant
import api.ApiSettings
import audio.AudioFormat
import audio.AudioProcessor
import audio.SonicAudioProcessor
import audiosink.SilenceSkippingAudioProcessor
import backend.BackendRequest
import bytes.Bytes
import collect.ImmutableList
import collect.ImmutableListBuilder
import common.Joiner
import common.ProductDetails
import compat.AppResources
import daead.AesSivKey
import daead.AesSivParameters
import daead.AesSivVariant
import datasource.DataSource
import datasource.DataSourceFactory
import datasource.DefaultDataSource
import datasource.HttpDataSourceFactory
import datasource.TransferListener
import delivery.Transformer
import drm.DrmSession
import drm.DrmSessionManager
import drm.RequestTask
import encoding.Encoding
import events.LoadEventInfo
import events.TelemetryListener
import ext.ExtensionConstructorSupplier
import extractor.DefaultExtractorInput
import extractor.Extractor
import extractor.ExtractorInput
import extractor.ExtractorOutput
import extractor.ExtractorsFactory
import extractor.TrackOutput
import functions.Labeler
import helper.ValueHolder
import helper.ValueHolderTag
import host.HostCallback
import inject.Provider
import measurement.KeyBytes
import measurement.MeasurementComponent
import measurement.MeasurementFlags
import measurement.MeasurementRuntime
import measurement.MeasurementService
import measurement.NetworkCallback
import measurement.QueuedUpload
import measurement.StatusUpdate
import measurement.UploadCallback
import measurement.UploadRow
import measurement.UploadStatus
import media.Format
import media.FormatBuilder
import media.MimeTypes
import mediautil.ParsableByteArray
import mediautil.TimestampAdjuster
import scheduler.ConfigValue
import scheduling.ContextProvider
import scheduling.EventStore
import scheduling.SchedulerConfig
import scheduling.WorkScheduler
import source.ParserException
import tasks.TaskExecutors
import telemetry.MethodInvocation
import telemetry.TelemetryData
import telemetry.TelemetryOptions
import telemetryclient.TelemetryClient
import transport.Priority
import ts.SectionPayloadReader
import ts.TrackIdGenerator
import typeface.TypefaceLoader
import util.Assertions
import viewmodel.CreationExtras
import viewmodel.EmptyCreationExtras
import viewmodel.MutableCreationExtras
import xml.FontXmlParser

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.content.res.TypedArray
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.SystemClock
import android.util.AttributeSet
import android.util.Log
import android.util.TypedValue

import androidx.lifecycle.P_2
import androidx.lifecycle.Q_2
import androidx.lifecycle.U_2
import androidx.lifecycle.W_2
import androidx.lifecycle.X_2
import androidx.lifecycle.Z_2
import androidx.lifecycle.b0_2
import androidx.lifecycle.c0_2
import androidx.lifecycle.d0_2
import androidx.lifecycle.i_2

import com.google.android.gms.internal.measurement.b_2
import com.google.android.gms.internal.measurement.g2_2
import com.google.android.gms.internal.play_billing.i1_2

import java.io.BufferedReader
import java.io.EOFException
import java.io.IOException
import java.lang.reflect.Constructor
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.security.GeneralSecurityException
import java.util.ArrayDeque
import java.util.Arrays
import java.util.Locale
import java.util.Queue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference

import org.json.JSONObject
import org.xmlpull.v1.XmlPullParserException

/**
 * One object serves as whichever helper its constructor picked, so a maintainer must match each
 * method to the constructor that fills the slots it reads; the methods that branch on type
 * (onComplete, clone, toString, serializeParameters) pick their branch from this tag.
 */
open class MultiTypeHolder : DataSourceFactory, SectionPayloadReader, NetworkCallback, UploadCallback, Provider {
    companion object {
        @JvmField
        var instance: MultiTypeHolder? = null

        /**
         * Returns a type 0 holder: primary is the context and secondary is the TypedArray, which
         * is what every attribute getter and loadFont read; the caller should call
         * recycleAttributes when done.
         */
        @JvmStatic
        fun obtainStyledAttributes(
            context: Context,
            set: AttributeSet?,
            attrs: IntArray,
            defStyleAttr: Int,
            defStyleRes: Int
        ): MultiTypeHolder {
            return MultiTypeHolder(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes))
        }

        /**
         * Builds a sonic processor in its neutral state: speed and pitch of 1.0 leave audio
         * unchanged, every format is NOT_SET and every buffer is the shared empty buffer.
         */
        private fun createSonicProcessor(): SonicAudioProcessor {
            val sonic = SonicAudioProcessor()
            sonic.speed = 1.0f
            sonic.pitch = 1.0f
            val notSet = AudioFormat.NOT_SET
            sonic.pendingInputAudioFormat = notSet
            sonic.pendingOutputAudioFormat = notSet
            sonic.inputAudioFormat = notSet
            sonic.outputAudioFormat = notSet
            val empty = AudioProcessor.EMPTY_BUFFER
            sonic.buffer = empty
            sonic.shortBuffer = empty.asShortBuffer()
            sonic.outputBuffer = empty
            // -1 marks that no output sample rate has been requested, so the processor's own
            // output rate applies.
            sonic.pendingOutputSampleRate = -1
            return sonic
        }
    }

    /**
     * Selects the role; methods that switch on it use values such as 17, 18, 21, 22 and 26 to 28,
     * and every other method assumes the caller kept to a matching constructor.
     */
    @JvmField
    var type: Int = 0

    /**
     * The three slots below hold role-specific objects; their meaning for each role is set by the
     * constructor that filled them.
     */
    @JvmField
    var primary: Any? = null

    @JvmField
    var secondary: Any? = null

    @JvmField
    var tertiary: Any? = null

    /**
     * Type 26 with empty slots is the starting state that serializeParameters reads as AES-EAX
     * parameters in primary and an optional ID in tertiary.
     */
    constructor() : this(26, null as Any?)

    /**
     * Only type 17 gets initial contents: two fresh b_2 objects and an empty list that clone later
     * copies entry by entry; any other type leaves all three slots null.
     */
    constructor(type: Int) {
        this.type = type
        if (type != 17) {
            return
        }
        primary = b_2("", 0L, null)
        secondary = b_2("", 0L, null)
        tertiary = ArrayList<Any?>()
    }

    /**
     * The second argument is ignored; the result is the same as the single-argument form without
     * the type 17 setup.
     */
    constructor(type: Int, unused: Int) {
        this.type = type
    }

    /**
     * Sets the type and clears all slots; the AES-related constructors delegate here.
     */
    constructor(type: Int, unused: Any?) {
        this.type = type
        primary = null
        secondary = null
        tertiary = null
    }

    /**
     * Type 9: extract reads the factory from primary, caches the chosen extractor in secondary and
     * the current input in tertiary.
     */
    constructor(factory: ExtractorsFactory) {
        type = 9
        primary = factory
    }

    /**
     * Type 10: the flag in secondary starts false, so the first newInstance call asks the supplier
     * for a constructor.
     */
    constructor(supplier: ExtensionConstructorSupplier) {
        type = 10
        primary = supplier
        secondary = AtomicBoolean(false)
    }

    /**
     * The type picks the onComplete branch: 22 forwards the response to the service, and any value
     * other than 21 and 22 treats secondary as a QueuedUpload.
     */
    constructor(service: MeasurementService, appId: String?, extra: Any?, type: Int) {
        this.type = type
        primary = appId
        secondary = extra
        tertiary = service
    }

    constructor(context: Context, type: Int) {
        this.type = type
        if (type != 13) {
            // Any other type ends up in the same state as the (Context, HttpDataSourceFactory) constructor.
            this.type = 4
            primary = context.applicationContext
            secondary = HttpDataSourceFactory()
            return
        }
        // Type 13 keeps the raw context rather than the application context, together with two
        // fixed key strings in secondary and tertiary.
        secondary = "com.dexterous.flutterlocalnotifications.CALLBACK_DISPATCHER_HANDLE_KEY"
        tertiary = "com.dexterous.flutterlocalnotifications.CALLBACK_HANDLE_KEY"
        primary = context
    }

    /**
     * Type 20: tertiary holds the elapsed-realtime of the last logged request, and -1 tells
     * requestUpdate that nothing has been logged yet.
     */
    constructor(context: Context, runtime: MeasurementRuntime) {
        type = 20
        tertiary = AtomicLong(-1L)
        val options = TelemetryOptions("measurement:api")
        secondary = TelemetryClient(context, TelemetryClient.API, options, ApiSettings.DEFAULT)
        primary = runtime
    }

    constructor(context: Context, attributes: TypedArray) {
        type = 0
        primary = context
        secondary = attributes
    }

    /**
     * Type 4 for createDataSource; tertiary stays null here, so the data sources created get no
     * transfer listener unless tertiary is assigned later.
     */
    constructor(context: Context, httpFactory: HttpDataSourceFactory) {
        type = 4
        primary = context.applicationContext
        secondary = httpFactory
    }

    constructor(store: c0_2, factory: Z_2) : this(store, factory, 0)

    constructor(store: c0_2, factory: Z_2, unused: Int) : this(store, factory, EmptyCreationExtras.INSTANCE)

    /**
     * Type 2 for getOrCreateViewModel: primary is the store, secondary the factory, tertiary the
     * default extras copied into every creation call.
     */
    constructor(store: c0_2, factory: Z_2, defaultCreationExtras: CreationExtras) {
        type = 2
        primary = store
        secondary = factory
        tertiary = defaultCreationExtras
    }

    /**
     * Pulls the store from the owner with f(); only an owner that is also i_2 contributes its own
     * default extras through c(), any other gets the empty extras.
     */
    constructor(owner: d0_2, factory: P_2) : this(
        owner.f(),
        factory,
        if (owner is i_2) owner.c() else EmptyCreationExtras.INSTANCE
    )

    /**
     * Type 1: secondary starts as an empty copy-on-write list and tertiary as an empty map next to
     * the callback in primary.
     */
    constructor(callback: HostCallback) {
        type = 1
        secondary = CopyOnWriteArrayList<Any?>()
        tertiary = HashMap<Any?, Any?>()
        primary = callback
    }

    /**
     * Keeps the given event in primary and a clone of it in secondary, with an empty list in
     * tertiary that clone fills with per-entry copies.
     */
    constructor(event: b_2) {
        type = 17
        primary = event
        secondary = event.clone()
        tertiary = ArrayList<Any?>()
    }

    /**
     * These tag-only constructors select the serializeParameters branch: 28 reads AES-GCM-SIV
     * parameters, 27 AES-GCM and 29 falls to the AES-SIV branch.
     */
    constructor(tag: g2_2) : this(28, null as Any?)

    constructor(tag: Any?) : this(27, null as Any?)

    /**
     * Stores all four values as given, with no checks; onComplete type 21 expects a
     * MeasurementComponent, an AtomicReference and an UploadRow in that order.
     */
    constructor(primary: Any?, secondary: Any?, tertiary: Any?, type: Int) {
        this.type = type
        this.primary = primary
        this.secondary = secondary
        this.tertiary = tertiary
    }

    /**
     * The head node is a placeholder with no value: secondary keeps the head and tertiary the
     * tail, which begin as the same node, and toString starts from head.next.
     */
    constructor(name: String) {
        type = 18
        val head = ValueHolder(null as ValueHolderTag?)
        secondary = head
        tertiary = head
        primary = name
    }

    /**
     * Type 12 parses the string as JSON and keeps the text, the parsed object and a list of
     * ProductDetails; every other type builds a Format whose sample MIME type is the normalized
     * value.
     */
    constructor(value: String, type: Int) {
        this.type = type
        if (type != 12) {
            val builder = FormatBuilder()
            builder.sampleMimeType = MimeTypes.normalize(value)
            primary = Format(builder)
            return
        }
        primary = value
        // Malformed JSON makes this constructor throw, before secondary or tertiary are set.
        val json = JSONObject(value)
        secondary = json
        // A missing "products" array gives an empty list, and entries that are not JSON objects
        // are skipped rather than failing.
        val array = json.optJSONArray("products")
        val list = ArrayList<Any?>()
        if (array != null) {
            for (i in 0 until array.length()) {
                val item = array.optJSONObject(i)
                if (item != null) {
                    list.add(ProductDetails(item))
                }
            }
        }
        tertiary = list
    }

    constructor(name: String, encoding: Encoding, transformer: Transformer) {
        type = 16
        tertiary = name
        primary = encoding
        secondary = transformer
    }

    /**
     * Type 8: primary is the reader, secondary holds pushed-back lines that are served first, and
     * tertiary is the current line that advanceLine fills.
     */
    constructor(pending: ArrayDeque<*>, reader: BufferedReader) {
        type = 8
        secondary = pending
        primary = reader
    }

    constructor(tag: BuilderTag) : this(29, null as Any?)

    /**
     * Type 7: primary is the set of sessions waiting for provisioning and secondary is the one
     * whose request is in flight, or null when idle.
     */
    constructor(manager: DrmSessionManager) {
        type = 7
        tertiary = manager
        primary = HashSet<Any?>()
    }

    constructor(processors: Array<AudioProcessor>) : this(
        processors,
        SilenceSkippingAudioProcessor(),
        createSonicProcessor()
    )

    /**
     * Builds the processing chain with the caller's processors first, then the silence skipper,
     * then the sonic processor last; the two extra processors are also kept in secondary and
     * tertiary for direct access.
     */
    constructor(
        processors: Array<AudioProcessor>,
        silenceSkipper: SilenceSkippingAudioProcessor,
        sonic: SonicAudioProcessor
    ) {
        type = 5
        // Two extra places are reserved: with 3 caller processors the array has 5 entries, index 3
        // is the skipper and index 4 the sonic processor.
        val chain = arrayOfNulls<AudioProcessor>(processors.size + 2)
        primary = chain
        System.arraycopy(processors, 0, chain, 0, processors.size)
        secondary = silenceSkipper
        tertiary = sonic
        chain[processors.size] = silenceSkipper
        chain[processors.size + 1] = sonic
    }

    /**
     * Makes sure tertiary holds the next line without consuming it: an existing pending line wins,
     * then the push-back queue, then the reader; returns false only at end of input.
     */
    @Throws(IOException::class)
    fun advanceLine(): Boolean {
        if ((tertiary as String?) != null) {
            return true
        }

        // Queued lines are returned exactly as stored, without the trimming and blank-skipping
        // applied to lines read from the reader.
        if (!(secondary as Queue<*>).isEmpty()) {
            val line = (secondary as Queue<*>).poll() as String
            tertiary = line
            return true
        }

        // Read from input until the next line is found.
        var line: String
        do {
            val read = (primary as BufferedReader).readLine()
            tertiary = read
            if (read == null) {
                return false
            }
            // Strips characters at or below space from both ends; a line of only whitespace
            // becomes empty and the loop reads on, so blank lines never surface.
            line = read.trim { it <= ' ' }
            tertiary = line
        } while (line.isEmpty())
        return true
    }

    fun hasAttribute(id: Int): Boolean {
        return (secondary as TypedArray).hasValue(id)
    }

    /**
     * Wraps the source in a new input on every call and stores it in tertiary for
     * currentInputPosition; once an extractor is chosen it is reused for later calls and init is
     * not run again.
     */
    fun extract(
        dataReader: DataSource,
        uri: Uri,
        responseHeaders: Map<*, *>,
        position: Long,
        length: Long,
        output: ExtractorOutput
    ) {
        val input = DefaultExtractorInput(dataReader, position, length)
        tertiary = input
        // A previously chosen extractor means this call only swaps in the new input.
        if ((secondary as Extractor?) != null) {
            return
        }

        // Try default extractors
        val extractors = (primary as ExtractorsFactory).createExtractors(uri, responseHeaders)
        val count = extractors.size
        i1_2.l(count, "expectedSize")
        val sniffFailures = ImmutableListBuilder(count)
        // With exactly one candidate there is nothing to compare, so sniffing is skipped and that
        // extractor is used directly.
        if (extractors.size != 1) {
            for (extractor in extractors) {
                try {
                    if (extractor.sniff(input)) {
                        secondary = extractor
                        break
                    }
                    // Only extractors that cleanly answered false are recorded here; one that ran
                    // out of data leaves no entry.
                    sniffFailures.add(extractor.underlyingImplementation())
                } catch (e: EOFException) {
                    // The position check below decides whether running out of data is acceptable.
                } finally {
                    // Sniffing may only peek: unless an extractor was chosen, the read position
                    // must still equal the starting position, and the peek position is rewound so
                    // the next extractor sees the same bytes.
                    Assertions.checkState((secondary as Extractor?) != null || input.position == position)
                    input.peekPosition = 0
                }
            }
            // After all candidates fail, the error names every extractor through the Labeler and
            // Joiner, joined with ", ".
            if ((secondary as Extractor?) == null) {
                val names = StringBuilder()
                Joiner(", ", 7).appendTo(
                    names,
                    i1_2.a0(Labeler(3), ImmutableList.copyOfArray(extractors)).iterator()
                )
                val message = "None of the available extractors (" + names.toString() + ") could read the stream."
                val failures = sniffFailures.build()
                val error = ParserException(message, null, false, 1)
                ImmutableList.copyOf(failures)
                throw error
            }
        } else {
            // The sole candidate is taken without a sniff, so a stream it cannot read surfaces
            // later rather than here.
            secondary = extractors[0]
        }
        (secondary as Extractor).init(output)
    }

    /** Reads and returns the next line, consuming it.  */
    @Throws(IOException::class)
    fun decodeLine(): String? {
        // Relies on advanceLine leaving the line in tertiary; clearing it afterwards makes the
        // next call fetch a new line.
        if (!advanceLine()) {
            throw NoSuchElementException()
        }
        val result = tertiary as String?
        tertiary = null
        return result
    }

    /**
     * Clears the active request first, then empties the waiting set before notifying, so sessions
     * that enqueue again from inside onProvisionError land in a fresh set and start a new request
     * instead of being lost to the clear; the error code passed is 1 when the failure came from a
     * response and 3 otherwise.
     */
    fun failAll(error: Exception, fromResponse: Boolean) {
        this.secondary = null
        val copied = ImmutableList.copyOf(primary as Set<*>)
        (primary as MutableSet<*>).clear()
        for (session in copied) {
            (session as DrmSession).onProvisionError(error, if (fromResponse) 1 else 3)
        }
    }

    /**
     * Adds the session to the waiting set, which ignores a duplicate, and starts a provisioning
     * request only when none is active.
     */
    @Suppress("UNCHECKED_CAST")
    fun enqueue(session: DrmSession) {
        (primary as MutableSet<Any?>).add(session)

        // After adding the request, ensure there is an active request loader
        if ((this.secondary as DrmSession?) != null) {
            return
        }
        // The new session becomes the active one, so later enqueue calls only join the set until
        // failAll clears it.
        this.secondary = session
        val request = session.mediaDrm.getProvisionRequest()
        session.currentProvisionRequest = request
        val handler = session.requestHandler
        // Posts message 1 to the session's own handler with the request bytes, a fresh id from
        // idSource and the current elapsed time.
        handler.obtainMessage(
            1,
            RequestTask(LoadEventInfo.idSource.getAndIncrement(), true, SystemClock.elapsedRealtime(), request)
        ).sendToTarget()
    }

    fun recycleAttributes() {
        (secondary as TypedArray).recycle()
    }

    /**
     * primary and tertiary are required by build, while the payload in secondary may stay null.
     */
    fun setBackendName(backendName: String?) {
        if (backendName == null) {
            throw NullPointerException("Null backendName")
        }
        this.primary = backendName
    }

    fun setPriority(priority: Priority?) {
        if (priority == null) {
            throw NullPointerException("Null priority")
        }
        tertiary = priority
    }

    /**
     * Synchronized so concurrent callers share one check of the last-sent time; a log is sent on
     * the first call and then only once more than 1,800,000 ms (30 minutes) have passed.
     */
    @Synchronized
    fun requestUpdate(statusCode: Int, latency: Int, startTime: Long, endTime: Long) {
        (primary as MeasurementRuntime).clock!!
        val elapsedRealtime = SystemClock.elapsedRealtime()
        val lastSent = tertiary as AtomicLong
        // With lastSent at 10,000 ms, a call at 1,000,000 ms skips logging and a call at 1,900,000
        // ms logs, since 1,890,000 exceeds the limit.
        if (lastSent.get() == -1L || elapsedRealtime - lastSent.get() > 1800000L) {
            val client = secondary as TelemetryClient
            val data = TelemetryData(
                0,
                Arrays.asList(MethodInvocation(36301, statusCode, 0, startTime, endTime, null, null, 0, latency))
            )
            val task = client.log(data)
            // The listener receives this holder and the time of this attempt, so the timestamp is
            // not touched here.
            val listener = TelemetryListener(this, elapsedRealtime)
            task.addListener(TaskExecutors.DEFAULT, listener)
        }
    }

    /**
     * Dispatches on type: 21 records an upload row's outcome, 22 forwards the raw response to the
     * service, and every other type handles a queued batch upload.
     */
    final override fun onComplete(
        appId: String?,
        statusCode: Int,
        error: Throwable?,
        response: ByteArray?,
        headers: Map<*, *>?
    ) {
        when (this.type) {
            21 -> {
                val component = primary as MeasurementComponent
                component.checkWorkerThread()
                val row = tertiary as UploadRow
                val uploadStatus: UploadStatus
                // Status 200, 204 or 304 with no exception counts as success; any other status, or
                // any exception, is a failure.
                if ((statusCode == 200 || statusCode == 204 || statusCode == 304) && error == null) {
                    val logger = component.runtime.logger
                    MeasurementRuntime.checkInitialized(logger)
                    logger.verbose.logArg(row.rowId, "[sgtm] Upload succeeded for row_id")
                    uploadStatus = UploadStatus.SUCCESS
                } else {
                    val logger = component.runtime.logger
                    MeasurementRuntime.checkInitialized(logger)
                    logger.warn.logMessage("[sgtm] Upload failed for row_id. response, exception", row.rowId, statusCode, error)
                    // A failing status listed in the comma-separated backoff flag becomes BACKOFF,
                    // any other failure FAILURE; with the flag "429,503", status 503 gives BACKOFF
                    // and 500 gives FAILURE.
                    uploadStatus = if ((MeasurementFlags.sgtmBackoffCodes.get(null) as String).split(",")
                            .contains(statusCode.toString())
                    ) {
                        UploadStatus.BACKOFF
                    } else {
                        UploadStatus.FAILURE
                    }
                }
                @Suppress("UNCHECKED_CAST")
                val statusRef = secondary as AtomicReference<Any?>
                val client = component.runtime.serviceClient()
                val rowId = row.rowId
                // The status is sent to the service before it is published to waiting threads.
                val update = StatusUpdate(uploadStatus.code, rowId, row.timestamp)
                client.verifyThread()
                client.verifyInitialized()
                val appInfo = client.buildAppInfo(true)
                client.runOnService(ServiceTask(client, appInfo, update, 16, 0))
                val logger = component.runtime.logger
                MeasurementRuntime.checkInitialized(logger)
                logger.verbose.logArgs(rowId, uploadStatus, "[sgtm] Updated status for row_id")
                // Setting and notifying under the reference's own lock wakes every thread that
                // waits on it for this row's status.
                synchronized(statusRef) {
                    statusRef.set(uploadStatus)
                    (statusRef as java.lang.Object).notifyAll()
                }
            }
            22 -> {
                (tertiary as MeasurementService).onUploadResponse(
                    true,
                    statusCode,
                    error,
                    response,
                    primary as String?,
                    secondary as List<*>?
                )
            }
            else -> {
                val upload = secondary as QueuedUpload
                val service = tertiary as MeasurementService
                val uploadAppId = primary as String?
                try {
                    // A null body becomes an empty array so the failure log can always build a
                    // text snippet.
                    val body: ByteArray = response ?: ByteArray(0)
                    if ((statusCode == 200 || statusCode == 204) && error == null) {
                        val store = service.store
                        MeasurementService.ensureInitialized(store)
                        // On success the batch leaves the queue; on failure it stays, marked for
                        // retry.
                        store.deleteQueuedUpload(upload.id)
                        service.logger().verbose.logArgs(
                            uploadAppId,
                            statusCode,
                            "Successfully uploaded batch from upload queue. appId, status"
                        )
                        // Drains more of the queue at once only when the flag is on, the network
                        // is up and this app still has queued batches.
                        if (service.config().isEnabled(null, MeasurementFlags.queueDrain)) {
                            val network = service.network
                            MeasurementService.ensureInitialized(network)
                            if (network.isConnected()) {
                                val queueStore = service.store
                                MeasurementService.ensureInitialized(queueStore)
                                if (queueStore.hasQueuedUploads(uploadAppId)) {
                                    service.processQueue(uploadAppId)
                                    // This return skips updateSchedule, but the finally block
                                    // still clears the uploading state.
                                    return
                                }
                            }
                        }
                    } else {
                        // The snippet is at most the first 32 characters of the body: a
                        // 100-character body logs 32, a 10-character body logs all 10; it is only
                        // logged when there is no exception.
                        val text = String(body, StandardCharsets.UTF_8)
                        val snippet = text.substring(0, Math.min(32, text.length))
                        service.logger().error.logMessage(
                            "Network upload failed. Will retry later. appId, status, error",
                            uploadAppId,
                            statusCode,
                            error ?: snippet
                        )
                        val store = service.store
                        MeasurementService.ensureInitialized(store)
                        store.retryQueuedUpload(upload.id)
                    }
                    service.updateSchedule()
                } finally {
                    // Runs on every path, including exceptions, so a failed handler never leaves
                    // the service marked as uploading.
                    service.uploading = false
                    service.onUploadFinished()
                }
            }
        }
    }

    /**
     * Creates a new WorkScheduler from the event store provider in primary and the context held by
     * tertiary; the config provider in secondary is also queried.
     */
    final override fun get(): Any {
        val eventStore = (primary as Provider).get()
        val config = (secondary as Provider).get() as SchedulerConfig
        val context = (tertiary as ContextProvider).holder.context
            ?: throw NullPointerException("Cannot return null from a non-@Nullable @Provides method")
        return WorkScheduler(eventStore as EventStore, context)
    }

    /**
     * Must run before consume: it stores the timestamp adjuster that consume requires and opens
     * the track that consume writes to.
     */
    final override fun init(
        timestampAdjuster: TimestampAdjuster,
        extractorOutput: ExtractorOutput,
        idGenerator: TrackIdGenerator
    ) {
        this.secondary = timestampAdjuster
        // A new ID has to be generated before the ready check and before trackId is read.
        idGenerator.generateNewId()
        idGenerator.checkReady()
        // Track type 5 is opened with the Format built by the (String, type) constructor as its
        // initial format.
        val output = extractorOutput.track(idGenerator.trackId, 5)
        this.tertiary = output
        output.format(primary as Format)
    }

    @Throws(CloneNotSupportedException::class)
    fun clone(): Any {
        when (this.type) {
            17 -> {
                val copy = MultiTypeHolder((primary as b_2).clone())
                for (event in tertiary as List<*>) {
                    @Suppress("UNCHECKED_CAST")
                    (copy.tertiary as MutableList<Any?>).add((event as b_2).clone())
                }
                return copy
            }
            else -> {
                // This class is not Cloneable, so the default copy is refused.
                throw CloneNotSupportedException()
            }
        }
    }

    /**
     * Writes every remaining byte of the section as one sample stamped with the adjuster's latest
     * adjusted time; nothing is written until both that time and the offset are known.
     */
    final override fun consume(data: ParsableByteArray) {
        val adjuster = Assertions.checkStateNotNull(secondary as TimestampAdjuster?)
        val lastAdjustedUs: Long
        synchronized(adjuster) {
            val lastUnadjustedUs = adjuster.lastUnadjustedTimestampUs
            // Without a previous unadjusted timestamp (the sentinel value), the first sample
            // timestamp is used instead.
            lastAdjustedUs = if (lastUnadjustedUs != -9223372036854775807L) {
                lastUnadjustedUs + adjuster.timestampOffsetUs
            } else {
                adjuster.firstSampleTimestampUs()
            }
        }
        val offsetUs: Long
        synchronized(adjuster) {
            offsetUs = adjuster.timestampOffsetUs
        }
        if (lastAdjustedUs != -9223372036854775807L && offsetUs != -9223372036854775807L) {
            val format = primary as Format
            // When the adjuster's offset differs from the one recorded in the format, an updated
            // format goes to the track before the sample, and primary keeps it so the same offset
            // is not sent twice.
            if (offsetUs != format.subsampleOffsetUs) {
                val builder = format.buildUpon()
                builder.subsampleOffsetUs = offsetUs
                val updated = Format(builder)
                primary = updated
                (tertiary as TrackOutput).format(updated)
            }
            // The whole remainder is one sample with flag 1, for example 188 bytes of payload give
            // sampleData(188) then sampleMetadata with size 188 at the computed time.
            val size = data.bytesLeft()
            (tertiary as TrackOutput).sampleData(size, 0, data)
            (tertiary as TrackOutput).sampleMetadata(lastAdjustedUs, 1, size, 0, null)
        }
    }

    /**
     * Each call builds a fresh DefaultDataSource on a new upstream source from the factory in
     * secondary, adding the listener in tertiary when one is set.
     */
    final override fun createDataSource(): DataSource {
        val dataSource = DefaultDataSource(primary as Context, (secondary as DataSourceFactory).createDataSource())
        val listener = tertiary as TransferListener?
        if (listener != null) {
            dataSource.addTransferListener(listener)
        }
        return dataSource
    }

    /**
     * Collects every missing required property before failing: with neither name nor priority set,
     * the message is "Missing required properties: backendName priority".
     */
    fun build(): BackendRequest {
        var missing = if ((primary as String?) == null) " backendName" else ""
        if ((tertiary as Priority?) == null) {
            missing += " priority"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return BackendRequest(primary as String?, secondary as ByteArray?, tertiary as Priority?)
    }

    /**
     * Checks, in order: parameters and key bytes present, key length equal to the parameter's key
     * size, and an ID present exactly when the variant is not NO_PREFIX.
     */
    @Throws(GeneralSecurityException::class)
    fun buildAesEaxKey(): AesEaxKey {
        val parameters = primary as AesEaxParameters?
        if (parameters != null) {
            val keyBytes = secondary as KeyBytes?
            if (keyBytes != null) {
                // Key material of 16 bytes against parameters that declare 32 is rejected before
                // any ID check.
                if (parameters.keySizeBytes != keyBytes.size()) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                // Prefixed variants need an ID to build their output prefix, and NO_PREFIX must
                // have none.
                if (parameters.variant != AesEaxVariant.NO_PREFIX && (tertiary as Int?) == null) {
                    throw GeneralSecurityException(
                        "Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (parameters.variant == AesEaxVariant.NO_PREFIX && (tertiary as Int?) != null) {
                    throw GeneralSecurityException(
                        "Cannot create key with ID requirement with parameters without ID requirement")
                }
                // The prefix is computed by serializeParameters, which picks its branch from the
                // type tag rather than from this method.
                serializeParameters()
                return AesEaxKey()
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesGcmKey(): AesGcmKey {
        val parameters = primary as AesGcmParameters?
        if (parameters != null) {
            val keyBytes = secondary as KeyBytes?
            if (keyBytes != null) {
                if (parameters.keySizeBytes != keyBytes.size()) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                if (parameters.variant != AesGcmVariant.NO_PREFIX && (tertiary as Int?) == null) {
                    throw GeneralSecurityException(
                        "Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (parameters.variant == AesGcmVariant.NO_PREFIX && (tertiary as Int?) != null) {
                    throw GeneralSecurityException(
                        "Cannot create key with ID requirement with parameters without ID requirement")
                }
                serializeParameters()
                return AesGcmKey()
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesGcmSivKey(): AesGcmSivKey {
        val parameters = primary as AesGcmSivParameters?
        if (parameters != null) {
            val keyBytes = secondary as KeyBytes?
            if (keyBytes != null) {
                if (parameters.keySizeBytes != keyBytes.size()) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                if (parameters.variant != AesGcmSivVariant.NO_PREFIX && (tertiary as Int?) == null) {
                    throw GeneralSecurityException(
                        "Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (parameters.variant == AesGcmSivVariant.NO_PREFIX && (tertiary as Int?) != null) {
                    throw GeneralSecurityException(
                        "Cannot create key with ID requirement with parameters without ID requirement")
                }
                serializeParameters()
                return AesGcmSivKey()
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    /**
     * Same all-missing report as build: with only delta set, the message is "Missing required
     * properties: maxAllowedDelay flags".
     */
    fun buildWindow(): ConfigValue {
        var missing = if ((primary as Long?) == null) " delta" else ""
        if ((secondary as Long?) == null) {
            missing += " maxAllowedDelay"
        }
        if ((tertiary as Set<*>?) == null) {
            missing += " flags"
        }
        if (missing.isNotEmpty()) {
            throw IllegalStateException("Missing required properties:$missing")
        }
        return ConfigValue(primary as Long?, secondary as Long?, tertiary as Set<*>?)
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesSivKey(): AesSivKey {
        val parameters = primary as AesSivParameters?
        if (parameters != null) {
            val keyBytes = secondary as KeyBytes?
            if (keyBytes != null) {
                if (parameters.keySizeBytes != keyBytes.size()) {
                    throw GeneralSecurityException("Key size mismatch")
                }
                if (parameters.variant != AesSivVariant.NO_PREFIX && (tertiary as Int?) == null) {
                    throw GeneralSecurityException(
                        "Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (parameters.variant == AesSivVariant.NO_PREFIX && (tertiary as Int?) != null) {
                    throw GeneralSecurityException(
                        "Cannot create key with ID requirement with parameters without ID requirement")
                }
                serializeParameters()
                return AesSivKey()
            }
        }
        throw GeneralSecurityException("Cannot build without parameters and/or key material")
    }

    /**
     * Interleaves literal segments from primary with placeholders: secondary gives each
     * placeholder's kind, tertiary its pattern, and primary must hold one more segment than
     * secondary has kinds.
     */
    fun formatMessage(value: String?, first: Long, second: Int, third: Long): String {
        val builder = StringBuilder()
        for (i in 0 until (secondary as List<*>).size) {
            builder.append((primary as List<*>)[i] as String?)
            val kind = (secondary as List<*>)[i] as Int
            // Kind 1 inserts the string value as is, kinds 2, 3 and 4 format first, second or
            // third with the pattern at the same index using Locale.US.
            if (kind == 1) {
                builder.append(value)
            } else {
                val formatted: String
                if (kind == 2) {
                    formatted = String.format(Locale.US, (tertiary as List<*>)[i] as String, first)
                } else if (kind == 3) {
                    formatted = String.format(Locale.US, (tertiary as List<*>)[i] as String, second)
                } else {
                    // An unknown kind drops the placeholder, but its preceding literal was already
                    // appended.
                    if (kind != 4) {
                        continue
                    }
                    formatted = String.format(Locale.US, (tertiary as List<*>)[i] as String, third)
                }
                builder.append(formatted)
            }
        }
        // With segments ["id=", " t=", "ms"], kinds [1, 2] and pattern "%d" at index 1, value "a"
        // and first 5 give "id=a t=5ms".
        return builder.append((primary as List<*>)[(secondary as List<*>).size] as String?).toString()
    }

    /**
     * Returns the model stored under key when it is an instance of modelClass, otherwise creates
     * one with the factory and stores it, replacing whatever was there.
     */
    @Suppress("UNCHECKED_CAST")
    fun getOrCreateViewModel(modelClass: Class<*>, key: String): W_2 {
        val store = primary as c0_2
        val viewModel = store.a.get(key) as W_2?
        if (modelClass.isInstance(viewModel)) {
            val factory = secondary as Z_2
            // Only a b0_2 factory with a non-null v runs Q_2.a on the existing model before it is
            // returned.
            if (factory is b0_2) {
                val stateFactory = factory as U_2
                val lifecycle = stateFactory.v
                if (lifecycle != null) {
                    val registry = stateFactory.w!!
                    Q_2.a(viewModel!!, registry, lifecycle)
                }
            }
            return viewModel as W_2
        }
        // Copies the default extras so adding the key under X_2.b does not change the stored
        // defaults.
        val extras = MutableCreationExtras(tertiary as CreationExtras)
        extras.set(X_2.b, key)
        // A factory that does not implement f throws AbstractMethodError, and the older b method
        // is used instead.
        val created: W_2 = try {
            (secondary as Z_2).f(modelClass as Class<W_2>, extras)
        } catch (e: AbstractMethodError) {
            (secondary as Z_2).b(modelClass as Class<W_2>)
        }
        // The model displaced from this key, if any, gets b() called after the new one is in
        // place.
        val previous = (primary as c0_2).a.put(key, created) as W_2?
        previous?.b()
        return created
    }

    /**
     * The attribute getters here and below read the TypedArray in secondary, so they must run
     * before recycleAttributes.
     */
    fun getBoolean2(index: Int, defValue: Boolean): Boolean {
        return (secondary as TypedArray).getBoolean(index, defValue)
    }

    fun getColorStateList2(index: Int): ColorStateList? {
        // A resource reference is resolved through the context. A raw value falls back to the
        // TypedArray.
        if ((secondary as TypedArray).hasValue(index)) {
            val id = (secondary as TypedArray).getResourceId(index, 0)
            // A resource ID of 0 means the attribute is not a reference, so the TypedArray's own
            // value is used.
            if (id != 0) {
                return (primary as Context).getColorStateList(id)
            }
        }
        return (secondary as TypedArray).getColorStateList(index)
    }

    fun currentInputPosition(): Long {
        val input = tertiary as ExtractorInput?
        return if (input != null) input.currentPosition() else -1L
    }

    fun getDimensionPixelOffset2(index: Int, defValue: Int): Int {
        return (secondary as TypedArray).getDimensionPixelOffset(index, defValue)
    }

    fun getDimensionPixelSize2(index: Int, defValue: Int): Int {
        return (secondary as TypedArray).getDimensionPixelSize(index, defValue)
    }

    /**
     * Resolves references through AppResources with the context in primary, falling back to the
     * TypedArray for inline values or when no value is present.
     */
    fun getDrawable2(index: Int): Drawable? {
        if ((secondary as TypedArray).hasValue(index)) {
            val id = (secondary as TypedArray).getResourceId(index, 0)
            if (id != 0) {
                return AppResources.getDrawable(primary as Context, id)
            }
        }
        return (secondary as TypedArray).getDrawable(index)
    }

    /**
     * Looks up the extension constructor through the supplier and builds an extractor from the
     * given arguments, returning null when no constructor is available.
     */
    fun newInstance(vararg constructorArgs: Any?): Extractor? {
        val loaded: Constructor<*>?
        synchronized(secondary as AtomicBoolean) {
            // A set flag means an earlier lookup hit ClassNotFoundException, so the supplier is
            // not asked again and the value in tertiary is used.
            if ((secondary as AtomicBoolean).get()) {
                loaded = tertiary as Constructor<*>?
            } else {
                loaded = try {
                    (primary as ExtensionConstructorSupplier).getConstructor()
                } catch (e: ClassNotFoundException) {
                    (secondary as AtomicBoolean).set(true)
                    tertiary as Constructor<*>?
                } catch (e: Exception) {
                    throw RuntimeException("Error instantiating extension", e)
                }
            }
        }
        // A missing extension class yields null for the caller to handle rather than an exception.
        if (loaded == null) {
            return null
        }
        try {
            return loaded.newInstance(*constructorArgs) as Extractor
        } catch (e: Exception) {
            throw IllegalStateException("Unexpected error creating extractor", e)
        }
    }

    /**
     * Type 18 prints the name and the chained values in braces; every other type uses the default
     * Object text.
     */
    final override fun toString(): String {
        when (type) {
            18 -> {
                val builder = StringBuilder(32)
                builder.append(primary as String?)
                builder.append('{')
                var node = (secondary as ValueHolder).next as ValueHolder?
                var separator = ""
                while (node != null) {
                    val value = node.value
                    builder.append(separator)
                    // Arrays are printed with their contents: for name "Size", values 4 and an int
                    // array {2, 3}, deepToString of the one-element wrapper is "[[2, 3]]", the
                    // outer brackets are cut, and the result is "Size{4, [2, 3]}".
                    if (value != null && value.javaClass.isArray) {
                        val arrStr = Arrays.deepToString(arrayOf(value))
                        builder.append(arrStr, 1, arrStr.length - 1)
                    } else {
                        builder.append(value)
                    }
                    node = node.next as ValueHolder?
                    separator = ", "
                }
                return builder.append('}').toString()
            }
            else -> return super.toString()
        }
    }

    /**
     * Loads a typeface for a font attribute, answering through the callback as well as the return
     * value; an attribute without a resource ID returns null without touching the callback.
     */
    fun loadFont(index: Int, style: Int, fontCallback: FontCallback): Typeface? {
        val resourceId = (secondary as TypedArray).getResourceId(index, 0)
        if (resourceId == 0) {
            return null
        }
        // One TypedValue is created on first use and reused by later calls.
        if ((tertiary as TypedValue?) == null) {
            tertiary = TypedValue()
        }
        val context = primary as Context
        val value = tertiary as TypedValue
        // A restricted context skips all loading and returns null without calling the callback.
        if (!context.isRestricted) {
            val resources = context.resources
            resources.getValue(resourceId, value, true)
            val string = value.string
            if (string == null) {
                // A resource whose value has no string form cannot name a font file, so this
                // throws instead of reporting through the callback.
                throw Resources.NotFoundException("Resource \"" + resources.getResourceName(resourceId) + "\" ("
                        + Integer.toHexString(resourceId) + ") is not a Font: " + value)
            }
            val path = string.toString()
            // Only paths under "res/" are loaded; any other path reports failure and returns null.
            if (path.startsWith("res/")) {
                val assetCookie = value.assetCookie
                val cache = TypefaceLoader.cache
                // The cache key combines resources, ID, path, asset cookie and style, so the same
                // font with another style is loaded and cached separately.
                var loaded = cache.get(TypefaceLoader.cacheKey(resources, resourceId, path, assetCookie, style)) as Typeface?
                if (loaded != null) {
                    fontCallback.onRetrieved(loaded)
                    return loaded
                }
                var message = "Failed to read xml resource "
                val failure: Exception = try {
                    // XML files describe a font family and are handed to createFromFamily; any
                    // other file is loaded directly as a single font.
                    if (path.lowercase(Locale.getDefault()).endsWith(".xml")) {
                        val entry = FontXmlParser.parse(resources.getXml(resourceId), resources)
                        if (entry == null) {
                            Log.e("ResourcesCompat", "Failed to find font-family tag")
                            fontCallback.onFailed()
                            return null
                        }
                        return TypefaceLoader.createFromFamily(
                            context, entry, resources, resourceId, path, assetCookie, style, fontCallback
                        )
                    }
                    loaded = TypefaceLoader.impl.createFromFontFile(context, resources, resourceId, path, style)
                    if (loaded != null) {
                        // Only fonts loaded directly from a file are put into the cache here.
                        cache.put(TypefaceLoader.cacheKey(resources, resourceId, path, assetCookie, style), loaded)
                        fontCallback.onRetrieved(loaded)
                        return loaded
                    }
                    fontCallback.onFailed()
                    return null
                } catch (e: XmlPullParserException) {
                    message = "Failed to parse xml resource "
                    e
                } catch (e: IOException) {
                    e
                }
                // Parse and I/O failures are logged with the path, and the callback then reports
                // failure.
                Log.e("ResourcesCompat", message + path, failure)
            }
            fontCallback.onFailed()
        }
        return null
    }

    fun getInt2(index: Int, defValue: Int): Int {
        return (secondary as TypedArray).getInt(index, defValue)
    }

    /**
     * Returns the output prefix for the key's variant: empty for NO_PREFIX, otherwise 5 bytes, a
     * marker byte (0 for CRUNCHY, 1 for TINK) followed by the ID in tertiary as a big-endian int.
     */
    fun serializeParameters(): Bytes {
        when (type) {
            26 -> {
                val variant = (primary as AesEaxParameters).variant
                val prefix: Bytes
                if (variant == AesEaxVariant.NO_PREFIX) {
                    prefix = Bytes.copyFrom(ByteArray(0))
                } else if (variant == AesEaxVariant.CRUNCHY) {
                    // For ID 258 with CRUNCHY the prefix is 00 00 00 01 02; with TINK it is 01 00
                    // 00 01 02.
                    prefix = Bytes.copyFrom(ByteBuffer.allocate(5).put(0.toByte()).putInt(tertiary as Int).array())
                } else {
                    if (variant != AesEaxVariant.TINK) {
                        throw IllegalStateException(
                            "Unknown AesEaxParameters.Variant: " + variant)
                    }
                    prefix = Bytes.copyFrom(ByteBuffer.allocate(5).put(1.toByte()).putInt(tertiary as Int).array())
                }
                return prefix
            }
            27 -> {
                val variant = (primary as AesGcmParameters).variant
                val prefix: Bytes
                if (variant == AesGcmVariant.NO_PREFIX) {
                    prefix = Bytes.copyFrom(ByteArray(0))
                } else if (variant == AesGcmVariant.CRUNCHY) {
                    prefix = Bytes.copyFrom(ByteBuffer.allocate(5).put(0.toByte()).putInt(tertiary as Int).array())
                } else {
                    if (variant != AesGcmVariant.TINK) {
                        throw IllegalStateException(
                            "Unknown AesGcmParameters.Variant: " + variant)
                    }
                    prefix = Bytes.copyFrom(ByteBuffer.allocate(5).put(1.toByte()).putInt(tertiary as Int).array())
                }
                return prefix
            }
            28 -> {
                val variant = (primary as AesGcmSivParameters).variant
                val prefix: Bytes
                if (variant == AesGcmSivVariant.NO_PREFIX) {
                    prefix = Bytes.copyFrom(ByteArray(0))
                } else if (variant == AesGcmSivVariant.CRUNCHY) {
                    prefix = Bytes.copyFrom(ByteBuffer.allocate(5).put(0.toByte()).putInt(tertiary as Int).array())
                } else {
                    if (variant != AesGcmSivVariant.TINK) {
                        throw IllegalStateException(
                            "Unknown AesGcmSivParameters.Variant: " + variant)
                    }
                    prefix = Bytes.copyFrom(ByteBuffer.allocate(5).put(1.toByte()).putInt(tertiary as Int).array())
                }
                return prefix
            }
            else -> {
                // Every type other than 26, 27 and 28, including 29, is read as AES-SIV
                // parameters.
                val variant = (primary as AesSivParameters).variant
                val prefix: Bytes
                if (variant == AesSivVariant.NO_PREFIX) {
                    prefix = Bytes.copyFrom(ByteArray(0))
                } else if (variant == AesSivVariant.CRUNCHY) {
                    prefix = Bytes.copyFrom(ByteBuffer.allocate(5).put(0.toByte()).putInt(tertiary as Int).array())
                } else {
                    if (variant != AesSivVariant.TINK) {
                        throw IllegalStateException(
                            "Unknown AesSivParameters.Variant: " + variant)
                    }
                    prefix = Bytes.copyFrom(ByteBuffer.allocate(5).put(1.toByte()).putInt(tertiary as Int).array())
                }
                return prefix
            }
        }
    }

    fun getResourceId2(index: Int, defValue: Int): Int {
        return (secondary as TypedArray).getResourceId(index, defValue)
    }

    fun getString2(index: Int): String? {
        return (secondary as TypedArray).getString(index)
    }

    fun getText2(index: Int): CharSequence? {
        return (secondary as TypedArray).getText(index)
    }
}
