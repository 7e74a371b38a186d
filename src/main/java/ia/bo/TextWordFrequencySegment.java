/*
 * Holds word counts for one named, numbered text segment: a sorted word-to-count map, a running
 * total word count, the first four words recorded and a window of the three most recent. Words
 * arrive through three paths. incrementWordFrequency updates both the total and the map;
 * incrementWordFrequencyWithoutAddingToTotalCount updates only the map; addNullWord updates only
 * the total. Every path appends to the first-word and recent-word lists. Equality, ordering and
 * display names all come from name plus sequence. getMetaData writes speakingCharacter into the
 * shared meta map before returning it.
 */
package ia.bo;

import ia.zeta.bo.TextSegmentThingy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;

public class TextWordFrequencySegment implements Comparable<TextWordFrequencySegment>,
        TextSegmentThingy {

    private static final int MOST_RECENT_WORDS_DEFAULT = 3;

    /**
     * A sequence of -1 is read as "no number": getSubtitle and getLongName then fall back to the
     * bare name.
     */
    private int sequence = -1;

    private final String name;

    private SortedMap<String, String> meta;

    /**
     * The total used as the denominator for proportions elsewhere; it can differ from the sum of
     * map values, since null words raise it and the "without adding" path does not.
     */
    protected int wordCount;

    private final TreeMap<String, Integer> wordFrequencies;

    /**
     * Sliding window holding at most mostRecentWordsSize entries; the oldest entry is dropped
     * first.
     */
    private final LinkedList<String> mostRecentWords;

    /**
     * Keeps the first four recorded entries, nulls included, and never changes after that.
     */
    private final List<String> firstWords;

    private final int mostRecentWordsSize;

    /**
     * Copied into the meta map under "Character Name" each time getMetaData is called with a
     * non-null map.
     */
    public String speakingCharacter = "";

    public TextWordFrequencySegment(String name, int sequence, SortedMap<String, String> meta) {
        wordFrequencies = new TreeMap<String, Integer>();
        mostRecentWords = new LinkedList<String>();
        firstWords = new ArrayList<String>();
        this.name = name;
        this.sequence = sequence;
        this.meta = meta;
        mostRecentWordsSize = MOST_RECENT_WORDS_DEFAULT;
    }

    public void SetMeta(SortedMap<String, String> meta) {
        this.meta = meta;
    }

    /**
     * Orders by name, then by sequence; for example ("A", 2) sorts before ("A", 5) because 2 - 5 =
     * -3, and this matches equals.
     */
    public int compareTo(TextWordFrequencySegment other) {
        if (name.compareTo(other.name) != 0)
            return name.compareTo(other.name);
        else
            return sequence - other.sequence;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof TextWordFrequencySegment) {
            TextWordFrequencySegment twfs = (TextWordFrequencySegment) obj;
            return twfs.name.equals(name) && (twfs.sequence == sequence);
        } else
            return false;

    }

    public int getSequence() {
        return sequence;
    }

    /**
     * A numbered segment shows only its number, e.g. sequence 3 gives "3".
     */
    public String getSubtitle() {
        if (sequence == -1)
            return name;
        else
            return new Integer(sequence).toString();
    }

    /**
     * Returns the map's live key view, so later increments show up in it.
     */
    public Set<String> getTextSegmentWords() {
        return wordFrequencies.keySet();
    }

    /**
     * For example, name "Act" with sequence 2 gives "Act (2)".
     */
    public String getLongName() {
        if (sequence == -1)
            return name;
        else
            return name.concat(" (").concat(new Integer(sequence).toString()).concat(")");
    }

    public String getName() {
        return getLongName();
    }

    public String getShortName() {
        return name;
    }

    public int getWordCount() {
        return wordCount;
    }

    public int getWordFrequency(String word) {
        Integer frequency = wordFrequencies.get(word);
        // An unseen word yields 0 rather than null.
        return frequency != null ? frequency.intValue() : 0;
    }

    /**
     * The four first words in this segment
     */
    public List<String> getFirstWords() {
        return firstWords;
    }

    /**
     * The <code>mostRecentWordsSize</code> words just used.
     */
    public List<String> getLastWords() {
        return mostRecentWords;
    }

    protected void incrementWordCount() {
        wordCount++;
    }

    /**
     * Counts a word position that gets no frequency entry, so it lowers every word's share and
     * puts null into the word lists.
     */
    public void addNullWord() {
        incrementWordCount();
        addToMostRecentAndFirstWordLists(null);
    }

    public void incrementWordFrequency(String word) {
        incrementWordCount();
        incrementWordFrequencyWithoutAddingToTotalCount(word);
    }

    /**
     * A new word starts at 1, otherwise its count rises by one; wordCount stays as it is.
     */
    public void incrementWordFrequencyWithoutAddingToTotalCount(String word) {
        if (wordFrequencies.containsKey(word))
            wordFrequencies.put(word, wordFrequencies.get(word).intValue() + 1);
        else
            wordFrequencies.put(word, 1);
        addToMostRecentAndFirstWordLists(word);
    }

    private void addToMostRecentAndFirstWordLists(String word) {
        // After four entries firstWords stops growing; e.g. for words a, b, c, d, e the recent
        // window ends as c, d, e.
        if (firstWords.size() != 4)
            firstWords.add(word);
        mostRecentWords.add(word);
        if (mostRecentWords.size() > mostRecentWordsSize)
            mostRecentWords.removeFirst();
    }

    @Override
    public String toString() {
        return wordFrequencies.toString();
    }

    public Set<String> getAllWords() {
        return wordFrequencies.keySet();
    }

    public SortedMap<String, String> getMetaData() {
        // Changes the caller's meta map in place; when no map was given the result is null.
        if (speakingCharacter != null && meta != null) {
            meta.put("Character Name", speakingCharacter);
        }
        return meta;
    }
}
