package ia.bo.event;

import ia.bo.TextReaderParameters;

import java.util.HashSet;
import java.util.Set;

public class NGramFilterFactory {
    /**
     * Always returns an NGramFilter joining words with a single space; the segmentation method is
     * not used.
     */
    public static TextContentItemConsumer buildNGramFilter(TextReaderParameters.TextSegmentationMethod segmentationMethod, TextContentItemConsumer delegate, int numberOfNGrams, boolean collectNGramDistances, Set<String> nGramTerminalTokens) {
        return new NGramFilter(delegate, numberOfNGrams, " ",
                nGramTerminalTokens == null ? new HashSet<String>() : nGramTerminalTokens, collectNGramDistances);
    }
}
