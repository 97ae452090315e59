/*
 * Wraps a StaticLayout. setText stores a left-aligned copy of the paint and turns the paint's
 * alignment into the layout's, then lays the text out at its one-line width. searchAndSetAspectFit
 * bisects the wrap width between the minimum width and that one-line width, and draw and
 * getRealBounds use whichever layout was built last. setText must run before draw or
 * getRealBounds, because layout is lateinit.
 */
package ly.img.android.pesdk.backend.text

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import ly.img.android.pesdk.backend.model.chunk.MultiRect

/**
 * Lays a text out in lines with a StaticLayout, searches the wrap width for a wanted aspect and
 * draws it with its top left corner at the canvas origin.
 */
class TextInBoundsDrawer {
    private var inWordBreakAllowed = true
    private var useRealWidth = false
    private var text = ""
    private var paint = TextPaint()
    private var alignment = Layout.Alignment.ALIGN_NORMAL
    private var widestWord = 0f
    /**
     * Every layoutAt call overwrites this, including the trial widths inside the aspect search.
     */
    private lateinit var layout: StaticLayout

    /** If false, the wrap width never gets narrower than the widest word. */
    fun setInWordBreakAllowed(allowed: Boolean) {
        inWordBreakAllowed = allowed
    }

    /** If true, the layout width shrinks to its widest line. */
    fun setUseRealWidth(useRealWidth: Boolean) {
        this.useRealWidth = useRealWidth
    }

    /** Sets the text and lays it out with no wrapping but at its newlines. */
    fun setText(text: String, trim: Boolean, paint: TextPaint) {
        this.text = if (trim) text.trim() else text
        alignment = when (paint.textAlign) {
            Paint.Align.CENTER -> Layout.Alignment.ALIGN_CENTER
            Paint.Align.RIGHT -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_NORMAL
        }
        // The layout aligns the lines itself, so the paint draws each line from its left end.
        this.paint = TextPaint(paint).apply { textAlign = Paint.Align.LEFT }
        // split always returns at least one piece, so maxOf never sees an empty list; an empty
        // piece measures 0.
        widestWord = this.text.split(Regex("\\s+")).maxOf { Layout.getDesiredWidth(it, this.paint) }
        // The one-line width leaves newlines as the only line breaks.
        layoutAt(singleLineWidth())
    }

    /** Takes the wrap width whose block width / height is nearest to [aspect]. */
    fun searchAndSetAspectFit(aspect: Float) {
        // The bisection runs between the narrowest allowed wrap width and the width at which
        // nothing wraps.
        var low = minimumWidth()
        var high = singleLineWidth()
        var bestWidth = high
        var bestDifference = Float.MAX_VALUE
        fun tryWidth(width: Float): Float {
            val layout = layoutAt(width)
            val blockAspect = layout.width.toFloat() / layout.height
            if (Math.abs(blockAspect - aspect) < bestDifference) {
                bestDifference = Math.abs(blockAspect - aspect)
                bestWidth = width
            }
            return blockAspect
        }
        // Both ends are tried first, so either one can win if the target aspect lies outside the
        // range they reach.
        tryWidth(low)
        tryWidth(high)
        // Narrower wrap widths give more lines, so the block aspect falls with the width.
        repeat(16) {
            val middle = (low + high) / 2
            // A block wider than the target means the wrap width is too wide. Sixteen halvings
            // shrink the interval 65536 times, so from 1 to 1001 it ends near 0.015 pixels.
            if (tryWidth(middle) > aspect) high = middle else low = middle
        }
        // The last trial width left its layout in place, so the best width is built again.
        layoutAt(bestWidth)
    }

    /** Sets [rect] to (0, 0, width, height) of the laid out text and returns it. */
    fun getRealBounds(rect: MultiRect): MultiRect =
        rect.apply { set(0f, 0f, layout.width.toFloat(), layout.height.toFloat()) }

    fun draw(canvas: Canvas) = layout.draw(canvas)

    private fun singleLineWidth() = Layout.getDesiredWidth(text, paint)

    private fun minimumWidth() = if (inWordBreakAllowed) 1f else widestWord

    private fun layoutAt(wrapWidth: Float): StaticLayout {
        // Clamps to the minimum width and rounds up, so 120.3 becomes 121.
        val width = Math.ceil(Math.max(wrapWidth, minimumWidth()).toDouble()).toInt()
        var layout = build(width)
        if (useRealWidth) {
            // A layout has at least one line, so maxOf has values. It is rebuilt only when its
            // widest line is positive and narrower than the wrap width.
            val realWidth = Math.ceil((0 until layout.lineCount).maxOf { layout.getLineWidth(it) }.toDouble()).toInt()
            if (realWidth in 1 until width) layout = build(realWidth)
        }
        this.layout = layout
        return layout
    }

    /**
     * Keeps the width at least 1 pixel. No padding is included, so the height covers only the
     * lines.
     */
    private fun build(width: Int) = StaticLayout.Builder.obtain(text, 0, text.length, paint, Math.max(width, 1))
        .setAlignment(alignment)
        .setIncludePad(false)
        .build()
}
