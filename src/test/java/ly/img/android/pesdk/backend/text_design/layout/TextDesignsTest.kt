/*
 * Robolectric tests of the masked, rotated and particles designs: their row structure, drawn
 * pixels, seed determinism and parcel round trips. setUp sets AppContext before every test, since
 * images and fonts load through it.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.AppContext
import ly.img.android.pesdk.backend.text_design.alphaAt
import ly.img.android.pesdk.backend.text_design.drawn
import ly.img.android.pesdk.backend.text_design.elementsOf
import ly.img.android.pesdk.backend.text_design.model.TextDesignLayoutData
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackground
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowSingleImage
import ly.img.android.pesdk.backend.text_design.model.row.masked.TextDesignRowMultiline
import ly.img.android.pesdk.backend.text_design.model.row.shearing.TextDesignRowForm
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextDesignsTest {

    @Before
    fun setUp() {
        AppContext.context = RuntimeEnvironment.getApplication()
    }

    /**
     * Renders the whole layout into a transparent bitmap of the layout's size.
     */
    private fun TextDesignLayoutData.drawn() = size.let { size -> drawn(size.width, size.height, ::render) }

    @Test
    fun maskedMergesTheTextIntoOneSquareRowOnTheBox() {
        val layout = TextDesignMasked().generateLayoutData("Hello\nWorld", 1000f)

        val row = layout.rows.single() as TextDesignRowMultiline
        assertEquals("hello world", elementsOf(row).single().text)
        // 900 is 1000 minus the default 5 percent insets on each side.
        assertEquals(900f, row.size.width)
        assertEquals(900f, row.size.height)
        // The box fills the row: its corner is drawn, masked or not.
        assertEquals(255, layout.drawn().alphaAt(60f, 60f))
    }

    @Test
    fun rotatedFramesItsUpperCasedShearedRowsWithTwoForms() {
        val layout = TextDesignRotated().generateLayoutData("Hello World\nagain", 1000f)

        val rows = layout.rows
        // Two form rows around the two text rows.
        assertEquals(4, rows.size)
        assertTrue(rows.first() is TextDesignRowForm && rows.last() is TextDesignRowForm)
        assertEquals(listOf("HELLO WORLD", "AGAIN"), rows.subList(1, 3).map { elementsOf(it).single().text })
        rows.forEach { assertEquals(-0.1f, it.shearingAngle) }
        // Sheared by -0.1, the first form's bar (100 to 130 at x = 0) spans 50 to 80 at x = 500.
        val bitmap = layout.drawn()
        assertEquals(255, bitmap.alphaAt(500f, 65f))
        assertEquals(0, bitmap.alphaAt(500f, 40f))

        // Empty text gives no word lines, yet the two forms remain.
        assertEquals(2, TextDesignRotated().generateLayoutData("", 1000f).rows.count { it is TextDesignRowForm })
        assertEquals(2, TextDesignRotated().generateLayoutData("", 1000f).rows.size)
    }

    @Test
    fun particlesPutHolderRowsBetweenTextRowsOnAParticleBackground() {
        val design = TextDesignParticles()
        val layout = design.generateLayoutData("one\ntwo\nthree", 1000f)

        // This design replaces the default 0.05 insets with 0.3.
        assertEquals(listOf(0.3f, 0.3f, 0.3f, 0.3f), design.relativeInsets.run { listOf(left, top, right, bottom) })
        assertTrue(layout.background is TextDesignParticlesBackground)
        assertEquals(
            listOf(true, false, true, false, true),
            layout.rows.map { it is TextDesignRowSingle }
        )
        assertTrue(layout.rows.filterNot { it is TextDesignRowSingle }.all { it is TextDesignRowSingleImage })
        // Particles are drawn over the whole layout, the top inset too.
        val bitmap = layout.drawn()
        // Samples every second pixel of the top 300 rows, which make up the 0.3 inset of the
        // 1000-wide layout.
        assertTrue((0 until 300 step 2).any { y -> (0 until 1000 step 2).any { x -> bitmap.alphaAt(x.toFloat(), y.toFloat()) > 0 } })
    }

    /**
     * The alignment and the masked flag are the choices left to the seed.
     */
    private fun TextDesignMasked.choices() =
        (generateLayoutData("Hello", 500f).rows.single() as TextDesignRowMultiline).let { it.attributes.alignment to it.isMasked }

    @Test
    fun theSeedDecidesTheRandomChoices() {
        val design = TextDesignMasked().apply { seed = 3 }
        // generateLayoutData reseeds on each call, so the same design repeats its choices.
        assertEquals(design.choices(), design.choices())
        assertEquals(design.choices(), TextDesignMasked().apply { seed = 3 }.choices())
        // Over seeds 0 to 20, at least two seeds must lead to different choices.
        assertTrue((0L..20L).map { seed -> TextDesignMasked().apply { this.seed = seed }.choices() }.distinct().size > 1)
        val backgrounds = (0L..20L).map { seed -> TextDesignParticles().apply { this.seed = seed }.generateLayoutData("Hello", 500f).background!!.javaClass }
        // Three distinct background classes must appear across the 21 seeds.
        assertEquals(3, backgrounds.distinct().size)
    }

    @Test
    fun designsReadBackFromAParcelLayOutTheSameText() {
        val designs = listOf(TextDesignParticles() to TextDesignParticles.CREATOR, TextDesignMasked() to TextDesignMasked.CREATOR)
        for ((design, creator) in designs) {
            design.seed = 11
            val parcel = Parcel.obtain()
            design.writeToParcel(parcel, 0)
            // Rewinds the parcel so reading starts at what was written.
            parcel.setDataPosition(0)
            val copy = (creator as Parcelable.Creator<*>).createFromParcel(parcel) as TextDesign
            parcel.recycle()

            assertEquals(design.identifier, copy.identifier)
            assertEquals(design.fonts, copy.fonts)
            assertEquals(11L, copy.seed)
            val text = "one two\nthree four\nfive"
            // Compares the row classes and sizes, which follow from the parcelled identifier,
            // fonts and seed.
            val rows = { it: TextDesign -> it.generateLayoutData(text, 800f).rows.map { row -> row.javaClass to row.size } }
            assertEquals(rows(design), rows(copy))
        }
    }
}
