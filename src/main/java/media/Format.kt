/*
 * Keeps a MIME type and a subsample offset read-only in Format and editable in FormatBuilder;
 * buildUpon copies them back out so a changed format can be built.
 */
package media

/** An immutable media format, made from a FormatBuilder. */
class Format(builder: FormatBuilder) {
    val sampleMimeType: String? = builder.sampleMimeType
    val subsampleOffsetUs: Long = builder.subsampleOffsetUs

    /** A builder that holds this format's values. */
    fun buildUpon(): FormatBuilder {
        // A new builder is made on each call, so edits to it never touch this format.
        val builder = FormatBuilder()
        builder.sampleMimeType = sampleMimeType
        builder.subsampleOffsetUs = subsampleOffsetUs
        return builder
    }
}

class FormatBuilder {
    @JvmField
    var sampleMimeType: String? = null

    /** Long.MAX_VALUE, which no real offset takes, until an offset is given. */
    @JvmField
    var subsampleOffsetUs: Long = Long.MAX_VALUE
}

/**
 * normalize trims before lowering case, so " Video/MP4 " gives "video/mp4"; lowercase() uses the
 * invariant locale, not the device's.
 */
object MimeTypes {
    /** The canonical form of a MIME type: trimmed and in lower case. */
    @JvmStatic
    fun normalize(mimeType: String): String = mimeType.trim().lowercase()
}
