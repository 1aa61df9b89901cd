/*
 * Builds reflection-backed Java model objects. JVM descriptors and ClassIds are derived from
 * loaded Class objects, and classes, annotations and methods are wrapped so their names,
 * annotations and parameter types can be read through the model interfaces.
 */
package reflection

import java.lang.reflect.Member
import java.lang.reflect.Method
import java.lang.reflect.TypeVariable
import javamodel.JavaAnnotation
import javamodel.JavaClass
import javamodel.JavaClassifierType
import javamodel.JavaType
import naming.FqName
import naming.Name

/** A class's package plus its name relative to that package (Outer.Inner for a nested class). */
data class ClassId(val packageFqName: FqName, val relativeClassName: FqName)

/** Class ids and JVM descriptors of loaded classes. */
object ReflectClassIds {
    /**
     * Void is checked first because void.class also counts as primitive but has no array class.
     * Examples: int gives I, String[] gives [Ljava/lang/String;, and String gives
     * Ljava/lang/String;.
     */
    fun descriptor(c: Class<*>): String = when {
        c == Void.TYPE -> "V"
        // the name of a primitive's array class is "[" + the primitive's descriptor
        c.isPrimitive -> java.lang.reflect.Array.newInstance(c, 0).javaClass.name.substring(1)
        c.isArray -> c.name.replace('.', '/')
        else -> "L" + c.name.replace('.', '/') + ";"
    }

    /**
     * Recurses outward through declaring classes until it reaches a class that has none. For
     * Outer.Inner in package p, the result is package p with relative name Outer.Inner.
     */
    fun classId(c: Class<*>): ClassId {
        val outer = c.declaringClass ?: return ClassId(FqName(c.packageName), FqName(c.simpleName))
        val id = classId(outer)
        return ClassId(id.packageFqName, FqName(id.relativeClassName.asString() + "." + c.simpleName))
    }
}

class ReflectJavaClass(val klass: Class<*>) : JavaClass {
    /** Null for local and anonymous classes. */
    fun fqName(): FqName? = klass.canonicalName?.let(::FqName)

    fun annotations(): List<JavaAnnotation> = klass.declaredAnnotations.map(::ReflectJavaAnnotation)
}

class ReflectJavaAnnotation(val annotation: Annotation) : JavaAnnotation {
    /**
     * Recomputed on every read from the annotation's own annotation type.
     */
    override val classId get() = ReflectClassIds.classId(annotation.annotationClass.java)
}

class ReflectJavaMethod(private val method: Method) {
    fun member(): Member = method

    fun name(): Name = Name.identifier(method.name)

    /**
     * Uses the erased parameter classes, so a List<String> parameter becomes a plain List
     * classifier with no type arguments.
     */
    fun valueParameters(): List<ReflectValueParameter> =
        method.parameterTypes.map { ReflectValueParameter(ReflectClassifierType(ReflectJavaClass(it))) }
}

class ReflectValueParameter(val type: JavaType)

class ReflectClassifierType(val classifier: JavaClass?) : JavaClassifierType

data class ReflectTypeParameter(val typeVariable: TypeVariable<*>)
