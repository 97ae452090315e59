/*
 * Pure helpers that scale two width-by-height boxes to a shared height or width so that together
 * they exactly fill a given span.
 */
package ly.img.android.pesdk.backend.text_design.model

object TextDesignUtils {

    /**
     * Scales two boxes to one height so that, side by side, they fill [width].
     * Returns [width1, height, width2, height].
     */
    @JvmStatic
    fun fitTwoInWidth(width: Float, width1: Float, height1: Float, width2: Float, height2: Float): FloatArray {
        // Width 300 with 100 by 50 (aspect 2) and 50 by 50 (aspect 1) gives height 300 / 3 = 100
        // and widths 200 and 100.
        val height = width / (width1 / height1 + width2 / height2)
        return floatArrayOf(width1 / height1 * height, height, width2 / height2 * height, height)
    }

    /**
     * Scales two boxes to one width so that, stacked, they fill [height].
     * Returns [width, height1, width, height2].
     */
    @JvmStatic
    fun fitTwoInHeight(height: Float, width1: Float, height1: Float, width2: Float, height2: Float): FloatArray {
        // Sums the height-per-width ratios, mirroring fitTwoInWidth with the axes swapped.
        val width = height / (height1 / width1 + height2 / width2)
        return floatArrayOf(width, height1 / width1 * width, width, height2 / width2 * width)
    }
}
