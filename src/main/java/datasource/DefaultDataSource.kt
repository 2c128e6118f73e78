/*
 * Delegates open and read to upstream, so lengths, the -1 end marker and IOExceptions all pass
 * through unchanged.
 */
package datasource

import android.content.Context
import android.net.Uri

/** Opens and reads through upstream. */
class DefaultDataSource(@JvmField val context: Context, @JvmField val upstream: DataSource) : DataSource {
    @JvmField
    val transferListeners = ArrayList<TransferListener>()

    /**
     * Listeners are kept in the order added; adding the same one twice keeps both entries.
     */
    fun addTransferListener(listener: TransferListener) {
        transferListeners.add(listener)
    }

    override fun open(uri: Uri): Long = upstream.open(uri)

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int = upstream.read(buffer, offset, length)
}
