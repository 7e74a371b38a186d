/*
 * Builds a divergence result for one reference segment against two comparison segments, opens it
 * in an OutputForm along with the Shannon and weighted entropies of both lists, and checks the
 * result through the form. The test counts the tabs, recomputes one divergence by hand and
 * compares it with the per-segment and per-word tables, then checks that a tab's controls lie
 * inside the tab and that Copy to Clipboard and Close work. HandleError is switched out of GUI
 * mode before anything is built, and the form is disposed in finally even when an assertion fails.
 */
package ia.gui.entropy;

import static ia.gui.Gui.button;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ia.bo.HandleError;
import ia.bo.TextOutputOptions;
import ia.bo.TextWordFrequencySegment;
import ia.bo.entropy.DivergenceCalculator;
import ia.bo.entropy.DivergenceSegment;
import ia.bo.entropy.ShannonEntropy;
import ia.bo.entropy.WeightedEntropy;

import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.util.List;
import java.util.TreeMap;

import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import org.junit.jupiter.api.Test;

public class OutputFormTest {

    /**
     * Each word given is counted once, so repeating a word raises its count: "cat", "cat" gives
     * cat a frequency of 2.
     */
    private static TextWordFrequencySegment segment(String name, String... words) {
        TextWordFrequencySegment segment = new TextWordFrequencySegment(name, 1, new TreeMap<>());
        for (String word : words)
            segment.incrementWordFrequency(word);
        return segment;
    }

    @Test
    void divergenceResultOpensInTabsWithVisibleControls() throws Exception {
        HandleError.setIsGui(false);
        List<TextWordFrequencySegment> reference = List.of(segment("R", "the", "cat"));
        List<TextWordFrequencySegment> comparison = List.of(segment("C", "the", "dog"), segment("D", "cat", "cat"));
        DivergenceCalculator calculator = new DivergenceCalculator(reference, comparison, true, false, null);
        OutputForm form = new OutputForm(calculator, new ShannonEntropy(reference), new WeightedEntropy(reference),
                new ShannonEntropy(comparison), new WeightedEntropy(comparison), new TextOutputOptions(false));
        try {
            form.setVisible(true);
            JTabbedPane tabs = (JTabbedPane) form.getContentPane().getComponent(0);
            // Eleven tabs in all; the per-word divergence is tab 2.
            assertEquals(11, tabs.getTabCount());
            assertEquals("Divergence Per Word", tabs.getTitleAt(2));

            // C: the 1/2 against 1/2 adds 0, cat 0 against 1/2 adds 1/4 ln 2. D: the as cat for C,
            // cat 1 against 1/2 adds 1/2 ln(4/3) + 1/4 ln(2/3).
            DivergenceSegment d = calculator.getSegments().get(1);
            // About 0.1733 + 0.1438 - 0.1014 = 0.2158; C's own divergence is ln 2 / 4, about
            // 0.1733.
            double ln2 = Math.log(2), dExpected = ln2 / 4 + Math.log(4 / 3.0) / 2 + Math.log(2 / 3.0) / 4;
            assertEquals(dExpected, d.getDivergence(), 1e-6);
            // Tab 1 has one row per comparison segment, C at row 0 and D at row 1, followed by the
            // Average row.
            TableModel column = ((OutputPanel) tabs.getComponentAt(1)).getTableModel();
            assertEquals("D (1)", column.getValueAt(1, 0));
            assertEquals("Average", column.getValueAt(2, 0));
            // The average is stored as a string: (0.1733 + 0.2158) / 2, about 0.1945.
            assertEquals((ln2 / 4 + dExpected) / 2, Double.parseDouble((String) column.getValueAt(2, 1)), 1e-6);
            // Word rows come first with cat at row 0; row 2 holds the Totals, and column 2 is D's,
            // so its total equals D's divergence as printed by Double.toString.
            TableModel perWord = ((OutputPanel) tabs.getComponentAt(2)).getTableModel();
            assertEquals("cat", perWord.getValueAt(0, 0));
            assertEquals("Total", perWord.getValueAt(2, 0));
            assertEquals(Double.toString(d.getDivergence()), perWord.getValueAt(2, 2));

            tabs.setSelectedIndex(2);
            OutputPanel panel = (OutputPanel) tabs.getSelectedComponent();
            AbstractButton close = button(panel, "Close");
            // The Close button's bounds are converted into the panel's coordinates and must fit
            // inside the panel's own rectangle.
            Rectangle bounds = SwingUtilities.convertRectangle(close.getParent(), close.getBounds(), panel);
            assertTrue(new Rectangle(panel.getSize()).contains(bounds), "controls inside the tab: " + bounds);

            button(panel, "Select All").doClick();
            button(panel, "Copy to Clipboard").doClick();
            String copied = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            // Tab-separated, with a header of Word and the two segment names, then cat's row
            // first.
            assertTrue(copied.startsWith("Word\tC (1)\tD (1)\ncat\t"), copied);
            close.doClick();
            // Close disposes the whole form, not just the tab.
            assertFalse(form.isDisplayable());
        } finally {
            // Runs whether the assertions pass or not, so no frame is left open.
            form.dispose();
        }
    }
}
