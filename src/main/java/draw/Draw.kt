/*
 * Gives drawing code its target canvas and current layer.
 */
package draw

import canvas.Canvas

class DrawContext(private val target: Canvas, val layer: Any?) {
    fun canvas() = target
}

class DrawScope(private val context: DrawContext) {
    fun drawContext() = context
}
