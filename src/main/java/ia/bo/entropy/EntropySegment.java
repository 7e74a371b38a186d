package ia.bo.entropy;

import java.util.SortedMap;

/**
 * One segment's entropy result, plus the labels and meta data used to present it.
 */
public interface EntropySegment {

    public abstract float getRelativeEntropy();

    public abstract String getSubtitle();

    public abstract String getName();

    /**
     * Map of meta data associated with this text segment. May or may not be present.
     */
    public SortedMap<String, String> getMetaData();
}
