package resolvecontext

import lazyinit.SynchronizedLazy
import lazyresolve.JavaResolverComponents
import lazyresolve.TypeParameterResolver

/** Resolution context; [lazyQualifiers] holds the annotations that set default type qualifiers. */
class ResolveContext(
    val components: JavaResolverComponents,
    val typeParameterResolver: TypeParameterResolver?,
    val lazyQualifiers: SynchronizedLazy,
)
