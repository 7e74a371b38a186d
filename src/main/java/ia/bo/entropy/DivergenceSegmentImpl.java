package ia.bo.entropy;

import ia.bo.HandleError;
import ia.bo.TextWordFrequencySegment;

import java.util.Map;

/**
 * Unweighted divergence: the base-class per-word sum with no extra initialisation.
 */
public class DivergenceSegmentImpl extends AbstractDivergenceSegment {

	public DivergenceSegmentImpl(final TextWordFrequencySegment segment,
			final Map<String, Float> reference) {
		try {
			// Errors are reported, not rethrown, so the object still exists even if calculate
			// failed.
			calculate(segment, reference);
		} catch (Exception e) {
			HandleError.report(e);
		}
	}

}
