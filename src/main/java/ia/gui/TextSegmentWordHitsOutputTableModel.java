package ia.gui;

import ia.bo.IntegerWordScore;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table model for the "hits" output types: one row per word, in list order, with the number of
 * segments that contain it. It has no summary rows.
 */
public class TextSegmentWordHitsOutputTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private static final String[] columnNames = { "Word", "Hits" };
	private final List<IntegerWordScore> wordHits;

	public TextSegmentWordHitsOutputTableModel(List<IntegerWordScore> wordHits) {
		this.wordHits = wordHits;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	public int getRowCount() {
		return wordHits.size();
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		IntegerWordScore wordHit = wordHits.get(rowIndex);
		return columnIndex == 0 ? wordHit.getWord() : wordHit.getScore();
	}
}
