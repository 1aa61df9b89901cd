/*
 * Counts trySend calls; the Unit element carries nothing.
 */
package channels

/** Counts the signals sent to it. */
class SignalChannel {
    var signals = 0
        private set

    fun trySend(element: Unit) {
        signals++
    }
}
