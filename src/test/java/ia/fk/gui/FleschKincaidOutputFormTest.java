/*
 * Builds two output forms from one hand-counted Flesch Kincaid run, one given the word, sentence
 * and syllable counts and one given null for them, and checks what their tables and buttons show.
 * The full form's table is checked cell by cell; the scores-only form is copied through its Select
 * All and Copy to Clipboard buttons and the clipboard text compared; the full form is then closed.
 */
package ia.fk.gui;

import static ia.gui.Gui.button;
import static ia.gui.Gui.rows;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import ia.fk.bo.FleschKincaidExperiment;
import ia.fk.bo.FleschKincaidExperimentTest;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Path;
import java.util.List;

import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FleschKincaidOutputFormTest {

    /**
     * The forms the dialog opens with and without "Show Working": one row per segment, sorted.
     */
    @Test
    void showsOneSortedRowPerSegment(@TempDir Path folder) throws Exception {
        FleschKincaidExperiment e = FleschKincaidExperimentTest.runOnHandCountedSet(folder);
        FleschKincaidOutputForm working = new FleschKincaidOutputForm(e.getReadingEase(), e.getGradeLevel(),
                e.getNumberOfWords(), e.getNumberOfSentences(), e.getNumberOfSyllables());
        // With null counts the table has only the segment and score columns, as the clipboard text
        // below shows.
        FleschKincaidOutputForm scoresOnly = new FleschKincaidOutputForm(e.getReadingEase(), e.getGradeLevel(),
                null, null, null);
        try {
            working.setVisible(true);
            TableModel table = working.outputPanel.getTableModel();
            assertEquals(List.of("Segment", "Reading Ease", "Grade Level", "Words", "Sentences", "Syllables"),
                    rows(table).get(0));
            assertEquals(2, table.getRowCount());
            // Index 0 of rows() is the header, so the data rows start at 1.
            List<Object> marked = rows(table).get(1), unmarked = rows(table).get(2);
            assertEquals(List.of("Marked (1)", 10, 2, 13), List.of(marked.get(0), marked.get(3), marked.get(4),
                    marked.get(5)));
            assertEquals(List.of("Unmarked (1)", 5, 1, 10), List.of(unmarked.get(0), unmarked.get(3),
                    unmarked.get(4), unmarked.get(5)));
            // 206.835 - 1.015 * 5 - 84.6 * 1.3 = 206.835 - 5.075 - 109.98 = 91.78.
            assertEquals(91.78, (Double) marked.get(1), 1e-9);
            // 0.39 * 5 + 11.8 * 2 - 15.59 = 1.95 + 23.6 - 15.59 = 9.96.
            assertEquals(9.96, (Double) unmarked.get(2), 1e-9);

            // Select All, then Copy to Clipboard: a header line, then the rows, tab-separated.
            table = scoresOnly.outputPanel.getTableModel();
            button(scoresOnly, "Select All").doClick();
            button(scoresOnly, "Copy to Clipboard").doClick();
            // The score cells are taken from the table itself, so the check does not depend on how
            // the doubles print.
            assertEquals("Segment\tReading Ease\tGrade Level\n"
                    + "Marked (1)\t" + table.getValueAt(0, 1) + "\t" + table.getValueAt(0, 2) + "\n"
                    + "Unmarked (1)\t" + table.getValueAt(1, 1) + "\t" + table.getValueAt(1, 2) + "\n",
                    Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

            button(working, "Close").doClick();
            assertFalse(working.isDisplayable());
        } finally {
            // Both forms are disposed even when an assertion above fails.
            working.dispose();
            scoresOnly.dispose();
        }
    }
}
