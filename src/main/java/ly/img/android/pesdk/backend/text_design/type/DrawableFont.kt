/*
 * Wraps a font asset's typeface and measures the ink bounds of a text at a given size.
 */
package ly.img.android.pesdk.backend.text_design.type

import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset

class DrawableFont(fontAsset: FontAsset) {

    /**
     * Reading typeface here loads the font when the DrawableFont is built.
     */
    val font: Typeface = fontAsset.typeface

    /** The ink bounds of [text] at the font size [size], relative to the text origin. */
    fun boundsOf(text: String, size: Float): MultiRect {
        val bounds = Rect()
        Paint().also {
            it.typeface = font
            it.textSize = size
        }.getTextBounds(text, 0, text.length, bounds)
        // Returns a pooled MultiRect the caller owns. It is relative to the baseline origin, so
        // ink above the baseline has a negative top.
        return MultiRect.obtain(bounds.left.toFloat(), bounds.top.toFloat(), bounds.right.toFloat(), bounds.bottom.toFloat())
    }
}
