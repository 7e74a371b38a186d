/*
 * A pass-through stage that drops items of one type; finish is forwarded in every case, so later
 * stages still flush what they buffer.
 */
package ia.bo.event;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;

/**
 * Drops every item of one type and passes the others on.
 */
public class RemoveTextContentItemTypeFilter implements TextContentItemConsumer {
    private final TextContentItemType typeToRemove;
    private final TextContentItemConsumer delegate;

    public RemoveTextContentItemTypeFilter(TextContentItemType typeToRemove, TextContentItemConsumer delegate) {
        this.typeToRemove = typeToRemove;
        this.delegate = delegate;
    }

    @Override
    public void consume(TextContentItem textContentItem) throws Exception {
        // Enum constants can be compared by identity.
        if (textContentItem.itemType != typeToRemove)
            delegate.consume(textContentItem);
    }

    @Override
    public void finish() {
        delegate.finish();
    }
}
