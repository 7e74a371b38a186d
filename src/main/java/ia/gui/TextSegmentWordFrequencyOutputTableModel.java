package ia.gui;

import ia.bo.TextOutputOptions;
import ia.bo.TextWordFrequencySegment;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.table.AbstractTableModel;

/**
 * Table model to present the data for the table and for export to CSV
 */
public class TextSegmentWordFrequencyOutputTableModel extends AbstractTableModel {
	/**
	 * Every cell outside column 0 comes from a String array, including the metadata rows;
	 * getColumnClass still reports Number for those columns.
	 */
	private static final long serialVersionUID = 1L;
	private String[] columnNames;
	private String[] words;
	private String[][] frequencies;
	private String[][] proportions;
	private int[] numberOfWords;
	private int[] numberOfWordTypes;

	/**
	 * toString returns the label text instead of the constant name, so each mode shows as its
	 * label wherever it is rendered as text.
	 */
	public enum DisplayMode {
		Frequencies("Show frequencies"),
		Proportions("Show proportions");

		private String label;

		/**
		 * 
		 * @param label the text description for this display mode
		 */
		DisplayMode(String label) {
			this.label = label;
		}

		public String toString() {
			return label;
		}
	}

	private DisplayMode displayMode = DisplayMode.Frequencies;
	/**
	 * Summary data field from the text segments being displayed
	 */
	private final TextOutputOptions.SummaryField summaryField;
	/**
	 * List of all the text segments being displayed
	 */
	public final List<TextWordFrequencySegment> segments;
	/**
	 * The things to output as part of the Text Tabs
	 */
	private final TextOutputOptions outputOptions;
	/**
	 * The list of word types used in all book segments
	 */
	public final List<String> usersWordList;

	
	public TextSegmentWordFrequencyOutputTableModel(List<String>wordsList, List<TextWordFrequencySegment> list, TextOutputOptions.SummaryField summaryField, TextOutputOptions outputOptions) {
		
		this.outputOptions = outputOptions;
		this.usersWordList = wordsList;
		// initialise reads outputOptions.showMetadata, so outputOptions must be assigned before
		// this call.
		initialise(wordsList, list);
		this.summaryField = summaryField;
		this.segments = list;
	}

	public Class<?> getColumnClass(int columnIndex) {
		return columnIndex == 0 ? String.class : Number.class;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public String getColumnName(int columnIndex) {
		return columnNames[columnIndex];
	}

	/**
	 * Row layout is metadata headings, then words, then the summary field row, then the SIZE row.
	 */
	public int getRowCount() {
		// add 2 for the SIZE and the field value row
		return words.length + 2;
	}

	public Object getValueAt(int rowIndex, int columnIndex) {
		// case where the field value is to be shown
		if (rowIndex == words.length) {
			return getSummaryField(columnIndex);
		}
		// case where the number of words is to be shown
		if (rowIndex == words.length + 1) {
			return columnIndex == 0 ? "SIZE:" : numberOfWords[columnIndex - 1];
		}
		if (columnIndex == 0) {
			return words[rowIndex];
		} else {
			if (displayMode == DisplayMode.Frequencies) {
				return frequencies[rowIndex][columnIndex - 1];
			} else {
				return proportions[rowIndex][columnIndex - 1];
			}
		}
	}

	/**
	 * This only chooses which array getValueAt reads; both arrays are filled in initialise.
	 */
	public void setDisplayMode(DisplayMode displayMode) {
		this.displayMode = displayMode;
	}

	/**
	 * Return the summary field as it appears for this particular text
	 * segment: the field label for column 0, otherwise the value for the
	 * segment shown in that column
	 * 
	 * @param columnIndex
	 *            which column is being displayed. If it is 0, return the
	 *            summary field label only
	 * @return the summary field data for the summary information
	 * 
	 */
	private Object getSummaryField(int columnIndex) {
		switch (summaryField) {
		case Author:
			return columnIndex == 0 ? "Author:" : segments.get(columnIndex - 1).getName();
		case Date:
			return columnIndex == 0 ? "Date:" : segments.get(columnIndex - 1).getName();
		case Genre:
			return columnIndex == 0 ? "Genre:" : segments.get(columnIndex - 1).getName();
		case Version:
			return columnIndex == 0 ? "Version:" : segments.get(columnIndex - 1).getName();
		case WordTypes:
			return columnIndex == 0 ? "WORD TYPES:" : numberOfWordTypes[columnIndex - 1];
		default:
			// Any other summary field gives null for every cell of this row.
			return null;
		}
	}

	/**
	 * Set up all the data and column names for the table
	 * 
	 * @param wordsList the words to show as rows
	 * @param segments the text segments to show as columns
	 */
	private final void initialise(List<String> wordsList, List<TextWordFrequencySegment> segments) {
		// if metadata is to be displayed, then get all the headers and add them to the left of the list of word labels
		boolean meta=outputOptions.showMetadata;
		// TreeSet removes duplicate keys and sorts them, so both passes over metaHeadings see the
		// same order and the rows line up.
		Set<String>metaHeadings=new TreeSet <String> ();
		int metaRows = 0;
		if (meta){
			
			for (TextWordFrequencySegment segment : segments) {
				// A segment with null metadata adds no headings.
				if (segment.getMetaData()==null){continue;}
				for (Map.Entry <String,String>entry :segment.getMetaData().entrySet()){metaHeadings.add(entry.getKey());}
			}
			metaRows=metaHeadings.size();
		}
		int qrows = wordsList.size()+metaRows;


		this.columnNames = new String[segments.size() + 1];
		numberOfWordTypes = new int[segments.size()];
		numberOfWords = new int[segments.size()];

		columnNames[0] = "Word";
		int colIndex = 1;
		for (TextWordFrequencySegment textSegment : segments) {
			columnNames[colIndex] = textSegment.getName();
			numberOfWordTypes[colIndex - 1] = textSegment.getTextSegmentWords().size();
			numberOfWords[colIndex - 1] = textSegment.getWordCount();
			colIndex++;
		}

		this.words = new String[qrows];
		
		int rowIndex=0;
		if (meta){
			int numberWritten=0;
			for (String m : metaHeadings){	
				words[numberWritten]=m;
				numberWritten++;
			}
			rowIndex=numberWritten;
		}
		
		for (String word : wordsList) {
			words[rowIndex] = word;
			rowIndex++;
		}

		// Arrays are indexed [row][segment]; table column c reads index c - 1, because column 0
		// holds the labels.
		this.frequencies = new String[qrows][segments.size()];
		this.proportions = new String[qrows][segments.size()];

		// get metadata in here
		colIndex = 0;
		for (TextWordFrequencySegment textSegment : segments) {
			rowIndex = 0;
			if (meta){			
				for (String m : metaHeadings){	
					// Null metadata, or a missing key, leaves the cell null; rowIndex still
					// advances so the word rows stay aligned.
					if (textSegment.getMetaData()!=null){
					frequencies[rowIndex][colIndex] = textSegment.getMetaData().get(m);
					proportions[rowIndex][colIndex] = textSegment.getMetaData().get(m);
					}
					rowIndex++;
				}				
			}		
			colIndex++;
		}
		
		// rowIndex carries over from the metadata pass and equals metaRows here. With no segments,
		// nothing is written, so the stale index from the label loop is never used.
		for (String word : wordsList) {
			colIndex = 0;
			for (TextWordFrequencySegment textSegment : segments) {
				int wordFrequency = textSegment.getWordFrequency(word);
				frequencies[rowIndex][colIndex] = Integer.toString(wordFrequency);
				// This is a percentage. For example, 5 occurrences in 200 words gives "2.5". A
				// word count of 0 does not throw; float division gives "NaN" or "Infinity".
				proportions[rowIndex][colIndex] = Float.toString((float) wordFrequency * 100.0f / textSegment.getWordCount());
				colIndex++;
			}
			rowIndex++;
		}
	}
}
