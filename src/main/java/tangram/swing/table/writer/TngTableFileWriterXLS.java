/*
 * Exports the rows of an SQL select to an XLS workbook on a background thread, reporting progress
 * to prg and stopping when it reports a cancel. The thread calls write, then writeHeader, then
 * writeRows, in that order. writeHeader creates the workbook and fills colCount, colTypes and
 * colNames from the result set metadata, and writeRows relies on those fields. The select runs
 * twice, once for metadata and once for the data, and rows are spread over sheets of at most 32700
 * rows each. If either step fails, it shows the error and ends progress, and the thread stops
 * before the success message.
 */
package tangram.swing.table.writer;

import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;

import tangram.library.TngException;
import tangram.library.TngUtilities;

/** 
 * Exportér tabuľky do súboru 
 * s formátom XLS
 */ 
public class TngTableFileWriterXLS extends TngTableFileWriter {

	/**
	 * Created in writeHeader, then filled and written to fileToWrite in writeRows, so writeRows
	 * must run only after writeHeader has succeeded.
	 */
	HSSFWorkbook workbook;
	int colCount;
	int[] colTypes;							// typy columnov (0 Char, 1 Longvar, 2 Number, 3 Stamp)
	String[] colNames;						// mená columnov


	/**
	 * Exportuj údaje do XLS súboru.
	 */
	@Override
	public void write() {
		prg.setTitle("\u010cakajte, pros\u00edm...");

		// OBSLUHA VLÁKNA
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				prg.start("Export \u00fadajov do XLS s\u00faboru");

				// zápis hlavičky tabuľky
				prg.setStatus("Z\u00e1pis hlavi\u010dky tabu\u013eky");
				// A false result means the error has already been shown and progress ended, so the
				// thread just returns and the success message is not shown.
				if (!writeHeader()) return;

				// zápis riadkov tabuľky
				prg.setStatus("Z\u00e1pis riadkov tabu\u013eky");
				if (!writeRows()) return;

				// ukončenie exportu údajov do XLS súboru
				prg.end();
				TngUtilities.msgOK("Export \u00fadajov do XLS s\u00faboru prebehol \u00faspe\u0161ne");

			// Reached only when both steps succeed; each failure path calls closeOutputStream
			// itself before returning false.
			closeOutputStream();
			}
		};

		// spusti vlákno
		Thread thread = new Thread(runnable, "XLS Export");
		// As a daemon thread, the export does not keep the JVM running if the application exits
		// mid-export.
		thread.setDaemon(true);
		prg.setThread(thread);
		thread.start();

	}


	// zápis hlavičky tabuľky
	private boolean writeHeader() {
    Statement st = null;
    ResultSet rs = null;
		
		try {			
			workbook = new HSSFWorkbook();
			
			// Only the metadata of this result is used; the statement is closed in finally, and
			// writeRows runs the select again to get the data.
			st = sqlConnection.execStatement(st, createSqlSelect());
			rs = st.getResultSet();
			
			ResultSetMetaData meta = rs.getMetaData();
			colCount = meta.getColumnCount();
			prg.setMax(colCount);
			
			// zisti typy columnov
			colTypes = new int[colCount];
			colNames = new String[colCount];
			String colType = "";
	
			for (int i = 1; i <= colCount; i++) {
				prg.setProgress(i);
				if (prg.isCanceled()) throw new TngException("Oper\u00e1cia preru\u0161en\u00e1 pou\u017e\u00edvate\u013eom");
			
				// The type name is upper-cased before matching, so "number" and "NUMBER" both give
				// 2; of these codes, only 3 changes how writeRows formats a value.
				colType = meta.getColumnTypeName(i).toUpperCase();
				if (colType.equals("VARCHAR2")) {
					colTypes[i - 1] = 0;
				}
				else if (colType.equals("LONG")) {
					colTypes[i - 1] = 1;
				}
				else if (colType.equals("NUMBER")) {
					colTypes[i - 1] = 2;
				}
				else if (colType.equals("DATE")) {
					colTypes[i - 1] = 3;
				}
				else colTypes[i - 1] = 0;			// nerozoznany typ pokladaj priblizne za Char
				colNames[i - 1] = meta.getColumnName(i);
			}
		}
		catch (final Throwable e) {
			TngUtilities.exceptionShow("Chyba pri z\u00e1pise riadkov tabu\u013eky", e);
			prg.end();
			closeOutputStream();
			return false;
		}
		finally {
			sqlConnection.close(rs);
			sqlConnection.close(st);
		}
		return true;
	}
	
	
	// zápis riadkov tabuľky
	private boolean writeRows() {
    Statement st = null;
    ResultSet rs = null;
		Object dat = null;
		
		try {

			// nastav parametre
			int rowsCount = sqlConnection.queryInt(createSqlCount());
			// The separate count query decides how many sheets are created below and sets the
			// progress range.
			prg.setMax(rowsCount);

			st = sqlConnection.execStatement(st, createSqlSelect());
			rs = st.getResultSet();

			// nastavenia vzhľadu
			HSSFFont font = workbook.createFont();
			font.setFontHeightInPoints((short)16);
			font.setFontName("Courier New");
			
			HSSFCellStyle style = workbook.createCellStyle();
			style.setAlignment(CellStyle.ALIGN_CENTER);
			style.setBorderBottom(CellStyle.BORDER_MEDIUM);
			style.setBorderTop(CellStyle.BORDER_MEDIUM);
			style.setBorderLeft(CellStyle.BORDER_MEDIUM);
			style.setBorderRight(CellStyle.BORDER_MEDIUM);
			style.setFont(font);
			HSSFCellStyle style2 = workbook.createCellStyle();
			style2.setAlignment(CellStyle.ALIGN_CENTER);
			style2.setBorderBottom(CellStyle.BORDER_THIN);
			style2.setBorderTop(CellStyle.BORDER_THIN);
			style2.setBorderLeft(CellStyle.BORDER_THIN);
			style2.setBorderRight(CellStyle.BORDER_THIN);
			
			// generovanie hárkov
			int sheets = Math.max(1, (int)Math.ceil(rowsCount / 32700.0));		// počet hárkov po 32700 riadkoch, aspoň jeden		
			for (int dataSheet = 0; dataSheet < sheets; dataSheet++) {
				HSSFSheet sheet = workbook.createSheet("Data" + (dataSheet + 1));
				HSSFRow row = null;
				
				// zápis hlavičky tabuľky
				row = sheet.createRow(1);
				for (int i = 0; i < colCount; i++) {
					sheet.autoSizeColumn(i);
					HSSFCell cell = row.createCell(i);
					cell.setCellStyle(style);
					cell.setCellValue(colNames[i]);
				}
	
				// zápis riadkov tabuľky
				for (int i = 2; i < 32702 && rs.next(); i++) {
					// Progress continues across sheets: the first data row of the second sheet
					// reports 2 + 32700 = 32702.
					prg.setProgress(i + (dataSheet * 32700));
					if (prg.isCanceled()) throw new TngException("Oper\u00e1cia preru\u0161en\u00e1 pou\u017e\u00edvate\u013eom");
	
					row = sheet.createRow(i);
					
					for (int j = 0; j < colCount; j++) {
						dat = rs.getObject(j + 1);
						if (colTypes[j] == 3) {
							// Date columns are re-read as timestamps and turned into text by
							// TngUtilities, with or without the time depending on isDateTime; if
							// that throws, the timestamp object is kept and written through
							// toString.
							dat = rs.getTimestamp(j + 1);
							try {
								Date t = (Date)dat;
								if (TngUtilities.isDateTime(t)) dat = TngUtilities.dateTimeToStr(t);
								else dat = TngUtilities.dateToStr(t);
							}
							catch (Exception e) {
							}
						}
						HSSFCell cell = row.createCell(j);
						cell.setCellStyle(style2);
						// Every value is stored as a text cell, so numbers also arrive as strings,
						// and null becomes an empty string.
						if (dat == null) cell.setCellValue("");
						else cell.setCellValue(dat.toString());
					}
				}
			}

			// zápis do súboru
			prg.setStatus("Z\u00e1pis do s\u00faboru");
			prg.setMax(-1);
			// The file is opened only after all rows are in the workbook; the inner finally closes
			// it even if workbook.write throws, and the outer catch then reports the error.
			FileOutputStream out = new FileOutputStream(fileToWrite);
			try {
				workbook.write(out);
			}
			finally {
				out.close();
			}
		}
		catch (final Throwable e) {
			TngUtilities.exceptionShow("Chyba pri z\u00e1pise riadkov tabu\u013eky", e);
			prg.end();
			closeOutputStream();
			return false;
		}
		finally {
			sqlConnection.close(rs);
			sqlConnection.close(st);
		}		
		return true;
	}

}
