package ia.bo.event;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;

/**
 * Reads only the first words of each text: once the given number of counted words (Word and
 * HiddenWord items) has passed, the items of the text are dropped until the next text starts.
 */
public class FirstWordsFilter implements TextContentItemConsumer {
    private final TextContentItemConsumer delegate;
    private final int numberOfWords;
    private int wordsRead = 0;

    public FirstWordsFilter(TextContentItemConsumer delegate, int numberOfWords) {
        this.delegate = delegate;
        this.numberOfWords = numberOfWords;
    }

    @Override
    public void consume(TextContentItem textContentItem) throws Exception {
        // The text-start item of NewTextEventWrapper has "NewSegment" as its speaker.
        if (textContentItem.itemType == TextContentItemType.NewSegment
                && TextContentItemType.NewSegment.name().equals(textContentItem.speakingCharacter))
            wordsRead = 0;
        else if (wordsRead >= numberOfWords)
            return;
        else if (textContentItem.itemType == TextContentItemType.Word || textContentItem.itemType == TextContentItemType.HiddenWord)
            wordsRead++;
        delegate.consume(textContentItem);
    }

    @Override
    public void finish() {
        delegate.finish();
    }
}
