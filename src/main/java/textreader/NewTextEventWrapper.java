package textreader;

import ia.bo.Text;
import ia.bo.TextContentItem;
import ia.bo.TextContentItemSource;
import ia.bo.TextReaderParameters;
import ia.bo.TextSet;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.SortedMap;

/**
 * Provides the text break event. Takes a collection of TextContentItemSource
 * and provides the break event before the first item of each source.
 */
public class NewTextEventWrapper implements TextContentItemSource {

    private final List<TextContentItemSource> sources;
    // Note: there may be more texts than sources (if we're processing quoted material for example). The texts list should be used solely to generate titles for the new text event
    private final TextSet texts;
    /**
     * -1 means no source has started yet, and the first read moves to index 0.
     */
    private int currentSource = -1;
    private final TextReaderParameters.TextSegmentationMethod segmentationMethod;
    private TextContentItem nextItem = null;

    @Override
    public TextContentItem readNextTextContentItem() throws Exception {
        // nextItem is a one-item lookahead. Null here means the current source has been exhausted,
        // so the next source begins with a NewSegment event.
        TextContentItem currentItem = nextItem;

        // Returns null once the last source is exhausted.
        if (currentItem == null && currentSource + 1 < sources.size()) { // pick up the first event of the next TextContentItemSource
            ++currentSource;
            // Author corpora label each segment with the author. TextSet uses the set's title for
            // every source. Otherwise the text at the same index as the source supplies the title, or
            // the last text when there are fewer texts than sources.
            if (segmentationMethod == TextReaderParameters.TextSegmentationMethod.AuthorialCorpus) { // start each author
                currentItem = new TextContentItem(TextContentItem.TextContentItemType.NewSegment, 
                        texts.get(Math.min(currentSource, texts.size() - 1)).getAuthor(),
                        TextContentItem.TextContentItemType.NewSegment.name(),
                        TextReaderParameters.TextSegmentationMethod.Text.toString());
            } else if (segmentationMethod == TextReaderParameters.TextSegmentationMethod.TextSet) {
                currentItem = new TextContentItem(TextContentItem.TextContentItemType.NewSegment, 
                        texts.getTitle(), // fake texts, when there are more texts than sources(because not all metadata nodes reference a text), only has one text, so calling texts.get(currentSource) will cause an error
                        TextContentItem.TextContentItemType.NewSegment.name(),
                        TextReaderParameters.TextSegmentationMethod.Text.toString());
            } else { // start each text
                currentItem = new TextContentItem(TextContentItem.TextContentItemType.NewSegment, 
                        texts.get(Math.min(currentSource, texts.size() - 1)).getTitle(),
                        TextContentItem.TextContentItemType.NewSegment.name(),
                        TextReaderParameters.TextSegmentationMethod.Text.toString());
            }
        }

        if (currentItem != null) { // get the next item from the TextContentItemSource we're on
            // A source that yields no items still produces its NewSegment event, and the following
            // call moves on to the next source.
            nextItem = sources.get(currentSource).readNextTextContentItem();
        }

        return currentItem;
    }

    /**
     * The instance assumes that there's a one-to-one relationship between
     * TextContentItemSources and texts.
     *
     * @param sources
     * @param texts
     * @param segmentationMethod
     */
    public NewTextEventWrapper(List<TextContentItemSource> sources, TextSet texts, TextReaderParameters.TextSegmentationMethod segmentationMethod) {
        this.sources = sources;
        this.texts = texts;
        this.segmentationMethod = segmentationMethod;
    }

    public NewTextEventWrapper(TextContentItemSource source, Text text, TextReaderParameters.TextSegmentationMethod segmentationMethod) {
        this.sources = Arrays.asList(source);
        this.texts = new TextSet(text.getTitle());
        this.texts.add(text);
        this.segmentationMethod = segmentationMethod;
    }

    /**
     * The instance assumes that the number of items in the TextContentItemStream 
     * = the number of metadata nodes whose sublist contains the text. The list
     * of sources then covers one text only
     *
     * @param sources
     * @param text
     * @param segmentationMethod
     */
    public NewTextEventWrapper(List<TextContentItemSource> sources, Text text, TextReaderParameters.TextSegmentationMethod segmentationMethod) {
        this.sources = sources;
        // The texts set holds only this one text, whatever the number of sources.
        this.texts = new TextSet(new HashSet(Arrays.asList(text)));
        this.segmentationMethod = segmentationMethod;
    }
    
    @Override
    public SortedMap<String, String> getMetadata(){
    	// Follows currentSource, so the returned metadata changes as reading moves to later
    	// sources; before the first read it is the first text's, and one text read from several
    	// sources keeps its own.
    	return texts.get(Math.max(0, Math.min(currentSource, texts.size() - 1))).getMetadata();
    }

    public List<TextContentItemSource> getSources() {
        return sources;
    }
}
