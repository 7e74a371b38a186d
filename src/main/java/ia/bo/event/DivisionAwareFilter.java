package ia.bo.event;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;
import ia.bo.TextReaderParameters.TextSegmentationMethod;

import java.util.Arrays;
import java.util.List;

/**
 * Makes each division its own segment: the NewSegment of a split tag is renamed "tag n", n
 * counting that tag's divisions since the start of the text and since the last division of any
 * tag listed before it (a higher level).
 */
public class DivisionAwareFilter implements TextContentItemConsumer {
    private final TextContentItemConsumer delegate;
    private final List<String> tagsToSplitOn;
    private final int[] counters;

    public DivisionAwareFilter(TextContentItemConsumer delegate, List<String> tagsToSplitOn) {
        this.delegate = delegate;
        this.tagsToSplitOn = tagsToSplitOn;
        this.counters = new int[tagsToSplitOn.size()];
    }

    @Override
    public void consume(TextContentItem textContentItem) throws Exception {
        if (textContentItem.itemType == TextContentItemType.NewSegment) {
            if (TextSegmentationMethod.Text.toString().equals(textContentItem.breakSource)) {
                Arrays.fill(counters, 0);
            } else {
                String tag = textContentItem.breakSource != null ? textContentItem.breakSource
                        : textContentItem.word.toLowerCase();
                int level = tagsToSplitOn.indexOf(tag);
                if (level >= 0) {
                    counters[level]++;
                    for (int lower = level + 1; lower < counters.length; lower++)
                        counters[lower] = 0;
                    TextContentItem division = new TextContentItem(TextContentItemType.NewSegment,
                            tag + " " + counters[level], textContentItem.speakingCharacter, tag);
                    division.AddMeta(textContentItem.GetMeta());
                    textContentItem = division;
                }
            }
        }
        delegate.consume(textContentItem);
    }

    @Override
    public void finish() {
        delegate.finish();
    }
}
