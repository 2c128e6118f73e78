/*
 * Holds the settings and state of a speed and pitch changer: speed, pitch, the pending and active
 * formats, and its working buffers.
 */
package audio

import java.nio.ByteBuffer
import java.nio.ShortBuffer

/** Changes speed and pitch; its fields are set by whoever creates it. */
class SonicAudioProcessor : AudioProcessor {
    @JvmField
    var speed = 0f

    @JvmField
    var pitch = 0f

    /**
     * These are lateinit, so reading one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var pendingInputAudioFormat: AudioFormat
    lateinit var pendingOutputAudioFormat: AudioFormat
    lateinit var inputAudioFormat: AudioFormat
    lateinit var outputAudioFormat: AudioFormat
    lateinit var buffer: ByteBuffer
    lateinit var shortBuffer: ShortBuffer
    lateinit var outputBuffer: ByteBuffer

    @JvmField
    var pendingOutputSampleRate = 0
}
