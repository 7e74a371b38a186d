/*
 * Computes Flesch-Kincaid grade level and reading ease for each segment of a text set. The
 * constructor loads a hyphenation table into a hyphenator. runExperiment then reads each text into
 * word-frequency segments and scores them, so the segment list is filled before any scoring
 * starts. Syllables are counted as hyphenated parts weighted by word frequency, and sentences as
 * the frequency of sentence-terminal tokens. The results go into five maps keyed by segment, which
 * the getters return directly, and failures while reading or scoring are reported through
 * HandleError rather than thrown.
 */
package ia.fk.bo;

import ia.bo.HandleError;
import ia.bo.SyllableCountingParameters;
import ia.bo.Text;
import ia.bo.TextContentItem;
import ia.bo.TextReaderParameters;
import ia.bo.TextSet;
import ia.bo.TextWordFrequencyCollectorFactory;
import ia.bo.TextWordFrequencySegment;
import ia.bo.WordFrequencyCollector;
import ia.bo.event.WhitelistFilterSpecification;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.davidashen.text.Hyphenator;
import net.davidashen.util.ErrorHandler;

import org.antlr.v4.runtime.BaseErrorListener;

public class FleschKincaidExperiment
{
    private final FleschKincaidParameters fleschKincaidParameters;
    private final TextReaderParameters textReaderParameters;
    private final TextSet textSet;
    /**
     * Filled by readTexts in text order and then sorted in place by calculateScore; each scored
     * entry becomes a key in all five result maps.
     */
    private final List<TextWordFrequencySegment> wordFrequencySegments;
    private final Map<TextWordFrequencySegment, Double> gradeLevel;
    private final Map<TextWordFrequencySegment, Double> readingEase;
    
    /**
     * Counts are kept per segment so the output can show how each score was reached. Sentences are
     * stored after the zero-to-one adjustment, and words and syllables after the terminal tokens
     * are taken out.
     */
    private final Map<TextWordFrequencySegment, Integer> numberOfSentences;
    private final Map<TextWordFrequencySegment, Integer> numberOfSyllables;
    private final Map<TextWordFrequencySegment, Integer> numberOfWords;
    /**
     * Configured and loaded once in the constructor, then reused for every word of every segment.
     */
    private final Hyphenator hyphenator;
    
    public FleschKincaidExperiment(
            final TextSet textSet,
            final FleschKincaidParameters fkParameters,
            final TextReaderParameters textReaderParameters) throws Exception
    {
        this.wordFrequencySegments = new ArrayList<TextWordFrequencySegment>();
        this.gradeLevel = new HashMap<TextWordFrequencySegment, Double>();
        this.readingEase = new HashMap<TextWordFrequencySegment, Double>();
        this.numberOfSentences = new HashMap<TextWordFrequencySegment, Integer>();
        this.numberOfSyllables = new HashMap<TextWordFrequencySegment, Integer>();
        this.numberOfWords = new HashMap<TextWordFrequencySegment, Integer>();
        this.fleschKincaidParameters = fkParameters;
        this.textSet = textSet;
        this.textReaderParameters = textReaderParameters;
        this.hyphenator = new Hyphenator();
        
        // Warnings are printed, errors and exceptions become unchecked exceptions so a bad table
        // stops construction, and debug and info output is dropped.
        this.hyphenator.setErrorHandler
        (
            new ErrorHandler()
            {
                
                @Override
                public void warning(final String defaultMessage)
                {
                    System.out.println(defaultMessage);
                }
                
                @Override
                public void exception(final String defaultMessage, final Exception e)
                {
                    throw new RuntimeException(defaultMessage, e);
                }
                
                @Override
                public void error(final String defaultMessage)
                {
                    throw new RuntimeException(defaultMessage);
                }
                
                @Override
                public void debug(final String domain, final String message)
                {
                }
                
                @Override
                public void info(final String message)
                {
                }
                
                public boolean isDebugged(final String domain)
                {
                    return false;
                }
            }
        );
        
        // Maps each of the 256 byte values to itself; it is passed to loadTable together with the
        // table stream.
        final int[] codelist = new int[256];
        
        for (int i = 0; i != 256; i++)
        {
            codelist[i] = i;
        }
        
        final BufferedInputStream bufferedInputStream
            = new BufferedInputStream
                (
                    new FileInputStream(new SyllableCountingParameters(true).getHyphenFileLocation())
                );
        
        // On a load failure the stream is closed and the original error is rethrown; if that close
        // also fails, its RuntimeException replaces the load error.
        try
        {
            this.hyphenator.loadTable(bufferedInputStream, codelist);
        }
        catch (Throwable e)
        {
            try
            {
                bufferedInputStream.close();
            }
            catch (Exception e1)
            {
                throw new RuntimeException("Caught when closing input stream while initializing hyphenator",e1);
            }
            throw e;
        }
        
        // The success path closes the stream separately, because the catch above runs only on
        // failure.
        try
        {
            bufferedInputStream.close();
        }
        catch (Exception e)
        {
            throw new RuntimeException("Caught when closing input stream while initializing hyphenator",e);
        }
    }
    
    /**
     * Order matters because calculateScore works only on the segments that readTexts has
     * collected. A second call reads the texts again and appends to the same list, so segments
     * accumulate.
     */
    public void runExperiment() throws Exception
    {
        // Read the text(s) and collect their word frequencies.
        this.readTexts();
        
        // Calculate the syllable counts and count the sentences
        this.calculateScore();
    }
    
    /**
     * Scores each segment from its word frequencies and stores the results. Any exception stops
     * the loop and is reported, leaving the maps filled only for the segments already done.
     */
    private void calculateScore()
    {
        try 
        {
            // Sort the segments
            Collections.sort(this.wordFrequencySegments);
            
            // Construct a score for each segment
            for (int i = 0; i < this.wordFrequencySegments.size(); ++i)
            {
                final TextWordFrequencySegment wordSegment = wordFrequencySegments.get(i);
                
                int numberOfSyllables = 0;
                
                // Count the syllables (the hyphenator separates them with soft hyphens)
                for (final String word : wordSegment.getTextSegmentWords())
                {
                    // Each distinct word is hyphenated once and its part count is multiplied by
                    // its frequency: a word split as ex, am, ple that occurs twice adds 3 * 2 = 6.
                    final String[] hyphenated = this.hyphenator.hyphenate(word).split(new Character('\u00ad').toString());
                    
                    numberOfSyllables += hyphenated.length * wordSegment.getWordFrequency(word);
                }
                
                int numberOfSentences = 0;
                
                // Count the sentences
                for (final String sentenceTerminal : TextContentItem.SENTENCE_TERMINALS)
                {
                    numberOfSentences += wordSegment.getWordFrequency(sentenceTerminal);
                }
                
                // The segment counts terminal tokens as words, so they are subtracted: 103 tokens
                // with 3 terminals give 100 words.
                final int numberOfWords = wordSegment.getWordCount() - numberOfSentences;
                
                // A terminal token contains no soft hyphen, so it split into one part above; this
                // takes back that one syllable per terminal.
                numberOfSyllables -= numberOfSentences;
                
                // A segment with no terminal is treated as one sentence so the words-per-sentence
                // ratio never divides by zero, and the stored count keeps this value.
                if (numberOfSentences == 0) numberOfSentences = 1;
                
                // Calculate & store
                this.gradeLevel.put(
                        wordSegment,
                        this.calculateGradeLevel( numberOfWords, numberOfSentences, numberOfSyllables ));
                
                this.readingEase.put(
                        wordSegment,
                        this.calculateReadingEase( numberOfWords, numberOfSentences, numberOfSyllables ));
                
                this.numberOfSentences.put(wordSegment, numberOfSentences);
                this.numberOfWords.put(wordSegment, numberOfWords);
                this.numberOfSyllables.put(wordSegment, numberOfSyllables);
            }
        }
        catch (Exception e)
        {
            HandleError.report(e);
        }
    }
    
    /**
     * Grade level score.
     */
    private double calculateGradeLevel(
            final double totalWords,
            final double totalSentences,
            final double totalSyllables)
    {
        // Zero words or zero syllables yields 0 instead of the formula. Example: 100 words, 5
        // sentences and 150 syllables give 0.39 * 20 + 11.8 * 1.5 - 15.59 = 9.91.
        if (totalWords > 0 && totalSyllables > 0)
        {
            return 0.39 * (totalWords / totalSentences) + 11.8 * (totalSyllables / totalWords) - 15.59;
        }
        else
        {
            return 0;
        }
        
    }
    
    /**
     * Reading ease score.
     */
    private double calculateReadingEase(
        final double totalWords,
        final double totalSentences,
        final double totalSyllables)
    {
        // With the same inputs as the grade level example, 100 words, 5 sentences and 150
        // syllables give 206.835 - 1.015 * 20 - 84.6 * 1.5 = 59.635; shorter sentences and fewer
        // syllables per word raise the value.
        return 206.835 - 1.015 * ( totalWords / totalSentences )
                     - 84.6 * ( totalSyllables / totalWords );
    }
    
    private void readTexts() throws Exception
    {
        try
        {
            for (final Text text : this.textSet)
            {
                // Rebuilt for each text. These three marks are kept out of the set handed to the
                // filter below, so they are the only punctuation not named in it.
                final HashSet<String> endOfSentencePunctuation
                    = new HashSet<String>(
                            Arrays.asList(
                                    new String[] {
                                        ".", "!", "?"
                                    }));
                
                final Set<String> punctuationToRemove = new HashSet<String>(TextContentItem.PUNCTUATION);
                
                punctuationToRemove.removeAll(endOfSentencePunctuation);
                
                WhitelistFilterSpecification punctuationSpecification =
                        new WhitelistFilterSpecification(
                                TextContentItem.TextContentItemType.InvisibleWord,
                                TextContentItem.TextContentItemType.Word,
                                punctuationToRemove);
                
                // This changes the caller's parameters object. Equal specifications are kept once,
                // so the filter is added only for the first text of the set.
                this.textReaderParameters.addMarkedWordsFilter(punctuationSpecification);
                
                // ANTLR's BaseErrorListener has empty callback methods, so parse errors reported
                // to it cause no action here.
                final WordFrequencyCollector collector
                    = TextWordFrequencyCollectorFactory.buildTextWordFrequencyCollector(
                            text,
                            this.textReaderParameters,
                            new BaseErrorListener());
                
                collector.read();
                
                // Segments from all texts share one list, so scores are per segment, not per text.
                this.wordFrequencySegments.addAll(collector.getTextSegments());
            }
        }
        catch (Exception e)
        {
            HandleError.report(e);
        }
    }

    /* Getters */
    
    public Map<TextWordFrequencySegment, Double> getGradeLevel()
    {
        // Each getter returns the experiment's own map rather than a copy, and every map stays
        // empty until runExperiment has run.
        return gradeLevel;
    }

    public Map<TextWordFrequencySegment, Double> getReadingEase()
    {
        return readingEase;
    }

    public Map<TextWordFrequencySegment, Integer> getNumberOfSentences()
    {
        return numberOfSentences;
    }

    public Map<TextWordFrequencySegment, Integer> getNumberOfSyllables()
    {
        return numberOfSyllables;
    }

    public Map<TextWordFrequencySegment, Integer> getNumberOfWords()
    {
        return numberOfWords;
    }
}
