package reflectbinary

import binaryclass.KotlinBinaryClass

/** The Java annotation an annotation was loaded from. */
class ReflectAnnotationSource(val annotation: Annotation)

/** A compiled class read through reflection. */
class ReflectKotlinClass(val klass: Class<*>) : KotlinBinaryClass
