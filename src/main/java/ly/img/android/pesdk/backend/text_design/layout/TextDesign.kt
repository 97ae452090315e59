/*
 * Base for text designs. generateLayoutData reseeds every pooled random, lets the subclass rewrite
 * the text, splits it into word lines, lets the subclass rewrite those lines, then asks layoutRows
 * for one row per line at the width left inside the insets. Subclasses register their randoms in
 * seedPool with alsoAddTo, and each random's index there is its seed offset, so randoms must be
 * added in the same order on every construction. A design goes into a parcel as its identifier,
 * fonts and seed.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.model.config.FontAsset
import ly.img.android.pesdk.backend.random.PseudoListRandom
import ly.img.android.pesdk.backend.random.PseudoRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.model.TextDesignLayoutData
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.KParcelable

/**
 * A text design turns a text into rows. Every random choice it makes comes from a random in its
 * [seedPool], so the same seed lays out the same text the same way.
 */
abstract class TextDesign(val identifier: String, val fonts: List<String>) : KParcelable {

    /**
     * Filled during construction: the font random is added first, then whatever subclasses
     * register.
     */
    val seedPool = ArrayList<PseudoRandom>()

    /** Setting the seed reseeds every random in the pool, each with its own offset. */
    var seed: Long = 0
        set(value) {
            field = value
            // With seed 7, the font random at index 0 gets 7 and the next registered random gets
            // 8.
            seedPool.forEachIndexed { index, random -> random.setSeed(value + index) }
        }

    /** Insets around the rows, relative to the layout width. */
    val relativeInsets = MultiRect.permanent(0.05f, 0.05f, 0.05f, 0.05f)

    /** Space between two rows, relative to the layout width. */
    var relativeLineSpacing = 0.02f

    open var background: TextDesignBackground? = null

    /**
     * Registered first, so it gets offset 0; draws from fonts, and an empty fonts list makes the
     * draw throw.
     */
    private val pseudoRandomFont = PseudoListRandom { fonts }.alsoAddTo(seedPool)

    /**
     * Reads the fields in the order writeToParcel writes them. Setting the seed here reaches only
     * the randoms added so far; generateLayoutData reseeds all of them later.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.createStringArrayList()!!) {
        seed = parcel.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(identifier)
        dest.writeStringList(fonts)
        dest.writeLong(seed)
    }

    open fun modifiedText(inputText: String): String = inputText.trim()

    open fun modifiedLines(inputLines: ArrayList<Words>): ArrayList<Words> = inputLines

    abstract fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow

    /** One row a line, all with the same attributes and a font picked from [fonts]. */
    open fun layoutRows(lines: ArrayList<Words>, width: Float): List<TextDesignRow> {
        val attributes = TextDesignAttributes(FontAsset(pseudoRandomFont.get()))
        return lines.mapIndexedTo(ArrayList()) { index, words ->
            randomLayoutRow(words, index, width, attributes).also { it.layout() }
        }
    }

    /**
     * Lays [text] out for a layout [width] wide: one line at each newline, without empty lines,
     * split into words at whitespace.
     */
    fun generateLayoutData(text: String, width: Float): TextDesignLayoutData {
        // Reassigning runs the setter, so every random restarts from the seed on each call and the
        // same text always lays out the same way.
        seed = seed
        val modifiedText = modifiedText(text)
        // "a  b\n\nc" gives the word lines [a, b] and [c]; the empty middle line is dropped.
        val lines = modifiedText.split('\n')
            .map { line -> Words().apply { addAll(line.split(Regex("\\s+")).filter(String::isNotEmpty)) } }
            .filterTo(ArrayList()) { it.isNotEmpty() }
        val modifiedLines = modifiedLines(lines)
        // With width 1000 and the default 0.05 insets on each side, the rows get 1000 - 0.1 * 1000
        // = 900.
        val rows = layoutRows(modifiedLines, width - (relativeInsets.left + relativeInsets.right) * width)
        // The layout data keeps the full width and the rewritten text, not the inset width.
        return TextDesignLayoutData(modifiedText, modifiedLines, relativeInsets, relativeLineSpacing, rows, background, width)
    }
}
