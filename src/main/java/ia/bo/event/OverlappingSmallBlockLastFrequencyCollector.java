package ia.bo.event;

import java.util.SortedMap;

/**
 * Class OverlappingSmallBlockLastFrequencyCollector is an overlapping segment TextContentItem consumer with a small
 * last segment.
 * <p/>
 * If there are remaining elements in the queue after the text has terminated, those remaining elements form a small
 * final segment.
 *
 * @see TextReaderParameters.TextSegmentationMethod#BlockSmallLast
 * @see TextReaderParameters.TextSegmentationMethod#OverlappingSmallLast
 */
public class OverlappingSmallBlockLastFrequencyCollector extends AbstractOverlappingCollector {
    public OverlappingSmallBlockLastFrequencyCollector(final String segmentPrefixes, final int blockSize,
                                                       final int advancementSize, final boolean collectLocations,
                                                       final SortedMap<String, String> metadata) {
        super(segmentPrefixes, blockSize, advancementSize, collectLocations, metadata);
    }

    @Override
    public void finish() {
        // Always adds the current segment, even if it is short or empty. Zero-word segments are
        // filtered out later by AggregatingCollector.
        textSegments.add(currentTextSegment);
    }
}
