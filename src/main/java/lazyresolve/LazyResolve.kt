/*
 * Holds pieces of lazy Java resolution: annotation lists with their context, and a resolver for a
 * class's own type parameters.
 */
package lazyresolve

import javamodel.JavaAnnotation
import lazydescriptors.LazyJavaClass
import reflection.ReflectTypeParameter
import resolvecontext.ResolveContext

class JavaResolverComponents

/** The Java annotations of a declaration, mapped in [context]. */
class LazyJavaAnnotations(val context: ResolveContext, val annotations: List<JavaAnnotation>, val fromSource: Boolean)

/** Resolves [owner]'s own type parameters; their positions start at [indexOffset]. */
class TypeParameterResolver(
    val context: ResolveContext,
    val owner: LazyJavaClass,
    typeParameters: List<ReflectTypeParameter>,
    val indexOffset: Int,
) {
    /**
     * Positions are 0-based within this list and indexOffset is not added here, so [T, U] gives T
     * 0 and U 1; a repeated parameter keeps its last index.
     */
    val indices: Map<ReflectTypeParameter, Int> = typeParameters.withIndex().associate { it.value to it.index }
}
