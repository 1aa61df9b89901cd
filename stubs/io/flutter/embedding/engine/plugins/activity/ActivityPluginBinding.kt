// Stand-in for the Flutter engine's plugin binding (outside code).
package io.flutter.embedding.engine.plugins.activity

import android.app.Activity

/**
 * Flutter's binding also registers result listeners; only the activity is kept here.
 */
interface ActivityPluginBinding {
    val activity: Activity
}
