/*
 * Builds an export file of goods receipts and purchase-order lines from the skladh/skladr and
 * obvh/obvr tables and uploads it to an FTPS server. write() starts a worker thread that runs the
 * steps in a fixed order: prepare the file, write the header, tag headers with the batch sequence,
 * write the PRIJEM rows, write the OBJEDNAVKA rows, commit, end the file, upload. Each step
 * reports its own error, ends the progress and closes the output, then returns false, and the run
 * stops there. Both row queries select headers through getWhere, so the tagging step must come
 * first. When opakovanaDavka is set, no tagging happens and the rows already tagged with that
 * value are exported again.
 */
package app.function.export.cjs;

import app.Auriga;
import app.xConfig;
import app.xMail;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import org.ftp4che.FTPConnection;
import org.ftp4che.FTPConnectionFactory;
import org.ftp4che.event.FTPEvent;
import org.ftp4che.event.FTPListener;
import org.ftp4che.util.ftpfile.FTPFile;

import tangram.library.TngConnection;
import tangram.library.TngException;
import tangram.library.TngUtilities;

/**
 * Implements FTPListener only so it can register itself on the FTP connection. Both callbacks at
 * the bottom are empty, so FTP events are ignored.
 */
public class ExportIP1 extends ExportAbstract implements FTPListener {

	/**
	 * Set from xConfig at the start of each run. Every query, update and the final commit go
	 * through this connection.
	 */
	private TngConnection conn;
	private String tngSchema;
	
	public ExportIP1() {
		// Starts from an empty interfaceColumns list. The rows of this export are built from
		// per-row maps instead.
		interfaceColumns.clear();
	}
	
	@Override
	public void write() {
		prg.setTitle("Čakajte, prosím...");
		Runnable runnable = new Runnable() {
			public void run() {
				try {
					// Resets the accumulated status text on every run, so a silent-mode mail holds
					// only this run's messages.
					ExportIP1.this.status = new StringBuilder();
					ExportIP1.this.conn = xConfig.conn;
					ExportIP1.this.tngSchema = xConfig.tng_schema;
					
					ExportIP1.this.prg.start("Export vyhodnotenia príjmov a nákupných objednávok");
					ExportIP1.this.status("Export vyhodnotenia príjmov a nákupných objednávok");
					ExportIP1.this.status("  -> [OBDOBIE_DO]=" + ExportIP1.this.datumDo + " [SITE]=" + ExportIP1.this.site + " [SEQUENCE]=" + ExportIP1.this.sequence + " [OPAKOVANA DAVKA]=" + (ExportIP1.this.opakovanaDavka == null ? "-" : ExportIP1.this.opakovanaDavka));
					
					ExportIP1.this.prg.setStatus("Vytváranie súboru na zápis");
					ExportIP1.this.status("Vytváranie súboru na zápis");
					// A false result means the step has already reported the error and closed the
					// output. The return skips the remaining steps, but the finally block still
					// runs.
					if(!ExportIP1.this.prepareFile()) return;
						
					ExportIP1.this.prg.setStatus("Zápis hlavičky súboru");
					ExportIP1.this.status("Zápis hlavičky súboru");
					if(!ExportIP1.this.writeHeader()) return;
					
					ExportIP1.this.prg.setStatus("Zápis export flagu do tabuľky príjemiek a objednávok");
					ExportIP1.this.status("Zápis export flagu do tabuľky príjemiek a objednávok");
					// Must run before writePrijem and writeObjednavka, because both select headers
					// by the flag value that getWhere builds.
					if(!ExportIP1.this.writeExportFlag()) return;
					
					ExportIP1.this.prg.setStatus("Zápis údajov z tabuľky Príjemiek");
					ExportIP1.this.status("Zápis údajov z tabuľky Príjemiek");
					if(!ExportIP1.this.writePrijem()) return;
					
					ExportIP1.this.prg.setStatus("Zápis údajov z tabuľky Nákupných objednávok");
					ExportIP1.this.status("Zápis údajov z tabuľky Nákupných objednávok");
					if(!ExportIP1.this.writeObjednavka()) return;
					
					// The commit happens only after both sections have been written. The flag
					// updates and the export file are therefore finished together.
					if(!ExportIP1.this.doUpdate()) return;
					
					ExportIP1.this.prg.setStatus("Ukončovanie súboru na zápis");
					ExportIP1.this.status("Ukončovanie súboru na zápis");
					if(!ExportIP1.this.endFile()) return;
					
					ExportIP1.this.prg.setStatus("Odosielanie súboru na FTP server");
					ExportIP1.this.status("Odosielanie súboru na FTP server");
					if(!ExportIP1.this.writeFtp()) return;
					
					ExportIP1.this.prg.end();
					// On success the output stream is closed only after the upload, which reads
					// the finished file.
					ExportIP1.this.closeOutputStream();
					ExportIP1.this.status("Export vyhodnotenia príjmov a nákupných objednávok za obdobie prebehol úspešne");
					
					if(!ExportIP1.this.silent)
						TngUtilities.msgOK("Export vyhodnotenia príjmov a nákupných objednávok prebehol úspešne");
				}
				finally {
					// Runs on success, on an early return and on an exception. In silent mode it
					// mails the collected status and triggers the automatic exit, so an unattended
					// run ends even after a failure.
					if(silent) {
						prg.setStatus("Odosielanie e-mailu");
						xConfig.logFile.write("- Odosielanie e-mailu: Auriga-Export IP1");
						xMail.sendMail("Auriga-Export IP1", status, xConfig.logFile);
						Auriga.mainMDI.doAutoExit();
					}
				}
			}
		};
		// A non-daemon thread, so the JVM does not exit while the export runs. It is handed to
		// prg, presumably so the progress can track it.
		Thread thread = new Thread(runnable,"Export C05");
	    thread.setDaemon(false);
	    prg.setThread(thread);
	    thread.start();
		
	}
	
	/**
	 * Commits the flag updates made by writeExportFlag. A commit failure is reported like any
	 * other failed step.
	 */
	private boolean doUpdate() {
		try {
			conn.commit();
			return true;
		} 
		catch(Throwable e) {
			error("Chyba pri nastavovaní príznaku FLGEXPORT lokálnym záznamom", e);
			prg.end();
			closeOutputStream();
			return false;
		}
	}
	
	/**
	 * Tags untagged receipt and order headers with the current sequence. It covers a window of 90
	 * days ending at datumDo, both ends inclusive. For a repeated batch (opakovanaDavka set) it
	 * does nothing and returns true, so headers keep their earlier tag.
	 */
	public boolean writeExportFlag() {
		if(opakovanaDavka == null) {
			try {
				Date d = TngUtilities.strToDate(datumDo);
				d = TngUtilities.dateAddDays(d, -90);
				String druhSkladWhere = getDruhWhere(druhySkladh);
				// flgexport is null limits the update to headers never exported before. A header
				// already tagged by an earlier batch is not moved into this one.
				conn.exec("update " + tngSchema + ".skladh set flgexport='" + sqlText(sequence) + "' where flgexport is null AND datum>='" + sqlText(TngUtilities.dateToStr(d)) + "' AND datum<='" + sqlText(datumDo) + "' AND (" + druhSkladWhere + ")");

				String druhObvhWhere = getDruhWhere(druhyObvh);
				conn.exec("update " + tngSchema + ".obvh set flgexport='" + sqlText(sequence) + "' where flgexport is null AND datum>='" + sqlText(TngUtilities.dateToStr(d)) + "' AND datum<='" + sqlText(datumDo) + "' AND (" + druhObvhWhere + ")");
			}
			catch(Throwable e) {
				error("Chyba pri zápise export flagu do tabulky príjemiek a objednávok", e);
				prg.end();
				closeOutputStream();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Picks the flag value that selects this export's headers: the current sequence normally, or
	 * the repeated batch value when one is given.
	 */
	private String getWhere() {
		String where = "flgexport='" + sqlText(sequence) + "'";
		if(opakovanaDavka != null) {
			where = "flgexport='" + sqlText(opakovanaDavka) + "'";
		}
		return where;
	}
	
	/**
	 * Doubles single quotes so a value can sit inside a quoted SQL literal. For example, O'Neil
	 * becomes O''Neil. A null value becomes the text null.
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}
	
	/**
	 * Turns a comma-separated list of document kinds into a condition. An empty list gives like
	 * '%'. "P%,R%" gives two like terms joined by OR. "P1,P2" gives druhdok in ( 'P1','P2'). A
	 * single value gives one like term. Callers wrap the result in parentheses so the OR terms
	 * stay inside the AND chain.
	 */
	private static String getDruhWhere(String druhy) {
		if(druhy == null || druhy.trim().length() == 0)
			return "druhdok like '%'";
		if(druhy.contains(",")) {
			if(druhy.contains("%")) {
				String ret = "";
				// StringTokenizer skips empty tokens, so "P1,,P2" yields two terms. Spaces are not
				// trimmed, so " P2" keeps its leading space.
				for(StringTokenizer strTok = new StringTokenizer(druhy, ","); strTok.hasMoreElements();) {
					if(!ret.equals(""))
						ret += " OR ";
					ret += "druhdok like '" + sqlText(strTok.nextElement()) + "'";
				}
				return ret;
			}
			else {
				String ret = "druhdok in ( ";
				for(StringTokenizer strTok = new StringTokenizer(druhy, ","); strTok.hasMoreElements();) {
					ret += "'" + sqlText(strTok.nextElement()) + "',";
				}
				// Drops the trailing comma. If the list held only commas, this drops the space
				// after the bracket instead, and the next check turns the result into druhdok in
				// ('').
				ret = ret.substring(0, ret.length() - 1);
				if(ret.equals("druhdok in ("))
					ret += "''";
				ret += ")";
				return ret;
			}
		}
		else {
			return "druhdok like '" + sqlText(druhy) + "'";
		}
	}
	
	/**
	 * Joins each selected receipt header to its lines and writes one PRIJEM_ROW per usable line.
	 * The count query sets the progress maximum. A cancel throws into the catch, which reports it
	 * and returns false. The finally block closes the statement on both paths.
	 */
	public boolean writePrijem() {
		String qTng = "select r.sklad, r.druhdok, nvl(r.cdok,0), r.xn, nvl(r.mnp,0), r.datum, h.firma, r.kod, nvl(r.nakcena,0), r.obvxx, r.sadzba_dph from " + tngSchema + ".skladh h, " + tngSchema + ".skladr r where " + 
				"h." + getWhere() +
				" AND h.xx=r.xh";
		
		Statement stTng = null;
		ResultSet resultTng = null;
		
		try {	
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			int pc = 0;
			int c = conn.queryInt("select count(*) from (" + qTng + ")");
			prg.setMax(c);
			stTng = conn.execStatement(stTng, qTng);
			resultTng = stTng.getResultSet();
			
			hd.startElement("", "", "PRIJEM", null);
			while(resultTng.next()) {
				prg.setProgress(pc++);
				if(prg.isCanceled())
					throw new TngException("Operácia prerušená používateľom");
				
				String sklad = resultTng.getString(1);
				String druhdok = resultTng.getString(2);
				BigDecimal cdok = resultTng.getBigDecimal(3);
				int xn = resultTng.getInt(4);
				BigDecimal mnp = resultTng.getBigDecimal(5);
				java.sql.Date datum = resultTng.getDate(6);
				String firma = resultTng.getString(7);
				if(firma == null)
					firma = "???";
				String kod = resultTng.getString(8);
				BigDecimal nakcena = resultTng.getBigDecimal(9);
				String obvxx = resultTng.getString(10);
				int sadzba_dph = resultTng.getInt(11);
				
				
				// Lines with zero quantity are skipped. A positive quantity gives movetype 1 and a
				// negative one gives 2, and the quantity is then written as its absolute value.
				if(mnp.signum() == 0)
					continue;
				int movetype = (mnp.signum() >= 0) ? 1 : 2;
				mnp = mnp.abs();
				
				// For example, druhdok "PR" and cdok 12345 give "PR12345". The result is cut to 16
				// characters.
				String rcptno = druhdok + cdok;
				if(rcptno.length() > 16)
					rcptno = rcptno.substring(0, 16);
				
				BigDecimal weight = BigDecimal.ZERO;
				BigDecimal jhm = (BigDecimal)conn.queryObject("select jhm from " + tngSchema + ".tovary where xx='" + sqlText(kod) + "'");
				// Weight is the quantity times jhm, rounded half-up to 5 places. For example, 3 ×
				// 0.25 gives 0.75000. If the product has no jhm, the weight stays 0.
				if(jhm != null)
					weight = mnp.multiply(jhm).setScale(5,RoundingMode.HALF_UP);
				
				int obvxxI = 0;
				// RCPTTYPE is 2 when the line has no obvxx link, otherwise 0.
				if(obvxx == null)
					obvxxI = 2;
				
				// kod has the form EAN or EAN.LVNO
				String ean = "";
				int lvno = 0;
				// For example, "12345.3" gives ean "12345" and lvno 3. If the part after the dot
				// is not an integer, ean is already set to the prefix and lvno stays 0.
				if(kod != null && !kod.equals("")) {
					int ind = kod.indexOf(".");
					if(ind == -1)
						ean = kod;
					else {
						try {
							ean = kod.substring(0, ind);
							lvno = Integer.parseInt(kod.substring(ind + 1));
						}
						catch(Throwable e) {
						}
					}
				}
				
				String ean2 = "";
				ean2 = getEanByKod(conn, ean);
				// Lines whose code has no EAN are logged and left out of the file.
				if(ean2 == null) {
					TngUtilities.errorLog("EAN nenájdený pre kód " + kod);
					ean = "@" + kod;
					continue;
				}
						
				// The price data is looked up by the split ean and lvno, not by ean2. It is
				// ordered so the highest id comes first.
				int pvno = conn.queryInt("select arfcexta from ik6_cenynobj where arfcext='" + sqlText(ean) + "' AND arfuccexvl=" + lvno + " order by id desc");
				Object vendref = conn.queryObject("select arfrefc from ik6_cenynobj where arfcext='" + sqlText(ean) + "' AND arfuccexvl=" + lvno + " order by id desc");
				
				int vatcode = getVatcode(sadzba_dph);
				// Only VAT rates 0, 10, 19 and 20 are exported. A line with any other rate is
				// logged and skipped.
				if(vatcode == -1) {
					TngUtilities.errorLog("Nepodporovaný typ DPH [" + sadzba_dph + "] pre tovar [kod=" + kod + ", ean="+ ean + "]");
					continue;
				}
				
				
				// The map is reused for every row. Each key is put on every pass, so no value from
				// a previous row survives, and LinkedHashMap keeps the order of the puts.
				data.put("ACTION", "U");
				data.put("SITE", getSiteBySklad(sklad));
				data.put("RCPTNO", rcptno);
				data.put("RCPTLINE", xn);
				data.put("MOVETYPE", movetype);
				data.put("PORDNO", 0);
				data.put("PORDLINE", "");

				String date = getElementDate(datum);
				data.put("RCPTDATE", date);
				
				data.put("VENDNO", firma);	
				data.put("VENDBRAN", 1);	
				data.put("CCNO", null);
				data.put("EAN", ean2);
				data.put("LVNO", lvno);
				data.put("LUNO", 1);
				data.put("PVNO", pvno);
				data.put("VENDREF", vendref == null ? null : vendref.toString());
				data.put("RCVQUAN", mnp);
				data.put("RCVWEIGHT", weight);
				data.put("REJQUAN", 0);
				data.put("REJWEIGHT", 0);
				data.put("REJREAS", 0);
				data.put("PURCHPRICE", nakcena);
				data.put("PRICEUNIT", 1);
				data.put("VATCODE", vatcode);
				data.put("CURRCODE", 1);
				data.put("RCPTTYPE", obvxxI);
				data.put("DELIVNO", "");
				data.put("DELIVLINE", 0);
				writeElements(hd, "PRIJEM_ROW", data);
			}
			hd.endElement("", "", "PRIJEM");	
		}
		catch(Throwable e) {
			error("Chyba pri zápise tabuľky príjmov do súboru", e);
			prg.end();
			closeOutputStream();
			return false;
		}
		finally {
			conn.close(stTng);
		}
		
		return true;
	}
	
	
	/**
	 * Parses a VAT rate given as text, such as "20%", by removing the first % and turning the
	 * first comma into a dot. It returns the rate when it is 0, 10, 19 or 20, and returns -1 for
	 * null, empty or any other value.
	 */
	public static int checkDPHOld(Object dph) {
		final int[] s = {0, 10, 19, 20};
		if(dph == null)
			return -1;
		String dphS = dph.toString();
		if(dphS.length() == 0)
			return -1;
		dphS = dphS.replaceFirst("%", "");
		dphS = dphS.replaceFirst(",", ".");
		int sadzbaDph = TngUtilities.strToInt(dphS, -1);
		
		for(int sdph : s) {
			if(sdph == sadzbaDph)
				return sadzbaDph;
		}
		return -1;
	}
	
	/**
	 * Returns dph unchanged when it is one of 0, 10, 19 or 20, otherwise -1.
	 */
	public static int checkDPH(int dph) {
		final int[] s = {0, 10, 19, 20};
		for(int sdph : s) {
			if(sdph == dph)
				return dph;
		}
		return -1;
	}
	
	/**
	 * Maps a VAT rate to the exported code: 0 gives 1, 10 gives 2, 19 gives 3 and 20 gives 4. Any
	 * other rate gives -1, which makes the callers skip the line.
	 */
	private int getVatcode(int sadzba_dph) {
		if(sadzba_dph == 0)
			return 1;
		if(sadzba_dph == 10)
			return 2;
		if(sadzba_dph == 19)
			return 3;
		if(sadzba_dph == 20)
			return 4;
		return -1;
	}
	
	/**
	 * Writes one OBJEDNAVKA_ROW per purchase-order line of the selected headers, with the same
	 * progress, cancel and cleanup handling as writePrijem. The outer join to tovary keeps lines
	 * that have no product row. Their NULL rate reads as 0 through getInt, which gives VATCODE 1.
	 */
	public boolean writeObjednavka() {
		String qTng = "select r.sklad, h.druhdok, h.cdok, r.xn, h.firma, r.vyba, h.datum, r.d_potvrd, h.d_termin, r.kod, nvl(r.mn,0), nvl(r.nakcena,0), t.sadzba_dph from " + tngSchema + ".obvh h, " + tngSchema + ".obvr r, " + tngSchema + ".tovary t where " + 
				"h." + getWhere() +
				" AND h.xx=r.xh AND r.kod=t.xx(+)";
		
		Statement stTng = null;
		ResultSet resultTng = null;
		
		try {	
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			int pc = 0;
			int c = conn.queryInt("select count(*) from (" + qTng + ")");
			prg.setMax(c);
			stTng = conn.execStatement(stTng, qTng);
			resultTng = stTng.getResultSet();
			
			hd.startElement("", "", "OBJEDNAVKA", null);
			while(resultTng.next()) {
				prg.setProgress(pc++);
				if(prg.isCanceled())
					throw new TngException("Operácia prerušená používateľom");
				
				
				String sklad = resultTng.getString(1);
				String druhdok = resultTng.getString(2);
				// h.cdok is not wrapped in nvl here, but getInt returns 0 for NULL. For example,
				// "PR" with a NULL number gives "PR0".
				int cdok = resultTng.getInt(3);
				int xn = resultTng.getInt(4);
				String firma = resultTng.getString(5);
				String vyba = resultTng.getString(6);
				java.sql.Date datum = resultTng.getDate(7);
				java.sql.Date d_potvrd = resultTng.getDate(8);
				java.sql.Date d_termin = resultTng.getDate(9);
				String kod = resultTng.getString(10);
				BigDecimal mn = resultTng.getBigDecimal(11);
				BigDecimal nakcena = resultTng.getBigDecimal(12);
				int sadzba_dph = resultTng.getInt(13);
				
				int vybaI = 1;
				// PORDSTAT is 2 only when vyba is exactly "A". A null or any other value gives 1.
				if(vyba != null) {
					if(vyba.equals("A"))
						vybaI = 2;
				}
				
				String rcptno = druhdok + cdok;
				// Order numbers are cut to 13 characters, shorter than the 16 used for receipt
				// numbers.
				if(rcptno.length() > 13)
					rcptno = rcptno.substring(0, 13);
				
				String ean = "";
				int lvno = 0;
				if(kod != null && !kod.equals("")) {
					int ind = kod.indexOf(".");
					if(ind == -1)
						ean = kod;
					else {
						try {
							ean = kod.substring(0, ind);
							lvno = Integer.parseInt(kod.substring(ind + 1));
						}
						catch(Throwable e) {
							System.out.println(e);
						}
					}
				}
				
				String ean2 = "";
				ean2 = getEanByKod(conn, ean);
				if(ean2 == null) {
					TngUtilities.errorLog("EAN nenájdený pre kód " + kod);
					ean = "@" + kod;
					continue;
				}
						
				// CCNO, PVNO and VENDREF come from three separate lookups with the same key and
				// ordering, so each value comes from the newest matching row.
				Object ccno = conn.queryObject("select arfccnum from ik6_cenynobj where arfcext='" + sqlText(ean) + "' AND arfuccexvl=" + lvno + " order by id desc");
				int pvno = conn.queryInt("select arfcexta from ik6_cenynobj where arfcext='" + sqlText(ean) + "' AND arfuccexvl=" + lvno + " order by id desc");
				Object vendref = conn.queryObject("select arfrefc from ik6_cenynobj where arfcext='" + sqlText(ean) + "' AND arfuccexvl=" + lvno + " order by id desc");
				
				
				int vatcode = getVatcode(sadzba_dph);
				if(vatcode == -1) {
					TngUtilities.errorLog("Nepodporovaný typ DPH [" + sadzba_dph + "] pre tovar [kod=" + kod + ", ean="+ ean + "]");
					continue;
				}
				
				
				data.put("ACTION", "U");
				data.put("SITE", getSiteBySklad(sklad));
				data.put("PORDNO", rcptno);
				data.put("PORDLINE", xn);
				data.put("VENDNO", firma);	
				data.put("CCNO", ccno == null ? null : ccno.toString());
				data.put("VENDBRAN", 1);
				data.put("PORDCONF", 0);
				data.put("PORDEXNO", "");
				data.put("PORDTYPE", 0);
				data.put("PORDSTAT", vybaI);
				data.put("CURRCODE", 1);
				data.put("EXCHRATE", 0);

				String date = getElementDate(datum);
				data.put("PORDDATE", date);
				date = getElementDate(d_potvrd);
				data.put("DELIVDATE", date);
				date = getElementDate(d_termin);
				data.put("DEADLINE", date);
				
				data.put("EAN", ean2);
				data.put("LVNO", lvno);
				data.put("PVNO", pvno);
				data.put("VENDREF", vendref == null ? null : vendref.toString());
				data.put("QUANPC", mn);
				data.put("PURCHPRICE", nakcena);
				data.put("PRICEUNIT", 1);
				data.put("VENDPORDNO", "");
				data.put("URGIND", 0);
				data.put("COUNTRY", 0);
				data.put("PAYMODE", 0);
				data.put("PAYDATE", "");
				data.put("VATCODE", vatcode);
				data.put("NOTE1", "");
				data.put("NOTE2", "");
				data.put("NOTE3", "");
				data.put("NOTE4", "");
				data.put("NOTE5", "");
				writeElements(hd, "OBJEDNAVKA_ROW", data);
			}
			hd.endElement("", "", "OBJEDNAVKA");	
		}
		catch(Throwable e) {
			error("Chyba pri zápise tabuľky objednávok do súboru", e);
			prg.end();
			closeOutputStream();
			return false;
		}
		finally {
			conn.close(stTng);
		}
		
		return true;
	}
	
	/**
	 * Maps a warehouse code to a numeric site through tng_conv_site, preferring the row with the
	 * highest xd. A null code, a missing mapping and a non-numeric value all give 0.
	 */
	private int getSiteBySklad(String sklad) {
		if(sklad == null)
			return 0;
		Object site = conn.queryObjectWet("select kod_coop from tng_conv_site where kod_tng='" + sqlText(sklad) + "' order by xd desc");		
		if(site == null)
			return 0;
		try {
			return Integer.parseInt(site.toString());
		}
		catch(Throwable e) {
			return 0;
		}
	}
	
	
	//FTP
	
	FTPConnection connection = null;
	
	private boolean writeFtp() {
		// Disconnects only after a successful connect. A failed connect or upload has already
		// reported its error, ended the progress and closed the file.
		if(!ftpsConnect()) return false;
		// The connection is closed whether or not the upload succeeded, and the upload result is
		// then passed back.
		boolean uploaded = uploadFile();
		connection.disconnect();
		return uploaded;
	}
	
	private boolean ftpsConnect() {
		try {
			connection = FTPConnectionFactory.getInstance(getProperties());
			// The listener is registered before connect, so it is attached for the whole session.
			connection.addFTPStatusListener(this);
			connection.connect();
			
			return true;
		}
		catch(Throwable e) {
			error("Chyba pri pripájaní k FTPS serveru", e);
			prg.end();
			closeOutputStream();
			return false;
		}
	}

	/**
	 * Settings for an explicit-TLS FTP session in passive mode with a timeout of 60000. The host,
	 * port, user and password come from xConfig.
	 */
	private Properties getProperties() {
		Properties pt = new Properties();
		pt.setProperty("connection.host", xConfig.ftps_host);
		pt.setProperty("connection.port", String.valueOf(xConfig.ftps_port));
		pt.setProperty("user.login", xConfig.ftps_user);
		pt.setProperty("user.password", xConfig.ftps_password);
		pt.setProperty("connection.type", "AUTH_TLS_FTP_CONNECTION");
		pt.setProperty("connection.timeout", "60000");
		pt.setProperty("connection.passive", "true");
		return pt;
	}
	
	private boolean uploadFile() {
		try {
			// The file is uploaded into the remote _import/IP1 directory under the same name as
			// the local file.
			FTPFile remoteFile = new FTPFile("_import/IP1", fileToWrite.getName());
			FTPFile localeFile = new FTPFile(fileToWrite);
			connection.uploadFile(localeFile, remoteFile);
			return true;
		}
		catch(Throwable e) {
			error("Chyba pri odosielaní súboru na FTPS serveru", e);
			prg.end();
			closeOutputStream();
			return false;
		}
	}

	/**
	 * Left empty, so status changes are not logged or acted on.
	 */
	@Override
	public void connectionStatusChanged(FTPEvent ftpEvent) {
		
	}

	/**
	 * Left empty, so server replies are ignored and upload errors surface only as exceptions.
	 */
	@Override
	public void replyMessageArrived(FTPEvent ftpEvent) {
		
	}
	
	
}
