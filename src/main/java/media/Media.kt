/*
 * Player media types: formats, track groups, and a listener whose methods all do nothing by
 * default, so implementers override only the events they need.
 */
package media

import cues.CueGroup

/** A media format. */
data class TrackFormat(val sampleMimeType: String?)

/** A renderer's track groups, each a list of formats. */
class TrackGroupInfo(vararg val groups: List<TrackFormat>) {
    /**
     * The number of groups passed to the constructor.
     */
    val length get() = groups.size
}

class AudioAttributes
class DeviceInfo
class MediaMetadata
class Metadata
class TrackSelectionParameters
class VideoSize

/** Told of player changes. */
interface PlayerListener {
    fun onMediaMetadataChanged(metadata: MediaMetadata) {}
    fun onAudioAttributesChanged(attributes: AudioAttributes) {}
    fun onTrackSelectionParametersChanged(parameters: TrackSelectionParameters) {}
    fun onCues(cueGroup: CueGroup) {}
    fun onMetadata(metadata: Metadata) {}
    fun onDeviceInfoChanged(deviceInfo: DeviceInfo) {}
    fun onVideoSizeChanged(videoSize: VideoSize) {}
}
