/*
 * Two lookups by qualified name: values by package, and built-in property names to the names of
 * JVM members.
 */
package jvmnames

import naming.FqName
import naming.Name

/** Values keyed by package. */
class PackageValues(val byPackage: Map<FqName, Any?>)

object SpecialNameTable {
    /** Built-in properties whose JVM members have other names. */
    val names: Map<FqName, Name> = listOf(
        "kotlin.Enum.name" to "name", "kotlin.Enum.ordinal" to "ordinal", "kotlin.CharSequence.length" to "length",
        "kotlin.collections.Collection.size" to "size", "kotlin.collections.Map.size" to "size",
        "kotlin.collections.Map.keys" to "keySet", "kotlin.collections.Map.values" to "values", "kotlin.collections.Map.entries" to "entrySet"
    ).associate { FqName(it.first) to Name.identifier(it.second) }
}
