/*
 * A single-method unit of work whose value is returned by execute.
 */
package synchronization

/** A unit of work run under the store's lock or transaction. */
interface CriticalSection<T> {
    fun execute(): T
}
