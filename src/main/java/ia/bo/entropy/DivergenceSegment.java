package ia.bo.entropy;

import java.util.SortedSet;

/**
 * Divergence of one comparison segment from the reference distribution.
 */
public interface DivergenceSegment {

    /**
     * The text title, without the sequence.
     */
    public String getName();

    /**
     * The title with the sequence, e.g. "Title (2)".
     */
    public String getLongName();

    public Integer getSequence();

    public float getDivergence();

    /**
     * The reference words the divergence was summed over.
     */
    public SortedSet<String> getWords();

    /**
     * The word's share of the divergence, or null when this segment keeps no per word terms.
     */
    public default Float getWordDivergence(String word) {
        return null;
    }
}
