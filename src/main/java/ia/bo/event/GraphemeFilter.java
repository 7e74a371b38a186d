package ia.bo.event;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;

/**
 * Splits every "Word" TextContentItem into one "Word" per character and
 * passes all other TextContentItems on unchanged.
 */
public class GraphemeFilter implements TextContentItemConsumer {
    protected final TextContentItemConsumer delegate;
    protected String currentSpeaker = null;

    /**
     * Initializes the filter with the next consumer to forward items to.
     */
    public GraphemeFilter(final TextContentItemConsumer delegate) {
        this.delegate = delegate;
    }

    @Override
    public void finish() {
        delegate.finish();
    }

    /**
     * Takes a TextContentItem and passes it on. If the item is of type
     * "Word", each of its characters is passed on as a separate "Word".
     */
    @Override
    public void consume(TextContentItem textContentItem) throws Exception {
        currentSpeaker = textContentItem.speakingCharacter;

        if (textContentItem.itemType == TextContentItemType.Word) {
            // Splits by UTF-16 char, so a character outside the Basic Multilingual Plane becomes
            // two items. An empty word produces nothing. The new items have no breakSource or
            // metadata.
            char[] graphemes = textContentItem.word.toCharArray();
            for (int i = 0; i < graphemes.length; i++) {
                delegate.consume(new TextContentItem(TextContentItemType.Word, Character.toString(graphemes[i]), textContentItem.speakingCharacter));
            }
        }
        else {
            delegate.consume(textContentItem);
        }
    }
}
