/*
 * Holds the Zeta settings attached to one text set. These cover how its texts are segmented, a
 * frequency or proportion bound on words with the relation that applies it, how many segments to
 * use, whether to set test segments aside, whether the set is base or counter, and leave-out
 * validation counts. Setters reject negative segment amounts, a set marked both base and counter,
 * and, under the Between relation, a lower bound above the upper. getRandomSubsets builds on
 * clones and the random source from ZetaParameters to split the text set into a kept part and an
 * excluded part.
 */
package ia.zeta.bo;

import ia.bo.HandleError;
import ia.bo.Text;
import ia.bo.TextReaderParameters;
import ia.bo.TextSet;

import java.util.HashSet;
import java.util.Set;

//holds various parameters for text criteria used by Zeta
//these are properties that are attached to a TextSet
public class TextSetWordCriteria
implements Cloneable {
	
	//we're setting up the various parameters that we can set for the Zeta criteria
	public static final float DefaultTestSegmentProportion = 0.1f;
	public static enum TextSetSegmentCriteriaType {
		AllSegments,
		MinNumberOfSegments,
		MinProportionOfSegments,
		MaxNumberOfSegments,
		MaxProportionOfSegments
	}
	
	/**
	 * toString returns the lower-case label, so converting a constant to text shows frequency or
	 * proportion rather than the constant name.
	 */
	public static enum TextSetWordCriteriaType {
		WordFrequency("frequency"),
		WordProportion("proportion");
		private String label;
		private TextSetWordCriteriaType(String label) {
			this.label = label;
		}
		@Override
		public String toString() {
			return label;
		}
	}

	
	/**
	 * Labels read as phrases such as at least; DoesntMatter is the relation getRandomSubsets gives
	 * the excluded part.
	 */
	public static enum TextSetWordRelationType {
		NoGreaterThan("no greater than"),
		AtLeast("at least"),
		Between("between"),
		DoesntMatter("doesn't matter");
		private String label;
		private TextSetWordRelationType(String label) {
			this.label = label;
		}
		@Override
		public String toString() {
			return label;
		}
	}
	
	private TextReaderParameters.TextSegmentationMethod textSegmentationMethod 
		= TextReaderParameters.TextSegmentationMethod.BlockBigLast;
	
	private int blockSegmentSize = TextReaderParameters.DefaultBlockSize;

	private int advancementSize = 500;
	
	private String textDivisionLevel = "";
	
	private TextSetWordCriteriaType wordCriteriaType = TextSetWordCriteriaType.WordFrequency;
	private TextSetWordRelationType wordRelationType = TextSetWordRelationType.AtLeast;
	
	/**
	 * Lower bounds start at zero, and upper bounds start at Integer.MAX_VALUE and 1.0, so a
	 * Between range that sets only one end keeps the widest other end.
	 */
	private int lowerWordFrequency;
	private int upperWordFrequency = Integer.MAX_VALUE;
	
	private float lowerWordProportion;
	private float upperWordProportion = 1.0f;
	
	private TextSetSegmentCriteriaType segmentCriteriaType 
		= TextSetSegmentCriteriaType.AllSegments;
	
	private int numberOfSegments;
	private float proportionOfSegments;
	
	private boolean extractTestSegments;
	private float testSegmentProportion = DefaultTestSegmentProportion;
	
	private boolean isBaseTextSet;
	
	private boolean isCounterTextSet;
	
	/**
	 * Boxed and null until set; getRandomSubsets unboxes numTextsLeaveOut, so it must be set
	 * before that call.
	 */
	private Integer numTextsToExamine; //number of texts examined
	private Integer numTextsLeaveOut; //number of texts removed
	
	private boolean validationEnabled; //for validation
	
	//encapsulation; this allows you to access the above values from another class
	public int getAdvancementSize() {
		return advancementSize;
	}
	public int getBlockSegmentSize() {
		return blockSegmentSize;
	}
	public int getLowerWordFrequency() {
		return lowerWordFrequency;
	}
	public float getLowerWordProportion() {
		return lowerWordProportion;
	}
	public int getNumberOfSegments() {
		return numberOfSegments;
	}
	public float getProportionOfSegments() {
		return proportionOfSegments;
	}
	public TextSetSegmentCriteriaType getSegmentCriteriaType() {
		return segmentCriteriaType;
	}
	public float getTestSegmentProportion() {
		return testSegmentProportion;
	}
	public String getTextDivisionLevel() {
		return textDivisionLevel;
	}
	public TextReaderParameters.TextSegmentationMethod getTextSegmentationMethod() {
		return textSegmentationMethod;
	}
	public int getUpperWordFrequency() {
		return upperWordFrequency;
	}
	public float getUpperWordProportion() {
		return upperWordProportion;
	}
	public TextSetWordCriteriaType getWordCriteriaType() {
		return wordCriteriaType;
	}
	public TextSetWordRelationType getWordRelationType() {
		return wordRelationType;
	}
	public boolean isBaseTextSet() {
		return isBaseTextSet;
	}
	public boolean isCounterTextSet() {
		return isCounterTextSet;
	}
	public boolean isExtractTestSegments() {
		return extractTestSegments;
	}
	
	public void setAdvancementSize(int advancementSize) {
		this.advancementSize = advancementSize;
	}
	
	//a text set cannot be both base and counter
	public void setBaseTextSet(boolean isBaseTextSet) {
		if (this.isCounterTextSet && isBaseTextSet) {
			throw new IllegalArgumentException(
					"Text set cannot be assigned as both base and counter text set");
		}
		this.isBaseTextSet = isBaseTextSet;
	}
	public void setBlockSegmentSize(int blockSegmentSize) {
		this.blockSegmentSize = blockSegmentSize;
	}
	/**
	 * Mirrors setBaseTextSet. To switch a set from base to counter, clear base first, since
	 * passing false never throws.
	 */
	public void setCounterTextSet(boolean isCounterTextSet) {
		if (this.isBaseTextSet && isCounterTextSet) {
			throw new IllegalArgumentException(
					"Text set cannot be assigned as both base and counter text set");
		}
		this.isCounterTextSet = isCounterTextSet;
	}
	public void setExtractTestSegments(boolean extractTestSegments) {
		this.extractTestSegments = extractTestSegments;
	}
	/**
	 * The parameter shadows the field, so the check compares the new lower bound with the stored
	 * upper one: with Between and an upper of 50, setting 60 throws. The check runs only while the
	 * relation is Between, and setWordRelationType does not re-check stored bounds, so bounds set
	 * before switching to Between are never compared.
	 */
	public void setLowerWordFrequency(int lowerWordFrequency) {
		if (wordRelationType == TextSetWordRelationType.Between
				&& upperWordFrequency < lowerWordFrequency) {
			throw new IllegalArgumentException(
					"Invalid word frequency range specified in text set criteria.");
		}
		this.lowerWordFrequency = lowerWordFrequency;
	}
	public void setLowerWordProportion(float lowerWordProportion) {
		if (wordRelationType == TextSetWordRelationType.Between
				&& upperWordProportion < lowerWordProportion) {
			throw new IllegalArgumentException(
					"Invalid word proportion range specified in text set criteria.");
		}
		this.lowerWordProportion = lowerWordProportion;
	}
	/**
	 * Zero is accepted; only negatives throw.
	 */
	public void setNumberOfSegments(int numberOfSegments) {
		if (numberOfSegments < 0) {
			throw new IllegalArgumentException(
					"Invalid number of segments specified in text set criteria.");
		}
		this.numberOfSegments = numberOfSegments;
	}
	/**
	 * Only negatives are rejected; there is no upper limit, and NaN passes because the comparison
	 * is false.
	 */
	public void setProportionOfSegments(float proportionOfSegments) {
		if (proportionOfSegments < 0) {
			throw new IllegalArgumentException(
					"Invalid proportion of segments specified in text set criteria.");
		}
		this.proportionOfSegments = proportionOfSegments;
	}
	public void setSegmentCriteriaType(TextSetSegmentCriteriaType segmentCriteriaType) {
		this.segmentCriteriaType = segmentCriteriaType;
	}
	public void setTestSegmentProportion(float testSegmentProportion) {
		this.testSegmentProportion = testSegmentProportion;
	}
	public void setTextDivisionLevel(String textDivisionLevel) {
		this.textDivisionLevel = textDivisionLevel;
	}
	public void setTextSegmentationMethod(
			TextReaderParameters.TextSegmentationMethod textSegmentationMethod) {
		this.textSegmentationMethod = textSegmentationMethod;
	}
	/**
	 * Compares the new upper bound with the stored lower one, again only under Between.
	 */
	public void setUpperWordFrequency(int upperWordFrequency) {
		if (wordRelationType == TextSetWordRelationType.Between
				&& upperWordFrequency < lowerWordFrequency) {
			throw new IllegalArgumentException(
					"Invalid word frequency range specified in text set criteria.");
		}
		this.upperWordFrequency = upperWordFrequency;
	}
	public void setUpperWordProportion(float upperWordProportion) {
		if (wordRelationType == TextSetWordRelationType.Between
				&& upperWordProportion < lowerWordProportion) {
			throw new IllegalArgumentException(
					"Invalid word proportion range specified in text set criteria.");
		}
		this.upperWordProportion = upperWordProportion;
	}
	public void setWordCriteriaType(TextSetWordCriteriaType wordCriteriaType) {
		this.wordCriteriaType = wordCriteriaType;
	}
	public void setWordRelationType(TextSetWordRelationType wordRelationType) {
		this.wordRelationType = wordRelationType;
	}
	
	//copies the criteria settings; the clone has no text set
	@Override
	public TextSetWordCriteria clone() {
		// The validation fields and ZetaParameters are not copied either, so a clone has null
		// leave-out counts, validation off and no random source until setZetaParams is called.
		TextSetWordCriteria clone = new TextSetWordCriteria(null);
		clone.advancementSize = advancementSize;
		clone.blockSegmentSize = blockSegmentSize;
		clone.extractTestSegments = extractTestSegments;
		clone.isBaseTextSet = isBaseTextSet;
		clone.isCounterTextSet = isCounterTextSet;
		clone.lowerWordFrequency = lowerWordFrequency;
		clone.lowerWordProportion = lowerWordProportion;
		clone.numberOfSegments = numberOfSegments;
		clone.proportionOfSegments = proportionOfSegments;
		clone.segmentCriteriaType = segmentCriteriaType;
		clone.testSegmentProportion = testSegmentProportion;
		clone.textDivisionLevel = textDivisionLevel;
		clone.textSegmentationMethod = textSegmentationMethod;
		clone.upperWordFrequency = upperWordFrequency;
		clone.upperWordProportion = upperWordProportion;
		clone.wordCriteriaType = wordCriteriaType;
		clone.wordRelationType = wordRelationType;
		return clone;
	}

	//validation settings
	public void setValidationEnabled(boolean selected) {
		validationEnabled = selected;
	}
	
	public void setNumTextsLeaveOut(Integer numTextsLeaveOut) {
		this.numTextsLeaveOut = numTextsLeaveOut;
	}
	public void setNumTextsToExamine(Integer numTextsToExamine) {
		this.numTextsToExamine = numTextsToExamine;
	}
	
	private TextSet textSet = null;
	private ZetaParameters zetaParameters;
	
	public Integer getNumTextsToExamine() {
		return numTextsToExamine;
	}
	
	public Integer getNumTextsLeaveOut() {
		return numTextsLeaveOut;
	}
	
	public boolean isValidationEnabled() {
		return validationEnabled;
	}
	
	public TextSetWordCriteria(TextSet textSet){
		this.textSet = textSet;
	}

	public TextSet getTextSet() {
		return textSet;
	}

	public void setTextSet(TextSet textSet) {
		this.textSet = textSet;
	}
	
	/*
	 * This method takes the textSet variable and randomly partitions it.
	 * It does this in a deterministic way - it takes the random variable from ZetaParameters.
	 * Thus, to vary the partitions one needs to run it with a varying seed.
	 */
	public Set<TextSetWordCriteria> getRandomSubsets() {
		try {
			// Needs textSet, zetaParameters and numTextsLeaveOut set. If any is null, or the set
			// runs out of candidates before numTextsLeaveOut draws, the exception is caught below,
			// reported, and null is returned.
			TextSet newTextSet = (TextSet) textSet.clone();
			TextSetWordCriteria newCriteria = this.clone();
			newCriteria.setTextSet(newTextSet);
			TextSet textsToExclude = new TextSet(newTextSet.getTitle() + "-Excluded");
			TextSet candidateTexts = new TextSet(textSet);
			for (int numberOfTextsExcluded = 0; 
					numberOfTextsExcluded < numTextsLeaveOut;
					numberOfTextsExcluded ++) {
				// nextDouble lies in [0, 1), so the product truncates to an index from 0 to size -
				// 1: with 7 candidates left and a draw of 0.5, index 3 is taken. The array is
				// rebuilt each pass because the set shrinks, and removing the pick means no text
				// is drawn twice.
				int randomIndex = (int) (zetaParameters.getRandom().nextDouble() * candidateTexts.size());
				Object[] candidateArray = candidateTexts.toArray();
				Text candidate = (Text) candidateArray[randomIndex];
				textsToExclude.add(candidate);
				candidateTexts.remove(candidate);
			}
			// With 10 texts and numTextsLeaveOut of 3, the kept set ends with 7 texts and the
			// excluded set, titled with -Excluded appended, holds 3.
			newTextSet.removeAll(textsToExclude);
			// The excluded part loses any base or counter role and gets the DoesntMatter relation;
			// setting both flags false cannot throw. Being clones, neither result carries the
			// ZetaParameters or validation counts.
			TextSetWordCriteria excludedCriteria = this.clone();
			excludedCriteria.setTextSet(textsToExclude);
			excludedCriteria.setBaseTextSet(false);
			excludedCriteria.setCounterTextSet(false);
			excludedCriteria.setWordRelationType(TextSetWordRelationType.DoesntMatter);
			// A HashSet fixes no order, so callers must tell the two parts apart by their relation
			// type or flags rather than their position.
			Set<TextSetWordCriteria> result = new HashSet<TextSetWordCriteria>();
			result.add(newCriteria);
			result.add(excludedCriteria);
			return result;	
		} catch (Exception e) {
			HandleError.report(e);
			return null;
		}
	}
	
	/**
	 * Must be called before getRandomSubsets; clones do not inherit it.
	 */
	public void setZetaParams(ZetaParameters zetaParameters){
		this.zetaParameters = zetaParameters;
	}
	
}
