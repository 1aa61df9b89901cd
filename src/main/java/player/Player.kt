/*
 * Pairs a player with its replaceable media metadata, and a session with its player.
 */
package player

import media.MediaMetadata

/** A player and its current media metadata. */
class PlayerImpl(var mediaMetadata: MediaMetadata)

class PlayerSession(val player: PlayerImpl)
