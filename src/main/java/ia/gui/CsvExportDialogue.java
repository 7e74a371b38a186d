package ia.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * Non-modal dialogue asking where to save a CSV export. Its embedded save chooser fires
 * JFileChooser.APPROVE_SELECTION or CANCEL_SELECTION to the listener set by the caller, which
 * then reads the file and the "Export summary" choice.
 */
public class CsvExportDialogue extends JDialog {

	private static final long serialVersionUID = 1L;
	private final JFileChooser chooser = new JFileChooser();
	private final JCheckBox exportSummary = new JCheckBox("Export summary");

	public CsvExportDialogue() {
		setTitle("Export to CSV");
		chooser.setDialogType(JFileChooser.SAVE_DIALOG);
		chooser.setFileFilter(new FileNameExtensionFilter("CSV files (*.csv)", "csv"));
		getContentPane().add(chooser, BorderLayout.CENTER);
		getContentPane().add(exportSummary, BorderLayout.SOUTH);
	}

	public void setChooserActionListener(ActionListener l) {
		chooser.addActionListener(l);
	}

	public File getSelectedFile() {
		return chooser.getSelectedFile();
	}

	public boolean getExportSummarySelected() {
		return exportSummary.isSelected();
	}
}
