/*
 * Parts of a file-backed store: StoreUpdates keeps every failure sent to it in arrival order, and
 * FileDataStore pairs those updates with a lazily opened connection.
 */
package store

import lazyinit.SynchronizedLazy

/** A failure event carrying its error. */
class StoreFailed(val error: Throwable)

/** Records the events sent to it. */
class StoreUpdates {
    val sent = mutableListOf<StoreFailed>()
    fun send(e: StoreFailed) {
        sent += e
    }
}

/** A store whose storage connection is opened on first use. */
class FileDataStore(val updates: StoreUpdates, val connection: SynchronizedLazy)
