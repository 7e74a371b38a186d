package ia.gui.entropy;

import ia.bo.TextOutputOptions;
import ia.bo.entropy.Entropy;

import javax.swing.JFrame;

/**
 * Shows one entropy result as a table, with selection mode, select all, copy and close controls.
 */
public class EntropyOutputPanel extends OutputPanel {
	private static final long serialVersionUID = 1L;

	/**
	 * singleColumnOutput picks EntropyOutputSingleColumnModel. Otherwise EntropyOutputTableModel is
	 * used.
	 */
	public EntropyOutputPanel(JFrame parent, Entropy entropy, boolean singleColumnOutput, TextOutputOptions tos) {
		super(parent, singleColumnOutput ? new EntropyOutputSingleColumnModel(entropy, tos)
				: new EntropyOutputTableModel(entropy, tos));
	}
}
