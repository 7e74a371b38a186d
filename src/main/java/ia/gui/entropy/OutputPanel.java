/*
 * Shows a result TableModel in a scrollable JTable and acts on it through the controls below it.
 * The selection-mode combo box sets the table's row and column selection flags. The copy action
 * reads those same flags to decide which rows and columns to copy. It writes them to the system
 * clipboard as tab-separated text under a header line of column names. Close disposes the frame
 * that was passed in.
 */
package ia.gui.entropy;

import ia.bo.HandleError;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * Shows one result table, with selection mode, select all, copy and close controls. The table
 * takes the space the controls below it leave, so the controls stay visible in a small tab.
 */
public class OutputPanel extends JPanel {
	private final JButton close;
	private final JButton copyToClipboard;
	private final JTable outputTable;
	private final TableModel outputTableModel;
	private final JScrollPane outputTableScrollPane;
	private final JFrame parent;
	private final JButton selectAll;
	private final JComboBox<String> selectionMode;
	private final JLabel selectionModeLabel;
	private static final long serialVersionUID = 1L;

	public OutputPanel(JFrame parent, TableModel model) {
		super(new BorderLayout());
		this.parent = parent;
		outputTableModel = model;

		outputTableScrollPane = new JScrollPane();
		outputTable = new JTable();
		outputTable.setModel(outputTableModel);
		// Column widths stay as they are, so a wide table scrolls sideways instead of squeezing
		// its columns.
		outputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Turning on cell selection allows both row and column selection, which matches "Block",
		// the combo box's first item.
		outputTable.setCellSelectionEnabled(true);
		outputTableScrollPane.setViewportView(outputTable);
		add(outputTableScrollPane, BorderLayout.CENTER);

		JPanel controls = new JPanel(new FlowLayout(FlowLayout.CENTER, 10, 5));
		add(controls, BorderLayout.SOUTH);
		selectionModeLabel = new JLabel();
		selectionMode = new JComboBox<String>();
		selectAll = new JButton();
		copyToClipboard = new JButton();
		close = new JButton();

		selectionModeLabel.setText("Selection Mode:");
		controls.add(selectionModeLabel);
		selectionMode.setModel(new DefaultComboBoxModel<String>(new String[] { "Block", "Column", "Row" }));
		selectionMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				selectionModeItemStateChanged(evt);
			}
		});
		controls.add(selectionMode);
		selectAll.setText("Select All");
		selectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectAllActionPerformed(evt);
			}
		});
		controls.add(selectAll);
		copyToClipboard.setText("Copy to Clipboard");
		copyToClipboard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				copyToClipboardActionPerformed(evt);
			}
		});
		controls.add(copyToClipboard);
		close.setText("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeActionPerformed(evt);
			}
		});
		controls.add(close);
	}

	/**
	 * Disposes the whole owning frame, not just this panel.
	 */
	private void closeActionPerformed(ActionEvent evt) {
		parent.dispose();
	}

	private final void copySelectedTableDataToClipboard() {
		try {
			StringBuilder sb = new StringBuilder();
			int columnIndecies[];
			int rowIndecies[];

			// In Column mode row selection is off, so every row of the selected columns is copied.
			// In Row mode column selection is off, so every column of the selected rows is copied.
			// In Block mode the copy is the cross product of the selected rows and selected
			// columns: rows {1, 3} with columns {0, 2} give four cells.
			if (!outputTable.getRowSelectionAllowed()) {
				columnIndecies = outputTable.getSelectedColumns();
				rowIndecies = new int[outputTable.getRowCount()];
				for (int j = 0; j < rowIndecies.length; j++) {
					rowIndecies[j] = j;
				}
			} else if (!outputTable.getColumnSelectionAllowed()) {
				rowIndecies = outputTable.getSelectedRows();
				columnIndecies = new int[outputTable.getColumnCount()];
				for (int j = 0; j < columnIndecies.length; j++) {
					columnIndecies[j] = j;
				}
			} else {
				rowIndecies = outputTable.getSelectedRows();
				columnIndecies = outputTable.getSelectedColumns();
			}

			// Writes the header of column names, separated by tabs with none after the last; with
			// no columns selected it is just a newline.
			for (int j = 0; j < columnIndecies.length; j++) {
				sb.append(outputTable.getColumnName(columnIndecies[j]));

				if (j < columnIndecies.length - 1) {
					sb.append('\t');
				}
			}
			sb.append('\n');
			for (int rowIndex : rowIndecies) {
				for (int j = 0; j < columnIndecies.length; j++) {
					Object cellVal = outputTable.getValueAt(rowIndex, columnIndecies[j]);
					// A null cell becomes an empty field, so the tabs still line up with the
					// header.
					if (cellVal != null) {
						sb.append(cellVal);
					}
					if (j < columnIndecies.length - 1) {
						sb.append('\t');
					}
				}
				sb.append('\n');
			}

			// The selection also serves as its own clipboard owner.
			StringSelection contents = new StringSelection(sb.toString());
			Clipboard clip = Toolkit.getDefaultToolkit().getSystemClipboard();
			clip.setContents(contents, contents);
		} catch (Exception e) {
			// Any failure goes to the error reporter instead of propagating into the Swing event
			// thread.
			HandleError.report(e);
		}
	}

	private void copyToClipboardActionPerformed(ActionEvent evt) {
		copySelectedTableDataToClipboard();
	}

	private void selectAllActionPerformed(ActionEvent evt) {
		outputTable.selectAll();
	}

	private void selectionModeItemStateChanged(ItemEvent evt) {
		// Changing the item also fires a DESELECTED event for the old item, which is ignored here.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			if (selectionMode.getSelectedItem().equals("Block")) {
				outputTable.setCellSelectionEnabled(true);
			} else if (selectionMode.getSelectedItem().equals("Column")) {
				// Disabling cell selection clears both flags before one is set again, so Column
				// mode leaves row selection off, and that is the state the copy method checks.
				outputTable.setCellSelectionEnabled(false);
				outputTable.setColumnSelectionAllowed(true);
			} else if (selectionMode.getSelectedItem().equals("Row")) {
				outputTable.setCellSelectionEnabled(false);
				outputTable.setRowSelectionAllowed(true);
			}
		}
	}

	public TableModel getTableModel() {
		return outputTableModel;
	}
}
