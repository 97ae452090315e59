/*
 * Lays out each kind of text-design row on a Robolectric canvas 500 wide and checks the result.
 * Each test builds a row from words, a width, font attributes and sometimes a drawable, then calls
 * layout(). It then checks the frames and texts that elementsOf reports, or pixels from a bitmap
 * that drawn produces by calling the row's render steps. The single-line, image, single-image,
 * triple and masked multiline rows are covered, including rows with no text and rows with their
 * image on either side. The masked row's drawing depends on calling willRender, render and
 * didRender in that order.
 */
package ly.img.android.pesdk.backend.text_design.model.row

import android.graphics.Color
import ly.img.android.pesdk.backend.AppContext
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.alphaAt
import ly.img.android.pesdk.backend.text_design.drawn
import ly.img.android.pesdk.backend.text_design.elementsOf
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.block.TextDesignRowTriple
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowImage
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowSingleImage
import ly.img.android.pesdk.backend.text_design.model.row.masked.TextDesignRowMultiline
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.backend.text_design.words
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class TextDesignRowsTest {

    private val font = FontAsset("imgly_font_campton_bold")
    private val badge = ImageSource.create(R.drawable.imgly_text_design_asset_badge1)

    @Before
    fun setUp() {
        // Runs before each test, so the shared AppContext holds the Robolectric application by the
        // time rows are laid out and drawn.
        AppContext.context = RuntimeEnvironment.getApplication()
    }

    @Test
    fun singleRowFitsItsLineToTheWidth() {
        val row = TextDesignRowSingle(words("Hello", "World"), 500f, TextDesignAttributes(font))
        row.layout()

        val elements = elementsOf(row)
        // The line is measured at size 1000, and only its aspect ratio is used. For example, ink
        // bounds of 2000 by 400 scaled to width 500 give an expected row height of 100.
        val ink = DrawableFont(font).boundsOf("Hello World", 1000f)
        assertEquals(1, elements.size)
        assertEquals("Hello World", elements[0].text)
        assertEquals(500f, elements[0].frame.width(), 0.01f)
        assertEquals(ink.height() * 500f / ink.width(), row.size.height, 0.01f)
        assertEquals(row.size.height, elements[0].frame.height(), 0.01f)

        // With no words, layout still runs but produces no elements.
        val empty = TextDesignRowSingle(Words(), 500f, TextDesignAttributes(font))
        empty.layout()
        assertTrue(elementsOf(empty).isEmpty())
    }

    @Test
    fun imageRowGivesItsImagesTheTextHeightAndTheTextTheRest() {
        val left = TextDesignRowImage(words("Hello"), 500f, TextDesignAttributes(font), badge)
        left.layout()
        // The text element comes first and the image second. The image is as tall as the row and
        // sits at the left, and the text fills the rest of the width up to 500.
        val (text, image) = elementsOf(left).map { it.frame }
        assertEquals(left.size.height, image.height(), 0.01f)
        assertEquals(0f, image.left, 0.01f)
        assertEquals(image.right, text.left, 0.01f)
        assertEquals(500f, text.right, 0.01f)

        val both = TextDesignRowImage(words("Hello"), 500f, TextDesignAttributes(font), badge, badge)
        both.layout()
        val imageWidth = elementsOf(both)[1].frame.width()
        // With an image on each end, the centre pixel of each image's span at mid-height must be
        // fully opaque.
        val bitmap = drawn(500f, both.size.height, both::render)
        val middle = both.size.height / 2
        assertEquals(255, bitmap.alphaAt(imageWidth / 2, middle))
        assertEquals(255, bitmap.alphaAt(500 - imageWidth / 2, middle))
        // The text must stop where the right-hand image begins.
        assertEquals(500f - imageWidth, elementsOf(both)[0].frame.right, 0.01f)

        val right = TextDesignRowImage(words("Hello"), 500f, TextDesignAttributes(font), badge, imagePosition = TextDesignRowImage.ImagePosition.right)
        right.layout()
        val (rightText, rightImage) = elementsOf(right).map { it.frame }
        // Moving the image to the right keeps its width and places the text just before it.
        assertEquals(image.width(), rightImage.width(), 0.01f)
        assertEquals(500f, rightImage.right, 0.01f)
        assertEquals(rightImage.left, rightText.right, 0.01f)

        // Without text the row draws its image alone.
        val imageOnly = TextDesignRowImage(Words(), 500f, TextDesignAttributes(font), badge)
        // This row is drawn without a layout() call into a 128-high bitmap, and its centre pixel
        // at (64, 64) is expected to be opaque.
        assertEquals(255, drawn(500f, 128f, imageOnly::render).alphaAt(64f, 64f))
    }

    @Test
    fun singleImageRowKeepsItsHeightAndDrawsItsImageTinted() {
        val row = TextDesignRowSingleImage(500f, 100f, badge)
        // The attributes are replaced before layout(). Their text colour is expected to tint the
        // image, so the centre pixel reads pure red.
        row.attributes = TextDesignAttributes(font, textColor = Color.RED)
        row.layout()

        // The height given to the constructor stays at 100 after layout.
        assertEquals(100f, row.size.height)
        assertEquals(Color.RED, drawn(500f, 100f, row::render).getPixel(250, 50))
    }

    @Test
    fun tripleRowStacksTwoLinesBesideTheThird() {
        val words = words("one", "two", "three", "four")
        val left = TextDesignRowTriple(words, 500f, TextDesignAttributes(font), TextDesignRowTriple.Orientation.left)
        val right = TextDesignRowTriple(words, 500f, TextDesignAttributes(font), TextDesignRowTriple.Orientation.right)
        left.layout()
        right.layout()
        // The four words split into "one two" and "three" stacked on the left, with "four" beside
        // them on the right edge.
        val (top, bottom, side) = elementsOf(left).map { it.frame }
        assertEquals(listOf("one two", "three", "four"), elementsOf(left).map { it.text })
        assertEquals(0f, top.left, 0.01f)
        assertEquals(top.left, bottom.left, 0.01f)
        assertTrue(bottom.top >= top.bottom)
        assertTrue(side.left > top.right)
        assertEquals(500f, side.right, 0.01f)

        val (rightTop, rightBottom, rightSide) = elementsOf(right).map { it.frame }
        // With right orientation the stacked pair moves to the right and is listed first, and "one
        // two" takes the side slot at x = 0.
        assertEquals(listOf("three", "four", "one two"), elementsOf(right).map { it.text })
        assertEquals(0f, rightSide.left, 0.01f)
        assertEquals(rightTop.left, rightBottom.left, 0.01f)
        assertTrue(rightTop.left > rightSide.right)
        assertEquals(500f, rightTop.right, 0.01f)
    }

    /**
     * Builds a laid-out multiline row on a black background image, with insets of 50 on every side
     * and the given background colour. The masked and unmasked tests both start from this row.
     */
    private fun multiline(backgroundColor: Int) = TextDesignRowMultiline(
        words("hello world"), 500f, TextDesignAttributes(font),
        ImageSource.create(R.drawable.imgly_text_design_asset_black_background),
        MultiRect.obtain(50f, 50f, 50f, 50f), null, backgroundColor
    ).also { it.layout() }

    @Test
    fun maskedRowCutsItsTextOutOfTheImage() {
        val row = multiline(Color.WHITE)
        val bitmap = drawn(500f, row.size.height) {
            // The three render steps run inside their own layer, which restore() then merges into
            // the bitmap.
            it.saveLayer(null, null)
            row.willRender(it)
            row.render(it)
            row.didRender(it)
            it.restore()
        }
        // The corner at (10, 10) must stay fully opaque.
        assertEquals(255, bitmap.alphaAt(10f, 10f))
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // The top byte of each pixel is its alpha. More than 100 fully transparent pixels show
        // that the text was cut out of the image.
        assertTrue(pixels.count { it ushr 24 == 0 } > 100)
    }

    @Test
    fun unmaskedRowDrawsItsImageAndPicksATextColourThatShows() {
        val white = multiline(Color.WHITE).apply { isMasked = false }
        // Only willRender is drawn. Once it has run, the row's text colour is expected to be black
        // on the white background.
        val bitmap = drawn(500f, white.size.height, white::willRender)
        assertEquals(Color.BLACK, white.attributes.textColor)
        assertEquals(Color.WHITE, bitmap.getPixel(10, 10))

        val nearWhite = multiline(Color.rgb(250, 250, 250)).apply { isMasked = false }
        // A background just off pure white is expected to end with white text, unlike the pure
        // white case above.
        drawn(500f, nearWhite.size.height, nearWhite::willRender)
        assertEquals(Color.WHITE, nearWhite.attributes.textColor)
    }
}
