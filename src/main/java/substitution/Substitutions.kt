/*
 * Builds substitutions by merging constructor maps. On a duplicate key, the entry from map wins
 * over the one from base.
 */
package substitution

import types.TypeConstructorSubstitution

object Substitutions {
    /** [base] extended by [map] (type constructor -> projection). */
    fun byConstructorsMap(base: TypeConstructorSubstitution, map: Map<Any?, Any?>) = TypeConstructorSubstitution(base.map + map)
}
