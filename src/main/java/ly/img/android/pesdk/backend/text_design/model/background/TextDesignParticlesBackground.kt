/*
 * Draws a fixed number of particles. render makes a fresh Random from a constant seed, so
 * positions, sizes and anything drawParticle draws from that Random repeat on every render,
 * whatever the design's seed. Subclasses only shape each particle.
 */
package ly.img.android.pesdk.backend.text_design.model.background

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import java.util.Random

/**
 * Scatters particles over the frame. The positions come from a fixed seed, so a layout looks the
 * same each time it is drawn.
 */
abstract class TextDesignParticlesBackground : TextDesignBackground() {

    companion object {
        const val NUMBER_OF_PARTICLES = 60
        const val SEED = 42L
        /** Particle sizes, relative to the frame width. */
        const val RELATIVE_MIN_SIZE = 0.02f
        const val RELATIVE_MAX_SIZE = 0.05f
    }

    /** Draws one particle of about [size] centred on ([x], [y]). */
    protected abstract fun drawParticle(canvas: Canvas, x: Float, y: Float, size: Float, random: Random, paint: Paint)

    override fun render(canvas: Canvas, frame: RectF, color: Int) {
        // A new Random per render, so the particles do not depend on how often render has run.
        val random = Random(SEED)
        val paint = Paint().also {
            it.isAntiAlias = true
            it.color = color
        }
        repeat(NUMBER_OF_PARTICLES) {
            // For a frame 1000 wide, sizes fall between 20 and 50.
            val size = frame.width() * (RELATIVE_MIN_SIZE + random.nextFloat() * (RELATIVE_MAX_SIZE - RELATIVE_MIN_SIZE))
            val x = frame.left + random.nextFloat() * frame.width()
            val y = frame.top + random.nextFloat() * frame.height()
            // Values drawParticle takes from random shift every later particle, so the sequence
            // depends on how many each shape consumes.
            drawParticle(canvas, x, y, size, random, paint)
        }
    }
}
