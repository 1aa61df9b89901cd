/*
 * Plain JUnit tests that pin, selector by selector, what LambdaDispatcher does with a target and
 * one argument. Each test builds the target, dispatches through call, and asserts the visible
 * effect on that target.
 */
package app.dispatch

import buffers.ItemBuffer
import canvas.Canvas
import channels.SignalChannel
import draw.*
import effects.HostEffect
import fonts.*
import futures.CancellableFuture
import input.KeyEvent
import java.io.IOException
import lazyinit.SynchronizedLazy
import nodes.FocusOwner
import org.junit.Assert.*
import org.junit.Test
import semantics.*
import state.EffectScope
import storage.StorageConnection
import store.*
import upload.UploadController

/**
 * Dispatches once: the target and selector choose the behaviour, and a is the single argument.
 */
private fun call(c: Any?, s: Int, a: Any?) = LambdaDispatcher(c, s).invoke(a)

class SmallJobsTest {
    @Test fun hostEffect() {
        val host = ViewHost()
        val e = call(host, 0, EffectScope()) as HostEffect
        assertSame(host, e.host)
        assertEquals(5, e.kind)
    }

    @Test fun signalsOnlyOnFlip() {
        // FrameSignal.requested is shared static state, so it is reset first. Only the call that
        // flips it from false emits a signal, which gives one signal for two calls.
        FrameSignal.requested.set(false)
        val ch = SignalChannel()
        call(ch, 1, null)
        call(ch, 1, null)
        assertEquals(1, ch.signals)
    }

    @Test fun draw() {
        val canvas = Canvas()
        val drawn = mutableListOf<Any?>()
        val scope = DrawScope(DrawContext(canvas, "layer"))
        call(GraphicsLayer { c, l -> drawn.addAll(listOf(c, l)) }, 2, scope)
        // A layer with no draw block draws nothing, so the first two calls add only canvas and
        // "layer".
        call(GraphicsLayer(null), 2, scope)
        // Selector 3 calls the lambda with the canvas and a null layer, which supplies the last
        // two entries.
        call({ c: Canvas, l: Any? -> drawn.addAll(listOf(c, l)) }, 3, canvas)
        assertEquals(listOf(canvas, "layer", canvas, null), drawn)
    }

    @Test fun semantics() {
        val r = SemanticsReceiver()
        call(SemanticsValue("title"), 5, r)
        assertEquals("title", r.value)
    }

    @Test fun fontWithoutFamily() {
        // The resolver's own family, sans, replaces the requested serif, while weight 700 and
        // style 1 are kept.
        val t = call(FontResolver("sans"), 6, FontRequest("serif", 700, 1, 0, "k"))
        assertEquals(Typeface("sans", 700, 1), t)
    }

    @Test fun keyEvent() {
        val event = KeyEvent()
        var got: KeyEvent? = null
        call(FocusOwner { got = it; true }, 7, event)
        assertSame(event, got)
    }

    @Test fun futureCancelled() {
        val f = CancellableFuture()
        call(f, 8, null)
        assertTrue(f.isCancelled)
    }

    @Test fun failureAndClose() {
        val conn = StorageConnection()
        val store = FileDataStore(StoreUpdates(), SynchronizedLazy { conn })
        val error = IOException()
        call(store, 9, error)
        assertSame(error, store.updates.sent.single().error)
        // A non-null error is sent as one failure and does not close the connection, which has not
        // been opened yet.
        assertFalse(conn.closed)
        // Forces the lazy connection open so the next call has something to close.
        store.connection.value
        // A null argument closes the connection and sends no failure, so the count stays at 1.
        call(store, 9, null)
        assertEquals(1, store.updates.sent.size)
        assertTrue(conn.closed)
    }

    @Test(expected = NullPointerException::class)
    fun throwsByDesign() {
        // A null target with selector 10 is expected to throw NullPointerException.
        call(null, 10, null)
    }

    @Test fun uploadStatus() {
        val c = UploadController()
        call(c, 11, true)
        assertEquals("#!upload", c.status.text)
        call(c, 11, false)
        assertEquals("#!maxRetryAttemptReached", c.status.text)
    }

    @Test fun buffer() {
        val b = ItemBuffer()
        call(b, 27, "x")
        assertEquals(listOf("x"), b)
    }
}
