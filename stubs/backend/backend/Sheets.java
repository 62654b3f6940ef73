/*
 * Stand-in for the app's backend, which can't be had here: the Excel and PDF files of the record
 * import and the reports. Apache POI reads and writes the .xlsx workbooks, PDFBox writes the PDFs.
 */
package backend;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

final class Sheets {

    static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
    private static final int LINES_PER_PAGE = 45;

    /** The data rows of the workbook's first sheet (the rows under its header), each cell as the text it shows. */
    static List<String[]> rows(byte[] xlsx) throws IOException {
        List<String[]> rows = new ArrayList<>();
        DataFormatter shown = new DataFormatter();
        try (XSSFWorkbook book = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            Sheet sheet = book.getSheetAt(0);
            for (Row row : sheet) {
                if (row.getRowNum() == sheet.getFirstRowNum()) continue;
                String[] cells = new String[Math.max(0, row.getLastCellNum())];
                for (int i = 0; i < cells.length; i++) {
                    Cell c = row.getCell(i);
                    cells[i] = c == null ? "" : c.getCellType() == CellType.NUMERIC && DateUtil.isCellDateFormatted(c) ? dateOrTime(c.getLocalDateTimeCellValue()) : shown.formatCellValue(c).trim();
                }
                rows.add(cells);
            }
        }
        return rows;
    }

    /** A date cell as yyyy-MM-dd; a time cell (Excel's day 0) as HH:mm. */
    private static String dateOrTime(LocalDateTime t) {
        return t.getYear() < 1901 ? t.toLocalTime().toString() : t.toLocalDate().toString();
    }

    /** A workbook of one sheet holding these rows, the first being the header. */
    static byte[] xlsx(List<String[]> rows) {
        try (XSSFWorkbook book = new XSSFWorkbook(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            Sheet sheet = book.createSheet("Records");
            for (int i = 0; i < rows.size(); i++) {
                Row row = sheet.createRow(i);
                for (int j = 0; j < rows.get(i).length; j++) row.createCell(j).setCellValue(rows.get(i)[j]);
            }
            book.write(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A PDF holding these rows as a table, the first being the header. */
    static byte[] pdf(List<String[]> rows) {
        try (PDDocument doc = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            for (int first = 0; first < rows.size(); first += LINES_PER_PAGE) {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream s = new PDPageContentStream(doc, page)) {
                    s.setFont(font, 10);
                    for (int i = first; i < Math.min(rows.size(), first + LINES_PER_PAGE); i++) {
                        for (int j = 0; j < rows.get(i).length; j++) {
                            s.beginText();
                            s.newLineAtOffset(40 + 90 * j, 800 - 16 * (i - first));
                            s.showText(rows.get(i)[j] == null ? "" : rows.get(i)[j]);
                            s.endText();
                        }
                    }
                }
            }
            doc.save(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
