/*
 * A shape-only row. It lays out no elements and sets its height to arrowWidth in init. render
 * fills a path built from its width and that height with the attributes' text colour.
 */
package ly.img.android.pesdk.backend.text_design.model.row.shearing

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * A row without words: a bar as high as [arrowWidth] in the text colour, square at both ends or
 * pointed at one end, the point [arrowWidth] long.
 */
class TextDesignRowForm(
    width: Float,
    private val arrowWidth: Float,
    shearingAngle: Float,
    private val type: FormType
) : TextDesignRow(Words(), width, TextDesignAttributes.DUMMY) {

    enum class FormType {
        rectangle, arrowLeft, arrowRight
    }

    init {
        this.shearingAngle = shearingAngle
        // The bar's height equals arrowWidth, so the point is as long as the bar is high.
        size.height = arrowWidth
    }

    override fun calculateLayoutElements(): List<TextDesignElement> = listOf()

    override fun render(canvas: Canvas) {
        val width = size.width
        val height = size.height
        // With width 500, arrowWidth 30 and arrowRight, the bar runs from 0 to 470 and the tip is
        // at (500, 15).
        val left = if (type == FormType.arrowLeft) arrowWidth else 0f
        val right = if (type == FormType.arrowRight) width - arrowWidth else width
        val path = Path().apply {
            moveTo(left, 0f)
            lineTo(right, 0f)
            // The tip sits at half height, between the top and bottom corners.
            if (type == FormType.arrowRight) lineTo(width, height / 2)
            lineTo(right, height)
            lineTo(left, height)
            if (type == FormType.arrowLeft) lineTo(0f, height / 2)
            close()
        }
        canvas.drawPath(path, Paint().also {
            it.isAntiAlias = true
            // The colour comes from the attributes, which are the DUMMY ones (white) unless a
            // caller replaces them.
            it.color = attributes.textColor
        })
    }
}
