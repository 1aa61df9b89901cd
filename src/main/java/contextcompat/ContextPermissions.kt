/*
 * Checks a permission for the calling process's own pid and uid through Context.checkPermission.
 */
package contextcompat

import android.content.Context
import android.os.Process

/** GRANTED or DENIED for this process. */
object ContextPermissions {
    fun checkSelfPermission(context: Context, permission: String): Int =
        context.checkPermission(permission, Process.myPid(), Process.myUid())
}
