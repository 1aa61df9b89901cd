package audio

import android.media.AudioRecord

/** The audio-stream plugin, holding its current recorder. */
class AudioStreamPlugin(var audioRecord: AudioRecord)
