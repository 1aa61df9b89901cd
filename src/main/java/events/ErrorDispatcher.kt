/*
 * Forwards each error to the single handler given at construction.
 */
package events

/** Hands errors on to its [handler]. */
class ErrorDispatcher(private val handler: (Exception) -> Unit) {
    fun dispatchError(error: Exception) = handler(error)
}
