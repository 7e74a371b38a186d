package ia.bo.renderers;

import ia.bo.TextWordFrequencySegment;

import java.util.List;

/**
 * Turns the segments of a reading into one output value, such as the text of a file.
 */
public interface TextWordFrequencySegmentRenderer<T> {
	T render(List<TextWordFrequencySegment> segments);
}
