/*
 * Loads a typeface from the app's assets by identifier, lazily and once per FontAsset instance, so
 * each new instance loads again.
 */
package ly.img.android.pesdk.backend.model.config

import android.graphics.Typeface
import ly.img.android.pesdk.backend.AppContext

/**
 * A font by identifier, loaded from assets/fonts/<identifier>.ttf on first use.
 */
class FontAsset(val identifier: String) {
    val typeface: Typeface by lazy {
        Typeface.createFromAsset(AppContext.context.assets, "fonts/$identifier.ttf")
    }
}
