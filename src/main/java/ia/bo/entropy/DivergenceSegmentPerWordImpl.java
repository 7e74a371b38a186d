package ia.bo.entropy;

import ia.bo.HandleError;
import ia.bo.TextWordFrequencySegment;

import java.util.Map;
import java.util.TreeMap;

/**
 * Unweighted divergence that also keeps each reference word's term.
 */
public class DivergenceSegmentPerWordImpl extends AbstractDivergenceSegment {

	private final Map<String, Float> wordDivergences = new TreeMap<String, Float>();

	private final Map<String, Float> wordWeights;

	public DivergenceSegmentPerWordImpl(final TextWordFrequencySegment segment,
			final Map<String, Float> reference) {
		this(segment, reference, null);
	}

	/**
	 * With wordWeights each term is weighted by log N/M; null leaves the terms unweighted.
	 */
	protected DivergenceSegmentPerWordImpl(final TextWordFrequencySegment segment,
			final Map<String, Float> reference, final Map<String, Float> wordWeights) {
		// Set before calculate, which reads it in processWord.
		this.wordWeights = wordWeights;
		try {
			calculate(segment, reference);
		} catch (Exception e) {
			HandleError.report(e);
		}
	}

	@Override
	protected void processWord(String word) {
		Float divergence = wordWeights == null ? getWordJsd(word)
				: getWeightedWordJsd(word, wordWeights);
		wordDivergences.put(word, divergence);
		totalDivergence += divergence;
	}

	@Override
	public Float getWordDivergence(String word) {
		return wordDivergences.get(word);
	}

}
