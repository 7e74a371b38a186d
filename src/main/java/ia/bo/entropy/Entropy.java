package ia.bo.entropy;

import java.util.List;

/**
 * Entropy results of a list of segments: one result per segment, and their mean.
 */
public interface Entropy {

    public List<? extends EntropySegment> getEntropySegments();

    public int getNumberOfSegments();

    public double getAverageEntropy();
}
