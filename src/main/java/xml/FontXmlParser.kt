/*
 * Parses a font-family XML resource. parse finds the root element and reads android:font,
 * fontWeight and fontStyle from each direct font child, calling skip after every child so that
 * nested elements are never read as entries.
 */
package xml

import android.content.res.Resources
import android.util.Xml
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/** One <font> of a family: the resource id of its file, its weight and whether it is italic. */
class FontFileEntry(@JvmField val resourceId: Int, @JvmField val weight: Int, @JvmField val italic: Boolean)

class FontFamilyEntry(@JvmField val fonts: List<FontFileEntry>)

object FontXmlParser {
    /** android:font, android:fontWeight, android:fontStyle, in ascending id order as obtainAttributes needs. */
    private val FONT_ATTRS = intArrayOf(android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle)

    /** Returns null when the root tag is not font-family. */
    @JvmStatic
    fun parse(parser: XmlPullParser, resources: Resources): FontFamilyEntry? {
        var type: Int
        // Passes over the prolog and anything else that comes before the first start tag.
        do {
            type = parser.next()
        } while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT)
        if (type != XmlPullParser.START_TAG) {
            // A document with no element throws, while a document with the wrong root returns
            // null.
            throw XmlPullParserException("No start tag found")
        }
        if (parser.name != "font-family") {
            return null
        }
        val fonts = ArrayList<FontFileEntry>()
        // Stops at the family's own end tag, because skip consumes every child's end tag; text
        // events fall through to continue.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            if (parser.name == "font") {
                // Absent attributes give resource id 0, weight 400 and not italic.
                val array = resources.obtainAttributes(Xml.asAttributeSet(parser), FONT_ATTRS)
                // fontStyle is an enum: normal = 0, italic = 1.
                fonts.add(FontFileEntry(array.getResourceId(0, 0), array.getInt(1, 400), array.getInt(2, 0) == 1))
                // Hands the TypedArray back for reuse; it must not be read after this.
                array.recycle()
            }
            skip(parser)
        }
        return FontFamilyEntry(fonts)
    }

    /** Moves past the end tag of the element whose start tag was just read. */
    private fun skip(parser: XmlPullParser) {
        // depth counts open elements: for <font><x/></font>, <x> raises it to 2 and the two end
        // tags bring it back to 0.
        var depth = 1
        while (depth > 0) {
            when (parser.next()) {
                XmlPullParser.START_TAG -> depth++
                XmlPullParser.END_TAG -> depth--
            }
        }
    }
}
