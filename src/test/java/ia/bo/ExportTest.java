/*
 * Checks the two exporters against one shared three-column table model. The CSV test compares the
 * whole written file with one expected string. The Excel test reads the workbook back with POI and
 * checks sheet names, sheet order and cell types. TABLE's mix of a comma, quotes, a line break, a
 * null, an Integer and numeric-looking strings serves both tests.
 */
package ia.bo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellType;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class ExportTest {

    /**
     * "2d" is accepted by Java's Double.parseDouble, yet the Excel test expects it stored as text,
     * so any change to how numeric strings are recognised must still keep it as text.
     */
    private static final TableModel TABLE = new DefaultTableModel(new Object[][] {
            { "a,b", "say \"hi\"", 12 }, { "two\nlines", null, "2.5" }, { "2d", "1.0E-4", "-3" } },
            new Object[] { "Word", "Note", "Count" });

    @Test
    void csvQuotesFieldsWithCommasQuotesAndLineBreaks(@TempDir Path folder) throws Exception {
        File file = folder.resolve("t.csv").toFile();
        CsvExport.export(file, false, TABLE);
        // Records end in CRLF. Fields holding a comma, a quote or a line break are quoted, with
        // inner quotes doubled. The embedded newline stays a bare LF inside its quotes. The null
        // becomes an empty field between two commas.
        assertEquals("Word,Note,Count\r\n\"a,b\",\"say \"\"hi\"\"\",12\r\n\"two\nlines\",,2.5\r\n2d,1.0E-4,-3\r\n",
                Files.readString(file.toPath()));
    }

    /**
     * One sheet per page in map order, names made safe and unique; numbers and numeric strings as
     * numbers, other text as text, null as no cell.
     */
    @Test
    void excelWritesOneSheetPerPageWithNumbersAsNumbers(@TempDir Path folder) throws Exception {
        // A TreeMap orders keys by String natural order, so "Speeches..." ('S') comes before "Text
        // Output" ('T'), which comes before "speeches..." (lowercase 's'), giving the sheet order
        // expected below.
        Map<String, TableModel> pages = new TreeMap<String, TableModel>();
        pages.put("Text Output", TABLE);
        pages.put("Speeches: all of them, by speaker", new DefaultTableModel(new Object[] { "Speaker" }, 0));
        pages.put("speeches: ALL OF THEM, by speaker and text", new DefaultTableModel(new Object[] { "Speaker" }, 1));
        File file = folder.resolve("t.xls").toFile();
        ExcelExport.write(file, pages);

        try (HSSFWorkbook workbook = new HSSFWorkbook(Files.newInputStream(file.toPath()))) {
            List<String> names = new ArrayList<String>();
            for (int i = 0; i < workbook.getNumberOfSheets(); i++)
                names.add(workbook.getSheetName(i));
            // The colon becomes a space and the names are cut to 31 characters. The second name
            // would otherwise equal the first apart from case, so it is cut to 27 characters and
            // given " (2)", which again makes 31.
            assertEquals(List.of("Speeches  all of them, by speak", "Text Output", "speeches  ALL OF THEM, by s (2)"),
                    names);
            HSSFRow header = workbook.getSheet("Text Output").getRow(0);
            assertEquals("Count", header.getCell(2).getStringCellValue());
            HSSFRow first = workbook.getSheet("Text Output").getRow(1), second = workbook.getSheet("Text Output")
                    .getRow(2), third = workbook.getSheet("Text Output").getRow(3);
            assertEquals("say \"hi\"", first.getCell(1).getStringCellValue());
            assertEquals(12, first.getCell(2).getNumericCellValue());
            // A null value produces no cell at all, so getCell returns null rather than an empty
            // string cell.
            assertNull(second.getCell(1));
            assertEquals(2.5, second.getCell(2).getNumericCellValue());
            assertEquals(CellType.STRING, third.getCell(0).getCellType());
            assertEquals(1.0E-4, third.getCell(1).getNumericCellValue());
            assertEquals(-3, third.getCell(2).getNumericCellValue());
        }
    }
}
