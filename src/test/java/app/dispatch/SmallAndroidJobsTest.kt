/*
 * Robolectric tests of LambdaDispatcher with Android types: selector 4 cancels a
 * CancellationSignal only when given an error, and selector 12 sends a progress value through the
 * channel's handler.
 */
package app.dispatch

import android.os.*
import java.io.IOException
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import progress.ProgressChannel

private fun call(c: Any?, s: Int, a: Any?) = LambdaDispatcher(c, s).invoke(a)

@RunWith(RobolectricTestRunner::class)
class SmallAndroidJobsTest {
    @Test fun errorCancels() {
        val kept = CancellationSignal()
        val cancelled = CancellationSignal()
        // A null argument is expected to leave the signal untouched.
        call(kept, 4, null)
        call(cancelled, 4, IOException())
        assertFalse(kept.isCanceled)
        assertTrue(cancelled.isCanceled)
    }

    @Test fun progressPosted() {
        val got = mutableListOf<Double>()
        call(ProgressChannel(Handler(Looper.getMainLooper())) { got += it }, 12, 3)
        // The value is posted to the main looper and arrives only after idle runs the queue. The
        // Int 3 comes back as the Double 3.0.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(3.0), got)
    }
}
