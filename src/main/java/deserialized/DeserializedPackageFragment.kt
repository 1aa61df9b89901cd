/*
 * components stays null until initialize is called, and a later call replaces it.
 */
package deserialized

import deserialization.DeserializationComponents

/** The deserialized declarations of one package. */
class DeserializedPackageFragment {
    var components: DeserializationComponents? = null
        private set

    fun initialize(components: DeserializationComponents) {
        this.components = components
    }
}
