// Stand-in for the YOLO plugin's predictor (outside code).
package com.ultralytics.ultralytics_yolo.predict

class Predictor {
    fun interface FloatResultCallback {
        fun onResult(value: Float)
    }
}
