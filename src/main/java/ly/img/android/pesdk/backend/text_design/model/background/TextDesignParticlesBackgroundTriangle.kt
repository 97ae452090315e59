/*
 * Draws each particle as an equilateral triangle inscribed in a circle of diameter size, turned by
 * one random angle.
 */
package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import java.util.Random

/** Triangles, each turned by a random angle. */
class TextDesignParticlesBackgroundTriangle : TextDesignParticlesBackground() {
    override fun drawParticle(canvas: Canvas, x: Float, y: Float, size: Float, random: Random, paint: Paint) {
        val angle = random.nextFloat() * 2 * Math.PI
        val path = Path()
        for (corner in 0..2) {
            // The corners lie 120 degrees apart on that circle.
            val cornerAngle = angle + corner * 2 * Math.PI / 3
            val cornerX = x + (Math.cos(cornerAngle) * size / 2).toFloat()
            val cornerY = y + (Math.sin(cornerAngle) * size / 2).toFloat()
            if (corner == 0) path.moveTo(cornerX, cornerY) else path.lineTo(cornerX, cornerY)
        }
        path.close()
        // render's new Paint keeps the default fill style, so the triangle is filled.
        canvas.drawPath(path, paint)
    }
}
