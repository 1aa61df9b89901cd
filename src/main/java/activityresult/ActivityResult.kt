/*
 * Holds what an activity returned, its result code and optional data, and declares a generic
 * callback for such results.
 */
package activityresult

import android.content.Intent

/** An activity's result: its result code and the data it returned. */
class ActivityResult(val resultCode: Int, val data: Intent?)

interface ActivityResultCallback<T> {
    fun onActivityResult(result: T)
}
