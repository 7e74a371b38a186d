package ia.bo.event;

import ia.bo.TextContentItem;
import ia.bo.TextContentItem.TextContentItemType;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * This class is just the simplest consumer of TextContentItems. All it really
 * does is take a passed in TextContentItem, and if it is type
 * "Word" and it's contained in the "words" Set, switches the type to the
 * filterType. Then it forwards the TextContentItem to the next TextContentItemConsumer
 */
public class WhitelistFilter implements TextContentItemConsumer {
    private final TextContentItemConsumer delegate;
    /**
     * This is the caller's set and is rewritten by the constructor when readHomographForms is
     * false.
     */
    private final Set<String> words;
    private final TextContentItemType filterType;
    private final TextContentItemType defaultType;

    /**
     * Just calls finish on the next consumer.
     */
    @Override
    public void finish() {
        delegate.finish();
    }


    /**
     * Will assess the type of the TextContentItem. If it's type
     * "Word" and it's contained in the "words" Set, it switches the type to
     * filterType, otherwise to defaultType, constructs a new version, and
     * forwards it on to the next consumer.
     * <p/>
     * If the TextContentItem is of type HiddenWord and it is contained in the
     * "words" Set, it is switched to filterType as well. Otherwise, it is
     * forwarded on without any alterations.
     */
    @Override
    public void consume(TextContentItem textContentItem) throws Exception {
        TextContentItem tci;
        if (textContentItem.itemType == TextContentItemType.Word) {
            // Lookup uses the lowercased word, so only lowercase set entries can match. The
            // forwarded item keeps the original case.
            if (words.contains(textContentItem.word.toLowerCase())) {
                tci = new TextContentItem(filterType, textContentItem.word, textContentItem.speakingCharacter);
                tci.AddMeta(textContentItem.GetMeta());
            } else {
                tci = new TextContentItem(defaultType, textContentItem.word, textContentItem.speakingCharacter);
                tci.AddMeta(textContentItem.GetMeta());
            }
        } else if (textContentItem.itemType == TextContentItemType.HiddenWord) {
            if (words.contains(textContentItem.word.toLowerCase())) {
                tci = new TextContentItem(filterType, textContentItem.word, textContentItem.speakingCharacter);
                tci.AddMeta(textContentItem.GetMeta());

            } else {
                tci = textContentItem;
            }
        } else {
            // All other types pass through as the same object.
            tci = textContentItem;
        }

        delegate.consume(tci);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Here, rather than just passing in strings of words to filter on, we pass
     * in the actual Set object that we want to use to filter on. We also pass
     * in exactly which type to switch "Word"s to if they are found in the passed
     * in "words" set.
     *
     * @param filterType         the TextContentItemType to switch "Word"s
     *                           to if they found inside the "words" set
     * @param defaultType        the TextContentItemType to switch "Word"s
     *                           to if they are not found inside the "words" set
     * @param delegate           the next TextContentItemConsumer
     * @param words              the set of words we are filtering for
     * @param readHomographForms whether or not to keep the bracketed parts
     *                           of the words
     */
    public WhitelistFilter(final TextContentItemType filterType, TextContentItemType defaultType, TextContentItemConsumer delegate, final Set<String> words, final boolean readHomographForms) {
        if (!readHomographForms) {
            // Copied first because the set cannot be changed while it is iterated. The caller's
            // set is changed in place.
            List<String> wordList = new ArrayList<String>(words);
            words.clear();
            for (String s : wordList) {
                // Removes every "[...]" part, for example "bear[v]" becomes "bear". Entries that
                // differ only in brackets collapse into one. An unclosed "[" is left as is.
                String ss = s.replaceAll("\\[[^\\]]*\\]", "");
                words.add(ss);
            }
        }
        this.filterType = filterType;
        this.defaultType = defaultType;
        this.delegate = delegate;
        this.words = words;
    }
}
