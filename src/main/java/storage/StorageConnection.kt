/*
 * Tracks only whether close has run. The flag can be set only inside this class and is never
 * cleared.
 */
package storage

class StorageConnection {
    var closed = false
        private set

    fun close() {
        closed = true
    }
}
