/*
 * Builds the types of kotlin-package classes by simple name, each a SimpleType over a new class
 * descriptor with the given type arguments.
 */
package builtins

import descriptors.ClassDescriptor
import naming.FqName
import types.KotlinType
import types.SimpleType
import types.TypeConstructor
import types.TypeProjection
import types.Variance

enum class PrimitiveType { BOOLEAN, CHAR, BYTE, SHORT, INT, FLOAT, LONG, DOUBLE }

/** Types of the built-in classes of the kotlin package. */
class KotlinBuiltIns {
    private fun classType(name: String, arguments: List<TypeProjection> = emptyList()) =
        SimpleType(TypeConstructor(ClassDescriptor(FqName("kotlin.$name"))), arguments)

    fun stringType(): KotlinType = classType("String")

    /**
     * The element type goes into a single projection with the given variance; String with
     * OUT_VARIANCE gives Array<out String>.
     */
    fun arrayType(element: KotlinType, variance: Variance): KotlinType = classType("Array", listOf(TypeProjection(element, variance)))

    /** For example INT gives IntArray. */
    fun primitiveArrayType(type: PrimitiveType): KotlinType = classType(type.name[0] + type.name.substring(1).lowercase() + "Array")
}
