/*
 * Folds cursor rows into ClientMetrics. Rows are grouped by their first column in the supplied
 * map, then each group becomes one LogSourceMetrics appended to the supplied list.
 */
package persistence

import android.database.Cursor
import metrics.ClientMetrics
import metrics.LogEventDropped
import metrics.LogSourceMetrics
import util.SizedList

/** Groups rows (log_source, reason, events_dropped_count) per log source into ClientMetrics. */
@Suppress("UNCHECKED_CAST")
class ClientMetricsReader(val store: SqliteEventStore, val map: MutableMap<Any?, Any?>, val list: SizedList) :
    StoreFunction<Cursor, ClientMetrics> {
    override fun apply(value: Cursor): ClientMetrics {
        // Columns are read by position: 0 is the source, 1 the reason, 2 the dropped count. An
        // empty cursor adds nothing to the map.
        while (value.moveToNext()) {
            (map.getOrPut(value.getString(0)) { ArrayList<LogEventDropped>() } as MutableList<LogEventDropped>)
                .add(LogEventDropped(value.getInt(1), value.getLong(2)))
        }
        // This runs only after the cursor is exhausted, so each source's list is complete. Sources
        // follow the map's iteration order, and any items the list already held stay in front of
        // them.
        map.forEach { (source, dropped) -> list.add(LogSourceMetrics(source as String, dropped as List<LogEventDropped>)) }
        return ClientMetrics(list as List<LogSourceMetrics>)
    }
}
