/*
 * Resolves font requests to typefaces and uses a default family when the request names none.
 */
package fonts

/** A font request; a null [family] means the default family. */
data class FontRequest(val family: String?, val weight: Int, val style: Int, val synthesis: Int, val cacheKey: Any?)

data class Typeface(val family: String, val weight: Int, val style: Int)

class FontResult(val typeface: Typeface)

/** Resolves a request to a typeface of its family (or [defaultFamily]) at its weight and style. */
class FontResolver(private val defaultFamily: String) {
    /**
     * Synthesis and cacheKey don't affect the result; with default serif, a request with a null
     * family, weight 700 and style 0 gives Typeface(serif, 700, 0).
     */
    fun resolve(r: FontRequest) = FontResult(Typeface(r.family ?: defaultFamily, r.weight, r.style))
}
