package ia.bo.event;

import ia.bo.TextContentItem;

import java.util.List;
import java.util.SortedMap;

/**
 * Class OverlappingBigBlockLastFrequencyCollector is an overlapping segment TextContentItem consumer with a big last
 * segment.
 * <p/>
 * If the last segment is smaller than the block size, it is not kept on its own: the tokens already shared with the
 * previous segment are discarded from the queue and the rest are added to the previous segment.
 *
 * @see TextReaderParameters.TextSegmentationMethod#BlockBigLast
 * @see TextReaderParameters.TextSegmentationMethod#OverlappingBigLast
 */
public class OverlappingBigBlockLastFrequencyCollector extends AbstractOverlappingCollector {
    public OverlappingBigBlockLastFrequencyCollector(final String segmentPrefixes, final int blockSize,
                                                     final int advancementSize, final boolean collectLocations,
                                                     final SortedMap<String, String> metadata) {
        super(segmentPrefixes, blockSize, advancementSize, collectLocations, metadata);
    }

    @Override
    public void finish() {
        // A short tail is merged into the last closed segment. Its queue begins with the blockSize
        // - advancementSize counted words already in that segment, so these are discarded and only
        // the rest are added. Example: blockSize 5, advancementSize 2 drops 3. A tail with no
        // earlier segment, or with no words, is added as it stands.
        if (currentTextSegment.getWordCount() > 0 && textSegments.size() > 0
                && currentTextSegment.getWordCount() < blockSize) {
            currentTextSegment = textSegments.get(textSegments.size() - 1);
            List<TextContentItem> newQueue = discardNCountedTokensFromFrontOfQueue(blockSize - advancementSize);
            addTextContentItems(newQueue);
        } else {
            textSegments.add(currentTextSegment);
        }
    }
}
