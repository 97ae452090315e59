/*
 * Per-row text settings shared by the rows of one layout: a font, plus a mutable alignment
 * (centred by default) and colour (white by default).
 */
package ly.img.android.pesdk.backend.text_design.model.config

import android.graphics.Color
import android.graphics.Paint
import android.support.annotation.ColorInt
import ly.img.android.pesdk.backend.model.config.FontAsset

class TextDesignAttributes(
    val font: FontAsset,
    var alignment: Paint.Align = Paint.Align.CENTER,
    @ColorInt var textColor: Int = Color.WHITE
) {
    companion object {
        /** For rows without text: its font is never loaded. */
        @JvmField val DUMMY = TextDesignAttributes(FontAsset(""))
    }
}
