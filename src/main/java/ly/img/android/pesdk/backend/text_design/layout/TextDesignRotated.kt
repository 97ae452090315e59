/*
 * Defines a text design layout that uppercases its text and lays out each line as a single row
 * sheared by shearingAngle. It frames the result with an extra form row at the top and another at
 * the bottom. Both frame rows take their form types from a pseudo-random generator registered in
 * seedPool, which is read twice, first for the top and then for the bottom, each time layoutRows
 * runs.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import java.util.Locale
import ly.img.android.pesdk.backend.random.PseudoArrayRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.shearing.TextDesignRowForm
import ly.img.android.pesdk.backend.text_design.type.Words

open class TextDesignRotated : TextDesign {

    private var pseudoRandomRowType: PseudoArrayRandom<TextDesignRowForm.FormType>

    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    /**
     * Sets a line spacing of 1/120 and an inset of 0.10 on the top only.
     */
    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
        relativeLineSpacing = 1f / 120f
        relativeInsets.top = 0.10f
        relativeInsets.left = 0f
        relativeInsets.bottom = 0f
        relativeInsets.right = 0f
        pseudoRandomRowType = PseudoArrayRandom { TextDesignRowForm.FormType.values() }.alsoAddTo(seedPool)
    }

    /**
     * Uses the default locale, so the uppercase result can differ with the device locale.
     */
    override fun modifiedText(inputText: String): String {
        return super.modifiedText(inputText).uppercase(Locale.getDefault())
    }

    /**
     * Repeats the first constructor's setup so that a parceled instance lays out the same way.
     */
    constructor(parcel: Parcel) : super(parcel) {
        relativeLineSpacing = 1f / 120f
        relativeInsets.top = 0.10f
        relativeInsets.left = 0f
        relativeInsets.bottom = 0f
        relativeInsets.right = 0f
        pseudoRandomRowType = PseudoArrayRandom { TextDesignRowForm.FormType.values() }.alsoAddTo(seedPool)
    }

    /**
     * Ignores index, so every text line gets the same single row with the class-wide shear.
     */
    override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow {
        return TextDesignRowSingle(words, width, attributes)
                .also {
                    it.shearingAngle = shearingAngle
                }
    }

    override fun layoutRows(lines: ArrayList<Words>, width: Float): List<TextDesignRow> {
        // The cast requires the superclass to return a mutable list, because rows are inserted
        // into it below.
        val rows = super.layoutRows(lines, width) as MutableList<TextDesignRow>
        val arrowWidth = 30f

        // The top type is drawn before the bottom type.
        val firstType = pseudoRandomRowType.get()
        val lastType = pseudoRandomRowType.get()

        val firstRow = TextDesignRowForm(width, arrowWidth, shearingAngle, firstType)
        firstRow.layout()

        val lastRow = TextDesignRowForm(width, arrowWidth, shearingAngle, lastType)
        lastRow.layout()

        // For three text lines this gives five rows: a form row at index 0, the text rows at 1 to
        // 3, and a form row at index 4.
        rows.add(0, firstRow)
        rows.add(lastRow)
        return rows
    }

    companion object {

        const val shearingAngle = -0.1f

        @JvmField val ID = "imgly_text_design_rotated"

        private val DEFAULT_FONT_IDENTIFIERS = listOf(
                "imgly_font_campton_bold"
        )
        @JvmField val CREATOR: Parcelable.Creator<TextDesignRotated> = object : Parcelable.Creator<TextDesignRotated> {
            override fun createFromParcel(source: Parcel): TextDesignRotated {
                return TextDesignRotated(source)
            }

            override fun newArray(size: Int): Array<TextDesignRotated?> {
                return arrayOfNulls(size)
            }
        }
    }
}
