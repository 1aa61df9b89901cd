/*
 * Holds how a Java type is being resolved and decides which type argument an erased type parameter
 * gets. TypeAttributes is immutable, and its copies change the fields asked for.
 * ProjectionComputer chooses the projection from the flexibility alone, and StarProjections always
 * gives a star whatever its inputs.
 */
package javatypes

import descriptors.TypeParameterDescriptor
import types.KotlinType
import types.SimpleType
import types.TypeProjection
import types.Variance

enum class Flexibility { INFLEXIBLE, FLEXIBLE_UPPER_BOUND, FLEXIBLE_LOWER_BOUND }

/** How a Java type is being resolved; [visitedTypeParameters] guards erasure against recursive bounds. */
data class TypeAttributes(
    val flexibility: Flexibility = Flexibility.INFLEXIBLE,
    val visitedTypeParameters: Set<TypeParameterDescriptor>? = null,
    val defaultType: SimpleType? = null
) {
    /**
     * Returns a changed copy and leaves the receiver unchanged.
     */
    fun withFlexibility(f: Flexibility) = copy(flexibility = f)

    companion object {
        /** A copy; a set [mask] bit keeps the receiver's field: 2 flexibility, 8 visited set, 16 default type. */
        fun copyWith(attributes: TypeAttributes, flexibility: Flexibility?, visited: Set<TypeParameterDescriptor>?, defaultType: SimpleType?, mask: Int) =
            TypeAttributes(
                if (mask and 2 != 0) attributes.flexibility else flexibility!!,
                if (mask and 8 != 0) attributes.visitedTypeParameters else visited,
                if (mask and 16 != 0) attributes.defaultType else defaultType
            )
    }
}

class ErasureRequest(val typeParameter: TypeParameterDescriptor, val isRaw: Boolean, val attributes: TypeAttributes)

object StarProjections {
    fun make(parameter: TypeParameterDescriptor, attributes: TypeAttributes) = TypeProjection.STAR
}

/** The argument an erased type parameter gets: out its bound, its bound for a flexible lower bound, a star for an upper one. */
class ProjectionComputer {
    fun compute(parameter: TypeParameterDescriptor, attributes: TypeAttributes, erasedBound: KotlinType) = when (attributes.flexibility) {
        // For the bound String, INFLEXIBLE gives out String, FLEXIBLE_LOWER_BOUND gives String
        // with no explicit variance, and FLEXIBLE_UPPER_BOUND gives *.
        Flexibility.INFLEXIBLE -> TypeProjection(erasedBound, Variance.OUT_VARIANCE)
        Flexibility.FLEXIBLE_LOWER_BOUND -> TypeProjection(erasedBound)
        Flexibility.FLEXIBLE_UPPER_BOUND -> TypeProjection.STAR
    }
}
