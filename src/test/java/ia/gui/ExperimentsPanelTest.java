package ia.gui;

import static ia.gui.Gui.all;
import static ia.gui.Gui.button;
import static ia.gui.Gui.call;
import static ia.gui.Gui.clickLater;
import static ia.gui.Gui.find;
import static ia.gui.Gui.first;
import static ia.gui.Gui.rows;
import static ia.gui.Gui.run;
import static ia.gui.Gui.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;

import ia.bo.Main;
import ia.bo.TestRepository;
import ia.fk.gui.FleschKincaidOutputForm;
import ia.fk.gui.FleschKincaidParametersDialog;
import ia.gui.entropy.DivergenceParametersDialog;
import ia.gui.entropy.InputPanel;
import ia.gui.entropy.OutputForm;
import ia.gui.entropy.OutputPanel;
import ia.zeta.gui.ZetaExperimentOutputForm;
import ia.zeta.gui.ZetaParametersDialog;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import textreader.TextFormat;

/**
 * The three experiments, each started from its button and run from its dialog.
 */
class ExperimentsPanelTest {

    @TempDir
    Path folder;
    private Main main;
    private JPanel panel;

    @BeforeEach
    void open() throws Exception {
        MainForm form = Gui.open(folder);
        main = form.getMain();
        panel = (JPanel) form.mainTabbedPane.getComponentAt(2);
    }

    @AfterEach
    void close() throws Exception {
        Gui.disposeAll();
    }

    private void set(String title, String content) throws Exception {
        run(() -> TestRepository.addSet(main, title,
                TestRepository.addText(main, folder, title + ".txt", content, TextFormat.Hybrid, title, "A")));
    }

    /**
     * Reference "the cat", comparison "the dog": the reference's "cat", half of its words, is
     * missing from the comparison, which gives 1/4 ln 2.
     */
    @Test
    void divergenceOfTheComparisonSetFromTheReferenceSet() throws Exception {
        set("Comparison", "the dog");
        set("Reference", "the cat");
        clickLater(button(panel, "Divergence"));
        DivergenceParametersDialog dialog = waitFor(DivergenceParametersDialog.class);
        run(() -> {
            // The lists are sorted by title and start on the first set: the reference is the second.
            all(all(dialog, InputPanel.class).get(0), JList.class).get(1).setSelectedIndex(1);
            button(dialog, "Go").doClick();
        });
        OutputForm output = waitFor(OutputForm.class);
        TableModel divergences = call(() -> ((OutputPanel) ((JTabbedPane) output.getContentPane().getComponent(0))
                .getComponentAt(1)).getTableModel());
        assertEquals("Comparison (1)", divergences.getValueAt(0, 0));
        assertEquals(Math.log(2) / 4, Double.parseDouble((String) divergences.getValueAt(0, 1)), 1e-6);
    }

    /**
     * Opens the Zeta dialog with the first set as the base and the second as the counter, read in
     * blocks of two words.
     */
    private ZetaParametersDialog startZeta() throws Exception {
        clickLater(button(panel, "Burrows' Zeta"));
        ZetaParametersDialog dialog = waitFor(ZetaParametersDialog.class);
        run(() -> {
            TableModel sets = find(dialog, JTable.class, t -> "Use".equals(t.getColumnName(0))).getModel();
            for (int row = 0; row < 2; row++) {
                sets.setValueAt(true, row, 0);
                sets.setValueAt(row == 0 ? "Base" : "Counter", row, 2);
                sets.setValueAt(2, row, 4);
            }
        });
        return dialog;
    }

    /**
     * Blocks of two words: "alpha" is in both Base segments and no Counter segment (zeta 1 + 1), "the"
     * in all four (1 + 0), "omega" only in the Counter (0 + 0). The result pages go to the workbook
     * chosen after the run.
     */
    @Test
    void zetaRunsTheExperimentAndExportsItsPages() throws Exception {
        set("Base", "alpha the alpha the");
        set("Counter", "omega the omega the");
        ZetaParametersDialog dialog = startZeta();
        run(() -> button(dialog, "OK").doClick());
        waitFor(ZetaExperimentOutputForm.class);
        File file = folder.resolve("zeta.xls").toFile();
        Gui.choose(file);
        Gui.settle();
        try (HSSFWorkbook workbook = new HSSFWorkbook(Files.newInputStream(file.toPath()))) {
            List<String> summary = new ArrayList<String>();
            for (int row = 0; row <= 3; row++) {
                HSSFRow cells = workbook.getSheet("Zeta Experiment Summary").getRow(row);
                summary.add(cells.getCell(0).toString() + " " + cells.getCell(1).toString());
            }
            assertEquals(List.of("Word Zeta Score", "alpha 2.0", "the 1.0", "omega 0.0"), summary);
            assertEquals(4, workbook.getNumberOfSheets());
        }
    }

    /**
     * Validation with two runs: each run leaves a text of each set out, opens its own output, and
     * adds its summary to the one workbook written at the end.
     */
    @Test
    void zetaValidationRunsEachIterationAndExportsTheirSummaries() throws Exception {
        set("Base set with a long title", "alpha the alpha the");
        set("Counter", "omega the omega the");
        run(() -> {
            for (int set = 0; set < 2; set++)
                main.addTextToTextSet(set, TestRepository.addText(main, folder, set + ".txt", "the beta",
                        TextFormat.Hybrid, "T" + set, "A"));
        });
        ZetaParametersDialog dialog = startZeta();
        run(() -> {
            find(dialog, JCheckBox.class, c -> "Enable Validation".equals(c.getText())).setSelected(true);
            find(dialog, JTextField.class, f -> "5".equals(f.getText())).setText("2");
            button(dialog, "OK").doClick();
        });
        File file = folder.resolve("validation.xls").toFile();
        Gui.choose(file);
        Gui.settle();
        assertEquals(2, call(() -> Arrays.stream(Window.getWindows())
                .filter(w -> w instanceof ZetaExperimentOutputForm && w.isShowing()).count()));
        try (HSSFWorkbook workbook = new HSSFWorkbook(Files.newInputStream(file.toPath()))) {
            List<String> sheets = new ArrayList<String>();
            for (int i = 0; i < workbook.getNumberOfSheets(); i++)
                sheets.add(workbook.getSheetName(i));
            // Titles cut to 19 characters, then sheet names to 31.
            assertEquals(List.of("Base set with a lon-Excluded-It", "Base set with a lon-Exclude (2)",
                    "Base set with a lon-Iter 1", "Base set with a lon-Iter 2", "Counter-Excluded-Iter 1",
                    "Counter-Excluded-Iter 2", "Counter-Iter 1", "Counter-Iter 2", "Percentages Summary",
                    "Zeta Experiment Summary 1", "Zeta Experiment Summary 2", "Zeta Parameters"), sheets);
        }
    }

    /**
     * "The cat sat. It ran!" with its working shown: five one-syllable words in two sentences, scored
     * 206.835 - 1.015 * words / sentences - 84.6 * syllables / words and 0.39 * words / sentences + 11.8
     * * syllables / words - 15.59.
     */
    @Test
    void fleschKincaidScoresEachSegmentOfTheSet() throws Exception {
        set("Set", "The cat sat. It ran!");
        clickLater(button(panel, "Flesch Kincaid"));
        FleschKincaidParametersDialog dialog = waitFor(FleschKincaidParametersDialog.class);
        run(() -> {
            find(dialog, JCheckBox.class, c -> first(c.getParent(), JLabel.class) != null
                    && "Show Working".equals(first(c.getParent(), JLabel.class).getText())).setSelected(true);
            button(dialog, "Go").doClick();
        });
        FleschKincaidOutputForm output = waitFor(FleschKincaidOutputForm.class);
        List<Object> row = call(() -> rows(first(output, JTable.class).getModel())).get(1);
        assertEquals(List.of("Set (1)", 5, 2, 5), List.of(row.get(0), row.get(3), row.get(4), row.get(5)));
        assertEquals(206.835 - 1.015 * 5 / 2 - 84.6 * 5 / 5, (Double) row.get(1), 1e-9);
        assertEquals(0.39 * 5 / 2 + 11.8 * 5 / 5 - 15.59, (Double) row.get(2), 1e-9);
    }
}
