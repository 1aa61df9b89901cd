package androidx.work

object r_2 {
    /** The member signature of a field: its name and JVM descriptor. */
    @JvmStatic
    fun D(name: String, desc: String): Any = "$name#$desc"
}
