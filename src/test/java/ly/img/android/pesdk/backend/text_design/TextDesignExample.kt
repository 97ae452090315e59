/*
 * A Robolectric test that does what an app would. It sets AppContext, reads the text, width and
 * seed from system properties with defaults, lays the text out in three designs, and writes each
 * rendering as a PNG named after the design's identifier.
 */
package ly.img.android.pesdk.backend.text_design

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import java.io.File
import ly.img.android.pesdk.backend.AppContext
import ly.img.android.pesdk.backend.text_design.layout.TextDesignMasked
import ly.img.android.pesdk.backend.text_design.layout.TextDesignParticles
import ly.img.android.pesdk.backend.text_design.layout.TextDesignRotated
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The library's example: does the app's part and draws the text in three designs, each to
 * target/example/<identifier>.png. Run it with
 * mvn -q test -Dtest=TextDesignExample -Dtext="Hello world" -Dwidth=1000 -Dseed=7
 */
@RunWith(RobolectricTestRunner::class)
class TextDesignExample {

    @Test
    fun drawDesigns() {
        // Set before any design is built, since images and fonts load through it.
        AppContext.context = RuntimeEnvironment.getApplication()
        val text = System.getProperty("text") ?: "Text designs\nlay words out\nas rows"
        val width = (System.getProperty("width") ?: "1000").toFloat()
        val seed = (System.getProperty("seed") ?: "7").toLong()
        val folder = File("target/example").apply { mkdirs() }

        for (design in listOf(TextDesignMasked(), TextDesignRotated(), TextDesignParticles())) {
            // The same seed gives the same picture for the same text and width.
            design.seed = seed
            val layout = design.generateLayoutData(text, width)
            val size = layout.size
            // The bitmap takes the layout's size, truncated to whole pixels.
            val bitmap = Bitmap.createBitmap(size.width.toInt(), size.height.toInt(), Bitmap.Config.ARGB_8888)
            // A dark colour stands in for the photo that the text is put on.
            bitmap.eraseColor(Color.rgb(40, 60, 90))
            layout.render(Canvas(bitmap))
            val file = File(folder, "${design.identifier}.png")
            // use closes the stream even if compress throws.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("${file.path}: ${bitmap.width} x ${bitmap.height}")
        }
    }
}
