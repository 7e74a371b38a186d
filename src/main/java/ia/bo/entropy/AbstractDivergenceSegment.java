/*
 * Computes a Jensen-Shannon divergence between one text segment and a reference map of word
 * proportions. Subclasses call calculate, which stores the segment and reference, resets the total
 * and copies the reference words into a sorted set. It then runs the initialise hook and calls
 * processWord once for each reference word. By default processWord adds that word's unweighted
 * term to totalDivergence. Words found only in the segment are never visited.
 */
package ia.bo.entropy;

import ia.bo.TextWordFrequencySegment;

import java.util.Map;
import java.util.SortedSet;
import java.util.TreeSet;

public abstract class AbstractDivergenceSegment implements DivergenceSegment {

    private SortedSet<String> allWords;

    protected Map<String, Float> reference;

    protected TextWordFrequencySegment segment;

    protected Float totalDivergence;

    {
        allWords = new TreeSet<String>();
    }

    public String getLongName() {
        return segment.getLongName();
    }

    /**
     * Valid only after calculate has run; before that the field is null and unboxing it throws.
     */
    public final float getDivergence() {
        return totalDivergence;
    }

    /**
     * Averages the two probabilities and takes the mean of both KL terms, e.g. 0.2 and 0 give
     * average 0.1, KL 0.2·ln 2 ≈ 0.139 and 0, so ≈ 0.069.
     */
    public final Float getJsd(Float first, Float second) {
        Float average = (first + second) / 2;
        return new Float((getKld(first, average) + getKld(second, average)) / 2);
    }

    public final Float getKld(Float first, Float second) {
        // A zero on either side yields 0, which keeps log(0) and division by zero out of the sum.
        if ((second == 0) || (first == 0))
            return 0f;
        else
            return new Float(first * Math.log(first / second));
    }

    public final String getName() {
        return segment.getShortName();
    }

    public final Integer getSequence() {
        return segment.getSequence();
    }

    public final SortedSet<String> getWords() {
        return allWords;
    }

    protected final void calculate(TextWordFrequencySegment segment,
            Map<String, Float> reference) {
        try {
            this.segment = segment;
            this.reference = reference;
            totalDivergence = 0f;
            try {
                allWords = new TreeSet<String>(reference.keySet());
            } catch (OutOfMemoryError e) {
                System.out.println("Data too big.");
                allWords = null;
                throw new RuntimeException(
                        e
                                + " Probably too much text for this system to process.");
            }
            // Runs after the fields are set and before the word loop, so a subclass can prepare
            // state that depends on them.
            initialise();
            for (String word : allWords)
                processWord(word);
        } catch (Exception e) {
            // Every exception, including the memory message above, leaves here wrapped in a
            // RuntimeException.
            throw new RuntimeException(e);
        }
    }

    protected void initialise() {
    }

    protected void processWord(String word) {
        totalDivergence += getWordJsd(word);
    }

    /**
     * The word's Jensen-Shannon term between its reference share and its share of this segment.
     */
    protected final Float getWordJsd(String word) {
        Float reference = this.reference.get(word);
        if (reference == null)
            reference = 0f;
        // The segment's share uses its total word count, e.g. 3 occurrences in 60 words give 0.05.
        Float comparison = new Float(segment.getWordFrequency(word)
                / (double) segment.getWordCount());
        return getJsd(reference, comparison);
    }

    /**
     * The word's term weighted by its log N/M weight; a word without a weight adds 0.
     */
    protected final Float getWeightedWordJsd(String word, Map<String, Float> wordWeights) {
        Float weight = wordWeights.get(word);
        if (weight == null)
            return 0f;
        // For example, a weight of 0.3 and a term of 0.07 add 0.021.
        return weight * getWordJsd(word);
    }

}
