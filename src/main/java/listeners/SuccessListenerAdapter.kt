/*
 * Passes a task's success result to a barcode handler; a result that is not a List throws
 * ClassCastException at the cast.
 */
package listeners

import com.google.android.gms.tasks.OnSuccessListener
import scan.BarcodeResultHandler

class SuccessListenerAdapter(kind: Int, val handler: BarcodeResultHandler) : OnSuccessListener<Any?> {
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(result: Any?) = handler.handle(result as List<String>)
}
