/*
 * Computes a qualified name relative to a base package.
 */
package namepaths

import naming.FqName

object FqNamePaths {
    /** [name] relative to [base]: the root for [base] itself, the tail for a name under it, else [name] unchanged. */
    fun relativePath(name: FqName, base: FqName): FqName {
        val n = name.asString()
        val b = base.asString()
        // The trailing dot keeps a.bc from counting as under a.b, while a.b.c relative to a.b
        // gives c.
        return if (n == b) FqName("") else if (n.startsWith("$b.")) FqName(n.substring(b.length + 1)) else name
    }
}
