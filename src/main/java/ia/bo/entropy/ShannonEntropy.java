/*
 * Computes the natural-log Shannon entropy of each segment and their mean. Each constructor wraps
 * every segment in a ShannonEntropySegment, keeps them in input order and sums their entropies.
 * count tracks how many segments have been visited. Both constructors run the same loop.
 */
package ia.bo.entropy;

import ia.bo.HandleError;
import ia.bo.TextWordFrequencySegment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class ShannonEntropy implements Entropy {

    private final List<EntropySegment> entropySegments;

    private final float averageEntropy;

    /**
     * Incremented before each segment is built, so a segment whose construction throws is still
     * counted in the divisor.
     */
    private int count = 0;

    {
        entropySegments = new ArrayList<EntropySegment>();
    }

    public ShannonEntropy(List<TextWordFrequencySegment> list) {
        float totalEntropy = 0f;
        try {
            for (TextWordFrequencySegment segment : list) {
                count++;
                ShannonEntropySegment entropySegment = new ShannonEntropySegment(
                        segment);
                entropySegments.add(entropySegment);
                totalEntropy += entropySegment.getRelativeEntropy();
            }
        } catch (Exception e) {
            HandleError.report(e);
        }
        // For example, entropies 1.2 and 1.8 give 1.5; an empty list gives 0/0, which is NaN for a
        // float.
        averageEntropy = totalEntropy / count;
    }

    public ShannonEntropy(List<TextWordFrequencySegment> list,
            FilterType filterType, Set<String> filterSet) {
        // TODO This constructor ignores its filter arguments
        float totalEntropy = 0f;
        try {
            for (TextWordFrequencySegment segment : list) {
                count++;
                ShannonEntropySegment entropySegment = new ShannonEntropySegment(
                        segment);
                entropySegments.add(entropySegment);
                totalEntropy += entropySegment.getRelativeEntropy();
            }
        } catch (Exception e) {
            HandleError.report(e);
        }
        // Same averaging as the first constructor, NaN for an empty list included.
        averageEntropy = totalEntropy / count;
    }

    public double getAverageEntropy() {
        return averageEntropy;
    }

    public List<EntropySegment> getEntropySegments() {
        return entropySegments;
    }

    public int getNumberOfSegments() {
        return count;
    }

}
