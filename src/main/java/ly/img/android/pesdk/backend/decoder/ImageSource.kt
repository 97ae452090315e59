/*
 * Wraps a drawable resource id as a parcelable image whose bitmap decodes lazily through
 * AppContext. Only the id goes into a parcel, so a copy read back decodes its own bitmap on first
 * use. Equality and hashing as a data class rest on the id alone.
 */
package ly.img.android.pesdk.backend.decoder

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.DrawableRes
import ly.img.android.pesdk.backend.AppContext
import ly.img.android.pesdk.backend.model.ImageSize
import ly.img.android.pesdk.kotlin_extension.KParcelable

/**
 * An image from a drawable resource, decoded on first use.
 */
data class ImageSource(@DrawableRes private val resourceId: Int) : KParcelable {

    /**
     * Decoded once per instance on first read, which needs AppContext.context set beforehand.
     */
    val bitmap: Bitmap by lazy {
        BitmapFactory.decodeResource(AppContext.context.resources, resourceId)
    }

    /**
     * Each read builds a new ImageSize and forces the decode if it has not happened yet.
     */
    val size: ImageSize
        get() = ImageSize(bitmap.width, bitmap.height)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(resourceId)
    }

    companion object {
        @JvmStatic
        fun create(@DrawableRes resourceId: Int) = ImageSource(resourceId)

        @JvmField
        val CREATOR = object : Parcelable.Creator<ImageSource> {
            // Reads back the single int that writeToParcel wrote.
            override fun createFromParcel(source: Parcel) = ImageSource(source.readInt())
            override fun newArray(size: Int) = arrayOfNulls<ImageSource?>(size)
        }
    }
}
