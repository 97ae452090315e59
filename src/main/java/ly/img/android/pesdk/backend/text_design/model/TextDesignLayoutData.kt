package ly.img.android.pesdk.backend.text_design.model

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
            val numberOfLines = rows.size - 1

            // Example: three rows of height 40, spacing 0.1, width 300 give 120 + 2 × 30 = 180.
            var height = rows.fold(0f) { acc, row -> acc + row.size.height } +
                numberOfLines * relativeLineSpacing * width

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
}
