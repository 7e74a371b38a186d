/*
 * Computes the natural-log Shannon entropy of one segment's word distribution once, at
 * construction, and hands name and metadata lookups to that segment.
 */
package ia.bo.entropy;

import ia.bo.TextWordFrequencySegment;

import java.util.SortedMap;

public class ShannonEntropySegment implements EntropySegment {

    private final TextWordFrequencySegment segment;

    private final float relativeEntropy;

    public ShannonEntropySegment(TextWordFrequencySegment textSegment) {
        segment = textSegment;
        double wordCount = textSegment.getWordCount();
        float entropy = 0f;
        for (String word : textSegment.getTextSegmentWords()) {
            double frequency = textSegment.getWordFrequency(word);
            // Adds p·ln p with p = frequency / total, e.g. two words with 2 of 4 each give
            // -(2·0.5·ln 0.5) ≈ 0.693; null words shrink p without a term of their own.
            entropy += frequency / wordCount * Math.log(frequency / wordCount);
        }
        relativeEntropy = -entropy;
    }

    @Override
    public float getRelativeEntropy() {
        return relativeEntropy;
    }

    @Override
    public String getSubtitle() {
        return segment.getSubtitle();
    }

    @Override
    public String getName() {
        return segment.getName();
    }

    @Override
    public SortedMap<String, String> getMetaData() {
        return segment.getMetaData();
    }

}
