/*
 * Returns its argument unchanged before it is destructured.
 */
package casts

object Casts {
    /** Accepts the value that is about to be destructured; any value passes. */
    fun requireType(value: Any?): Any? = value
}
