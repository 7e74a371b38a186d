/*
 * Holds back every item it consumes until finish, then replays them in arrival order to the
 * delegate and finishes it. While buffering, it also records the words of Word and HiddenWord
 * items.
 */
package ia.bo.event;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class CorpusFilterBuffer implements TextContentItemConsumer {
    private final TextContentItemConsumer delegate;
    /**
     * Grows with the whole input, because nothing reaches the delegate before finish.
     */
    private final List<TextContentItem> buffer = new LinkedList<TextContentItem>();
    private final Set<String> seenWords = new HashSet<String>();

    @Override
    public void finish() {
        for (TextContentItem textContentItem : buffer) {
            try {
                delegate.consume(textContentItem);
            } catch (Exception e) {
                // finish cannot throw checked exceptions, so a failing consume is rethrown
                // unchecked; this stops the replay, and delegate.finish is then not called.
                throw new RuntimeException(e);
            }
        }
        delegate.finish();
    }

    @Override
    public void consume(TextContentItem textContentItem) throws Exception {
        buffer.add(textContentItem);
        if (textContentItem.itemType == TextContentItemType.HiddenWord || textContentItem.itemType == TextContentItemType.Word) {
            seenWords.add(textContentItem.word);
        }
    }

    public CorpusFilterBuffer(final TextContentItemConsumer delegate) {
        this.delegate = delegate;
    }
}
