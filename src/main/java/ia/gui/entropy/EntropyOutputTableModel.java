/*
 * Builds a read-only Swing table from an Entropy's segments by grouping them by name. Each
 * distinct name becomes one column, in the TreeMap's String order, after a first label column. The
 * constructor fills a String grid once: optional metadata rows first, then one row per segment
 * position, then a final Average row. The four overrides only read that grid. A name with fewer
 * segments than the longest group leaves null cells below its values.
 */
package ia.gui.entropy;

import ia.bo.TextOutputOptions;
import ia.bo.entropy.Entropy;
import ia.bo.entropy.EntropySegment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

public class EntropyOutputTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private final int columnCount;
	private final int rowCount;
	private final String[][] array;
	private final String[] columnNames;

	public EntropyOutputTableModel(final Entropy entropy, final TextOutputOptions outputOptions) {
		super();

		final Boolean meta = outputOptions.showMetadata;

		// Tracks the largest group, which fixes how many numbered rows are needed; e.g. names A,
		// A, B give groups of 2 and 1, so maxSegments ends at 2.
		int maxSegments = 0;
		final TreeMap<String, List<EntropySegment>> text2listOfSegments = new TreeMap<>();
		for (final EntropySegment entropysegment : entropy.getEntropySegments()) {
			final String text = entropysegment.getName();
			List<EntropySegment> segments;

			if (text2listOfSegments.containsKey(text)) {
				segments = text2listOfSegments.get(text);
			} else {
				segments = new ArrayList<>();
				text2listOfSegments.put(text, segments);
			}

			segments.add(entropysegment);

			if (segments.size() > maxSegments) {
				maxSegments = segments.size();
			}
		}

		// determine metadata headings, if present:
		final Set<String> metaHeadings = new TreeSet<>();
		if (meta) {
			for (final EntropySegment es : entropy.getEntropySegments()) {
				if (es.getMetaData() != null) {
					for (final Map.Entry<String, String> entry : es.getMetaData().entrySet()) {
						metaHeadings.add(entry.getKey());
					}
				}
			}
		}

		// For A, A, B with no metadata this gives 3 rows (1, 2, Average) and 3 columns (Segment,
		// A, B); with no segments at all only the Average row and the label column remain.
		rowCount = maxSegments + 1 + metaHeadings.size();
		columnCount = text2listOfSegments.size() + 1;

		array = new String[rowCount][columnCount];
		columnNames = new String[columnCount];

		columnNames[0] = "Segment";

		array[rowCount - 1][0] = "Average";

		int headingRow = 0;
		if (meta) {
			for (final String mh : metaHeadings) {
				array[headingRow][0] = mh;
				headingRow++;
			}
		}

		for (int segmentNumber = 1; segmentNumber <= maxSegments; segmentNumber++) {
			array[headingRow][0] = Integer.toString(segmentNumber);
			headingRow++;
		}

		int column = 1;

		for (final String text : text2listOfSegments.keySet()) {
			columnNames[column] = text;

			// The metadata rows come first, once per column; the segments' values follow them.
			int valueRow = metaHeadings.size();
			double total = 0;

			final List<EntropySegment> list = text2listOfSegments.get(text);
			for (final EntropySegment entropysegment : list) {
				if (meta) {
					int metaValueRow = 0;

					// Each segment in the group writes these same cells again, so when several
					// segments carry metadata the last one's values remain, including null for a
					// heading missing from its map.
					for (final String mh : metaHeadings) {
						if (entropysegment.getMetaData() != null) {
							array[metaValueRow][column] = entropysegment.getMetaData().get(mh);
						}
						metaValueRow++;
					}
				}

				array[valueRow][column] = new Double(entropysegment.getRelativeEntropy()).toString();
				total += entropysegment.getRelativeEntropy();
				valueRow++;
			}

			// list always holds at least one segment, since a name enters the map only together
			// with a segment, so the divisor is at least 1.
			array[rowCount - 1][column] = new Double(total / list.size()).toString();

			column++;
		}
	}

	@Override
	public int getColumnCount() {
		return columnCount;
	}

	@Override
	public String getColumnName(final int columnIndex) {
		return columnNames[columnIndex];
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	@Override
	public String getValueAt(final int rowIndex, final int columnIndex) {
		return array[rowIndex][columnIndex];
	}
}
