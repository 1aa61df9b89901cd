/*
 * Collects the annotations read from a compiled class into maps keyed by member signature.
 * visitMethod opens a MethodVisitor for one method. Each annotation call returns an
 * ArgumentVisitor from loadAnnotation, which gathers the arguments and appends an AnnotationValue
 * to its target list only when its visitEnd runs. A method's own annotations reach
 * memberAnnotations in the MethodVisitor's visitEnd, but parameter lists enter the map at once, so
 * every ArgumentVisitor must be ended before the maps are read.
 */
package binaryclass

import naming.Name
import reflectbinary.ReflectAnnotationSource
import reflection.ClassId

interface KotlinBinaryClass

/** Annotations of a class's members by member signature. */
class ClassAnnotations(val memberAnnotations: Map<Any?, Any?>, val propertyConstants: Map<Any?, Any?>)

/** A loaded annotation and its arguments by name. */
class AnnotationValue(val classId: ClassId, val arguments: Map<Name, Any?>, val source: ReflectAnnotationSource)

/** Receives an annotation's arguments. */
interface ArgumentVisitor {
    fun visit(name: Name, value: Any?)

    fun visitEnd()
}

class AnnotationLoader {
    companion object {
        /** Adds the annotation of [classId] to [result] once the returned visitor has its arguments. */
        fun loadAnnotation(
            loader: AnnotationLoader,
            classId: ClassId,
            source: ReflectAnnotationSource,
            result: MutableList<Any?>,
        ): ArgumentVisitor? {
            // A new map for each annotation; an argument name visited twice keeps its last value.
            val arguments = HashMap<Name, Any?>()
            return object : ArgumentVisitor {
                override fun visit(name: Name, value: Any?) {
                    arguments[name] = value
                }

                override fun visitEnd() {
                    result.add(AnnotationValue(classId, arguments, source))
                }
            }
        }
    }
}

/** Stores the annotations of visited members under their signatures (name + JVM descriptor). */
class MemberVisitor(
    val loader: AnnotationLoader,
    val memberAnnotations: HashMap<Any?, Any?>,
    val propertyConstants: HashMap<Any?, Any?>,
) {
    /**
     * The key is the name followed by the descriptor, so get with (I)Ljava/lang/Object; gives
     * get(I)Ljava/lang/Object;.
     */
    fun visitMethod(name: Name, desc: String) = MethodVisitor(name.asString() + desc)

    inner class MethodVisitor(private val signature: String) {
        private val annotations = ArrayList<Any?>()

        fun visitAnnotation(classId: ClassId, source: ReflectAnnotationSource) =
            AnnotationLoader.loadAnnotation(loader, classId, source, annotations)

        /** A parameter's annotations are stored under the method signature + "@" + its index. */
        @Suppress("UNCHECKED_CAST")
        fun visitParameterAnnotation(index: Int, classId: ClassId, source: ReflectAnnotationSource) =
            AnnotationLoader.loadAnnotation(
                loader, classId, source,
                memberAnnotations.getOrPut("$signature@$index") { ArrayList<Any?>() } as MutableList<Any?>,
            )

        fun visitEnd() {
            // A method without annotations leaves no entry, so a missing key means none.
            if (annotations.isNotEmpty()) memberAnnotations[signature] = annotations
        }
    }
}
