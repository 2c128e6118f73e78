/*
 * Gives the audio chain two shared constants: a buffer with zero capacity and a format value
 * meaning no format is set.
 */
package audio

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A processor in an audio chain. */
interface AudioProcessor {
    companion object {
        /** An empty direct buffer in native byte order. */
        @JvmField
        val EMPTY_BUFFER: ByteBuffer = ByteBuffer.allocateDirect(0).order(ByteOrder.nativeOrder())
    }
}

/** The format of audio passed between processors; only the unset value is used here. */
class AudioFormat private constructor() {
    companion object {
        /**
         * The constructor is private, so NOT_SET is the only instance and can be compared by
         * identity.
         */
        @JvmField
        val NOT_SET = AudioFormat()
    }
}
