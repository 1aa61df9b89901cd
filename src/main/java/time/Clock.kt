/*
 * Clock is a fun interface, so a lambda returning milliseconds can stand in for it. WallTimeClock
 * reads the system clock.
 */
package time

/** A source of the current time in ms. */
fun interface Clock {
    fun getTime(): Long
}

/** Wall-clock time. */
class WallTimeClock : Clock {
    override fun getTime() = System.currentTimeMillis()
}
