/*
 * Swing panel that shows speech word counts in two tabbed tables and offers copy, select-all,
 * Excel and CSV export. The constructor reads the shared speech list and set flag from
 * ExtraTextData, builds both table models through initComponents, then appends optional metadata
 * columns and adds one row per speech to each model. The four buttons act through
 * getSelectedTable, so the tab in front decides which table is selected, copied or exported. The
 * selection-mode box changes only the overview table, and the clipboard copy reads that table's
 * row and column selection flags to choose what to copy.
 */
package ia.j.speech;

import ia.bo.CsvExport;
import ia.bo.ExcelExport;
import ia.bo.HandleError;
import ia.bo.TextOutputOptions;
import ia.gui.CsvExportDialogue;
import ia.gui.ExtraTextData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.RowSorter;
import javax.swing.SortOrder;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class SpeechCountPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel			   speechCount_panel;
	private JTable             speechCount_table;
	private JScrollPane        overviewScrollPane;

	private JTabbedPane  tabbedPane;
	private JScrollPane  allSpeechesScrollPane;
	private JTable       allSpeech_table;

	/**
	 * Backs the All Speeches tab with one row per speech; the field below backs the Overview tab
	 * with the same rows and wider columns.
	 */
	private DefaultTableModel allSpeechesModel;
	private DefaultTableModel overviewSpeechesModel;

	private JButton clipboard_btn;

	private JLabel selectionModeLabel;
	private JComboBox<String> selectionMode;
	private JLabel spacerLabel;
	private JButton selectAll_btn;
	private JButton exel_btn;
	private JButton csv_btn;

	/**
	 * Copied from ExtraTextData at construction; when true, row labels carry the text title after
	 * a tilde so characters from different texts stay apart.
	 */
	private final boolean isSet;

	public SpeechCountPanel(TextOutputOptions outputOptions) {
		super();

		// The data comes from static fields, not from the parameter, so ExtraTextData must already
		// be filled when this panel is built.
		List<SpeechData> speechData = ExtraTextData.countSpeech;
		isSet = ExtraTextData.isSet;
		
		// Must run before the loops below, because it creates both models that receive the
		// metadata columns and rows.
		initComponents();
		
		// A TreeSet gives one column per distinct metadata key across all characters, in
		// alphabetical order, so both tables get their metadata columns in the same order.
		Set<String> metaHeadings = new TreeSet<String>();
		int mr = 0;
		if(outputOptions.showMetadata) { 
			for (SpeechData sm : speechData) {
				if(sm.GetMetadata()!=null) {
					// GetMetadata also writes a Character Name entry into the map, so that key
					// appears among the headings whenever a character has metadata.
					for (Map.Entry<String, String> entry : sm.GetMetadata().entrySet()) {
						metaHeadings.add(entry.getKey());
					}
				}
			}
			
			mr = metaHeadings.size();
			
			// Metadata columns follow the fixed ones: after column 1 in the All Speeches model and
			// after column 4 in the Overview model.
			for(String metahead : metaHeadings) { 
				allSpeechesModel.addColumn(metahead);
				overviewSpeechesModel.addColumn(metahead);
			}
	    }
		
		// Each speech gives one row in both tables; the overview row repeats the character's
		// totals for every speech, so a character with three speeches shows three overview rows
		// that differ only in the label, Anna (1), Anna (2) and Anna (3).
		for (SpeechData s : speechData) {

			for (int i = 0; i < s.speeches.size(); i++) {
				// The label is the character name, with the tilde and title when isSet is true,
				// plus the speech number counted from 1, so index 0 gives Anna (1).
				String char_name_num = s.get_charName_speechNum(i, isSet);
				int count = s.get_speechCount(i);

				ArrayList<Object> rowList = new ArrayList<Object>();
				rowList.add(char_name_num);
				rowList.add(count);
				
				ArrayList<Object> overviewList = new ArrayList<Object>();
				overviewList.add(char_name_num);
				overviewList.add(s.totalSpeeches);
				overviewList.add(s.totalWords);
				overviewList.add(s.avgWordsPerSpeech);
				overviewList.add(s.speechWordsCount);
				
				if(outputOptions.showMetadata) { 
					for(String metahead : metaHeadings) { 
						// A key this character lacks yields null, which the default renderer shows
						// as an empty cell.
						rowList.add(s.GetMetadata().get(metahead));
						overviewList.add(s.GetMetadata().get(metahead));
					}
				}

				Object[] rowData = rowList.toArray();
				Object[] overviewData = overviewList.toArray();

				allSpeechesModel.addRow(rowData);
				overviewSpeechesModel.addRow(overviewData);
				
			}
		}
	}

	/**
	 * Builds the layout, both models and every control; the width and sort settings at the end use
	 * indices 0 to 4, which refer to the five fixed overview columns created here before any
	 * metadata column exists.
	 */
	private void initComponents() {

		setLayout(new BorderLayout(0, 0));

		speechCount_panel = new JPanel();
		speechCount_panel.setBorder(new EmptyBorder(5, 5, 5, 5));
		add(speechCount_panel);
		GridBagLayout gbl_speechCount_panel = new GridBagLayout();
				// Grid row 0 holds the tabs and takes all spare height, and row 2 holds the
				// control strip in columns 0 to 6. Only column 2, the empty spacer label, has
				// weight, so extra width opens a gap between the selection box and the buttons.
				gbl_speechCount_panel.columnWidths = new int[]{1, 190, 50, 30, 80, 80, 30};
				gbl_speechCount_panel.rowHeights = new int[]{483, 15, 30, 0};
				gbl_speechCount_panel.columnWeights = new double[]{0.0, 0.0, 1.0};
				gbl_speechCount_panel.rowWeights = new double[]{1.0, 0.0, 0.0, Double.MIN_VALUE};
				speechCount_panel.setLayout(gbl_speechCount_panel);

		allSpeechesModel = new DefaultTableModel();
		allSpeechesModel.addColumn("Character Segment");
		allSpeechesModel.addColumn("Speech Word Count");

		overviewSpeechesModel = new DefaultTableModel();
		overviewSpeechesModel.addColumn("Character Segment");
		overviewSpeechesModel.addColumn("Speeches");
		overviewSpeechesModel.addColumn("Words");
		overviewSpeechesModel.addColumn("Avg Words/Speech");
		overviewSpeechesModel.addColumn("Speech Word Counts");
		
				tabbedPane = new JTabbedPane(SwingConstants.TOP);
				GridBagConstraints gbc_tabbedPane = new GridBagConstraints();
				// Spanning all seven grid columns keeps the tables as wide as the whole control
				// strip below them.
				gbc_tabbedPane.gridwidth = 7;
				gbc_tabbedPane.insets = new Insets(0, 0, 5, 0);
				gbc_tabbedPane.fill = GridBagConstraints.BOTH;
				gbc_tabbedPane.gridx = 0;
				gbc_tabbedPane.gridy = 0;
				speechCount_panel.add(tabbedPane, gbc_tabbedPane);
				
						allSpeechesScrollPane = new JScrollPane();
		tabbedPane.addTab("All Speeches", null, allSpeechesScrollPane, null);
		
				overviewScrollPane = new JScrollPane();
		tabbedPane.addTab("Overview", null, overviewScrollPane, null);
		
				// prepareRenderer runs for each painted cell and widens the column to the widest
				// rendered value seen so far plus the intercell spacing; it never narrows a
				// column, so columns only grow as longer values come into view.
				allSpeech_table = new JTable() {
					private static final long serialVersionUID = 1L;

					public Component prepareRenderer(TableCellRenderer renderer,
							int row, int column) {
						Component component = super.prepareRenderer(renderer, row,
								column);
						int rendererWidth = component.getPreferredSize().width;
						TableColumn tableColumn = getColumnModel().getColumn(column);
						tableColumn.setPreferredWidth(Math.max(rendererWidth
								+ getIntercellSpacing().width,
								tableColumn.getPreferredWidth()));
						return component;
					}
				};
				allSpeech_table.setAutoResizeMode( JTable.AUTO_RESIZE_LAST_COLUMN );
				allSpeech_table.setFillsViewportHeight(true);
				allSpeechesScrollPane.setViewportView(allSpeech_table);
				allSpeech_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				allSpeech_table.setModel(allSpeechesModel);
				allSpeech_table.setAutoCreateRowSorter(true);

				// Same grow-only column sizing as the All Speeches table.
				speechCount_table = new JTable() {
					private static final long serialVersionUID = 1L;

					public Component prepareRenderer(TableCellRenderer renderer,
							int row, int column) {
						Component component = super.prepareRenderer(renderer, row,
								column);
						int rendererWidth = component.getPreferredSize().width;
						TableColumn tableColumn = getColumnModel().getColumn(column);
						tableColumn.setPreferredWidth(Math.max(rendererWidth
								+ getIntercellSpacing().width,
								tableColumn.getPreferredWidth()));
						return component;
					}
				};
				speechCount_table.setAutoResizeMode( JTable.AUTO_RESIZE_OFF);
				speechCount_table.setFillsViewportHeight(true);
				overviewScrollPane.setViewportView(speechCount_table);
				speechCount_table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
				// Block mode is the starting state, matching Block as the first entry of the
				// selection-mode box.
				speechCount_table.setCellSelectionEnabled(true);
				speechCount_table.setModel(overviewSpeechesModel);
				speechCount_table.setAutoCreateRowSorter(true);
				
				// Replaces the automatically created sorter with one that starts sorted by
				// Speeches and then Words, both descending, so characters with the most speeches
				// come first. Column 4 holds the comma-joined counts as text, so it is excluded
				// from sorting.
				TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(speechCount_table.getModel());
				List<RowSorter.SortKey> sortKeys = new ArrayList<RowSorter.SortKey>();
				sortKeys.add(new RowSorter.SortKey(1, SortOrder.DESCENDING));
				sortKeys.add(new RowSorter.SortKey(2, SortOrder.DESCENDING));
				sorter.setSortable(4, false);
				sorter.setSortKeys(sortKeys);
				sorter.sort();
				speechCount_table.setRowSorter(sorter);				

		selectionModeLabel = new JLabel("Selection Mode:");
		GridBagConstraints gbc_selectionModeLabel = new GridBagConstraints();
		gbc_selectionModeLabel.insets = new Insets(0, 0, 0, 5);
		gbc_selectionModeLabel.gridx = 0;
		gbc_selectionModeLabel.gridy = 2;
		speechCount_panel.add(selectionModeLabel, gbc_selectionModeLabel);

		selectionMode = new JComboBox<String>();
		// These strings are compared literally in selectionModeItemStateChanged, so renaming an
		// entry here needs the same change there.
		selectionMode.setModel(new DefaultComboBoxModel<String>(new String[]{"Block", "Column", "Row"}));
		selectionMode.addItemListener(new ItemListener() { 
			public void itemStateChanged(ItemEvent evt) {
				selectionModeItemStateChanged(evt);
			}
		});
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.insets = new Insets(0, 0, 0, 5);
		gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 2;
		speechCount_panel.add(selectionMode, gbc_comboBox);

		spacerLabel = new JLabel("");
		GridBagConstraints gbc_spacerLabel = new GridBagConstraints();
		gbc_spacerLabel.insets = new Insets(0, 0, 0, 5);
		gbc_spacerLabel.gridx = 2;
		gbc_spacerLabel.gridy = 2;
		speechCount_panel.add(spacerLabel, gbc_spacerLabel);

		selectAll_btn = new JButton("Select All");
		GridBagConstraints gbc_selectAll_btn = new GridBagConstraints();
		gbc_selectAll_btn.fill = GridBagConstraints.HORIZONTAL;
		gbc_selectAll_btn.insets = new Insets(0, 0, 0, 5);
		gbc_selectAll_btn.gridx = 3;
		gbc_selectAll_btn.gridy = 2;
		speechCount_panel.add(selectAll_btn, gbc_selectAll_btn);
		selectAll_btn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent evt) {
				selectAllActionPerformed(evt);
			}
		});

		clipboard_btn = new JButton("Clipboard");
		GridBagConstraints gbc_clipboard_btn = new GridBagConstraints();
		gbc_clipboard_btn.fill = GridBagConstraints.HORIZONTAL;
		gbc_clipboard_btn.insets = new Insets(0, 0, 0, 5);
		gbc_clipboard_btn.gridx = 4;
		gbc_clipboard_btn.gridy = 2;
		speechCount_panel.add(clipboard_btn, gbc_clipboard_btn);
		clipboard_btn.addActionListener(new ActionListener() {  
			public void actionPerformed(ActionEvent evt) 
			{
				copySelectedTableDataToClipboard();
			}
		});
		
		exel_btn = new JButton("Excel");
		exel_btn.setToolTipText("Export current table to Excel");
		GridBagConstraints gbc_exel_btn = new GridBagConstraints();
		gbc_exel_btn.fill = GridBagConstraints.HORIZONTAL;
		gbc_exel_btn.insets = new Insets(0, 0, 0, 5);
		gbc_exel_btn.gridx = 5;
		gbc_exel_btn.gridy = 2;
		speechCount_panel.add(exel_btn, gbc_exel_btn);
		exel_btn.addActionListener(new ActionListener() {  
			public void actionPerformed(ActionEvent e) {
				exportToExcelActionPerformed();
			}
		});
		
		csv_btn = new JButton("CSV");
		GridBagConstraints gbc_csv_btn = new GridBagConstraints();
		gbc_csv_btn.fill = GridBagConstraints.HORIZONTAL;
		gbc_csv_btn.gridx = 6;
		gbc_csv_btn.gridy = 2;
		speechCount_panel.add(csv_btn, gbc_csv_btn);
		
		csv_btn.addActionListener(new ActionListener() { 
			public void actionPerformed(ActionEvent e) {
				exportToCsvActionPerformed();
			}
		});

		// Columns 1 to 3 of the overview hold short numbers and get capped widths, column 3 fixed
		// at 150; columns 0 and 4 get only minimums because their text length varies.
		allSpeech_table.getColumnModel().getColumn(0).sizeWidthToFit();
		
		speechCount_table.getColumnModel().getColumn(0).setPreferredWidth(100);
		speechCount_table.getColumnModel().getColumn(0).setMinWidth(100);
		speechCount_table.getColumnModel().getColumn(0).sizeWidthToFit();

		speechCount_table.getColumnModel().getColumn(1).setPreferredWidth(80);
		speechCount_table.getColumnModel().getColumn(1).setMinWidth(80);
		speechCount_table.getColumnModel().getColumn(1).setMaxWidth(100);

		speechCount_table.getColumnModel().getColumn(2).setPreferredWidth(70);
		speechCount_table.getColumnModel().getColumn(2).setMinWidth(70);
		speechCount_table.getColumnModel().getColumn(2).setMaxWidth(90);

		speechCount_table.getColumnModel().getColumn(3).setPreferredWidth(150);
		speechCount_table.getColumnModel().getColumn(3).setMinWidth(150);
		speechCount_table.getColumnModel().getColumn(3).setMaxWidth(150);

		speechCount_table.getColumnModel().getColumn(4).setPreferredWidth(180);
		speechCount_table.getColumnModel().getColumn(4).setMinWidth(180);
		speechCount_table.getColumnModel().getColumn(4).sizeWidthToFit();

	}

	/**
	 * Only the overview table changes; the All Speeches table keeps JTable's default of row
	 * selection with column selection off.
	 */
	private void selectionModeItemStateChanged(ItemEvent evt) {
		// Change seletion mode only where the combobox change results
		// on an item being selected
		if (evt.getStateChange() == ItemEvent.SELECTED) {

			if (selectionMode.getSelectedItem().equals("Block")) {
				speechCount_table.setCellSelectionEnabled(true);
			}
			else if (selectionMode.getSelectedItem().equals("Column")) {
				// setCellSelectionEnabled(false) clears both the row and the column flag, so the
				// next call leaves exactly one of them on, which is how the clipboard copy tells
				// the modes apart.
				speechCount_table.setCellSelectionEnabled(false);
				speechCount_table.setColumnSelectionAllowed(true);
			}
			else if (selectionMode.getSelectedItem().equals("Row")) {
				speechCount_table.setCellSelectionEnabled(false);
				speechCount_table.setRowSelectionAllowed(true);
			}
		}
	}
	
	private void selectAllActionPerformed(ActionEvent evt) {
		getSelectedTable().selectAll();
	}
	
	 /**
	  * Maps the tab index to its table, 0 to All Speeches and 1 to Overview; any other index, such
	  * as -1 when no tab is selected, gives null.
	  */
	 private final JTable getSelectedTable() {
		 int tn = tabbedPane.getSelectedIndex();
		 if(tn==0) {
			 return allSpeech_table;			 
		 } else if(tn==1) {
			 return speechCount_table;
		 } else {
			 return null;
		 }
	 }
	 private final TableModel getTableModel() {
		 return getSelectedTable().getModel();
	 }
	 /**
	  * Public lookup by tab position, independent of which tab is currently showing.
	  */
	 public final TableModel getTableModel(int num) {
		 if(num==0) {
			 return allSpeech_table.getModel();			 
		 } else if(num==1) {
			 return speechCount_table.getModel();
		 } else {
			 return null;
		 }
		 
	 }

	/**
	 * Writes tab-separated text to the system clipboard: a line of column names, then one line per
	 * row, each line ending in a newline.
	 */
	private final void copySelectedTableDataToClipboard() {

		try {

			StringBuilder stringBuilder = new StringBuilder();
			int[] columnsSelected;
			int[] rowsSelected;

			JTable table = getSelectedTable();

			// Column mode, where rows are not allowed: the selected columns with every row.
			if (!table.getRowSelectionAllowed()) {
				columnsSelected = table.getSelectedColumns();
				rowsSelected = new int[table.getRowCount()];

				for (int rowIndex = 0; rowIndex < rowsSelected.length; rowIndex++) { 
					rowsSelected[rowIndex] = rowIndex;
				}
			}
			else if (!table.getColumnSelectionAllowed()) {
				// Row mode, where columns are not allowed: the selected rows with every column.
				// The All Speeches table always lands here, because nothing changes its default
				// flags.
				rowsSelected = table.getSelectedRows(); columnsSelected = new
				int[table.getColumnCount()];
				for (int columnIndex = 0; columnIndex < columnsSelected.length;
				columnIndex++) { columnsSelected[columnIndex] = columnIndex; }
			}
			 			 
			else {
				// Block mode: every selected row paired with every selected column.
				rowsSelected = table.getSelectedRows();
				columnsSelected = table.getSelectedColumns();
			}

			// Run through columns and add heading name to the String builder
			// Put in tab indexing
			for (int columnIndex = 0; columnIndex < columnsSelected.length; columnIndex++) {

				// Selection indices, getColumnName and getValueAt all use view indices, so the
				// copy follows the table's current sort order and column order.
				stringBuilder.append(table.getColumnName(columnsSelected[columnIndex]));

				if (columnIndex < columnsSelected.length -1)
					stringBuilder.append('\t');
			} 

			// For example, with two rows selected in the All Speeches table, the text is Character
			// Segment, tab, Speech Word Count, newline, then Anna (1), tab, 12, newline and Anna
			// (2), tab, 7, newline.
			stringBuilder.append('\n');
			// For each row selected by through the columns selected in the previous step
			for (int element : rowsSelected) {
				// Only needs columns now, all rows handled by the loop
				for (int columnIndex = 0; columnIndex < columnsSelected.length; columnIndex++) { 
					// A null cell, such as a missing metadata value, is appended as the text null.
					stringBuilder.append(table.getValueAt(element, columnsSelected[columnIndex]));
					if (columnIndex < columnsSelected.length - 1) {
						stringBuilder.append('\t');
					}
				}
				stringBuilder.append('\n');
			}

			// Put the data StringBuilder into a StringSelection object,
			// this is able to be put in the clipboard
			StringSelection stringSelection = new StringSelection(stringBuilder.toString());
			// Get the default toolkit and grab the systems clipboard
			Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			// Put the String Selection into the clipboard
			systemClipboard.setContents(stringSelection, stringSelection);

		} catch (Exception e) {
			HandleError.report(e);
		}
	}
	

	public void exportToExcelActionPerformed() {
        try {
        	// One sheet named Text Output holding the model of the visible tab; the model is
        	// passed, not the JTable, so the view's sort order is not part of what is handed over.
        	Map<String, TableModel> pages = new TreeMap<String, TableModel>();
            pages.put("Text Output", getTableModel());
            ExcelExport.export(this, pages);
        } catch (Exception ex) {
            HandleError.report(ex);
        }
	}
	private void exportToCsvActionPerformed() {
        try {

            // Used only as the parent of the error message dialog.
            final Component frame = this.getParent();

            final CsvExportDialogue dialogueBox = new CsvExportDialogue();
            dialogueBox.setVisible(true);
            dialogueBox.pack();
            dialogueBox.setLocationRelativeTo(null);

            // The listener reads the visible tab when Approve is pressed, not when the dialog
            // opened. Cancel closes the dialog, and a successful write closes it as well; after an
            // IOException it stays open behind an error message so another file can be chosen.
            dialogueBox.setChooserActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent action) {
                    if (action.getActionCommand().equals(JFileChooser.CANCEL_SELECTION))
                    {
                        dialogueBox.setVisible(false);
                        dialogueBox.dispose();
                    }

                    if (action.getActionCommand().equals(JFileChooser.APPROVE_SELECTION))
                    {
                        try
                        {
                            CsvExport.export(dialogueBox.getSelectedFile(), dialogueBox.getExportSummarySelected(), getTableModel());

                            dialogueBox.setVisible(false);
                            dialogueBox.dispose();
                        }
                        catch (IOException ioe) {
                            JOptionPane.showMessageDialog(frame,
                                    "Error when writing CSV file \n" + dialogueBox.getSelectedFile().toString(),
                                    "Error when writing CSV",
                                    JOptionPane.ERROR_MESSAGE);
                        }
                    }
                }
            });

        } catch (Exception ex) {
            HandleError.report(ex);
        }
		
	}

}
