/*
 * Robolectric tests of MultiTypeHolder.obtainStyledAttributes over a built attribute set. Every
 * index refers to a position in attrs, not to an attribute id. Index 7 is left unset to check that
 * each getter returns its default or null. Other tests resolve drawable, color-state-list and font
 * references, with a FontCallback recording the outcome. Each test recycles the attributes when
 * done.
 */
package app.core

import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StyledAttributesTest {
    private val context = RuntimeEnvironment.getApplication()

    /** Ascending ids, as obtainStyledAttributes needs; minLines (7) is never set. */
    private val attrs = intArrayOf(
        android.R.attr.enabled, android.R.attr.textColor, android.R.attr.background, android.R.attr.padding,
        android.R.attr.text, android.R.attr.hint, android.R.attr.maxLines, android.R.attr.minLines,
        android.R.attr.fontFamily, android.R.attr.font
    )

    /**
     * Records every typeface and counts failures, so a test can tell which callback path ran and
     * how often.
     */
    private class Recorder : FontCallback() {
        val retrieved = ArrayList<Typeface>()
        var failed = 0
        override fun onRetrieved(typeface: Typeface) { retrieved.add(typeface) }
        override fun onFailed() { failed++ }
    }

    /**
     * Looks up resources in the app.core package; getIdentifier gives 0 when nothing matches.
     */
    private fun id(name: String, type: String) = context.resources.getIdentifier(name, type, "app.core")

    private fun holder(): MultiTypeHolder {
        val set = Robolectric.buildAttributeSet()
            .addAttribute(android.R.attr.enabled, "false")
            .addAttribute(android.R.attr.textColor, "@color/tint")
            .addAttribute(android.R.attr.background, "@drawable/swatch")
            .addAttribute(android.R.attr.padding, "4.6px")
            .addAttribute(android.R.attr.text, "hello")
            .addAttribute(android.R.attr.hint, "@string/label")
            .addAttribute(android.R.attr.maxLines, "3")
            .addAttribute(android.R.attr.fontFamily, "@font/mono")
            .addAttribute(android.R.attr.font, "@font/mono_family")
            .build()
        // Default style attribute and resource are 0, so only the set's own values count.
        return MultiTypeHolder.obtainStyledAttributes(context, set, attrs, 0, 0)
    }

    @Test
    fun gettersGiveSetValuesAndDefaults() {
        val h = holder()
        assertTrue(h.hasAttribute(0))
        assertFalse(h.getBoolean2(0, true))
        assertEquals(3, h.getInt2(6, -1))
        // For "4.6px", the offset getter truncates to 4 while the size getter rounds to 5.
        assertEquals(4, h.getDimensionPixelOffset2(3, -1))
        assertEquals(5, h.getDimensionPixelSize2(3, -1))
        // A reference attribute yields the resource id, not the string it points to.
        assertEquals(id("label", "string"), h.getResourceId2(5, -1))
        assertEquals("hello", h.getString2(4))
        assertEquals("hello", h.getText2(4).toString())

        assertFalse(h.hasAttribute(7))
        assertTrue(h.getBoolean2(7, true))
        assertEquals(-1, h.getInt2(7, -1))
        assertEquals(-2, h.getDimensionPixelOffset2(7, -2))
        assertEquals(-3, h.getDimensionPixelSize2(7, -3))
        assertEquals(-4, h.getResourceId2(7, -4))
        assertNull(h.getString2(7))
        assertNull(h.getText2(7))
        assertNull(h.getDrawable2(7))
        assertNull(h.getColorStateList2(7))
        h.recycleAttributes()
    }

    @Test
    fun drawableAndColorStateListFromReferences() {
        val h = holder()
        // Index 2 (@drawable/swatch) is expected to be a blue ColorDrawable. Index 1 (@color/tint)
        // is expected to be red when pressed and green by default.
        assertEquals(Color.BLUE, (h.getDrawable2(2) as ColorDrawable).color)
        val colors = h.getColorStateList2(1)!!
        assertEquals(Color.RED, colors.getColorForState(intArrayOf(android.R.attr.state_pressed), 0))
        assertEquals(Color.GREEN, colors.defaultColor)
        h.recycleAttributes()
    }

    @Test
    fun loadFont() {
        val h = holder()
        // A font file, then a font-family XML: the typeface reaches the callback, and the second
        // call comes from the cache.
        for ((index, style) in listOf(8 to Typeface.NORMAL, 9 to Typeface.ITALIC)) {
            val recorder = Recorder()
            // The callback fires on the cached call too, which is why retrieved must hold the same
            // typeface twice.
            val first = h.loadFont(index, style, recorder)
            assertNotNull(first)
            assertSame(first, h.loadFont(index, style, recorder))
            assertEquals(listOf(first, first), recorder.retrieved)
            assertEquals(0, recorder.failed)
        }

        // No resource behind the attribute: null and no callback.
        val none = Recorder()
        // maxLines holds the literal "3", not a reference, so there is nothing to load.
        assertNull(h.loadFont(6, Typeface.NORMAL, none))
        assertTrue(none.retrieved.isEmpty())
        assertEquals(0, none.failed)

        // A string resource's value is not a path under res/.
        val text = Recorder()
        // @string/label resolves, but its value is not a font path, so loading fails once through
        // onFailed and returns null.
        assertNull(h.loadFont(5, Typeface.NORMAL, text))
        assertTrue(text.retrieved.isEmpty())
        assertEquals(1, text.failed)
        h.recycleAttributes()
    }
}
