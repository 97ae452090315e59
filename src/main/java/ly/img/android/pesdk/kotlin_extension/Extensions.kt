/*
 * Small Kotlin helpers: a Parcelable base that reports no special contents, in-place array
 * scaling, a lower clamp and a three-float array builder.
 */
package ly.img.android.pesdk.kotlin_extension

import android.os.Parcelable

interface KParcelable : Parcelable {
    override fun describeContents() = 0
}

/** Multiplies every value in place. */
fun FloatArray.scaleAll(factor: Float) {
    for (i in indices) {
        this[i] *= factor
    }
}

/** This value, but at least [min]. */
infix fun Float.butMin(min: Float) = Math.max(this, min)

@Suppress("FunctionName")
fun Float3(a: Float, b: Float, c: Float) = floatArrayOf(a, b, c)
