/*
 * Shows a read-only table with one row per segment: the segment name, then up to four opening
 * words and three closing words. The anonymous DefaultTableModel overrides the row count, column
 * count and cell values so every cell is read directly from the segment list rather than stored in
 * the model. A segment with fewer words than there are columns shows empty strings in the unused
 * cells.
 */
package ia.gui;

import ia.bo.HandleError;
import ia.bo.TextWordFrequencySegment;

import java.awt.BorderLayout;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * For a given list of {@link TextWordFrequencySegment}, displays the first 4
 * and last 3 words for each segment. This should enable a user to recognise
 * where a case of interest sits within a text.
 */
public class SegmentEndingsOutputPanel extends JPanel {

    /**
     * Kept as the same list object that was passed in; getRowCount and getValueAt read it each
     * time the table asks for data.
     */
    private final List<TextWordFrequencySegment> textWordFrequencySegmentList;
    private static final long serialVersionUID = 1L;
    private final JTable table;

    public SegmentEndingsOutputPanel(
            List<TextWordFrequencySegment> textWordFrequencySegmentList) {
        super();
        this.textWordFrequencySegmentList = textWordFrequencySegmentList;
        setLayout(new BorderLayout());
        table = new javax.swing.JTable();
        table.setModel(new DefaultTableModel() {
            private static final long serialVersionUID = 1L;

            //Column names
            private final String[] columns = new String[] { "Segment Name",
                    "1st Word", "2nd Word", "3rd Word", "4th Word",
                    "3rd Last", "2nd Last", "Last Word" };

            @Override
            public String getColumnName(int columnIndex) {
                // Valid indexes run from 0 to 7, matching the eight names and getColumnCount.
                return columns[columnIndex];
            }

            @Override
            public Class<?> getColumnClass(int columnIndex) {
                return String.class;
            }

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }

            @Override
            public int getRowCount() {
                return textWordFrequencySegmentList.size();
            }

            @Override
            public int getColumnCount() {
                // Must stay equal to the length of the columns array, or getColumnName will index
                // past it.
                return 8;
            }

            @Override
            public Object getValueAt(int row, int column) {
                try {
                    int segmentIndex = row;
                    if (column == 0) { /* segment name */
                        return textWordFrequencySegmentList.get(segmentIndex)
                                .getName();
                    } else if (column < 5) {
                        // Columns 1 to 4 map to first-word indexes 0 to 3; for example, column 3
                        // reads index 2 and shows it only when the segment has at least three
                        // first words.
                        List<String> sequence = textWordFrequencySegmentList
                                .get(segmentIndex).getFirstWords();
                        int columnIndex = column - 1;
                        if (sequence.size() > columnIndex)
                            return sequence.get(columnIndex);
                        else
                            return "";
                    } else {
                        List<String> sequence = textWordFrequencySegmentList
                                .get(segmentIndex).getLastWords();
                        // Columns 5 to 7 map to last-word indexes 0 to 2; for example, column 7
                        // reads index 2 and gives an empty string if the list has two or fewer
                        // entries.
                        int index = column - 5;
                        if (sequence.size() <= index)
                            return "";
                        else
                            return sequence.get(index);
                    }
                } catch (IndexOutOfBoundsException e) {
                    // An index outside the segment list or a word list produces a blank cell
                    // instead of an error.
                    return ""; // Ignore if requested for column not of interest
                } catch (Exception e) {
                    // Any other failure is reported and the cell falls through to the empty string
                    // below.
                    HandleError.report(e);
                }
                return "";
            }
        });
        JScrollPane scrollPane = new javax.swing.JScrollPane();
        scrollPane.setViewportView(table);
        add(scrollPane, BorderLayout.CENTER);
    }

}
