/*
 * An IOException for parse failures that flags malformed content and carries a data type code.
 */
package source

import java.io.IOException

class ParserException(
    message: String?,
    cause: Throwable?,
    @JvmField val contentIsMalformed: Boolean,
    @JvmField val dataType: Int
) : IOException(message, cause)
