/*
 * An ArrayList of one line's words, with a constructor that fills it by index and a helper that
 * regroups the words.
 */
package ly.img.android.pesdk.backend.text_design.type

/**
 * The words of one line of text.
 */
class Words() : ArrayList<String>() {

    /**
     * Adds init(0) to init(size - 1) in order.
     */
    constructor(size: Int, init: (Int) -> String) : this() {
        for (i in 0 until size) add(init(i))
    }

    /**
     * Splits the words in order into [count] groups, each joined by spaces. Earlier groups
     * take the extra words: five words in three groups give 2, 2 and 1. No words give no groups.
     */
    fun joined(count: Int): List<String> = List(if (isEmpty()) 0 else count) { group ->
        subList((group * size + count - 1) / count, ((group + 1) * size + count - 1) / count).joinToString(" ")
    }
}
