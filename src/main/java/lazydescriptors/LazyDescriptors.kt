/*
 * Describes Java classes for lazy resolution. Each LazyJavaClass builds its annotations and main
 * member scope as soon as it is constructed. Type parameters and scopes refer back to their owning
 * class.
 */
package lazydescriptors

import lazyresolve.LazyJavaAnnotations
import reflection.ReflectJavaClass
import reflection.ReflectJavaMethod
import reflection.ReflectTypeParameter
import resolvecontext.ResolveContext

/** A Java class read lazily through [context]. */
class LazyJavaClass(val context: ResolveContext, val jClass: ReflectJavaClass, val outerClass: LazyJavaClass? = null) {
    /**
     * The class's own annotations, marked as not coming from source.
     */
    val annotations = LazyJavaAnnotations(context, jClass.annotations(), false)
    /**
     * hasOuter is true exactly when an outer class was given, and this main scope has no parent
     * scope.
     */
    val mainScope = LazyClassScope(context, this, jClass, outerClass != null, null)
}

/** The member scope of [owner]; refinement is skipped when [hasOuter]. */
class LazyClassScope(
    val context: ResolveContext,
    val owner: LazyJavaClass,
    val jClass: ReflectJavaClass,
    val hasOuter: Boolean,
    val mainScope: LazyClassScope?,
)

/** A type parameter of [owner] at position [index]. */
class LazyTypeParameter(
    val context: ResolveContext,
    val typeParameter: ReflectTypeParameter,
    val index: Int,
    val owner: LazyJavaClass,
)

/**
 * The filter decides which reflected methods the index keeps.
 */
class MemberIndex(val methodFilter: (ReflectJavaMethod) -> Boolean)
