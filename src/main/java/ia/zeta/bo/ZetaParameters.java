package ia.zeta.bo;

import ia.bo.TextSet;

import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;

/**
 * The parameters to the zeta algorithm.
 */
public class ZetaParameters implements Cloneable
{

    /**
     * The default number of zeta words to output.
     */
    public static final int DefaultOutputSize = 100;
    /**
     * The largest number of zeta words to output.
     */
    public static final int MaximumOutputSize = 1000000;

    /**
     * Whether or not test segments should be extracted the same way for every run of the zeta algorithm.
     */
    private boolean repeatableTestExtraction;

    /**
     * The random seed value used for the extraction of test segments.
     */
    private long testExtractionRandomSeed;

    /**
     * Random number generator for use when test segments are to be extracted in a repeatable manner.
     */
    private Random random;

    /**
     * The number of zeta words to output.
     */
    private int outputSize = DefaultOutputSize;

    /**
     * Features to include.
     */
    private Set<String> wordsToInclude = new TreeSet<>();

    /**
     * The criteria of each text set which must be satisfied.
     */
    private Map<TextSet, TextSetWordCriteria> textSetWordCriteria;

    /**
     * Features to exclude.
     */
    private Set<String> wordsToExclude = new TreeSet<>();

    /**
     * Ignore Features.
     */
	private Set<String> wordsToIgnore = new TreeSet<>();
	
	/**
	 * Ngram Terminals
	 */
	private Set<String> ngramTerminals;

    /**
     * Whether or not to ignore xml tags.
     */
    private boolean ignoreXml;

        /**
     * Whether or not including homographs forms.
     */
    private boolean includeHomographs;

    /**
     * The number of times to cross-validate for reliability.
     */
    private int numberOfValidations;

	/**
	 * Starts at 0 until setNumberOfNGrams is called.
	 */
	private int numberOfNGrams;
    
	private boolean validationEnabled = false;

    /**
     * Construct a ZetaParameters object, with default values.
     */
    public ZetaParameters()
    {
        // Unseeded by default. Extraction is repeatable only after setTestExtractionRandomSeed has
        // been called.
        random = new Random();
    }

    /**
     * The number of zeta words to output.
     * @return the number of zeta words to output.
     */
    public int getOutputSize()
    {
        return outputSize;
    }

    /**
     * Get the Random number generator used when repeatableTestExtraction is true.
     * @return the Random number generator used when repeatableTestExtraction is true.
     */
    public Random getRandom()
    {
        return random;
    }

    /**
     * Get the random number seed used for the test extraction.
     * @return the random number seed used for the test extraction.
     */
    public long getTestExtractionRandomSeed()
    {
        return testExtractionRandomSeed;
    }

    /**
     * The criteria of each text set which must be satisfied.
     * @return the criteria of each text set which must be satisfied.
     */
    public Map<TextSet, TextSetWordCriteria> getTextSetWordCriteria()
    {
        return textSetWordCriteria;
    }

    /**
     * Get the features to exclude.
     * @return the features to exclude.
     */
    public Set<String> getWordsToExclude()
    {
        return wordsToExclude;
    }

    /**
     * Get the words to ignore.
     * @return the words to ignore.
     */
	public Set<String> getWordsToIgnore() 
	{
		return wordsToIgnore;
	}

    /**
     * Get the words to Include by Force.
     * @return the words to Include by Force.
     */
	public Set<String> getWordsToInclude() 
	{
		return wordsToInclude;
	}

    /**
     * Whether or not homographs is included.
     * @return whether or not homographs is included.
     */
    public boolean isReadHomographForms()
    {
        return includeHomographs;
    }

   /**
     * Whether or not to ignore xml tags.
     * @return whether or not to ignore xml tags.
     */
    public boolean getIgnoreXml()
    {
        return ignoreXml;
    }

    /**
     * Whether or not test segments should be extracted the same way for every run of the zeta algorithm.
     * @return whether or not test segments should be extracted the same way for every run of the zeta algorithm.
     */
    public boolean isRepeatableTestExtraction()
    {
        return repeatableTestExtraction;
    }

   /**
     * Set whether or not to ignore xml tags.
     * @param ignoreXml Whether or not to ignore xml tags or not.
     */
    public void setIgnoreXml(boolean ignoreXml)
    {
        this.ignoreXml = ignoreXml;
    }

    /**
     * Set whether or not to include the homographs forms.
     * @param includeHomographs Whether or not to include the homographs lists.
     */
    public void setIncludeHomographs(boolean includeHomographs)
    {
        this.includeHomographs = includeHomographs;
    }

    /**
     * Set the the number of zeta words to output.
     * @param outputSize The number of zeta words to output.
     */
    public void setOutputSize(int outputSize)
    {
        // Accepts 0 through 1,000,000 inclusive.
        if (outputSize < 0 || outputSize > MaximumOutputSize)
            throw new IllegalArgumentException("Invalid output size");
        this.outputSize = outputSize;
    }

    /**
     * Set whether test segments should be extracted repeatably.
     * @param repeatableTestExtraction Whether or not test segments should be extracted the same way every time ZetaExperiment is called.
     */
    public void setRepeatableTestExtraction(boolean repeatableTestExtraction)
    {
        this.repeatableTestExtraction = repeatableTestExtraction;
    }

    /**
     * Set the random number seed for the extraction of test segments.
     * @param testExtractionRandomSeed The random number seed for the extraction of test segments.
     */
    public void setTestExtractionRandomSeed(long testExtractionRandomSeed)
    {
        this.testExtractionRandomSeed = testExtractionRandomSeed;
        // A fresh generator is made on each call, so setting the seed again restarts the same
        // sequence of draws.
        random = new Random(testExtractionRandomSeed);
    }

    /**
     * The criteria of each text set which must be satisfied.
     * @param textSetWordCriteria the criteria of each text set which must be satisfied.
     */
    public void setTextSetWordCriteria(Map<TextSet, TextSetWordCriteria> textSetWordCriteria)
    {
        // The map is stored as passed, so later changes by the caller are seen here.
        this.textSetWordCriteria = textSetWordCriteria;
        // Each criteria object gets a reference back to these parameters. A null map throws here.
        for (TextSetWordCriteria crit : this.textSetWordCriteria.values())
            crit.setZetaParams(this);
    }

    /**
     * Set the features to exclude.
     * @param wordsToExclude the features to exclude.
     */
    public void setWordsToExclude(Set<String> wordsToExclude)
    {
        this.wordsToExclude = wordsToExclude;
    }

    /**
     * Set the words to ignore.
     * @param wordsToIgnore the words to ignore.
     */
	public void setWordsToIgnore(Set<String> wordsToIgnore) 
	{
		this.wordsToIgnore = wordsToIgnore;
	}

    /**
     * Add the non-blank words to the words to include.
     * @param wordsToInclude the words to include.
     */
	public void setWordsToInclude(Set<String> wordsToInclude) 
	{
		// Words are added to the existing set, never replacing it, so repeated calls accumulate.
		// Null and blank entries are skipped.
		for (String inclw: wordsToInclude)
			if (inclw != null && !inclw.trim().isEmpty())
				this.wordsToInclude.add(inclw);
	}
	
	@Override
	public ZetaParameters clone() throws CloneNotSupportedException
	{
		ZetaParameters clone = new ZetaParameters();
		clone.ignoreXml = this.ignoreXml;
		clone.includeHomographs = this.includeHomographs;
		clone.numberOfNGrams = this.numberOfNGrams;
		clone.numberOfValidations = this.numberOfValidations;
		clone.outputSize = this.outputSize;
		// The clone shares this Random, the criteria map, the three word sets and the n-gram
		// terminals, so draws and edits made through either object affect both.
		clone.ngramTerminals = this.ngramTerminals;
		clone.random = this.random;
		clone.repeatableTestExtraction = this.repeatableTestExtraction;
		clone.testExtractionRandomSeed = this.testExtractionRandomSeed;
		clone.textSetWordCriteria = this.textSetWordCriteria;
		clone.validationEnabled = this.validationEnabled;
		clone.wordsToExclude = this.wordsToExclude;
		clone.wordsToIgnore = this.wordsToIgnore;
		clone.wordsToInclude = this.wordsToInclude;
		return clone;
	}


	public boolean isValidationEnabled() {
		return validationEnabled;
	}
	
	public void setValidationEnabled(boolean validationEnabled) {
		this.validationEnabled = validationEnabled;
	}

	public TextSetWordCriteria getBaseCriteria() {
		// The base set; without one, the first criteria in map order that uses AtLeast.
		for (TextSetWordCriteria tswc : textSetWordCriteria.values()) {
			if (tswc.isBaseTextSet())
				return tswc;
		}
		for (TextSetWordCriteria tswc : textSetWordCriteria.values()) {
			if (tswc.getWordRelationType() == TextSetWordCriteria.TextSetWordRelationType.AtLeast)
				return tswc;
		}
		return null;
	}
	
	public TextSetWordCriteria getCounterCriteria() {
		// The counter set; without one, the first criteria in map order that uses NoGreaterThan.
		for (TextSetWordCriteria tswc : textSetWordCriteria.values()) {
			if (tswc.isCounterTextSet())
				return tswc;
		}
		for (TextSetWordCriteria tswc : textSetWordCriteria.values()) {
			if (tswc.getWordRelationType() == TextSetWordCriteria.TextSetWordRelationType.NoGreaterThan)
				return tswc;
		}
		return null;
	}

	public void setNumberOfValidations(int numberOfValidations) {
		this.numberOfValidations = numberOfValidations;
	}

	public int getNumberOfValidations() {
		return numberOfValidations;
	}
	
	public int getNumberOfNGrams()	{
		return numberOfNGrams;
	}
	
	public void setNumberOfNGrams(int numberOfNGrams) {
		this.numberOfNGrams = numberOfNGrams;
	}
	
	public Set<String> getNgramTerminals() {
		return this.ngramTerminals;
	}
	
	public void setNgramTerminals(Set<String> ngramTerminals) {
		this.ngramTerminals=ngramTerminals;
	}
}
