/*
 * Computes the erased upper bounds of type parameters by packing each request into an
 * ErasureRequest for a dispatcher built with this eraser.
 */
package erasure

import app.dispatch.LambdaDispatcher
import descriptors.TypeParameterDescriptor
import javatypes.ErasureRequest
import javatypes.ProjectionComputer
import javatypes.TypeAttributes
import lazyinit.SynchronizedLazy
import types.KotlinType
import types.SimpleType
import types.TypeConstructor

/** Erases type parameters to their upper bounds; the work is LambdaDispatcher's selector 22. */
class TypeParameterEraser(val projectionComputer: ProjectionComputer) {
    /**
     * Built once, on first read, as a type whose constructor has no descriptor.
     */
    val erroneousErasedBound = SynchronizedLazy { SimpleType(TypeConstructor(null)) }
    private val erase = LambdaDispatcher(this, 22)

    /**
     * The dispatcher's answer is cast, so any value that is not a KotlinType throws
     * ClassCastException here.
     */
    fun erasedUpperBound(parameter: TypeParameterDescriptor, isRaw: Boolean, attributes: TypeAttributes) =
        erase(ErasureRequest(parameter, isRaw, attributes)) as KotlinType
}
