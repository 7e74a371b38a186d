/*
 * Gathers the settings a text reader and its filter chain need: how to segment texts, block and
 * step sizes, n-gram and location options, XML tag splitting and a set of marked-word filters. The
 * collector factory reads these getters when it assembles its consumer chain. A text-set collector
 * writes firstNumberOfWords into the same instance, so one object is shared and partly changed
 * during reading. setSpellingEmendations is separate from the constructors: it copies the stored
 * emendation code into static flags on ExtraTextData, which every reader then sees.
 */
package ia.bo;

import ia.bo.event.WhitelistFilterSpecification;
import ia.gui.ExtraTextData;

import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class TextReaderParameters {
	public enum TextSegmentationMethod {
		AuthorialCorpus,
		BlockBigLast,
		BlockSmallLast,
		OverlappingBigLast,
		OverlappingSmallLast,
		Text,
		TextDivisions,
		TextSet,
		WordCount
	}

	/**
	 * Whatever a constructor does not set keeps these defaults: Text segmentation, 2500-word
	 * blocks, a 500-word step, single words (numberOfNGrams 1) and no first-word limit.
	 */
	private TextSegmentationMethod textSegmentationMethod = TextSegmentationMethod.Text;
	private int blockSegmentSize = DefaultBlockSize;
	private int advancementSize = 500;
	private String textDivisionLevel;
	private int firstNumberOfWords = 0;
	private boolean countByGrapheme = false;
	private List<String> tagsToSplitOn = new LinkedList<String>();
	private boolean segmentOnSpeakingCharacter;
	private boolean readStageDirections;
	private Set<String> nGramTerminalTokens = new HashSet<String>();
	/**
	 * Keeps insertion order and is final. Adding an equal specification twice keeps one copy. The
	 * order matters because the factory wraps one filter per entry in iteration order.
	 */
	private final Set<WhitelistFilterSpecification> markedWordsFilter = new LinkedHashSet<WhitelistFilterSpecification>();
	private boolean readHomographForms;
	private boolean collectNGramDistances = false;
	private boolean collectLocations = false;
	private int numberOfNGrams = 1;
	public static final int DefaultBlockSize = 2500, DefaultOverlapSize = 500,
			MinimumBlockSize = 1, MaximumBlockSize = 1000000;
	private boolean ignoreXml = false;
	private int spellingEmendation;
	
	public TextReaderParameters(TextSegmentationMethod textSegmentationMethod) {
		this.textSegmentationMethod = textSegmentationMethod;
	}

	/**
	 * Registers one marked-words filter over the given words, with InvisibleWord as its filter
	 * type and Word as its default type.
	 */
	public TextReaderParameters(TextSegmentationMethod textSegmentationMethod,
			int blockSegmentSize, Set<String> wordsToExclude) {
		this(textSegmentationMethod);
		this.blockSegmentSize = blockSegmentSize;
		addMarkedWordsFilter(new WhitelistFilterSpecification(TextContentItem.TextContentItemType.InvisibleWord,
				TextContentItem.TextContentItemType.Word, wordsToExclude));
	}

	public TextReaderParameters(TextSegmentationMethod textSegmentationMethod,
			int blockSegmentSize, List<String> tagsToSplitOn,
			boolean segmentOnSpeakingCharacter, boolean readStageDirections,
			boolean readHomographForms, boolean collectNGramDistances,
			boolean collectLocations, int advancementSize, int numberOfNGrams,
			Set<String> nGramTerminalTokens, boolean ignoreXml,
			int spellingEmendation, boolean countByGrapheme) {
		this(textSegmentationMethod);
		this.blockSegmentSize = blockSegmentSize;
		this.tagsToSplitOn = tagsToSplitOn;
		this.segmentOnSpeakingCharacter = segmentOnSpeakingCharacter;
		this.readStageDirections = readStageDirections;
		this.readHomographForms = readHomographForms;
		this.collectNGramDistances = collectNGramDistances;
		this.collectLocations = collectLocations;
		this.advancementSize = advancementSize;
		this.numberOfNGrams = numberOfNGrams;
		this.countByGrapheme = countByGrapheme;
		this.nGramTerminalTokens = nGramTerminalTokens;
		this.ignoreXml = ignoreXml;
		this.spellingEmendation = spellingEmendation;
	}

	public int getAdvancementSize() {
		return advancementSize;
	}

	public int getBlockSegmentSize() {
		return blockSegmentSize;
	}

	public int getFirstNumberOfWords() {
		return firstNumberOfWords;
	}

	/**
	 * The overlap is the part of a block that the step does not move past. For example, a block of
	 * 2500 and an advancement of 500 give 2000. It turns negative when the advancement exceeds the
	 * block size.
	 */
	public int getOverlapSize() {
		return blockSegmentSize - advancementSize;
	}

	public String getTextDivisionLevel() {
		return textDivisionLevel;
	}

	public TextSegmentationMethod getTextSegmentationMethod() {
		return textSegmentationMethod;
	}

	public boolean isReadHomographForms() {
		return readHomographForms;
	}

	public void setFirstNumberOfWords(int firstNumberOfWords) {
		this.firstNumberOfWords = firstNumberOfWords;
	}

	public int getNumberOfNGrams() {
		return numberOfNGrams;
	}

	public boolean isCountByGrapheme() {
		return countByGrapheme;
	}

	public List<String> getTagsToSplitOn() {
		return tagsToSplitOn;
	}

	/**
	 * XML handling counts as enabled exactly when at least one split tag is configured.
	 */
	public boolean getXMLEnabled() {
		return !tagsToSplitOn.isEmpty();
	}

	public boolean isSegmentOnSpeakingCharacter() {
		return segmentOnSpeakingCharacter;
	}
	
	/**
	 * Reads the code as two switches: 1 and 3 set the reg flag, 2 and 3 set the corr flag, and 0
	 * clears both. Any other value leaves the static flags as they were.
	 */
	public void setSpellingEmendations() {
		switch(spellingEmendation) {
			case 0:
				ExtraTextData.useOriginalSpellings_corr = false;
				ExtraTextData.useOriginalSpellings_reg = false;
				break;
			case 1:
				ExtraTextData.useOriginalSpellings_corr = false;
				ExtraTextData.useOriginalSpellings_reg = true;
				break;
			case 2:
				ExtraTextData.useOriginalSpellings_corr = true;
				ExtraTextData.useOriginalSpellings_reg = false;
				break;
			case 3:
				ExtraTextData.useOriginalSpellings_corr = true;
				ExtraTextData.useOriginalSpellings_reg = true;
				break;
		}
		
	}

	public void addMarkedWordsFilter(WhitelistFilterSpecification filter) {
		markedWordsFilter.add(filter);
	}

	public boolean isReadStageDirections() {
		return readStageDirections;
	}

	public Set<WhitelistFilterSpecification> getMarkedWordsFilter() {
		return markedWordsFilter;
	}

	public boolean isCollectNGramDistances() {
		return collectNGramDistances;
	}

	public boolean isCollectLocations() {
		return collectLocations;
	}

	public Set<String> getNGramTerminalTokens() {
		return nGramTerminalTokens;
	}

	public boolean getIgnoreXml() {
		return ignoreXml;
	}

}
