package ly.img.android.pesdk.backend.text_design.model

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.RectF
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words

class TextDesignLayoutData(
    internal val text: String,
    internal val lines: ArrayList<Words>,
    internal val relativeInsets: MultiRect,
    internal var relativeLineSpacing: Float,
    internal val rows: List<TextDesignRow>,
    internal var background: TextDesignBackground?,
    private val width: Float
) {
    internal val size: SizeValue
        get() {
            // Spacing goes only between rows, so n rows have n - 1 gaps.
            val numberOfGaps = rows.size - 1

            // Example: three rows of height 40, spacing 0.1, width 300 give 120 + 2 × 30 = 180.
            var height = rows.fold(0f) { acc, row -> acc + row.size.height } +
                numberOfGaps * relativeLineSpacing * width

            val insets = RectF(
                relativeInsets.left * width,
                relativeInsets.top * width,
                relativeInsets.right * width,
                relativeInsets.bottom * width
            )
            // Only vertical insets change the height. The width stays as given.
            height += insets.top + insets.bottom
            return SizeValue(width, height)
        }

    /**
     * Draws the background over the whole size in the text colour, then each row at the insets,
     * below the rows before it. Each row draws in its own layer, so a masked row cuts out only its
     * own text, and is skewed by its shearing angle.
     */
    fun render(canvas: Canvas) {
        val size = size
        val textColor = rows.firstOrNull()?.attributes?.textColor ?: Color.WHITE
        background?.render(canvas, RectF(0f, 0f, size.width, size.height), textColor)

        var top = relativeInsets.top * width
        rows.forEach { row ->
            canvas.saveLayer(null, null)
            canvas.translate(relativeInsets.left * width, top)
            canvas.skew(0f, row.shearingAngle)
            row.willRender(canvas)
            row.render(canvas)
            row.didRender(canvas)
            canvas.restore()
            top += row.size.height + relativeLineSpacing * width
        }
    }
}
