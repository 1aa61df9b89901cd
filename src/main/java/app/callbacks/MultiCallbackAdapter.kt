/*
 * Routes callbacks from many unrelated interfaces through one class: each instance holds a target
 * object and an integer kind, and each overridden method casts target (and often its argument) to
 * the type the chosen branch expects, then runs that branch. Most methods switch on kind with a
 * when whose last branch takes any kind not listed, while the rest ignore kind. The same kind
 * number can therefore pick different branches in different methods, so the pair must be built for
 * the one interface it is registered with. The longer inline branches cover media permission
 * requests over a method channel, cue sample encoding, SQLite event store queries, an HTTP POST of
 * a gzip-compressed JSON body, and camera frame analysis for barcode scanning. Construction checks
 * nothing; a wrong target type only fails with ClassCastException when the callback fires.
 */
package app.callbacks

import activitycompat.ActivityPermissions
import activityresult.ActivityResult
import activityresult.ActivityResultCallback

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.ImageFormat
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.Log

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.CameraRepository
import androidx.camera.core.impl.LiveDataObservable
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.video.internal.audio.AudioSource
import androidx.concurrent.futures.CallbackToFutureAdapter

import audio.AudioStreamPlugin

import barcodeimpl.BarcodeScannerImpl

import cct.BackendRequest
import cct.BackendResponse
import cct.CctBackend
import cctjson.LogResponse

import classify.ClassificationResult

import codec.CodecInfo
import codec.CodecUtil
import codec.ScoreProvider

import collect.ReadOnlyList
import collect.ReadOnlyListBuilder
import collect.ReadOnlyLists

import com.adapty.flutter.AdaptyFlutterPlugin
import com.adapty.internal.crossplatform.ActivityProvider
import com.facebook.GraphResponse
import com.facebook.gamingservices.ContextChooseDialog
import com.facebook.gamingservices.ContextCreateDialog
import com.facebook.gamingservices.ContextSwitchDialog
import com.facebook.gamingservices.cloudgaming.DaemonRequest
import com.facebook.internal.ImageRequest
import com.facebook.internal.ImageResponse
import com.facebook.login.LoginClient
import com.facebook.login.LoginFragment
import com.facebook.login.widget.ProfilePictureView
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.internal.mlkit_vision_common.zzms
import com.google.android.gms.internal.mlkit_vision_common.zzmu
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.common.Utils
import com.google.firebase.encoders.EncodingException
import com.google.firebase.inject.Deferred
import com.google.firebase.inject.Provider
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.ConfigContainer
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.google.firebase.sessions.EventGDTLogger
import com.google.firebase.sessions.SessionEvent
import com.ultralytics.ultralytics_yolo.predict.Predictor
import com.ultralytics.ultralytics_yolo.predict.classify.Classifier

import contextcompat.ContextPermissions

import convert.YuvToRgbConverter

import cueencoding.CueSerializer
import cues.CueGroup

import dispatch.DispatchRunnable

import events.ErrorDispatcher

import extractor.StreamMetadata
import extractor.TimestampConverter

import io.flutter.embedding.android.KeyChannelResponder
import io.flutter.embedding.android.KeyboardManager
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.embedding.engine.systemchannels.KeyEventChannel
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth
import io.flutter.plugins.firebase.core.FlutterFirebaseCorePlugin
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView

import java.io.BufferedReader
import java.io.BufferedWriter
import java.io.IOException
import java.io.InputStream
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.ConnectException
import java.net.HttpURLConnection
import java.net.URL
import java.net.UnknownHostException
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import listeners.SuccessListenerAdapter

import logging.TransportLog

import media.AudioAttributes
import media.DeviceInfo
import media.MediaMetadata
import media.Metadata
import media.PlayerListener
import media.TrackFormat
import media.TrackGroupInfo
import media.TrackSelectionParameters
import media.VideoSize

import mediautil.Consumer
import mediautil.ListenerEvent
import mediautil.MediaUtil

import metrics.ClientMetrics

import persistence.ClientMetricsReader
import persistence.MetadataEntry
import persistence.SqliteEventStore
import persistence.StoreFunction
import persistence.StoreTask

import player.PlayerSession

import queries.CleanupQuery

import scan.BarcodeResultHandler

import scheduling.SafeExoHelperThreadUtil
import scheduling.WorkInitializer

import settings.DetectionSpeed

import subtitle.CueSampleWriter
import subtitle.EncodedCueSample
import subtitle.TimedCues

import support.MediaPermissionHandler
import support.QueryFunction

import synchronization.CriticalSection

import timeout.TimeoutRunnable

import trackselection.DefaultTrackSelector
import trackselection.SafeExoTrackSelectionGroup2
import trackselection.TrackInfoFactory

import transport.Transformer

import util.SizedList

import vision.InputFrame

import yolo.ClassifierBridge
import yolo.FpsRateStreamHandler
import yolo.FpsRateTask
import yolo.InferenceTimeStreamHandler
import yolo.InferenceTimeTask

/**
 * One adapter for many callback interfaces: [kind] selects the behaviour a callback runs,
 * [target] is the object that behaviour acts on.
 */
@Suppress("UNCHECKED_CAST")
class MultiCallbackAdapter(@JvmField val target: Any?, @JvmField val kind: Int) :
    OnFailureListener,
    OnCompleteListener<Any?>,
    MethodChannel.MethodCallHandler,
    CriticalSection<Any?>,
    StoreFunction<Any?, Any?>,
    Deferred.DeferredHandler<Any?>,
    Continuation<Any?, Any?>,
    SuccessContinuation<Any?, Any?>,
    Transformer<Any?, Any?>,
    Classifier.ClassificationResultCallback,
    Predictor.FloatResultCallback,
    ImageAnalysis.Analyzer,
    KeyEventChannel.EventResponseHandler,
    BasicMessageChannel.MessageHandler<Any?>,
    BasicMessageChannel.Reply<Any?>,
    CallbackToFutureAdapter.Resolver<Any?>,
    ListenerEvent<Any?>,
    Consumer<Any?>,
    ScoreProvider<Any?>,
    TrackInfoFactory<Any?>,
    TimestampConverter,
    ActivityProvider,
    DaemonRequest.Callback,
    LoginClient.OnCompletedListener,
    ActivityResultCallback<Any?>,
    ImageRequest.Callback {
    /**
     * Passes the exception's localized message to a string callback, or its toString when that
     * message is null. Kind 0 treats target itself as the callback, and any other kind uses the
     * scanner controller's onError. The analyzer below registers a kind-1 instance as the failure
     * listener for barcode processing, so scanning errors arrive on the second branch.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            0 -> (target as ((String) -> Unit)).invoke(e.localizedMessage ?: e.toString())
            else -> {
                val scanner = target as ScannerController
                scanner.onError.invoke(
                    e.localizedMessage ?: e.toString()
                )
            }
        }
    }

    /**
     * Kind 0 closes the barcode scanner once the task finishes, whatever its outcome, because the
     * task's result is never read here. Any other kind passes the result object in target and the
     * task to the core plugin's static helper.
     */
    override fun onComplete(task: Task<Any?>) {
        when (kind) {
            0 -> {
                val scanner = target as BarcodeScannerImpl
                scanner.close()
            }

            else -> FlutterFirebaseCorePlugin.n(
                target as GeneratedAndroidFirebaseCore.Result<Void?>,
                task as Task<Void?>
            )
        }
    }

    /**
     * Kind 0 answers "requestPermission" by storing the channel result on the handler before
     * checking anything. If a system request has to be launched, this method returns without
     * replying and the result stays in pendingResult. Other method names get notImplemented. Any
     * other kind serves only "getSampleRate", taken from the audio plugin's recorder.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (kind) {
            0 -> {
                val controller = target as MediaPermissionHandler
                if (call.method == "requestPermission") {
                    controller.pendingResult = result
                    // From API 33 (TIRAMISU) media access is checked with the separate video and
                    // image read permissions. Older levels check the external storage read and
                    // write permissions instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        val toCheck =
                            arrayOf(
                                Manifest.permission.READ_MEDIA_VIDEO,
                                Manifest.permission.READ_MEDIA_IMAGES
                            )
                        var allGranted = true
                        // Stops at the first permission that is not granted. One missing
                        // permission is enough to request the whole array again, including any
                        // permission already held.
                        for (permission in toCheck) {
                            if (ContextPermissions.checkSelfPermission(
                                    controller.activity,
                                    permission
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                allGranted = false
                                break
                            }
                        }
                        if (!allGranted) {
                            // Requests the array with request code 1001 and returns with the
                            // stored result still unanswered.
                            ActivityPermissions.requestPermissions(
                                controller.activity, toCheck, 1001
                            )
                            return
                        }
                        // Uses ?. because pendingResult is nullable. Setting it to null afterwards
                        // keeps this result from being answered a second time through
                        // pendingResult.
                        controller.pendingResult?.success(true)
                        controller.pendingResult = null
                    } else {
                        // Same check-then-request flow as the branch above, applied to the storage
                        // permissions used below API 33.
                        val toCheck =
                            arrayOf(
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE
                            )
                        var allGranted = true
                        for (permission in toCheck) {
                            if (ContextPermissions.checkSelfPermission(
                                    controller.activity,
                                    permission
                                ) != PackageManager.PERMISSION_GRANTED
                            ) {
                                allGranted = false
                                break
                            }
                        }
                        if (!allGranted) {
                            ActivityPermissions.requestPermissions(
                                controller.activity, toCheck, 1001
                            )
                            return
                        }
                        controller.pendingResult?.success(true)
                        controller.pendingResult = null
                    }
                } else {
                    result.notImplemented()
                }
            }

            else -> {
                val controller = target as AudioStreamPlugin
                if (call.method == "getSampleRate") {
                    // Replies with the recorder's sampleRate as an Int.
                    result.success(controller.audioRecord.sampleRate)
                } else {
                    result.notImplemented()
                }
            }
        }
    }

    /**
     * Hands a channel message to a generated host API static helper chosen by kind: 21 and 22
     * select auth interfaces, while 24, 26 and any other kind select web view host APIs. Target
     * must be the matching API instance, and message and reply are passed through unchanged.
     */
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        when (kind) {
            21 -> GeneratedAndroidFirebaseAuth.GenerateInterfaces.a(
                target as GeneratedAndroidFirebaseAuth.GenerateInterfaces, message, reply
            )
            22 -> GeneratedAndroidFirebaseAuth.MultiFactoResolverHostApi.e(
                target as GeneratedAndroidFirebaseAuth.MultiFactoResolverHostApi, message, reply
            )
            24 -> GeneratedAndroidWebView.CustomViewCallbackHostApi.a(
                target as GeneratedAndroidWebView.CustomViewCallbackHostApi, message, reply
            )
            26 -> GeneratedAndroidWebView.DownloadListenerHostApi.a(
                target as GeneratedAndroidWebView.DownloadListenerHostApi, message, reply
            )
            else -> GeneratedAndroidWebView.GeolocationPermissionsCallbackHostApi.a(
                target as GeneratedAndroidWebView.GeolocationPermissionsCallbackHostApi, message, reply
            )
        }
    }

    /**
     * Delivers a channel reply value to a generated web view API static helper picked by kind (23,
     * 25, 27, otherwise the geolocation callback API). Target is cast to that API's Reply.
     */
    override fun reply(value: Any?) {
        when (kind) {
            23 -> GeneratedAndroidWebView.CustomViewCallbackFlutterApi.a(
                target as GeneratedAndroidWebView.CustomViewCallbackFlutterApi.Reply<Void?>, value
            )
            25 -> GeneratedAndroidWebView.DownloadListenerFlutterApi.a(
                target as GeneratedAndroidWebView.DownloadListenerFlutterApi.Reply<Void?>, value
            )
            27 -> GeneratedAndroidWebView.FileChooserParamsFlutterApi.a(
                target as GeneratedAndroidWebView.FileChooserParamsFlutterApi.Reply<Void?>, value
            )
            else -> GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.a(
                target as GeneratedAndroidWebView.GeolocationPermissionsCallbackFlutterApi.Reply<Void?>, value
            )
        }
    }

    /**
     * Kind 14 reverses the usual roles: target is the exception, and the consumed value is the
     * dispatcher it is sent to.
     */
    override fun accept(value: Any?) {
        when (kind) {
            14 -> {
                val error = target as Exception
                (value as ErrorDispatcher).dispatchError(error)
            }

            20 -> {
                val writer = target as CueSampleWriter
                val timedCues = value as TimedCues
                val timeUs = timedCues.startTimeUs
                // Encodes the cues with their duration and buffers the sample in pendingSamples in
                // every case. The sample is also written now if no output start time is set, or if
                // the cue starts at or after that start. Example: with outputStartTimeUs 5000000,
                // a cue starting at 4000000 is buffered but not written, while a cue at 5000000 is
                // both buffered and written.
                val encodedCues: ByteArray = CueSerializer.encode(
                    timedCues.durationUs, timedCues.cues
                )
                val cue = EncodedCueSample(timeUs, encodedCues)
                writer.pendingSamples.add(cue)
                val outputStartTimeUs = writer.outputStartTimeUs
                // -9223372036854775807L marks an unset output start time
                if (outputStartTimeUs == -9223372036854775807L) {
                    writer.writeSample(cue)
                } else if (timedCues.startTimeUs >= outputStartTimeUs) {
                    writer.writeSample(cue)
                }
            }

            else -> (target as ReadOnlyListBuilder<Any?>).add(value as TimedCues)
        }
    }

    /**
     * Converts each classification into a map with "confidence", "index" and "label" keys. It then
     * posts the whole list to the result stream's handler, so the stream receives it on that
     * handler's thread rather than the caller's. An empty list still posts an empty result.
     */
    override fun onResult(classifications: List<*>?) {
        val controller = target as ClassifierBridge
        val results: MutableList<Any?> = ArrayList()
        for (classification in classifications as List<ClassificationResult>) {
            val stringObjectMap = HashMap<String?, Any?>()
            stringObjectMap["confidence"] = classification.confidence
            stringObjectMap["index"] = classification.index
            stringObjectMap["label"] = classification.label
            results.add(stringObjectMap)
        }
        controller.resultStream.handler.post(
            DispatchRunnable(
                controller.resultStream, results, 27
            )
        )
    }

    /**
     * Ignores kind. Target must be a function taking an ActivityResult, and result is cast to
     * ActivityResult before both go to the login fragment's static helper.
     */
    override fun onActivityResult(result: Any?) {
        LoginFragment.g(target as ((ActivityResult) -> Unit), result as ActivityResult)
    }

    /**
     * Kind 8 hands the provider to the native component proxy helper. Any other kind treats target
     * as a remote config listener and passes it with the provider to the deferred proxy helper.
     */
    override fun handle(provider: Provider<Any?>) {
        when (kind) {
            8 -> CrashlyticsNativeComponentDeferredProxy.b(
                target as CrashlyticsNativeComponentDeferredProxy,
                provider
            )
            else -> RemoteConfigDeferredProxy.a(target as CrashlyticsRemoteConfigListener, provider)
        }
    }

    /**
     * Ignores kind and returns the activity the plugin helper gives for the binding, which may be
     * null.
     */
    override fun invoke(): Activity? {
        val binding = target as ActivityPluginBinding
        return AdaptyFlutterPlugin.b(binding)
    }

    /**
     * Scores a codec for the target format. The score is 1 when the codec's MIME type equals the
     * format's sample MIME type or the alternative from CodecUtil, and the codec reports the
     * format as supported (second argument false). Every other case scores 0. Example: a codec
     * that matches by MIME type but rejects the format scores 0, the same as a codec of another
     * type.
     */
    override fun getScore(value: Any?): Int {
        val format = target as TrackFormat
        val codecInfo = value as CodecInfo
        val sampleMimeType = format.sampleMimeType
        val mimeType = codecInfo.mimeType
        return if (mimeType == sampleMimeType || mimeType == CodecUtil.getAlternativeMimeType(
                format
            )
        ) {
            if (codecInfo.isFormatSupported(format, false)) 1 else 0
        } else {
            0
        }
    }

    /**
     * Builds one selection group per track group, in index order, each carrying the renderer
     * index, the selector, the group index and that group's entry in supportMode. supportMode
     * needs at least trackGroups.length entries or indexing throws. Zero groups give an empty
     * list.
     */
    override fun createTrackInfos(
        rendererIndex: Int,
        trackGroups: TrackGroupInfo,
        supportMode: IntArray
    ): ReadOnlyList<Any?> {
        val selector = target as DefaultTrackSelector
        val listBuilder = ReadOnlyLists.builder<Any?>()
        for (groupIndex in 0 until trackGroups.length) {
            val group = SafeExoTrackSelectionGroup2(
                rendererIndex,
                trackGroups,
                groupIndex,
                selector,
                supportMode[groupIndex]
            )
            listBuilder.add(group)
        }
        return listBuilder.build()
    }

    /**
     * Runs event store work chosen by kind. Kinds 2 and 3 return their query results, while kind 1
     * and the default branch fall through to return null.
     */
    override fun execute(): Any? {
        when (kind) {
            1 -> {
                val safeExoHelperThreadUtil = target as SafeExoHelperThreadUtil
                // Kind 1 runs a store task inside the store's transaction wrapper and discards its
                // result.
                val store = safeExoHelperThreadUtil.store as SqliteEventStore
                store.inTransaction(
                    StoreTask(
                        store, 0
                    )
                )
            }

            2 -> {
                val store = target as SqliteEventStore
                val logSourceMetrics = SizedList(10)
                val droppedBySource = HashMap<Any?, Any?>()
                val db: SQLiteDatabase = store.getDb()
                // Reads every dropped-event row into client metrics inside a manual transaction.
                // setTransactionSuccessful is reached only if the cursor read completes.
                // endTransaction in finally closes the transaction either way, rolling it back
                // when the read threw.
                db.beginTransaction()
                val metrics: ClientMetrics
                try {
                    metrics = SqliteEventStore.tryWithCursor(
                        db.rawQuery(
                            "SELECT log_source, reason, events_dropped_count FROM log_event_dropped",
                            arrayOf()
                        ),
                        ClientMetricsReader(store, droppedBySource, logSourceMetrics)
                    )
                    db.setTransactionSuccessful()
                } finally {
                    db.endTransaction()
                }
                return metrics
            }

            3 -> {
                val store = target as SqliteEventStore
                val elapsedTime = store.clock.getTime()
                // The cutoff is the store clock's current time minus the configured maximum age.
                // Example: a time of 700000000 with maxAgeMs 604800000 gives a cutoff of 95200000.
                // That cutoff goes to a cleanup query run in a transaction, and the query's result
                // is returned.
                val cutoffMs = elapsedTime - store.config.maxAgeMs
                return store.inTransaction(
                    CleanupQuery(
                        store,
                        cutoffMs, 2
                    )
                )
            }

            else -> {
                val initializer = target as WorkInitializer
                // Loads the transport contexts from the store in one transaction and schedules
                // each through the initializer's scheduler with the arguments 1 and false. An
                // empty list schedules nothing.
                val list = (initializer.store as SqliteEventStore).inTransaction(QueryFunction(6))
                for (transportContext in list) {
                    initializer.scheduler.schedule(transportContext, 1, false)
                }
            }
        }
        return null
    }

    /**
     * Converts microseconds to a sample index by computing timeUs times sampleRate divided by
     * 1000000, clamped to the range 0 through totalSamples minus 1. The multiplication comes
     * before the division so that sub-second times keep their precision. Example: 1500000 us at
     * 44100 Hz gives 66150, which is kept if totalSamples exceeds 66150; a negative time clamps to
     * 0.
     */
    override fun toTargetTime(timeUs: Long): Long {
        val streamMetadata = target as StreamMetadata
        return MediaUtil.constrainValue(
            timeUs * streamMetadata.sampleRate / 1000000L,
            0L,
            streamMetadata.totalSamples - 1L
        )
    }

    /**
     * Posts the value as a Double to the stream handler's thread: an inference time for kind 16, a
     * frame rate for any other kind. The post happens only while an event sink is attached; with
     * no sink the value is dropped.
     */
    override fun onResult(value: Float) {
        when (kind) {
            16 -> {
                val inferenceTimeHandler = target as InferenceTimeStreamHandler
                val time = value.toDouble()
                if (inferenceTimeHandler.eventSink != null) {
                    inferenceTimeHandler.handler.post(InferenceTimeTask(inferenceTimeHandler, time, 0))
                }
            }

            else -> {
                val fpsRateHandler = target as FpsRateStreamHandler
                val rate = value.toDouble()
                if (fpsRateHandler.eventSink != null) {
                    fpsRateHandler.handler.post(FpsRateTask(fpsRateHandler, rate, 0))
                }
            }
        }
    }

    /**
     * Hands the completer to the static helper of the object chosen by kind: camera repository,
     * live data observable, extensions manager, or otherwise audio source. It returns that
     * helper's result, which CallbackToFutureAdapter uses as the future's debug tag.
     */
    override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
        when (kind) {
            0 -> {
                val repository = target as CameraRepository
                return CameraRepository.b(repository, completer)
            }

            1 -> {
                val observable = target as LiveDataObservable<*>
                return LiveDataObservable.a(observable, completer)
            }

            2 -> {
                val manager = target as ExtensionsManager
                return ExtensionsManager.b(manager, completer)
            }

            else -> {
                val audioSource = target as AudioSource
                return AudioSource.a(audioSource, completer)
            }
        }
    }

    /**
     * Kind 0 sends a backend request as an HTTP POST. It turns the outcome into a BackendResponse
     * holding the status code, an optional redirect URL and the next-request wait in milliseconds.
     */
    override fun apply(value: Any?): Any? {
        when (kind) {
            0 -> {
                val cctTransportBackend = target as CctBackend
                val request = value as BackendRequest
                val url: URL = request.url
                val requestTag = "TRuntime." + "CctTransportBackend"
                if (Log.isLoggable(requestTag, Log.INFO)) {
                    Log.i(requestTag, String.format("Making request to: %s", url))
                }
                val conn = request.url.openConnection() as HttpURLConnection
                // The connect timeout is fixed at 30 seconds, while the read timeout comes from
                // the backend. Redirects are not followed automatically, so 301, 302 and 307 can
                // be returned below together with their Location.
                conn.setConnectTimeout(30000)
                conn.setReadTimeout(cctTransportBackend.readTimeout)
                conn.setDoOutput(true)
                conn.setInstanceFollowRedirects(false)
                conn.setRequestMethod("POST")
                conn.setRequestProperty(
                    "User-Agent", "datatransport/" + "3.1.9" + " android/"
                )
                // The body is sent as gzip-compressed JSON and a gzip response is accepted. These
                // headers match the GZIP streams used for writing and reading below.
                conn.setRequestProperty("Content-Encoding", "gzip")
                conn.setRequestProperty("Content-Type", "application/json")
                conn.setRequestProperty("Accept-Encoding", "gzip")
                // The API key header is sent only when the request carries a key.
                val apiKey = request.apiKey
                if (apiKey != null) {
                    conn.setRequestProperty("X-Goog-Api-Key", apiKey)
                }
                // Connection failures answer 500, encoding and other I/O failures answer 400
                try {
                    // The inner use closes the gzip stream first, which finishes the compressed
                    // data. The outer use then closes the connection's output stream.
                    conn.outputStream.use { outputStream ->
                        GZIPOutputStream(outputStream).use { stream ->
                            cctTransportBackend.dataEncoder.encode(
                                request.requestBody,
                                BufferedWriter(OutputStreamWriter(stream))
                            )
                        }
                    }
                } catch (e: ConnectException) {
                    // These catches come before the IOException clause because both exception
                    // types extend IOException. If they were moved after it, connection failures
                    // would answer 400 instead of 500.
                    TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return BackendResponse(500, null, 0L)
                } catch (e: UnknownHostException) {
                    TransportLog.error("CctTransportBackend", "Couldn't open connection, returning with 500", e)
                    return BackendResponse(500, null, 0L)
                } catch (e: EncodingException) {
                    TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return BackendResponse(400, null, 0L)
                } catch (e: IOException) {
                    TransportLog.error("CctTransportBackend", "Couldn't encode request, returning with 400", e)
                    return BackendResponse(400, null, 0L)
                }
                // Reading responseCode waits for the server's reply. Any status other than 200 or
                // a redirect code returns the bare status, with no body parsed.
                val responseCode = conn.responseCode
                val statusTag = "TRuntime." + "CctTransportBackend"
                if (Log.isLoggable(statusTag, Log.INFO)) {
                    Log.i(statusTag, String.format("Status Code: %d", responseCode))
                }
                TransportLog.debug("CctTransportBackend", "Content-Type: %s", conn.getHeaderField("Content-Type"))
                TransportLog.debug(
                    "CctTransportBackend", "Content-Encoding: %s",
                    conn.getHeaderField("Content-Encoding")
                )
                // Example: 200 parses the JSON body for nextRequestWaitMillis; 404 returns (404,
                // null, 0); 302 returns the Location header as the redirect URL with a wait of 0.
                if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
                    if (responseCode != 200) {
                        return BackendResponse(responseCode, null, 0L)
                    }
                    return conn.inputStream.use { inputStream ->
                        val stream: InputStream =
                            if ("gzip" == conn.getHeaderField("Content-Encoding")) {
                                GZIPInputStream(inputStream)
                            } else {
                                inputStream
                            }
                        stream.use {
                            val nextRequestMillis =
                                LogResponse.fromJson(BufferedReader(InputStreamReader(it))).nextRequestWaitMillis
                            BackendResponse(responseCode, null, nextRequestMillis)
                        }
                    }
                } else {
                    val location = conn.getHeaderField("Location")
                    return BackendResponse(responseCode, URL(location), 0L)
                }
            }

            7 -> {
                // Groups cursor rows by the long in column 0 and collects a MetadataEntry from
                // columns 1 and 2 for each row. Rows with the same id land in one set. The target
                // map is filled in place, and null is returned.
                val map = target as MutableMap<Long, MutableSet<MetadataEntry>>
                val cursor = value as Cursor
                while (cursor.moveToNext()) {
                    val id = cursor.getLong(0)
                    var set = map[id]
                    if (set == null) {
                        set = HashSet()
                        map[id] = set
                    }
                    set.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
                }
                return null
            }

            else -> {
                // Any other kind passes the session event to the logger's static helper and
                // returns its result.
                return EventGDTLogger.a(target as EventGDTLogger, value as SessionEvent)
            }
        }
    }

    /**
     * Turns a camera frame into an InputFrame. Unless the NORMAL-speed gate is closed, it then
     * sends the frame to the barcode scanner with success and failure listeners attached.
     */
    override fun analyze(proxy: ImageProxy) {
        val scanner = target as ScannerController
        val mediaImage = proxy.image
        if (mediaImage != null) {
            val visionImage: InputFrame
            // With invertImage set, the YUV frame is converted to an ARGB bitmap, colour-inverted,
            // and wrapped together with its rotation. The temporary bitmap is recycled and the
            // proxy closed in finally, so both are released even when conversion throws.
            if (scanner.invertImage) {
                val image =
                    proxy.image ?: throw IllegalArgumentException("Image is null")
                val bitmap = Bitmap.createBitmap(image.width, image.height, Bitmap.Config.ARGB_8888)
                try {
                    val applicationContext: Context = scanner.activity.applicationContext
                    val converter = YuvToRgbConverter(applicationContext)
                    converter.yuvToRgb(image, bitmap)
                    val invertedBitmap = ScannerController.invertBitmapColors(bitmap)
                    converter.release()
                    val rotationDegrees = proxy.imageInfo.rotationDegrees
                    val startMs = SystemClock.elapsedRealtime()
                    visionImage = InputFrame(invertedBitmap, rotationDegrees)
                    zzmu.zza(
                        zzms.zzb("vision-common"),
                        -1,
                        1,
                        startMs,
                        invertedBitmap.height,
                        invertedBitmap.width,
                        invertedBitmap.allocationByteCount,
                        rotationDegrees
                    )
                } finally {
                    bitmap.recycle()
                    proxy.close()
                }
            } else {
                // Without inversion, the media image is validated before use. Rotation must pass
                // InputFrame.checkRotation, and the format must be JPEG or YUV_420_888, otherwise
                // an exception is thrown.
                val rotationDegrees = proxy.imageInfo.rotationDegrees
                val startMs = SystemClock.elapsedRealtime()
                Preconditions.checkNotNull(mediaImage, "Please provide a valid image")
                InputFrame.checkRotation(rotationDegrees)
                Preconditions.checkArgument(
                    mediaImage.format == ImageFormat.JPEG || mediaImage.format == ImageFormat.YUV_420_888,
                    "Only JPEG and YUV_420_888 are supported now"
                )
                val planes = mediaImage.planes
                val allocationByteCount: Int
                if (mediaImage.format == ImageFormat.JPEG) {
                    // A JPEG frame is decoded from its single plane and rotated up front, so its
                    // InputFrame carries rotation 0. The byte count reported for it is the plane
                    // buffer's limit.
                    allocationByteCount = mediaImage.planes[0].buffer.limit()
                    Preconditions.checkArgument(mediaImage.format == ImageFormat.JPEG, "Only JPEG is supported now")
                    val jpegPlanes = mediaImage.planes
                    if (jpegPlanes == null || jpegPlanes.size != 1) {
                        throw IllegalArgumentException(
                            "Unexpected image format, JPEG should have exactly 1 image plane"
                        )
                    }
                    val buffer: ByteBuffer = jpegPlanes[0].buffer
                    buffer.rewind()
                    val remaining = buffer.remaining()
                    val bytes = ByteArray(remaining)
                    buffer.get(bytes)
                    val decoded = BitmapFactory.decodeByteArray(bytes, 0, remaining)
                    val width = decoded.width
                    val height = decoded.height
                    val rotated: Bitmap
                    // Example: a rotation of 90 on a 640x480 decode yields a 480x640 bitmap, while
                    // 0 copies the decode unchanged.
                    if (rotationDegrees == 0) {
                        rotated = Bitmap.createBitmap(decoded, 0, 0, width, height)
                    } else {
                        val matrix = Matrix()
                        matrix.postRotate(rotationDegrees.toFloat())
                        rotated = Bitmap.createBitmap(decoded, 0, 0, width, height, matrix, true)
                    }
                    visionImage = InputFrame(rotated, 0)
                } else {
                    // YUV planes are rewound so the consumer reads each buffer from its start, and
                    // the frame keeps its rotation. Its size is estimated as the first plane's
                    // limit times 3/2, because the two chroma planes of 4:2:0 data add half the
                    // luma size. Example: a 307200-byte luma plane gives 460800.
                    for (plane in planes) {
                        if (plane.buffer != null) {
                            plane.buffer.rewind()
                        }
                    }
                    visionImage =
                        InputFrame(
                            mediaImage,
                            mediaImage.width,
                            mediaImage.height,
                            rotationDegrees
                        )
                    allocationByteCount = mediaImage.planes[0].buffer.limit() * 3 / 2
                }
                zzmu.zza(
                    zzms.zzb("vision-common"),
                    mediaImage.format,
                    5,
                    startMs,
                    mediaImage.height,
                    mediaImage.width,
                    allocationByteCount,
                    rotationDegrees
                )
            }
            // In NORMAL speed, scannerTimeout acts as a gate: a frame that arrives while the flag
            // is set is closed unprocessed. Otherwise the flag is set before processing, and a
            // TimeoutRunnable is posted on the main looper after detectionTimeout milliseconds.
            // Other speeds never touch the flag here.
            val speed = scanner.detectionSpeed
            if (speed === DetectionSpeed.NORMAL &&
                scanner.scannerTimeout
            ) {
                proxy.close()
            } else {
                if (speed === DetectionSpeed.NORMAL) {
                    scanner.scannerTimeout = true
                }
                val barcodeScanner = scanner.barcodeScanner
                if (barcodeScanner != null) {
                    // Processing is asynchronous. Success goes to BarcodeResultHandler, which
                    // receives the proxy and both images, and failures go to a kind-1 adapter that
                    // reports through the scanner's onError. When barcodeScanner is null, no
                    // processing starts.
                    val results = (barcodeScanner as BarcodeScannerImpl).process(visionImage)
                    val onSuccess = BarcodeResultHandler(scanner, proxy, visionImage, mediaImage, 3)
                    results.addOnSuccessListener(
                        SuccessListenerAdapter(5, onSuccess)
                    ).addOnFailureListener(
                        MultiCallbackAdapter(scanner, 1)
                    )
                }
                // Reads detectionSpeed again instead of the local speed, so a change made during
                // processing decides whether the timeout is posted.
                if (scanner.detectionSpeed === DetectionSpeed.NORMAL) {
                    val mainLooper = Looper.getMainLooper()
                    Handler(
                        mainLooper
                    ).postDelayed(
                        TimeoutRunnable(scanner, 5),
                        scanner.detectionTimeout
                    )
                }
            }
        }
    }

    /**
     * Ignores kind. Passes whether the framework handled the key event, together with the target
     * callback, to the responder's static helper.
     */
    override fun onFrameworkResponse(isEventHandled: Boolean) {
        val callback = target as KeyboardManager.Responder.OnKeyEventHandledCallback
        KeyChannelResponder.a(callback, isEventHandled)
    }

    /**
     * Continuation chosen by kind: 10 uses the session reporting coordinator and 11 a
     * CountDownLatch target. Any other kind passes a task target with the completed task to the
     * remote config helper. Each branch returns its helper's result as the continuation's value.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            10 -> {
                val coordinator = target as SessionReportingCoordinator
                return SessionReportingCoordinator.b(
                    coordinator, task
                )
            }

            11 -> {
                val latch = target as CountDownLatch
                return Utils.b(
                    latch,
                    task
                )
            }

            else -> {
                val tasks = target as Task<*>
                return FirebaseRemoteConfig.e(tasks, task)
            }
        }
    }

    /**
     * Casts the fetch result to a ConfigContainer and returns the task produced by the fetch
     * handler's helper. A result of any other type fails at the cast.
     */
    override fun then(result: Any?): Task<Any?> {
        val response = target as ConfigFetchHandler.FetchResponse
        return ConfigFetchHandler.b(response, result as ConfigContainer) as Task<Any?>
    }

    /**
     * Passes the graph response to one of the gaming context dialogs chosen by kind: 24 for
     * choose, 25 for create, and any other kind for switch. The response may be null and is passed
     * on unchanged.
     */
    override fun onCompleted(response: GraphResponse?) {
        when (kind) {
            24 -> {
                val chooseDialog = target as ContextChooseDialog
                ContextChooseDialog.a(chooseDialog, response)
            }

            25 -> {
                val createDialog = target as ContextCreateDialog
                ContextCreateDialog.a(createDialog, response)
            }

            else -> {
                val switchDialog = target as ContextSwitchDialog
                ContextSwitchDialog.a(switchDialog, response)
            }
        }
    }

    /**
     * Ignores kind and forwards the login result, together with the target fragment, to the
     * fragment's static helper.
     */
    override fun onCompleted(result: LoginClient.Result) {
        val loginFragment = target as LoginFragment
        LoginFragment.h(loginFragment, result)
    }

    /**
     * Ignores kind and forwards the image response, together with the target view, to the view's
     * static helper.
     */
    override fun onCompleted(response: ImageResponse) {
        val view = target as ProfilePictureView
        ProfilePictureView.a(view, response)
    }

    /**
     * Notifies one player listener of a change held in target, with kind picking the listener
     * callback. Kind 9 differs: it reads the session player's current media metadata when the
     * notification runs, instead of using a captured value. Any kind outside 5 to 11 treats target
     * as a VideoSize.
     */
    override fun invoke(listener: Any?) {
        when (kind) {
            5 -> {
                val metadata = target as MediaMetadata
                val player = listener as PlayerListener
                player.onMediaMetadataChanged(metadata)
            }

            6 -> {
                val attributes = target as AudioAttributes
                val player = listener as PlayerListener
                player.onAudioAttributesChanged(attributes)
            }

            7 -> {
                val parameters = target as TrackSelectionParameters
                val player = listener as PlayerListener
                player.onTrackSelectionParametersChanged(parameters)
            }

            8 -> {
                val cueGroup = target as CueGroup
                val player = listener as PlayerListener
                player.onCues(cueGroup)
            }

            9 -> {
                val session = target as PlayerSession
                val player = listener as PlayerListener
                player.onMediaMetadataChanged(session.player.mediaMetadata)
            }

            10 -> {
                val metadata = target as Metadata
                val player = listener as PlayerListener
                player.onMetadata(metadata)
            }

            11 -> {
                val deviceInfo = target as DeviceInfo
                val player = listener as PlayerListener
                player.onDeviceInfoChanged(deviceInfo)
            }

            else -> {
                val videoSize = target as VideoSize
                val player = listener as PlayerListener
                player.onVideoSizeChanged(videoSize)
            }
        }
    }
}
