package transport

interface Transformer<T, R> {
    fun apply(value: T): R
}

/** Names a payload encoding. */
data class Encoding(val name: String)
