/*
 * Base for rows of a text design. A subclass turns the words into positioned elements, and the
 * base caches those elements and draws each one with a paint built from the row attributes. size
 * starts with the given width and zero height, and the layouts shown here set that height while
 * they compute the elements.
 */
package ly.img.android.pesdk.backend.text_design.model.row.defaults

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.kotlin_extension.drawTextAccurateInFrame
import ly.img.android.pesdk.backend.text_design.model.SizeValue
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words

abstract class TextDesignRow(
    val words: Words,
    val width: Float,
    var attributes: TextDesignAttributes
) {

    companion object {
        const val RENDER_FONT_SIZE = 1000f
    }

    var size = SizeValue(width, 0f)

    protected var elements: List<TextDesignElement> = listOf()
        get() {
            if (field.isEmpty()) {
                field = calculateLayoutElements()
            }
            return field
        }

    var shearingAngle: Float = 0f

    protected abstract fun calculateLayoutElements(): List<TextDesignElement>
    protected open val frame: MultiRect
        get() = MultiRect.obtain(0f, 0f, size.width, size.height)

    /**
     * By default this is the whole row frame. It is open so a subclass can give text a different
     * area.
     */
    protected open val textFrame: MultiRect
        get() = MultiRect.obtain(frame)

    fun layout() {
        elements = calculateLayoutElements()
    }

    open fun willRender(canvas: Canvas) {}
    open fun didRender(canvas: Canvas) {}
    /**
     * Each element is drawn at RENDER_FONT_SIZE into the frame that textFrame(element, ...)
     * returns. Each draw is wrapped in save and restore, so canvas changes made for one element do
     * not reach the next.
     */
    open fun render(canvas: Canvas) {
        elements.forEach { element ->
            canvas.save()

            val text = element.text
            val font = DrawableFont(element.font)

            val paint = TextPaint()
            paint.typeface = font.font
            paint.isAntiAlias = true
            paint.isFilterBitmap = true
            paint.textAlign = Paint.Align.LEFT
            paint.textAlign = attributes.alignment
            paint.textSize = RENDER_FONT_SIZE
            paint.color = attributes.textColor

            val scaledFrame = textFrame(element, RENDER_FONT_SIZE)
            canvas.drawTextAccurateInFrame(text, paint, scaledFrame, element.fixOffset)

            canvas.restore()
        }
    }
    open fun textFrame(element: TextDesignElement, fontSize: Float): MultiRect {
        return MultiRect.obtain(element.frame)
    }

}
