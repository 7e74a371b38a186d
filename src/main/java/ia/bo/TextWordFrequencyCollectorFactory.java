/*
 * Builds frequency collectors by wrapping a source in NewTextEventWrapper and placing a chain of
 * wrapping consumers in front of an AggregatingCollector sink. Each filter wraps the previous
 * consumer, so the last one added receives items first. The order is WordTypeFilter, then the
 * marked-word filters, then the first-words, division, speaking-character, grapheme and n-gram
 * filters, and last the InvisibleWord removal filter before the sink. The reader parameters decide
 * which of the optional filters appear.
 */
package ia.bo;

import ia.bo.TextContentItem.TextContentItemType;
import ia.bo.TextReaderParameters.TextSegmentationMethod;
import ia.bo.event.AggregatingCollector;
import ia.bo.event.DivisionAwareFilter;
import ia.bo.event.FirstWordsFilter;
import ia.bo.event.GraphemeFilterFactory;
import ia.bo.event.NGramFilterFactory;
import ia.bo.event.RemoveTextContentItemTypeFilter;
import ia.bo.event.SpeakingCharacterFilter;
import ia.bo.event.TextContentItemConsumer;
import ia.bo.event.TextContentItemSink;
import ia.bo.event.WhitelistFilter;
import ia.bo.event.WhitelistFilterSpecification;
import ia.bo.event.WordTypeFilter;

import java.util.ArrayList;
import java.util.List;

import org.antlr.v4.runtime.ANTLRErrorListener;
import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;

import textreader.AntlrTextContentItemSourceFactory;
import textreader.NewTextEventWrapper;

public class TextWordFrequencyCollectorFactory {

	/**
	 * Reads a single text, and its parse errors go to the caller's listener.
	 */
	public static TextWordFrequencyCollector buildTextWordFrequencyCollector(
			Text text, TextReaderParameters textReaderParameters,
			ANTLRErrorListener errorListener) throws Exception {

		TextContentItemSource textContentReader = AntlrTextContentItemSourceFactory
				.getAntlrTextReader(text, textReaderParameters, errorListener);
		textContentReader = new NewTextEventWrapper(textContentReader, text,
				textReaderParameters.getTextSegmentationMethod());
		return buildTextWordFrequencyCollector(text.getTitle(),
				textReaderParameters, textContentReader);

	}

	/**
	 * Parses every text of the set before anything is counted and records each syntax error with
	 * its file name, line and column. If there are errors and HandleError.reportParse returns
	 * false, it returns null instead of a collector.
	 */
	public static TextWordFrequencyCollector buildTextWordFrequencyCollector(
			TextSet texts, TextReaderParameters textReaderParameters)
			throws Exception {
		List<String> errors = new ArrayList<String>();
		List<TextContentItemSource> sources = new ArrayList<TextContentItemSource>();
		for (Text text : texts) {
			final String fname = text.getFileName();
			// One listener per text, so each message names its own file; all of them append to the
			// shared errors list.
			ANTLRErrorListener errorListener = new BaseErrorListener() {
				public void syntaxError(Recognizer<?, ?> recognizer,
						Object offendingSymbol, int line,
						int charPositionInLine, String msg,
						RecognitionException e) {
					errors.add(msg + " file " + fname + " line " + line
							+ " position " + charPositionInLine);
				}
			};
			sources.add(AntlrTextContentItemSourceFactory.getAntlrTextReader(
					text, textReaderParameters, errorListener));
		}
		if (!errors.isEmpty()) {
			if (!HandleError.reportParse(errors))
				return null;
		}
		// The sources of all texts go into one wrapper, so a single collector reads the whole set.
		TextContentItemSource source = new NewTextEventWrapper(sources, texts,
				textReaderParameters.getTextSegmentationMethod());
		return buildTextWordFrequencyCollector(texts.getTitle(),
				textReaderParameters, source);
	}

	static TextWordFrequencyCollector buildTextWordFrequencyCollector(
			String collectorName, TextReaderParameters textReaderParameters,
			TextContentItemSource source) throws Exception {
		// The sink is kept apart because the collector reads its results from it, while items
		// enter through the outermost consumer.
		TextContentItemSink sink = new AggregatingCollector(
				textReaderParameters);
		TextContentItemConsumer consumer = sink;
		consumer = new RemoveTextContentItemTypeFilter(
				TextContentItemType.InvisibleWord, consumer);
		// The n-gram and grapheme filters are added only when requested: more than one n-gram, or
		// counting by grapheme.
		if (textReaderParameters.getNumberOfNGrams() > 1)
			consumer = NGramFilterFactory
					.buildNGramFilter(
							textReaderParameters.getTextSegmentationMethod(),
							consumer,
							textReaderParameters.getNumberOfNGrams(),
							textReaderParameters.isCollectNGramDistances(),
							textReaderParameters.getNGramTerminalTokens());
		if (textReaderParameters.isCountByGrapheme()) {
			consumer = GraphemeFilterFactory.buildGraphemeFilter(
					textReaderParameters.getTextSegmentationMethod(), consumer,
					true);
		}
		boolean simpleWordCountOnly = false;
		if (textReaderParameters.isSegmentOnSpeakingCharacter())
			consumer = new SpeakingCharacterFilter(consumer);
		if (!textReaderParameters.getTagsToSplitOn().isEmpty())
			consumer = new DivisionAwareFilter(consumer,
					textReaderParameters.getTagsToSplitOn());
		// Sees the words after the exclusion filters, so words they leave out don't count.
		if (textReaderParameters.getFirstNumberOfWords() > 0)
			consumer = new FirstWordsFilter(consumer,
					textReaderParameters.getFirstNumberOfWords());
		// WordCount still builds the whole chain; the flag only makes the collector count words
		// without feeding the chain.
		if (textReaderParameters.getTextSegmentationMethod() == TextSegmentationMethod.WordCount)
			simpleWordCountOnly = true;
		// Filters are wrapped in the set's iteration order, so the specification added last sees
		// items first.
		for (WhitelistFilterSpecification filterSpec : textReaderParameters
				.getMarkedWordsFilter())
			consumer = new WhitelistFilter(filterSpec.getFilterType(),
					filterSpec.getDefaultType(), consumer,
					filterSpec.getWords(),
					textReaderParameters.isReadHomographForms());
		// Added last, so it is the first consumer that every item reaches.
		consumer = new WordTypeFilter(consumer, textReaderParameters
				.isReadStageDirections(), TextContentItemType.InvisibleWord);
		return new TextWordFrequencyCollector(source, consumer, sink,
				simpleWordCountOnly);
	}
}
