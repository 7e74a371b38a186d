package ia.bo.entropy;

import ia.bo.TextWordFrequencySegment;

import java.util.Map;

/**
 * Divergence weighted by log N/M that also keeps each reference word's weighted term.
 */
public class DivergenceSegmentPerWordLogNMImpl extends DivergenceSegmentPerWordImpl {

	public DivergenceSegmentPerWordLogNMImpl(final TextWordFrequencySegment segment,
			final Map<String, Float> reference, final Map<String, Float> wordWeights) {
		super(segment, reference, wordWeights);
	}

}
