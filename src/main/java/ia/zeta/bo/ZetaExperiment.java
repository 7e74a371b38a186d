package ia.zeta.bo;

import ia.bo.HandleError;
import ia.bo.TextContentItem;
import ia.bo.TextReaderParameters;
import ia.bo.TextSet;
import ia.bo.TextSetWordFrequencyCollector;
import ia.bo.TextWordFrequencySegment;
import ia.bo.WordFrequencyCollector;
import ia.bo.event.WhitelistFilterSpecification;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * <p>Performs a Zeta experiment, producing a list of zeta scores for all the words in a text.</p>
 * <p>A zeta score is a combination of the proportion of a text in which the word occurs (the 'base' text set),
 * and one minus the proportion of a counter-text (the 'counter' text set).</p>
 */
public class ZetaExperiment
{
    /**
     * The Zeta parameters.
     */
    private final ZetaParameters zetaParameters;

    /**
     * The words to use in the experiment.
     */
    private Set<String> allWords;

    /**
     * Text Readers for the training text sets.
     */
    private Map<TextSet, TextSetWordFrequencyCollector> textReaders;

    /**
     * Text Readers for the test text sets.
     */
    private Map<TextSet, TextSetWordFrequencyCollector> testSegments;

    /**
     * The Zeta words determined after running the experiment.
     */
    private List<String> zetaWords;

    /**
     * The Zeta word scores determined after running the experiment.
     */
    private List<ZetaWordScore> zetaWordScores;

    /**
     * The text set specified as the 'base' text with which to compare the counter text set.
     */
    private TextSetWordFrequencyCollector baseSet;

    /**
     * The text set specified as the 'counter' text set.
     */
    private TextSetWordFrequencyCollector counterSet;

    /**
     * Test Readers for the base text set.
     */
    private TextSetWordFrequencyCollector baseTestSet;

    /**
     * Test Readers for the counter text set.
     */
    private TextSetWordFrequencyCollector counterTestSet;

    /**
     * Create a Zeta experiment.
     * @param zetaParameters The Zeta parameters to use in the experiment.
     * @throws Exception An exception could occur during initialisation.
     */
    public ZetaExperiment(ZetaParameters zetaParameters) throws Exception
    {
        this.zetaParameters = zetaParameters;
        initialise();
    }

    /**
     * Get the test segments.
     * @return A mapping of text sets to text set segments.
     */
    public Map<TextSet, TextSetWordFrequencyCollector> getTestSegments()
    {
        return testSegments;
    }

    /**
     * Get the text readers.
     * @return A mapping of text sets to text set readers.
     */
    public Map<TextSet, TextSetWordFrequencyCollector> getTextReaders()
    {
        return textReaders;
    }

    /**
     * Get the zeta words for this experiment.
     * @return the zeta words for this experiment.
     */
    public List<String> getZetaWords()
    {
        return zetaWords;
    }

    /**
     * Get the Zeta word scores determined after running the experiment.
     * @return the Zeta word scores determined after running the experiment.
     */
    public List<ZetaWordScore> getZetaWordScores()
    {
        return zetaWordScores;
    }

    /**
     * Run the experiment and determine the list of zeta word scores.
     * @throws Exception An exception could occur if a file could not be accessed.
     */
    public void runExperiment() throws Exception
    {
        // The order matters. readTexts fills textReaders and allWords. extractTestSegments then
        // takes segments out of those readers, so every later count covers only the remaining
        // training segments. setBaseAndCounterTextSets reads testSegments, and determineZetaWords
        // needs baseSet and counterSet to decide whether to cap its list.
        readTexts();
        extractTestSegments();
        setBaseAndCounterTextSets();
        determineZetaWords();
        determineZetaWordScores();
    }

    /**
     * Determine the list of zeta words.
     */
    private final void determineZetaWords()
    {
        try
        {
            // With both base and counter sets, every qualifying word is kept unsorted.
            // determineZetaWordScores then orders them by score and trims them to the output size.
            // Otherwise the list is capped here and sorted alphabetically.
            boolean isCalculatingZetaIndex = (baseSet != null && counterSet != null);

            zetaWords = new ArrayList<String>();
            // Entry i belongs to the i-th key of the criteria map. The word loop below relies on the
            // key set iterating in the same order again. A positive entry is a minimum segment
            // count, a negative one a maximum, and 0 can never be satisfied.
            int [] numberOfSegmentsRequiredToSatisfyCriteria = new int[zetaParameters.getTextSetWordCriteria().keySet().size()];
            int textSetIndex = 0;
            for (TextSet textSet : zetaParameters.getTextSetWordCriteria().keySet())
			{
                numberOfSegmentsRequiredToSatisfyCriteria[textSetIndex] = getNumberOfSegmentsRequiredToSatisfyCriteria(
                        textReaders.get(textSet),
                        zetaParameters.getTextSetWordCriteria().get(textSet));
                ++textSetIndex;
			}
            OUTER:
            for (String word : allWords)
            {
                textSetIndex = 0;
                for (TextSet textSet : zetaParameters.getTextSetWordCriteria().keySet())
                {
                    // Failing the criteria of any one text set skips the word at once.
                    if (!doesWordSatisfyTextSetCriteria(word,
                            textReaders.get(textSet),
                            zetaParameters.getTextSetWordCriteria().get(textSet),
                            numberOfSegmentsRequiredToSatisfyCriteria[textSetIndex++]))
                        continue OUTER;
                }
                // Ignored words are compared in lower case. An ignored word still has to pass
                // every criterion first, but is never listed.
                if (!zetaParameters.getWordsToIgnore().contains(word.toLowerCase()))
                    zetaWords.add(word);
                // allWords is a TreeSet, so with the cap the kept words are the alphabetically
                // first qualifying ones. Only added words count toward the cap. The test comes
                // after an add, so an output size of 0 never stops the loop.
                if (!isCalculatingZetaIndex && zetaWords.size() == zetaParameters.getOutputSize())
                    break;
            }
            if (!isCalculatingZetaIndex)
                Collections.sort(zetaWords);
        }
        catch (Exception ex)
        {
            HandleError.report(ex);
        }
    }

    /**
     * Determine the zeta word scores.
     * @throws Exception
     */
    private final void determineZetaWordScores() throws Exception
    {
        try
        {
            // Without both sets, zetaWordScores is left unassigned and zetaWords keeps the
            // alphabetical list.
            if (baseSet == null || counterSet == null)
                // We can't calculate the scores without these sets so we're done.
                return;
            zetaWordScores = new ArrayList<ZetaWordScore>(zetaWords.size());
            for (String word : zetaWords)
                zetaWordScores.add(getZetaWordScore(word));
            Collections.sort(zetaWordScores);
            // After scoring, getZetaWords returns null; the words are held in the score list.
            zetaWords = null;
            // Trimming happens before the forced words are added, so those can take the list past
            // the output size.
            if (zetaWordScores.size() > zetaParameters.getOutputSize())
            	zetaWordScores.subList(zetaParameters.getOutputSize(), zetaWordScores.size()).clear();
            
            //Add the words which were included by force to the score list (automatically includes them in the Zeta Word List)
            for (String word : zetaParameters.getWordsToInclude()) {
            	boolean isUnscored = true;
            	for (ZetaWordScore zsword: zetaWordScores) {
            		if (zsword.getWord().equals(word))
            			isUnscored = false;
            	}
            	if (isUnscored) {
            		// getZetaWordScore returns null when it reports an error, and that null is
            		// added as it is.
            		zetaWordScores.add(getZetaWordScore(word));
            	}
            }
            
        }
        catch (Exception ex)
        {
            HandleError.report(ex);
        }
    }

    /**
     * Determine whether or not the text set criteria is satisfied.
     *
     * @param word The word to check against the criteria.
     * @param textSetReader The text set reader.
     * @param textSetWordCriteria The text set word criteria.
     * @param numberOfSegmentsRequiredToSatisfyCriteria The number of text segments required to contain the word
     *        (negative for a maximum number of segments).
     * @return Whether or not the word satisfies the criteria.
     */
    private final boolean doesWordSatisfyTextSetCriteria(String word,
                                                         WordFrequencyCollector textSetReader,
                                                         TextSetWordCriteria textSetWordCriteria,
                                                         int numberOfSegmentsRequiredToSatisfyCriteria)
    {
        try
        {
            if (textSetWordCriteria.getWordCriteriaType() == TextSetWordCriteria.TextSetWordCriteriaType.WordFrequency)
            {
                // If an error gives a null array here, the loop throws, and the catch below turns
                // that into false.
                int [] wordFrequency = getTextSetWordFrequencies(word, textSetReader);
                int numberOfSegmentsSatisfied = 0;
                int criteria;
                switch (textSetWordCriteria.getWordRelationType())
                {
                    case DoesntMatter:
                        return true;
                    case AtLeast:
                        for (int element : wordFrequency)
                        {
                            if (element >= textSetWordCriteria.getLowerWordFrequency())
                            {
                                ++numberOfSegmentsSatisfied;
                                // With a positive requirement the loop stops as soon as enough
                                // segments match. For example, with a lower bound of 3,
                                // frequencies [0,4,3,1] and a requirement of 2, it returns true at
                                // the third segment.
                                if (numberOfSegmentsRequiredToSatisfyCriteria > 0 && numberOfSegmentsSatisfied >= numberOfSegmentsRequiredToSatisfyCriteria)
                                    return true;
                            }
                        }
                        // With a negative requirement every segment is counted, and the word
                        // passes if no more than that many match. With [0,4,3,1] and a requirement
                        // of -1, two segments match and the result is false.
                        if (numberOfSegmentsRequiredToSatisfyCriteria < 0)
                        {
                            criteria = 0 - numberOfSegmentsRequiredToSatisfyCriteria;
                            if (numberOfSegmentsSatisfied <= criteria)
                                return true;
                        }
                        return false;
                    case Between:
                        for (int element : wordFrequency)
                        {
                            if (element >= textSetWordCriteria.getLowerWordFrequency() && element <= textSetWordCriteria.getUpperWordFrequency())
                            {
                                ++numberOfSegmentsSatisfied;
                                if (numberOfSegmentsRequiredToSatisfyCriteria > 0 && numberOfSegmentsSatisfied >= numberOfSegmentsRequiredToSatisfyCriteria)
                                    return true;
                            }
                        }
                        if (numberOfSegmentsRequiredToSatisfyCriteria < 0)
                        {
                            criteria = 0 - numberOfSegmentsRequiredToSatisfyCriteria;
                            if (numberOfSegmentsSatisfied <= criteria)
                                return true;
                        }
                        return false;
                    case NoGreaterThan:
                        for (int element : wordFrequency)
                        {
                            // NoGreaterThan takes the lower bound as its ceiling; the upper bound
                            // is not read.
                            if (element <= textSetWordCriteria.getLowerWordFrequency())
                            {
                                ++numberOfSegmentsSatisfied;
                                if (numberOfSegmentsRequiredToSatisfyCriteria > 0 && numberOfSegmentsSatisfied >= numberOfSegmentsRequiredToSatisfyCriteria)
                                    return true;
                            }
                        }
                        if (numberOfSegmentsRequiredToSatisfyCriteria < 0)
                        {
                            criteria = 0 - numberOfSegmentsRequiredToSatisfyCriteria;
                            if (numberOfSegmentsSatisfied <= criteria)
                                return true;
                        }
                        return false;
                    default:
                        assert false : "Unknown word relation criteria type";
                        break;
                }
            }
            else
            {
                float [] wordProportion = getTextSetWordProportions(word, textSetReader);
                int numberOfSegmentsSatisfied = 0;
                int criteria;
                switch (textSetWordCriteria.getWordRelationType())
                {
                    case DoesntMatter:
                        return true;
                    case AtLeast:
                        for (float element : wordProportion)
                        {
                            if (element >= textSetWordCriteria.getLowerWordProportion())
                            {
                                ++numberOfSegmentsSatisfied;
                                if (numberOfSegmentsRequiredToSatisfyCriteria > 0 && numberOfSegmentsSatisfied >= numberOfSegmentsRequiredToSatisfyCriteria)
                                    return true;
                            }
                        }
                        if (numberOfSegmentsRequiredToSatisfyCriteria < 0)
                        {
                            criteria = 0 - numberOfSegmentsRequiredToSatisfyCriteria;
                            if (numberOfSegmentsSatisfied <= criteria)
                                return true;
                        }
                        return false;
                    case Between:
                        for (float element : wordProportion)
                        {
                            if (element >= textSetWordCriteria.getLowerWordProportion() && element <= textSetWordCriteria.getUpperWordProportion())
                            {
                                ++numberOfSegmentsSatisfied;
                                if (numberOfSegmentsRequiredToSatisfyCriteria > 0 && numberOfSegmentsSatisfied >= numberOfSegmentsRequiredToSatisfyCriteria)
                                    return true;
                            }
                        }
                        if (numberOfSegmentsRequiredToSatisfyCriteria < 0)
                        {
                            criteria = 0 - numberOfSegmentsRequiredToSatisfyCriteria;
                            if (numberOfSegmentsSatisfied <= criteria)
                                return true;
                        }
                        return false;
                    case NoGreaterThan:
                        for (float element : wordProportion)
                        {
                            if (element <= textSetWordCriteria.getLowerWordProportion())
                            {
                                ++numberOfSegmentsSatisfied;
                                if (numberOfSegmentsRequiredToSatisfyCriteria > 0 && numberOfSegmentsSatisfied >= numberOfSegmentsRequiredToSatisfyCriteria)
                                    return true;
                            }
                        }
                        if (numberOfSegmentsRequiredToSatisfyCriteria < 0)
                        {
                            criteria = 0 - numberOfSegmentsRequiredToSatisfyCriteria;
                            if (numberOfSegmentsSatisfied <= criteria)
                                return true;
                        }
                        return false;
                    default:
                        assert false : "Unknown word relation criteria type";
                        break;
                }
            }
        }
        catch (Exception ex)
        {
            HandleError.report(ex);
        }
        // Reached after a reported error or an unknown relation type; the word then counts as
        // failing.
        return false;
    }

    /**
     * Extract test segments from the training text.
     */
    private final void extractTestSegments()
    {
        try
        {
            testSegments = new TreeMap<TextSet, TextSetWordFrequencyCollector>();
            // Every draw advances the generator held by the parameters. The same segments come out
            // only when the seed was set before this run.
            Random random = zetaParameters.isRepeatableTestExtraction() ? zetaParameters.getRandom() : new Random();
            List<TextSet> sortedTextSets = new ArrayList<TextSet>(zetaParameters.getTextSetWordCriteria().keySet());
            // Sorting by creation date fixes the order in which the text sets consume random
            // numbers. A seeded run therefore draws the same segments whatever order the map
            // iterates in.
            Collections.sort(sortedTextSets, new TextSet.TextSetCreationDateComparator());
            for (TextSet textSet : sortedTextSets)
            {
                // Not all text sets need test segments, so look them up in the criteria data structure.
                TextSetWordCriteria textSetCriteria = zetaParameters.getTextSetWordCriteria().get(textSet);
                if (textSetCriteria.isExtractTestSegments())
                {
                    TextSetWordFrequencyCollector textSetReader = textReaders.get(textSet);
                    List<TextWordFrequencySegment> textSetSegments = textSetReader.getTextSegments();
                    // Truncated. For example, 10 segments with a proportion of 0.25 gives 2 test
                    // segments.
                    int numberOfTestSegments = (int)(textSetSegments.size() * textSetCriteria.getTestSegmentProportion());
                    List<TextWordFrequencySegment> textSetTestSegments = new ArrayList<TextWordFrequencySegment>();
                    for (int segmentIndex = 0; segmentIndex < numberOfTestSegments; ++segmentIndex)
                    {
                        // The chosen segment is taken out of the training reader by index, so it
                        // counts toward the test score and not toward the training criteria.
                        textSetTestSegments.add(textSetReader.removeTextSegment(random.nextInt(textSetSegments.size())));
                    }
                    // Only text sets that extract test segments get an entry; the others are
                    // absent from this map.
                    testSegments.put(textSet, new TextSetWordFrequencyCollector(textSetTestSegments));
                }
            }
        }
        catch (Exception ex)
        {
            HandleError.report(ex);
        }
    }

    /**
     * Get the number of training segments required to satisfy the text set word criteria.
     * @param textSetReader The text set reader.
     * @param textSetWordCriteria The word criteria defined for this text set.
     * @return the number of segments required to satisfy criteria.
     */
    private final int getNumberOfSegmentsRequiredToSatisfyCriteria(WordFrequencyCollector textSetReader, TextSetWordCriteria textSetWordCriteria)
    {
        switch (textSetWordCriteria.getSegmentCriteriaType())
        {
            case AllSegments:
                return textSetReader.getTextSegments().size();
            case MinNumberOfSegments:
                return textSetWordCriteria.getNumberOfSegments();
            case MaxNumberOfSegments:
                return 0 - textSetWordCriteria.getNumberOfSegments();
            case MinProportionOfSegments:
                // The product is truncated toward zero. For example, 0.25 of 10 segments gives
                // 2.5, so 2 is returned. Any proportion times segment count below 1 gives 0, which
                // no word can satisfy.
                return (int) (textSetWordCriteria.getProportionOfSegments() * textSetReader.getTextSegments().size());
            case MaxProportionOfSegments:
                // Negated to mark a maximum. For example, 0.3 of 10 segments gives (int)(-3.0f) =
                // -3, meaning at most 3 segments may match.
                return (int) (0.0f - textSetWordCriteria.getProportionOfSegments() * textSetReader.getTextSegments().size());
            default:
                assert false : "Unknown text set segmentation criteria type";
                // When assertions are off, no word can reach Integer.MAX_VALUE segments, so an
                // unknown type excludes every word.
                return Integer.MAX_VALUE;
        }
    }

    /**
     * Get the frequency of the word in each text segment.
     * @param word The word to get the frequency for.
     * @param textSetReader The text set reader.
     * @return The frequency of the word in each text segment.
     */
    private final int [] getTextSetWordFrequencies(String word, WordFrequencyCollector textSetReader)
    {
        try
        {
            List<TextWordFrequencySegment> textSegments = textSetReader.getTextSegments();
            int [] wordFrequency = new int[textSegments.size()];
            int index = 0;
            for (TextWordFrequencySegment textWordFrequencySegment : textSegments)
            {
                wordFrequency[index++] = textWordFrequencySegment.getWordFrequency(word);
            }
            return wordFrequency;
        }
        catch (Exception ex)
        {
            HandleError.report(ex);
            return null;
        }
    }

    /**
     * Get the proportion of words that are equal to the word in each text segment.
     * @param word The word to get the proportion of.
     * @param textSetReader The text set reader.
     * @return The proportion of words that are equal to the word in each text segment.
     */
    private final float [] getTextSetWordProportions(String word, WordFrequencyCollector textSetReader)
    {
        try
        {
            List<TextWordFrequencySegment> textSegments = textSetReader.getTextSegments();
            float [] wordProportion = new float[textSegments.size()];
            int index = 0;
            for (Iterator<TextWordFrequencySegment> segmentIterator = textSegments.iterator(); segmentIterator.hasNext();)
            {
                TextWordFrequencySegment textSegment = segmentIterator.next();
                // Float division. A segment with a word count of 0 gives NaN or Infinity rather
                // than an exception, and NaN fails every comparison above.
                wordProportion[index++] = ((float)textSegment.getWordFrequency(word)) / textSegment.getWordCount();
            }
            return wordProportion;
        }
        catch (Exception ex)
        {
            HandleError.report(ex);
            return null;
        }
    }

    /**
     * Determine the zeta score of the word.
     * @param word The word to perform the zeta calculation on.
     * @return The zeta score of the word.
     */
    private final ZetaWordScore getZetaWordScore(String word)
    {
        try
        {
            // Each half is hits divided by segment count. For example, base hits 6 of 10 segments
            // gives 0.6, counter hits 2 of 8 gives 1 - 0.25 = 0.75, and the score is 1.35.
            float trainingScore = ((float)baseSet.getTextSetWordHits(word)) / baseSet.getTextSegments().size();
            trainingScore += 1.0f - ((float)counterSet.getTextSetWordHits(word)) / counterSet.getTextSegments().size();
            // A test score is computed only when both the base and the counter set extracted test
            // segments.
            if (baseTestSet != null && counterTestSet != null)
            {
                float testScore = ((float)baseTestSet.getTextSetWordHits(word)) / baseTestSet.getTextSegments().size();
                testScore += 1.0f - ((float)counterTestSet.getTextSetWordHits(word)) / counterTestSet.getTextSegments().size();

                return new ZetaWordScore(word, trainingScore, testScore);
            }
            else
                return new ZetaWordScore(word, trainingScore);
        }
        catch (Exception ex)
        {
            HandleError.report(ex);
            return null;
        }
    }

    /**
     * Initialise this experiment.
     * @throws Exception
     */
    private final void initialise() throws Exception
    {
    }

    /**
     * Read the texts.
     * @throws Exception An exception could occur if one of the files could not be accessed.
     */
    private final void readTexts() throws Exception
    {
        try
        {
            // TreeMap and TreeSet with no comparator need Comparable keys, so TextSet must be
            // Comparable.
            textReaders = new TreeMap<TextSet, TextSetWordFrequencyCollector>();
            allWords = new TreeSet<String>();
            for (TextSet textSet : zetaParameters.getTextSetWordCriteria().keySet())
            {
                TextSetWordCriteria textSetCriteria = zetaParameters.getTextSetWordCriteria().get(textSet);
                // Without an overlapping method, the reader advances by a whole block, so segments
                // do not overlap.
                int advancementSize = textSetCriteria.getBlockSegmentSize();
                if (textSetCriteria.getTextSegmentationMethod() == TextReaderParameters.TextSegmentationMethod.OverlappingBigLast ||
                        textSetCriteria.getTextSegmentationMethod() == TextReaderParameters.TextSegmentationMethod.OverlappingSmallLast)
                    advancementSize = textSetCriteria.getAdvancementSize();

                List<String> textDivSet = new ArrayList<String>();
                // A blank division level gives an empty list. Otherwise the level is lower-cased
                // and split at each whitespace character.
                if (!textSetCriteria.getTextDivisionLevel().trim().equals("")) {
	                Collections.addAll(textDivSet, textSetCriteria.getTextDivisionLevel().toLowerCase().split("\\s"));
                }

                TextReaderParameters textReaderParameters = new TextReaderParameters(
                        textSetCriteria.getTextSegmentationMethod(),
                        textSetCriteria.getBlockSegmentSize(),
                        textDivSet,					
                        false,
                        false,
                        zetaParameters.isReadHomographForms(), //readAllForms
                        false,
                        false,
                        advancementSize, //advancement size
                        zetaParameters.getNumberOfNGrams(), //numberOfNGrams
                        zetaParameters.getNgramTerminals(),
                        zetaParameters.getIgnoreXml(),
                        0,
                        false);
                
                if (!zetaParameters.getWordsToInclude().isEmpty())
                	textReaderParameters.addMarkedWordsFilter(new WhitelistFilterSpecification(TextContentItem.TextContentItemType.Word,TextContentItem.TextContentItemType.HiddenWord,zetaParameters.getWordsToInclude()));
				if (!zetaParameters.getWordsToExclude().isEmpty())
					textReaderParameters.addMarkedWordsFilter(new WhitelistFilterSpecification(TextContentItem.TextContentItemType.InvisibleWord,TextContentItem.TextContentItemType.Word,zetaParameters.getWordsToExclude()));
				if (!zetaParameters.getWordsToIgnore().isEmpty())
					textReaderParameters.addMarkedWordsFilter(new WhitelistFilterSpecification(TextContentItem.TextContentItemType.HiddenWord,TextContentItem.TextContentItemType.Word, zetaParameters.getWordsToIgnore()));
                
                TextSetWordFrequencyCollector textSetReader = new TextSetWordFrequencyCollector(textSet, textReaderParameters);
                textSetReader.read();
                // The RuntimeException thrown here is caught by the outer handler and reported,
                // not passed on to runExperiment. allWords is left null.
                try {
                	allWords.addAll(textSetReader.getAllWords());
                } catch (OutOfMemoryError e) {
                	System.out.println("Data too big.");
                	allWords = null;
                	throw new RuntimeException(e + " Probably too much text for this system to process.");
                }
                // A reader is stored only after it has read and its words were merged. A failure
                // stops the reading of the remaining sets.
                textReaders.put(textSet, textSetReader);
            }
        }
        catch (Exception ex)
        {
            HandleError.report(ex);
        }
    }

    /**
     * Set the base and counter text sets.
     */
    private final void setBaseAndCounterTextSets()
    {
        try
        {
            // Reset so a rerun cannot keep the sets of an earlier run.
            baseTestSet = counterTestSet = counterSet = baseSet = null;
            for (TextSet textSet : zetaParameters.getTextSetWordCriteria().keySet())
            {
                TextSetWordCriteria textSetWordCriteria = zetaParameters.getTextSetWordCriteria().get(textSet);
                // A set marked as both base and counter is treated only as the base.
                if (textSetWordCriteria.isBaseTextSet())
                {
                	// The exception is caught and reported below, so the first base set found
                	// stays in use and the loop ends.
                	if (baseSet != null)
                		throw new IllegalArgumentException("More than one text set has been " +
                                                    "designated as a 'Base Text Set'");
                	baseSet = textReaders.get(textSet);
                    // Without test extraction, baseTestSet stays null and no word gets a test
                    // score.
                    if (textSetWordCriteria.isExtractTestSegments())
	                    baseTestSet = testSegments.get(textSet);
                }
                else if (textSetWordCriteria.isCounterTextSet())
                {
                	if (counterSet != null)
                		throw new IllegalArgumentException("More than one text set has been " +
                                                    "designated as a 'Counter Text Set'");
                	counterSet = textReaders.get(textSet);
                    if (textSetWordCriteria.isExtractTestSegments())
	                    counterTestSet = testSegments.get(textSet);
                }
            }
        }
        catch (Exception ex)
        {
            HandleError.report(ex);
        }
    }
}
