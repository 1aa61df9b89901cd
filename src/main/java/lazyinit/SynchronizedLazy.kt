/*
 * Lazy value holder whose first read runs the initializer under the object's monitor; later reads
 * return the cached result, even when it is null.
 */
package lazyinit

/** Marks a lazy slot whose value has not been computed yet. */
object Uninitialized {
    /**
     * A distinct sentinel lets null be cached as a real value.
     */
    val VALUE: Any = this
}

/** Computes its value once, under a lock, on the first read of [value]. */
class SynchronizedLazy(initializer: () -> Any?) {
    private var initializer: (() -> Any?)? = initializer

    /** The raw slot: [Uninitialized.VALUE] until the value is computed. */
    @Volatile
    var storedValue: Any? = Uninitialized.VALUE
        private set

    val value: Any?
        get() = synchronized(this) {
            if (storedValue === Uninitialized.VALUE) {
                storedValue = initializer!!.invoke()
                // Runs only after the initializer succeeds, so if it throws, the slot stays
                // uninitialized and the next read retries; clearing it releases the captured
                // objects.
                initializer = null
            }
            storedValue
        }
}
