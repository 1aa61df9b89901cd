package classify

/** One classification result. */
class ClassificationResult(val confidence: Float, val index: Int, val label: String)
