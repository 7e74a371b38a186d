package ia.bo.event;

import ia.bo.TextContentItem;

import java.util.LinkedList;
import java.util.List;

/**
 * Copies type, word, speaker and breakSource from another item. Metadata is not passed to the
 * constructor.
 */
public class FranksMethodTextContentItem extends TextContentItem {
    private final List<TextContentItem> forward = new LinkedList<TextContentItem>();
    private final List<TextContentItem> backward = new LinkedList<TextContentItem>();

    /**
     * Stores the word passed in without performing any processing to the word.
     *
     * @param textContentItem origin TextContentItem
     */
    public FranksMethodTextContentItem(final TextContentItem textContentItem) {
        super(textContentItem.itemType, textContentItem.word, textContentItem.speakingCharacter,
                textContentItem.breakSource);
    }

    /**
     * forward and backward collect neighbouring items. The getters return the live lists, not
     * copies.
     */
    void addForward(final TextContentItem item) {
        forward.add(item);
    }

    void addBackward(final TextContentItem item) {
        backward.add(item);
    }

    /**
     * @return the forward
     */
    public List<TextContentItem> getForward() {
        return forward;
    }

    /**
     * @return the backward
     */
    public List<TextContentItem> getBackward() {
        return backward;
    }
}
