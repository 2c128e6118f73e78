package ts

import extractor.ExtractorOutput
import mediautil.ParsableByteArray
import mediautil.TimestampAdjuster

/** Reads the payloads of sections and writes them to a track of the output. */
interface SectionPayloadReader {
    /** Called once before any section, to open the track. */
    fun init(timestampAdjuster: TimestampAdjuster, extractorOutput: ExtractorOutput, idGenerator: TrackIdGenerator)

    /** Called with each section's payload, from its current position to its end. */
    fun consume(data: ParsableByteArray)
}
