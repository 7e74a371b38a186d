/*
 * Turns the segments of one entropy result into table rows that hold the segment name and its
 * relative entropy, followed by optional metadata columns and a final "Average" row. When metadata
 * is shown, the keys from all segments are gathered first into a sorted set, so that every row has
 * the same columns in the same order.
 */
package ia.gui.entropy;

import ia.bo.TextOutputOptions;
import ia.bo.entropy.Entropy;
import ia.bo.entropy.EntropySegment;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

public class EntropyOutputSingleColumnModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private final int rowCount;
	private final String[][] array;
	private final String[] columnNames;

	public EntropyOutputSingleColumnModel(Entropy entropy, TextOutputOptions tos) {
		boolean showMetaData = tos.showMetadata;
		List<? extends EntropySegment> entropySegments = entropy.getEntropySegments();

		Integer metaHeadingCount = 0;
		Set<String> metaHeadings = new TreeSet<String>();

		// The headings are the union of the keys over all segments, so a key that appears in one
		// segment becomes a column for every row.
		if (showMetaData) {
			for (EntropySegment es : entropySegments) {
				if (es.getMetaData() != null) {
					for (Map.Entry<String, String> st : es.getMetaData().entrySet()) {
						metaHeadings.add(st.getKey());
					}
				}
			}
			metaHeadingCount = metaHeadings.size();
		}

		int columnCount = metaHeadingCount + 2;
		// One row per segment plus the average row; the loop below counts rows with k, so the
		// average lands right after the last segment written.
		rowCount = entropy.getNumberOfSegments() + 1;
		array = new String[rowCount][columnCount];
		columnNames = new String[columnCount];
		columnNames[0] = "Segment";
		columnNames[1] = "Entropy";

		int i = 2;
		if (showMetaData) {
			for (String hdr : metaHeadings) {
				columnNames[i] = hdr;
				i++;
			}
		}

		int k = 0;
		double sum = 0;

		for (EntropySegment es : entropySegments) {
			array[k][0] = es.getName();
			array[k][1] = new Double(es.getRelativeEntropy()).toString();

			i = 2;
			if (showMetaData) {
				for (String hdr : metaHeadings) {
					if (es.getMetaData() != null) {
						// A segment without the key, or without any metadata, leaves its cell
						// null.
						array[k][i] = es.getMetaData().get(hdr);
					}
					i++;
				}
			}
			sum += es.getRelativeEntropy();
			k++;
		}

		array[k][0] = "Average";
		// The mean is taken over the segments iterated; with no segments this is 0.0 / 0 and shows
		// as NaN.
		array[k][1] = new Double(sum / k).toString();
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int col) {
		return columnNames[col];
	}

	public int getRowCount() {
		return rowCount;
	}

	public Object getValueAt(int row, int col) {
		return array[row][col];
	}
}
