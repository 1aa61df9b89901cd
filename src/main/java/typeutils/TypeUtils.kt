/*
 * Helpers over type parameters. One walks a type and collects the type parameters it mentions,
 * reaching a base type only through its bounds. Another rebuilds an upper bound, erasing
 * type-parameter arguments and substituting the rest.
 */
package typeutils

import descriptorimpl.DeclarationImpl
import descriptors.TypeParameterDescriptor
import types.KotlinType
import types.SimpleType
import types.TypeProjection
import types.TypeSubstitutor
import types.Variance

object TypeUtils {
    fun fqNameOf(d: DeclarationImpl) = d.fqName

    /** Adds to [to] the type parameters that [type] mentions, [baseType] through its bounds, skipping [visited] ones and [baseType]. */
    fun collectTypeParameters(type: KotlinType, baseType: KotlinType, to: MutableSet<TypeParameterDescriptor>, visited: Set<TypeParameterDescriptor>?) {
        // Precondition: when type equals baseType, its constructor must belong to a
        // TypeParameterDescriptor, or the cast below throws.
        val d = type.constructor().declarationDescriptor()
        if (type == baseType) {
            for (bound in (d as TypeParameterDescriptor).upperBounds) collectTypeParameters(bound, baseType, to, visited)
        } else if (d is TypeParameterDescriptor) {
            // A type parameter found inside the walk is added without walking its bounds, unless
            // it is in visited.
            if (visited == null || d !in visited) to.add(d)
        } else {
            // Star arguments and arguments equal to baseType are skipped. For T : Comparable<T>
            // with baseType T, the bound Comparable<T> is walked but its T argument is not, so the
            // walk ends.
            for (a in type.arguments) if (a.type != null && a.type != baseType) collectTypeParameters(a.type, baseType, to, visited)
        }
    }

    /** [bound] with type-parameter arguments replaced by their [erasedUpperBounds] (a star if absent or visited), others substituted at [variance]. */
    fun substituteUpperBound(
        bound: KotlinType, substitutor: TypeSubstitutor, erasedUpperBounds: Map<Any?, Any?>, variance: Variance, visited: Set<TypeParameterDescriptor>?
    ): KotlinType = SimpleType(bound.constructor(), bound.arguments.map {
        // Example: with erasedUpperBounds mapping T's constructor to a projection of Any, Map<T,
        // String> becomes Map<Any, String>. String goes through the substitutor at variance, and a
        // star argument is kept as it is.
        val d = it.type?.constructor()?.declarationDescriptor()
        when {
            it.type == null -> it
            d !is TypeParameterDescriptor -> substitutor.substitute(it.type, variance)
            visited != null && d in visited -> TypeProjection.STAR
            else -> erasedUpperBounds[it.type.constructor()] as TypeProjection? ?: TypeProjection.STAR
        }
    })

    /**
     * Keeps the constructor and the argument count, turning every argument into a star.
     */
    fun starProjected(t: SimpleType) = t.copy(arguments = t.arguments.map { TypeProjection.STAR })
}
