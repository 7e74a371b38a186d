/*
 * Maps the segmentation method in the parameters to a new per-name collector that cuts the named
 * stream into word-frequency segments. Each method picks a big-last or small-last collector and a
 * block and advancement size.
 */
package ia.bo.event;

import ia.bo.TextReaderParameters;

import java.util.SortedMap;

/**
 * Builds the TextContentItemSink that matches the text segmentation method
 * of the given TextReaderParameters.
 */
public class TextContentItemSinkFactory {
    public static TextContentItemSink buildSink(final String name,
                                                final TextReaderParameters textReaderParameters,
                                                final SortedMap<String, String> metadata) {
        // Block methods pass the block size as the advancement too, so segments do not overlap.
        // With a block size of 5, filling a segment discards 5 counted tokens from the queue, so
        // One..Five is followed by Six..Ten.
        if (textReaderParameters.getTextSegmentationMethod() == TextReaderParameters.TextSegmentationMethod.BlockBigLast) {
            return new OverlappingBigBlockLastFrequencyCollector(name, textReaderParameters.getBlockSegmentSize(), textReaderParameters.getBlockSegmentSize(), textReaderParameters.isCollectLocations(), metadata);
        } else if (textReaderParameters.getTextSegmentationMethod() == TextReaderParameters.TextSegmentationMethod.BlockSmallLast) {
            return new OverlappingSmallBlockLastFrequencyCollector(name, textReaderParameters.getBlockSegmentSize(), textReaderParameters.getBlockSegmentSize(), textReaderParameters.isCollectLocations(), metadata);
        } else if (textReaderParameters.getTextSegmentationMethod() == TextReaderParameters.TextSegmentationMethod.OverlappingBigLast) {
            // Overlapping methods advance by the configured step instead. With a block of 5 and an
            // advancement of 1, discarding one counted token re-adds Two..Five to the next
            // segment, so it becomes Two..Six.
            return new OverlappingBigBlockLastFrequencyCollector(name, textReaderParameters.getBlockSegmentSize(), textReaderParameters.getAdvancementSize(), textReaderParameters.isCollectLocations(), metadata);
        } else if (textReaderParameters.getTextSegmentationMethod() == TextReaderParameters.TextSegmentationMethod.OverlappingSmallLast) {
            return new OverlappingSmallBlockLastFrequencyCollector(name, textReaderParameters.getBlockSegmentSize(), textReaderParameters.getAdvancementSize(), textReaderParameters.isCollectLocations(), metadata);
        } else if (textReaderParameters.getTextSegmentationMethod() == TextReaderParameters.TextSegmentationMethod.Text) {
            // A segment closes only when its word count reaches this block size, so a text with
            // fewer words stays in a single segment. Because the size is above 100000, the
            // collector starts its queues with capacity 1000.
            return new OverlappingSmallBlockLastFrequencyCollector(name, 1073741823, 1073741823, textReaderParameters.isCollectLocations(), metadata);
        } else if (textReaderParameters.getTextSegmentationMethod() == TextReaderParameters.TextSegmentationMethod.TextSet) {
            return new OverlappingSmallBlockLastFrequencyCollector(name, 1073741823, 1073741823, textReaderParameters.isCollectLocations(), metadata);
        } else if (textReaderParameters.getTextSegmentationMethod() == TextReaderParameters.TextSegmentationMethod.AuthorialCorpus) {
            return new OverlappingSmallBlockLastFrequencyCollector(name, 1073741823, 1073741823, textReaderParameters.isCollectLocations(), metadata);
        } else if (textReaderParameters.getTextSegmentationMethod() == TextReaderParameters.TextSegmentationMethod.WordCount) {
            return new OverlappingSmallBlockLastFrequencyCollector(name, 1073741823, 1073741823, textReaderParameters.isCollectLocations(), metadata);
        }

        // Reached for any other method, including a null one, which no branch above matches.
        throw new IllegalArgumentException("Could not find text content item consumer of type " + textReaderParameters.getTextSegmentationMethod());
    }
}
