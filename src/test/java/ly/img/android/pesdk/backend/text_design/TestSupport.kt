/*
 * Test helpers: reach a row's private element list by reflection, build Words, draw into a fresh
 * transparent ARGB bitmap and read a pixel's alpha.
 */
package ly.img.android.pesdk.backend.text_design

import android.graphics.Bitmap
import android.graphics.Canvas
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words

/** A row's laid out elements, which the rows keep to themselves. */
@Suppress("UNCHECKED_CAST")
fun elementsOf(row: TextDesignRow) = TextDesignRow::class.java.getDeclaredMethod("getElements")
    .apply { isAccessible = true }.invoke(row) as List<TextDesignElement>

/**
 * Keeps the words in argument order.
 */
fun words(vararg words: String) = Words(words.size) { words[it] }

/** Draws [draw] on a transparent bitmap. */
fun drawn(width: Float, height: Float, draw: (Canvas) -> Unit): Bitmap =
    Bitmap.createBitmap(width.toInt(), height.toInt(), Bitmap.Config.ARGB_8888).also { draw(Canvas(it)) }

/**
 * Gives the alpha byte, 0 to 255; the coordinates are truncated to ints.
 */
fun Bitmap.alphaAt(x: Float, y: Float) = getPixel(x.toInt(), y.toInt()) ushr 24
