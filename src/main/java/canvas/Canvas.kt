package canvas

/** A drawing surface. */
class Canvas
