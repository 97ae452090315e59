/*
 * Fits a string's measured ink bounds into a frame. It measures with a left-aligned copy of the
 * paint, scales both axes by the smaller of the two frame-to-ink ratios, and translates so the
 * ink's top left lands at the computed corner.
 */
package ly.img.android.pesdk.backend.text_design.kotlin_extension

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF

/**
 * Draws [text] so that its ink fills [frame], with one scale for both axes, whatever the paint's
 * alignment. The ink is centred in the frame; with [fixOffset] its left edge is on the frame's.
 */
fun Canvas.drawTextAccurateInFrame(text: String, paint: Paint, frame: RectF, fixOffset: Boolean) {
    val leftAligned = Paint(paint).apply { textAlign = Paint.Align.LEFT }
    val bounds = Rect()
    leftAligned.getTextBounds(text, 0, text.length, bounds)
    // A 200 by 50 frame and 100 by 20 ink give min(2, 2.5) = 2.
    val scale = Math.min(frame.width() / bounds.width(), frame.height() / bounds.height())
    val left = if (fixOffset) frame.left else frame.centerX() - bounds.width() * scale / 2
    // save and restore keep the translate and scale from reaching later drawing.
    save()
    translate(left, frame.centerY() - bounds.height() * scale / 2)
    scale(scale, scale)
    // Offsetting by the bounds' left and top puts the ink's corner, not the baseline origin, at
    // the translated origin.
    drawText(text, -bounds.left.toFloat(), -bounds.top.toFloat(), leftAligned)
    restore()
}
