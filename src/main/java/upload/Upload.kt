/*
 * UploadController owns one status holder. Its text starts as null and can change only through
 * update.
 */
package upload

/** Holds the latest status text. */
class UploadStatus {
    var text: String? = null
        private set

    fun update(text: String) {
        this.text = text
    }
}

class UploadController {
    val status = UploadStatus()
}
