package ia.zeta.bo;

import java.util.List;

/**
 * Anything that holds the segments of a text set.
 */
public interface TextSegmentContainer {
	public List<? extends TextSegmentThingy> getTextSegments();
}
