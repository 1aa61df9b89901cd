/*
 * Thin wrappers that give an annotation's Kotlin class and a KClass's Java class.
 */
package classmapping

import kotlin.reflect.KClass

object ClassMapping {
    fun annotationClassOf(a: Annotation): KClass<out Annotation> = a.annotationClass

    fun <T : Any> javaClassOf(k: KClass<T>): Class<T> = k.java
}
