/*
 * A float width and height, with the height mutable, built directly or from an integer ImageSize.
 */
package ly.img.android.pesdk.backend.text_design.model

import ly.img.android.pesdk.backend.model.ImageSize

data class SizeValue(val width: Float, var height: Float) {
    constructor(size: ImageSize) : this(size.width.toFloat(), size.height.toFloat())
}
