/*
 * Turns a parsed font family into a typeface. createFromFamily picks the font that best fits the
 * style, and Impl loads that font's raw resource through a temporary file. Each success goes into
 * a shared cache under a key built from resources, id, cookie, style and path, and the callback
 * hears the outcome before the method returns.
 */
package typeface

import android.content.Context
import android.content.res.Resources
import android.graphics.Typeface
import android.util.LruCache
import app.core.FontCallback
import xml.FontFamilyEntry
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object TypefaceLoader {
    /**
     * LruCache counts entries by default, so a 17th put evicts the least recently used one.
     */
    @JvmField
    val cache = LruCache<String, Typeface>(16)

    @JvmField
    val impl = Impl()

    /** The fields are joined with '|'; the path comes last, so no two field sets give one key. */
    @JvmStatic
    fun cacheKey(resources: Resources, id: Int, path: String, cookie: Int, style: Int): String {
        return resources.hashCode().toString() + "|" + id + "|" + cookie + "|" + style + "|" + path
    }

    /**
     * Builds the typeface from the family's font that best fits style: the weight nearest 700
     * for bold or 400 otherwise, then matching italics. It is cached and reported through callback.
     */
    @JvmStatic
    fun createFromFamily(
        context: Context,
        entry: FontFamilyEntry,
        resources: Resources,
        id: Int,
        path: String,
        cookie: Int,
        style: Int,
        callback: FontCallback
    ): Typeface? {
        val weight = if (style and Typeface.BOLD != 0) 700 else 400
        val italic = style and Typeface.ITALIC != 0
        // Weight gaps count double and an italic mismatch adds 1, so weight decides first. For
        // style 3, the fonts 400 normal, 700 normal and 700 italic score 601, 1 and 0; ties keep
        // the first font.
        val best = entry.fonts.minByOrNull { Math.abs(it.weight - weight) * 2 + (if (it.italic == italic) 0 else 1) }
        // An empty family leaves best null, which is reported as a failure.
        val typeface = if (best != null) impl.createFromFontFile(context, resources, best.resourceId, path, style) else null
        if (typeface == null) {
            callback.onFailed()
            return null
        }
        // Only successes are cached.
        cache.put(cacheKey(resources, id, path, cookie, style), typeface)
        callback.onRetrieved(typeface)
        return typeface
    }

    class Impl {
        /**
         * Copies the raw font resource to a temporary file in the cache dir and loads it from
         * there; the file is deleted afterwards. Returns null when the font cannot be read.
         */
        fun createFromFontFile(context: Context, resources: Resources, id: Int, path: String, style: Int): Typeface? {
            val file = try {
                File.createTempFile(".font", null, context.cacheDir)
            } catch (e: IOException) {
                // No file exists yet at this point, so there is nothing to delete.
                return null
            }
            return try {
                resources.openRawResource(id).use { input -> FileOutputStream(file).use { input.copyTo(it) } }
                Typeface.createFromFile(file)
            } catch (e: IOException) {
                null
            } catch (e: RuntimeException) {
                null
            } finally {
                // This also runs after the catch branches, so the file is removed on every path
                // that created it.
                file.delete()
            }
        }
    }
}
