/*
 * Interfaces of the Java model: types, classes, and annotations identified by class id.
 */
package javamodel

import reflection.ClassId

interface JavaType

interface JavaClassifierType : JavaType

interface JavaClass

interface JavaAnnotation {
    val classId: ClassId
}
