package binaryclass

object MemberSignature {
    /** The member signature of a field: its name and JVM descriptor. */
    fun fromFieldNameAndDesc(name: String, desc: String): Any = "$name#$desc"
}
