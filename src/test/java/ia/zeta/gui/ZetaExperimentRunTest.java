/*
 * Runs Zeta experiments on two sets of two ten-word texts, taking the settings from a
 * ZetaParametersDialog that is never shown. The set table's model is changed directly through set
 * and read through column, both matched by column name; the dialog then builds the parameters and
 * a ZetaExperiment is run on them. Setup uses Base and Counter with blocks of five words, so each
 * text gives two segments. The tests check the scores, seeded test extraction, one validation
 * iteration with left-out texts, the output pages in each display mode, and how the panel follows
 * the repository and rejects bounds. Output forms are collected and disposed with the dialog after
 * each test.
 */
package ia.zeta.gui;

import static ia.gui.Gui.find;
import static ia.gui.Gui.first;
import static ia.gui.Gui.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ia.bo.Main;
import ia.bo.TestRepository;
import ia.bo.Text;
import ia.bo.TextSet;
import ia.bo.TextSetWordFrequencyCollector;
import ia.bo.TextWordFrequencySegment;
import ia.zeta.bo.TextSetWordCriteria;
import ia.zeta.bo.TextSetWordCriteria.TextSetWordRelationType;
import ia.zeta.bo.ZetaExperiment;
import ia.zeta.bo.ZetaParameters;
import ia.zeta.bo.ZetaWordScore;
import ia.zeta.gui.WordFrequencySummaryTableModel.DisplayMode;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import textreader.TextFormat;

/**
 * A Zeta experiment as the Experiments tab runs it: settings from the parameters dialog (never shown),
 * the experiment, and its result tables. Blocks of five words give two segments per text:
 *
 * <pre>
 *          Base (4 segments)   Counter (4 segments)   zeta = hits/4 + (1 - hits/4)
 * alpha    hits 4, freq 8      hits 0                 1    + 1    = 2
 * beta     hits 3              hits 1                 0.75 + 0.75 = 1.5
 * the      hits 4, freq 8      hits 4, freq 5         1    + 0    = 1
 * gamma    hits 1              hits 2                 0.25 + 0.5  = 0.75
 * omega    hits 0              hits 4                 0    + 0    = 0
 * </pre>
 */
class ZetaExperimentRunTest {
    @TempDir
    Path folder;
    private Main main;
    private ZetaParametersDialog dialog;
    private TableModel sets;
    /**
     * Every form made by output is kept here so tearDown can dispose it.
     */
    private final List<ZetaExperimentOutputForm> forms = new ArrayList<>();

    @BeforeEach
    void setUp() throws Exception {
        // A new repository in the temporary folder for each test.
        main = TestRepository.open(folder);
        // B1's segments hold alpha 2 and 3 times, B2's 2 and 1 times, which is the alpha row of
        // the Base page.
        TestRepository.addSet(main, "Base",
                text("B1", "alpha beta the gamma alpha alpha beta the alpha alpha"),
                text("B2", "alpha beta the the alpha alpha the the the the"));
        TestRepository.addSet(main, "Counter",
                text("C1", "omega beta the gamma omega omega the gamma omega omega"),
                text("C2", "omega the the omega omega omega the omega omega omega"));
        // No parent and modal, but never shown; only its table model and getZetaParameters are
        // used.
        dialog = new ZetaParametersDialog(null, true, main);
        // The dialog's set table, one row per repository set; rows are ordered by title, as
        // [Another, Base] in the last test shows.
        sets = first(first(dialog.getContentPane(), ZetaParametersPanel.class), JTable.class).getModel();
        // Base is row 0 and Counter row 1.
        use(0, "Base");
        use(1, "Counter");
    }

    @AfterEach
    void tearDown() {
        forms.forEach(ZetaExperimentOutputForm::dispose);
        dialog.dispose();
    }

    @Test
    void singleRunScoresMarkerWordsAndShowsThemInEachDisplayMode() throws Exception {
        // Reads the table's current state into parameters.
        ZetaParameters parameters = dialog.getZetaParameters();
        ZetaExperiment experiment = run(parameters);

        // The test expects no zeta word list from a single run without test segments.
        assertNull(experiment.getZetaWords());
        // Descending by training score, matching the class comment: alpha 2, beta 1.5, the 1,
        // gamma 0.75, omega 0.
        assertEquals("[alpha 2.0, beta 1.5, the 1.0, gamma 0.75, omega 0.0]", scores(experiment));
        // With no extraction, no test score is set.
        assertFalse(experiment.getZetaWordScores().get(0).hasTestScore());

        Map<String, TableModel> pages = output(parameters, experiment).getResultPages();
        // Pages come out in title order: the two sets, then the summary and the parameters.
        assertEquals("[Base, Counter, Zeta Experiment Summary, Zeta Parameters]", pages.keySet().toString());
        WordFrequencySummaryTableModel summary = (WordFrequencySummaryTableModel) pages.get("Zeta Experiment Summary");
        assertEquals("[Word, Zeta Score, Base, Counter]", rows(summary).get(0).toString());
        // Row 3 is "the", and the default mode shows hits: in all 4 segments of each set.
        assertEquals("[the, 1.0, 4, 4]", rows(summary).get(3).toString());
        summary.setDisplayMode(DisplayMode.Frequencies);
        // Frequencies mode shows the totals instead: 8 in Base, 5 in Counter.
        assertEquals("[the, 1.0, 8, 5]", rows(summary).get(3).toString());
        summary.setDisplayMode(DisplayMode.Proportions);
        // Proportions mode shows hits over 4 segments: gamma 1/4 and 2/4.
        assertEquals("[gamma, 0.75, 0.25, 0.5]", rows(summary).get(4).toString());

        TableModel base = pages.get("Base");
        // One column per segment, named by text title and segment number.
        assertEquals("[Word, B1 (1), B1 (2), B2 (1), B2 (2)]", rows(base).get(0).toString());
        assertEquals("[alpha, 2, 3, 2, 1]", rows(base).get(1).toString());
        // Every segment holds five words.
        assertEquals("[SIZE:, 5, 5, 5, 5]", rows(base).get(7).toString());
    }

    @Test
    void seededTestExtractionMovesTheDrawnSegments() throws Exception {
        // Both sets set aside half of their four segments as test segments.
        for (int row = 0; row < 2; row++) {
            set(row, "Extract Test Segments", true);
            set(row, "Test Segment Proportion", 0.5f);
        }
        // Found by label, and the seed field by its default text "0"; seeding with 7 makes the
        // draw repeatable.
        find(dialog.getContentPane(), JCheckBox.class, box -> box.getText().equals("Repeatable Test Extraction")).setSelected(true);
        find(dialog.getContentPane(), JTextField.class, field -> field.getText().equals("0")).setText("7");
        // Parameters are read after the table and the seed change, so they carry both.
        ZetaParameters parameters = dialog.getZetaParameters();
        ZetaExperiment experiment = run(parameters);

        // The sets draw in creation order, Base first, from one generator seeded with 7.
        Random random = new Random(7);
        // Base comes first, so the replayed generator runs through Base's two draws before
        // Counter's.
        for (TextSet textSet : experiment.getTextReaders().keySet()) {
            // Each set's four segments in order: first text (1), (2), second text (1), (2).
            List<String> training = names(textSet.get(0).getTitle(), textSet.get(1).getTitle());
            List<String> test = new ArrayList<>();
            // Each draw takes nextInt over the remaining segments; removed segments go to test in
            // draw order and the rest stay for training.
            for (int draw = 0; draw < 2; draw++)
                test.add(training.remove(random.nextInt(training.size())));
            assertEquals(training, names(experiment.getTextReaders().get(textSet)));
            assertEquals(test, names(experiment.getTestSegments().get(textSet)));
        }
        ZetaWordScore alpha = experiment.getZetaWordScores().get(0);
        assertEquals("alpha", alpha.getWord());
        // Alpha is in every Base segment and none of Counter's, so its score on the test segments
        // is also 2.
        assertEquals(2.0f, alpha.getTestScore());
        // Extraction adds a Test Score column and a test column for each set.
        assertEquals("[Word, Zeta Score, Test Score, Base, Counter, Base (Test), Counter (Test)]",
                rows(output(parameters, experiment).getResultPages().get("Zeta Experiment Summary")).get(0).toString());
    }

    @Test
    void validationIterationLeavesOutATextAndKeepsProportionCriteria() throws Exception {
        for (int row = 0; row < 2; row++)
            set(row, "Word Criterion", TextSetWordCriteria.TextSetWordCriteriaType.WordProportion);
        ZetaParameters parameters = dialog.getZetaParameters();

        // One iteration as the Experiments tab runs it.
        TextSetWordCriteria baseCriteria = parameters.getBaseCriteria();
        // Every subset's set gets "-Iter 1" appended to its title and is keyed in a TreeMap; the
        // keys come out in title order, as the assertion below shows.
        TextSetWordCriteria counterCriteria = parameters.getCounterCriteria();
        Map<TextSet, TextSetWordCriteria> subMap = new TreeMap<>();
        for (TextSetWordCriteria criteria : List.of(baseCriteria, counterCriteria))
            for (TextSetWordCriteria subset : criteria.getRandomSubsets()) {
                subset.getTextSet().setTitle(subset.getTextSet().getTitle() + "-Iter 1");
                subMap.put(subset.getTextSet(), subset);
            }
        // The clone keeps every other setting and takes the subsets in place of the original
        // criteria.
        ZetaParameters iteration = parameters.clone();
        iteration.setTextSetWordCriteria(subMap);

        // Each set is split into a subset left out and a subset kept, and title order places each
        // left-out subset just before its kept one.
        assertEquals("[Base-Excluded-Iter 1, Base-Iter 1, Counter-Excluded-Iter 1, Counter-Iter 1]",
                subMap.keySet().toString());
        List<TextSetWordCriteria> criteria = new ArrayList<>(subMap.values());
        // Indices 0 and 1 are Base's pair, 2 and 3 Counter's.
        for (int excluded = 0; excluded < 4; excluded += 2) {
            TextSet left = criteria.get(excluded).getTextSet(), kept = criteria.get(excluded + 1).getTextSet();
            // A two-text set splits into one text left out and one kept, never the same text.
            assertEquals(1, left.size());
            assertEquals(1, kept.size());
            assertFalse(kept.contains(left.get(0)));
            // A left-out subset takes no word relation and plays neither role.
            assertEquals(TextSetWordRelationType.DoesntMatter, criteria.get(excluded).getWordRelationType());
            assertFalse(criteria.get(excluded).isBaseTextSet() || criteria.get(excluded).isCounterTextSet());
        }
        // The kept subsets keep the roles of their parent sets.
        assertTrue(criteria.get(1).isBaseTextSet());
        assertTrue(criteria.get(3).isCounterTextSet());

        // alpha is in every Base segment and omega in every Counter segment of each text.
        String scores = scores(run(iteration));
        // The words between them can change with which text was left out, so only the ends are
        // checked.
        assertTrue(scores.startsWith("[alpha 2.0, ") && scores.endsWith(", omega 0.0]"), scores);

        // The iteration reads as the dialog says: with n-grams of 2 the scored words are pairs.
        find(dialog.getContentPane(), JTextField.class, field -> field.getText().equals("1")).setText("2");
        // Parameters with n-grams of 2, given the same subsets.
        ZetaParameters pairs = dialog.getZetaParameters().clone();
        pairs.setTextSetWordCriteria(subMap);
        // The top scored word splits into two words.
        assertEquals(2, run(pairs).getZetaWordScores().get(0).getWord().split(" ").length);

        // Validation finds the base and counter sets by their roles, not by the order of their titles.
        set(0, "Role", "Counter");
        set(1, "Role", "Base");
        // After swapping roles the base criteria hold the set titled Counter, and the counter
        // criteria the set titled Base.
        parameters = dialog.getZetaParameters();
        assertEquals("Counter", parameters.getBaseCriteria().getTextSet().getTitle());
        assertEquals("Base", parameters.getCounterCriteria().getTextSet().getTitle());
    }

    @Test
    void panelFollowsTheRepositorySetsAndRejectsInvalidSettings() throws Exception {
        // The table follows the repository: Another appears unused, Counter's row disappears, Base
        // remains in use.
        TestRepository.addSet(main, "Another");
        main.removeTextSetFromRepository(main.getIndexOfSetInRepository("Counter"));
        assertEquals("[Another, Base]", column("Text Set"));
        assertEquals("[false, true]", column("Use"));
        // Only rows marked Use become criteria.
        assertEquals("[Base]", dialog.getZetaParameters().getTextSetWordCriteria().keySet().toString());

        set(1, "Word Relation", TextSetWordRelationType.Between);
        set(1, "Lower Bound", "5");
        set(1, "Upper Bound", "2");
        // A Between relation whose lower bound (5) is above its upper bound (2) is rejected when
        // the parameters are read.
        assertThrows(IllegalArgumentException.class, dialog::getZetaParameters);
    }

    /**
     * Each text is stored as title + ".txt" with the title given and the same author.
     */
    private Text text(String title, String words) throws Exception {
        return TestRepository.addText(main, folder, title + ".txt", words, TextFormat.Hybrid, title, "Author");
    }

    /**
     * Marks a row used with the given role and blocks of five words.
     */
    private void use(int row, String role) {
        set(row, "Use", true);
        set(row, "Role", role);
        set(row, "Block Size", 5);
    }

    /**
     * Sets the value in every column with that name; an unknown name changes nothing.
     */
    private void set(int row, String columnName, Object value) {
        for (int column = 0; column < sets.getColumnCount(); column++)
            if (sets.getColumnName(column).equals(columnName))
                sets.setValueAt(value, row, column);
    }

    /**
     * One column's values from top to bottom, as a list string for comparison.
     */
    private String column(String columnName) {
        List<Object> values = new ArrayList<>();
        for (int column = 0; column < sets.getColumnCount(); column++)
            if (sets.getColumnName(column).equals(columnName))
                for (int row = 0; row < sets.getRowCount(); row++)
                    values.add(sets.getValueAt(row, column));
        return values.toString();
    }

    /**
     * Builds the experiment from the parameters and runs it.
     */
    private static ZetaExperiment run(ZetaParameters parameters) throws Exception {
        ZetaExperiment experiment = new ZetaExperiment(parameters);
        experiment.runExperiment();
        return experiment;
    }

    /**
     * The form is registered so tearDown disposes it.
     */
    private ZetaExperimentOutputForm output(ZetaParameters parameters, ZetaExperiment experiment) {
        ZetaExperimentOutputForm form = new ZetaExperimentOutputForm(parameters,
                experiment.getTextReaders(), experiment.getTestSegments(), experiment.getZetaWords(),
                experiment.getZetaWordScores());
        forms.add(form);
        return form;
    }

    /**
     * "word score" for each word in the experiment's order, using the training score.
     */
    private static String scores(ZetaExperiment experiment) {
        List<String> scores = new ArrayList<>();
        for (ZetaWordScore score : experiment.getZetaWordScores())
            scores.add(score.getWord() + " " + score.getTrainingScore());
        return scores.toString();
    }

    /**
     * Expected segment names: two per text, numbered from 1, as "B1 (1)", "B1 (2)".
     */
    private static List<String> names(String... texts) {
        List<String> names = new ArrayList<>();
        for (String text : texts)
            for (int segment = 1; segment <= 2; segment++)
                names.add(text + " (" + segment + ")");
        return names;
    }

    /**
     * The names of the segments a collector holds, in its order.
     */
    private static List<String> names(TextSetWordFrequencyCollector collector) {
        List<String> names = new ArrayList<>();
        for (TextWordFrequencySegment segment : collector.getTextSegments())
            names.add(segment.getName());
        return names;
    }
}
