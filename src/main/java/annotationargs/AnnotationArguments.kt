/*
 * Reports a live annotation's element values to an ArgumentVisitor by calling each declared
 * element method on the annotation through reflection, then ends the visitor once every element
 * has been reported.
 */
package annotationargs

import binaryclass.ArgumentVisitor
import naming.Name

object AnnotationArguments {
    /** Reports each element of [annotation] to [visitor], then ends it. */
    fun visit(visitor: ArgumentVisitor, annotation: Annotation, annotationType: Class<*>) {
        for (element in annotationType.declaredMethods) {
            visitor.visit(Name.identifier(element.name), element.invoke(annotation))
        }
        visitor.visitEnd()
    }
}
