package ly.img.android.pesdk.backend.text_design.model.row.masked

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.support.annotation.ColorInt
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode
import ly.img.android.pesdk.kotlin_extension.drawImage
import ly.img.android.pesdk.kotlin_extension.setTintColorFilter

/**
 * The Row for the TextDesignModel used for masked texts
 */
open class TextDesignRowMasked(
    words: Words,
    width: Float,
    attributes: TextDesignAttributes,
    protected val image: ImageSource?,
    imageInsets: MultiRect,
    protected val capInsets: Rect? = null,
    @ColorInt var backgroundColor: Int
) : TextDesignRowSingle(words, width, attributes) {

    /** If it is true and the row is not masked, the text color is set to black on a white background and to white otherwise. */
    var autoAdjustTextColor = true
    private var maskedFlag = true
    /** The masked should be drawn over the text */
    var isUsedInInvertedLayout: Boolean = false

    /** If it is true, the background image is drawn after the text and cuts it out as a mask */
    var isMasked: Boolean
        get() = maskedFlag || isUsedInInvertedLayout
        set(value) {
            maskedFlag = value
        }

    init {
        // Copies the values into the inherited insets instead of keeping the caller's instance.
        this.imageInsets.set(imageInsets)
    }

    /** The frame / rectangle in which the text is drawn */
    override val textFrame: MultiRect
        get() {
            // A new pooled rect each call: the frame shrunk by the insets on all four sides.
            return MultiRect.obtain(frame)
                .also {
                    it.top += imageInsets.top
                    it.left += imageInsets.left
                    it.right -= imageInsets.right
                    it.bottom -= imageInsets.bottom
                }
        }

    /** Returns the text frame for a given [element] with the given [fontSize]*/
    override fun textFrame(element: TextDesignElement, fontSize: Float): MultiRect {
        return MultiRect.obtain(super.textFrame(element, fontSize)).also {
            if (isMasked) {
                // Masked rows move the text up by the top inset.
                it.offset(0f, -imageInsets.top)
            }
        }
    }

    override fun willRender(canvas: Canvas) {
        if (autoAdjustTextColor && !isMasked) {
            // Only pure white, with every channel at 255, gets black text; any other background,
            // even near white, gets white text. Alpha is ignored.
            if (Color.red(backgroundColor) + Color.green(backgroundColor) + Color.blue(backgroundColor) == 255 * 3) {
                attributes.textColor = Color.BLACK
            } else {
                attributes.textColor = Color.WHITE
            }
        }
        if (!isMasked && !isUsedInInvertedLayout) {
            image?.also { image ->
                canvas.drawImage(image, frame, Paint().also {
                    it.isAntiAlias = true
                    it.isFilterBitmap = true
                    it.setTintColorFilter(backgroundColor)
                }, ImageDrawMode.FIT, capInsets)
            }
        }
    }

    override fun didRender(canvas: Canvas) {
        // The text must already be on the canvas, or SRC_OUT has nothing to cut out.
        super.didRender(canvas)
        if (isMasked || isUsedInInvertedLayout) {
            image?.also { image ->
                canvas.drawImage(image, frame, Paint().also {
                    it.isAntiAlias = true
                    it.isFilterBitmap = true
                    it.setTintColorFilter(backgroundColor)
                    // SRC_OUT keeps the image only where nothing is drawn yet and clears the text
                    // pixels it covers. This cuts the text out of the tinted image.
                    it.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
                }, ImageDrawMode.FIT, capInsets)
            }
        }
    }
}
