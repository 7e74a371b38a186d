/*
 * Computes a weighted entropy for each segment and averages it over all segments. Each word's p·ln
 * p term is scaled by log10(N/n), where N is the number of segments and n the number containing
 * the word. Both constructors gather the union of words, compute the weights, then build a
 * WeightedEntropySegment for each segment and sum their values. The filtered constructor first
 * removes or keeps the words of the filter set. It also passes the filter on, so excluded words
 * get no weight and no share of a segment's total.
 */
package ia.bo.entropy;

import ia.bo.TextWordFrequencySegment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class WeightedEntropy implements Entropy {

    private final List<WeightedEntropySegment> entropySegments;

    private final float averageEntropy;

    private int count;

    /**
     * Entropy without word filtering.
     */
    public WeightedEntropy(List<TextWordFrequencySegment> list) {
        // Weights need the union of words across all segments, because n counts segments.
        TreeSet<String> allWords = new TreeSet<String>();
        TreeMap<String, Float> wordWeight = new TreeMap<String, Float>();
        // Gather all the unique words in all the segments.
        try {
            for (TextWordFrequencySegment twfs : list) {
                allWords.addAll(twfs.getTextSegmentWords());
            }
        } catch (OutOfMemoryError e) {
            System.out.println("Data too big.");
            throw new RuntimeException(e
                    + " Probably too much text for this system to process.");
        }
        /*
         * Calculate the weights: log10 of the inverse proportion of segments that each word appears in.
         */
        int numberOfSegments = list.size();
        // For example, with 8 segments a word in 2 gets log10 4 ≈ 0.602, while a word in all 8
        // gets 0 and adds nothing.
        for (String word : allWords) {
            // This local count shadows the field, which is only set after the weight loop.
            int count = 0;
            for (TextWordFrequencySegment twfs : list) {
                int i = twfs.getWordFrequency(word);
                if (i > 0)
                    count++;
            }
            if (count == 0)
                continue;
            Float weight = new Float(Math.log10(numberOfSegments / (double) count));
            wordWeight.put(word, weight);
        }
        entropySegments = new ArrayList<WeightedEntropySegment>();
        count = 0;
        float totalEntropy = 0f;
        for (TextWordFrequencySegment segment : list) {
            count++;
            // Every word of every segment has a weight here, because the weights cover the full
            // union.
            WeightedEntropySegment entropySegment = new WeightedEntropySegment(
                    segment, wordWeight);
            entropySegments.add(entropySegment);
            totalEntropy += entropySegment.getRelativeEntropy();
        }
        // An empty list gives 0/0, which is NaN.
        averageEntropy = totalEntropy / count;
    }

    /**
     * Create a weighted entropy object
     * 
     * @param list
     *            Text segments in comparison texts.
     * @param filterType
     *            Hide or include words.
     * @param hiddenSet
     *            Set of words to hide or include when calculating entropy.
     */
    public WeightedEntropy(List<TextWordFrequencySegment> list,
            FilterType filterType, Set<String> hiddenSet) {
        TreeSet<String> allWords = new TreeSet<String>();
        TreeMap<String, Float> wordWeight = new TreeMap<String, Float>();
        // Gather all the unique words in all the segments.
        try {
            for (TextWordFrequencySegment twfs : list) {
                allWords.addAll(twfs.getTextSegmentWords());
            }
        } catch (OutOfMemoryError e) {
            System.out.println("Data too big.");
            throw new RuntimeException(e
                    + " Probably too much text for this system to process.");
        }
        // Filter
        switch (filterType) {
        case HiddenWords:
            // Hidden words are dropped from the union.
            allWords.removeAll(hiddenSet);
            break;
        case IncludeWords:
            // Only words both in the union and in the given set remain.
            allWords.retainAll(hiddenSet);
            break;
        }
        /*
         * Calculate the weights: log10 of the inverse proportion of segments that each word appears in.
         */
        int numberOfSegments = list.size();
        for (String word : allWords) {
            int count = 0;
            for (TextWordFrequencySegment twfs : list) {
                int i = twfs.getWordFrequency(word);
                if (i > 0)
                    count++;
            }
            if (count == 0)
                continue;
            // Same log10(N/n) weight as the unfiltered constructor, computed over the filtered
            // words only.
            Float weight = new Float(Math.log10(numberOfSegments / (double) count));
            wordWeight.put(word, weight);
        }
        entropySegments = new ArrayList<WeightedEntropySegment>();
        count = 0;
        float totalEntropy = 0f;
        for (TextWordFrequencySegment segment : list) {
            count++;
            WeightedEntropySegment entropySegment = new WeightedEntropySegment(
                    segment, wordWeight, filterType, hiddenSet);
            entropySegments.add(entropySegment);
            totalEntropy += entropySegment.getRelativeEntropy();
        }
        // An empty list again gives NaN.
        averageEntropy = totalEntropy / count;
    }

    public double getAverageEntropy() {
        return averageEntropy;
    }

    public List<WeightedEntropySegment> getEntropySegments() {
        return entropySegments;
    }

    public int getNumberOfSegments() {
        return count;
    }

}
