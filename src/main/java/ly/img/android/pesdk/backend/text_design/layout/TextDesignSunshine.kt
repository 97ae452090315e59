/*
 * Builds on TextDesign's row layout. Each text row either carries the two decorator images beside
 * its text or is a plain single row. layoutRows then inserts full-width image rows, either around
 * the text rows or between them. Subclasses supply the image pair and may override the two flags.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.support.annotation.Size
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRowSingle
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowImage
import ly.img.android.pesdk.backend.text_design.model.row.image.TextDesignRowSingleImage
import ly.img.android.pesdk.backend.text_design.type.Words

/**
 * A design that decorates its text rows with a pair of images: beside the text of each row, and
 * as rows of their own.
 */
abstract class TextDesignSunshine : TextDesign {

    /**
     * Only indexes 0 and 1 are read.
     */
    @get:Size(2)
    abstract val randomDecoratorImages: Array<ImageSource>

    /** If true, each text row shows the pair left and right of its text. */
    open val decorationsVisible: Boolean
        get() = true

    /** If true, image rows go between text rows only; else one goes first and one last. */
    open val decorativeRowsInTheMiddleOnly: Boolean
        get() = false

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts)

    constructor(parcel: Parcel) : super(parcel)

    override fun randomLayoutRow(words: Words, index: Int, width: Float, attributes: TextDesignAttributes): TextDesignRow {
        return if (decorationsVisible) {
            // Read once into a local, since the getter may build the array on each call.
            val images = randomDecoratorImages
            TextDesignRowImage(words, width, attributes, images[0], images[1])
        } else {
            TextDesignRowSingle(words, width, attributes)
        }
    }

    override fun layoutRows(lines: ArrayList<Words>, width: Float): List<TextDesignRow> {
        // The base layoutRows returns an ArrayList, so this cast holds unless an intermediate
        // override returns another list type.
        val rows = super.layoutRows(lines, width) as MutableList<TextDesignRow>
        // No text rows means no image rows. The image rows share the first row's attributes.
        val attributes = rows.firstOrNull()?.attributes ?: return rows
        val images = randomDecoratorImages
        // Image rows are as high as the image at the row width.
        fun imageRow(image: ImageSource) = TextDesignRowSingleImage(width, width * image.size.height / image.size.width, image).also {
            it.attributes = attributes
            it.layout()
        }
        if (decorativeRowsInTheMiddleOnly) {
            // Inserting from the end keeps earlier indexes valid. Three text rows give T0, I1, T1,
            // I0, T2; a single row gets no image rows.
            for (index in rows.size - 1 downTo 1) {
                rows.add(index, imageRow(images[index % 2]))
            }
        } else {
            // The first image goes above all the text rows and the second below them.
            rows.add(0, imageRow(images[0]))
            rows.add(imageRow(images[1]))
        }
        return rows
    }
}
