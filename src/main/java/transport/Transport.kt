/*
 * A generic single-method conversion from T to R.
 */
package transport

interface Transformer<T, R> {
    fun apply(value: T): R
}
