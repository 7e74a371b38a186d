package ia.bo.entropy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ia.bo.CommonWords;
import ia.bo.Main;
import ia.bo.TestRepository;
import ia.bo.Text;
import ia.bo.TextSet;
import ia.bo.TextWordFrequencyCollector;
import ia.bo.TextWordFrequencyCollectorFactory;
import ia.bo.TextWordFrequencySegment;
import ia.gui.entropy.SegmentationParametersPanel;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import textreader.TextFormat;

/**
 * Divergence and entropy as the Divergence dialog computes them: texts read with the panel's
 * parameters, split into reference (R1, R2) and comparison (C1, C2) segments by title.
 */
public class DivergenceAndEntropyTest {

    private static final double LN2 = Math.log(2);

    // Reference shares: the 1/2, cat 1/4, dog 1/4. C1: the 1/2, cat 1/4, fox 1/4. C2: cat 1.
    private static final double DOG_MISSING = 0.125 * LN2;

    private static final double THE_MISSING = 0.25 * LN2;

    private static final double CAT_IN_C2 = (0.25 * Math.log(0.25 / 0.625) + Math.log(1 / 0.625)) / 2;

    static List<TextWordFrequencySegment> reference = new ArrayList<>();

    static List<TextWordFrequencySegment> comparison = new ArrayList<>();

    @BeforeAll
    static void read(@TempDir Path dir) throws Exception {
        Main main = TestRepository.open(dir);
        List<Text> texts = new ArrayList<>();
        String[][] contents = { { "R1", "The cat." }, { "R2", "the dog" }, { "C1", "the the cat fox" },
                { "C2", "cat, cat" } };
        for (String[] c : contents)
            texts.add(TestRepository.addText(main, dir, c[0] + ".txt", c[1], TextFormat.Hybrid, c[0], "A"));
        TextWordFrequencyCollector collector = TextWordFrequencyCollectorFactory.buildTextWordFrequencyCollector(
                new TextSet(texts), new SegmentationParametersPanel(true, true).getTextReaderParameters());
        collector.read();
        for (TextWordFrequencySegment segment : collector.getTextSegments())
            (segment.getShortName().startsWith("R") ? reference : comparison).add(segment);
    }

    private static double[] divergences(boolean perWord, boolean logNM, LogNMMode mode) {
        DivergenceCalculator calculator = new DivergenceCalculator(reference, comparison, perWord, logNM, mode);
        List<DivergenceSegment> segments = calculator.getSegments();
        double[] result = new double[segments.size()];
        for (int i = 0; i < result.length; i++) {
            DivergenceSegment segment = segments.get(i);
            result[i] = segment.getDivergence();
            if (perWord) {
                double sum = 0;
                for (String word : calculator.getWords())
                    sum += segment.getWordDivergence(word);
                assertEquals(result[i], sum, 1e-6, "per word terms add up to the total");
            }
        }
        return result;
    }

    private static void assertDivergences(double c1, double c2, boolean logNM, LogNMMode mode) {
        for (boolean perWord : new boolean[] { false, true }) {
            double[] d = divergences(perWord, logNM, mode);
            assertEquals(2, d.length);
            assertEquals(c1, d[0], 1e-6, mode + " C1");
            assertEquals(c2, d[1], 1e-6, mode + " C2");
        }
    }

    @Test
    void divergenceIsSummedOverReferenceWordsAndWeightedByLogNM() {
        assertEquals(2, reference.size());
        assertEquals(4, comparison.get(0).getWordCount(), "words, not letters, are counted");
        assertDivergences(DOG_MISSING, THE_MISSING + CAT_IN_C2 + DOG_MISSING, false, null);
        double log2 = Math.log10(2);
        // Over C1 and C2: the and fox weigh log 2, cat log 1, dog nothing.
        assertDivergences(0, log2 * THE_MISSING, true, LogNMMode.COMPARISON);
        // Over R1 and R2: the weighs 0, cat and dog log 2.
        assertDivergences(log2 * DOG_MISSING, log2 * (CAT_IN_C2 + DOG_MISSING), true, LogNMMode.REFERENCE);
        // Over all four: the and cat in three, dog and fox in one.
        double three = Math.log10(4 / 3.0), one = Math.log10(4);
        assertDivergences(one * DOG_MISSING, three * (THE_MISSING + CAT_IN_C2) + one * DOG_MISSING, true,
                LogNMMode.UNION);
    }

    @Test
    void shannonAndWeightedEntropyOfEachSegment() throws Exception {
        Entropy shannon = new ShannonEntropy(comparison);
        // C1: -(1/2 ln 1/2 + 2 * 1/4 ln 1/4) = 1.5 ln 2; C2: 0.
        assertEquals(1.5 * LN2, shannon.getEntropySegments().get(0).getRelativeEntropy(), 1e-6);
        assertEquals(0.75 * LN2, shannon.getAverageEntropy(), 1e-6);
        // the and fox weigh log 2 (in one segment of two), cat 0.
        Entropy weighted = new WeightedEntropy(comparison);
        assertEquals(Math.log10(2) * LN2, weighted.getEntropySegments().get(0).getRelativeEntropy(), 1e-6);
        assertEquals(2, weighted.getNumberOfSegments());
        // "Use Common Words" hides the: C1 keeps cat and fox, each half of the remaining words.
        Set<String> common = new CommonWords().commonWords;
        Entropy hidden = new WeightedEntropy(comparison, FilterType.HiddenWords, common);
        assertEquals(0.5 * LN2 * Math.log10(2), hidden.getEntropySegments().get(0).getRelativeEntropy(), 1e-6);
    }
}
