/*
 * Joins parts into a StringBuilder that the caller supplies.
 */
package common

class Joiner(private val separator: String, unused: Int) {
    /** Appends the parts' strings with the separator between them, and returns builder. */
    fun appendTo(builder: StringBuilder, parts: Iterator<*>): StringBuilder {
        // No parts means nothing is appended; separators go only between parts, so a, b, c with ",
        // " gives "a, b, c".
        if (parts.hasNext()) {
            builder.append(parts.next().toString())
            while (parts.hasNext()) {
                builder.append(separator).append(parts.next().toString())
            }
        }
        return builder
    }
}
