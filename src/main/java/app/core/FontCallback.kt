/*
 * Receives the outcome of a font load: onRetrieved with the built typeface, or onFailed.
 */
package app.core

import android.graphics.Typeface

/** Told by MultiTypeHolder.loadFont whether a font resource could be turned into a typeface. */
abstract class FontCallback {
    abstract fun onRetrieved(typeface: Typeface)

    abstract fun onFailed()
}
