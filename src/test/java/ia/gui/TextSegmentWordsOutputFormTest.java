package ia.gui;

import static ia.gui.Gui.button;
import static ia.gui.Gui.choose;
import static ia.gui.Gui.clickLater;
import static ia.gui.Gui.find;
import static ia.gui.Gui.first;
import static ia.gui.Gui.rows;
import static ia.gui.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ia.bo.TestRepository;
import ia.bo.TextOutputOptions;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.jfree.chart.ChartFrame;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import textreader.TextFormat;

/**
 * The "Word Frequencies" output of the Texts tab, as TextsPanel.viewTextWordFrequencies makes it after
 * the dialog's OK, with blocks of three words.
 */
public class TextSegmentWordsOutputFormTest {

    @TempDir
    Path folder;

    @AfterEach
    void closeWindowsAndResetInclusions() throws Exception {
        Gui.disposeAll();
        ExtraTextData.inclusions = new ExtraTextData.Inclusions();
    }

    /**
     * Adds the text, presses Word Frequencies with its row selected, chooses the settings in the
     * dialog and presses OK.
     */
    private TextSegmentWordsOutputForm run(String content, String wordsToExclude, String wordsToInclude,
            TextOutputOptions.OutputType type) throws Exception {
        MainForm mainForm = Gui.open(folder);
        Gui.run(() -> TestRepository.addText(mainForm.getMain(), folder, "t.txt", content, TextFormat.Hybrid, "T", "A"));
        TextsPanel panel = mainForm.textsPanel;
        Gui.run(() -> first(panel, JTable.class).setRowSelectionInterval(0, 0));
        clickLater(button(panel, "Word Frequencies"));
        TextReaderParametersDialog dialog = waitFor(TextReaderParametersDialog.class);
        Gui.run(() -> {
            find(dialog, JTextArea.class, a -> a.getText().startsWith("[")).append(" " + wordsToExclude);
            find(dialog, JTextField.class, f -> f.getText().equals("2500")).setText("3");
            find(dialog, JTextArea.class, a -> a.getText().isEmpty()).setText(wordsToInclude);
            find(dialog, JComboBox.class, c -> c.getItemAt(0) instanceof TextOutputOptions.OutputType).setSelectedItem(type);
            button(dialog, "OK").doClick();
        });
        return waitFor(TextSegmentWordsOutputForm.class);
    }

    /**
     * "owl" excluded: segments "the cat sat" and "the the dog"; highest frequencies first, equal
     * totals in reverse word order. Then the CSV and PCA buttons of the Text Output tab.
     */
    @Test
    void countsTheWordsOfEachSegmentWithoutTheExcludedOne() throws Exception {
        TextSegmentWordsOutputForm form = run("The cat sat. The owl, the dog.", "owl", "",
                TextOutputOptions.OutputType.WordsHavingHighestFrequency);
        TableModel table = form.textReaderOutputPanel.getTableModel();
        assertEquals(List.of(List.of("Word", "T (1)", "T (2)"), List.of("the", "1", "2"), List.of("sat", "1", "0"),
                List.of("dog", "0", "1"), List.of("cat", "1", "0"), List.of("WORD TYPES:", 3, 2),
                List.of("SIZE:", 3, 3)), rows(table));

        // CSV without the summary: the dialogue's chooser approves a file.
        Gui.run(() -> button(form, "CSV").doClick());
        CsvExportDialogue dialogue = waitFor(CsvExportDialogue.class);
        File csv = folder.resolve("out.csv").toFile();
        choose(csv);
        assertFalse(dialogue.isDisplayable());
        assertEquals("Word,T (1),T (2)\r\nthe,1,2\r\nsat,1,0\r\ndog,0,1\r\ncat,1,0\r\n", Files.readString(csv.toPath()));

        // Two segments: one component explains all the variance; both points are in series "T".
        Gui.run(() -> button(form, "PCA").doClick());
        ChartFrame chart = waitFor(ChartFrame.class);
        XYDataset points = chart.getChartPanel().getChart().getXYPlot().getDataset();
        assertEquals(1, points.getSeriesCount());
        assertEquals("T", points.getSeriesKey(0));
        assertEquals(2, points.getItemCount(0));
        assertEquals("PCA 1 (" + String.format("%.2f", 100.0) + "%)",
                chart.getChartPanel().getChart().getXYPlot().getDomainAxis().getLabel());
    }

    /**
     * Segments "cat dog cat" and "dog owl cat": the number of segments holding each word, with no
     * summary rows, no display mode and no PCA.
     */
    @Test
    void countsTheSegmentsHoldingEachWordForHits() throws Exception {
        TextSegmentWordsOutputForm form = run("cat dog cat dog owl cat", "", "",
                TextOutputOptions.OutputType.WordsHavingHighestHits);
        TableModel table = form.textReaderOutputPanel.getTableModel();
        assertEquals(List.of(List.of("Word", "Hits"), List.of("dog", 2), List.of("cat", 2), List.of("owl", 1)),
                rows(table));
        assertFalse(button(form, "PCA").isVisible());
        assertFalse(find(form, JComboBox.class, c -> c.getItemAt(0) instanceof
                TextSegmentWordFrequencyOutputTableModel.DisplayMode).isVisible());
    }

    /**
     * Only the included word "cat" shown: once, with its hits.
     */
    @Test
    void hitsShowAnIncludedWordOnce() throws Exception {
        TextSegmentWordsOutputForm form = run("cat dog cat dog owl cat", "", "cat",
                TextOutputOptions.OutputType.WordsHavingHighestHits);
        assertEquals(List.of(List.of("Word", "Hits"), List.of("cat", 2)), rows(form.textReaderOutputPanel.getTableModel()));
    }
}
