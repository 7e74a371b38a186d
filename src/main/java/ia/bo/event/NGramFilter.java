package ia.bo.event;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;

import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * Joins consecutive "Word" TextContentItems into n-grams separated by the
 * delimiter and forwards them together with the non-word items.
 */
public class NGramFilter implements TextContentItemConsumer {
    protected final TextContentItemConsumer delegate;
    protected final int numberOfNGrams;
    protected final String delimiter;
    protected final List<String> wordBuffer = new LinkedList<String>();
    protected final List<TextContentItem> allTokensBuffer = new LinkedList<TextContentItem>();
    /**
     * distances[i] is the number of HiddenWords between buffered words i and i+1, so it holds one
     * entry fewer than wordBuffer.
     */
    protected final List<Integer> distances = new LinkedList<Integer>();
    protected final Set<String> terminalTokens;
    protected boolean countDistance;
    protected int distance;
    protected String currentSpeaker = null;

    public NGramFilter(final TextContentItemConsumer delegate, final int numberOfNGrams, final String delimiter, final Set<String> terminalTokens, final boolean countDistance) {
        this.delegate = delegate;
        this.numberOfNGrams = numberOfNGrams;
        this.terminalTokens = terminalTokens;
        this.delimiter = delimiter;
        this.countDistance = countDistance;
    }

    @Override
    public void finish() {
        // finish() cannot throw checked exceptions, so they are wrapped.
        try {
            clearBuffer();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        delegate.finish();
    }

    /**
     * Takes a TextContentItem and passes it on. Once enough "Word"s are
     * buffered, they are joined into an n-gram and passed on. A change of
     * speaker, a terminal token or a new segment flushes the buffer, passing
     * buffered "Word"s on as "HiddenWord"s.
     */
    @Override
    public void consume(TextContentItem textContentItem) throws Exception {
        // NewSegment items do not trigger this flush, because they flush themselves after being
        // buffered. A null speaker never flushes.
        if (textContentItem.itemType != TextContentItemType.NewSegment
                && textContentItem.speakingCharacter != null
                && !textContentItem.speakingCharacter.equals(currentSpeaker)) {
            clearBuffer();
        }

        currentSpeaker = textContentItem.speakingCharacter;

        allTokensBuffer.add(textContentItem);

        if (textContentItem.itemType == TextContentItemType.Word) {
            wordBuffer.add(textContentItem.word);

            if (wordBuffer.size() > 1) {
                distances.add(distance);
            }
            distance = 0;

            // Sliding window. Example with n 2: words A, B, C emit "A B" and "B C". Non-word items
            // before the first word go out first, and those after it go out after the n-gram, so
            // output order is kept. With n 1, distances is empty here and remove(0) throws, so n
            // must be at least 2.
            if (wordBuffer.size() == numberOfNGrams) {
                flushAllTokensBufferToNextWord();
                String word = toNGram(wordBuffer, distances);
                delegate.consume(new TextContentItem(TextContentItemType.Word, word, textContentItem.speakingCharacter));
                wordBuffer.remove(0);
                distances.remove(0);
                allTokensBuffer.remove(0);
                flushAllTokensBufferToNextWord();
            }

        }
        // Counts hidden positions since the last Word. Each Word resets it.
        if (textContentItem.itemType == TextContentItemType.HiddenWord) {
            distance++;
        }


        // The terminal token was buffered above, so it is flushed along with the words before it.
        if (terminalTokens.contains(textContentItem.word)) {
            clearBuffer();
        }
        if (textContentItem.itemType == TextContentItemType.NewSegment) {
            clearBuffer();
        }
    }

    private void flushAllTokensBufferToNextWord() throws Exception {
        if (allTokensBuffer.isEmpty()) return;
        // Stops at the first Word. Both callers leave at least one Word in the buffer, or get(0)
        // would run past the end.
        while (allTokensBuffer.get(0).itemType != TextContentItemType.Word) {
            delegate.consume(allTokensBuffer.remove(0));
        }
    }

    /**
     * Every Word still buffered goes out as a HiddenWord. Together with the emitted n-grams, each
     * input Word yields exactly one counted item. Example: A, B, C with n 2 give "A B", "B C" and
     * HiddenWord C.
     */
    private void clearBuffer() throws Exception {
        wordBuffer.clear();
        distances.clear();
        distance = 0;

        while (!allTokensBuffer.isEmpty()) {
            TextContentItem token = allTokensBuffer.remove(0);
            if (token.itemType == TextContentItemType.Word) {
                token = new TextContentItem(TextContentItemType.HiddenWord, token.word, token.speakingCharacter);
            }
            delegate.consume(token);
        }
    }

    /**
     * Method to change the list of words into a string where the elements are
     * seperated by whatever is specified as the delimiter
     *
     * @param words     the list of words to conc
     * @param distances the list of distances between adjacent words
     * @return the string of the joined word, seperated by whatever delimiter
     * is set to in the object
     */
    protected final String toNGram(final List<String> words, List<Integer> distances) {
        StringBuffer sbuff = new StringBuffer();
        for (int i = 0; i < words.size(); i++) {
            // Example: delimiter "_", words [a, b, c], distances [0, 2] with countDistance give
            // "a_0_b_2_c".
            sbuff.append(delimiter);
            sbuff.append(words.get(i));
            if (i < distances.size() && countDistance) {
                sbuff.append(delimiter);
                sbuff.append(distances.get(i));
            }
        }
        sbuff.replace(0, delimiter.length(), "");//remove the leading delimiter
        return sbuff.toString();
    }
}
