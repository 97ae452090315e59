/*
 * Lays a text out as one masked block drawn over a background image. The text is lowercased, and
 * all lines are merged into a single Words entry. randomLayoutRow builds each row it is asked for
 * as a TextDesignRowMultiline using the box row type, and layoutRows then makes the first
 * resulting row square when squareLayout is true. Each row gets its alignment and masked flag from
 * two pseudo-random generators registered in seedPool.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.os.Parcel
import android.os.Parcelable

import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.random.PseudoArrayRandom
import ly.img.android.pesdk.backend.random.PseudoBoolRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.masked.TextDesignRowMultiline
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.butMin

/**
 * Parcelable text design whose rows are TextDesignRowMultiline instances. squareLayout and
 * alignment are open so subclasses can fix the shape and alignment that this class picks.
 */
open class TextDesignMasked : TextDesign {

    /**
     * Types of masked rows
     */
    internal data class RowType(
            internal val image: ImageSource,
            internal val minimumHeightRatio: Float = 0f,
            internal val sizeToFitContent: Boolean = true,
            internal val capInsets: Rect = Rect(),
            private val relativeInsets: MultiRect) {

        /**
         * Builds a MultiRect from relativeInsets through MultiRect.obtain and scales it with the
         * row width, so the stored fractions serve rows of any width.
         */
        internal fun insets(width: Float) = MultiRect.obtain(relativeInsets).scaleSize(width)

        /**
         * Catalogue of row types. randomLayoutRow here only reads box; the entries are vars, so
         * they can be reassigned at run time.
         */
        internal companion object {

            // Uses 0.1 on every side, an empty capInsets Rect and a minimumHeightRatio of 0, so
            // rows of this type get no enforced minimum height.
            internal var box = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_black_background),
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.1f
                        it.left = 0.1f
                        it.right = 0.1f
                        it.bottom = 0.1f
                    }
            )

            // badge1 to badge4 differ only in image and share the same insets: 0.3 top, 0.18 on
            // each side, 0.2 bottom.
            internal var badge1 = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_badge1),
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.3f
                        it.left = 0.18f
                        it.right = 0.18f
                        it.bottom = 0.2f
                    }
            )

            internal var badge2 = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_badge2),
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.3f
                        it.left = 0.18f
                        it.right = 0.18f
                        it.bottom = 0.2f
                    }
            )

            internal var badge3 = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_badge3),
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.3f
                        it.left = 0.18f
                        it.right = 0.18f
                        it.bottom = 0.2f
                    }
            )

            internal var badge4 = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_badge4),
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.3f
                        it.left = 0.18f
                        it.right = 0.18f
                        it.bottom = 0.2f
                    }
            )

            // Unlike the fractional relativeInsets, capInsets is an integer Rect that belongs to
            // this image.
            internal var speechBubble1 = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble_small2),
                    capInsets = Rect().also {
                        it.top = 57
                        it.left = 171
                        it.right = 51
                        it.bottom = 123
                    },
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.04f
                        it.left = 0.07f
                        it.right = 0.07f
                        it.bottom = 0.12f
                    }
            )

            internal var speechBubble2 = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble3),
                    capInsets = Rect().also {
                        it.top = 6
                        it.left = 105
                        it.right = 15
                        it.bottom = 87
                    },
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.04f
                        it.left = 0.07f
                        it.right = 0.07f
                        it.bottom = 0.12f
                    }

            )

            // A minimumHeightRatio of 0.7 matters only in the non-square branch of
            // randomLayoutRow: at width 300 the row height is raised to at least 210.
            internal var speechBubble3 = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble_small),
                    minimumHeightRatio = 0.7f,
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.168f
                        it.left = 0.164f
                        it.right = 0.164f
                        it.bottom = 0.227f
                    }
            )

            internal var speechBubble4 = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble4),
                    minimumHeightRatio = 0.7f,
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.12480023f
                        it.left = 0.2f
                        it.right = 0.2f
                        it.bottom = 0.29120052f
                    }
            )

            internal var speechBubble5 = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_speech_bubble5),
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.28f
                        it.left = 0.27f
                        it.right = 0.27f
                        it.bottom = 0.45f
                    }
            )

            // All three watercolor types share the 0.7 height ratio but use different vertical
            // insets.
            internal var watercolor1 = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_01),
                    minimumHeightRatio = 0.7f,
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.2f
                        it.left = 0.25f
                        it.right = 0.25f
                        it.bottom = 0.2f
                    }
            )

            internal var watercolor2 = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_02),
                    minimumHeightRatio = 0.7f,
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.08f
                        it.left = 0.25f
                        it.right = 0.25f
                        it.bottom = 0.3f
                    }
            )

            internal var watercolor3 = RowType(
                    image = ImageSource.create(R.drawable.imgly_text_design_asset_watercolor_03),
                    minimumHeightRatio = 0.7f,
                    relativeInsets = MultiRect.obtain().also {
                        it.top = 0.1f
                        it.left = 0.2f
                        it.right = 0.2f
                        it.bottom = 0.15f
                    }
            )
        }
    }

    /**
     * Whether the first row is laid out as a square.
     */
    protected open val squareLayout: Boolean
        get() = true

    /**
     * Picks one of VALID_ALIGNMENTS and is registered in seedPool alongside the masked-flag
     * generator.
     */
    val pseudoRandomAlignment = PseudoArrayRandom<Paint.Align> { VALID_ALIGNMENTS }.also {
        it.alsoAddTo(seedPool)
    }

    /**
     * Supplies the isMasked value given to each row built by randomLayoutRow.
     */
    private val pseudoRandomIsMasked = PseudoBoolRandom().also {
        it.alsoAddTo(seedPool)
    }

    /**
     * Read once per randomLayoutRow call, so each row may get a different alignment.
     */
    protected open val alignment: Paint.Align
        get() = pseudoRandomAlignment.get()

    /**
     * Lowercases the text only after the superclass has applied its own changes.
     */
    override fun modifiedText(inputText: String): String {
        return super.modifiedText(inputText).toLowerCase()
    }

    /**
     * Lines are joined with single spaces, so the lines "a b" and "c" become one Words whose only
     * entry is "a b c".
     */
    override fun modifiedLines(inputLines: ArrayList<Words>): ArrayList<Words> {
        // All input lines are merged into a single line
        return arrayListOf(Words(1) { _ -> inputLines.joinToString(" ") { line -> line.joinToString(" ") } })
    }

    /**
     * Runs after the superclass has produced the rows. Only the first row is forced square, so any
     * later rows keep the height they already have.
     */
    override fun layoutRows(lines: ArrayList<Words>, width: Float): List<TextDesignRow> {
        return super.layoutRows(lines, width).also { rows ->
            rows.firstOrNull()?.let {
                if (squareLayout) {
                    it.size.height = it.size.width
                }
            }
        }
    }

    /**
     * Ignores words-based choice and index: every row uses RowType.box.
     */
    override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow {
        val type =
                RowType.box

        // Writes into the caller's attributes object, so the chosen alignment stays on it after
        // this call returns.
        attributes.alignment = alignment

        // Passes the box image, the insets scaled to this width and the box capInsets to the
        // multiline row.
        return TextDesignRowMultiline(words, width, attributes, type.image, type.insets(width), type.capInsets, Color.WHITE, 0f, false, 0.7f).apply {
            // In the square case the height is set to the width, for example 400 by 400. Otherwise
            // butMin raises the height to at least width times minimumHeightRatio; because box
            // uses 0, its height stays as measured.
            if (squareLayout) {
                size.height = size.width
            } else {
                size.height = size.height butMin (size.width * type.minimumHeightRatio)
            }

            // Each call draws a new value, so the masked flag can differ from row to row.
            isMasked = pseudoRandomIsMasked.get()
        }
    }

    /**
     * Default instance uses this design's ID and its single default font.
     */
    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    /**
     * Restores state only through the superclass constructor; this class adds no parcelled fields
     * of its own.
     */
    constructor(parcel: Parcel) : super(parcel) {
    }

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {}

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<TextDesignMasked> = object : Parcelable.Creator<TextDesignMasked> {
            override fun createFromParcel(source: Parcel): TextDesignMasked {
                return TextDesignMasked(source)
            }

            override fun newArray(size: Int): Array<TextDesignMasked?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * The three alignments pseudoRandomAlignment chooses from.
         */
        internal val VALID_ALIGNMENTS = arrayOf(Paint.Align.LEFT, Paint.Align.CENTER, Paint.Align.RIGHT)

        /**
         * Identifier passed to the superclass by the no-argument constructor.
         */
        @JvmField
        val ID = "imgly_text_design_masked"

        /**
         * Holds one font identifier, used only by the no-argument constructor.
         */
        private val DEFAULT_FONT_IDENTIFIERS = listOf(
                "imgly_font_galano_grotesque_bold"
        )
    }
}
