// Stand-in for androidx.concurrent (outside code): a completer completes its future.
package androidx.concurrent.futures

import java.util.concurrent.CompletableFuture

class CallbackToFutureAdapter {
    interface Resolver<T> {
        fun attachCompleter(completer: Completer<T>): Any?
    }

    class Completer<T> {
        val future = CompletableFuture<T>()

        fun set(value: T) = future.complete(value)
    }
}
