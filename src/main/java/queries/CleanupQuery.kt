/*
 * A store function that removes old events by timestamp.
 */
package queries

import android.database.sqlite.SQLiteDatabase
import persistence.SqliteEventStore
import persistence.StoreFunction

/** Kind 2: deletes the events stored before [cutoffMs] and returns their count. */
class CleanupQuery(val store: SqliteEventStore, val cutoffMs: Long, val kind: Int) : StoreFunction<SQLiteDatabase, Int> {
    /**
     * The comparison is strict, so an event stamped exactly at cutoffMs is kept. The cutoff is
     * bound as a string argument.
     */
    override fun apply(value: SQLiteDatabase) = value.delete("events", "timestamp_ms < ?", arrayOf(cutoffMs.toString()))
}
