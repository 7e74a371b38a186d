package ia.bo;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.WorkbookUtil;

/**
 * Exports tables to one Excel (.xls) workbook, one sheet per table.
 */
public class ExcelExport {

	/**
	 * Plain decimal numbers, as the tables show them ("12", "-0.5", "1.0E-4"). Double.parseDouble
	 * alone would also take words such as "2d" or "1f".
	 */
	private static final Pattern NUMBER = Pattern.compile("-?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

	/**
	 * Asks for the file to write with a save dialog on the parent, then writes the pages to it.
	 * Nothing is written when the user cancels.
	 * 
	 * @param parent the component the file chooser is shown on
	 * @param pages the tables by sheet name, written in the map's order
	 */
	public static void export(Component parent, Map<String, TableModel> pages) throws Exception {
		JFileChooser chooser = new JFileChooser();
		chooser.setFileFilter(new FileNameExtensionFilter("Excel files (*.xls)", "xls"));
		if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		if (!file.getName().contains("."))
			file = new File(file.getPath() + ".xls");
		write(file, pages);
	}

	/**
	 * Writes one sheet per page: the column names in the first row, then the rows of the table.
	 * Below the names, numbers and strings holding a number become numeric cells; null cells are
	 * left out.
	 */
	static void write(File file, Map<String, TableModel> pages) throws IOException {
		try (HSSFWorkbook workbook = new HSSFWorkbook(); OutputStream out = new FileOutputStream(file)) {
			Set<String> usedNames = new HashSet<String>();
			for (Map.Entry<String, TableModel> page : pages.entrySet()) {
				HSSFSheet sheet = workbook.createSheet(uniqueSheetName(page.getKey(), usedNames));
				TableModel model = page.getValue();
				for (int row = -1; row < model.getRowCount(); row++) {
					HSSFRow sheetRow = sheet.createRow(row + 1);
					for (int column = 0; column < model.getColumnCount(); column++) {
						Object value = row < 0 ? model.getColumnName(column) : model.getValueAt(row, column);
						if (value == null)
							continue;
						HSSFCell cell = sheetRow.createCell(column);
						if (value instanceof Number)
							cell.setCellValue(((Number) value).doubleValue());
						else if (row >= 0 && NUMBER.matcher(value.toString()).matches())
							cell.setCellValue(Double.parseDouble(value.toString()));
						else
							cell.setCellValue(value.toString());
					}
				}
			}
			workbook.write(out);
		}
	}

	/**
	 * A valid sheet name of at most 31 characters not yet in usedNames, which sheet names are
	 * compared in without case: "Text Output" again becomes "Text Output (2)".
	 */
	private static String uniqueSheetName(String key, Set<String> usedNames) {
		String base = WorkbookUtil.createSafeSheetName(key);
		String name = base;
		for (int n = 2; !usedNames.add(name.toLowerCase()); n++) {
			String suffix = " (" + n + ")";
			name = base.substring(0, Math.min(base.length(), 31 - suffix.length())) + suffix;
		}
		return name;
	}
}
