/*
 * Holds the choices that shape a word-list output: the ordering, the summary field, how many
 * entries, which words to include, an optional item-type filter and whether to show metadata. The
 * object is filled through one of its constructors and then read, except for the include list,
 * which a setter can replace. Constructors that chain pass their values upward, so fields a
 * constructor does not set keep Java defaults: outputSize 0, showMetadata false and filterOptions
 * null.
 */
package ia.bo;

import ia.bo.TextContentItem.TextContentItemType;

import java.util.LinkedList;
import java.util.List;

public class TextOutputOptions {
	/**
	 * Each constant carries a readable label that toString returns, so the constants can be shown
	 * directly in lists; name() still gives the identifier.
	 */
	public static enum OutputType {
		WordsHavingHighestFrequency("Words having highest frequency"),
		WordsHavingLowestFrequency("Words having lowest frequency"),
		WordsHavingHighestHits("Words having highest hits"),
		WordsHavingLowestHits("Words having lowest hits"),
		WordsUnsorted("Words unsorted"), 
		WordsSortedAlphabetically("Words sorted alphabetically");

		private String label;

		private OutputType(String label) {
			this.label = label;
		}

		@Override
		public String toString() {
			return label;
		}
	}

	public static enum SummaryField {
		WordTypes, Date, Author, Genre, Version;
	}

	private final OutputType outputType;
	/**
	 * Starts as an empty list, but the constructors and setter that take a list store the given
	 * reference, so the field can become null or be shared with the caller.
	 */
	private List<String> wordsToInclude = new LinkedList<String>();
	private final SummaryField summaryField;
	private FilterOptions filterOptions;
	private int outputSize;
	/**
	 * These limits are not applied here; the stored outputSize is whatever the caller passes, or 0
	 * when no size is given.
	 */
	public final static int DefaultOutputSize = 100;
	public final static int MaximumOutputSize = 1000000;
	private boolean dontDisplayOnlyWhitelistedWords;
	public boolean showMetadata;

	public TextOutputOptions(OutputType outputType, SummaryField summaryField) {
		this.outputType = outputType;
		this.summaryField = summaryField;
	}

	public TextOutputOptions(OutputType outputType, SummaryField summaryField,
			int outputSize) {
		this(outputType, summaryField);
		this.outputSize = outputSize;
	}

	public TextOutputOptions(boolean dontDisplayOnlyWhitelistedWords,
			OutputType outputType, SummaryField summaryField, int outputSize,
			List<String> wordsToInclude, FilterOptions filterOptions, boolean showMeta) {
		this(outputType, summaryField, outputSize);
		this.dontDisplayOnlyWhitelistedWords = dontDisplayOnlyWhitelistedWords;
		this.wordsToInclude = wordsToInclude;
		this.filterOptions = filterOptions;
		this.showMetadata = showMeta;
	}

	/**
	 * Does not chain to the other constructors, so outputSize stays 0 and showMetadata and
	 * dontDisplayOnlyWhitelistedWords stay false.
	 */
	public TextOutputOptions(OutputType outputType,
			SummaryField summaryField, List<String> wordsToInclude,
			FilterOptions filterOptions) {
		this.outputType = outputType;
		this.summaryField = summaryField;
		this.wordsToInclude = wordsToInclude;
		this.filterOptions = filterOptions;
	}
	
	/**
	 * Leaves outputType null, so code that calls getOutputType on an instance built this way must
	 * handle null.
	 */
	public TextOutputOptions(boolean showMeta) {
		summaryField = SummaryField.WordTypes;
		outputType = null;
		this.showMetadata = showMeta;
		
	}

	public int getOutputSize() {
		return outputSize;
	}

	public OutputType getOutputType() {
		return outputType;
	}

	public SummaryField getSummaryField() {
		return summaryField;
	}

	public List<String> getWordsToInclude() {
		return wordsToInclude;
	}

	public void setWordsToInclude(List<String> wordsToInclude) {
		this.wordsToInclude = wordsToInclude;
	}

	public FilterOptions getFilterOptions() {
		return filterOptions;
	}

	/**
	 * Pairs a content item type with a fallback type and a display label; toString returns the
	 * label, and both types can be changed after construction.
	 */
	public static class FilterOptions {
		TextContentItemType type;
		TextContentItemType defaultType;
		String label;

		@Override
		public String toString() {
			return label;
		}

		public FilterOptions(TextContentItemType type,
				TextContentItemType defaultType, String label) {
			this.type = type;
			this.defaultType = defaultType;
			this.label = label;
		}

		public TextContentItemType getType() {
			return type;
		}

		public void setType(TextContentItemType type) {
			this.type = type;
		}

		public TextContentItemType getDefaultType() {
			return defaultType;
		}

		public void setDefaultType(TextContentItemType defaultType) {
			this.defaultType = defaultType;
		}
	}

	public boolean dontDisplayOnlyWhitelistedWords() {
		return dontDisplayOnlyWhitelistedWords;
	}
}
