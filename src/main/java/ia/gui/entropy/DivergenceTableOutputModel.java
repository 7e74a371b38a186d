/*
 * Lays out divergence results as a string grid: a "Segment" column, then one column per distinct
 * segment name in sorted order, one row per sequence number and a final "Average" row. The
 * constructor first finds the highest sequence number and counts the segments for each name, then
 * sums the divergences per name to get each name's mean, and finally writes each segment's value
 * at its row and column. The getters only read the fixed arrays.
 */
package ia.gui.entropy;

import ia.bo.HandleError;
import ia.bo.entropy.DivergenceCalculator;
import ia.bo.entropy.DivergenceSegment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

public class DivergenceTableOutputModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private final String[][] array;
	private final int columnCount;
	private final String[] columnNames;
	private final int rowCount;

	public DivergenceTableOutputModel(DivergenceCalculator divergenceCalculator) {
		List<DivergenceSegment> segs = divergenceCalculator.getSegments();

		TreeSet<String> titleValue = new TreeSet<String>();
		// Starting at 1 keeps at least one numbered row; with no segments the grid is one column
		// by two rows, "1" and "Average".
		int maxseg = 1;
		Map<String, Integer> segcounts = new HashMap<String, Integer>();
		try {
			for (DivergenceSegment ds : segs) {
				if (maxseg < ds.getSequence()) {
					maxseg = ds.getSequence();
				}
				String titleNameValue = ds.getName();
				titleValue.add(titleNameValue);
				Integer count = segcounts.get(titleNameValue);
				if (count == null) {
					count = 0;
				}
				count = count + 1;
				segcounts.put(titleNameValue, count);
			}

		} catch (java.lang.OutOfMemoryError e) {
			System.out.println("Data too big.");
			throw new RuntimeException(e + " Probably too much text for this " + "system to process.");
		}

		// The TreeSet gives each distinct name one column in alphabetical order, after column 0.
		columnCount = titleValue.size() + 1;

		List<String> cols = new ArrayList<String>(titleValue);
		cols.add(0, "Segment");

		// If the highest sequence is 4, rows 0 to 3 hold segments 1 to 4 and row 4 holds the
		// averages.
		rowCount = maxseg + 1;
		array = new String[rowCount][columnCount];
		columnNames = cols.toArray(new String[0]);

		array[rowCount - 1][0] = "Average";

		for (int i = 0; i < maxseg; i++) {
			array[i][0] = (new Integer(i + 1)).toString();
		}

		Map<String, Double> sums = new HashMap<String, Double>();
		for (DivergenceSegment seg : segs) {
			String nm = seg.getName();
			Double d = sums.get(nm);

			if (d == null) {
				d = new Double(0.0);
			}
			d = d + seg.getDivergence();
			sums.put(nm, d);
		}

		try {
			Map<String, Double> avgs = new HashMap<String, Double>();
			for (String n : sums.keySet()) {
				// For example, a name with divergences 0.2 and 0.4 gets 0.6 / 2 = 0.3.
				avgs.put(n, sums.get(n).doubleValue() / segcounts.get(n).intValue());
			}

			for (DivergenceSegment seg : segs) {
				// Sequence 1 goes to row 0; a name with no segment at some sequence leaves that
				// cell null, and a repeated sequence for the same name overwrites the earlier
				// value.
				int col = cols.indexOf(seg.getName());
				array[rowCount - 1][col] = avgs.get(seg.getName()).toString();
				array[seg.getSequence() - 1][col] = (new Double(seg.getDivergence()).toString());
			}
		} catch (Exception e) {
			HandleError.report(e);
		}
	}

	public int getColumnCount() {
		return columnCount;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public int getRowCount() {
		return rowCount;
	}

	public String getValueAt(int row, int col) {
		return array[row][col];
	}
}
