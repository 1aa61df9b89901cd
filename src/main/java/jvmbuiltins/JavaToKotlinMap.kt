/*
 * Lists which Kotlin mutable collection classes correspond to read-only ones.
 */
package jvmbuiltins

import naming.FqName

object JavaToKotlinMap {
    /** Mutable Kotlin collection classes -> their read-only counterparts (MutableMap.MutableEntry -> Map.Entry). */
    val mutableToReadOnly: Map<FqName, FqName> = listOf("Iterator", "Iterable", "Collection", "List", "Set", "ListIterator", "Map", "Map.Entry")
        .associate { FqName("kotlin.collections.Mutable" + it.replace(".", ".Mutable")) to FqName("kotlin.collections.$it") }
}
