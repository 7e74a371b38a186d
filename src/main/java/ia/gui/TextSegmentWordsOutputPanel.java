/*
 * Shows per-segment word statistics in a table, built from word-frequency segments according to
 * the user's output options, with controls for display mode, selection mode, select all, clipboard
 * copy, export, PCA and close. The constructor calls three methods in a fixed order. initialise
 * picks the word list and builds either a frequency or a hits table model. initComponents creates
 * the widgets and binds the table to that model. postInitialise hides controls that only suit
 * frequency models and installs a renderer that bolds the summary rows. Export, PCA and close are
 * handed to the owning form; copying writes tab-separated text to the system clipboard.
 */
package ia.gui;

import ia.bo.HandleError;
import ia.bo.IntegerWordScore;
import ia.bo.TextContentItem;
import ia.bo.TextOutputOptions;
import ia.bo.TextWordFrequencySegment;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableModel;

public class TextSegmentWordsOutputPanel extends javax.swing.JPanel {

    private static final long serialVersionUID = 1L;

    // variables
    private JLabel displayModeLabel;
    /**
     * When non-null, clipboard copies add a TRUE/FALSE cell after each row's first selected cell,
     * saying whether that cell's value is in this set.
     */
    private Set<String> ambiguousWords;
    private JComboBox<TextSegmentWordFrequencyOutputTableModel.DisplayMode> displayMode;
    private JComboBox<String> selectionMode;
    private JTable textOutputTable;
    private JButton selectAll;
    private JLabel selectionModeLabel;
    private JScrollPane textOutputTableScrollPane;
    private JButton copyToClipboard;
    /**
     * Set once by initialise to either a TextSegmentWordFrequencyOutputTableModel or a
     * TextSegmentWordHitsOutputTableModel; it stays null if building it threw.
     */
    private TableModel textOutputTableModel;
    private JButton close;
    private JButton btnExportToExcel;
    private JButton btnExportToCsv;
    private JButton btnPCA;

	/**
	 * Owning form; it receives the close, export and PCA actions.
	 */
	private final TextSegmentWordsOutputForm parent;
	
	/**
	 * Despite its name, this renderer only changes styling for the last two rows, drawing them
	 * bold and black; it is registered for String-class columns only, so other column classes keep
	 * the default renderer.
	 */
	class AmbiguousWordCellRenderer extends DefaultTableCellRenderer
	{
		private static final long serialVersionUID = 1L;

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
            int row, int column)
		{
			try
			{
 				// The superclass call resets the font and colours from the table on every call, so
 				// the bold font set below does not carry over to other rows that reuse this
 				// component.
 				Component comp = super.getTableCellRendererComponent(table, value,
 					isSelected, hasFocus, row, column);

				// The last two rows are summary rows and are shown in bold
				if (row >= textOutputTableModel.getRowCount() - 2)
				{
					Font boldedFont = comp.getFont().deriveFont(Font.BOLD);
					comp.setFont(boldedFont);
					// Forcing black overrides the selection foreground, so summary rows keep the
					// same text colour when selected.
					comp.setForeground(Color.black);
				}
	
				return comp;
			}
			catch(Exception e)
			{
				HandleError.report(e);
				return null;
			}
		}
	}

	/**
	 * Exposes the model chosen in initialise, which is null if building it failed.
	 */
	public TableModel getTableModel()
	{
		return textOutputTableModel;
	}
    
    /**
     * The order matters: initialise must run first because initComponents binds the table to
     * textOutputTableModel, and postInitialise must run last because it hides widgets that
     * initComponents creates.
     */
    public TextSegmentWordsOutputPanel(TextSegmentWordsOutputForm parent, List<TextWordFrequencySegment> segments, Set<String> allWords, TextOutputOptions outputOptions)
    {
   		this.parent = parent;
   		initialise(segments, allWords, outputOptions); 
       	initComponents();
		postInitialise(ambiguousWords);
     }

    private void closeActionPerformed(java.awt.event.ActionEvent evt) {
        // Disposes the whole owning form, not just this panel.
        parent.dispose();
    }
       

    /**
     * Copy the selected cells to the clipboard
     */
    private final void copySelectedTableDataToClipboard()
    {
    	try
    	{
    		StringBuilder stringBuilder = new StringBuilder();
    
    		int[] columnVector;
    		int[] rowVector;
    		
    		// The selection-mode handler leaves three flag states: Column mode (row selection off)
    		// copies every row of the selected columns, Row mode (column selection off) copies
    		// every column of the selected rows, and Block mode (both on) copies the intersection
    		// of the selected rows and columns.
    		if (!textOutputTable.getRowSelectionAllowed())
    		{
    			columnVector = textOutputTable.getSelectedColumns();
    			rowVector = new int[textOutputTable.getRowCount()];
    			for(int i = 0; i < rowVector.length; i++)
    				rowVector[i] = i;
    		}
    		else if (!textOutputTable.getColumnSelectionAllowed())
    		{
    			rowVector =  textOutputTable.getSelectedRows();
    			columnVector = new int[textOutputTable.getColumnCount()];
    			for(int i = 0; i < columnVector.length; i++)
    				columnVector[i] = i;
    		}
    		else
    		{
        		rowVector =  textOutputTable.getSelectedRows();
        		columnVector =  textOutputTable.getSelectedColumns();
    		}
    
    		// The first line holds the chosen column names; for example, Column mode with columns
    		// 0 and 2 selected in a 3-row table gives one header line and 3 data lines, each with
    		// 2 tab-separated cells.
    		for (int i = 0; i < columnVector.length; i++) 
    		{
    			stringBuilder.append(textOutputTable.getColumnName(columnVector[i]));
    			if (i < columnVector.length - 1)
    				stringBuilder.append('\t');
    		}
    		stringBuilder.append('\n');
    		
    		// Copy each row of text from the table
    		for (int i : rowVector) 
    		{
    			for (int j = 0; j < columnVector.length; j++) 
    			{
    				stringBuilder.append(textOutputTable.getValueAt(i, columnVector[j]));
    				// The membership flag is tested only for j == 0, so it follows the first
    				// selected column, whichever column that is.
    				if (ambiguousWords != null && j == 0)
    				{
	    	    		if (ambiguousWords.contains(textOutputTable.getValueAt(i, columnVector[j])))
	    	    			stringBuilder.append("\tTRUE");
	    	    		else
	    	    			stringBuilder.append("\tFALSE");
    				}
    				
    				if (j < columnVector.length - 1)
    					stringBuilder.append('\t');
    			}
    			stringBuilder.append('\n');
    		}
    		StringSelection stringSelection = new StringSelection(stringBuilder.toString());
    		Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
    		// The selection also serves as its own clipboard owner.
    		systemClipboard.setContents(stringSelection, stringSelection);
    	}
    	catch(Exception e)
    	{
    		HandleError.report(e);
    	}
    }

    private void copyToClipboardActionPerformed(java.awt.event.ActionEvent evt) {
        copySelectedTableDataToClipboard();
    }

    private void displayModeItemStateChanged(java.awt.event.ItemEvent evt) {
    	// Changing the combo fires a DESELECTED event for the old item and a SELECTED event for
    	// the new one; acting only on SELECTED applies the change once.
    	if (evt.getStateChange() == ItemEvent.SELECTED)
    	{
    		((TextSegmentWordFrequencyOutputTableModel)textOutputTableModel).setDisplayMode((TextSegmentWordFrequencyOutputTableModel.DisplayMode) displayMode.getSelectedItem());
    		((TextSegmentWordFrequencyOutputTableModel)textOutputTableModel).fireTableDataChanged();
    	}
    }
    
    /**
     * Sums each word's frequency over all segments, sorts the scores, and returns the first
     * outputSize words. reverseSort true keeps IntegerWordScore's natural order and false uses its
     * reverse; initialise passes false for the highest-frequency output and true for the lowest.
     * Example: totals a=5, b=9, c=2 with outputSize 2 and reverse order give [b, a] if scores
     * compare by count. Returns null after reporting an error.
     */
    public final List<String> getHighestFrequencyWords(List<TextWordFrequencySegment> list, List<String> allWords, TextOutputOptions outputOptions, boolean reverseSort)
    {
    	try
    	{
			// get the n most common words
			List<IntegerWordScore> sortedAsArray = new ArrayList<IntegerWordScore>(allWords.size());
			
			// build the list of word frequencies
			for(String word : allWords)
			{
				int freq = 0;
				for(TextWordFrequencySegment segment : list)
					freq += segment.getWordFrequency(word);
				
				sortedAsArray.add(new IntegerWordScore(word, freq));
			}
	
			if (reverseSort)
				Collections.sort(sortedAsArray);
			else
				Collections.sort(sortedAsArray, Collections.reverseOrder());
			
			// Clamping to the list size means an outputSize larger than the word count returns
			// every word instead of failing.
			int numWords = Math.min(sortedAsArray.size(), outputOptions.getOutputSize());
			List<String> frequentWords =  new ArrayList<String>(numWords+outputOptions.getWordsToInclude().size());
			
			for(int i = 0; i < numWords; i++)
				frequentWords.add(sortedAsArray.get(i).getWord());
		
			return frequentWords;
    	}
    	catch(Exception e)
    	{ 
    		HandleError.report(e);
    		return null;
    	}
    }
    
   
    /**
     * Ranks every word by its summed frequency over all segments in reverse natural order and
     * keeps all of them, with no outputSize cut and no inclusion handling. Returns null after
     * reporting an error.
     */
    private final List<String> getSortedFrequenciesInclusionListOnly(List<TextWordFrequencySegment> list, List<String> allWords)
    {
    	try
    	{
			List<IntegerWordScore> sortedAsArray = new ArrayList<IntegerWordScore>(allWords.size());
			
			// build the list of word frequencies
			for(String word : allWords)
			{
				int freq = 0;
				for(TextWordFrequencySegment segment : list)
					freq += segment.getWordFrequency(word);
				
				sortedAsArray.add(new IntegerWordScore(word, freq));
			}
	
			Collections.sort(sortedAsArray, Collections.reverseOrder());

			List<String> sortedWithOffsets =  new ArrayList<String>(sortedAsArray.size());
			
			for(int i = 0; i < sortedAsArray.size(); i++)
				sortedWithOffsets.add(sortedAsArray.get(i).getWord());
		
			return sortedWithOffsets;
    	}
    	catch(Exception e)
    	{ 
    		HandleError.report(e);
    		return null;
    	}
    }
    
    
    /**
     * 
     * @param list
     * @param sortAscendingIfTrue sort ascending if true, otherwise descending
     * @return
     */
    private final List<IntegerWordScore> getSortedWordHits(List<TextWordFrequencySegment> list, List<String> allWords, TextOutputOptions outputOptions, boolean sortAscendingIfTrue)
    {
    	try
    	{
    		List<IntegerWordScore> sortedWithOffsets = new ArrayList<IntegerWordScore>(allWords.size());
			
			for(String word : allWords)
				sortedWithOffsets.add(new IntegerWordScore(word, getWordHits(list, word)));
	
			if (sortAscendingIfTrue)
				Collections.sort(sortedWithOffsets);
			else
				Collections.sort(sortedWithOffsets, Collections.reverseOrder());

			// Throw away as many words as necessary
			int highestWordOffset = Math.min(sortedWithOffsets.size(), outputOptions.getOutputSize());
			
			// the highest x number of words in the list, so throw the rest away
			sortedWithOffsets.subList(highestWordOffset, sortedWithOffsets.size()).clear();

			// Now add in any 'inclusion list' items not already kept
			for(String wordToInclude : outputOptions.getWordsToInclude())
				if (sortedWithOffsets.stream().noneMatch(score -> score.getWord().equals(wordToInclude)))
					sortedWithOffsets.add(new IntegerWordScore(wordToInclude, getWordHits(list, wordToInclude)));
			
			return sortedWithOffsets;
    	}
    	catch(Exception e)
    	{ 
    		HandleError.report(e);
    		return null;
    	}
    }
    
 
    /**
     * Counts segments in which the word appears at least once, not total occurrences: per-segment
     * frequencies 3, 0, 1 give 2 hits.
     */
    private final int getWordHits(List<TextWordFrequencySegment> list, String word)
    {
    	int hits = 0;
    	
    	for(TextWordFrequencySegment segment : list)
    	{
    		if (segment.getWordFrequency(word) > 0)
    			hits++;
    	}
    	    	
    	return hits;
    }

    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagLayout layout = new java.awt.GridBagLayout();
        // Eleven real grid columns plus a zero-width trailing entry whose Double.MIN_VALUE weight
        // lets the layout absorb leftover space; rows follow the same pattern, with the 410-pixel
        // first row holding the table.
        layout.columnWidths = new int[] {110, 90, 40, 110, 40, 100, 0, 0, 40, 50, 50, 0};
        layout.rowHeights = new int[] {410, 22, 23, 0};
        layout.columnWeights = new double[] {1.0, 1.0, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0, 1.0, 1.0, 1.0, Double.MIN_VALUE};
        layout.rowWeights = new double[] {1.0, 1.0, 1.0, Double.MIN_VALUE};
        setLayout(layout);

        textOutputTableScrollPane = new JScrollPane();
        textOutputTable = new JTable();
        textOutputTable.setModel(textOutputTableModel);
        // With auto-resize off, many segment columns scroll horizontally instead of being squeezed
        // to fit.
        textOutputTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Block selection matches the combo's initial "Block" item, so the selection mode and the
        // table flags agree before any change.
        textOutputTable.setCellSelectionEnabled(true);
        textOutputTableScrollPane.setViewportView(textOutputTable);

        GridBagConstraints gbc_textOutputTableScrollPane = new GridBagConstraints();
        gbc_textOutputTableScrollPane.fill = GridBagConstraints.BOTH;
        gbc_textOutputTableScrollPane.insets = new Insets(0, 0, 5, 0);
        // The table spans all 11 grid columns of row 0; row 1 holds the display-mode controls and
        // row 2 the selection controls and buttons.
        gbc_textOutputTableScrollPane.gridwidth = 11;
        gbc_textOutputTableScrollPane.gridx = 0;
        gbc_textOutputTableScrollPane.gridy = 0;
        add(textOutputTableScrollPane, gbc_textOutputTableScrollPane);

        displayMode = new JComboBox<TextSegmentWordFrequencyOutputTableModel.DisplayMode>();
        displayMode.addItem(TextSegmentWordFrequencyOutputTableModel.DisplayMode.Frequencies);
        displayMode.addItem(TextSegmentWordFrequencyOutputTableModel.DisplayMode.Proportions);
        displayMode.setSelectedItem(TextSegmentWordFrequencyOutputTableModel.DisplayMode.Frequencies);
        // The listener is added after the initial selection, so building the panel does not call
        // displayModeItemStateChanged.
        displayMode.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                displayModeItemStateChanged(evt);
            }
        });

        displayModeLabel = new JLabel();
        displayModeLabel.setText("Display Mode:");
        GridBagConstraints gbc_displayModeLabel = new GridBagConstraints();
        gbc_displayModeLabel.anchor = GridBagConstraints.LINE_START;
        gbc_displayModeLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_displayModeLabel.insets = new Insets(0, 0, 5, 0);
        gbc_displayModeLabel.gridx = 0;
        gbc_displayModeLabel.gridy = 1;
        add(displayModeLabel, gbc_displayModeLabel);
        GridBagConstraints gbc_displayMode = new GridBagConstraints();
        gbc_displayMode.fill = GridBagConstraints.HORIZONTAL;
        gbc_displayMode.insets = new Insets(0, 0, 5, 0);
        gbc_displayMode.gridwidth = 3;
        gbc_displayMode.gridx = 1;
        gbc_displayMode.gridy = 1;
        add(displayMode, gbc_displayMode);

        close = new JButton();
        close.setText("Close");
        close.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                closeActionPerformed(evt);
            }
        });

        selectionMode = new JComboBox<String>();
        selectionMode.setModel(new DefaultComboBoxModel<String>(new String[] { "Block", "Column", "Row" }));
        selectionMode.addItemListener(new java.awt.event.ItemListener() {
            public void itemStateChanged(java.awt.event.ItemEvent evt) {
                selectionModeItemStateChanged(evt);
            }
        });

        selectionModeLabel = new JLabel();
        selectionModeLabel.setText("Selection Mode:");
        GridBagConstraints gbc_selectionModeLabel = new GridBagConstraints();
        gbc_selectionModeLabel.anchor = GridBagConstraints.LINE_START;
        gbc_selectionModeLabel.fill = GridBagConstraints.HORIZONTAL;
        gbc_selectionModeLabel.insets = new Insets(0, 0, 0, 0);
        gbc_selectionModeLabel.gridx = 0;
        gbc_selectionModeLabel.gridy = 2;
        add(selectionModeLabel, gbc_selectionModeLabel);
        GridBagConstraints gbc_selectionMode = new GridBagConstraints();
        gbc_selectionMode.fill = GridBagConstraints.HORIZONTAL;
        gbc_selectionMode.anchor = GridBagConstraints.LINE_START;
        gbc_selectionMode.gridwidth = 3;
        gbc_selectionMode.insets = new Insets(0, 0, 0, 0);
        gbc_selectionMode.gridx = 1;
        gbc_selectionMode.gridy = 2;
        add(selectionMode, gbc_selectionMode);

        copyToClipboard = new JButton();
        copyToClipboard.setText("Copy to Clipboard");
        copyToClipboard.setToolTipText("Copy to Clipboard");
        copyToClipboard.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyToClipboardActionPerformed(evt);
            }
        });

        selectAll = new JButton();
        selectAll.setText("Select All");
        selectAll.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                selectAllActionPerformed(evt);
            }
        });
        GridBagConstraints gbc_selectAll = new GridBagConstraints();
        gbc_selectAll.anchor = GridBagConstraints.LINE_START;
        gbc_selectAll.fill = GridBagConstraints.HORIZONTAL;
        gbc_selectAll.insets = new Insets(0, 0, 0, 0);
        gbc_selectAll.gridx = 5;
        gbc_selectAll.gridy = 2;
        add(selectAll, gbc_selectAll);
        GridBagConstraints gbc_copyToClipboard = new GridBagConstraints();
        gbc_copyToClipboard.anchor = GridBagConstraints.LINE_START;
        gbc_copyToClipboard.fill = GridBagConstraints.HORIZONTAL;
        gbc_copyToClipboard.insets = new Insets(0, 0, 0, 0);
        gbc_copyToClipboard.gridx = 6;
        gbc_copyToClipboard.gridy = 2;
        add(copyToClipboard, gbc_copyToClipboard);

        btnExportToExcel = new JButton("Excel");
        btnExportToExcel.setToolTipText("Export to Excel File");
        btnExportToExcel.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		parent.exportToExcelActionPerformed(e);
        	}
        });

        btnExportToCsv = new JButton("CSV");
        btnExportToCsv.setToolTipText("Export to CSV File");
        btnExportToCsv.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		parent.exportToCsvActionPerformed(e);
        	}
        });

        GridBagConstraints gbc_btnExportToExcel = new GridBagConstraints();
        gbc_btnExportToExcel.anchor = GridBagConstraints.LINE_START;
        gbc_btnExportToExcel.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnExportToExcel.insets = new Insets(0, 0, 0, 0);
        gbc_btnExportToExcel.gridx = 7;
        gbc_btnExportToExcel.gridy = 2;
        add(btnExportToExcel, gbc_btnExportToExcel);

        GridBagConstraints gbc_btnExportToCsv = new GridBagConstraints();
        gbc_btnExportToCsv.anchor = GridBagConstraints.LINE_START;
        gbc_btnExportToCsv.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnExportToCsv.insets = new Insets(0, 0, 0, 0);
        gbc_btnExportToCsv.gridx = 8;
        gbc_btnExportToCsv.gridy = 2;
        add(btnExportToCsv, gbc_btnExportToCsv);

        GridBagConstraints gbc_btnPCA = new GridBagConstraints();
        gbc_btnPCA.anchor = GridBagConstraints.LINE_START;
        gbc_btnPCA.fill = GridBagConstraints.HORIZONTAL;
        gbc_btnPCA.insets = new Insets(0, 0, 0, 0);
        gbc_btnPCA.gridx = 9;
        gbc_btnPCA.gridy = 2;
        btnPCA = new JButton("PCA");
        btnPCA.setToolTipText("Show a PCA chart of the segments");
        btnPCA.addActionListener(new ActionListener() {
        	public void actionPerformed(ActionEvent e) {
        		parent.PCAActionPerformed(e);
        	}
        });
        add(btnPCA, gbc_btnPCA);

        GridBagConstraints gbc_close = new GridBagConstraints();
        gbc_close.anchor = GridBagConstraints.LINE_START;
        gbc_close.fill = GridBagConstraints.HORIZONTAL;
        gbc_close.gridx = 10;
        gbc_close.gridy = 2;
        add(close, gbc_close);
    }//GEN-END:initComponents
    
    private final void initialise(List<TextWordFrequencySegment> list, Set<String> allWords, TextOutputOptions outputOptions)
    {
    	try
    	{
    		TextOutputOptions.SummaryField summaryField = outputOptions.getSummaryField();
			// Returns a fresh list, so sorting it below never changes the caller's set or the
			// options' inclusion list.
			List<String> wordsToWriteToScreen = getUserRequestedWords(allWords, outputOptions);
			
			// If no words were requested, or the display isn't limited to the whitelisted words,
			// include all the words
			if (wordsToWriteToScreen.isEmpty() 
				|| outputOptions.dontDisplayOnlyWhitelistedWords())
				wordsToWriteToScreen = new ArrayList<String>(allWords);
			
			// The frequency outputs build a TextSegmentWordFrequencyOutputTableModel and the hit
			// outputs build a TextSegmentWordHitsOutputTableModel; postInitialise uses this
			// difference to decide which controls to show.
			switch(outputOptions.getOutputType())
			{
			case WordsHavingHighestFrequency:
				textOutputTableModel = new TextSegmentWordFrequencyOutputTableModel(getHighestFrequencyWords(list, wordsToWriteToScreen, outputOptions, false), list, summaryField, outputOptions); break;
			case WordsHavingLowestFrequency:
				textOutputTableModel = new TextSegmentWordFrequencyOutputTableModel(getHighestFrequencyWords(list, wordsToWriteToScreen, outputOptions, true), list, summaryField, outputOptions); break;
			case WordsHavingHighestHits:
				textOutputTableModel = new TextSegmentWordHitsOutputTableModel(getSortedWordHits(list, wordsToWriteToScreen, outputOptions, false)); break;
			case WordsHavingLowestHits:
				textOutputTableModel = new TextSegmentWordHitsOutputTableModel(getSortedWordHits(list, wordsToWriteToScreen, outputOptions, true)); break;
			case WordsUnsorted:
				// Keeps the order in which wordsToWriteToScreen was built, either the iteration
				// order of the set or the order of the inclusion list.
				textOutputTableModel = new TextSegmentWordFrequencyOutputTableModel(wordsToWriteToScreen, list, summaryField, outputOptions); break;
			case WordsSortedAlphabetically:
				Collections.sort(wordsToWriteToScreen);
				textOutputTableModel = new TextSegmentWordFrequencyOutputTableModel(wordsToWriteToScreen, list, summaryField, outputOptions); 
				break;
			default:
				// The assert only fires when assertions are enabled; otherwise an unknown type
				// leaves the model null.
				assert false: "Unknown output type";
    		}
		}
		catch(Exception e)
		{ 
			// On failure the model stays null, and initComponents still binds the table to it.
			HandleError.report(e); 
		}
	}



	private List<String> getUserRequestedWords(Set<String> allWords, TextOutputOptions outputOptions) {
		// A HiddenWord filter returns every word whatever the inclusion list holds; any other
		// filter returns a copy of the inclusion list, which may be empty.
		if (outputOptions.getFilterOptions().getType() == TextContentItem.TextContentItemType.HiddenWord)
		{
			// This is a hidden paragraphs report, specifying individual words to include
			// makes no sense. All words need to be processed.
			return new ArrayList<>(allWords);
		}
		
    	// We need to filter against the user requested words
		return new ArrayList<String>(outputOptions.getWordsToInclude());
	}

	private final void postInitialise(Set<String> ambiguousWords)
	{
		// Display mode and PCA only apply to frequency tables; displayModeItemStateChanged and
		// PCAActionPerformed cast to that model and depend on these being hidden for others.
		if (!(textOutputTableModel instanceof TextSegmentWordFrequencyOutputTableModel))
		{
			displayMode.setVisible(false);
			displayModeLabel.setVisible(false);
			btnPCA.setVisible(false);
		}
		// The renderer only reaches columns whose model class is String, because JTable picks
		// default renderers by column class.
		textOutputTable.setDefaultRenderer(String.class, new AmbiguousWordCellRenderer());
	}

    private void selectAllActionPerformed(java.awt.event.ActionEvent evt) 
    {
    	// Selects every cell the current flags allow: whole rows and columns in Block mode, and
    	// all rows or all columns in the other two modes.
    	textOutputTable.selectAll();
    }

    private void selectionModeItemStateChanged(java.awt.event.ItemEvent evt) {
    	if (evt.getStateChange() == ItemEvent.SELECTED)
    	{
    		// setCellSelectionEnabled sets both the row and column flags, so Block turns both on,
    		// while Column and Row first clear both and then turn one back on. These are the flag
    		// states that copySelectedTableDataToClipboard branches on.
    		if (selectionMode.getSelectedItem().equals("Block"))
    		{
        		textOutputTable.setCellSelectionEnabled(true);
    		}
			else if (selectionMode.getSelectedItem().equals("Column"))
    		{
        		textOutputTable.setCellSelectionEnabled(false);
	    		textOutputTable.setColumnSelectionAllowed(true);
    		}
			else if (selectionMode.getSelectedItem().equals("Row"))
    		{
        		textOutputTable.setCellSelectionEnabled(false);
	    		textOutputTable.setRowSelectionAllowed(true);
    		}
    	}
    }
    
    
}
