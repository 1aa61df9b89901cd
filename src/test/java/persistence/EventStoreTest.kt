/*
 * Runs SqliteEventStore operations through MultiCallbackAdapter against an in-memory SQLite
 * database under Robolectric. Tables are seeded with raw SQL and the results checked. JUnit makes
 * a new instance per test, so each test gets a fresh store whose clock reads 10 000 ms and whose
 * config holds 3 000 ms.
 */
package persistence

import android.app.job.JobScheduler
import android.content.ComponentName
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import app.callbacks.MultiCallbackAdapter
import metrics.*
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import scheduling.*

@RunWith(RobolectricTestRunner::class)
class EventStoreTest {
    private val store = SqliteEventStore(SQLiteDatabase.create(null), { 10_000L }, EventStoreConfig(3_000L))
    private val db = store.getDb()

    // Integer 2 yields the dropped-event metrics read from the store.
    private fun dropped() = (MultiCallbackAdapter(store, 2).execute() as ClientMetrics).logSourceMetrics

    @Test
    fun readsAndClearsDroppedCounts() {
        // Three rows: two for source a and one for b, each turning into a LogEventDropped of its
        // last two values.
        db.execSQL("INSERT INTO log_event_dropped VALUES (?,?,?),(?,?,?),(?,?,?)", arrayOf("a", 1, 5, "a", 2, 7, "b", 1, 3))
        val a = LogSourceMetrics("a", listOf(LogEventDropped(1, 5), LogEventDropped(2, 7)))
        assertEquals(setOf(a, LogSourceMetrics("b", listOf(LogEventDropped(1, 3)))), dropped().toSet())
        // Clearing goes through SafeExoHelperThreadUtil over the same store, after which the same
        // read finds nothing.
        MultiCallbackAdapter(SafeExoHelperThreadUtil(store), 1).execute()
        assertTrue(dropped().isEmpty())
    }

    @Test
    fun deletesEventsOlderThanMaxAge() {
        db.execSQL("INSERT INTO events(timestamp_ms) VALUES (?),(?),(?),(?)", arrayOf(5000, 6999, 7000, 9000))
        // Now 10 000 minus 3 000 gives a 7 000 cutoff. 5000 and 6999 are deleted (count 2), while
        // 7000 survives as the new minimum, so the cutoff itself is kept.
        assertEquals(2, MultiCallbackAdapter(store, 3).execute())
        assertEquals(7000L, DatabaseUtils.longForQuery(db, "SELECT MIN(timestamp_ms) FROM events", null))
    }

    @Test
    fun schedulesEveryStoredContext() {
        val app = RuntimeEnvironment.getApplication()
        db.execSQL("INSERT INTO transport_contexts(backend_name) VALUES (?),(?)", arrayOf("cct", "log"))
        // One job is expected per stored backend, each with attempt number 1.
        MultiCallbackAdapter(WorkInitializer(store, JobInfoScheduler(app, ComponentName(app, "Up"))), 4).execute()
        val extras = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.map { it.extras }
        assertEquals(setOf("cct", "log"), extras.map { it.getString("backendName") }.toSet())
        assertEquals(listOf(1, 1), extras.map { it.getInt("attemptNumber") })
    }

    @Test
    fun groupsMetadataRowsByEvent() {
        db.execSQL("INSERT INTO event_metadata VALUES (?,?,?),(?,?,?),(?,?,?)", arrayOf(1, "k", "v", 2, "k", "x", 1, "j", "w"))
        val map = HashMap<Long, MutableSet<MetadataEntry>>()
        // Rows are grouped by event id, so event 1 collects two entries into one set.
        MultiCallbackAdapter(map, 7).apply(db.rawQuery("SELECT event_id, name, value FROM event_metadata", null))
        val one = setOf(MetadataEntry("k", "v"), MetadataEntry("j", "w"))
        assertEquals(mapOf(1L to one, 2L to setOf(MetadataEntry("k", "x"))), map)
    }
}
