/*
 * Opens a fixed-size, centred window whose tabs each wrap a table model in an OutputPanel. There
 * are two divergence views from the DivergenceCalculator, a per-word divergence view only when
 * isPerWord is true, and then a single-column view and a table view for each of the four
 * entropies. Every model is built in the constructor, so all tables exist before the window is
 * shown. Each OutputPanel is passed this frame.
 */
package ia.gui.entropy;

import ia.bo.TextOutputOptions;
import ia.bo.entropy.DivergenceCalculator;
import ia.bo.entropy.Entropy;

import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;

/** Window showing divergence and entropy results in tabs. */
public class OutputForm extends JFrame {

  private static final long serialVersionUID = 1L;

  public OutputForm(final DivergenceCalculator divergenceCalculator, final Entropy referenceEntropy,
      final Entropy weightedReferenceEntropy, final Entropy comparisonEntropy,
      final Entropy weightedComparisonEntropy, final TextOutputOptions outputOptions) {
    super("Divergence Output");
    // With a null layout each child needs explicit bounds, and the tabbed pane keeps its fixed 690
    // by 550 size, which matches the non-resizable window.
    getContentPane().setLayout(null);
    // Closing disposes only this window, so several result windows can be open and closed
    // independently.
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    setResizable(false);
    final Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
    // Centres the 700 by 580 window: on a 1920 by 1080 screen it lands at x = 610, y = 250; a
    // screen smaller than the window gives negative coordinates.
    setBounds((dimension.width - 700) / 2, (dimension.height - 580) / 2, 700, 580);
    final JTabbedPane tabbedPane = new JTabbedPane();
    getContentPane().add(tabbedPane);
    tabbedPane.setBounds(0, 0, 690, 550);

    final OutputPanel divergenceTable = new OutputPanel(this, new DivergenceTableOutputModel(
        divergenceCalculator));
    tabbedPane.add("Divergence Table", divergenceTable);

    final OutputPanel divergenceColumn = new OutputPanel(this, new DivergenceColumnOutputModel(
        divergenceCalculator));
    tabbedPane.add("Divergence Column", divergenceColumn);

    // The window therefore has 10 tabs, or 11 when per-word divergence is on.
    if (divergenceCalculator.isPerWord()) {
      final OutputPanel divergencePerWord = new OutputPanel(this,
          new DivergencePerWordOutputModel(divergenceCalculator));
      tabbedPane.add("Divergence Per Word", divergencePerWord);
    }

    // The same TextOutputOptions go to every entropy model, so showMetadata applies to the
    // reference and comparison tables alike.
    tabbedPane.add("Reference Entropy Column", new OutputPanel(this,
        new EntropyOutputSingleColumnModel(referenceEntropy, outputOptions)));
    tabbedPane.add("Reference Entropy Table", new OutputPanel(this, new EntropyOutputTableModel(
        referenceEntropy, outputOptions)));
    tabbedPane.add("Reference Weighted Entropy Column", new OutputPanel(this,
        new EntropyOutputSingleColumnModel(weightedReferenceEntropy, outputOptions)));
    tabbedPane.add("Reference Weighted Entropy Table", new OutputPanel(this,
        new EntropyOutputTableModel(weightedReferenceEntropy, outputOptions)));
    tabbedPane.add("Comparison Entropy Column", new OutputPanel(this,
        new EntropyOutputSingleColumnModel(comparisonEntropy, outputOptions)));
    tabbedPane.add("Comparison Entropy Table", new OutputPanel(this,
        new EntropyOutputTableModel(comparisonEntropy, outputOptions)));
    tabbedPane.add("Comparison Weighted Entropy Column", new OutputPanel(this,
        new EntropyOutputSingleColumnModel(weightedComparisonEntropy, outputOptions)));
    tabbedPane.add("Comparison Weighted Entropy Table", new OutputPanel(this,
        new EntropyOutputTableModel(weightedComparisonEntropy, outputOptions)));

  }
}
