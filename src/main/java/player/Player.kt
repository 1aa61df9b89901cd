package player

import media.MediaMetadata

/** A player and its current media metadata. */
class PlayerImpl(var mediaMetadata: MediaMetadata) {
    companion object {
        const val EVENT_FLAG = 1
    }
}

class PlayerSession(val player: PlayerImpl)
