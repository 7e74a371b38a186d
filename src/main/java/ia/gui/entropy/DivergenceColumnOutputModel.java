package ia.gui.entropy;

import ia.bo.entropy.DivergenceCalculator;
import ia.bo.entropy.DivergenceSegment;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Table of segment long name and divergence, one row per segment in the calculator's order, with a
 * final "Average" row.
 */
public class DivergenceColumnOutputModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private static final String[] columnNames = { "Segment", "Divergence" };
	private final String[][] array;

	public DivergenceColumnOutputModel(DivergenceCalculator divergenceCalculator) {
		List<DivergenceSegment> segs = divergenceCalculator.getSegments();
		array = new String[segs.size() + 1][2];
		double sum = 0;
		int row = 0;
		for (DivergenceSegment seg : segs) {
			array[row][0] = seg.getLongName();
			array[row][1] = new Double(seg.getDivergence()).toString();
			sum += seg.getDivergence();
			row++;
		}
		array[row][0] = "Average";
		// With no segments the average is 0/0 = NaN.
		array[row][1] = new Double(sum / row).toString();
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
