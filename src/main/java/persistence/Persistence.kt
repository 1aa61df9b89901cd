/*
 * SQLite-backed event storage. The store creates its four tables when it is built, runs
 * StoreFunction work inside one transaction, and closes cursors around functions that read them.
 * StoreTask is one such function; it empties the dropped-event table.
 */
package persistence

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import time.Clock

interface StoreFunction<T, R> {
    fun apply(value: T): R
}

interface EventStore

data class MetadataEntry(val key: String, val value: String)

class EventStoreConfig(val maxAgeMs: Long)

/** Event store over [database]; creates its tables when missing. */
class SqliteEventStore(private val database: SQLiteDatabase, val clock: Clock, val config: EventStoreConfig) :
    EventStore {
    /**
     * This runs on every construction. IF NOT EXISTS makes it a no-op for tables that already
     * exist, so stored rows survive. log_event_dropped holds at most one row per (log_source,
     * reason) pair.
     */
    init {
        listOf(
            "events(_id INTEGER PRIMARY KEY, context_id INTEGER, timestamp_ms INTEGER NOT NULL)",
            "event_metadata(event_id INTEGER NOT NULL, name TEXT NOT NULL, value TEXT NOT NULL)",
            "transport_contexts(_id INTEGER PRIMARY KEY, backend_name TEXT NOT NULL UNIQUE)",
            "log_event_dropped(log_source TEXT NOT NULL, reason INTEGER NOT NULL, " +
                "events_dropped_count INTEGER NOT NULL, PRIMARY KEY(log_source, reason))"
        ).forEach { database.execSQL("CREATE TABLE IF NOT EXISTS $it") }
    }

    fun getDb() = database

    /** Runs [function] in one transaction, committed only if it returns. */
    fun <T> inTransaction(function: StoreFunction<SQLiteDatabase, T>): T {
        database.beginTransaction()
        try {
            // If apply throws, setTransactionSuccessful is skipped and endTransaction in finally
            // rolls the work back before the exception propagates.
            val result = function.apply(database)
            database.setTransactionSuccessful()
            return result
        } finally {
            database.endTransaction()
        }
    }

    companion object {
        /**
         * use closes the cursor whether apply returns or throws, so the result must not depend on
         * reading the cursor later.
         */
        fun <T> tryWithCursor(cursor: Cursor, function: StoreFunction<Cursor, T>): T = cursor.use { function.apply(it) }
    }
}

/** Kind 0: clears the dropped-event counts. */
class StoreTask(val store: SqliteEventStore, val kind: Int) : StoreFunction<SQLiteDatabase, Int> {
    /**
     * The where clause is null, so every row is deleted; the return value is the number of rows
     * removed.
     */
    override fun apply(value: SQLiteDatabase) = value.delete("log_event_dropped", null, null)
}
