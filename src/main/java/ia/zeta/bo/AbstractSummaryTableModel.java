/*
 * Shows Zeta results as a seven-column Swing table whose rows are text segments. The rows come
 * from walking iteration2collector: iterations in ascending key order, then each text set's
 * container in the inner map's order, then that container's segments. Each column value is
 * recomputed on every getValueAt call by a find method that repeats this walk, keeping a running
 * row total until it reaches the requested row. Subclasses supply the score column and the put
 * method that fills the map. Any exception while finding a value goes to HandleError and the cell
 * shows null.
 */
package ia.zeta.bo;

import ia.bo.HandleError;
import ia.bo.TextSet;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public abstract class AbstractSummaryTableModel extends AbstractTableModel implements TableModel {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Keyed by iteration number, and the TreeMap keeps iterations ascending; each inner map ties a
	 * text set to its container of segments.
	 */
	protected final Map<Integer, Map<TextSet, ? extends TextSegmentContainer>> 
		iteration2collector = new TreeMap<Integer, Map<TextSet, ? extends TextSegmentContainer>>();

	/**
	 * Used with find, so a title containing Excluded anywhere matches, such as Novels-Excluded.
	 */
	private final Pattern excluded = Pattern.compile("Excluded"); 
	
	/**
	 * Row 0 always comes back empty because the walk stops before any text set is seen. With
	 * containers of 3 and 2 segments, row 1 stops at the second container with the first one's set
	 * as previous, so rows 1 to 3 belong to the first set. Rows 4 and 5 never trigger the check
	 * and fall through to the code after the loops.
	 */
	private Object findBaseOrCounter(int row) {
		int rowNumber = 0;
		TextSet prevTextSet = null;
		for (Map<TextSet, ? extends TextSegmentContainer> m: iteration2collector.values()) {
			for (Map.Entry<TextSet, ? extends TextSegmentContainer> e: m.entrySet()) {
				if (rowNumber >= row) {
					if (prevTextSet == null) {
						return "";
					}
					if (prevTextSet.isBase()) {
						return "Base";
					}
					if (prevTextSet.isCounter()) {
						return "Counter";
					}
					return "Additional";
				}
				prevTextSet = e.getKey();
				rowNumber += e.getValue().getTextSegments().size();
			}
		}
		// Reached for rows of the last container and for any row past the end, which all get the
		// last set.
		if (prevTextSet == null) {
			return "";
		}
		if (prevTextSet.isBase()) {
			return "Base";
		}
		if (prevTextSet.isCounter()) {
			return "Counter";
		}
		return "Additional";
	}

	/**
	 * Same walk as findBaseOrCounter, but it remembers the iteration key, so every row of every
	 * container in one iteration shows that iteration's number.
	 */
	private String findIteration(int row) {
		int rowNumber = 0;
		Integer prevIteration = null;
		for (Map.Entry<Integer, Map<TextSet, ? extends TextSegmentContainer>> e: iteration2collector.entrySet()) {
			for (TextSegmentContainer tswfc: e.getValue().values()) {
				if (rowNumber >= row) {
					if (prevIteration == null) {
						return "";
					}
					return Integer.toString(prevIteration);
				}
				prevIteration = e.getKey();
				rowNumber += tswfc.getTextSegments().size();
			}
		}
		if (prevIteration == null) {
			return "";
		}
		return Integer.toString(prevIteration);
	}

	private String findMainOrExcluded(int row) {
		int rowNumber = 0;
		TextSet prevTextSet = null;
		for (Map<TextSet, ? extends TextSegmentContainer> m: iteration2collector.values()) {
			for (Map.Entry<TextSet, ? extends TextSegmentContainer> e: m.entrySet()) {
				if (rowNumber >= row) {
					if (prevTextSet == null) {
						return "";
					}
					String title = prevTextSet.getTitle();
					Matcher matcher = excluded.matcher(title);
					if (matcher.find()) {
						return "Excluded";
					}
					return "Main";
				}
				prevTextSet = e.getKey();
				rowNumber += e.getValue().getTextSegments().size();
			}
		}
		if (prevTextSet == null) {
			return "";
		}
		String title = prevTextSet.getTitle();
		Matcher matcher = excluded.matcher(title);
		if (matcher.find()) {
			return "Excluded";
		}
		return "Main";
	}
	
	protected abstract String findScore(int row);

	/**
	 * The segment index is the running total minus the row, so within a container rows run from
	 * its last segment to its first. With 3 segments, rows 1, 2 and 3 give indices 2, 1 and 0. For
	 * the last container the total already covers it, so rows 4 and 5 against a 2-segment
	 * container give indices 1 and 0.
	 */
	private String findSegment(int row) {
		int rowNumber = 0;
		TextSegmentContainer prevTswfc = null;
		for (Map<TextSet, ? extends TextSegmentContainer> m: iteration2collector.values()) {
			for (TextSegmentContainer tswfc: m.values()) {
				if (rowNumber >= row) {
					if (prevTswfc == null) {
						return "";
					}
					int difference = rowNumber - row;
					return Integer.toString(
							prevTswfc.getTextSegments().get(difference).getSequence());
				}
				prevTswfc = tswfc;
				rowNumber += tswfc.getTextSegments().size();
			}
		}
		if (prevTswfc == null) {
			return "";
		}
		int difference = rowNumber - row;
		return Integer.toString(
				prevTswfc.getTextSegments().get(difference).getSequence());
	}
	
	/**
	 * Uses the same index as findSegment, so each row's name comes from the same segment as its
	 * Segment column.
	 */
	private String findText(int row) {
		int rowNumber = 0;
		TextSegmentContainer prevTswfc = null;
		for (Map<TextSet, ? extends TextSegmentContainer> m: iteration2collector.values()) {
			for (TextSegmentContainer tswfc: m.values()) {
				if (rowNumber >= row) {
					if (prevTswfc == null) {
						return "";
					}
					int difference = rowNumber - row;
					return prevTswfc.getTextSegments().get(difference).getName();
				}
				prevTswfc = tswfc;
				rowNumber += tswfc.getTextSegments().size();
			}
		}
		if (prevTswfc == null) {
			return "";
		}
		int difference = rowNumber - row;
		return prevTswfc.getTextSegments().get(difference).getName();
	}
	
	/**
	 * Keeps the title up to its first dash, so Novels-Excluded shows as Novels; a title without a
	 * dash shows whole.
	 */
	private String findTextSet(int row) {
		int rowNumber = 0;
		TextSet prevTextSet = null;
		for (Map<TextSet, ? extends TextSegmentContainer> m: iteration2collector.values()) {
			for (Map.Entry<TextSet, ? extends TextSegmentContainer> e: m.entrySet()) {
				if (rowNumber >= row) {
					if (prevTextSet == null) {
						return "";
					}
					String title = prevTextSet.getTitle();
					int dash = title.indexOf('-');
					if (dash < 0) {
						return title;
					}
					return title.substring(0, dash);
				}
				prevTextSet = e.getKey();
				rowNumber += e.getValue().getTextSegments().size();
			}
		}
		if (prevTextSet == null) {
			return "";
		}
		String title = prevTextSet.getTitle();
		int dash = title.indexOf('-');
		if (dash < 0) {
			return title;
		}
		return title.substring(0, dash);
	}

	@Override
	public int getColumnCount() {
		return 7;
	}

	@Override
	public String getColumnName(int column) {
		if (column == 0) {
			return "Iteration";
		}
		if (column == 1) {
			return "Text Set";
		}
		if (column == 2) {
			return "Text";
		}
		if (column == 3) {
			return "Segment";
		}
		if (column == 4) {
			return "Base or Counter";
		}
		if (column == 5) {
			return "Main or Excluded";
		}
		if (column == 6) {
			return "Score";
		}
		return null;
	}

	@Override
	public int getRowCount() {
		int rows = 0;
		for (Map<TextSet, ? extends TextSegmentContainer> m: iteration2collector.values()) {
			for (TextSegmentContainer tswfc: m.values()) {
				rows += tswfc.getTextSegments().size();
			}
		}
		// The extra row is row 0, which the find methods shown here leave blank.
		return rows + 1;
	}

	@Override
	public Object getValueAt(int row, int column) {
		try {
			if (column == 0) {
				return findIteration(row);
			}
			if (column == 1) {
				return findTextSet(row);
			}
			if (column == 2) {
				return findText(row);
			}
			if (column == 3) {
				return findSegment(row);
			}
			if (column == 4) {
				return findBaseOrCounter(row);
			}
			if (column == 5) {
				return findMainOrExcluded(row);
			}
			if (column == 6) {
				return findScore(row);
			}
			return null;
		} catch (Exception e) {
			HandleError.report(e);
			return null;
		}
	}
	
	public abstract void put(
			Integer iteration, Map<TextSet, ? extends TextSegmentContainer> collector,
			List zetaWords, List zetaWordScores);

}
