/*
 * Builds java/util internal names: javaUtil("List") gives java/util/List.
 */
package binaryclass

/** JVM internal names of JDK classes, as signatures use them. */
class SignatureNames {
    fun javaUtil(name: String) = "java/util/$name"
}
