/*
 * Checks type-system helpers reached through LambdaDispatcher, built from a target (or null) and
 * an integer and then called with one argument. The helpers build simple class types, callable
 * members, and type parameters with upper bounds. The tests cover mutable-collection and
 * special-name checks, package-value lookup, array types, erasure of type parameters, signature
 * qualifiers, parameter types and loading of package fragments.
 */
package types

import app.dispatch.LambdaDispatcher
import binaryclass.SignatureNames
import builtins.KotlinBuiltIns
import builtins.PrimitiveType
import descriptorimpl.DeclarationImpl
import descriptorimpl.ValueParameterImpl
import descriptors.CallableMember
import descriptors.ClassDescriptor
import descriptors.MemberKind
import descriptors.ModuleDescriptor
import descriptors.TypeParameterDescriptor
import deserialization.DeserializationComponents
import deserialization.PackageFragmentProvider
import deserialized.DeserializedPackageFragment
import enhancement.FunctionSignatureBuilder
import enhancement.QualifierPresets.DEFAULT
import enhancement.TypeQualifiers
import erasure.TypeParameterEraser
import javatypes.ErasureRequest
import javatypes.ProjectionComputer
import javatypes.TypeAttributes
import jvmnames.PackageValues
import naming.FqName
import naming.Name
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import types.TypeProjection.Companion.STAR

class TypesTest {
    private fun cls(name: String, vararg args: TypeProjection) = SimpleType(TypeConstructor(ClassDescriptor(FqName(name))), args.toList())
    /**
     * For "kotlin.collections.Map.keys" the owner is kotlin.collections.Map and the name keys.
     * Each given type becomes a value parameter at its position.
     */
    private fun member(kind: MemberKind, fqName: String, vararg types: KotlinType) = CallableMember(
        kind, ClassDescriptor(FqName(fqName.substringBeforeLast('.'))), Name.identifier(fqName.substringAfterLast('.')), types.mapIndexed { i, t -> ValueParameterImpl(i, t) })
    private fun param(name: String, vararg bounds: KotlinType) = TypeParameterDescriptor(Name.identifier(name), bounds.toList())

    @Test
    fun isMutableCollectionDeclaration() {
        val d = LambdaDispatcher(null, 13)
        // Only a real declaration on a mutable type counts: a fake override of MutableList.add and
        // the read-only List.get both give false.
        assertEquals(true, d(member(MemberKind.DECLARATION, "kotlin.collections.MutableMap.MutableEntry.setValue")))
        assertEquals(false, d(member(MemberKind.FAKE_OVERRIDE, "kotlin.collections.MutableList.add")))
        assertEquals(false, d(member(MemberKind.DECLARATION, "kotlin.collections.List.get")))
    }

    @Test
    fun isSpecialName() {
        val d = LambdaDispatcher(DeclarationImpl(FqName("kotlin.collections.Map.keys")), 16)
        // True only for the name the DeclarationImpl was built with.
        assertEquals(true, d(member(MemberKind.DECLARATION, "kotlin.collections.Map.keys")))
        assertEquals(false, d(member(MemberKind.DECLARATION, "kotlin.collections.Map.get")))
    }

    @Test
    fun valueOfPackageOrParent() {
        val d = LambdaDispatcher(PackageValues(linkedMapOf(FqName("a") to 1, FqName("a.b") to 2, FqName("") to 0)), 17)
        // Lookup tries the name and then only its direct parent. "a.b.c" finds a.b (2), "a.c"
        // finds a (1), and "x" finds the root (0). "x.y" gives null because its parent x is
        // absent.
        assertEquals(listOf(2, 2, 1, 0, 0, null), listOf("a.b", "a.b.c", "a.c", "", "x", "x.y").map { d(FqName(it)) })
    }

    @Test
    fun arrayTypes() {
        val builtIns = KotlinBuiltIns()
        val module = ModuleDescriptor(builtIns)
        assertEquals(cls("kotlin.Array", TypeProjection(cls("kotlin.String"))), LambdaDispatcher(builtIns, 14)(module))
        // The built-ins give Array<String>, and INT gives IntArray.
        assertEquals(cls("kotlin.IntArray"), LambdaDispatcher(PrimitiveType.INT, 28)(module))
    }

    @Test
    fun erasedUpperBound() {
        val eraser = TypeParameterEraser(ProjectionComputer())
        val erase = { p: TypeParameterDescriptor, a: TypeAttributes -> LambdaDispatcher(eraser, 22)(ErasureRequest(p, false, a)) }
        val number = cls("kotlin.Number")
        val t = param("T", number)
        // A single class bound erases to itself.
        assertEquals(number, erase(t, TypeAttributes()))
        val u = param("U", cls("kotlin.CharSequence"))
        // A bound that is another parameter is followed to that parameter's bound, CharSequence.
        assertEquals(cls("kotlin.CharSequence"), erase(param("T", u.defaultType()), TypeAttributes()))
        val n = param("N", number)
        // An argument that is a type parameter becomes an out projection of its bound:
        // Comparable<N> with N : Number gives Comparable<out Number>.
        assertEquals(cls("kotlin.Comparable", TypeProjection(number, Variance.OUT_VARIANCE)),
            erase(param("T", cls("kotlin.Comparable", TypeProjection(n.defaultType()))), TypeAttributes()))
        val r = param("R")
        // Set after construction so that R's bound refers to R, forming a cycle that erases to
        // Comparable<*>.
        r.upperBounds = listOf(cls("kotlin.Comparable", TypeProjection(r.defaultType())))
        assertEquals(cls("kotlin.Comparable", STAR), erase(r, TypeAttributes()))
        val list = cls("kotlin.collections.List", TypeProjection(number))
        // A parameter already visited falls back to the default type with star arguments.
        assertEquals(cls("kotlin.collections.List", STAR), erase(t, TypeAttributes(visitedTypeParameters = setOf(t), defaultType = list)))
        // Visited with no default type, it gives the eraser's lazily held error bound, the same
        // instance each time.
        assertSame(eraser.erroneousErasedBound.value, erase(t, TypeAttributes(visitedTypeParameters = setOf(t))))
    }

    @Test
    fun qualifiers() {
        val builder = FunctionSignatureBuilder("forEachRemaining")
        // forEachRemaining is expected to gain one Spliterator parameter with two DEFAULT
        // qualifiers.
        LambdaDispatcher(SignatureNames(), 23)(builder)
        assertEquals(listOf("java/util/Spliterator" to listOf(DEFAULT, DEFAULT)), builder.parameters)
        val d = LambdaDispatcher(arrayOf(DEFAULT, TypeQualifiers(true, null)), 24)
        // Indices -1 and 2 lie outside the two-element array and give NONE, while 0 and 1 return
        // the elements.
        assertEquals(listOf(TypeQualifiers.NONE, DEFAULT, TypeQualifiers(true, null), TypeQualifiers.NONE), (-1..2).map { d(it) })
    }

    @Test
    fun valueParameterType() {
        val m = member(MemberKind.DECLARATION, "p.C.f", cls("kotlin.String"), cls("kotlin.Int"))
        // The result is the member's own parameter at index 1 (Int), not the Any given here.
        assertEquals(cls("kotlin.Int"), LambdaDispatcher(ValueParameterImpl(1, cls("kotlin.Any")), 25)(m))
    }

    @Test
    fun fragmentInitialized() {
        val fragment = DeserializedPackageFragment()
        val provider = PackageFragmentProvider(DeserializationComponents(), mapOf(FqName("a.b") to fragment))
        val d = LambdaDispatcher(provider, 29)
        // The known package returns its fragment and hands it the provider's components.
        assertSame(fragment, d(FqName("a.b")))
        assertSame(provider.components, fragment.components)
        // There is no parent fallback here, so "a" gives null.
        assertNull(d(FqName("a")))
    }
}
