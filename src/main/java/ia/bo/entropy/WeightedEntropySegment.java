/*
 * Computes a weighted Shannon entropy for one segment: each word's p·ln p term is multiplied by
 * the word's weight from the given map, then the terms are summed and negated. The four-argument
 * constructor filters the segment's words first and takes p relative to the kept words only. The
 * two-argument constructor uses every word and the segment's total count. Name and metadata
 * lookups go to the segment.
 */
package ia.bo.entropy;

import ia.bo.HandleError;
import ia.bo.TextWordFrequencySegment;

import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.TreeSet;

public class WeightedEntropySegment implements EntropySegment {

    private final float relativeEntropy;

    private final TextWordFrequencySegment segment;

    public WeightedEntropySegment(TextWordFrequencySegment textSegment,
            TreeMap<String, Float> map, FilterType filterType, Set<String> hiddenSet) {
        segment = textSegment;
        // Set of words in this segment.
        Set<String> segmentWords = new TreeSet<String>();
        segmentWords.addAll(segment.getTextSegmentWords());
        // Filter
        switch (filterType) {
        case HiddenWords:
            segmentWords.removeAll(hiddenSet);
            break;
        case IncludeWords:
            segmentWords.retainAll(hiddenSet);
            break;
        }
        // Count the number of words in this segment.
        double wordCount = 0;
        // The denominator is the count of kept words only, e.g. 10 words with 3 hidden give p over
        // 7; if every word is filtered out the entropy is zero.
        for (String word : segmentWords)
            wordCount += segment.getWordFrequency(word);
        float totalEntropy = 0f;
        for (String word : segmentWords) {
            double wordFrequency = segment.getWordFrequency(word);
            // Words without a weight are skipped and add nothing.
            if (map.containsKey(word)) {
                double weighting = map.get(word).floatValue();
                // For example, p = 0.5 and weight 0.6 add 0.5·ln 0.5·0.6 ≈ -0.208, which becomes
                // +0.208 after negation.
                totalEntropy += wordFrequency / wordCount
                        * Math.log(wordFrequency / wordCount) * weighting;
            }
        }
        relativeEntropy = -totalEntropy;
    }

    public WeightedEntropySegment(TextWordFrequencySegment textSegment,
            SortedMap<String, Float> map) {
        segment = textSegment;
        // This total includes null words, unlike the filtered constructor's sum.
        double wordCount = textSegment.getWordCount();
        float totalEntropy = 0f;
        try {
            for (String word : textSegment.getTextSegmentWords()) {
                double wordFrequency = textSegment.getWordFrequency(word);
                // A word missing from the map throws here, which stops the loop; the result then
                // keeps only the terms added before that word.
                double weighting = map.get(word).floatValue();
                totalEntropy += wordFrequency / wordCount
                        * Math.log(wordFrequency / wordCount) * weighting;
            }
        } catch (Exception e) {
            HandleError.report(e);

        }
        relativeEntropy = -totalEntropy;
    }

    public float getRelativeEntropy() {
        return relativeEntropy;
    }

    public String getSubtitle() {
        return segment.getSubtitle();
    }

    public String getName() {
        return segment.getName();
    }

    @Override
    public SortedMap<String, String> getMetaData() {
        return segment.getMetaData();
    }

}
