// Stand-in for the YOLO plugin's classifier (outside code).
package com.ultralytics.ultralytics_yolo.predict.classify

class Classifier {
    fun interface ClassificationResultCallback {
        fun onResult(classifications: List<*>?)
    }
}
