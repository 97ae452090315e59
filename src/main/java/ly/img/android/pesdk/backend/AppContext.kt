/*
 * A global holder for the application Context that lazy image and font loading reads; reading it
 * before it is set throws.
 */
package ly.img.android.pesdk.backend

import android.content.Context

/**
 * The application Context, set once by the app at start. Images and fonts load through it.
 */
object AppContext {
    lateinit var context: Context
}
