package ia.bo.entropy;

import ia.bo.HandleError;
import ia.bo.TextWordFrequencySegment;

import java.util.Map;

/**
 * Divergence in which each word's term is multiplied by its log N/M weight.
 */
public class DivergenceSegmentLogNMImpl extends AbstractDivergenceSegment {

	private final Map<String, Float> wordWeights;

	public DivergenceSegmentLogNMImpl(final TextWordFrequencySegment segment,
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
		totalDivergence += getWeightedWordJsd(word, wordWeights);
	}

}
