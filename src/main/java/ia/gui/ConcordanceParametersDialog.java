/*
 * Lays out three labelled rows with OK and Cancel below them; OK hands the trimmed search words
 * and both spinner counts to a new ConcordanceOutputDialog. Errors from building that output are
 * reported through HandleError rather than thrown to the event thread.
 */
package ia.gui;

import ia.bo.HandleError;
import ia.bo.Text;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Asks for the words to look up in a text and how many words to show around each occurrence, then
 * opens the concordance output.
 */
public class ConcordanceParametersDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	private final Text text;
	final JTextField searchWords = new JTextField(20);
	/**
	 * The words before count the search word itself.
	 */
	final JSpinner wordsBefore = new JSpinner(new SpinnerNumberModel(5, 0, 1000, 1));
	/**
	 * Starts at 5 and is held to 0 to 1000 in steps of 1; with an int model the value is an
	 * Integer, which okActionPerformed casts.
	 */
	final JSpinner wordsAfter = new JSpinner(new SpinnerNumberModel(5, 0, 1000, 1));
	final JButton ok = new JButton("OK");

	public ConcordanceParametersDialog(Text text) {
		this.text = text;
		setTitle("Concordance of " + text.getTitle());
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new GridBagLayout());
		addRow(0, "Search words:", searchWords);
		addRow(1, "Words before:", wordsBefore);
		addRow(2, "Words after:", wordsAfter);

		ok.addActionListener(e -> okActionPerformed());
		JButton cancel = new JButton("Cancel");
		cancel.addActionListener(e -> dispose());
		GridBagConstraints gbc_ok = new GridBagConstraints();
		gbc_ok.insets = new Insets(5, 5, 5, 5);
		gbc_ok.gridx = 0;
		gbc_ok.gridy = 3;
		getContentPane().add(ok, gbc_ok);
		GridBagConstraints gbc_cancel = new GridBagConstraints();
		gbc_cancel.insets = new Insets(5, 5, 5, 5);
		gbc_cancel.gridx = 1;
		gbc_cancel.gridy = 3;
		getContentPane().add(cancel, gbc_cancel);
		// Enter in the search field triggers OK.
		getRootPane().setDefaultButton(ok);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * The label goes right-aligned in column 0 and the field fills column 1; only the top inset is
	 * set between rows, so rows sit 5 pixels apart.
	 */
	private void addRow(int row, String label, java.awt.Component field) {
		GridBagConstraints gbc_label = new GridBagConstraints();
		gbc_label.anchor = GridBagConstraints.EAST;
		gbc_label.insets = new Insets(5, 5, 0, 5);
		gbc_label.gridx = 0;
		gbc_label.gridy = row;
		getContentPane().add(new JLabel(label), gbc_label);
		GridBagConstraints gbc_field = new GridBagConstraints();
		gbc_field.fill = GridBagConstraints.HORIZONTAL;
		gbc_field.insets = new Insets(5, 0, 0, 5);
		gbc_field.gridx = 1;
		gbc_field.gridy = row;
		getContentPane().add(field, gbc_field);
	}

	private void okActionPerformed() {
		try {
			// An empty search field passes the empty string on.
			new ConcordanceOutputDialog(text, searchWords.getText().trim(), (Integer) wordsBefore.getValue(),
					(Integer) wordsAfter.getValue());
		} catch (Exception e) {
			HandleError.report(e);
		}
		// Runs after the catch too, so the dialog closes even when the lookup failed.
		dispose();
	}
}
