/*
 * Shows zeta word frequency results in a table backed by a WordFrequencySummaryTableModel and adds
 * controls around it. The display mode combo changes what the model reports and refreshes the
 * table. The selection mode combo switches the table between block, column and row selection. Copy
 * to Clipboard writes the current selection as tab-separated text, with a header line of column
 * names. Close disposes the owning frame.
 */
package ia.zeta.gui;

import ia.bo.TextSet;
import ia.bo.TextSetWordFrequencyCollector;
import ia.zeta.bo.ZetaWordScore;
import ia.zeta.gui.WordFrequencySummaryTableModel.DisplayMode;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableModel;

public class ZetaExperimentFrequencySummaryPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The frame that Close disposes, which takes this panel down with it.
	 */
	private final JFrame parent;

	private final WordFrequencySummaryTableModel wordFrequencySummaryTableModel;

	private JButton close;

	private JButton copyToClipboard;

	private JComboBox<DisplayMode> displayMode;

	private JLabel displayModeLabel;

	private JTable frequencyOutputTable;

	private JScrollPane frequencyOutputTableScrollPane;

	private JButton selectAll;

	private JComboBox<String> selectionMode;

	private JLabel selectionModeLabel;

	/**
	 * Creates new form ZetaExperimentFrequencySummaryPanel
	 * 
	 * @param parent
	 * @param textReaders
	 * @param testTextReaders
	 * @param zetaWords
	 * @param zetaWordScores
	 */
	public ZetaExperimentFrequencySummaryPanel(JFrame parent, Map<TextSet, TextSetWordFrequencyCollector> textReaders,
			Map<TextSet, TextSetWordFrequencyCollector> testTextReaders, List<String> zetaWords,
			List<ZetaWordScore> zetaWordScores) {
		this.parent = parent;
		// The model must exist before initComponents runs, because initComponents binds it to the
		// table.
		wordFrequencySummaryTableModel = new WordFrequencySummaryTableModel(textReaders, testTextReaders, zetaWords,
				zetaWordScores);

		initComponents();
	}

	/**
	 * Returns the same model instance the table shows, so callers see display mode changes made
	 * here.
	 */
	public TableModel getTableModel() {
		return wordFrequencySummaryTableModel;
	}

	private void closeActionPerformed(ActionEvent evt) {
		parent.dispose();
	}

	/**
	 * The selection mode decides the shape of the copy. In Column mode row selection is off, so
	 * the selected columns are copied for every row. In Row mode column selection is off, so the
	 * selected rows are copied with every column. In Block mode only the selected cells' rows and
	 * columns are used. Selecting columns 0 and 2 with row 1 in Block mode gives "A\tC\n" followed
	 * by that row's two values and a newline.
	 */
	private final void copySelectedTableDataToClipboard() {
		StringBuilder stringBuilder = new StringBuilder();
		int[] columnsSelected;
		int[] rowsSelected;
		if (!frequencyOutputTable.getRowSelectionAllowed()) {
			columnsSelected = frequencyOutputTable.getSelectedColumns();
			rowsSelected = new int[frequencyOutputTable.getRowCount()];
			for (int rowIndex = 0; rowIndex < rowsSelected.length; rowIndex++) {
				rowsSelected[rowIndex] = rowIndex;
			}
		} else if (!frequencyOutputTable.getColumnSelectionAllowed()) {
			rowsSelected = frequencyOutputTable.getSelectedRows();
			columnsSelected = new int[frequencyOutputTable.getColumnCount()];
			for (int columnIndex = 0; columnIndex < columnsSelected.length; columnIndex++) {
				columnsSelected[columnIndex] = columnIndex;
			}
		} else {
			rowsSelected = frequencyOutputTable.getSelectedRows();
			columnsSelected = frequencyOutputTable.getSelectedColumns();
		}
		for (int columnIndex = 0; columnIndex < columnsSelected.length; columnIndex++) {
			stringBuilder.append(frequencyOutputTable.getColumnName(columnsSelected[columnIndex]));
			if (columnIndex < columnsSelected.length - 1) {
				stringBuilder.append('\t');
			}
		}
		stringBuilder.append('\n');
		for (int element : rowsSelected) {
			for (int columnIndex = 0; columnIndex < columnsSelected.length; columnIndex++) {
				// Row and column indices come from the JTable, so they are view indices. A null
				// cell value is written as the text "null".
				stringBuilder.append(frequencyOutputTable.getValueAt(element, columnsSelected[columnIndex]));
				if (columnIndex < columnsSelected.length - 1) {
					stringBuilder.append('\t');
				}
			}
			stringBuilder.append('\n');
		}
		StringSelection stringSelection = new StringSelection(stringBuilder.toString());
		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		// The selection is also passed as the clipboard owner.
		systemClipboard.setContents(stringSelection, stringSelection);
	}

	private void copyToClipboardActionPerformed(ActionEvent evt) {
		copySelectedTableDataToClipboard();
	}

	private void displayModeItemStateChanged(ItemEvent evt) {
		// A combo box fires a DESELECTED event for the old item as well as SELECTED for the new
		// one, so only SELECTED is acted on. This keeps the model from being set and refreshed
		// twice.
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			wordFrequencySummaryTableModel.setDisplayMode((DisplayMode) displayMode.getSelectedItem());
			wordFrequencySummaryTableModel.fireTableDataChanged();
		}
	}

	/**
	 * This method is called from within the constructor to initialise the form.
	 */
	private void initComponents() {
		frequencyOutputTableScrollPane = new JScrollPane();
		frequencyOutputTable = new JTable();
		selectionModeLabel = new JLabel();
		selectionMode = new JComboBox<String>();
		selectAll = new JButton();
		copyToClipboard = new JButton();
		close = new JButton();
		displayMode = new JComboBox<DisplayMode>();
		displayModeLabel = new JLabel();

		// With a null layout, every component is placed by its setBounds call, so moving or
		// resizing one means editing those coordinates.
		setLayout(null);

		frequencyOutputTable.setModel(wordFrequencySummaryTableModel);
		frequencyOutputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Cell selection turns on both row and column selection, which matches "Block", the first
		// item in the selection mode combo.
		frequencyOutputTable.setCellSelectionEnabled(true);
		frequencyOutputTableScrollPane.setViewportView(frequencyOutputTable);

		add(frequencyOutputTableScrollPane);
		frequencyOutputTableScrollPane.setBounds(10, 10, 670, 410);

		selectionModeLabel.setText("Selection Mode:");
		add(selectionModeLabel);
		selectionModeLabel.setBounds(10, 460, 110, 14);

		// These strings must match the literals compared in selectionModeItemStateChanged, or the
		// choice has no effect.
		selectionMode.setModel(new DefaultComboBoxModel<String>(new String[] { "Block", "Column", "Row" }));
		selectionMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				selectionModeItemStateChanged(evt);
			}
		});
		add(selectionMode);
		selectionMode.setBounds(120, 460, 90, 22);

		selectAll.setText("Select All");
		selectAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				selectAllActionPerformed(evt);
			}
		});
		add(selectAll);
		selectAll.setBounds(250, 460, 110, 23);

		copyToClipboard.setText("Copy to Clipboard");
		copyToClipboard.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				copyToClipboardActionPerformed(evt);
			}
		});
		add(copyToClipboard);
		copyToClipboard.setBounds(400, 460, 150, 23);

		close.setText("Close");
		close.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				closeActionPerformed(evt);
			}
		});
		add(close);
		close.setBounds(590, 460, 90, 23);

		displayMode.addItem(DisplayMode.Frequencies);
		displayMode.addItem(DisplayMode.Hits);
		displayMode.addItem(DisplayMode.Proportions);
		// Hits is selected before the listener is added, so this first selection fires no event.
		// The model is not told about it and keeps the mode it was created with.
		displayMode.setSelectedItem(DisplayMode.Hits);
		displayMode.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent evt) {
				displayModeItemStateChanged(evt);
			}
		});
		add(displayMode);
		displayMode.setBounds(120, 430, 240, 22);

		displayModeLabel.setText("Display Mode:");
		add(displayModeLabel);
		displayModeLabel.setBounds(10, 430, 110, 14);
	}

	private void selectAllActionPerformed(ActionEvent evt) {
		frequencyOutputTable.selectAll();
	}

	private void selectionModeItemStateChanged(ItemEvent evt) {
		if (evt.getStateChange() == ItemEvent.SELECTED) {
			// setCellSelectionEnabled(false) turns off both row and column selection before one is
			// allowed again. The copy method relies on the other one staying off.
			if (selectionMode.getSelectedItem().equals("Block")) {
				frequencyOutputTable.setCellSelectionEnabled(true);
			} else if (selectionMode.getSelectedItem().equals("Column")) {
				frequencyOutputTable.setCellSelectionEnabled(false);
				frequencyOutputTable.setColumnSelectionAllowed(true);
			} else if (selectionMode.getSelectedItem().equals("Row")) {
				frequencyOutputTable.setCellSelectionEnabled(false);
				frequencyOutputTable.setRowSelectionAllowed(true);
			}
		}
	}
}
