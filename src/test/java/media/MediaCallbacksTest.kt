/*
 * Checks media callbacks reached through MultiCallbackAdapter, which is built from a target object
 * and an integer and then driven through one callback method. The tests cover error delivery,
 * queuing and encoding of timed cues, codec scores against a track format, track infos per group,
 * time-to-sample conversion with clamping, and forwarding of player changes to a listener. Each
 * test builds its own objects, so the tests share no state.
 */
package media

import app.callbacks.MultiCallbackAdapter
import codec.CodecInfo
import collect.ReadOnlyLists
import cues.Cue
import cues.CueGroup
import events.ErrorDispatcher
import extractor.StreamMetadata
import java.io.DataInputStream
import java.lang.reflect.Proxy
import org.junit.Assert.*
import org.junit.Test
import player.PlayerImpl
import player.PlayerSession
import subtitle.*
import trackselection.*

class MediaCallbacksTest {
    @Test
    fun errorReachesDispatcher() {
        val error = IllegalStateException()
        var got: Exception? = null
        MultiCallbackAdapter(error, 14).accept(ErrorDispatcher { got = it })
        assertSame(error, got)
    }

    @Test
    fun cuesAreQueuedAndWrittenFromStartTime() {
        val out = mutableListOf<EncodedCueSample>()
        val writer = CueSampleWriter(out, 5_000_000)
        val times = listOf(4_000_000L, 5_000_000L, 6_000_000L)
        // Each call makes a fresh adapter around the same writer, so the queue lives in the
        // writer. The second cue text carries the time, so the decoded sample can be matched to
        // it.
        times.forEach { MultiCallbackAdapter(writer, 20).accept(TimedCues(listOf(Cue("a"), Cue("b$it")), it, 700)) }
        // Every sample is queued, but only those at or after the writer's 5 000 000 start reach
        // out. That leaves 5 000 000 and 6 000 000, and holds 4 000 000 back.
        assertEquals(times, writer.pendingSamples.map { it.timeUs })
        assertEquals(times.drop(1), out.map { it.timeUs })
        // out[1] is the 6 000 000 sample. Its payload is expected to be a long (the third
        // TimedCues argument), a count, and one modified-UTF string per cue, with nothing after.
        val data = DataInputStream(out[1].data.inputStream())
        assertEquals(700L, data.readLong())
        assertEquals(listOf("a", "b6000000"), List(data.readInt()) { data.readUTF() })
        assertEquals(-1, data.read())
        out.clear()
        // With no start time given, even an empty cue list at time 1 is expected to be written at
        // once.
        MultiCallbackAdapter(CueSampleWriter(out), 20).accept(TimedCues(listOf(), 1, 1))
        assertEquals(1, out.size)
    }

    @Test
    fun timedCuesAreCollectedInOrder() {
        val builder = ReadOnlyLists.builder<Any?>()
        val cues = List(2) { TimedCues(listOf(), 1, 1) }
        // A new adapter per item appends to the shared builder, and the list comparison checks
        // both order and count.
        cues.forEach { MultiCallbackAdapter(builder, 0).accept(it) }
        assertEquals(cues, builder.build())
    }

    @Test
    fun codecScore() {
        val joc = TrackFormat("audio/eac3-joc")
        val aac = TrackFormat("audio/mp4a-latm")
        fun score(f: TrackFormat, mime: String, vararg supported: TrackFormat) =
            MultiCallbackAdapter(f, 0).getScore(CodecInfo(mime, supported.toSet()))
        // A JOC track scores 1 on a codec typed as JOC or as plain E-AC-3 if that codec lists the
        // format. It scores 0 if the codec doesn't list it, and an AAC track scores 0 on E-AC-3
        // even when listed.
        assertEquals(1, score(joc, "audio/eac3-joc", joc))
        assertEquals(1, score(joc, "audio/eac3", joc))
        assertEquals(0, score(joc, "audio/eac3", aac))
        assertEquals(0, score(aac, "audio/eac3", aac))
    }

    @Test
    fun oneTrackInfoPerGroup() {
        val adapter = MultiCallbackAdapter(DefaultTrackSelector(), 0)
        // Two groups with supports 4 and 3 give one info each, in order, carrying the group index
        // and its support value. Zero groups give an empty list.
        val infos = adapter.createTrackInfos(2, TrackGroupInfo(listOf(), listOf()), intArrayOf(4, 3))
        assertEquals(listOf(0 to 4, 1 to 3), infos.map { (it as SafeExoTrackSelectionGroup2).groupIndex to it.supportMode })
        assertTrue(adapter.createTrackInfos(0, TrackGroupInfo(), intArrayOf()).isEmpty())
    }

    @Test
    fun timeToSampleIndexIsClamped() {
        val converter = MultiCallbackAdapter(StreamMetadata(44_100, 1_000_000), 0)
        // Expected: 2 500 000 µs × 44 100 / 1 000 000 = 110 250. A negative time clamps to 0, and
        // a limit of 100 000 clamps the same time to 99 999, one below it.
        assertEquals(110_250L, converter.toTargetTime(2_500_000))
        assertEquals(0L, converter.toTargetTime(-1))
        assertEquals(99_999L, MultiCallbackAdapter(StreamMetadata(44_100, 100_000), 0).toTargetTime(2_500_000))
    }

    @Test
    fun playerChangesReachListener() {
        val got = mutableListOf<Any>()
        // The proxy records the first argument of every listener call, whatever the method.
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(PlayerListener::class.java)) { _, _, args ->
            got.add(args[0])
        } as PlayerListener
        val player = PlayerImpl(MediaMetadata())
        val session = PlayerSession(player)
        val changes = listOf(MediaMetadata(), AudioAttributes(), TrackSelectionParameters(), CueGroup(listOf()),
            session, Metadata(), DeviceInfo(), VideoSize())
        // Set after the session exists, so the session's entry is expected to deliver this player
        // metadata rather than the session object.
        player.mediaMetadata = MediaMetadata()
        // Integers 5 to 12 pair with the eight changes in list order. Each adapter is expected to
        // make exactly one listener call.
        changes.forEachIndexed { i, change -> MultiCallbackAdapter(change, i + 5).invoke(listener) }
        assertEquals(changes.map { if (it === session) player.mediaMetadata else it }, got)
    }
}
