/*
 * Small media helpers: callback interfaces and value clamping.
 */
package mediautil

interface Consumer<T> {
    fun accept(value: T)
}

interface ListenerEvent<T> {
    fun invoke(listener: T)
}

object MediaUtil {
    /** Clamps [value] to [min]..[max]; [min] wins when the bounds cross. */
    fun constrainValue(value: Long, min: Long, max: Long): Long = maxOf(min, minOf(value, max))
}
