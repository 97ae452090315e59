/*
 * Pools RectF instances: obtain takes the most recently recycled rect or makes a new one and sets
 * its edges, and recycle puts a non-permanent rect back. The pool list is guarded by synchronized
 * on itself. Callers must stop using a rect once it is recycled, because the next obtain may hand
 * it out again.
 */
package ly.img.android.pesdk.backend.model.chunk

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/**
 * A RectF taken from a shared pool: obtain() hands one out, recycle() gives it back. Permanent
 * rects never go back to the pool.
 */
class MultiRect private constructor(private val isPermanent: Boolean) : RectF() {

    var width: Float
        get() = width()
        set(value) {
            // Keeps left fixed and moves right; left 10 with width 5 gives right 15.
            right = left + value
        }

    var height: Float
        get() = height()
        set(value) {
            bottom = top + value
        }

    /**
     * A zero height gives an infinite aspect, or NaN when the width is zero too.
     */
    val aspect: Double
        get() = width.toDouble() / height

    /** Multiplies all four edges by [factor]. */
    fun scaleSize(factor: Float): MultiRect {
        // Scales about the origin, so an offset rect moves as well: (10, 10, 20, 20) times 2
        // becomes (20, 20, 40, 40).
        left *= factor
        top *= factor
        right *= factor
        bottom *= factor
        return this
    }

    fun recycle() {
        if (!isPermanent) synchronized(pool) { pool.add(this) }
    }

    companion object {
        private val pool = ArrayList<MultiRect>()

        @JvmStatic
        fun obtain(): MultiRect = obtain(0f, 0f, 0f, 0f)

        @JvmStatic
        fun obtain(rect: RectF): MultiRect = obtain(rect.left, rect.top, rect.right, rect.bottom)

        @JvmStatic
        fun obtain(left: Float, top: Float, right: Float, bottom: Float): MultiRect {
            // Reuses the last pooled rect if there is one; every edge is overwritten, so nothing
            // from its earlier use remains.
            val rect = synchronized(pool) { pool.removeLastOrNull() } ?: MultiRect(false)
            return rect.apply { set(left, top, right, bottom) }
        }

        @JvmStatic
        fun permanent(left: Float, top: Float, right: Float, bottom: Float) =
            MultiRect(true).apply { set(left, top, right, bottom) }

        @JvmField
        val CREATOR = object : Parcelable.Creator<MultiRect> {
            // Fills a pooled rect with the four edges RectF stores in a parcel.
            override fun createFromParcel(source: Parcel) = obtain().apply { readFromParcel(source) }
            override fun newArray(size: Int) = arrayOfNulls<MultiRect?>(size)
        }
    }
}
