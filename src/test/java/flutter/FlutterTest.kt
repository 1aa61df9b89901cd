/*
 * Robolectric tests of MultiCallbackAdapter as Flutter plugin glue: method-channel calls, host API
 * messages and replies, task completions and result streams. Every outcome is recorded into got,
 * either by the shared result object or by the callbacks.
 */
package flutter

import android.Manifest.permission.*
import android.app.Activity
import android.media.AudioRecord
import android.os.Build
import android.os.Looper.getMainLooper
import app.callbacks.MultiCallbackAdapter as M
import audio.AudioStreamPlugin
import classify.ClassificationResult
import com.google.android.gms.tasks.Task
import io.flutter.embedding.android.KeyboardManager.Responder.OnKeyEventHandledCallback
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.*
import io.flutter.plugins.firebase.auth.GeneratedAndroidFirebaseAuth.*
import io.flutter.plugins.firebase.core.GeneratedAndroidFirebaseCore
import io.flutter.plugins.webviewflutter.GeneratedAndroidWebView.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import support.MediaPermissionHandler
import yolo.*

@RunWith(RobolectricTestRunner::class)
class FlutterTest {
    private val got = ArrayList<Any?>()
    // One object serves as both a method-channel result and a core result. Success values, errors,
    // and 0 for notImplemented all land in got in call order.
    private val result = object : MethodChannel.Result, GeneratedAndroidFirebaseCore.Result<Any?> {
        override fun success(result: Any?) { got.add(result) }
        override fun error(error: Throwable) { got.add(error) }
        override fun notImplemented() { got.add(0) }
    }

    // Sends a method call with no arguments to the adapter built from target and kind.
    private fun call(target: Any, kind: Int, method: String) =
        M(target, kind).onMethodCall(MethodCall(method), result)

    private fun ask(vararg p: String) {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val handler = MediaPermissionHandler(activity)
        val app = shadowOf(activity.application)
        // Only p[0] is granted at first, so the first request asks the activity for both
        // permissions with code 1001 and adds nothing to got.
        app.grantPermissions(p[0])
        call(handler, 0, "requestPermission")
        val request = shadowOf(activity).lastRequestedPermission
        assertArrayEquals(p, request.requestedPermissions)
        assertEquals(1001, request.requestCode)
        // Once p[1] is also granted, the second request answers true, and the unknown method x
        // answers notImplemented, recorded as 0.
        app.grantPermissions(p[1])
        call(handler, 0, "requestPermission")
        call(handler, 0, "x")
        assertEquals(listOf(true, 0), got)
        // No result is expected to be left waiting afterwards.
        assertNull(handler.pendingResult)
    }

    @Test
    fun media() = ask(READ_MEDIA_VIDEO, READ_MEDIA_IMAGES)

    /** Below API 33, on SDK 35's framework (the one that runs on Arm and x86 alike). */
    @Test
    fun storage() {
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 32)
        try {
            ask(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
        } finally {
            // Restored in finally even if ask fails, because the static field outlives this test.
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
        }
    }

    @Test
    fun sampleRate() {
        val plugin = AudioStreamPlugin(AudioRecord(1, 16000, 16, 2, 4096))
        // getSampleRate answers the recorder's 16000 rate, and an unknown method answers
        // notImplemented.
        call(plugin, 1, "getSampleRate")
        call(plugin, 1, "x")
        assertEquals(listOf(16000, 0), got)
    }

    @Test
    fun coreTask() {
        val e = Exception()
        // Selector 1 forwards a successful task's null result through success and a failed task's
        // exception through error.
        M(result, 1).onComplete(Task<Any?>().apply { setResult(null) })
        M(result, 1).onComplete(Task<Any?>().apply { setException(e) })
        assertEquals(listOf(null, e), got)
    }

    @Test
    fun hostApis() {
        // Each message is a list of arguments, and whatever reply the API callback produces is
        // recorded in got.
        fun send(api: Any, kind: Int, vararg args: Any?) = M(api, kind).onMessage(listOf(*args)) { got.add(it) }
        send(GenerateInterfaces { }, 21, "i")
        // The resolver's return value, id joined to the argument, comes back as the one-element
        // list [r7]. The other APIs return nothing and reply [null].
        send(MultiFactoResolverHostApi { id, a -> "$id$a" }, 22, "r", 7)
        send(CustomViewCallbackHostApi { }, 24, 3)
        send(DownloadListenerHostApi { }, 26, 4)
        send(GeolocationPermissionsCallbackHostApi { _, _, _, _ -> }, 9, 5, "o", true, false)
        val none = listOf(null)
        assertEquals(listOf(none, listOf("r7"), none, none, none), got)
    }

    @Test
    fun flutterApiReplies() {
        // Each Reply lambda records its own marker, so the list shows each reply ran once, in
        // order.
        M(CustomViewCallbackFlutterApi.Reply<Void?> { got.add(23) }, 23).reply(null)
        M(DownloadListenerFlutterApi.Reply<Void?> { got.add(25) }, 25).reply(null)
        M(FileChooserParamsFlutterApi.Reply<Void?> { got.add(27) }, 27).reply(null)
        M(GeolocationPermissionsCallbackFlutterApi.Reply<Void?> { got.add(0) }, 0).reply(null)
        assertEquals(listOf(23, 25, 27, 0), got)
    }

    @Test
    fun classifications() {
        val stream = ResultStreamHandler().apply { eventSink = { got.add(it) } }
        // Each result is expected to become a map of confidence, index and label, posted to the
        // main looper; idle delivers it.
        M(ClassifierBridge(stream), 0).onResult(listOf(ClassificationResult(0.9f, 2, "cat")))
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf(listOf(mapOf("confidence" to 0.9f, "index" to 2, "label" to "cat"))), got)
    }

    @Test
    fun timesAndRates() {
        val time = InferenceTimeStreamHandler()
        val fps = FpsRateStreamHandler()
        // The first send runs before any sink is attached and is dropped. Only the second pair
        // reaches got, with the Float values arriving as Doubles.
        val send = { M(time, 16).onResult(12.5f); M(fps, 0).onResult(30f) }
        send()
        time.eventSink = { got.add(it) }
        fps.eventSink = time.eventSink
        send()
        shadowOf(getMainLooper()).idle()
        assertEquals(listOf(12.5, 30.0), got)
    }

    @Test
    fun adaptyActivity() {
        val binding = object : ActivityPluginBinding { override val activity = Activity() }
        // invoke is expected to return the binding's activity.
        assertSame(binding.activity, M(binding, 0).invoke())
    }

    @Test
    fun keyResponse() {
        // The handled flag is passed to the callback unchanged.
        M(OnKeyEventHandledCallback { got.add(it) }, 0).onFrameworkResponse(true)
        assertEquals(listOf(true), got)
    }
}
