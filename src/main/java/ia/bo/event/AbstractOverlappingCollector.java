package ia.bo.event;

import ia.bo.TextContentItem;
import ia.bo.TextWordFrequencySegment;
import ia.bo.TextWordFrequencySegmentWithLocations;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;

/**
 * Class AbstractOverlappingCollector turns TextContentItems into TextWordFrequencySegments. The sizes of these
 * TextWordFrequencySegments is controlled by the blockSize and advancementSize parameters.
 * <p/>
 * Cutting up a Text into TextWordFrequencySegments of size n, taken from a Text of size k is a strange process.
 * <p/>
 * Consider the Text: “One Two Three Four Five Six Seven Eight Nine Ten”
 * <p/>
 * We ask for a TextWordFrequencySegment count of 2.
 * <p/>
 * There are three obvious ways we might partition up the Text into segments.
 * <p/>
 * 1. We want to treat each word as equally important, though the start an end of the Text have a lesser participation
 * than the middle. This gives us a "big block" at the start and a "big block" at the end.
 * <p/>
 * TextWordFrequencySegment1
 * One Two Three Four Five
 * <p/>
 * TextWordFrequencySegment2
 * Six Seven Eight Nine Ten
 * <p/>
 * 2. We want every word to have equal participation in the TextWordFrequencySegments. This gives us a "big block" in
 * the middle.
 * <p/>
 * TextWordFrequencySegment1
 * One Two Three Four Five
 * <p/>
 * TextWordFrequencySegment2
 * Three Four Five Six Seven
 * <p/>
 * Because there will be fifteen words, allowing every word an equal vote in every TextWordFrequencySegment will give us a
 * TextWordFrequencySegment of six words.
 * <p/>
 * TextWordFrequencySegment3
 * Five Six Seven Eight Nine Ten
 * <p/>
 * 3. We want every word in every TextWordFrequencySegment to have an equal vote, including the start and the end.
 * <p/>
 * TextWordFrequencySegment1
 * One Two Three Four Five
 * <p/>
 * TextWordFrequencySegment2
 * Two Three Four Five Six
 * <p/>
 * TextWordFrequencySegment3
 * Three Four Five Six Seven
 * <p/>
 * TextWordFrequencySegment4
 * Four Five Six Seven Eight
 * <p/>
 * TextWordFrequencySegment5
 * Five Six Seven Eight Nine
 * <p/>
 * TextWordFrequencySegment6
 * Six Seven Eight Nine Ten
 */
public abstract class AbstractOverlappingCollector implements TextContentItemSink {
    final int blockSize;
    final int advancementSize;
    private int textNumberOfWords;
    private final String segmentPrefixes;
    final List<TextWordFrequencySegment> textSegments;
    /**
     * Parallel to queue: entry i is true when queue item i counts toward segment size. Both lists
     * are always appended and cleared together, so their indexes stay aligned.
     */
    final List<Boolean> countedQueue;
    final List<TextContentItem> queue;

    TextWordFrequencySegment currentTextSegment;
    private final boolean collectLocations;
    public final SortedMap<String, String> metadata;
    /**
     * Segment numbers are 1-based. Only the plain segment type is given the metadata.
     */
    TextWordFrequencySegment getTextWordFrequencySegment(String segmentPrefixes, int segmentNumber) {
        if (collectLocations)
            return new TextWordFrequencySegmentWithLocations(segmentPrefixes, segmentNumber);
        else
            return new TextWordFrequencySegment(segmentPrefixes, segmentNumber, metadata);
    }

    /**
     * Creates an empty TextWordFrequencySegment list.
     */
    public AbstractOverlappingCollector(final String segmentPrefixes, final int blockSize,
                                        final int advancementSize, final boolean collectLocations,
                                        final SortedMap<String, String> meta) {
        metadata = meta;
        textSegments = new ArrayList<TextWordFrequencySegment>();
        this.segmentPrefixes = segmentPrefixes;
        this.collectLocations = collectLocations;
        currentTextSegment = getTextWordFrequencySegment(segmentPrefixes, 1);

        this.blockSize = blockSize;
        this.advancementSize = advancementSize;

        // A block size of 100000 or more reserves only 1000 slots up front, so the very large
        // block sizes from the factory do not allocate a huge array.
        queue = new ArrayList<TextContentItem>(blockSize < 100000 ? blockSize : 1000);
        countedQueue = new ArrayList<Boolean>(blockSize < 100000 ? blockSize : 1000);
    }

    @Override
    public Set<String> getAllWords() {
        // Only closed segments are included. The current segment is missing until finish() adds
        // it.
        Set<String> set = new HashSet<String>();
        for (TextWordFrequencySegment segment : textSegments) {
            set.addAll(segment.getAllWords());
        }

        return set;
    }

    public int getTextNumberOfWords() {
        return textNumberOfWords;
    }

    @Override
    public List<TextWordFrequencySegment> getTextSegments() {
        return textSegments;
    }

    /**
     * Mutates and returns the same list. It stops early if the list runs out before end items are
     * removed.
     */
    private List<TextContentItem> removeFirstN(List<TextContentItem> list, int end) {
        for (int i = 0; i < end && !list.isEmpty(); i++) {
            list.remove(0);
        }
        return list;
    }

    @Override
    public final void consume(final TextContentItem textContentItem) throws Exception {
        // A full segment is closed lazily, when the next item arrives. The last segment is
        // therefore never closed here and is left to finish().
        if (currentTextSegment.getWordCount() >= blockSize) {
            textSegments.add(currentTextSegment);
            currentTextSegment = getTextWordFrequencySegment(segmentPrefixes, textSegments.size() + 1);
            // The new segment starts by replaying what is left after advancementSize counted items
            // are dropped. Example: blockSize 5, advancementSize 2 gives a new segment that
            // already holds the old segment's last 3 words. Replay re-appends to both lists, so
            // they are cleared first. newQueue is a separate copy and is not affected by the
            // clear.
            List<TextContentItem> newQueue = discardNCountedTokensFromFrontOfQueue(advancementSize);
            queue.clear();
            countedQueue.clear();
            addTextContentItems(newQueue);
        }

        // Items of other types are not queued. Only the speaker is taken from them.
        if ((textContentItem.itemType == TextContentItem.TextContentItemType.Word) ||
                (textContentItem.itemType == TextContentItem.TextContentItemType.HiddenWord)) {
            addTextContentItem(textContentItem);
        }
        // Every item updates the speaker, so a segment carries the speaker of the most recent
        // item.
        currentTextSegment.speakingCharacter = textContentItem.speakingCharacter;
    }


    @Override
    abstract public void finish();

    /**
     * Removes items up to and including the Nth counted one, plus any uncounted items before it.
     * Example: countedQueue [true, false, true, true] with N 2 removes 3 items. The queue must
     * hold at least N counted items, or countedQueue.get throws. N 0 removes nothing.
     */
    protected List<TextContentItem> discardNCountedTokensFromFrontOfQueue(int numberOfCountedTokensToDiscard) {
        int numberToRemove = 0;
        for (int i = 0; i < numberOfCountedTokensToDiscard; ) {
            if (countedQueue.get(i)) {
                i++;
            }
            numberToRemove++;
        }

        return new ArrayList<TextContentItem>(removeFirstN(queue, numberToRemove));
    }

    protected void addTextContentItems(Collection<TextContentItem> items) {
        for (TextContentItem textContentItem : items) {
            addTextContentItem(textContentItem);
        }
    }

    /**
     * We store both the item and a boolean indication of whether it should
     * count towards TextSegment size in the queue so that we can easily remove
     * items that do not contribute to segment size when we clear a segment.
     */
    protected void addTextContentItem(final TextContentItem textContentItem) {
        switch (textContentItem.itemType) {
            case Word:
                final String word = textContentItem.word;

                currentTextSegment.incrementWordFrequency(word);
                queue.add(textContentItem);
                countedQueue.add(true);
                break;
            case InvisibleWord:
                final String nonCountedWord = textContentItem.word;

                // Flagged false, so it never counts toward discarding or segment size.
                currentTextSegment.incrementWordFrequencyWithoutAddingToTotalCount(nonCountedWord);
                queue.add(textContentItem);
                countedQueue.add(false);

                break;
            case HiddenWord:
                // The word text is not passed to the segment, but the item still counts toward
                // size in the queue.
                currentTextSegment.addNullWord();
                queue.add(textContentItem);
                countedQueue.add(true);

                break;
            default:
                break;
        }
    }
}
