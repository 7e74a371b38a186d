/*
 * Each test imports a small text into a repository in a temporary folder and reads it through a
 * collector built by the factory. It then compares a map from segment name to "word count
 * {word=frequency, ...}". Segment names are the title, then any "~"-joined division or speaker
 * labels, then the block number in brackets. Reading options live in static ExtraTextData fields:
 * some tests set them and resetResultingOptions puts them back after every test.
 */
package ia.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ia.bo.TextContentItem.TextContentItemType;
import ia.bo.TextReaderParameters.TextSegmentationMethod;
import ia.bo.event.WhitelistFilterSpecification;
import ia.gui.ExtraTextData;
import ia.j.speech.ProcessSpeeches;
import ia.j.speech.SpeechData;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.antlr.v4.runtime.BaseErrorListener;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import textreader.TextFormat;

/**
 * The reading pipeline: segmentation, divisions, speakers, n-grams, word filters, homographs and text sets.
 */
class TextWordFrequencyCollectorFactoryTest {

    private static final String TEN_WORDS = "one two three four five six seven eight nine ten";

    @TempDir
    Path folder;

    private Main main;

    @BeforeEach
    void openRepository() throws Exception {
        main = TestRepository.open(folder);
    }

    /**
     * ExtraTextData's fields are static, so a flag left on by one test would change how every
     * later test reads its text.
     */
    @AfterEach
    void resetReadingOptions() {
        ExtraTextData.countSpeeches = false;
        ExtraTextData.useOriginalSpellings_reg = false;
        ExtraTextData.inclusions = new ExtraTextData.Inclusions();
    }

    private static TextReaderParameters parameters(TextSegmentationMethod method, int blockSize, int advancementSize,
            List<String> tagsToSplitOn, boolean segmentOnSpeakingCharacter, boolean readHomographForms, int numberOfNGrams) {
        // The helper's arguments go to their places in the constructor; the fixed false, null and
        // 0 arguments are the same for every test.
        TextReaderParameters trp = new TextReaderParameters(method, blockSize, tagsToSplitOn, segmentOnSpeakingCharacter,
                false, readHomographForms, false, false, advancementSize, numberOfNGrams, null, false, 0, false);
        // As the filter tests below show, the first type goes to the listed words and the second
        // to all others. Here punctuation becomes invisible: neither listed nor counted toward the
        // size. That is why, for example, "a, b" yields two words.
        trp.addMarkedWordsFilter(new WhitelistFilterSpecification(TextContentItemType.InvisibleWord,
                TextContentItemType.Word, TextContentItem.PUNCTUATION));
        return trp;
    }

    private static TextReaderParameters parameters(TextSegmentationMethod method, List<String> tagsToSplitOn) {
        // With blocks of 2500 words, each short text or division gives a single block, named
        // "(1)".
        return parameters(method, 2500, 2500, tagsToSplitOn, false, false, 1);
    }

    /**
     * Segment name to its words in order of the segments, each word with its frequency.
     */
    private static Map<String, String> read(Text text, TextReaderParameters trp) throws Exception {
        TextWordFrequencyCollector collector = TextWordFrequencyCollectorFactory.buildTextWordFrequencyCollector(text,
                trp, new BaseErrorListener());
        collector.read();
        return describe(collector.getTextSegments());
    }

    private static Map<String, String> describe(List<TextWordFrequencySegment> segments) {
        Map<String, String> result = new LinkedHashMap<String, String>();
        // The value is the segment's word count followed by the segment's own string form. The
        // expected strings list words alphabetically.
        for (TextWordFrequencySegment segment : segments)
            result.put(segment.getName(), segment.getWordCount() + " " + segment);
        return result;
    }

    private Text text(String content, TextFormat format) throws Exception {
        // The file name "t" plus the number of texts gives each text in one test its own file; the
        // title is always "T", so segment names begin with "T".
        return TestRepository.addText(main, folder, "t" + main.getTexts().size(), content, format, "T", "A");
    }

    @Test
    void blocksKeepALargeOrASmallLastBlock() throws Exception {
        Text text = text(TEN_WORDS, TextFormat.Hybrid);
        // Blocks of four over ten words: one to four, then five to ten. The two-word tail joins
        // the last block, giving six words in T (2), with no overlap despite the advancement of 2.
        Map<String, String> bigLast = read(text, parameters(TextSegmentationMethod.BlockBigLast, 4, 2, List.of(), false, false, 1));
        assertEquals(List.of("T (1)", "T (2)"), new ArrayList<String>(bigLast.keySet()));
        assertEquals("6 {eight=1, five=1, nine=1, seven=1, six=1, ten=1}", bigLast.get("T (2)"));

        // With a small last block, the same text gives blocks of 4, 4 and 2 words.
        Map<String, String> smallLast = read(text, parameters(TextSegmentationMethod.BlockSmallLast, 4, 2, List.of(), false, false, 1));
        assertEquals("4 {eight=1, five=1, seven=1, six=1}", smallLast.get("T (2)"));
        assertEquals("2 {nine=1, ten=1}", smallLast.get("T (3)"));
    }

    @Test
    void overlappingBlocksAdvanceByTheAdvancementSize() throws Exception {
        Text text = text(TEN_WORDS + " eleven", TextFormat.Hybrid);
        // Blocks of four starting every two words over eleven words: 1-4, 3-6, 5-8, 7-10 and 9-11.
        // That makes five blocks, the last one only three words long.
        Map<String, String> smallLast = read(text, parameters(TextSegmentationMethod.OverlappingSmallLast, 4, 2, List.of(), false, false, 1));
        assertEquals(5, smallLast.size());
        assertEquals("4 {five=1, four=1, six=1, three=1}", smallLast.get("T (2)"));
        assertEquals("3 {eleven=1, nine=1, ten=1}", smallLast.get("T (5)"));

        // blocks 1-4, 4-7, 7-10; the short tail "eleven" joins the last block
        Map<String, String> bigLast = read(text, parameters(TextSegmentationMethod.OverlappingBigLast, 4, 3, List.of(), false, false, 1));
        assertEquals(3, bigLast.size());
        // Block 7-10 plus the leftover "eleven" makes five words.
        assertEquals("5 {eight=1, eleven=1, nine=1, seven=1, ten=1}", bigLast.get("T (3)"));
    }

    /**
     * Each division is its own segment; a higher division restarts the numbering of the lower ones.
     */
    @Test
    void divisionTagsMakeNumberedSegments() throws Exception {
        Text text = text("<play><act><scene>a b</scene><scene>c</scene></act><act><scene>d</scene></act></play>", TextFormat.XML);
        // "act" and "scene" are both division tags, with act the higher one, so scene numbering
        // restarts at 1 in act 2.
        Map<String, String> segments = read(text, parameters(TextSegmentationMethod.Text, Arrays.asList("act", "scene")));
        assertEquals(List.of("T~act 1~scene 1 (1)", "T~act 1~scene 2 (1)", "T~act 2~scene 1 (1)"), new ArrayList<String>(segments.keySet()));
        assertEquals("2 {a=1, b=1}", segments.get("T~act 1~scene 1 (1)"));

        // Words outside every div ("before", "after") belong to no segment, and the two divs are
        // numbered in order.
        Text plain = text("before <div>one two</div> <div>three</div> after", TextFormat.Hybrid);
        Map<String, String> divisions = read(plain, parameters(TextSegmentationMethod.Text, List.of("div")));
        assertEquals(List.of("T~div 1 (1)", "T~div 2 (1)"), new ArrayList<String>(divisions.keySet()), "only words inside a division count");
        assertEquals("1 {three=1}", divisions.get("T~div 2 (1)"));
    }

    @Test
    void speakersMakeSegmentsAndStageDirectionsAreLeftOut() throws Exception {
        // In this Lilac text, "X = Name" lines map codes to speaker names, and "[X]" lines are
        // speeches. The "[']" line is a stage direction and is left out.
        Text text = text("H = Hamlet\nO = Ophelia\n[H] To be or not.\n[O] Good my lord.\n['] Exit.\n[H] Words, words.\n",
                TextFormat.Lilac);
        Map<String, String> segments = read(text, parameters(TextSegmentationMethod.Text, 2500, 2500, List.of(), true, false, 1));
        assertEquals(List.of("T~Hamlet (1)", "T~Ophelia (1)"), new ArrayList<String>(segments.keySet()));
        // Hamlet's two speeches fall in one segment: "To be or not" plus "Words, words" makes six
        // words, with the punctuation invisible.
        assertEquals("6 {be=1, not=1, or=1, to=1, words=2}", segments.get("T~Hamlet (1)"));
        assertEquals("3 {good=1, lord=1, my=1}", segments.get("T~Ophelia (1)"));
    }

    /**
     * A stage direction within a speech is no part of the speaker's speech.
     */
    @Test
    void speechCountsLeaveOutStageDirections() throws Exception {
        ExtraTextData.countSpeeches = true;
        Text text = text("<TEI.2><text><front><role id=\"H\"><name>Hamlet</name></role></front><body><sp who=\"H\">"
                + "<speaker>Ham.</speaker><l>To be</l><stage>Aside</stage><l>or not</l></sp></body></text></TEI.2>", TextFormat.TEI);
        TextWordFrequencyCollector collector = TextWordFrequencyCollectorFactory.buildTextWordFrequencyCollector(text,
                parameters(TextSegmentationMethod.Text, 2500, 2500, List.of(), true, false, 1), new BaseErrorListener());
        collector.read();
        List<SpeechData> speeches = ProcessSpeeches.process(collector.getSources());
        assertEquals(1, speeches.size());
        // Only "To be" and "or not" count. The speaker label "Ham." and the stage direction
        // "Aside" are not part of the speech's words.
        assertEquals(4, speeches.get(0).totalWords);
    }

    /**
     * Original spellings on: a reg with an orig attribute stands for its words; one without any attribute is read as it is.
     */
    @Test
    void originalSpellingsReplaceRegularisedWords() throws Exception {
        ExtraTextData.useOriginalSpellings_reg = true;
        Text text = text("<TEI.2><text><body><p><reg orig=\"Good-morow\">Good morrow</reg> <choice><orig>sir</orig><reg>sir</reg></choice></p></body></text></TEI.2>",
                TextFormat.TEI);
        // "Good morrow" is replaced by its orig attribute; with the hyphen not counted, it becomes
        // the single word "goodmorow". The choice gives "sir" twice, once from orig and once from
        // the attribute-less reg, for a total of three words.
        assertEquals("3 {goodmorow=1, sir=2}", read(text, parameters(TextSegmentationMethod.Text, List.of())).get("T (1)"));
    }

    /**
     * The words of an excluded XML tag are left out, and after it closes original spellings apply again.
     */
    @Test
    void excludedXmlTagsLeaveOutTheirWords() throws Exception {
        ExtraTextData.inclusions.XML_Tags_Excluded.add("note");
        ExtraTextData.useOriginalSpellings_reg = true;
        Text text = text("<p>one <note>two</note> <reg orig=\"thre\">three</reg></p>", TextFormat.XML);
        // "two" sits inside the excluded note and is dropped. Once the note closes, the reg's orig
        // spelling "thre" replaces "three".
        assertEquals("2 {one=1, thre=1}", read(text, parameters(TextSegmentationMethod.Text, List.of())).get("T (1)"));
    }

    @Test
    void nGramsJoinNeighbouringWords() throws Exception {
        Text text = text("a b c", TextFormat.Hybrid);
        // With bigrams over "a b c" there are two pairs. The count of 3 still includes "c", since
        // it counts toward the size.
        Map<String, String> segments = read(text, parameters(TextSegmentationMethod.Text, 2500, 2500, List.of(), false, false, 2));
        // the last word is left over as a hidden word: it counts toward the size only
        assertEquals("3 {a b=1, b c=1}", segments.get("T (1)"));
    }

    @Test
    void listedWordsAreExcludedOrAloneIncluded() throws Exception {
        Text text = text("the cat and the hat", TextFormat.Hybrid);
        TextReaderParameters exclude = parameters(TextSegmentationMethod.Text, List.of());
        exclude.addMarkedWordsFilter(new WhitelistFilterSpecification(TextContentItemType.InvisibleWord,
                TextContentItemType.Word, Set.of("the", "and")));
        // Listed words made invisible are neither shown nor counted, so only cat and hat remain,
        // with a count of 2.
        assertEquals("2 {cat=1, hat=1}", read(text, exclude).get("T (1)"));

        TextReaderParameters include = parameters(TextSegmentationMethod.Text, List.of());
        include.addMarkedWordsFilter(new WhitelistFilterSpecification(TextContentItemType.Word,
                TextContentItemType.HiddenWord, Set.of("the")));
        // Only "the" is listed as a word. The other three are hidden words, so the count is all
        // five words while the map shows just the=2.
        assertEquals("5 {the=2}", read(text, include).get("T (1)"), "the other words still count toward the size");
    }

    @Test
    void homographFormsAreKeptOnlyWhenAskedFor() throws Exception {
        Text text = TestRepository.addSample(main, "sample-tei.xml", TextFormat.TEI, "T");
        // The same sample read twice: without homograph forms the word is "love", with them it
        // keeps its form in brackets as "love[n]".
        assertEquals("4 {be=1, love=1, or=1, to=1}",
                read(text, parameters(TextSegmentationMethod.Text, 2500, 2500, List.of(), false, false, 1)).get("T (1)"));
        assertEquals("4 {be=1, love[n]=1, or=1, to=1}",
                read(text, parameters(TextSegmentationMethod.Text, 2500, 2500, List.of(), false, true, 1)).get("T (1)"));
    }

    @Test
    void aTextSetIsReadIntoSegments() throws Exception {
        Text first = TestRepository.addText(main, folder, "1.txt", "a b a", TextFormat.Hybrid, "First", "A");
        Text second = TestRepository.addText(main, folder, "2.txt", "b c", TextFormat.Hybrid, "Second", "A");
        TextSet set = TestRepository.addSet(main, "Set", first, second);
        // The set's word count is the sum of its texts: 3 words plus 2 words.
        assertEquals(5, set.getNumberOfWords());

        // With per-text segmentation, each text of the set becomes its own segment, named by the
        // text's title.
        TextSetWordFrequencyCollector byText = new TextSetWordFrequencyCollector(set, parameters(TextSegmentationMethod.Text, List.of()));
        byText.read();
        assertEquals(List.of("First (1)", "Second (1)"), new ArrayList<String>(describe(byText.getTextSegments()).keySet()));
        // "a" occurs twice in First and "c" once in Second, so the set frequencies add up to 3.
        assertEquals(3, byText.getTextSetWordFrequency("a") + byText.getTextSetWordFrequency("c"));
        assertEquals(2, byText.getTextSetWordHits("b"));
        assertEquals(new HashSet<String>(List.of("a", "b", "c")), byText.getAllWords());

        // Whole-set segmentation merges both texts into one segment named after the set, so "b"
        // reaches 2 across the texts.
        TextSetWordFrequencyCollector whole = new TextSetWordFrequencyCollector(set, parameters(TextSegmentationMethod.TextSet, List.of()));
        whole.read();
        assertEquals(Map.of("Set (1)", "5 {a=2, b=2, c=1}"), describe(whole.getTextSegments()));
        assertFalse(whole.getTextSegments().isEmpty());
    }

    @Test
    void aSetReadsOnlyTheFirstWordsOfEachText() throws Exception {
        Text first = TestRepository.addText(main, folder, "1.txt", "a, b c d", TextFormat.Hybrid, "First", "A");
        Text second = TestRepository.addText(main, folder, "2.txt", "e f g", TextFormat.Hybrid, "Second", "A");
        TextSet set = TestRepository.addSet(main, "Set", first, second);
        // Only the first two words of each text are read. The comma is invisible punctuation, so
        // First gives "a" and "b" rather than "a" and ",".
        set.setFirstWordsOfEachText(2);
        TextSetWordFrequencyCollector collector = new TextSetWordFrequencyCollector(set, parameters(TextSegmentationMethod.Text, List.of()));
        collector.read();
        assertEquals(Map.of("First (1)", "2 {a=1, b=1}", "Second (1)", "2 {e=1, f=1}"), describe(collector.getTextSegments()));
    }
}
