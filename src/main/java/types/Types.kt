/*
 * A small type model. A type is a constructor applied to argument projections, and TypeSubstitutor
 * rewrites a type by replacing any type whose constructor is a key in a substitution map,
 * descending through the arguments.
 */
package types

enum class Variance { INVARIANT, IN_VARIANCE, OUT_VARIANCE }

/** The constructor of the types of one classifier (a ClassDescriptor or TypeParameterDescriptor); null for an error type. */
data class TypeConstructor(private val classifier: Any?) {
    fun declarationDescriptor(): Any? = classifier
}

/** A type argument: [type] with [variance], or a star when [type] is null. */
data class TypeProjection(val type: KotlinType?, val variance: Variance = Variance.INVARIANT) {
    companion object {
        /**
         * A star carries no type, and its variance stays at the INVARIANT default.
         */
        val STAR = TypeProjection(null)
    }
}

/** A type: its constructor applied to argument projections. */
interface KotlinType {
    fun constructor(): TypeConstructor
    val arguments: List<TypeProjection>
}

data class SimpleType(val typeConstructor: TypeConstructor, override val arguments: List<TypeProjection> = emptyList()) : KotlinType {
    override fun constructor() = typeConstructor
}

/** Maps type constructors to the projections that replace their types. */
class TypeConstructorSubstitution(val map: Map<Any?, Any?>) {
    companion object {
        val DEFAULT = TypeConstructorSubstitution(emptyMap())
    }
}

/**
 * substitute looks up the constructor before descending, so a mapped type is replaced whole: its
 * own arguments and the requested variance are dropped. Otherwise stars pass through unchanged and
 * each typed argument is substituted at its own variance. Example: with T mapped to a projection
 * of Int, substituting List<T> at OUT_VARIANCE gives List<Int> at OUT_VARIANCE.
 */
class TypeSubstitutor private constructor(private val substitution: TypeConstructorSubstitution) {
    /** [type] as a projection of [variance], or what its constructor maps to; its arguments are substituted in turn. */
    fun substitute(type: KotlinType, variance: Variance): TypeProjection =
        substitution.map[type.constructor()] as TypeProjection? ?: TypeProjection(
            SimpleType(type.constructor(), type.arguments.map { a -> a.type?.let { substitute(it, a.variance) } ?: a }), variance
        )

    companion object {
        // The only way to build a substitutor, because the constructor is private.
        fun create(substitution: TypeConstructorSubstitution) = TypeSubstitutor(substitution)
    }
}
