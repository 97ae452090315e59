/*
 * Defines a text design layout that builds on the sunshine layout it extends, draws its background
 * from three particle styles (brush, circle and triangle), and takes its two decorator images from
 * one of three fixed pairs. Both choices come from pseudo-random generators that each constructor
 * registers in seedPool, so every read of background or randomDecoratorImages asks those
 * generators for the current pick. Decorations are hidden and decorative rows are limited to the
 * middle, and all four insets are set to 0.3.
 */
package ly.img.android.pesdk.backend.text_design.layout

import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.Size
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.random.PseudoListRandom
import ly.img.android.pesdk.backend.random.PseudoRangeRandom
import ly.img.android.pesdk.backend.random.alsoAddTo
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignBackground
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackground
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackgroundBrush
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackgroundCircle
import ly.img.android.pesdk.backend.text_design.model.background.TextDesignParticlesBackgroundTriangle

open class TextDesignParticles : TextDesignSunshine {
    val backgrounds: List<TextDesignParticlesBackground>

    /**
     * Picks among the entries of backgrounds; its lambda reads that list, so backgrounds must be
     * assigned before this generator is built, as both constructors do.
     */
    private val pseudoRandomBackground: PseudoListRandom<TextDesignParticlesBackground>

    /**
     * The getter returns the generator's current pick instead of the stored field, so a read gives
     * one of the entries of backgrounds.
     */
    override var background: TextDesignBackground? = null
        get() {
            return pseudoRandomBackground.get()
        }
        set(value) {
            field = value
        }

    /**
     * Draws from the range 0..2 given in the constructors and selects which decorator image pair
     * is returned.
     */
    private val pseudoRandomDecoType: PseudoRangeRandom

    @get:Size(2)
    override val randomDecoratorImages: Array<ImageSource>
        get() {
            // Each value maps to two consecutive holder drawables; for example, 1 gives holder_03
            // and holder_04, and any value outside 0..2 throws.
            return when (pseudoRandomDecoType.get()) {
                0 -> {
                    arrayOf(
                            ImageSource.create(R.drawable.imgly_text_design_particle_holder_01),
                            ImageSource.create(R.drawable.imgly_text_design_particle_holder_02))
                }
                1 -> {
                    arrayOf(
                            ImageSource.create(R.drawable.imgly_text_design_particle_holder_03),
                            ImageSource.create(R.drawable.imgly_text_design_particle_holder_04))
                }
                2 -> {
                    arrayOf(
                            ImageSource.create(R.drawable.imgly_text_design_particle_holder_05),
                            ImageSource.create(R.drawable.imgly_text_design_particle_holder_06))
                }
                else -> {
                    throw RuntimeException("Random out of range")
                }
            }
        }

    override val decorativeRowsInTheMiddleOnly: Boolean
        get() = true

    override val decorationsVisible: Boolean
        get() = false

    /**
     * Uses this layout's ID and default font list.
     */
    constructor() : this(ID, DEFAULT_FONT_IDENTIFIERS)

    constructor(identifier: String, fonts: List<String>) : super(identifier, fonts) {
        relativeInsets.top = 0.3f
        relativeInsets.left = 0.3f
        relativeInsets.bottom = 0.3f
        relativeInsets.right = 0.3f

        backgrounds = listOf(
                TextDesignParticlesBackgroundBrush(),
                TextDesignParticlesBackgroundCircle(),
                TextDesignParticlesBackgroundTriangle()
        )

        pseudoRandomBackground = PseudoListRandom { backgrounds }.alsoAddTo(seedPool)
        pseudoRandomDecoType = PseudoRangeRandom { 0..2 }.alsoAddTo(seedPool)
    }

    /**
     * Repeats the setup of the other constructor after the superclass constructor runs, so a
     * restored design gets the same insets, background list and generators.
     */
    constructor(parcel: Parcel) : super(parcel) {
        relativeInsets.top = 0.3f
        relativeInsets.left = 0.3f
        relativeInsets.bottom = 0.3f
        relativeInsets.right = 0.3f

        backgrounds = listOf(
                TextDesignParticlesBackgroundBrush(),
                TextDesignParticlesBackgroundCircle(),
                TextDesignParticlesBackgroundTriangle()
        )

        pseudoRandomBackground = PseudoListRandom { backgrounds }.alsoAddTo(seedPool)
        pseudoRandomDecoType = PseudoRangeRandom { 0..2 }.alsoAddTo(seedPool)
    }

    companion object {

        @JvmField val ID = "imgly_text_design_particles"

        protected val DEFAULT_FONT_IDENTIFIERS = listOf(
                "imgly_font_permanent_marker",

                "imgly_font_wolesbro",
                "imgly_font_wolesbro",

                "imgly_font_montserrat_light"
        )
        /**
         * Restores instances through the parcel constructor; newArray returns an array of nulls of
         * the requested size.
         */
        @JvmField val CREATOR: Parcelable.Creator<TextDesignParticles> = object : Parcelable.Creator<TextDesignParticles> {
            override fun createFromParcel(source: Parcel): TextDesignParticles {
                return TextDesignParticles(source)
            }

            override fun newArray(size: Int): Array<TextDesignParticles?> {
                return arrayOfNulls(size)
            }
        }
    }
}
