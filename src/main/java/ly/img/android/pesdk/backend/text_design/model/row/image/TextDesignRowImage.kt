/*
 * Lays out and draws a text design row that puts a tinted image beside its text, or on both sides
 * of it. getImageSize splits the row width between the measured text and the leftImage size.
 * textFrame narrows the parent text frame by that width, and calculateLayoutElements appends image
 * rects after the parent's text element. render reads these elements back by index, so its indices
 * depend on the order calculateLayoutElements adds them.
 */
package ly.img.android.pesdk.backend.text_design.model.row.image

import android.graphics.Canvas
import android.graphics.Paint
import android.text.TextPaint
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.kotlin_extension.drawTextAccurateInFrame
import ly.img.android.pesdk.backend.text_design.model.SizeValue
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.TextDesignUtils
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode
import ly.img.android.pesdk.kotlin_extension.drawImage
import ly.img.android.pesdk.kotlin_extension.setTintColorFilter

/**
 * a row containing text and images (emojis, stickers, ...)
 */
open class TextDesignRowImage(
    words: Words,
    width: Float,
    attributes: TextDesignAttributes,
    var leftImage: ImageSource? = null,
    var rightImage: ImageSource? = null,
    var imagePosition: ImagePosition = ImagePosition.left

) : TextDesignRowSingle(words, width, attributes) {

    /**
     * Only used when rightImage is null; with two images the text is always framed between them.
     */
    enum class ImagePosition {
        left, right
    }


    /**
     * optimal image size in order to fit into |────text─────────image|
     */
    fun getImageSize(): SizeValue {
        // Both images are sized from leftImage, so rightImage's own size never affects layout; a
        // missing leftImage gives a zero size.
        val image = leftImage?.size ?: ImageSize.ZERO
        // With no words the row takes the image's own size and no fitting is done.
        val text = words.joined(1).firstOrNull() ?: return SizeValue(image)
        // Text bounds are measured at RENDER_FONT_SIZE, the same size render() draws the text at.
        val textRect = DrawableFont(attributes.font).boundsOf(text, RENDER_FONT_SIZE)


        // Two images are fitted as one block of double width, and the result is split back per
        // image below.
        val imageCount = if (rightImage == null) 1 else 2

        val dimension = TextDesignUtils.fitTwoInWidth(
            frame.width,
            image.width * imageCount.toFloat(),
            image.height.toFloat(),
            textRect.width,
            textRect.height
        )


        // For example, a fitted block 80 wide with two images gives each image 40.
        val width = dimension[0] / imageCount
        return SizeValue(
            width,
            dimension[1]
        )
    }

    override val textFrame: MultiRect
        get() {
            val frame = MultiRect.obtain(super.textFrame)
            val imageSize = getImageSize()
            // A single image on the right takes its room from the right edge.
            // calculateLayoutElements shifts that image past the text.
            if (rightImage == null) {
                if (imagePosition == ImagePosition.left) {
                    frame.left += imageSize.width
                } else {
                    frame.right -= imageSize.width
                }
            } else {
                // With two images both edges shrink: a 0..300 frame with 40-wide images leaves the
                // text in 40..260.
                frame.left += imageSize.width
                frame.right -= imageSize.width
            }


            return frame
        }

    override fun calculateLayoutElements(): List<TextDesignElement> {
        // The cast requires the parent to return a mutable list; its text element, if any, stays
        // first.
        val textDesignElements = super.calculateLayoutElements() as MutableList<TextDesignElement>
        val leftImageRect = MultiRect.obtain()
        leftImageRect.top = this.frame.top
        leftImageRect.left = this.frame.left

        leftImageRect.right = leftImageRect.left + getImageSize().width
        leftImageRect.bottom = leftImageRect.top + getImageSize().height

        if (rightImage == null && imagePosition == ImagePosition.right) {
            // With a 0..300 frame and a 40-wide image, textFrame is 0..260, so the image moves to
            // 260..300.
            leftImageRect.offset(textFrame.width, 0f)
        }

        textDesignElements.add(TextDesignElement("stickerClock", leftImageRect, attributes.font))
        if (rightImage != null) {
            // After the add above the list is never empty, so a set rightImage always gets a rect;
            // the first element is the text, or the left image rect when there is no text.
            textDesignElements.firstOrNull()?.let { firstElement ->
                val rightImageRect = MultiRect.obtain(leftImageRect).apply {
                    offset(
                        firstElement.frame.width - width,
                        top
                    )
                }
                textDesignElements.add(TextDesignElement("stickerClock", rightImageRect, attributes.font))
            }
        }

        return textDesignElements
    }

    override fun render(canvas: Canvas) {
        // Index 0 is the text element and index 1 the left image rect, as calculateLayoutElements
        // adds them. Without text, super adds no text element and the left image rect comes first.
        val hasText = !words.joined(1).firstOrNull().isNullOrEmpty()
        val textElement = elements[0]
        val leftImageElement = elements[if (hasText) 1 else 0]


        //draw text
        canvas.save()
        val text = textElement.text
        val drawableFont = DrawableFont(textElement.font)
        val textPaint = TextPaint().apply {
            typeface = drawableFont.font
            isAntiAlias = true
            isFilterBitmap = true
            textAlign = Paint.Align.LEFT
            // This alignment replaces the LEFT set just before, since the later assignment wins.
            textAlign = attributes.alignment
            textSize = RENDER_FONT_SIZE
            color = attributes.textColor
        }

        // correct text size in frame
        if (hasText) canvas.drawTextAccurateInFrame(
            text,
            textPaint,
            textFrame(textElement, RENDER_FONT_SIZE),
            true
        )
        canvas.restore()


        // draw image
        val imagePaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            setTintColorFilter(attributes.textColor)

        }
        leftImage?.let {
            val destination = MultiRect.obtain(leftImageElement.frame)
            canvas.drawImage(it, destination, imagePaint, ImageDrawMode.FIT)
            // Only the pooled copy is recycled; the element's own frame stays in use for later
            // renders.
            destination.recycle()
        }

        // A third element exists only with text plus a right image, and only then is the right
        // image drawn here.
        if (elements.size > 2) {
            elements[2].let { element ->
                val frame = element.frame
                // This moves the stored element frame itself; offsetTo is absolute, so repeated
                // renders give the same position.
                frame.offsetTo(elements[0].frame.right, frame.top)

                rightImage?.let {
                    val destination = MultiRect.obtain(frame)
                    canvas.drawImage(it, destination, imagePaint, ImageDrawMode.FIT)
                    destination.recycle()
                }
            }
        }
    }

}
