package ia.gui;

import ia.bo.Text;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Live view of a list of texts: row i is element i of the list, so a change to the list shows
 * after fireTableDataChanged().
 */
public class TextTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 1L;
	private static final String[] COLUMN_NAMES = { "Author", "Title", "Words" };

	private List<Text> texts;

	public TextTableModel(List<Text> texts) {
		this.texts = texts;
	}

	public void setTexts(List<Text> texts) {
		this.texts = texts;
	}

	public List<Text> getTexts() {
		return texts;
	}

	@Override
	public int getRowCount() {
		return texts.size();
	}

	@Override
	public int getColumnCount() {
		return COLUMN_NAMES.length;
	}

	@Override
	public String getColumnName(int column) {
		return COLUMN_NAMES[column];
	}

	@Override
	public Object getValueAt(int rowIndex, int columnIndex) {
		Text text = texts.get(rowIndex);
		switch (columnIndex) {
		case 0:
			return text.getAuthor();
		case 1:
			return text.getTitle();
		default:
			return text.getNumberOfWords();
		}
	}
}
