/*
 * Draws each particle as a filled circle of diameter size, taking no extra values from the shared
 * Random.
 */
package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.Paint
import java.util.Random

class TextDesignParticlesBackgroundCircle : TextDesignParticlesBackground() {
    override fun drawParticle(canvas: Canvas, x: Float, y: Float, size: Float, random: Random, paint: Paint) {
        canvas.drawCircle(x, y, size / 2, paint)
    }
}
