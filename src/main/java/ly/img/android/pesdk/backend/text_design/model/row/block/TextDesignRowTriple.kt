/*
 * Lays a row's words out as three text blocks: two lines stacked in one column and a third line in
 * a side column next to them. Each word group is measured at the render font size. The stacked
 * pair is then fitted into a fixed dummy height. That pair and the third line are then fitted side
 * by side into the row width minus a column gap. The rectangles and the row height come from those
 * fits, and each block becomes an element drawn to fill its rectangle.
 */
package ly.img.android.pesdk.backend.text_design.model.row.block

import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.model.TextDesignElement
import ly.img.android.pesdk.backend.text_design.model.TextDesignUtils
import ly.img.android.pesdk.backend.text_design.model.config.TextDesignAttributes
import ly.img.android.pesdk.backend.text_design.model.row.defaults.TextDesignRow
import ly.img.android.pesdk.backend.text_design.type.DrawableFont
import ly.img.android.pesdk.backend.text_design.type.Words
import ly.img.android.pesdk.kotlin_extension.scaleAll

class TextDesignRowTriple(
    words: Words, width: Float, attributes: TextDesignAttributes,
    var orientation: Orientation = Orientation.left
) : TextDesignRow(words, width, attributes) {

    enum class Orientation {
        right, left,
    }

    companion object {
        const val NUMBER_OF_ROWS = 3
        @JvmField val RELATIVE_OFFSET_BETWEEN_COLUMNS = 0.02f
        @JvmField val RELATIVE_OFFSET_BETWEEN_ROWS = 0.05f
        const val DUMMY_ROW_HEIGHT = 1000f
    }

    override fun calculateLayoutElements(): List<TextDesignElement> {
        if (words.size <= 0) return mutableListOf()
        // assign words to 3 rows
        val wordGroups = words.joined(NUMBER_OF_ROWS)
        // With right orientation the first word group goes to the side column, which is then
        // placed on the left, so the groups still read from left to right.
        val lines = when (orientation) {
            Orientation.left -> arrayOf(
                wordGroups.component1(), wordGroups.component2(), wordGroups.component3()
            )
            Orientation.right -> arrayOf(
                wordGroups.component2(), wordGroups.component3(), wordGroups.component1()
            )
        }
        // create font
        val font = DrawableFont(attributes.font)
        // obtain line sizes (bounding rects)
        val unscaledLineBounds = lines.map { line ->
            font.boundsOf(line, RENDER_FONT_SIZE)
        }
        // calculate scale factors based on the relative line sizes
        val verticalGroupSizes = TextDesignUtils.fitTwoInHeight(
            DUMMY_ROW_HEIGHT - DUMMY_ROW_HEIGHT * RELATIVE_OFFSET_BETWEEN_ROWS, unscaledLineBounds[0].width, unscaledLineBounds[0].height,
            unscaledLineBounds[1].width, unscaledLineBounds[1].height
        )
        // The stacked pair is passed in as one block with width verticalGroupSizes[0] and the
        // dummy height. Indexes 0 and 2 of the result are the widths given to the pair and to the
        // third line. With a row width of 1000, the gap is 20 and the two blocks share 980.
        val horizontalGroupSizes =
            TextDesignUtils.fitTwoInWidth(
                size.width - size.width * RELATIVE_OFFSET_BETWEEN_COLUMNS,
                verticalGroupSizes[0],
                DUMMY_ROW_HEIGHT,
                unscaledLineBounds[2].width,
                unscaledLineBounds[2].height
            )
        // The factor makes the pair's width equal horizontalGroupSizes[0].
        verticalGroupSizes.scaleAll(horizontalGroupSizes[0] / verticalGroupSizes[0]) // scale all using the same factor

        // shift lines left or right depending on orientation
        val sideColumnLeft: Float
        var groupTopLeft: Float = 0f
        // Left places the pair at x 0 and the side column after it plus the gap, and right swaps
        // the two. For example, with a pair width of 600 and a row width of 1000, the side column
        // starts at 620.
        when (orientation) {
            Orientation.left -> {
                groupTopLeft = 0f
                sideColumnLeft = groupTopLeft + horizontalGroupSizes[0] + size.width * RELATIVE_OFFSET_BETWEEN_COLUMNS
            }
            Orientation.right -> {
                sideColumnLeft = 0f
                groupTopLeft =
                    sideColumnLeft + horizontalGroupSizes[2] + size.width * RELATIVE_OFFSET_BETWEEN_COLUMNS
            }
        }

        val textAreas = arrayOf(
            MultiRect.obtain().let { rect ->
                rect.left = groupTopLeft
                rect.top = 0f
                rect.right = rect.left + verticalGroupSizes[0]
                rect.bottom = rect.top + verticalGroupSizes[1]
                rect
            },
            MultiRect.obtain().let { rect ->
                rect.left = groupTopLeft
                // The second line starts below the first, after a row gap of 5% of the group
                // height.
                rect.top =
                    verticalGroupSizes[1] + RELATIVE_OFFSET_BETWEEN_ROWS * horizontalGroupSizes[1]
                rect.right = rect.left + verticalGroupSizes[2]
                rect.bottom = rect.top + verticalGroupSizes[3]
                rect
            },
            MultiRect.obtain().let { rect ->
                rect.left = sideColumnLeft
                rect.top = 0f
                rect.right = rect.left + horizontalGroupSizes[2]
                rect.bottom = rect.top + horizontalGroupSizes[3]
                rect
            }
        )

        // The row height is the group height plus that same 5% gap. It replaces whatever height
        // size held before.
        this.size.height =
            horizontalGroupSizes[1] + RELATIVE_OFFSET_BETWEEN_ROWS * horizontalGroupSizes[1]

        return List(NUMBER_OF_ROWS) { n ->
            TextDesignElement(lines[n], textAreas[n], attributes.font, fitInSquare = true)
        }
    }

}
