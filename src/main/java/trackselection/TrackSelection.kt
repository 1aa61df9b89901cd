/*
 * Track-selection types: a record naming one renderer's track groups, a group index and its
 * support mode, plus a factory that builds read-only track info lists per renderer from per-group
 * support modes.
 */
package trackselection

import collect.ReadOnlyList
import media.TrackGroupInfo

/** Selects tracks for renderers. */
class DefaultTrackSelector

/** One track group of a renderer, with its support mode. */
class SafeExoTrackSelectionGroup2(
    val rendererIndex: Int,
    val trackGroups: TrackGroupInfo,
    val groupIndex: Int,
    val selector: DefaultTrackSelector,
    val supportMode: Int
)

interface TrackInfoFactory<T> {
    fun createTrackInfos(rendererIndex: Int, trackGroups: TrackGroupInfo, supportMode: IntArray): ReadOnlyList<T>
}
