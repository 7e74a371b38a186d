package ia.fk.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import ia.bo.Main;
import ia.bo.TestRepository;
import ia.bo.TextContentItem;
import ia.bo.TextReaderParameters;
import ia.bo.TextWordFrequencySegment;
import ia.gui.entropy.SegmentationParametersPanel;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import textreader.TextFormat;

public class FleschKincaidExperimentTest {

    /**
     * Runs the experiment as the dialog's Go button does with its default settings (counting words,
     * not letters), on a set of two texts. "Marked": 10 words, 2 sentences, 13 syllables. "Unmarked" has no sentence mark: 5
     * words, 10 syllables (a 1, beau-ti-ful 3, gar-den 2, com-put-er 3).
     */
    public static FleschKincaidExperiment runOnHandCountedSet(Path folder) throws Exception {
        Main main = TestRepository.open(folder);
        TestRepository.addSet(main, "Set",
                TestRepository.addText(main, folder, "m.txt", "The happy cat sat on the yellow table. It ran!",
                        TextFormat.Hybrid, "Marked", "A"),
                TestRepository.addText(main, folder, "u.txt", "A beautiful garden, a computer",
                        TextFormat.Hybrid, "Unmarked", "A"));
        // The dialog's reading parameters panel, with its defaults and its words to exclude.
        Set<String> wordsToExclude = new HashSet<String>(TextContentItem.PUNCTUATION);
        wordsToExclude.removeAll(TextContentItem.SENTENCE_TERMINALS);
        TextReaderParameters trp = new SegmentationParametersPanel(true, false, wordsToExclude).getTextReaderParameters();
        FleschKincaidExperiment experiment = new FleschKincaidExperiment(main.getTextSets().get(0),
                new FleschKincaidParameters(true, true), trp);
        experiment.runExperiment();
        return experiment;
    }

    @Test
    void scoresEachSegmentFromItsWordsSentencesAndSyllables(@TempDir Path folder) throws Exception {
        FleschKincaidExperiment experiment = runOnHandCountedSet(folder);
        Map<String, TextWordFrequencySegment> segments = new HashMap<String, TextWordFrequencySegment>();
        for (TextWordFrequencySegment segment : experiment.getReadingEase().keySet())
            segments.put(segment.getName(), segment);
        assertEquals(Set.of("Marked (1)", "Unmarked (1)"), segments.keySet());

        // 206.835 - 1.015 * 10/2 - 84.6 * 13/10 and 0.39 * 10/2 + 11.8 * 13/10 - 15.59
        TextWordFrequencySegment marked = segments.get("Marked (1)");
        assertEquals(91.78, experiment.getReadingEase().get(marked), 1e-9);
        assertEquals(1.70, experiment.getGradeLevel().get(marked), 1e-9);

        // Without a sentence mark: one sentence, and no word or syllable taken off for a mark.
        // 206.835 - 1.015 * 5/1 - 84.6 * 10/5 and 0.39 * 5/1 + 11.8 * 10/5 - 15.59
        TextWordFrequencySegment unmarked = segments.get("Unmarked (1)");
        assertEquals(32.56, experiment.getReadingEase().get(unmarked), 1e-9);
        assertEquals(9.96, experiment.getGradeLevel().get(unmarked), 1e-9);
    }
}
