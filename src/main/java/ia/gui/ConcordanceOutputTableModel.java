package ia.gui;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

/**
 * One row per occurrence of a search word: the words before it, the word itself, then the words
 * after it. A row near the start or end of the text has fewer words; its other cells are empty.
 */
public class ConcordanceOutputTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private final int columnCount;
	private final ArrayList<ArrayList<String>> occurances;

	public ConcordanceOutputTableModel(int beforeValue, int afterValue, ArrayList<ArrayList<String>> occurances) {
		this.columnCount = beforeValue + afterValue;
		this.occurances = occurances;
	}

	@Override
	public int getRowCount() {
		return occurances.size();
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		ArrayList<String> occurance = occurances.get(rowIndex);
		return columnIndex < occurance.size() ? occurance.get(columnIndex) : "";
	}
}
