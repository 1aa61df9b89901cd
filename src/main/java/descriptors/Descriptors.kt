/*
 * Describes classes, type parameters, members and modules. A member's qualified name is its
 * owner's name, a dot, and then its own name. A type parameter is its own original, and it builds
 * a new type constructor and default type on each call.
 */
package descriptors

import builtins.KotlinBuiltIns
import descriptorimpl.DeclarationImpl
import descriptorimpl.VariableImpl
import naming.FqName
import naming.Name
import types.KotlinType
import types.SimpleType
import types.TypeConstructor

data class ClassDescriptor(val fqName: FqName)

/** A type parameter; [upperBounds] may be set after construction, for bounds that mention it. */
class TypeParameterDescriptor(val name: Name, var upperBounds: List<KotlinType> = emptyList()) {
    fun original() = this
    fun typeConstructor() = TypeConstructor(this)
    fun defaultType() = SimpleType(typeConstructor())
}

enum class MemberKind { DECLARATION, FAKE_OVERRIDE }

/** A function or property member [name] of [owner]. */
class CallableMember(private val kind: MemberKind, private val owner: ClassDescriptor, name: Name, private val parameters: List<VariableImpl>) :
    DeclarationImpl(FqName(owner.fqName.asString() + "." + name.asString())) {
    fun kind() = kind
    fun containingDeclaration(): Any = owner
    fun valueParameters() = parameters
}

class ModuleDescriptor(private val builtIns: KotlinBuiltIns) {
    fun builtIns() = builtIns
}
