/*
 * Reads every backend name in transport_contexts into a list of TransportContext.
 */
package support

import android.database.sqlite.SQLiteDatabase
import persistence.StoreFunction
import runtime.TransportContext

/** Kind 6: reads every stored transport context. */
class QueryFunction(val kind: Int) : StoreFunction<SQLiteDatabase, List<TransportContext>> {
    /**
     * use closes the cursor after the loop. An empty table yields an empty list, and with no ORDER
     * BY the row order is whatever SQLite returns.
     */
    override fun apply(value: SQLiteDatabase) = value.rawQuery("SELECT backend_name FROM transport_contexts", null).use {
        val contexts = ArrayList<TransportContext>()
        while (it.moveToNext()) contexts.add(TransportContext(it.getString(0)))
        contexts
    }
}
