/*
 * Shows and edits the metadata map of one Text, which setText must supply before the dialog is
 * shown. The table model keeps no rows of its own: each call rebuilds its entry list from
 * text.getMetadata(). So once the buttons change the map through text.setMetadata or
 * text.removeMeta, fireTableDataChanged is all the table needs to show the change. Edits in the
 * Value column go straight to the text through setValueAt.
 */
package ia.gui;

import ia.bo.Text;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

/**
 * Modal dialog showing a text's metadata as a field/value table. Values are edited in place,
 * fields are added and deleted with the buttons. Author and Title follow the text's own fields and
 * cannot be changed here.
 */
public class MetadataDialog extends JDialog {
	private static final long serialVersionUID = 1L;

	/**
	 * Null until setText is called; the model then shows no rows.
	 */
	private Text text;
	private final MetadataTableModel metadataTableModel = new MetadataTableModel();
	private final JTable metadataTable = new JTable(metadataTableModel);

	public MetadataDialog(Frame parent) {
		super(parent, true);
		initComponents();
	}

	public void setText(Text text) {
		this.text = text;
		setTitle("Metadata of " + text.getTitle());
		// The model reads the new text's map on its next calls, so this one event reloads every
		// row.
		metadataTableModel.fireTableDataChanged();
	}

	private void initComponents() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(new JScrollPane(metadataTable), BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		JButton addField = new JButton("Add Field");
		addField.addActionListener(e -> addFieldActionPerformed());
		buttonPanel.add(addField);
		JButton deleteField = new JButton("Delete Field");
		deleteField.addActionListener(e -> deleteFieldActionPerformed());
		buttonPanel.add(deleteField);
		JButton close = new JButton("Close");
		close.addActionListener(e -> dispose());
		buttonPanel.add(close);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		setSize(450, 350);
		setLocationRelativeTo(getParent());
	}

	/**
	 * A value still being typed into the table is kept, whether Close or the window's close button
	 * ends the dialog.
	 */
	@Override
	public void dispose() {
		if (metadataTable.isEditing())
			metadataTable.getCellEditor().stopCellEditing();
		super.dispose();
	}

	private void addFieldActionPerformed() {
		String field = JOptionPane.showInputDialog(this, "Field name:", "Add Field", JOptionPane.PLAIN_MESSAGE);
		// Cancel gives null and a blank name is ignored; " Genre " is stored as "Genre" with an
		// empty value.
		if (field != null && !field.trim().isEmpty()) {
			text.setMetadata(field.trim(), "");
			metadataTableModel.fireTableDataChanged();
		}
	}

	private void deleteFieldActionPerformed() {
		int row = metadataTable.getSelectedRow();
		// The editability check also guards deletion: Author and Title rows are never editable, so
		// they cannot be deleted. No row sorter is set, so the selected row is the model row.
		if (row >= 0 && metadataTableModel.isCellEditable(row, 1)) {
			text.removeMeta(metadataTableModel.fieldAt(row));
			metadataTableModel.fireTableDataChanged();
		}
	}

	/**
	 * Row i is the i-th entry of the text's metadata, in field order.
	 */
	class MetadataTableModel extends AbstractTableModel {
		private static final long serialVersionUID = 1L;

		/**
		 * Copied into a list so that a row number can index the map's entries; with no text the
		 * list is empty.
		 */
		private List<Map.Entry<String, String>> entries() {
			return text == null ? new ArrayList<Map.Entry<String, String>>()
					: new ArrayList<Map.Entry<String, String>>(text.getMetadata().entrySet());
		}

		String fieldAt(int row) {
			return entries().get(row).getKey();
		}

		@Override
		public int getRowCount() {
			return entries().size();
		}

		@Override
		public int getColumnCount() {
			return 2;
		}

		@Override
		public String getColumnName(int column) {
			return column == 0 ? "Field" : "Value";
		}

		@Override
		public Object getValueAt(int rowIndex, int columnIndex) {
			Map.Entry<String, String> entry = entries().get(rowIndex);
			return columnIndex == 0 ? entry.getKey() : entry.getValue();
		}

		@Override
		public boolean isCellEditable(int rowIndex, int columnIndex) {
			String field = fieldAt(rowIndex);
			// Only the Value column is editable, and the match is exact, so a field named "author"
			// stays editable.
			return columnIndex == 1 && !field.equals("Author") && !field.equals("Title");
		}

		@Override
		public void setValueAt(Object value, int rowIndex, int columnIndex) {
			text.setMetadata(fieldAt(rowIndex), (String) value);
		}
	}
}
