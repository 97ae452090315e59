package ly.img.android.pesdk.backend.text_design.model.row

import ly.img.android.pesdk.backend.AppContext
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words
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

    @Before
    fun setUp() {
        AppContext.context = RuntimeEnvironment.getApplication()
    }

    @Suppress("UNCHECKED_CAST")
    private fun elementsOf(row: TextDesignRow) = TextDesignRow::class.java.getDeclaredMethod("getElements")
        .apply { isAccessible = true }.invoke(row) as List<TextDesignElement>

    private fun words(vararg words: String) = Words(words.size) { words[it] }

    @Test
    fun singleRowFitsItsLineToTheWidth() {
        val row = TextDesignRowSingle(words("Hello", "World"), 500f, TextDesignAttributes(font))
        row.layout()

        val elements = elementsOf(row)
        val ink = DrawableFont(font).boundsOf("Hello World", 1000f)
        assertEquals(1, elements.size)
        assertEquals("Hello World", elements[0].text)
        assertEquals(500f, elements[0].frame.width(), 0.01f)
        assertEquals(ink.height() * 500f / ink.width(), row.size.height, 0.01f)
        assertEquals(row.size.height, elements[0].frame.height(), 0.01f)

        val empty = TextDesignRowSingle(Words(), 500f, TextDesignAttributes(font))
        empty.layout()
        assertTrue(elementsOf(empty).isEmpty())
    }
}
