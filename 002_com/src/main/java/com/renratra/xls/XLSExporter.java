/*
 * Builds legacy Excel workbooks with Apache POI's HSSF classes from column headers plus rows, and
 * can save them to a file. Rows come either as a collection of ColumnizedObject or as a
 * Virtual2DArray. The many overloads lead into three export bodies, and each exportAndSave hands
 * the built workbook to saveWorkbook, which picks the file and calls writeBook. Every export call
 * makes its own workbook with one sheet and its own style map from createStyles. It lays out
 * optional merged title rows, a bold centred header row and then the data rows, and auto-sizes the
 * columns last. The singleton keeps no state between calls.
 */
package com.renratra.xls;

import com.renratra.utils.arrays.Virtual2DArray;
import com.renratra.utils.error.ErrorLogger;
import com.renratra.utils.files.FileUtils;
import com.renratra.utils.tables.ColumnizedObject;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFRegionUtil;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.util.CellRangeAddress;

public class XLSExporter {
	
	/**
	 * Keys of the style map that createStyles builds for each workbook.
	 */
	public enum XLSStyleEnum {
		FONT_BOLD, FONT_NORMAL, ALIGN_VERTICAL_CENTER, HEADER, INNER_BORDER, HEADER_BORDER
	}
	
	/**
	 * Created lazily by getInstance; the synchronized getter keeps two threads from each creating
	 * one.
	 */
	private static XLSExporter INSTANCE = null;
	
	private XLSExporter() {
		
	}
	
	public static synchronized XLSExporter getInstance() {
		if (INSTANCE==null) {
			INSTANCE = new XLSExporter();
		}
		return INSTANCE;
	}
	
	/**
	 * A null filename makes saveWorkbook ask the user for the file.
	 */
	public <ROW extends ColumnizedObject> boolean exportAndSave (Component parent, List<String> titles, String[] columnNames, Integer[] translator, Collection<ROW> rows, boolean parseHtmlBR) {
		return exportAndSave(parent, titles, columnNames, translator, rows, parseHtmlBR, null);
	}
	
	/**
	 * Always passes border=true, whereas the List-based export overloads pass false and draw no
	 * borders.
	 */
	public <ROW extends ColumnizedObject> boolean exportAndSave (Component parent, List<String> titles, String[] columnNames, Integer[] translator, Collection<ROW> rows, boolean parseHtmlBR, String filename) {
		HSSFWorkbook book = export(titles, columnNames, translator, rows, parseHtmlBR, true);
		return saveWorkbook(parent, book, filename);
	}
	
	/**
	 * No titles and no borders; HTML line breaks are kept as written.
	 */
	public <ROW extends ColumnizedObject> boolean exportAndSave (Component parent, String[] columnNames, List<ROW> rows) {
		return exportAndSave(parent, columnNames, rows, false);
	}
	
	public <ROW extends ColumnizedObject> boolean exportAndSave (Component parent, String[] columnNames, List<ROW> rows, boolean parseHtmlBR) {
		HSSFWorkbook book = export(columnNames, rows, parseHtmlBR);
		return saveWorkbook(parent, book);
	}
	
	public <ROW extends ColumnizedObject> HSSFWorkbook export(String[] columnNames, List<ROW> rows) {
		return export(columnNames, rows, false);
	}
	
	public <ROW extends ColumnizedObject> HSSFWorkbook export(List<String> titles, String[] columnNames, List<ROW> rows) {
		return export(titles, columnNames, rows, false);
	}
	
	public boolean exportAndSave (Component parent, String[] columnNames, Virtual2DArray rows) {
		return exportAndSave(parent, columnNames, rows, false);
	}
	
	public boolean exportAndSave (Component parent, String[] columnNames, Virtual2DArray rows, boolean parseHtmlBR) {
		HSSFWorkbook book = export(columnNames, rows, parseHtmlBR);
		return saveWorkbook(parent, book);
	}
	
	public HSSFWorkbook export(String[] columnNames, Virtual2DArray rows) {
		return export(columnNames, rows, false);
	}
	
	public HSSFWorkbook export(List<String> titles, String[] columnNames, Virtual2DArray rows) {
		return export(titles, columnNames, rows, false);
	}
	
	public <ROW extends ColumnizedObject> HSSFWorkbook export(String[] columnNames, List<ROW> rows, boolean parseHtmlBR) {
		return export(null, columnNames, rows, parseHtmlBR);
	}
	
	/**
	 * No translator, so sheet column i reads value index i, and no borders.
	 */
	public <ROW extends ColumnizedObject> HSSFWorkbook export(List<String> titles, String[] columnNames, List<ROW> rows, boolean parseHtmlBR) {
		return export(titles, columnNames, null, rows, parseHtmlBR, false);
	}
	
	/**
	 * The translator maps sheet column i to the index passed to getValue; when null, column i
	 * reads index i.
	 */
	public <ROW extends ColumnizedObject> HSSFWorkbook export(List<String> titles, String[] columnNames, Integer[] translator, Collection<ROW> rows, boolean parseHtmlBR, boolean border) {
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet("Dados");
		// A null columnNames gives zero columns, so the header and data loops write no cells.
		int columns = (columnNames==null)?0:columnNames.length;
		Map<XLSStyleEnum, HSSFCellStyle> defaultStyles = createStyles(book);
		
		int r = 0;
		// Titles fill rows 0 to n-1 and one blank row follows before the header; with two titles
		// the header lands on row 3.
		if (titles!=null) {
			for (int i=0; i<titles.size(); i++) {
				HSSFCell cell = getCell(getRow(sheet, i), 0);
				cell.setCellStyle(defaultStyles.get(XLSStyleEnum.FONT_BOLD));
				cell.setCellValue(titles.get(i));
				// Merges the title cell across the full header width, from column 0 to the last
				// column.
				sheet.addMergedRegion(new CellRangeAddress(i, i, 0, columnNames.length-1));
			}
			r=titles.size()+1;
		}
		
		HSSFRow row = getRow(sheet, r);
		HSSFCellStyle cs;
		// The HEADER style is cloned into a new style so that adding borders leaves the shared map
		// entry unchanged.
		cs = book.createCellStyle();
		cs.cloneStyleFrom(defaultStyles.get(XLSStyleEnum.HEADER));
		// Only the four border edges and their colours are copied from HEADER_BORDER, giving
		// header cells a double black box.
		if (border) {
			HSSFCellStyle csb = defaultStyles.get(XLSStyleEnum.HEADER_BORDER);
			cs.setBorderTop(csb.getBorderTop());
			cs.setBorderLeft(csb.getBorderLeft());
			cs.setBorderBottom(csb.getBorderBottom());
			cs.setBorderRight(csb.getBorderRight());

			cs.setTopBorderColor(csb.getTopBorderColor());
			cs.setLeftBorderColor(csb.getLeftBorderColor());
			cs.setBottomBorderColor(csb.getBottomBorderColor());
			cs.setRightBorderColor(csb.getRightBorderColor());
		}
		for (int i=0; i<columns; i++) {
			String colName = columnNames[i];
			HSSFCell cell = getCell(row, i);
			cell.setCellStyle(cs);
			cell.setCellValue(colName);
		}
		// Kept so the outer border region can start at the header row after r has moved on.
		int headerRow = r;
		r++;
		
		if (rows!=null) {
			// The data style is cloned from FONT_NORMAL for the same reason as the header style.
			// INNER_BORDER has no top edge, so each cell's top line comes from the bottom edge of
			// the cell above.
			cs = book.createCellStyle();
			cs.cloneStyleFrom(defaultStyles.get(XLSStyleEnum.FONT_NORMAL));
			if (border) {
				HSSFCellStyle csb = defaultStyles.get(XLSStyleEnum.INNER_BORDER);
				cs.setBorderLeft(csb.getBorderLeft());
				cs.setBorderBottom(csb.getBorderBottom());
				cs.setBorderRight(csb.getBorderRight());

				cs.setLeftBorderColor(csb.getLeftBorderColor());
				cs.setBottomBorderColor(csb.getBottomBorderColor());
				cs.setRightBorderColor(csb.getRightBorderColor());
			}
			for (ROW value : rows) {
				row = getRow(sheet, r++);
				for (int i=0; i<columns; i++) {
					HSSFCell cell = getCell(row, i);
					cell.setCellStyle(cs);
					// Numbers are stored as doubles so the spreadsheet treats them as numeric. Any
					// other value goes through getParsedValue. getValue may be called twice for
					// one cell, once for the type test and once for the value.
					if (value.getValue((translator==null)?i:translator[i]) instanceof Number) {
						cell.setCellValue(((Number) value.getValue((translator==null)?i:translator[i])).doubleValue());
					} else {
						cell.setCellValue(getParsedValue(value.getValue((translator==null)?i:translator[i]), parseHtmlBR));
					}
				}
			}
		}
		
		// Sizing runs after all cells are filled so the widths take in the data and not just the
		// headers.
		for (int i=0; i<columns; i++) {
			sheet.autoSizeColumn(i);
		}

		if (border) {
			HSSFCellStyle csb = defaultStyles.get(XLSStyleEnum.HEADER_BORDER);
			// Spans the header plus one row per data item; a header on row 3 with 5 rows gives
			// rows 3 to 8. The outer left, right and bottom edges are drawn double over the thin
			// inner borders.
			CellRangeAddress region = new CellRangeAddress(headerRow, headerRow+((rows==null)?0:rows.size()), 0, columns-1);
			
			HSSFRegionUtil.setBorderLeft(csb.getBorderLeft(),region,sheet,book);
			HSSFRegionUtil.setLeftBorderColor(csb.getLeftBorderColor(),region,sheet,book);

			HSSFRegionUtil.setBorderBottom(csb.getBorderBottom(),region,sheet,book);
			HSSFRegionUtil.setBottomBorderColor(csb.getBottomBorderColor(),region,sheet,book);

			HSSFRegionUtil.setBorderRight(csb.getBorderRight(),region,sheet,book);
			HSSFRegionUtil.setRightBorderColor(csb.getRightBorderColor(),region,sheet,book);
		}
		
		return book;
	}
	
	/**
	 * Same layout as the Collection version, without a translator or borders. Cells use the map's
	 * shared HEADER and FONT_NORMAL styles directly.
	 */
	public HSSFWorkbook export(List<String> titles, String[] columnNames, Virtual2DArray rows, boolean parseHtmlBR) {
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet("Dados");
		int columns = (columnNames==null)?0:columnNames.length;
		Map<XLSStyleEnum, HSSFCellStyle> defaultStyles = createStyles(book);
		
		int r = 0;
		if (titles!=null) {
			for (int i=0; i<titles.size(); i++) {
				HSSFCell cell = getCell(getRow(sheet, i), 0);
				cell.setCellStyle(defaultStyles.get(XLSStyleEnum.FONT_BOLD));
				cell.setCellValue(titles.get(i));
				sheet.addMergedRegion(new CellRangeAddress(i, i, 0, columnNames.length-1));
			}
			r=titles.size()+1;
		}
		
		HSSFRow row = getRow(sheet, r);
		for (int i=0; i<columns; i++) {
			String colName = columnNames[i];
			HSSFCell cell = getCell(row, i);
			cell.setCellStyle(defaultStyles.get(XLSStyleEnum.HEADER));
			cell.setCellValue(colName);
		}
		r++;
		
		if (rows!=null) {
			for (int y=0; y<rows.rowCount(); y++) {
				row = getRow(sheet, r++);
				for (int i=0; i<columns; i++) {
					HSSFCell cell = getCell(row, i);
					cell.setCellStyle(defaultStyles.get(XLSStyleEnum.FONT_NORMAL));
					// The sheet column index is also the column index into the array.
					Object value = rows.get(y, i);
					if (value instanceof Number) {
						cell.setCellValue(((Number) value).doubleValue());
					} else {
						cell.setCellValue(getParsedValue(value, parseHtmlBR));
					}
				}
			}
		}
		
		for (int i=0; i<columns; i++) {
			sheet.autoSizeColumn(i);
		}
		
		return book;
	}
	
	/**
	 * Same as the titled Virtual2DArray version, but the header always sits on row 0.
	 */
	public HSSFWorkbook export(String[] columnNames, Virtual2DArray rows, boolean parseHtmlBR) {
		HSSFWorkbook book = new HSSFWorkbook();
		HSSFSheet sheet = book.createSheet("Dados");
		int columns = (columnNames==null)?0:columnNames.length;
		Map<XLSStyleEnum, HSSFCellStyle> defaultStyles = createStyles(book);
		
		int r = 0;
		
		HSSFRow row = getRow(sheet, r);
		for (int i=0; i<columns; i++) {
			String colName = columnNames[i];
			HSSFCell cell = getCell(row, i);
			cell.setCellStyle(defaultStyles.get(XLSStyleEnum.HEADER));
			cell.setCellValue(colName);
		}
		r++;
		
		if (rows!=null) {
			for (int y=0; y<rows.rowCount(); y++) {
				row = getRow(sheet, r++);
				for (int i=0; i<columns; i++) {
					HSSFCell cell = getCell(row, i);
					cell.setCellStyle(defaultStyles.get(XLSStyleEnum.FONT_NORMAL));
					Object value = rows.get(y, i);
					if (value instanceof Number) {
						cell.setCellValue(((Number) value).doubleValue());
					} else {
						cell.setCellValue(getParsedValue(value, parseHtmlBR));
					}
				}
			}
		}
		
		for (int i=0; i<columns; i++) {
			sheet.autoSizeColumn(i);
		}
		
		return book;
	}
	
	/**
	 * Returns the row if it already exists and creates it otherwise, so a second write to the same
	 * row keeps the cells already there.
	 */
	public HSSFRow getRow(HSSFSheet sheet, int rowNumber) {
		HSSFRow row = sheet.getRow(rowNumber);
		if (row==null) {
			row = sheet.createRow(rowNumber);
		}
		return row;
	}
	
	/**
	 * Fetch-or-create for cells, matching getRow.
	 */
	public HSSFCell getCell(HSSFRow row, int cellNumber) {
		HSSFCell cell = row.getCell(cellNumber);
		if (cell==null) {
			cell = row.createCell(cellNumber);
		}
		return cell;
	}
	
	/**
	 * Returns null for a null value. With parseHtmlBR on, it strips the <html> and </html> tags
	 * and turns <br> or <br/> into a newline. For example, "<html>a<br/>b</html>" becomes "a", a
	 * newline, then "b". The patterns are case-sensitive, so <BR> stays as written.
	 */
	private String getParsedValue(Object value, boolean parseHtmlBR) {
		String result = null;
		if (value!=null) {
			result = value.toString();
			if (parseHtmlBR) {
				result = result.replaceAll("</?html>", "");
				result = result.replaceAll("<br/?>", "\n");
			}
		}
		return result;
	}
	
	/**
	 * Fonts and styles are made on the given book, since a POI style belongs to the workbook that
	 * created it. Both fonts are 10 point, and each export call builds a fresh set.
	 */
	public Map<XLSStyleEnum, HSSFCellStyle> createStyles (HSSFWorkbook book) {
		Map<XLSStyleEnum, HSSFCellStyle> styles = new HashMap<>();
		
		HSSFFont fontBold = book.createFont();
		fontBold.setFontHeightInPoints((short) 10);
		fontBold.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		HSSFFont fontNormal = book.createFont();
		fontNormal.setFontHeightInPoints((short) 10);
		
		HSSFCellStyle font_bold_style = book.createCellStyle();
		font_bold_style.setFont(fontBold);
		styles.put(XLSStyleEnum.FONT_BOLD, font_bold_style);
		
		HSSFCellStyle font_normal_style = book.createCellStyle();
		font_normal_style.setFont(fontNormal);
		styles.put(XLSStyleEnum.FONT_NORMAL, font_normal_style);
		
		HSSFCellStyle vertical_align = book.createCellStyle();
		vertical_align.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		styles.put(XLSStyleEnum.ALIGN_VERTICAL_CENTER, vertical_align);
		
		HSSFCellStyle headerstyle = book.createCellStyle();
		headerstyle.setFont(fontBold);
		headerstyle.setAlignment(HSSFCellStyle.ALIGN_CENTER);
		styles.put(XLSStyleEnum.HEADER, headerstyle);
		
		HSSFCellStyle innerBorderStyle = book.createCellStyle();
		innerBorderStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);
		innerBorderStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		innerBorderStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN);
		innerBorderStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		innerBorderStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);
		innerBorderStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		styles.put(XLSStyleEnum.INNER_BORDER, innerBorderStyle);
		
		// Double black lines on all four sides. Export reads this style's edges for the header
		// cells and for the outer region border.
		HSSFCellStyle headerBorderStyle = book.createCellStyle();
		headerBorderStyle.setBorderTop(HSSFCellStyle.BORDER_DOUBLE);
		headerBorderStyle.setTopBorderColor(IndexedColors.BLACK.getIndex());
		headerBorderStyle.setBorderLeft(HSSFCellStyle.BORDER_DOUBLE);
		headerBorderStyle.setLeftBorderColor(IndexedColors.BLACK.getIndex());
		headerBorderStyle.setBorderBottom(HSSFCellStyle.BORDER_DOUBLE);
		headerBorderStyle.setBottomBorderColor(IndexedColors.BLACK.getIndex());
		headerBorderStyle.setBorderRight(HSSFCellStyle.BORDER_DOUBLE);
		headerBorderStyle.setRightBorderColor(IndexedColors.BLACK.getIndex());
		styles.put(XLSStyleEnum.HEADER_BORDER, headerBorderStyle);
		
		return styles;
	}
	
	/**
	 * Closes the stream it is given, so the caller must not use it afterwards.
	 */
	public void writeBook(HSSFWorkbook book, FileOutputStream fos) throws Exception {
		book.write(fos);
		fos.flush();
		fos.close();
	}
	
	public boolean saveWorkbook(Component parent, HSSFWorkbook book) {
		return saveWorkbook(parent, book, null);
	}
	
	/**
	 * A non-null filename skips the file dialog. If askForFile returns null, nothing is written
	 * and false is returned. A failure while writing is logged and shown through ErrorLogger, and
	 * the method then returns false as well.
	 */
	public boolean saveWorkbook(Component parent, HSSFWorkbook book, String filename) {
		boolean result = false;
		File file = (filename!=null)?new File(filename):FileUtils.askForFile(parent, "xls", new String[]{"xls"});
		if (file!=null) {
			try {
				writeBook(book, new FileOutputStream(file));
				result = true;
			} catch (Exception e) {
				ErrorLogger.logExceptionAndShow(e);
			}
		}
		return result;
	}

}
