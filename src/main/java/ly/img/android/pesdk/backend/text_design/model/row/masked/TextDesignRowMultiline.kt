package ly.img.android.pesdk.backend.text_design.model.row.masked

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.Size
import android.text.TextPaint
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text.TextInBoundsDrawer
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.Float3
import ly.img.android.pesdk.kotlin_extension.butMin

/**
 * The Row for the TextDesignModel used for masked multi line texts
 */
open class TextDesignRowMultiline(
    words: Words,
    width: Float,
    attributes: TextDesignAttributes,
    image: ImageSource?,
    imageInsets: MultiRect,
    capInsets: Rect? = null,
    backgroundColor: Int,
    /** The center offset is used to shift the text vertically on the inner size of the given frame.
     *  The default value is 0 and means there is no offset.*/
    var centerOffset: Float = 0f,
    /** If size to fit content is set to true the mask observes the given text height */
    var sizeToFitContent: Boolean = false,
    /** Factor by which the text is reduced to make room for the masked background image */
    var textScaleFactor: Float = 0.95f,
    /** If defined, the mask should overlap this value even in [sizeToFitContent] mode */
    var minimumHeight: Float = 0f,
    /** Draw this layout always vertically centered */
    var centeredVertically: Boolean = false
) : TextDesignRowMasked(
    words, width, attributes,
    image, imageInsets, capInsets, backgroundColor
) {

    override fun calculateLayoutElements(): List<TextDesignElement> {

        // Only the first word is used. An empty words list throws here.
        return arrayListOf(
            TextDesignElement(words[0], textFrame, attributes.font)
                .also {
                    it.frame.set(textFrame(it, RENDER_FONT_SIZE))
                    // A height of 1 or less counts as not set yet, so it is derived from the text
                    // plus the vertical insets.
                    if (sizeToFitContent || size.height <= 1) {
                        size.height = imageInsets.top + it.frame.height + imageInsets.bottom
                    }
                    size.height = size.height.butMin(minimumHeight)
                })

    }


    override fun textFrame(element: TextDesignElement, fontSize: Float): MultiRect {
        return MultiRect.obtain(frame).also {
            it.left += imageInsets.left
            it.right -= imageInsets.right
        }.also {
            val textDimensions = textBoundsOfElement(element)
            val textHeight = if (sizeToFitContent) {
                imageInsets.top + textDimensions[1] + imageInsets.bottom
            } else {
                textDimensions[1]
            }

            if (centeredVertically) {
                it.top = imageInsets.top + (frame.height - textHeight) / 2
            } else when (attributes.alignment) {
                // The text ends one top inset above the bottom of the frame.
                Paint.Align.LEFT -> it.top = frame.height - textHeight - imageInsets.top
                Paint.Align.CENTER -> {
                    // centerOffset is a fraction of the text height. An offset of 0.1 with a text
                    // height of 200 moves the text down by 20.
                    it.top = (frame.height - textHeight) / 2 + centerOffset * textHeight
                    it.left += (it.width - textDimensions[0]) / 2
                }
                // Pinned to the top inset and the right edge.
                Paint.Align.RIGHT -> {
                    it.top = imageInsets.top
                    it.left = it.right - textDimensions[0]
                }
                else -> throw RuntimeException("Unsupported alignment mode")
            }

            // The final box is always the measured text size, even when textHeight includes the
            // insets.
            it.width = textDimensions[0]
            it.height = textDimensions[1]
        }
    }

    /**
     * One drawer is shared by measuring and rendering, so each setText replaces the text for both.
     */
    private val textInBoundsDrawer: TextInBoundsDrawer by lazy {
        TextInBoundsDrawer().apply {
            setInWordBreakAllowed(false)
            setUseRealWidth(true)
        }
    }

    /** Returns a size values that contains the size in a target frame of a given element. */
    @Size(3)
    protected fun textBoundsOfElement(layoutElement: TextDesignElement): FloatArray {
        val rect = MultiRect.obtain(frame).also {
            it.top += imageInsets.top
            it.left += imageInsets.left
            it.right -= imageInsets.right
            it.bottom -= imageInsets.bottom
        }
        textInBoundsDrawer.setText(layoutElement.text, true, textStyleForFont(layoutElement.font))

        // Aspect fitting needs a real frame height. When sizing to content, the text is laid out
        // freely and the height follows it.
        if (rect.height > 1 && !sizeToFitContent) {
            textInBoundsDrawer.searchAndSetAspectFit(rect.aspect.toFloat())
        }

        val bounds = textInBoundsDrawer.getRealBounds(MultiRect.obtain())
        // Fits the text width to the inset frame and shrinks it by the factor. For example, a
        // frame 500 wide, text bounds 1000 wide and a factor of 0.95 give a scale of 0.475 and a
        // width of 475.
        val scale = rect.width / bounds.width * textScaleFactor
        rect.recycle()
        return Float3(bounds.width * scale, bounds.height * scale, scale).also {
            bounds.recycle()
        }
    }

    /**
     * Returns a desired text style based on a given font.
     **/
    fun textStyleForFont(font: FontAsset): TextPaint {
        val fontDrawableFont = DrawableFont(font)
        return TextPaint().apply {
            typeface = fontDrawableFont.font
            isAntiAlias = true
            isFilterBitmap = true
            textAlign = Paint.Align.LEFT
            textAlign = attributes.alignment
            // This matches the reference size passed to textFrame. The drawn size comes only from
            // canvas scaling.
            textSize = RENDER_FONT_SIZE
            color = attributes.textColor
        }
    }


    override fun render(canvas: Canvas) {
        for (element in elements) {
            val textRect = textFrame(element, RENDER_FONT_SIZE)
            // The drawer holds the text last passed to setText, which the textFrame call above
            // just set. Keep this order.
            val bounds = textInBoundsDrawer.getRealBounds(MultiRect.obtain())

            // When the rect comes from textFrame, both ratios normally equal the scale from
            // textBoundsOfElement.
            val scale = Math.min(textRect.width / bounds.width, textRect.height / bounds.height)
            canvas.save()
            canvas.translate(textRect.left, textRect.top)
            canvas.scale(scale, scale)
            // This runs after scale, so the bounds offset is in unscaled text units. Moving back
            // by it puts the bounds' top left corner on the rect's.
            canvas.translate(-bounds.left, -bounds.top)
            textInBoundsDrawer.draw(canvas)
            canvas.restore()

            bounds.recycle()
        }

    }
}
