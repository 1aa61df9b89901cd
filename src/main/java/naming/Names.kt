/*
 * Value types for qualified and simple names, compared by their strings.
 */
package naming

/** A dot-separated fully qualified name; "" is the root. */
data class FqName(private val name: String) {
    fun isRoot(): Boolean = name.isEmpty()

    /**
     * Drops the last segment, so a.b.c gives a.b, and a single segment gives the root.
     */
    fun parent(): FqName = FqName(name.substringBeforeLast('.', ""))

    fun asString(): String = name
}

/** A simple name: an identifier or a special name such as `<init>`. */
data class Name(private val name: String) {
    fun asString(): String = name

    companion object {
        @JvmStatic
        fun identifier(name: String): Name = Name(name)
    }
}

object SpecialNames {
    val CONSTRUCTOR: Name = Name("<init>")
}
