/*
 * Checks two text-design model types. One test checks that a banderole's insets scale with the
 * width it is given and that it survives a round trip through a Parcel. The other checks that a
 * layout's height adds its rows, the spacing between rows and its top and bottom insets.
 */
package ly.img.android.pesdk.backend.text_design.model

import android.os.Parcel
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowSingleImage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextDesignModelTest {

    @Test
    fun banderoleScalesItsInsetsAndSurvivesAParcel() {
        // At width 400 the test expects 80 on the sides and 20 on top and bottom, so the insets
        // scale with the width passed in.
        val insets = TextDesignBanderole.small.insets(400f)
        assertEquals(listOf(80f, 20f, 80f, 20f), listOf(insets.left, insets.top, insets.right, insets.bottom))

        val parcel = Parcel.obtain()
        TextDesignBanderole.small.writeToParcel(parcel, 0)
        // The write left the position at the end of the data, so it is rewound before the read.
        parcel.setDataPosition(0)
        assertEquals(TextDesignBanderole.small, TextDesignBanderole.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test
    fun layoutSizeAddsRowsSpacingAndVerticalInsets() {
        val rows = listOf(40f, 50f, 60f).map { TextDesignRowSingleImage(300f, it) }
        // Insets and spacing are fractions of the layout width of 300: 0.05 gives a top of 15, 0.1
        // gives a bottom of 30, and 0.1 gives a spacing of 30.
        val insets = MultiRect.obtain(0.2f, 0.05f, 0.2f, 0.1f)
        val layout = TextDesignLayoutData("", arrayListOf(), insets, 0.1f, rows, null, 300f)

        // 150 of rows, two spacings of 30 and insets of 15 and 30.
        assertEquals(SizeValue(300f, 255f), layout.size)
    }
}
