/*
 * Returns a class descriptor's fully qualified name as it is stored.
 */
package descriptornames

import descriptors.ClassDescriptor

object DescriptorNames {
    fun fqNameUnsafe(d: ClassDescriptor) = d.fqName
}
