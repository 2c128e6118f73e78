/*
 * Loads a drawable through Context.getDrawable, which throws Resources.NotFoundException for an
 * unknown id.
 */
package compat

import android.content.Context
import android.graphics.drawable.Drawable

object AppResources {
    /** The drawable for id, resolved against the context's theme. */
    @JvmStatic
    fun getDrawable(context: Context, id: Int): Drawable? {
        return context.getDrawable(id)
    }
}
