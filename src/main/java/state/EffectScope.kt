package state

/** The scope an effect is created in. */
class EffectScope
