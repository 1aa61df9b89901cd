/*
 * Maps Java annotations to descriptors. Four JDK annotation class ids are replaced by their Kotlin
 * counterparts, and every other id is kept.
 */
package javaannotations

import javamodel.JavaAnnotation
import naming.FqName
import reflection.ClassId
import resolvecontext.ResolveContext

/** An annotation as seen from Kotlin: its class id, the context it resolves in, and whether it comes from source. */
data class JavaAnnotationDescriptor(val context: ResolveContext, val classId: ClassId, val fromSource: Boolean)

object JavaAnnotationMapper {
    /**
     * The second part is the class name relative to the package, such as Documented within
     * java.lang.annotation.
     */
    private fun id(pkg: String, name: String) = ClassId(FqName(pkg), FqName(name))

    /** JDK annotations that have a Kotlin counterpart. */
    private val counterparts = mapOf(
        id("java.lang", "Deprecated") to id("kotlin", "Deprecated"),
        id("java.lang.annotation", "Target") to id("kotlin.annotation", "Target"),
        id("java.lang.annotation", "Retention") to id("kotlin.annotation", "Retention"),
        id("java.lang.annotation", "Documented") to id("kotlin.annotation", "MustBeDocumented"),
    )

    fun map(context: ResolveContext, annotation: JavaAnnotation, fromSource: Boolean): Any? =
        JavaAnnotationDescriptor(context, counterparts[annotation.classId] ?: annotation.classId, fromSource)
}
