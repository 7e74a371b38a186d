package ia.bo;

import ia.gui.TextSegmentWordFrequencyOutputTableModel;

import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.table.TableModel;

/**
 * Writes a table to a CSV file as RFC 4180 describes it: comma separated, CRLF line ends, and a
 * field holding a comma, a quote or a line break put in quotes, with its quotes doubled.
 */
public class CsvExport {

	/**
	 * Writes the column names, then every row of the model, in UTF-8. Null cells are empty fields.
	 * 
	 * @param file the file to write
	 * @param exportSummary if false, the two summary rows at the foot of a word frequency table
	 *            are left out; other tables are written whole
	 * @param model the table to write
	 */
	public static void export(File file, boolean exportSummary, TableModel model) throws IOException {
		int rows = model.getRowCount();
		if (!exportSummary && model instanceof TextSegmentWordFrequencyOutputTableModel)
			rows -= 2;
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			for (int row = -1; row < rows; row++) {
				for (int column = 0; column < model.getColumnCount(); column++) {
					if (column > 0)
						writer.write(',');
					Object value = row < 0 ? model.getColumnName(column) : model.getValueAt(row, column);
					writer.write(quote(value == null ? "" : String.valueOf(value)));
				}
				writer.write("\r\n");
			}
		}
	}

	private static String quote(String field) {
		if (field.contains(",") || field.contains("\"") || field.contains("\r") || field.contains("\n"))
			return '"' + field.replace("\"", "\"\"") + '"';
		return field;
	}
}
