/*
 * Describes a text-design banderole as a background image, the id of the font its text uses, and
 * insets kept relative to a width, which insets(width) scales into a MultiRect for a given width.
 * Instances travel between components as Parcels, and four ready-made banderoles are shared from
 * the companion.
 */
package ly.img.android.pesdk.backend.text_design.model

import android.os.Parcel
import android.os.Parcelable
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.model.chunk.MultiRect
import ly.img.android.pesdk.backend.text_design.R
import ly.img.android.pesdk.kotlin_extension.KParcelable

data class TextDesignBanderole(
    internal val image: ImageSource,
    internal val fontId: String,
    private val relativeInsets: MultiRect
) : KParcelable {

    fun insets(width: Float): MultiRect = MultiRect.obtain(relativeInsets).scaleSize(width)

    /**
     * Writes the fields in the same order the Parcel constructor reads them; changing one order
     * without the other mixes up the values on reading.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeParcelable(image, 0)
        dest.writeString(fontId)
        dest.writeParcelable(relativeInsets, 0)
    }

    /**
     * The !! assertions make reading throw if the Parcel yields null for any field.
     */
    constructor(p: Parcel) : this(
        p.readParcelable<ImageSource>(ImageSource::class.java.classLoader)!!,
        p.readString()!!,
        p.readParcelable<MultiRect>(MultiRect::class.java.classLoader)!!
    )

    companion object {
        @JvmField
        val small = TextDesignBanderole(
            ImageSource.create(R.drawable.imgly_text_design_asset_banderole_small),
            "imgly_font_campton_bold",
            MultiRect.obtain().apply {
                // Top and bottom take 0.05 of the width and left and right take 0.2; the rectangle
                // below uses 0.05 on every side.
                top = 0.05f
                left = 0.2f
                bottom = 0.05f
                right = 0.2f
            }
        )

        @JvmField
        val rectangle = TextDesignBanderole(
            ImageSource.create(R.drawable.imgly_text_design_asset_black_background),
            "imgly_font_campton_bold",
            MultiRect.obtain().apply {
                top = 0.05f
                left = 0.05f
                bottom = 0.05f
                right = 0.05f
            }
        )

        @JvmField
        val celebrate1 = TextDesignBanderole(
            ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_01),
            "imgly_font_rasa_500",
            MultiRect.obtain().apply {
                top = 0.05f
                left = 0.2f
                bottom = 0.05f
                right = 0.2f
            }
        )

        @JvmField
        val celebrate2 = TextDesignBanderole(
            ImageSource.create(R.drawable.imgly_text_design_asset_celebrate_02),
            "imgly_font_rasa_500",
            MultiRect.obtain().apply {
                top = 0.05f
                left = 0.2f
                bottom = 0.05f
                right = 0.2f
            }
        )

        // Parcelable needs a static CREATOR field, which @JvmField provides; the framework looks
        // it up rather than any Kotlin code, hence the suppression.
        @JvmField
        @Suppress("unused")
        val CREATOR = object : Parcelable.Creator<TextDesignBanderole> {
            override fun createFromParcel(source: Parcel) = TextDesignBanderole(source)
            override fun newArray(size: Int) = arrayOfNulls<TextDesignBanderole?>(size)
        }
    }
}
