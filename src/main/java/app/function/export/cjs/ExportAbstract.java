/*
 * Base class for XML interface exports. A subclass fills in fileLocation, interfejs, site and
 * sequence, and registers ColumnNamesCreator mappings. The call order is prepareFile, which builds
 * the file name and the SAX serializer, then writeHeader, which opens the root element and writes
 * the header children. Data rows follow through getElement (driven by SQL and the column mappings)
 * or writeElements (driven by a map). endFile closes the root element and the stream, and
 * closeOutputStream releases the log and both writers. Errors go through error, which logs them,
 * shows a dialog unless silent, and collects them when status is set.
 */
package app.function.export.cjs;

import app.xConfig;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Vector;

import org.xml.sax.ContentHandler;

import tangram.library.TngConnection;
import tangram.library.TngException;
import tangram.library.TngLogFile;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;

public abstract class ExportAbstract {

	/**
	 * Filled by ColumnNamesCreator constructors; prepareSelect and findColName search it by
	 * element name, ignoring case.
	 */
	public Vector<ColumnNamesCreator> interfaceColumns = new Vector<ColumnNamesCreator>();

	/**
	 * Columns in this list are never written as XML children; an ID value is still collected by
	 * getElement.
	 */
	public static String hiddenColumns = "ID,EXPID,KODAKCIE,POPISAKCIE,PRIZNAKZMENY,DETAILZMENY,TNG_TYP,TNG_EXPORT,TNG_KOD";
	/**
	 * Produces the 14-digit CREATEDON stamp in writeHeader; it is a static SimpleDateFormat shared
	 * by all instances.
	 */
	public static SimpleDateFormat formatter = new SimpleDateFormat ("yyyyMMddHHmmss");
	
	public static final int IK1_NEW 	= 1;
	public static final int IK1_FULL 	= 2;
	public static final int IPA2 		= 3;
	public static final int IS1 		= 4;
	public static final int IP1 		= 5;
	public static final int EIV 		= 6;
	public static final int IZ1 		= 7;
	
	protected String query;
	protected BufferedWriter fileWriter;
	protected File fileToWrite;
	protected String fileLocation;
	protected String interfejs;
	protected String site;
	protected String sequence;
	
	public String datumDo = "";
	
	public String opakovanaDavka = null;
	
	// skladove pohyby
	public String druhySkladh = null;
	public String druhyObvh = null;
	public String skladyIZ1 = null;
	
	// platby
	public String filterVylucenePolozky = null;
	public String filterVylucenePlatby = null;
	
	protected final TngProgressSingle prg = new TngProgressSingle(TngUtilities.mainWindow);
	protected ContentHandler hd;
	protected FileOutputStream fos;
	protected TngLogFile log = new TngLogFile();
	protected boolean silent;

	
	protected void resolveDates()
	{
		// A null or empty datumDo is replaced with a fixed far-future date; any other value is
		// kept as given.
		if(datumDo==null || datumDo.equals("")) datumDo = "01.01.2080";	
	}
	
	public abstract void write();
	public void setSilentMode(boolean silent) { this.silent = silent; }
	
	
	//
	// Vrati cestu v suborovom systeme k vystupnemu suboru
	//
	public String getFileDescripton()
	{
		// If fileToWrite is null or cannot be resolved, the result is an empty string.
		try { return fileToWrite.getCanonicalPath(); }
		catch(Throwable e) { return ""; }
	}
	
	
	//
	// Vytvori vystupny subor a pripravi objekty, ktore ho budu plnit.
	//
	public boolean prepareFile()
	{
		try 
		{
			// Recomputes fileToWrite from the fields, so a file passed to setFile before this call
			// is replaced; it also opens a BufferedWriter on the same path before the
			// FileOutputStream used by the serializer.
			createOutputStream();
		    fos = new FileOutputStream(fileToWrite);		
			OutputFormat of = new OutputFormat("XML","UTF-8",true);
		    of.setIndent(1);
		    of.setIndenting(true);
	        XMLSerializer serializer = new XMLSerializer(fos, of);
		    // hd must exist before writeHeader, getElement or endFile are called; all of them
		    // write through it.
		    hd = serializer.asContentHandler();
		    return true;
		} 

		catch(Throwable e) 
		{
			error("Chyba pri vytváraní súboru na zápis", e);
			prg.end();
			closeOutputStream();
			return false;
		} 
	}
	
	
	//
	// Vytvori vystupny stream
	//
	public boolean createOutputStream()
	{
		prepareSiteAndSequence();
		
		fileToWrite = new File(fileLocation+"/"+interfejs+site+sequence+".XML");
		try
		{
			fileWriter = new BufferedWriter(new FileWriter(fileToWrite));
			return true;
		}
		catch(Throwable e)
		{
			error("Chyba pri vytváraní výstupného súboru", e);
			return false;
		}
	}
	
	
	//
	// Korigujem format 3 znaky pre site a 10 pre sequence
	//
	private void prepareSiteAndSequence() 
	{
		String s = site;
		// Left-pads with zeros: site "7" becomes "007" and sequence "42" becomes "0000000042";
		// longer values stay as they are; a null site or sequence throws, which prepareFile
		// catches.
		for (int i = s.length(); i<3; i++) site = "0"+ site;
		s = sequence;
		for (int i = s.length(); i<10; i++) sequence = "0"+ sequence;
	}

	
	//
	// Zapise hlavicku suboru
	//
	public boolean writeHeader()
	{
		try 
		{
			//
			// Zapisujem hlavicku
			//
			GregorianCalendar c = new GregorianCalendar();
			String actTime = formatter.format(c.getTime());

			hd.startDocument();
			// The root element named by interfejs stays open here; endFile closes it after the
			// data elements are written.
			hd.startElement("", "", interfejs, null);
				hd.startElement("", "", "SITECODE", null);
					hd.characters(site.toCharArray(), 0, site.length());
				hd.endElement("", "", "SITECODE");
				hd.startElement("", "", "SEQNUM", null);
					hd.characters(sequence.toCharArray(), 0, sequence.length());
				hd.endElement("", "", "SEQNUM");
				hd.startElement("", "", "SOURCE", null);
					hd.characters(interfejs.toCharArray(), 0, interfejs.length());
				hd.endElement("", "", "SOURCE");
				hd.startElement("", "", "CREATEDON", null);
					hd.characters(actTime.toCharArray(), 0, actTime.length());
				hd.endElement("", "", "CREATEDON");
		    return true;
		} 

		catch(Throwable e) 
		{
			error("Chyba pri zápise hlavičky súboru", e);
			prg.end();
			closeOutputStream();
			return false;
		} 
	}
	
	
	//
	// Nastavim subor, ku ktoremu ma zapisat.
	//
	public void setFile(File file)
	{
		fileToWrite = file;
	}
		
	//
	// Ukonci subor
	//
	public boolean endFile()
	{
		try 
		{
		    hd.endElement("", "", interfejs);
		    hd.endDocument();
			fos.close();
			return true;
		}
		catch(Throwable e)
		{
			error("Chyba pri ukončovaní súboru na zápis", e);
			prg.end();
			closeOutputStream();
			return false;
		}
	}
	
	//
	// Zatvori vystupne streamy
	//
	public boolean closeOutputStream()
	{
		try
		{
			log.close();
			if(fos!=null) fos.close();
			if(fileWriter!=null) fileWriter.close();
			return true;
		}
		catch(Throwable e)
		{
			error("Chyba pri uzatváraní súboru na zápis", e);
			return false;
		}
	}
	
	//
	// Zisti ci moze exportoval dane rozhranie
	//
	protected boolean hasRows(String query)
	{
		int count = 0;
		// query is the FROM/WHERE tail without a select list; a failing count is treated as 0, so
		// the result is false.
		try { count = xConfig.conn.queryInt("select count(*) "+query); }
		catch(Throwable e) { }
		return count!=0;
	}

	
	//
	// Vystup z dotazu zapisuje do xml
	//
	public ArrayList<String> getElement(ContentHandler hd, String elementName, String query) throws Exception
	{
		ArrayList<String> ID = new ArrayList<String>();
		Statement st = null;
		ResultSet rs = null;
		int pc = 0;

		try
		{
			// The same tail serves for the row count that sets the progress maximum and for the
			// data select.
			int rowsCount = xConfig.conn.queryInt("select count(*) "+query);
			prg.setMax(rowsCount);

			String prepSelect = prepareSelect(elementName);

			// With no mapping for elementName the select list is empty, nothing is written and an
			// empty id list is returned.
			if (prepSelect != null && !prepSelect.equals(""))
			{
				st = xConfig.conn.execStatement(st, "select "+prepSelect+" "+query);
				rs = st.getResultSet();
				ResultSetMetaData meta = rs.getMetaData();
				int colCount = meta.getColumnCount();
				Object dat = null;
				String colName = "";
				String colTypeName = "";
				
				while(rs.next())
				{
					prg.setProgress(pc++);			
					if(prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
					
					hd.startElement("", "", elementName, null);
						for(int j=0;j<colCount;j++)
						{
							dat = rs.getObject(j+1);
							colName = meta.getColumnName(j+1).toUpperCase();
							colTypeName = meta.getColumnTypeName(j+1).toUpperCase();
							
							if(colName.toUpperCase().equals("ID"))
							{
								// Ids are collected from every row that has one, whether or not
								// the column is mapped, and returned to the caller.
								if(dat!=null) ID.add(dat.toString());
							}
	
							if (!hiddenColumns.contains(colName.toUpperCase()))
							{
								if(dat!=null) dat = dat.toString().replace('"', ' ');

								String crHelp = "";
								// Columns without a mapped name are silently left out of the
								// output.
								String cr = findColName(elementName, colName);
								if(cr!=null)
								{
									// The mapped XML name has its "P*", "N*" and "K*" markers
									// removed before use.
									crHelp = cr.replace("P*","");
									crHelp = crHelp.replace("N*", "");
									crHelp = crHelp.replace("K*", "");
	
									// TNG_STAV is always written: "D" when the value is D,
									// otherwise "U", even for null.
									if(colName.equals("TNG_STAV"))
									{
										if ((dat != null) && (dat.toString().equals("D")))
										{
											hd.startElement("", "", crHelp, null);
											hd.characters("D".toCharArray(), 0, 1);
											hd.endElement("", "", crHelp);
										}
										else
										{
											hd.startElement("", "", crHelp, null);
											hd.characters("U".toCharArray(), 0, 1);
											hd.endElement("", "", crHelp);
										}
	
									}
									else
										if (dat == null || dat.equals(""));
										else 
										{
											String d = dat.toString();
											// AKCIANO is cut to its first 5 characters.
											if (colName.equals("AKCIANO") && d.length() > 5) d = d.substring(0, 5);
											// Date columns are written in the date-time form of getElementDate.
											if (colTypeName.equals("TIMESTAMP") || colTypeName.equals("DATE")) d = getElementDate(rs.getDate(j+1));
											
											hd.startElement("", "", crHelp, null);
												hd.characters(d.toCharArray(), 0, d.length());
											hd.endElement("", "", crHelp);
										}
								}
							}
						}
					hd.endElement("", "", elementName);
				}
			}
		}

		finally
		{
			xConfig.conn.close(rs);
			xConfig.conn.close(st);
		}

		return ID;
	}

	//
	// Vrati nazov stlpca
	//
	public String findColName(String elementName,  String colName) {
		ColumnNamesCreator cr = null;

		// The first creator whose element name matches, ignoring case, decides; a column it does
		// not map yields null, because the lookup uses the upper-cased column name.
		for(int i=0; i < interfaceColumns.size(); i++)
		{
			cr = interfaceColumns.get(i);
			if(cr.elementName.toUpperCase().equals(elementName.toUpperCase()))
				return cr.map.get(colName.toUpperCase());
		}
		return null;
	}


	//
	// Vrati SQL pre vysledok v zozname stlpcov
	//
	public String prepareSelect(String elementName)
	{
		String ret = "";
		ColumnNamesCreator cr = null;

		for(int i=0; i < interfaceColumns.size(); i++)
		{
			cr = interfaceColumns.get(i);
			if(cr.elementName.toUpperCase().equals(elementName.toUpperCase()))
			{
				Iterator it = cr.map.keySet().iterator();
				
				while(it.hasNext())
				{
					// Keys are joined in insertion order, e.g. keys A and B give "A, B" once the
					// trailing separator is cut off.
					ret += it.next()+", ";
				}
				if (ret != null && !ret.equals(""))
					ret = ret.substring(0, ret.length()-2);
			}
		}
		return ret;
	}
	
	public void writeElements(ContentHandler hd, String elementName,  Map<String, Object> data) throws Exception
	{
		Statement st = null;
		ResultSet rs = null;

		try
		{
			hd.startElement("", "", elementName, null);
				// Children are written in the map's key order, so a LinkedHashMap fixes the XML
				// order.
				String[] colNames = data.keySet().toArray(new String[0]);
				
				StringBuilder logText = new StringBuilder();
				logText.append("  -> ");
				
				for(int j=0;j<colNames.length;j++)
				{
					String colName = colNames[j];
					Object obj = data.get(colName);
					
					String value = null;
					if(obj!=null)
					{
						// BigDecimal uses toPlainString to avoid exponent form, e.g. 1E+3 is
						// written as 1000; other values have double quotes replaced by spaces.
						if(obj instanceof BigDecimal)
							value = ((BigDecimal) obj).toPlainString();
						else
							value = obj.toString().replace('"', ' ');
					}
					
					hd.startElement("", "", colName, null);
					
					// A null or empty value still gets an empty child element and shows as "---"
					// in the log line.
					if (value == null ||  value.isEmpty())
						logText.append(" ["+colName+"]=---");
					else
					{
						hd.characters(value.toCharArray(), 0, value.length());
						logText.append(" ["+colName+"]="+value);
					}
	
					hd.endElement("", "", colName);
				}
			hd.endElement("", "", elementName);
			
			status(logText.toString());
		}

		finally
		{
			xConfig.conn.close(rs);
			xConfig.conn.close(st);
		}
	}
	
	public String getElementDate(Date date)
	{
		if(date==null) return "";
		// java.sql.Date prints as yyyy-mm-dd, so the result is that date followed by midnight;
		// null gives an empty string.
		return date+"T00:00:00";
	}
	
	public class ColumnNamesCreator
	{
		String elementName;
		LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();

		public ColumnNamesCreator(String elementName, LinkedHashMap<String, String> map)
		{
			this.elementName = elementName;
			this.map = map;
			// Registering itself in the outer instance's list is all a subclass needs for the
			// mapping to be used by prepareSelect and findColName.
			interfaceColumns.add(this);
		}
	}


	protected void status(String status) { log.write(status); }
	/**
	 * When non-null, error appends each error text on a new line.
	 */
	protected StringBuilder status = null; // ak je nastaveny, zbieraju sa don texty chyb

	protected void error(String error, Throwable e)
	{
		String text = error;
		if(e!=null) text += ": "+e;
		// Error lines are marked with a leading "!" in the log; the dialog is shown only when not
		// in silent mode.
		log.write("!"+text);
		if(!silent)
		{
			TngUtilities.exceptionShow(error, e);
		}
		if(status!=null) status.append("\n"+text);
	}
	
	
	/**
	 * Zisti cislo predajne na zaklade kodu skladu
	 * @param sklad
	 */
	protected int getSiteBySklad(TngConnection conn, String sklad)
	{
		if(sklad==null) return 0;

		// The query orders by xd descending; a null sklad, no value or a non-integer kod_coop
		// gives 0.
		Object site = conn.queryObjectWet("select kod_coop from tng_conv_site where kod_tng='"+sqlText(sklad)+"' order by xd desc");
		if(site==null) return 0;

		try { return Integer.parseInt(site.toString()); }
		catch(Throwable e) { return 0; }
	}

	

	/**
	 * Zisti kod tovaru COOP na zaklade kodu tovaru
	 * @param xx
	 */
	protected String getEanByKod(TngConnection conn, String xx)
	{
		// Only mappings with export 'A' count, and null is returned when none exists.
		Object kod = conn.queryObjectWet("select kod_coop from tng_conv_tov where kod_tng='"+sqlText(xx)+"' and export='A' order by xd desc");
		if(kod==null) return null;
		return kod.toString();
	}

	//
	// Zdvoji apostrofy v texte vkladanom do SQL retazca
	//
	private static String sqlText(String text)
	{
		return text==null ? null : text.replace("'", "''");
	}
}
