package ia.bo.event;

import ia.bo.TextContentItem;
import ia.bo.TextReaderParameters;
import ia.bo.TextWordFrequencySegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Since there are a variety of methods for converting text, shakespeare, or
 * the like into TextContentItems before it is sent to a TextFrequencySink, the
 * actual tokenization and segmentation is left up to the DataReader subclasses.
 * However some additional functionality needs to be included in order to
 * segment by act, whereby each act is eventually compared to other acts,
 * but up until that point there are many segments generated per act by the
 * TextFrequencySink subclass used (TextFrequencySink can't do this by itself since
 * it doesn't know when a new act starts). So this handles that.
 * <p>
 * It works as follows: +If a text contains "NewSegment" instructions, each expressed unique segment line is a key that can be
 * used to address a new TextFrequencySink +Each of these TextFrequencyTextCollectors knows that all of it's TextContentItems are in a
 * particular segment, and thus just pass along words and other non-segment
 * indicating signals +The AggregatingTextFrequencyTextCollector reads
 * in TextContentItems. Based on 1) the hierarchy, and 2) the new segment
 * instructions, they are forwarded to the proper handling TextDataSink.
 */
public class AggregatingCollector implements TextContentItemSink {
    /**
     * slots holds each distinct breakSource in first-seen order. currentNames holds, at the same
     * index, the latest NewSegment word from that source. A source seen for the first time becomes
     * the deepest level of the key.
     */
    private final List<String> slots = new ArrayList<String>();
    private final List<String> currentNames = new ArrayList<String>();
    private String currentKey = "";
    private boolean isFinished = false;
    private final Map<String, TextContentItemSink> sinks = new HashMap<String, TextContentItemSink>();
    private final TextReaderParameters textReaderParameters;

    /**
     * Sets the isFinished boolean to true, and calls the finish() on all
     * Aggregating TextFrequencySinks. Should be called after all the text has been sent over.
     */
    @Override
    public void finish() {
        // Guarded so that a second call does not finish the sinks again.
        if (!isFinished) {
            for (TextContentItemSink sink : sinks.values()) {
                sink.finish();
            }
        }
        isFinished = true;
    }

    /**
     * Concat list of string with a seperator.
     *
     * @param strings   the strings in a list to concat
     * @param separator the character used inbetween each string
     * @return formed string
     */
    public static String concatStringsWSep(List<String> strings, String separator) {
        StringBuilder sb = new StringBuilder();
        // The separator is empty for the first string, so there is no leading separator. An empty
        // list gives "".
        String sep = "";
        for (String s : strings) {
            sb.append(sep).append(s);
            sep = separator;
        }
        return sb.toString();
    }

    /**
     * Consumes a TextContentItem. If the TextContentItem is of type
     * NewSegment it figures out what to call it and adds a new key to the
     * 'slots' list. It then uses this new information to figure out which
     * TextFrequencyTextCollector (contained in the 'sinks' map) this and all
     * subsequent TextContentItems should be forwarded to.
     * <p>
     * If the type is not NewSegment then the TextContentItem is just forwarded
     * onwards to whichever TextFrequencyTextCollector was determined at the most
     * recent new segment.
     */
    @Override
    public void consume(TextContentItem textContentItem) throws Exception {
        if (textContentItem.itemType.equals(TextContentItem.TextContentItemType.NewSegment)) {
            int i = slots.indexOf(textContentItem.breakSource);
            if (i < 0) {
                slots.add(textContentItem.breakSource);
                currentNames.add(textContentItem.word);
                i = slots.indexOf(textContentItem.breakSource);
            }
            currentNames.set(i, textContentItem.word);
            // The key joins the current name at every level. Example: names "Act 1" and "Scene 2"
            // give "Act 1~Scene 2".
            currentKey = concatStringsWSep(currentNames, "~");
            // One sink per distinct key. Returning to a key resumes the same sink. That sink keeps
            // the metadata of the NewSegment item that first produced the key.
            if (sinks.get(currentKey) == null) {
                sinks.put(currentKey, TextContentItemSinkFactory.buildSink(currentKey, textReaderParameters, textContentItem.GetMeta()));
            }
        } else {
            // A NewSegment must arrive first. Until then there is no sink for the current key, and
            // this throws NullPointerException.
            sinks.get(currentKey).consume(textContentItem);
        }
    }

    @Override
    public Set<String> getAllWords() {
        Set<String> words = new HashSet<String>();
        // HashMap iteration order, so the order of words and segments across sinks is unspecified.
        for (TextContentItemSink sink : sinks.values()) {
            words.addAll(sink.getAllWords());
        }
        return words;
    }

    @Override
    public List<TextWordFrequencySegment> getTextSegments() {
        List<TextWordFrequencySegment> segments = new ArrayList<TextWordFrequencySegment>();
        for (TextContentItemSink sink : sinks.values()) {
            for (TextWordFrequencySegment textWordFrequencySegment : sink.getTextSegments()) {
                // Segments with no words are dropped, including empty final segments.
                if (textWordFrequencySegment.getWordCount() > 0) {
                    segments.add(textWordFrequencySegment);
                }
            }
        }

        return segments;
    }

    public AggregatingCollector(final TextReaderParameters textReaderParameters) {
        this.textReaderParameters = textReaderParameters;
    }
}
