/*
 * Each call makes a new source backed by its own HttpURLConnection, so sources never share a
 * stream.
 */
package datasource

import android.net.Uri
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/** Its sources open and read an http(s) uri through HttpURLConnection. */
class HttpDataSourceFactory : DataSourceFactory {
    override fun createDataSource(): DataSource = HttpDataSource()

    private class HttpDataSource : DataSource {
        private var stream: InputStream? = null

        override fun open(uri: Uri): Long {
            val connection = URL(uri.toString()).openConnection() as HttpURLConnection
            // Getting inputStream makes the connection and throws an IOException for an error
            // status.
            stream = connection.inputStream
            // This is -1 when the server sends no length, which matches the contract of open.
            return connection.contentLengthLong
        }

        // Before open, stream is null and the !! throws.
        override fun read(buffer: ByteArray, offset: Int, length: Int): Int = stream!!.read(buffer, offset, length)
    }
}
