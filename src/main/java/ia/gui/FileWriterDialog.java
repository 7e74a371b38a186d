/*
 * A dialog that reads the chosen text set with Text segmentation, passes the segments through the
 * renderer picked in the combo box, and writes the rendered string as UTF-8 to the typed or
 * browsed path. The list of sets is taken from Main each time the dialog is shown. Write can be
 * pressed again and again; each press reads the set anew and overwrites the file.
 */
package ia.gui;

import ia.bo.HandleError;
import ia.bo.Main;
import ia.bo.TextReaderParameters;
import ia.bo.TextSet;
import ia.bo.TextSetWordFrequencyCollector;
import ia.bo.renderers.CsvRenderer;
import ia.bo.renderers.SequentialTextRenderer;
import ia.bo.renderers.TextWordFrequencySegmentRenderer;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Reads a text set, one segment per text, and writes it to a file through one of the renderers:
 * a CSV of every word's frequency, or the running text of the segments' last words.
 */
public class FileWriterDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	/**
	 * Order matters: index 0 selects CsvRenderer in writeActionPerformed, any other index the
	 * sequential text renderer.
	 */
	private static final String[] RENDERER_NAMES = { "CSV (segment, word, frequency)", "Sequential text" };

	private final Main main;
	final JComboBox<TextSet> textSet = new JComboBox<TextSet>();
	final JComboBox<String> renderer = new JComboBox<String>(RENDERER_NAMES);
	final JTextField targetFile = new JTextField(25);
	final JButton write = new JButton("Write");

	public FileWriterDialog(Frame parent, boolean modal, Main main) {
		super(parent, modal);
		this.main = main;
		setTitle("Write File");
		getContentPane().setLayout(new GridBagLayout());
		addRow(0, "Text Set:", textSet, null);
		addRow(1, "Output:", renderer, null);
		JButton browse = new JButton("Browse...");
		browse.addActionListener(e -> browseActionPerformed());
		addRow(2, "File:", targetFile, browse);
		write.addActionListener(e -> writeActionPerformed());
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		addRow(3, null, write, close);
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * The sets are read again each time the dialog is shown, so new sets can be chosen.
	 */
	@Override
	public void setVisible(boolean visible) {
		// Rebuilding the model on each showing picks up sets added or removed since the dialog was
		// last open.
		if (visible)
			textSet.setModel(new DefaultComboBoxModel<TextSet>(main.getTextSets().toArray(new TextSet[0])));
		super.setVisible(visible);
	}

	/**
	 * One constraints object is reused, so the field and button inherit the anchor and insets set
	 * for the label; with no gridx the label takes the first cell of the row, and a null label
	 * leaves that cell empty.
	 */
	private void addRow(int row, String label, java.awt.Component field, java.awt.Component button) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.insets = new Insets(5, 5, 5, 5);
		gbc.anchor = GridBagConstraints.EAST;
		gbc.gridy = row;
		if (label != null)
			getContentPane().add(new JLabel(label), gbc);
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		getContentPane().add(field, gbc);
		if (button != null) {
			gbc.gridx = 2;
			getContentPane().add(button, gbc);
		}
	}

	private void browseActionPerformed() {
		JFileChooser fileChooser = new JFileChooser();
		fileChooser.setDialogTitle("Select file to write");
		if (fileChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
			targetFile.setText(fileChooser.getSelectedFile().getAbsolutePath());
	}

	private void writeActionPerformed() {
		try {
			// A fresh collector on each press, with Text segmentation so each text of the set
			// becomes its own segment; read must run before getTextSegments is used.
			TextSetWordFrequencyCollector collector = new TextSetWordFrequencyCollector((TextSet) textSet.getSelectedItem(),
					new TextReaderParameters(TextReaderParameters.TextSegmentationMethod.Text));
			collector.read();
			TextWordFrequencySegmentRenderer<String> segmentRenderer = renderer.getSelectedIndex() == 0 ? new CsvRenderer()
					: new SequentialTextRenderer();
			// The path is trimmed; Files.writeString creates the file or truncates an existing
			// one.
			Files.writeString(new File(targetFile.getText().trim()).toPath(), segmentRenderer.render(collector.getTextSegments()),
					StandardCharsets.UTF_8);
		} catch (Exception e) {
			// Failures in reading, rendering or writing are reported and the dialog stays open for
			// another try.
			HandleError.report(e);
		}
	}
}
