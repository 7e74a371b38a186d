/*
 * Collects word frequencies over a whole text set and answers set-wide questions by summing its
 * per-segment results. read picks a path from the segmentation method. For WordCount it reads each
 * text with its own collector and only adds up word totals, word sets and sources. Otherwise one
 * collector reads the whole set, and its segments become textSegments. allWords is a sorted,
 * duplicate-free union of every segment's words, rebuilt whenever the segment list changes.
 */
package ia.bo;

import ia.zeta.bo.TextSegmentContainer;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.antlr.v4.runtime.BaseErrorListener;

public class TextSetWordFrequencyCollector implements WordFrequencyCollector,
		TextSegmentContainer {
	private TextSet textSet;
	private TextReaderParameters textReaderParameters;
	private int textSetNumberOfWords;
	private List<TextWordFrequencySegment> textSegments;
	private Set<String> allWords;
	private List<TextContentItemSource> sources = new ArrayList<TextContentItemSource>();
	

	public TextSetWordFrequencyCollector(
			List<TextWordFrequencySegment> textSegments) {
		this.textSegments = textSegments;
		determineAllWordsSet();
	}
	
	public List<TextContentItemSource> getSources() {
		return sources;
	}

	/**
	 * Writes the set's first-words limit into the shared parameters. This must happen before read,
	 * because the factory checks that value when it builds its filter chain.
	 */
	public TextSetWordFrequencyCollector(TextSet textSet,
			TextReaderParameters textReaderParameters) {
		this.textSet = textSet;
		this.textReaderParameters = textReaderParameters;
		this.textReaderParameters.setFirstNumberOfWords(this.textSet
				.getFirstWordsOfEachText());
	}

	public Set<String> getAllWords() {
		return allWords;
	}

	public int getSegmentsNumberOfWords() {
		int segmentsNumberOfWords = 0;
		for (TextWordFrequencySegment textSegment : textSegments)
			segmentsNumberOfWords += textSegment.getWordCount();
		return segmentsNumberOfWords;
	}

	public List<TextWordFrequencySegment> getTextSegments() {
		return textSegments;
	}

	public TextSet getTextSet() {
		return textSet;
	}

	public int getTextSetNumberOfWords() {
		return textSetNumberOfWords;
	}

	public int getTextSetWordFrequency(String word) {
		int wordFrequency = 0;
		for (TextWordFrequencySegment textSegment : textSegments)
			wordFrequency += textSegment.getWordFrequency(word);
		return wordFrequency;
	}

	/**
	 * Counts the segments where the word occurs at least once, not its occurrences. For example,
	 * frequencies 3, 0 and 1 across three segments give hits 2, while getTextSetWordFrequency
	 * gives 4.
	 */
	public int getTextSetWordHits(String word) {
		int segmentWordHits = 0;
		for (TextWordFrequencySegment textSegment : textSegments) {
			if (textSegment.getWordFrequency(word) > 0) {
				segmentWordHits++;
			}
		}
		return segmentWordHits;
	}

	public void read() throws Exception {
		if (textReaderParameters.getTextSegmentationMethod() == TextReaderParameters.TextSegmentationMethod.WordCount)
			readTextSetWordCount();
		else
			readTextSetRecordFrequencies();
	}

	/**
	 * Rebuilds the word set because a word may have occurred only in the removed segment.
	 */
	public TextWordFrequencySegment removeTextSegment(int textSegmentIndex) {
		TextWordFrequencySegment textSegment = textSegments.remove(textSegmentIndex);
		determineAllWordsSet();
		return textSegment;
	}

	/**
	 * If memory runs out, it leaves allWords null and rethrows as an unchecked exception carrying
	 * the error text.
	 */
	private final void determineAllWordsSet() {
		allWords = new TreeSet<String>();
		try {

			for (TextWordFrequencySegment textSegment : textSegments) {
				allWords.addAll(textSegment.getTextSegmentWords());
			}
		} catch (OutOfMemoryError e) {
			System.out.println("Data too big.");
			allWords = null;
			throw new RuntimeException(
					e
							+ " Probably too much text for this system to process.");
		}
	}

	/**
	 * Resets totals and sources first, so calling read again replaces the previous results rather
	 * than adding to them.
	 */
	private final void readTextSetRecordFrequencies() throws Exception {
		textSegments = new ArrayList<TextWordFrequencySegment>();
		textSetNumberOfWords = 0;

		sources = new ArrayList<TextContentItemSource>();
		TextWordFrequencyCollector collector = TextWordFrequencyCollectorFactory
				.buildTextWordFrequencyCollector(textSet, textReaderParameters);
		collector.readText();
		collector.finish();
		sources.addAll(collector.getSources());
		textSegments.addAll(collector.getTextSegments());
		textSetNumberOfWords += collector.getTextNumberOfWords(); 
		determineAllWordsSet();
	}

	/**
	 * Each text gets its own collector with an ANTLR BaseErrorListener, whose methods do nothing.
	 * Word totals and sources are summed across texts, and textSegments is not assigned on this
	 * path.
	 */
	private final void readTextSetWordCount() throws Exception {
		allWords = new TreeSet<String>();
		textSetNumberOfWords = 0;
		for (Text text : textSet) {
			TextWordFrequencyCollector textReader = TextWordFrequencyCollectorFactory
					.buildTextWordFrequencyCollector(text,
							textReaderParameters, new BaseErrorListener());
			textReader.readText();
			textReader.finish();
			try {

				allWords.addAll(textReader.getAllWords());
			} catch (OutOfMemoryError e) {
				System.out.println("Data too big.");
				allWords = null;
				throw new RuntimeException(
						e
								+ " Probably too much text for this system to process.");
			}
			textSetNumberOfWords += textReader.getTextNumberOfWords();
			sources.addAll(textReader.getSources());
		}
	}
}
