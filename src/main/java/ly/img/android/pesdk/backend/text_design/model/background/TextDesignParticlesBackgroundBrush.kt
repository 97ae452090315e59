/*
 * Draws each particle as a round-capped line of length size through its centre, stroked a third of
 * size wide.
 */
package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.Paint
import java.util.Random

/** Short thick strokes with round caps, each in a random direction. */
class TextDesignParticlesBackgroundBrush : TextDesignParticlesBackground() {
    override fun drawParticle(canvas: Canvas, x: Float, y: Float, size: Float, random: Random, paint: Paint) {
        // One extra draw per particle from the shared Random, which changes every later particle's
        // position and size.
        val angle = random.nextFloat() * 2 * Math.PI
        val dx = (Math.cos(angle) * size / 2).toFloat()
        val dy = (Math.sin(angle) * size / 2).toFloat()
        // The paint is shared across particles, so its style is set again on each call.
        paint.style = Paint.Style.STROKE
        paint.strokeCap = Paint.Cap.ROUND
        paint.strokeWidth = size / 3
        canvas.drawLine(x - dx, y - dy, x + dx, y + dy, paint)
    }
}
