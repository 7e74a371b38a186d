/*
 * Always wraps the delegate in a GraphemeFilter, whatever segmentationMethod and collectGraphemes
 * are.
 */
package ia.bo.event;

import ia.bo.TextReaderParameters;

public class GraphemeFilterFactory {
    public static TextContentItemConsumer buildGraphemeFilter(TextReaderParameters.TextSegmentationMethod segmentationMethod, TextContentItemConsumer delegate, boolean collectGraphemes) {
        return new GraphemeFilter(delegate);
    }
}
