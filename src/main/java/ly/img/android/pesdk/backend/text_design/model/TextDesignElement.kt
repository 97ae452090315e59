/*
 * Pairs a text with its frame and font for drawing; fixOffset copies fitInSquare, which defaults
 * to false.
 */
package ly.img.android.pesdk.backend.text_design.model

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset

/**
 * A text placed in a frame of its row. Text fitted in its frame ([fitInSquare]) starts its ink at
 * the frame's left edge ([fixOffset]).
 */
class TextDesignElement(
    val text: String,
    val frame: MultiRect,
    val font: FontAsset,
    fitInSquare: Boolean = false
) {
    val fixOffset = fitInSquare
}
