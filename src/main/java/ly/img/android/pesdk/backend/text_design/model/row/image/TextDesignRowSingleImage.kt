/*
 * A row with no text that draws one image, tinted with its attributes' text color, across its
 * whole text frame. Its height is fixed at construction. Layout yields a single element with empty
 * text covering that frame, and render does not read it.
 */
package ly.img.android.pesdk.backend.text_design.model.row.image

import android.graphics.Canvas
import android.graphics.Paint
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.ImageDrawMode
import ly.img.android.pesdk.kotlin_extension.drawImage
import ly.img.android.pesdk.kotlin_extension.setTintColorFilter

/**
 * a row containing a single image
 */
open class TextDesignRowSingleImage(
    width: Float,
    height: Float,
    image: ImageSource = decorative1,
    drawingModeAspectFit: Boolean = false
) : TextDesignRow(Words(), width = width, attributes = TextDesignAttributes.DUMMY) {

    /**
     * Read on each render call, so a new value shows on the next draw.
     */
    protected var image: ImageSource = image

    /**
     * true draws with ImageDrawMode.CENTER, false with ImageDrawMode.FIT.
     */
    protected var drawingModeAspectFit = drawingModeAspectFit

    init {
        // The height comes from the constructor rather than from measured text, since the words
        // are empty.
        size.height = height
    }

    override fun calculateLayoutElements(): List<TextDesignElement> {
        // A pooled copy is used so the element owns its frame apart from textFrame.
        return arrayListOf(TextDesignElement("", MultiRect.obtain(textFrame), attributes.font))
    }

    companion object {

        /**
         * Shared image sources built from bundled drawable resources; decorative1 is the
         * constructor's default image.
         */
        @JvmField val decorative1: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_01)
        @JvmField val decorative2: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_02)
        @JvmField val decorative3: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_05)
        @JvmField val decorative4: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_decorative_06)
        @JvmField val celebrate1: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_03)
        @JvmField val celebrate2: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_04)
        @JvmField val celebrate3: ImageSource = ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_05)
    }

    override fun render(canvas: Canvas) {
        // draw image
        val imagePaint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            // The tint comes from attributes.textColor, taken from the TextDesignAttributes.DUMMY
            // passed to the parent.
            setTintColorFilter(attributes.textColor)

        }

        canvas.drawImage(image, textFrame, imagePaint, if (drawingModeAspectFit) ImageDrawMode.CENTER else ImageDrawMode.FIT)

    }
}
