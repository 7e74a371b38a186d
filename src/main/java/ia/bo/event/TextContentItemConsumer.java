package ia.bo.event;

import ia.bo.TextContentItem;

/**
 * One stage of the chain that TextContentItems are pushed through.
 */
public interface TextContentItemConsumer {

    void consume(TextContentItem textContentItem) throws Exception;

    /**
     * Called once after the last item, so buffered items can be passed on.
     */
    void finish();
}
