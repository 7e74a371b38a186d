/*
 * Shows one text set's word summary in a read-only grid with word and word-type totals, plus
 * controls to change the selection shape, select everything, copy the selection and close the
 * window. The constructor builds a TextSetSummaryTableModel from the collector, word list and
 * scores. initComponents then places the widgets at fixed pixel bounds, and postInitialise fills
 * the totals and installs a renderer that highlights words found in the ambiguous set. The
 * selection-mode combo flips the table's row and column selection flags, and the copy routine
 * reads those same flags back to decide which cells become tab-separated clipboard text.
 */
package ia.zeta.gui;

import ia.bo.HandleError;
import ia.bo.TextSetWordFrequencyCollector;
import ia.zeta.bo.ZetaWordScore;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class ZetaExperimentTextSetPanel extends JPanel {
    /**
     * Colours word cells: the bottom two model rows are drawn bold and black, and other cells are
     * red when their text is in ambiguousWords and black otherwise. It is installed as the default
     * renderer for String, so it only applies to columns whose model reports String as their
     * class.
     */
    class AmbiguousWordCellRenderer extends DefaultTableCellRenderer {
        private static final long serialVersionUID = 1L;

        @Override
        public Component getTableCellRendererComponent(JTable table,
                Object value, boolean isSelected, boolean hasFocus, int row,
                int column) {
            Component comp = super.getTableCellRendererComponent(table, value,
                    isSelected, hasFocus, row, column);

            // Rows are compared with the model's row count, so with 10 rows, rows 8 and 9 get the
            // bold style.
            if (row >= textSetSummaryTableModel.getRowCount() - 2) {
                Font boldedFont = comp.getFont().deriveFont(Font.BOLD);
                comp.setFont(boldedFont);
                // Setting black here replaces the foreground chosen by the superclass, so these
                // rows stay black even when selected.
                comp.setForeground(Color.black);
            }
            else if (ambiguousWords != null) {
                // A null ambiguous set skips this branch and leaves the superclass colours;
                // otherwise the value is read from the model at the same row and column and cast
                // to String, matching the String columns this renderer is registered for.
                String word = (String) textSetSummaryTableModel.getValueAt(row,
                        column);
                // Words not in the set are forced to black, which also overrides the selection
                // foreground.
                comp.setForeground(ambiguousWords.contains(word) ? Color.red
                        : Color.black);
            }

            return comp;
        }
    }

    private static final long serialVersionUID = 1L;
    private JButton close;
    private JButton copyToClipboard;
    private JTable frequencyOutputTable;
    private JScrollPane frequencyOutputTableScrollPane;
    private final JFrame parent;
    private JButton selectAll;
    private JComboBox<String> selectionMode;
    private JLabel selectionModeLabel;
    /**
     * Built once in the constructor and shared by the table and the renderer, which reads row
     * counts and values from it directly.
     */
    private final TextSetSummaryTableModel textSetSummaryTableModel;
    private JTextField wordCount;
    private JLabel wordCountLabel;
    private JTextField wordTypeCount;
    private JLabel wordTypeCountLabel;
    /**
     * May be null, in which case no cell is coloured red.
     */
    private final Set<String> ambiguousWords;


    public ZetaExperimentTextSetPanel(JFrame parent,
            TextSetWordFrequencyCollector textSetReader, List<String> zetaWords,
            List<ZetaWordScore> zetaWordScores, Set<String> ambiguousWords) {
        this.parent = parent;
        this.ambiguousWords = ambiguousWords;

        this.textSetSummaryTableModel = new TextSetSummaryTableModel(
                textSetReader, zetaWords, zetaWordScores);

        // The model must exist before initComponents because that method installs it on the table;
        // postInitialise runs last because it needs the text fields and table created there.
        initComponents();
        postInitialise(textSetReader);
    }

    /**
     * Disposes the whole enclosing frame, not just this panel.
     */
    private void closeActionPerformed(ActionEvent evt) {
        this.parent.dispose();
    }

    /**
     * The user has selected cells and wants to copy the table data to the
     * clipboard.
     */
    private final void copySelectedTableDataToClipboard() {
        // Which cells are copied depends on the table's selection flags as set by
        // selectionModeItemStateChanged: column mode has row selection off, row mode has column
        // selection off, and block mode has both on.
        try {
            StringBuilder stringBuilder = new StringBuilder();

            int rowsSelected[];
            int columnsSelected[];

            // Some columns are selected.
            if (!frequencyOutputTable.getRowSelectionAllowed()) {
                // Column mode copies every row of the chosen columns, so the row index array is
                // filled with 0 to rowCount-1.
                columnsSelected = frequencyOutputTable.getSelectedColumns();
                rowsSelected = new int[frequencyOutputTable.getRowCount()];
                for (int rowIndex = 0; rowIndex < rowsSelected.length; rowIndex++) {
                    rowsSelected[rowIndex] = rowIndex;
                }
            }
            // Some rows are selected.
            else if (!frequencyOutputTable.getColumnSelectionAllowed()) {
                // Row mode copies every column of the chosen rows, so the column index array is
                // filled the same way.
                rowsSelected = frequencyOutputTable.getSelectedRows();
                columnsSelected = new int[frequencyOutputTable.getColumnCount()];
                for (int columnIndex = 0; columnIndex < columnsSelected.length; columnIndex++) {
                    columnsSelected[columnIndex] = columnIndex;
                }
            }
            else {
                // Get the selected cells.
                rowsSelected = frequencyOutputTable.getSelectedRows();
                // Block mode copies the cross product of selected rows and columns; picking rows 1
                // and 2 and columns 0 and 2 gives a 2 by 2 block.
                columnsSelected = frequencyOutputTable.getSelectedColumns();
            }

            // Copy the header row names to the clipboard.
            for (int columnIndex = 0; columnIndex < columnsSelected.length; columnIndex++) {
                stringBuilder.append(frequencyOutputTable
                        .getColumnName(columnsSelected[columnIndex]));

                // Not the last column.
                if (columnIndex < columnsSelected.length - 1) {
                    // Separate each column by a tab.
                    stringBuilder.append('\t');
                }
            }
            // With columns named A and C selected and two rows, the text so far is "A\tC\n", and
            // the loop below adds two tab-separated value lines, each ending in a newline.
            stringBuilder.append('\n');

            // Copy the selected rows.
            for (int element : rowsSelected) {
                for (int columnIndex = 0; columnIndex < columnsSelected.length; columnIndex++) {
                    // Values are appended through StringBuilder.append(Object), so a null cell
                    // appears as the text "null".
                    stringBuilder.append(frequencyOutputTable.getValueAt(
                            element, columnsSelected[columnIndex]));

                    // Not the last column.
                    if (columnIndex < columnsSelected.length - 1) {
                        // Separate each column by a tab.
                        stringBuilder.append('\t');
                    }
                }

                // End the line.
                stringBuilder.append('\n');
            }

            // Store the value into a string object.
            StringSelection stringSelection = new StringSelection(stringBuilder.toString());
            Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
            // StringSelection also acts as the clipboard owner, so it receives the lost-ownership
            // callback.
            systemClipboard.setContents(stringSelection, stringSelection);
        }
        catch (Exception e) {
            // Any failure, such as the system clipboard being unavailable, is reported here rather
            // than thrown to the button's listener.
            HandleError.report(e);
        }
    }

    private void copyToClipboardActionPerformed(ActionEvent evt) {
        copySelectedTableDataToClipboard();
    }

    private void initComponents() {
        this.frequencyOutputTableScrollPane = new JScrollPane();
        this.frequencyOutputTable = new JTable();
        this.selectionModeLabel = new JLabel();
        this.selectionMode = new JComboBox<String>();
        this.selectAll = new JButton();
        this.copyToClipboard = new JButton();
        this.close = new JButton();
        this.wordCountLabel = new JLabel();
        this.wordCount = new JTextField();
        this.wordTypeCountLabel = new JLabel();
        this.wordTypeCount = new JTextField();

        // With a null layout every component below is placed only by its setBounds call, so
        // resizing the frame does not reflow them.
        setLayout(null);

        this.frequencyOutputTable.setModel(this.textSetSummaryTableModel);
        // With auto-resize off, columns keep their widths and the scroll pane shows a horizontal
        // bar when they overflow.
        this.frequencyOutputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Block selection is the starting mode, matching "Block" being the combo's first and
        // initially selected item.
        this.frequencyOutputTable.setCellSelectionEnabled(true);
        this.frequencyOutputTableScrollPane
                .setViewportView(this.frequencyOutputTable);

        add(this.frequencyOutputTableScrollPane);
        this.frequencyOutputTableScrollPane.setBounds(10, 10, 670, 410);

        this.selectionModeLabel.setText("Selection Mode:");
        add(this.selectionModeLabel);
        this.selectionModeLabel.setBounds(10, 460, 110, 14);

        this.selectionMode.setModel(new DefaultComboBoxModel<String>(
                new String[] { "Block", "Column", "Row" }));
        this.selectionMode.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent evt) {
                selectionModeItemStateChanged(evt);
            }
        });
        add(this.selectionMode);
        this.selectionMode.setBounds(120, 460, 90, 22);

        this.selectAll.setText("Select All");
        this.selectAll.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                selectAllActionPerformed(evt);
            }
        });
        add(this.selectAll);
        this.selectAll.setBounds(250, 460, 110, 23);

        this.copyToClipboard.setText("Copy to Clipboard");
        this.copyToClipboard.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                copyToClipboardActionPerformed(evt);
            }
        });
        add(this.copyToClipboard);
        this.copyToClipboard.setBounds(400, 460, 150, 23);

        this.close.setText("Close");
        this.close.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                closeActionPerformed(evt);
            }
        });
        add(this.close);
        this.close.setBounds(590, 460, 90, 23);

        this.wordCountLabel.setText("Word Count:");
        add(this.wordCountLabel);
        this.wordCountLabel.setBounds(10, 430, 110, 14);

        this.wordCount.setEditable(false);
        add(this.wordCount);
        this.wordCount.setBounds(120, 430, 90, 20);

        this.wordTypeCountLabel.setText("Word Types:");
        add(this.wordTypeCountLabel);
        this.wordTypeCountLabel.setBounds(250, 430, 110, 14);

        this.wordTypeCount.setEditable(false);
        add(this.wordTypeCount);
        this.wordTypeCount.setBounds(400, 430, 90, 20);
    }

    private void postInitialise(TextSetWordFrequencyCollector textSetReader) {
        try {
            // Word count is the collector's segment word total; word types is the number of
            // entries in getAllWords().
            this.wordCount.setText(String.valueOf(textSetReader
                    .getSegmentsNumberOfWords()));
            this.wordTypeCount.setText(String.valueOf(textSetReader
                    .getAllWords().size()));

            // Installed after initComponents because the table must exist; it replaces the default
            // renderer for String columns.
            this.frequencyOutputTable.setDefaultRenderer(String.class,
                    new AmbiguousWordCellRenderer());
        }
        catch (Exception e) {
            // If a count lookup throws, the renderer is not installed and cells keep the default
            // colours.
            HandleError.report(e);
        }
    }

    private void selectAllActionPerformed(ActionEvent evt) {
        this.frequencyOutputTable.selectAll();
    }

    private void selectionModeItemStateChanged(ItemEvent evt) {
        // Changing the combo fires a DESELECTED event for the old item and a SELECTED one for the
        // new item; only the latter is handled.
        if (evt.getStateChange() == ItemEvent.SELECTED) {
            if (this.selectionMode.getSelectedItem().equals("Block")) {
                this.frequencyOutputTable.setCellSelectionEnabled(true);
            }
            else if (this.selectionMode.getSelectedItem().equals("Column")) {
                // setCellSelectionEnabled(false) clears both row and column flags, so re-enabling
                // only column selection leaves row selection off, which
                // copySelectedTableDataToClipboard treats as column mode.
                this.frequencyOutputTable.setCellSelectionEnabled(false);
                this.frequencyOutputTable.setColumnSelectionAllowed(true);
            }
            else if (this.selectionMode.getSelectedItem().equals("Row")) {
                this.frequencyOutputTable.setCellSelectionEnabled(false);
                // Likewise this leaves column selection off, which the copy routine treats as row
                // mode.
                this.frequencyOutputTable.setRowSelectionAllowed(true);
            }
        }
    }

    /**
     * Gives callers the summary model itself, the same instance the table and renderer use.
     */
    public TableModel getTableModel() {
        return this.textSetSummaryTableModel;
    }
}
