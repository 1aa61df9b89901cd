/*
 * Base classes for declarations by name, variables by type, and indexed value parameters.
 */
package descriptorimpl

import naming.FqName
import types.KotlinType

open class DeclarationImpl(val fqName: FqName)

open class VariableImpl(val type: KotlinType)

class ValueParameterImpl(val index: Int, type: KotlinType) : VariableImpl(type)
