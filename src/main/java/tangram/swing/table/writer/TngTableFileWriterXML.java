/*
 * Exports the rows of an SQL select as an XML document on a background thread, streaming SAX
 * events through a UTF-8, indenting serializer into fileToWrite. The thread must call writeHeader
 * before writeRows. writeHeader opens fos, creates the handler hd, starts the document and the
 * root element, and writes the column description. writeRows appends the data, then closes every
 * open element and the file. colCount and colNames, filled by writeHeader, drive the per-row loop.
 * On failure, either step shows the error, closes fos and ends progress, and the thread stops
 * without the success message.
 */
package tangram.swing.table.writer;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

import org.xml.sax.ContentHandler;
import org.xml.sax.helpers.AttributesImpl;

import tangram.library.TngException;
import tangram.library.TngUtilities;

/** 
 * SAX2 exportér tabuľky do súboru 
 * s formátom XML
 */ 
public class TngTableFileWriterXML extends TngTableFileWriter {

	/**
	 * Shared by writeHeader and writeRows; elements opened in the first are closed only in the
	 * second, so the document is complete only when both succeed.
	 */
	ContentHandler hd;
	int colCount;
	/**
	 * Opened in writeHeader and closed in writeRows after endDocument, or by closeFos on a failure
	 * path.
	 */
	FileOutputStream fos;
	String[] colNames;						// mená columnov


	/**
	 * Exportuj údaje do XML súboru.
	 */
	@Override
	public void write() {
		prg.setTitle("\u010cakajte, pros\u00edm...");

		// OBSLUHA VLÁKNA
		Runnable runnable = new Runnable() {

			@Override
			public void run() {
				prg.start("Export \u00fadajov do XML s\u00faboru");

				// zápis hlavičky tabuľky
				prg.setStatus("Z\u00e1pis hlavi\u010dky tabu\u013eky");
				if (!writeHeader()) return;

				// zápis riadkov tabuľky
				prg.setStatus("Z\u00e1pis riadkov tabu\u013eky");
				if (!writeRows()) return;

				// ukončenie exportu údajov do XML súboru
				prg.end();
				TngUtilities.msgOK("Export \u00fadajov do XML s\u00faboru prebehol \u00faspe\u0161ne");

			closeOutputStream();
			}
		};

		// spusti vlákno
		Thread thread = new Thread(runnable, "XML Export");
		// As a daemon thread, the export does not keep the JVM running if the application exits.
		thread.setDaemon(true);
		prg.setThread(thread);
		thread.start();

	}


	// zápis hlavičky tabuľky
	private boolean writeHeader() {
	Statement st = null;
	ResultSet rs = null;
	
	  try {	
			// Only the metadata of this result is used; writeRows runs the select again to get the
			// rows.
			st = sqlConnection.execStatement(st, createSqlSelect());
			rs = st.getResultSet();
			
			ResultSetMetaData meta = rs.getMetaData();
			colCount = meta.getColumnCount();
			prg.setMax(colCount);

			// súbor pre zápis
			fos = new FileOutputStream(fileToWrite);
			
			// nastav kódovanie UTF-8 pre výstup
			OutputFormat of = new OutputFormat("XML", "UTF-8", true);
			of.setIndent(1);
			of.setIndenting(true);
			
			XMLSerializer serializer = new XMLSerializer(fos, of);
			hd = serializer.asContentHandler();
			hd.startDocument();
	
			AttributesImpl atts = new AttributesImpl();
			// The root element is named after sqlTables upper-cased, so a value emp gives EMP, and
			// it is closed at the end of writeRows; atts is still empty here, so the root and
			// STRUCTURE elements carry no attributes.
			hd.startElement("", "", sqlTables.toUpperCase(), atts);
	
			// zápis popisu columnov
			hd.startElement("", "", "STRUCTURE", atts);
			String colName = "";
			String colType = "";
			String colLen = "";
			
			// zisti typy columnov (0 Char, 1 Longvar, 2 Number, 3 Stamp)
			int[] colTypes = new int[colCount];
			colNames = new String[colCount];
			
			for (int i = 1; i <= colCount; i++) {
				prg.setProgress(i);
				if (prg.isCanceled()) throw new TngException("Oper\u00e1cia preru\u0161en\u00e1 pou\u017e\u00edvate\u013eom");
			
				// zisti názov a typ columnu
				colName = "";
				colType = "";
				colLen = "";
				colName = meta.getColumnName(i).toUpperCase();
				colType = meta.getColumnTypeName(i).toUpperCase();
				colNames[i-1] = colName;

				// rozozna typ columnu
				if (colType.equals("VARCHAR2")) {
					colType = "Char";
					colLen = meta.getPrecision(i) + "";
					colTypes[i - 1] = 0;
				}
				else if (colType.equals("LONG")) {
					colType = "Longvar";
					colTypes[i - 1] = 1;
				}
				else if (colType.equals("NUMBER")) {
					colType = "Number";
					colLen = meta.getPrecision(i) + "," + meta.getScale(i);
					colTypes[i - 1] = 2;
				}
				else if (colType.equals("DATE")) {
					colType = "Stamp";
					colTypes[i - 1] = 3;
				}
				
				// zápis columnu
				atts.clear();
				atts.addAttribute("", "", "TYPE", "CDATA", colType);
				atts.addAttribute("", "", "LENGTH", "CDATA", colLen);
				hd.startElement("", "", colName, atts);
				hd.endElement("", "", colName);
			}
			hd.endElement("", "", "STRUCTURE");
		}
		catch (final Throwable e) {
			TngUtilities.exceptionShow("Chyba pri z\u00e1pise riadkov tabu\u013eky", e);
			prg.end();
			closeFos();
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
		
		try {		
			// A fresh AttributesImpl that is never filled, so DATA, DATA_ROW and the column
			// elements are all written without attributes.
			AttributesImpl atts = new AttributesImpl();
			hd.startElement("", "", "DATA", atts);

			// nastav parametre
			int rowsCount = sqlConnection.queryInt(createSqlCount());
			prg.setMax(rowsCount);

			Object dat = null;			
			int pc = 0;
			st = sqlConnection.execStatement(st, createSqlSelect());
			rs = st.getResultSet();
			
			while(rs.next()) {
				// pc starts at 0 and is reported before it is incremented, so the first row
				// reports 0.
				prg.setProgress(pc++);
				if (prg.isCanceled()) throw new TngException("Oper\u00e1cia preru\u0161en\u00e1 pou\u017e\u00edvate\u013eom");
				
				hd.startElement("","","DATA_ROW", atts);

				for (int j = 0; j < colCount; j++) {
					dat = rs.getObject(j + 1);
					// Every double quote in a value is replaced by a space, so say "hi" becomes
					// say  hi ; a null value gives an empty element.
					if (dat != null) dat = dat.toString().replace('"', ' ');
					hd.startElement("", "", colNames[j], atts);
					if (dat != null) hd.characters(dat.toString().toCharArray(), 0, dat.toString().length());
					else hd.characters("".toCharArray(), 0, 0);
					hd.endElement("", "", colNames[j]);
				}

				hd.endElement("", "", "DATA_ROW");
			}

			hd.endElement("", "", "DATA");

			// The root is closed using the same sqlTables value that writeHeader used to open it.
			hd.endElement("", "", sqlTables.toUpperCase());
			hd.endDocument();
			// Closed here on success; closeFos handles the failure paths.
			fos.close();
		}
		catch (final Throwable e) {
			TngUtilities.exceptionShow("Chyba pri z\u00e1pise riadkov tabu\u013eky", e);
			prg.end();
			closeFos();
			closeOutputStream();
			return false;
		}
		finally {
			sqlConnection.close(rs);
			sqlConnection.close(st);
		}
		return true;
	}

	/**
	 * Closes fos if writeHeader managed to open it, and ignores an IOException on close so that
	 * the error already shown stays the only report.
	 */
	private void closeFos() {
		try {
			if (fos != null) fos.close();
		}
		catch (final IOException e) {
		}
	}

}
