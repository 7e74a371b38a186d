/*
 * Shows each text set of the list as a row of its title, its number of texts and its word count.
 * The list is held, not copied, so changes appear once the table is told of them.
 */
package ia.gui;

import ia.bo.TextSet;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Live view of a list of text sets: row i is element i of the list.
 */
public class TextSetTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private static final String[] COLUMN_NAMES = { "Title", "Texts", "Words" };

	private final List<TextSet> textSets;

	public TextSetTableModel(List<TextSet> textSets) {
		this.textSets = textSets;
	}

	@Override
	public int getRowCount() {
		return textSets.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		TextSet textSet = textSets.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return textSet.getTitle();
		case 1:
			return textSet.size();
		default:
			// Any column index past 1 gives the word count.
			return textSet.getNumberOfWords();
		}
	}
}
