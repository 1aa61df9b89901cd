/*
 * SemanticsWriter stores a value into a receiver's mutable slot, replacing whatever it held
 * before. SemanticsValue wraps a value to be written.
 */
package semantics

/** Holds the semantics value written into it. */
class SemanticsReceiver {
    var value: Any? = null
}

class SemanticsValue(val value: Any?)

object SemanticsWriter {
    fun write(receiver: SemanticsReceiver, value: Any?) {
        receiver.value = value
    }
}
