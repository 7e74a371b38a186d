/*
 * Drives one pass over a content-item source and pushes the items into a consumer chain that ends
 * in an aggregating sink; results are then read back from that sink. In word-count mode the items
 * are only counted and never reach the consumer. Callers run readText and then finish, or call
 * read to do both.
 */
package ia.bo;

import ia.bo.TextContentItem.TextContentItemType;
import ia.bo.event.TextContentItemConsumer;
import ia.bo.event.TextContentItemSink;

import java.util.Collections;
import java.util.List;
import java.util.Set;

import textreader.NewTextEventWrapper;

public class TextWordFrequencyCollector implements WordFrequencyCollector {
	private final TextContentItemConsumer consumer;
	private final TextContentItemSource textContentItemSource;
	private int textNumberOfWords;
	private int textNumberOfCharacters;
	private boolean simpleWordCountOnly = false;
	private final TextContentItemSink collectorSink;

	public TextWordFrequencyCollector(TextContentItemSource source,
			TextContentItemConsumer consumer, TextContentItemSink sink,
			boolean simpleWordCountOnly) {
		super();
		this.textContentItemSource = source;
		this.consumer = consumer;
		this.collectorSink = sink;
		this.simpleWordCountOnly = simpleWordCountOnly;
	}

	public Set<String> getAllWords() {
		return collectorSink.getAllWords();
	}

	/**
	 * Derived from the sink's segments; in word-count mode, which skips the sink, the counted
	 * words.
	 */
	public int getTextNumberOfWords() {
		if (simpleWordCountOnly)
			return textNumberOfWords;
		int wordCount = 0;
		for (TextWordFrequencySegment segment : collectorSink.getTextSegments())
			wordCount += segment.wordCount;
		return wordCount;

	}
	
	public List<TextContentItemSource> getSources() {
		// Casts the source, so this works only when the source is a NewTextEventWrapper, which the
		// factory always supplies.
		return ((NewTextEventWrapper) textContentItemSource).getSources();
	}

	/**
	 * Sorts the sink's segment list by the segments' natural ordering before returning it.
	 */
	public List<TextWordFrequencySegment> getTextSegments() {
		List<TextWordFrequencySegment> segments = collectorSink.getTextSegments();
		Collections.sort(segments);
		return segments;
	}

	public void readText() throws Exception {
		if (simpleWordCountOnly)
			readTextWordCount(textContentItemSource);
		else
			readTextRecordFrequencies(textContentItemSource);
	}

	public void read() throws Exception {
		readText();
		finish();
	}

	/**
	 * Tags each item with the source's current metadata before passing it on. Any exception is
	 * reported through HandleError and not rethrown, so reading can stop early, keeping only the
	 * items consumed so far.
	 */
	final void readTextRecordFrequencies(
			TextContentItemSource textContentReader) throws Exception {
		TextContentItem textContentItem;
		textNumberOfWords = 0;
		try {
			while ((textContentItem = textContentReader
					.readNextTextContentItem()) != null) {

				textContentItem.AddMeta(textContentReader.getMetadata());
				if (textContentItem.itemType == TextContentItemType.Word) {
					textNumberOfWords++;
					textNumberOfCharacters++;
				}
				consumer.consume(textContentItem);
			}
		} catch (Exception e) {
			HandleError.report(e);
		}
	}

	/**
	 * Calls finish on the outermost consumer; the readers in this code call it once, after
	 * readText.
	 */
	final void finish() {
		consumer.finish();
	}

	/**
	 * Unlike the frequency path, this one lets exceptions from the source propagate to the caller.
	 */
	private final void readTextWordCount(TextContentItemSource textContentReader)
			throws Exception {
		TextContentItem textContentItem;
		textNumberOfWords = 0;
		while ((textContentItem = textContentReader.readNextTextContentItem()) != null) {
			if (textContentItem.itemType == TextContentItemType.Word) {
				textNumberOfWords++;
			}
		}
	}
}
