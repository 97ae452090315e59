/*
 * Draws an ImageSource bitmap into a rectangle in one of three ways: centred with its aspect kept,
 * stretched whole, or as nine pieces cut at cap insets. The first call decodes the bitmap through
 * ImageSource.
 */
package ly.img.android.pesdk.kotlin_extension

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.Rect
import android.graphics.RectF
import ly.img.android.pesdk.backend.decoder.ImageSource

enum class ImageDrawMode {
    /** Stretched to the destination. */
    FIT,
    /** Scaled to fit inside the destination, keeping its aspect, and centred. */
    CENTER
}

/**
 * Draws the image into [destination]. In FIT mode, non-empty [capInsets] (distances from each
 * edge of the image) keep the corners unscaled and stretch only the parts between them.
 */
fun Canvas.drawImage(image: ImageSource, destination: RectF, paint: Paint, mode: ImageDrawMode, capInsets: Rect? = null) {
    val bitmap = image.bitmap
    when {
        mode == ImageDrawMode.CENTER -> {
            // A 200 by 100 destination and a 50 by 50 bitmap give scale 2, a 100 by 100 image, 50
            // in from each side.
            val scale = Math.min(destination.width() / bitmap.width, destination.height() / bitmap.height)
            val width = bitmap.width * scale
            val height = bitmap.height * scale
            val left = destination.centerX() - width / 2
            val top = destination.centerY() - height / 2
            drawBitmap(bitmap, null, RectF(left, top, left + width, top + height), paint)
        }
        // All-zero insets equal Rect(), so they draw as a plain stretch.
        capInsets == null || capInsets == Rect() -> drawBitmap(bitmap, null, destination, paint)
        else -> {
            // Four cut points per axis make three bands: a bitmap 100 wide with insets 10 and 20
            // cuts at 0, 10, 80 and 100.
            val sourceX = intArrayOf(0, capInsets.left, bitmap.width - capInsets.right, bitmap.width)
            val sourceY = intArrayOf(0, capInsets.top, bitmap.height - capInsets.bottom, bitmap.height)
            // The edge bands keep the inset sizes in destination pixels, and only the middle band
            // stretches.
            val targetX = floatArrayOf(destination.left, destination.left + capInsets.left, destination.right - capInsets.right, destination.right)
            val targetY = floatArrayOf(destination.top, destination.top + capInsets.top, destination.bottom - capInsets.bottom, destination.bottom)
            // Nine draws, one per band pair.
            for (x in 0..2) {
                for (y in 0..2) {
                    drawBitmap(
                        bitmap,
                        Rect(sourceX[x], sourceY[y], sourceX[x + 1], sourceY[y + 1]),
                        RectF(targetX[x], targetY[y], targetX[x + 1], targetY[y + 1]),
                        paint
                    )
                }
            }
        }
    }
}

/** Paints everything drawn with this paint in [color], keeping only its alpha. */
fun Paint.setTintColorFilter(color: Int) {
    // SRC_IN keeps each drawn pixel's alpha and replaces its colour with the given one.
    colorFilter = PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
}
