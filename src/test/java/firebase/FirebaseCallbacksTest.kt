/*
 * Plain JUnit tests of MultiCallbackAdapter standing in for callback interfaces of several
 * libraries. Each test wraps a target with a selector, invokes the callback, and asserts that the
 * value reached the target unchanged or produced the expected result.
 */
package firebase

import activityresult.ActivityResult
import app.callbacks.MultiCallbackAdapter
import com.facebook.GraphResponse
import com.facebook.gamingservices.*
import com.facebook.internal.ImageResponse
import com.facebook.login.*
import com.facebook.login.widget.ProfilePictureView
import com.google.android.gms.tasks.Task
import com.google.firebase.crashlytics.internal.*
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.internal.*
import com.google.firebase.sessions.*
import java.util.concurrent.CountDownLatch
import org.junit.Assert.*
import org.junit.Test

class FirebaseCallbacksTest {
    /**
     * Builds a Task that has already completed with value, for the then continuations below.
     */
    private fun done(value: Any?) = Task<Any?>().apply { setResult(value) }

    @Test fun activityResult() {
        var got: ActivityResult? = null
        val result = ActivityResult(-1, null)
        MultiCallbackAdapter({ r: ActivityResult -> got = r }, 0).onActivityResult(result)
        assertSame(result, got)
    }

    @Test fun deferredProviders() {
        val native = Any()
        val proxy = CrashlyticsNativeComponentDeferredProxy()
        // With selector 8, the deferred proxy is expected to take the component returned by the
        // provider passed to handle.
        MultiCallbackAdapter(proxy, 8).handle { native }
        assertSame(native, proxy.component)
        val config = FirebaseRemoteConfig()
        val listener = object : CrashlyticsRemoteConfigListener {}
        // The listener is expected to be registered as a subscriber of the config the provider
        // returns.
        MultiCallbackAdapter(listener, 0).handle { config }
        assertEquals(listOf(listener), config.subscribers)
    }

    @Test fun sessionEventJson() {
        // Selector 1 turns the session event into JSON bytes with its fields in the order shown.
        val bytes = MultiCallbackAdapter(EventGDTLogger(), 1).apply(SessionEvent("start", "s1", 42))
        assertEquals("""{"eventType":"start","sessionId":"s1","timestampUs":42}""", String(bytes as ByteArray))
    }

    @Test fun taskContinuations() {
        val reports = SessionReportingCoordinator()
        // Selector 10 answers true and records the report for a successful task, and false for a
        // failed one, so only r1 is recorded.
        assertEquals(true, MultiCallbackAdapter(reports, 10).then(done("r1")))
        val failed = Task<Any?>().apply { setException(Exception()) }
        assertEquals(false, MultiCallbackAdapter(reports, 10).then(failed))
        assertEquals(listOf("r1"), reports.sent)
        val latch = CountDownLatch(1)
        // Selector 11 counts the latch down once, even though the task's result is null.
        MultiCallbackAdapter(latch, 11).then(done(null))
        assertEquals(0L, latch.count)
        // Selector 12 compares the wrapped task's result with the given task's: it answers true
        // when they differ and false when they are equal.
        assertEquals(true, MultiCallbackAdapter(done("new"), 12).then(done("old")))
        assertEquals(false, MultiCallbackAdapter(done("same"), 12).then(done("same")))
    }

    @Test fun fetchResponse() {
        val r = ConfigFetchHandler.FetchResponse()
        // then is expected to return a task whose result is the wrapped FetchResponse itself.
        assertSame(r, MultiCallbackAdapter(r, 0).then(ConfigContainer()).result)
    }

    @Test fun gamingDialogs() {
        val r = List(3) { GraphResponse() }
        val got = ArrayList<Any?>()
        // Selectors 24 to 26 each pass their GraphResponse to the dialog's callback, so the
        // responses arrive in order.
        MultiCallbackAdapter(ContextChooseDialog { got += it }, 24).onCompleted(r[0])
        MultiCallbackAdapter(ContextCreateDialog { got += it }, 25).onCompleted(r[1])
        MultiCallbackAdapter(ContextSwitchDialog { got += it }, 26).onCompleted(r[2])
        assertEquals(r, got)
    }

    @Test fun loginResult() {
        val fragment = LoginFragment()
        val result = LoginClient.Result()
        // The login result is expected to be stored on the fragment as the same object.
        MultiCallbackAdapter(fragment, 0).onCompleted(result)
        assertSame(result, fragment.result)
    }

    @Test fun profileImage() {
        val view = ProfilePictureView()
        val response = ImageResponse()
        MultiCallbackAdapter(view, 0).onCompleted(response)
        assertSame(response, view.imageResponse)
    }
}
