/*
 * Holds the activity used for media permission requests and the Flutter result to answer once a
 * request finishes.
 */
package support

import android.app.Activity
import io.flutter.plugin.common.MethodChannel

/** Media permission requests; [pendingResult] awaits the answer. */
class MediaPermissionHandler(val activity: Activity) {
    var pendingResult: MethodChannel.Result? = null
}
