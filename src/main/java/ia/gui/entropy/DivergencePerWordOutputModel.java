package ia.gui.entropy;

import ia.bo.entropy.DivergenceCalculator;
import ia.bo.entropy.DivergenceSegment;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Each word's share of each segment's divergence: one row per reference word, one column per
 * segment after "Word", and a final "Total" row holding each segment's divergence.
 */
public class DivergencePerWordOutputModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private final String[][] array;
	private final String[] columnNames;

	public DivergencePerWordOutputModel(DivergenceCalculator divergenceCalculator) {
		List<DivergenceSegment> segs = divergenceCalculator.getSegments();
		columnNames = new String[segs.size() + 1];
		columnNames[0] = "Word";
		array = new String[divergenceCalculator.getWords().size() + 1][columnNames.length];
		int row = 0;
		for (String word : divergenceCalculator.getWords()) {
			array[row++][0] = word;
		}
		array[row][0] = "Total";
		int col = 1;
		for (DivergenceSegment seg : segs) {
			columnNames[col] = seg.getLongName();
			row = 0;
			for (String word : divergenceCalculator.getWords()) {
				Float divergence = seg.getWordDivergence(word);
				// A segment without a term for the word leaves the cell empty.
				array[row++][col] = divergence == null ? "" : new Double(divergence).toString();
			}
			array[row][col] = new Double(seg.getDivergence()).toString();
			col++;
		}
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public int getRowCount() {
		return array.length;
	}

	public String getValueAt(int row, int col) {
		return array[row][col];
	}
}
