/*
 * The drawing contract for a design's background: a subclass paints into the canvas within the
 * frame, using the given colour.
 */
package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.RectF
import android.support.annotation.ColorInt

/**
 * Drawn behind the rows of a design, over the whole layout, in the design's text colour.
 */
abstract class TextDesignBackground {
    abstract fun render(canvas: Canvas, frame: RectF, @ColorInt color: Int)
}
