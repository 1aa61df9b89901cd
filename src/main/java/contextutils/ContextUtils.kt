/*
 * Derives a resolve context whose qualifier list is the original context's list followed by the
 * given annotations.
 */
package contextutils

import lazyinit.SynchronizedLazy
import lazyresolve.LazyJavaAnnotations
import resolvecontext.ResolveContext

object ContextUtils {
    /** A copy of [context] whose default qualifiers also consider [annotations]. */
    fun withAnnotations(context: ResolveContext, annotations: LazyJavaAnnotations): ResolveContext =
        ResolveContext(context.components, context.typeParameterResolver, SynchronizedLazy {
            // Stays lazy: the original qualifiers are read and joined only on first access, and
            // they must be a List for the cast to pass.
            context.lazyQualifiers.value as List<*> + annotations.annotations
        })
}
