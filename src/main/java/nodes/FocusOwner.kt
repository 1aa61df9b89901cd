/*
 * Routes key events to the focused handler and returns its Boolean answer.
 */
package nodes

import input.KeyEvent

/** Sends key events to the focused node's handler. */
class FocusOwner(private val focused: (KeyEvent) -> Boolean) {
    fun dispatchKeyEvent(e: KeyEvent) = focused(e)
}
