/*
 * Key event type passed to focus handling; it carries no data.
 */
package input

class KeyEvent
