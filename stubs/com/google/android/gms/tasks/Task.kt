// Stand-in for Play services' tasks (outside code): a minimal task that completes once, with a
// result or an exception, and runs its listeners then (or at once when it has already completed).
package com.google.android.gms.tasks

fun interface OnSuccessListener<in TResult> {
    fun onSuccess(result: TResult)
}

fun interface OnFailureListener {
    fun onFailure(e: Exception)
}

fun interface OnCompleteListener<TResult> {
    fun onComplete(task: Task<TResult>)
}

fun interface Continuation<TResult, TContinuationResult> {
    fun then(task: Task<TResult>): TContinuationResult
}

fun interface SuccessContinuation<TResult, TContinuationResult> {
    fun then(result: TResult): Task<TContinuationResult>
}

class Task<TResult> {
    var isComplete = false
        private set
    /**
     * Reads null before completion or after a failure, whereas Play services' getResult throws.
     */
    var result: TResult? = null
        private set
    var exception: Exception? = null
        private set
    val isSuccessful: Boolean get() = isComplete && exception == null
    private val pending = ArrayList<() -> Unit>()

    fun setResult(value: TResult) = complete { result = value }

    fun setException(e: Exception) = complete { exception = e }

    fun addOnSuccessListener(listener: OnSuccessListener<TResult>): Task<TResult> =
        whenComplete { if (isSuccessful) listener.onSuccess(result as TResult) }

    fun addOnFailureListener(listener: OnFailureListener): Task<TResult> =
        whenComplete { exception?.let { listener.onFailure(it) } }

    private fun complete(outcome: () -> Unit) {
        check(!isComplete) { "Task is already complete" }
        outcome()
        isComplete = true
        pending.forEach { it() }
        pending.clear()
    }

    private fun whenComplete(action: () -> Unit): Task<TResult> {
        // Runs listeners inline on the calling thread, while Play services posts them to the main
        // thread.
        if (isComplete) action() else pending.add(action)
        return this
    }
}
