/*
 * Defines byte sources, which are opened before reading and read until -1, a factory that makes
 * them, and a marker type for transfer listeners.
 */
package datasource

import android.net.Uri
import java.io.IOException

/** A source of bytes: open it before reading through it. */
interface DataSource {
    /** Returns the length of the data, or -1 when it is unknown. */
    @Throws(IOException::class)
    fun open(uri: Uri): Long

    /** Returns the number of bytes read, or -1 at the end of the data. */
    @Throws(IOException::class)
    fun read(buffer: ByteArray, offset: Int, length: Int): Int
}

fun interface DataSourceFactory {
    fun createDataSource(): DataSource
}

interface TransferListener
