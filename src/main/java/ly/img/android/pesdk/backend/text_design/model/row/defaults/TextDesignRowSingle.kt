/*
 * Lays the whole word list out as one line that fills the width of the text frame. The row height
 * is the line's scaled height plus the top and bottom image insets.
 */
package ly.img.android.pesdk.backend.text_design.model.row.defaults

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words

open class TextDesignRowSingle(
    words: Words,
    width: Float,
    attributes: TextDesignAttributes
) : TextDesignRow(words, width, attributes) {

    companion object {
        const val RENDER_FONT_SIZE = 1000f
    }

    /**
     * Extra space above and below the text. It is zero here, so the row height is just the text
     * height.
     */
    protected var imageInsets = MultiRect.permanent(0f, 0f, 0f, 0f)

    override fun calculateLayoutElements(): List<TextDesignElement> {
        val line = words.joined(1).firstOrNull() ?: ""
        if (line.isEmpty()) { return mutableListOf() }

        // get line size, calculate scale factor, scale line size and add to layout
        val font = DrawableFont(attributes.font)
        val baseSize = font.boundsOf(line, RENDER_FONT_SIZE)
        val scaling = textFrame.width() / baseSize.width
        baseSize.scaleSize(scaling)

        size.apply {
            height = baseSize.height + imageInsets.top + imageInsets.bottom
        }

        // The element frame spans the full row height and is shifted down by the top inset.
        val frame = MultiRect.obtain(textFrame).apply {
            height = size.height
            offset(0f, imageInsets.top)
        }

        return mutableListOf(
            TextDesignElement(line, frame, attributes.font, fitInSquare = true)
        )
    }
}
