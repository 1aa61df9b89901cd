/*
 * Passes the permissions and request code straight to the activity, whose later answer carries the
 * same code.
 */
package activitycompat

import android.app.Activity

/** Asks the activity for permissions; it answers later through its callback. */
object ActivityPermissions {
    fun requestPermissions(activity: Activity, permissions: Array<String>, requestCode: Int) =
        activity.requestPermissions(permissions, requestCode)
}
