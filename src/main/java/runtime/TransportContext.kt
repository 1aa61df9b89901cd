package runtime

/** The backend that a group of events is uploaded to. */
data class TransportContext(val backendName: String)
