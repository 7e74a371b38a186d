package ia.bo.event;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;

public class WordTypeFilter implements TextContentItemConsumer {
    TextContentItemConsumer delegate;
    boolean readStage;
    TextContentItemType type;

    /**
     * Just calls finish on the next consumer.
     */
    @Override
    public void finish() {
        delegate.finish();
    }

    /**
     * Items spoken by "STAGE" are switched to the configured type unless
     * readStage is set; all other items are forwarded unchanged.
     */
    @Override
    public void consume(TextContentItem textContentItem) throws Exception {
        // The match on "STAGE" is exact and case-sensitive, and applies to every item type. The
        // retyped item keeps metadata but has no breakSource.
        if ("STAGE".equals(textContentItem.speakingCharacter) && !readStage) {
            TextContentItem cons = new TextContentItem(type, textContentItem.word, textContentItem.speakingCharacter);
            cons.AddMeta(textContentItem.GetMeta());
            delegate.consume(cons);
        } else {

            delegate.consume(textContentItem);
        }
    }

    public WordTypeFilter(final TextContentItemConsumer delegate, final boolean readStage, final TextContentItemType type) {
        this.delegate = delegate;
        this.readStage = readStage;
        this.type = type;
    }
}
