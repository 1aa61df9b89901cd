/*
 * Exercises reflection-based descriptor code through LambdaDispatcher, built from a target and an
 * integer and called through invoke. The top-level Tag, Color, Shape and Box declarations are
 * fixtures: Java reflection reads back their annotations, overloads and type parameters, and the
 * results are compared with expected values. The shared context carries a lazily built empty list.
 * box is the lazy class for Box, which several tests use as an owner.
 */
package reflection

import app.dispatch.LambdaDispatcher
import binaryclass.*
import javaannotations.JavaAnnotationDescriptor
import lazydescriptors.*
import lazyinit.SynchronizedLazy
import lazyresolve.*
import naming.FqName
import naming.Name
import org.junit.Assert.*
import org.junit.Test
import reflectbinary.ReflectKotlinClass
import refinement.TypeRefiner
import resolvecontext.ResolveContext

/**
 * n defaults to 0, and loaded annotations are expected to report that default explicitly.
 */
annotation class Tag(val value: String, val n: Int = 0)

/**
 * These overload the enum's built-in values() and valueOf(String), so the filter test can tell the
 * two apart.
 */
enum class Color { RED; fun values(x: Int) = x; fun valueOf(x: Int) = x }

/**
 * Re-declares Object's three methods next to overloads with other parameters. Only the overloads
 * are expected to pass the member filter.
 */
interface Shape {
    override fun equals(other: Any?): Boolean
    fun equals(s: String): Boolean
    fun equals(other: Any?, depth: Int): Boolean
    override fun hashCode(): Int
    fun hashCode(n: Int): Int
    override fun toString(): String
    fun area(): Int
}

@Tag("box")
class Box<A, B> {
    /**
     * As an inner class, its constructor takes the outer Box first, which pushes the annotated
     * parameter to index 1.
     */
    inner class Item(@Tag("c") s: String) {
        @field:Tag("f", 1) @JvmField var f = 0
        var plain = ""
        @Tag("m", 2) fun m(@Tag("p") x: String) = x
    }
}

class ReflectionTest {
    val context = ResolveContext(JavaResolverComponents(), null, SynchronizedLazy { emptyList<Any?>() })
    val box = LazyJavaClass(context, ReflectJavaClass(Box::class.java))
    val tag = id("reflection", "Tag")

    fun id(pkg: String, name: String) = ClassId(FqName(pkg), FqName(name))

    /**
     * Produces names such as "values[int]": method name plus parameter simple names, for the
     * methods the dispatcher answers true.
     */
    fun kept(filter: LambdaDispatcher, c: Class<*>, wrap: (java.lang.reflect.Method) -> Any = { it }) =
        c.declaredMethods.filter { filter.invoke(wrap(it)) as Boolean }.map { it.name + it.parameterTypes.map { p -> p.simpleName } }.toSet()

    @Test
    fun keepsMethods() {
        // On the enum, values() and valueOf(String) are dropped while the int overloads and
        // getEntries stay. Map.values is kept because Map is no enum.
        assertEquals(setOf("values[int]", "valueOf[int]", "getEntries[]"), kept(LambdaDispatcher(ReflectJavaClass(Color::class.java), 15), Color::class.java))
        assertEquals(true, LambdaDispatcher(ReflectJavaClass(Map::class.java), 15).invoke(Map::class.java.getMethod("values")))
    }

    @Test
    fun filtersMethods() {
        // The filter skips area. Object overrides are dropped and overloads kept, yet
        // Object.equals itself is expected to pass.
        val filter = LambdaDispatcher(MemberIndex { it.name().asString() != "area" }, 20)
        assertEquals(setOf("equals[String]", "equals[Object, int]", "hashCode[int]"), kept(filter, Shape::class.java, ::ReflectJavaMethod))
        assertEquals(true, filter.invoke(ReflectJavaMethod(Any::class.java.getMethod("equals", Any::class.java))))
    }

    @Test
    fun mapsAnnotation() {
        val map = LambdaDispatcher(LazyJavaAnnotations(context, listOf(), true), 18)
        assertEquals(JavaAnnotationDescriptor(context, tag, true), map.invoke(ReflectJavaAnnotation(Box::class.java.getAnnotation(Tag::class.java))))
        val retention = ReflectJavaAnnotation(Tag::class.java.getAnnotation(java.lang.annotation.Retention::class.java))
        // The Java Retention annotation is expected to map to Kotlin's kotlin.annotation.Retention
        // id.
        assertEquals(id("kotlin.annotation", "Retention"), (map.invoke(retention) as JavaAnnotationDescriptor).classId)
    }

    @Test
    fun resolvesTypeParameter() {
        // The trailing 2 is expected to be added to positions, so B at position 1 becomes index 3.
        val resolver = TypeParameterResolver(context, box, Box::class.java.typeParameters.map(::ReflectTypeParameter), 2)
        val resolve = LambdaDispatcher(resolver, 19)
        val p = resolve.invoke(ReflectTypeParameter(Box::class.java.typeParameters[1])) as LazyTypeParameter
        assertEquals(3, p.index)
        assertSame(box, p.owner)
        assertSame(resolver, p.context.typeParameterResolver)
        // Only Box itself carries Tag, so the qualifiers come from the owner.
        assertTrue(tag in (p.context.lazyQualifiers.value as List<*>).map { (it as ReflectJavaAnnotation).classId })
        // A type parameter not declared by Box gives null.
        assertNull(resolve.invoke(ReflectTypeParameter(Map::class.java.typeParameters[0])))
    }

    @Test
    fun newScopeEachCall() {
        val item = LazyJavaClass(context, ReflectJavaClass(Box.Item::class.java), box)
        val scope = LambdaDispatcher(item, 21)
        val a = scope.invoke(TypeRefiner()) as LazyClassScope
        // Every call builds a new scope, but all of them share the class's main scope.
        assertNotSame(a, scope.invoke(TypeRefiner()))
        assertTrue(a.hasOuter)
        assertSame(item.mainScope, a.mainScope)
    }

    @Test
    fun memberAnnotations() {
        // Keys are JVM descriptors. The constructor parameter sits at @1 after the outer Box, the
        // field is "f#I", and the method parameter is @0. plain has no annotations, so it has no
        // entry.
        val result = LambdaDispatcher(AnnotationLoader(), 26).invoke(ReflectKotlinClass(Box.Item::class.java)) as ClassAnnotations
        fun tag(v: String, n: Int) = listOf(tag to mapOf(Name.identifier("value") to v, Name.identifier("n") to n))
        val m = "m(Ljava/lang/String;)Ljava/lang/String;"
        assertEquals(
            mapOf("<init>(Lreflection/Box;Ljava/lang/String;)V@1" to tag("c", 0), "f#I" to tag("f", 1), m to tag("m", 2), "$m@0" to tag("p", 0)),
            result.memberAnnotations.mapValues { (_, v) -> (v as List<*>).map { (it as AnnotationValue).classId to it.arguments } },
        )
    }
}
