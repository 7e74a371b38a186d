package ia.bo.event;

import ia.bo.TextWordFrequencySegment;

import java.util.List;
import java.util.Set;

/**
 * The end of a consumer chain: it turns the items into segments.
 */
public interface TextContentItemSink extends TextContentItemConsumer {

    Set<String> getAllWords();

    List<TextWordFrequencySegment> getTextSegments();
}
