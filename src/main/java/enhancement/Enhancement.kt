/*
 * Holds the nullability and read-only qualifiers of type positions, and builds JDK method
 * signatures out of them.
 */
package enhancement

/** Qualifiers of one type position: nullable and read-only, null where unknown. */
data class TypeQualifiers(val nullable: Boolean?, val readOnly: Boolean?) {
    companion object {
        /**
         * Both qualifiers are unknown.
         */
        val NONE = TypeQualifiers(null, null)
    }
}

object QualifierPresets {
    /** A position of a predefined JDK signature: not null. */
    val DEFAULT = TypeQualifiers(false, null)
}

/** Collects the parameters of a JDK method's signature, each a JVM type name with its positions' qualifiers. */
class FunctionSignatureBuilder(val name: String) {
    val parameters = ArrayList<Pair<String, List<TypeQualifiers>>>()

    fun parameter(type: String, qualifiers: Array<TypeQualifiers>) {
        // The array is copied into a list, so later changes to the array don't reach the recorded
        // parameter.
        parameters.add(type to qualifiers.toList())
    }
}
