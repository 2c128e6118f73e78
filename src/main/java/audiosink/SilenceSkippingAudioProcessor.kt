package audiosink

import audio.AudioProcessor

/** The chain's processor that skips silence. */
class SilenceSkippingAudioProcessor : AudioProcessor
