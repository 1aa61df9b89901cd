// Stand-in for the Adapty Flutter plugin (outside code).
package com.adapty.flutter

import android.app.Activity
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding

object AdaptyFlutterPlugin {
    fun b(binding: ActivityPluginBinding): Activity? = binding.activity
}
