/*
 * Looks up deserialized package fragments by exact package name; an unknown package gives null.
 */
package deserialization

import deserialized.DeserializedPackageFragment
import naming.FqName

/** What deserialized fragments are initialized with (opaque here). */
class DeserializationComponents

class PackageFragmentProvider(val components: DeserializationComponents, private val fragments: Map<FqName, DeserializedPackageFragment>) {
    fun findFragment(fqName: FqName) = fragments[fqName]
}
