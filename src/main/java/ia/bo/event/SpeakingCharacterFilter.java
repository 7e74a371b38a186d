package ia.bo.event;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;

/**
 * Passes every TextContentItem on, preceded by a "NewSegment" item named
 * after the speaker whenever the speaking character changes.
 */
public class SpeakingCharacterFilter implements TextContentItemConsumer {
    private final TextContentItemConsumer delegate;
    /**
     * Starts as "", so the first item with a non-null speaker always opens a segment.
     */
    private String currentCharacter = "";

    /**
     * The delegate is stored as given; nothing is cloned here.
     */
    public SpeakingCharacterFilter(final TextContentItemConsumer delegate) throws CloneNotSupportedException {
        this.delegate = delegate;
    }

    @Override
    public void finish() {
        delegate.finish();
    }

    @Override
    public void consume(TextContentItem textContentItem) throws Exception {
        // NewSegment and InvisibleWord items and null speakers never open a segment.
        if (textContentItem.itemType != TextContentItemType.NewSegment && textContentItem.itemType != TextContentItemType.InvisibleWord && textContentItem.speakingCharacter != null && !textContentItem.speakingCharacter.equals(currentCharacter)) {
            currentCharacter = textContentItem.speakingCharacter;
            // The speaker becomes the segment name. The class name is the breakSource, so speaker
            // changes form their own level in AggregatingCollector keys.
            TextContentItem tci = new TextContentItem(TextContentItemType.NewSegment, currentCharacter, "", getClass().getName());
            tci.AddMeta(textContentItem.GetMeta());
            delegate.consume(tci);
        }

        delegate.consume(textContentItem);
    }
}
