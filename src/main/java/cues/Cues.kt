package cues

/** A subtitle cue. */
class Cue(val text: String)

/** The cues shown together. */
class CueGroup(val cues: List<Cue>)
