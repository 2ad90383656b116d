/*
 * Builds the sales export: a background thread writes one XML-style file of daily sales totals,
 * item lines, payment-card totals and shopping-card totals, then uploads it to an FTPS server.
 * Header rows of pckasadokh are chosen either by a repeated batch number or by the current
 * sequence within a 90-day window ending at datumDo. In a new batch, updateExportFlag first stamps
 * that window's unflagged headers with the sequence, so it must run before the four section
 * writers. Every step reports its own failure and closes the output, and write() simply stops at
 * the first step that returns false.
 */
package app.function.export.cjs;

import app.Auriga;
import app.xConfig;
import app.xMail;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Properties;

import org.ftp4che.FTPConnection;
import org.ftp4che.FTPConnectionFactory;
import org.ftp4che.event.FTPEvent;
import org.ftp4che.event.FTPListener;
import org.ftp4che.util.ftpfile.FTPFile;

import tangram.library.TngConnection;
import tangram.library.TngException;
import tangram.library.TngUtilities;

/**
 * Also registered as its own FTP status listener; both listener callbacks ignore their events.
 */
public class ExportIS1 extends ExportAbstract implements FTPListener {
	
	/**
	 * Filled from xConfig at the start of each run, so the section queries and lookups all share
	 * one connection and one transaction.
	 */
	private TngConnection conn;
	private String tngSchema;
	/**
	 * Set only by updateExportFlag; the date filter binds it, so it must be set before any section
	 * writer runs in a new batch.
	 */
	private String datumOd;
	
	public ExportIS1() {
		// Empties the column list inherited from ExportAbstract before any export runs.
		interfaceColumns.clear();
	}
	
	@Override
	public void write() {
		// The export runs on its own non-daemon thread so the caller returns at once; the progress
		// dialog is given the thread and is polled for cancellation inside the section loops.
		prg.setTitle("Čakajte, prosím...");
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				try {
					status = new StringBuilder();
					conn = xConfig.conn;
					tngSchema = xConfig.tng_schema;
					prg.start("Export predaja za obdobie");
					status("Export predaja za obdobie");
					status("  -> [OBDOBIE_DO]=" + datumDo + " [SITE]=" + site + " [SEQUENCE]=" + sequence + " [OPAKOVANA DAVKA]=" + (opakovanaDavka == null ? "-" : opakovanaDavka));
					
					prg.setStatus("Vytváranie súboru na zápis");
					status("Vytváranie súboru na zápis");
					// The steps must keep this order: the header comes before the sections, the
					// flags are set before the sections filter on them, and the file is ended
					// before the commit and the upload.
					if (!prepareFile()) return;
					
					prg.setStatus("Zápis hlavičky súboru");
					status("Zápis hlavičky súboru");
					if (!writeHeader()) return;
					
					prg.setStatus("Zápis export flagu do tabuľky PCkasa doklady");
					status("Zápis export flagu do tabuľky PCkasa doklady");
					if (!updateExportFlag()) return;
					
					prg.setStatus("Zápis údajov z tabuľky Predaj-sumár");
					status("Zápis údajov z tabuľky Predaj-sumár");
					if (!writePredajaSum()) return;
					
					prg.setStatus("Zápis údajov z tabuľky Predaj");
					status("Zápis údajov z tabuľky Predaj");
					if (!writePredaj()) return;
					
					prg.setStatus("Zápis údajov z tabuľky Predaj-platobné karty");
					status("Zápis údajov z tabuľky Predaj-platobné karty");
					if (!writePredajPk()) return;
					
					prg.setStatus("Zápis údajov z tabuľky Predaj-nákupné karty");
					status("Zápis údajov z tabuľky Predaj-nákupné karty");
					if (!writePredajNk()) return;
					
					prg.setStatus("Ukončovanie súboru na zápis");
					status("Ukončovanie súboru na zápis");
					if (!endFile()) return;
					
					// The flags set by updateExportFlag are committed only after every file step
					// succeeded; each failing step returns before this line. A commit failure ends
					// the export before the upload.
					if (!commitSafe()) return;
					
					prg.setStatus("Odosielanie súboru na FTP server");
					status("Odosielanie súboru na FTP server");
					if (!writeFtp()) return;
					
					// Reached only when every step, including the upload, succeeded.
					prg.end();
					closeOutputStream();
					
					status("Export predaja za obdobie prebehol úspešne");
					if (!silent) {
						TngUtilities.msgOK("Export predaja za obdobie prebehol úspešne");
					}
					
				} finally {
					// Runs on success, failure and early return alike; in silent mode the
					// collected status log is always mailed and the application exits
					// automatically, even after a failed step.
					closeStatements();
					if (silent) {
						prg.setStatus("Odosielanie e-mailu");
						xConfig.logFile.write("- Odosielanie e-mailu: Auriga-Export IS1");
						xMail.sendMail("Auriga-Export IS1", status, xConfig.logFile);
						Auriga.mainMDI.doAutoExit();
					}
				}
			}
		};
		
		// The thread name does not match the IS1 text used in the mail subject and log.
		Thread thread = new Thread(runnable, "Export C04");
		thread.setDaemon(false);
		prg.setThread(thread);
		thread.start();
	}
	
	/**
	 * Commits the FLGEXPORT stamps together with anything else pending on the shared connection;
	 * on failure it reports the error and closes the output like the other steps.
	 */
	private boolean commitSafe() {
		try {
			conn.commit();
			return true;
		} catch (Throwable e) {
			error("Chyba pri nastavovaní príznaku FLGEXPORT lokálnym záznamom", e);
			prg.end();
			closeOutputStream();
			return false;
		}
	}
	
	/**
	 * A repeated batch re-exports rows that already carry its number, so no flags are written and
	 * datumOd stays unset.
	 */
	public boolean updateExportFlag() {
		if (opakovanaDavka != null) return true;
		
		try {
			Date d = TngUtilities.strToDate(datumDo);
			// The window starts 90 days before datumDo: a datumDo of 1 April in a non-leap year
			// gives datumOd 1 January.
			d = TngUtilities.dateAddDays(d, -90);
			datumOd = TngUtilities.dateToStr(d);
			
			// Only headers with no flag yet are stamped, so headers already exported under earlier
			// sequences are not exported again.
			PreparedStatement ps = conn.prepareStatement("update " + tngSchema + ".pckasadokh set flgexport=? where flgexport is null AND datum between ? AND ?");
			try {
				ps.setString(1, String.valueOf(sequence));
				ps.setString(2, datumOd);
				ps.setString(3, String.valueOf(datumDo));
				ps.executeUpdate();
			} finally {
				conn.close(ps);
			}
			return true;
		} catch (Throwable e) {
			error("Chyba pri zápise export flagu do tabulky PCkasa doklady", e);
			prg.end();
			closeOutputStream();
			return false;
		}
	}
	
	/**
	 * Shared WHERE fragment for every section query; it covers only receipt types A and B that are
	 * not deleted, and it must stay in step with bindFilterPckasadokH.
	 */
	private String filterPckasadokH() {
        String filter = "H.typdokladu IN('A','B') AND H.zmazany is null";
        if (opakovanaDavka != null) {
        	filter = filter + " AND H.flgexport=?";
        } else {
			filter = filter + " AND H.flgexport=? AND H.datum between ? AND ?";
        }
        return filter;
	}
	
	/**
	 * Binds one parameter for a repeated batch or three for a new one, in placeholder order, and
	 * returns the next free index, so any later placeholder could be bound after it.
	 */
	private int bindFilterPckasadokH(PreparedStatement ps, int index) throws SQLException {
		if (opakovanaDavka != null) {
			ps.setString(index++, String.valueOf(opakovanaDavka));
		} else {
			ps.setString(index++, String.valueOf(sequence));
			ps.setString(index++, datumOd);
			ps.setString(index++, String.valueOf(datumDo));
		}
		return index;
	}
	
	public boolean writePredajaSum() {
		Statement st = null;
		try {
			// rscount starts negative so the total is read once, from the first row; count(*)
			// over() repeats the full result size on every row.
			int rscount = -1, pc = 0;
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			
			// Sklad:         zo zdrojových údajov
			// Datum:         zo zdrojových údajov
			// Počet predajov v daný deň a na danej predajni
			String sql = "select count(*) over(),H.sklad,H.datum,count(*)" +
				" from " + tngSchema + ".pckasadokh H where " + filterPckasadokH() +
				" group by H.sklad, H.datum" +
				" order by H.sklad, H.datum";
			PreparedStatement ps = conn.prepareStatement(sql);
			st = ps;
			// The filter supplies the only placeholders in this query, so binding starts at 1.
			bindFilterPckasadokH(ps, 1);
			ResultSet rs = ps.executeQuery();
			
			hd.startElement("", "", "PREDAJ_SUM", null);
			while (rs.next()) {
				if (rscount < 0) {
					rscount = rs.getInt(1);
					prg.setMax(rscount);
				}
				
				prg.setProgress(pc++);
				// Cancelling throws, so the catch below reports it as an error and the file is
				// closed like any other failure.
				if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
				
				// One row per store and day; SALECOUNT is the number of receipt headers in that
				// group.
				data.clear();
				data.put("ACTION", "U"); // Akcia
				data.put("SITE", getSiteBySklad(rs.getString(2))); // Site: Sklad
				String date = getElementDate(rs.getDate(3)); // Datum
				data.put("SALEDATE", date); // Datum predaja
				data.put("SALECOUNT", rs.getInt(4)); // Počet predajov v daný deň a na danej predajni
				
				writeElements(hd, "PREDAJ_SUM_ROW", data);
			}
			hd.endElement("", "", "PREDAJ_SUM");
			
		} catch (Throwable e) {
			error("Chyba pri zápise tabuľky suma predaja do súboru", e);
			prg.end();
			closeOutputStream();
			return false;
		} finally {
			conn.close(st);
		}
		return true;
	}
	
	/**
	 * <p>Tabuľka Predaj</p>
	 * <p>dáva prehľad o jednotlivých položkách predaja</p>
	 * <p>PCkasadokh: {H, R, T}</p>
	 */
	public boolean writePredaj() {
		// Groups item lines by store, day, product code and VAT rate, leaving out products of
		// category O while keeping lines with no matching product.
		Statement st = null;
		try {
			int rscount = -1, pc = 0;
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
		
			// PCkasadokh: H, R, T
			// Sklad:         zo zdrojových údajov
			// Datum:         zo zdrojových údajov
			// EAN:           podľa kódu tovaru
			// Číslo zákazníka: 0
			// Číslo akcie/segment: podľa EAN a dátumu
			// Cena za položku: zo zdrojových údajov R.suma
			// Sadzba DPH:    zo zdrojových údajov
			// Množstvo:      zo zdrojových údajov R.mn
			//   Číselná skupina merných jednotiek: zo zdrojových údajov podľa T.mj
			String sql = "select count(*) over(),H.sklad,H.datum,R.kod,sum(nvl(R.suma,0)),R.sadzba_dph,sum(nvl(R.mn,0)),count(*)" +
				" from " + tngSchema + ".pckasadokh h" +
				" JOIN " + tngSchema + ".pckasadokr R ON R.xh=H.xx" +
				" LEFT JOIN " + tngSchema + ".tovary T ON T.xx=R.kod" +
				" where " + filterPckasadokH() + " AND R.zmazany is null AND (T.kategoria<>'O' or T.kategoria IS NULL)" +
				" group by H.sklad,H.datum,R.kod,R.sadzba_dph" +
				" order by H.sklad,H.datum,R.kod";
			
			PreparedStatement ps = conn.prepareStatement(sql);
			st = ps;
			bindFilterPckasadokH(ps, 1);
			ResultSet rs = ps.executeQuery();

			hd.startElement("", "", "PREDAJ", null);
			while (rs.next()) {
				if (rscount < 0) {
					rscount = rs.getInt(1);
					prg.setMax(rscount);
				}
				
				prg.setProgress(pc++);
				if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
				
				String sklad = rs.getString(2);
				java.sql.Date datum = rs.getDate(3);
				String kod = rs.getString(4);
				BigDecimal sum = rs.getBigDecimal(5);
				int dph = rs.getInt(6);
				// Quantity sum over the group; its sign decides MOVETYPE below, and SQL nvl keeps
				// it from being null.
				BigDecimal stockQuan = rs.getBigDecimal(7);
				int groupcount = rs.getInt(8);
				
				// A code such as 1234.2 is split into product code 1234 and number 2. With 1234.x
				// the code is already cut to 1234 when parsing fails, so lvno stays 0.
				int lvno = 0;
				if (kod != null && !kod.equals("")) {
					int ind = kod.indexOf(".");
					if (ind != -1) {
						try {
							String lvnoStr = kod.substring(ind+1);
							kod = kod.substring(0, ind);
							lvno = Integer.parseInt(lvnoStr);
						} catch(Throwable e) {}
					}
				}
				
				String ean = getEanByKod(conn, kod);
				if (ean == null) {
					TngUtilities.errorLog("EAN nenájdený pre kód " + kod);
					ean = "@" + kod;
					// Lines whose product has no EAN are logged and left out of the file.
					continue;
				}
				
				String akcia = getAkcia(ean, lvno, datum);
				// A missing campaign code is only logged; the row is still written with an empty
				// CCNO.
				if (akcia == null || akcia.length() == 0) {
					TngUtilities.errorLog("CCNO kod akcie nenájdený pre kód tovaru " + kod + " a datum " + TngUtilities.dateToStr(datum));
				}
				
				// VAT percentages map to codes 0→1, 10→2, 19→3, 20→4; any other rate is logged and
				// its line is skipped.
				int dphInsert = -1;
				if (dph == 0) dphInsert = 1;
				else if (dph == 10) dphInsert = 2;
				else if (dph == 19) dphInsert = 3;
				else if (dph == 20) dphInsert = 4;
				
				if (dphInsert == -1) {
					TngUtilities.errorLog("Nepodporovaný typ DPH [" + dph + "] pre tovar [kod=" + kod + ", ean=" + ean + "]");
					continue;
				}
				
				Object mjDb = getMjByKod(kod);
				// The unit code defaults to 1, so units other than KG, and products with no unit,
				// are all sent as pieces.
				int mj = 1;
				if (mjDb != null) {
					String mjs = mjDb.toString();
					if (mjs.equalsIgnoreCase("KUS") || mjs.equalsIgnoreCase("KS")) {
						mj = 1; // Mj = 1 (Number of Units) je KUSY alebo KS
					}
					if (mjs.equalsIgnoreCase("KG")) {
						mj = 181; // Mj = 181 (Kilo) je: KG
					}
				}
				
				// The map is not cleared per row, but each written row puts the same keys, so old
				// values are overwritten and the key order stays the same as the first row's.
				data.put("ACTION", "U"); // Akcia
				data.put("SITE", getSiteBySklad(sklad)); // Site: Sklad
				data.put("EAN", ean); // EAN produktu
				data.put("CUSTNO", "0"); // Číslo zákazníka
				data.put("CCNO", akcia); // Číslo akcie/segmentu
				data.put("SALETYPE", 1); // Druh predaja
				
				String date = getElementDate(datum);
				data.put("SALEDATE", date);
				data.put("AMOUNT", sum.abs()); // Cena za položku
				data.put("VATCODE", dphInsert); // [zo zdrojových údajov]  1=0%, 2=10%, 3=19%, 4=20%
				data.put("SALECOUNT", groupcount); // Počet predajov v daný deň a na danej predajni
				
				// A group whose quantities sum to −3 is sent as MOVETYPE 2 with SALEQUAN 3, so
				// returns come out as positive amounts with a movement type.
				data.put("MOVETYPE", stockQuan.signum() >= 0 ? 1 : 2); // 1 pri nezápornom množstve, inak 2
				data.put("SALEQUAN", stockQuan.abs()); // Absolútna hodnota predaného počtu m.j.
				data.put("QUANTYPE", mj); // Číselná skupina merných jednotiek (Number of quantity unit)
				
				writeElements(hd, "PREDAJ_ROW", data);
			}
			hd.endElement("", "", "PREDAJ");
			
		} catch (Throwable e) {
			error("Chyba pri zápise tabuľky predaj do súboru", e);
			prg.end();
			closeOutputStream();
			return false;
		} finally {
			conn.close(st);
		}
		return true;
	}
	
	/**
	 * <p>Tabuľka Predaj - platobné karty</p>
	 * <p>informuje o tom, ktoré predaje boli zaplatené platobnou kartou</p>
	 * <p>PCkasadokh: {H, P}</p>
	 */
	public boolean writePredajPk() {
		// Sums payments of kind B per store and day; every group is labelled with the fixed card
		// name VISA.
		Statement st = null;
		try {
			int rscount = -1, pc = 0;
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			
			// PCkasadokh: H, P
			// Sklad:         zo zdrojových údajov
			// Datum:         zo zdrojových údajov
			// Číslo platobnej karty: "VISA"
			// Suma:          zo zdrojových údajov P.suma
			// Počet platieb
			String sql = "select count(*) over(),H.sklad,H.datum,sum(P.suma),count(*)" +
				" from " + tngSchema + ".pckasadokh H," + tngSchema + ".pckasadokp P" +
				" where H.xx=P.xh and " + filterPckasadokH() + " AND P.platbadruh='B'" +
				" group by H.sklad,H.datum" +
				" order by H.sklad,H.datum";
			PreparedStatement ps = conn.prepareStatement(sql);
			st = ps;
			bindFilterPckasadokH(ps, 1);
			ResultSet rs = ps.executeQuery();
			
			hd.startElement("", "", "PREDAJ_PK", null);
			while (rs.next()) {
				if (rscount < 0) {
					rscount = rs.getInt(1);
					prg.setMax(rscount);
				}
				
				prg.setProgress(pc++);
				if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
				
				data.clear();
				
				String sklad = rs.getString(2);
				java.sql.Date datum = rs.getDate(3);
				BigDecimal sum = rs.getBigDecimal(4);
				int groupcount = rs.getInt(5);
				
				data.put("ACTION", "U"); // Akcia
				data.put("SITE", getSiteBySklad(sklad)); // Site: Sklad
				data.put("PKNO", "VISA"); // [napevno]: Číslo platobnej karty
				
				String date = getElementDate(datum);
				data.put("SALEDATE", date); // Dátum predaja
				data.put("AMOUNT", sum); // Celková suma predaja pre danú platobnú kartu
				data.put("PKCOUNT", groupcount); // Celkový počet platieb tou istou platobnou kartou
				
				writeElements(hd, "PREDAJ_PK_ROW", data);
			}
			hd.endElement("", "", "PREDAJ_PK");
			
		} catch (Throwable e) {
			error("Chyba pri zápise tabuľky predaj-platobné karty do súboru", e);
			prg.end();
			closeOutputStream();
			return false;
		} finally {
			conn.close(st);
		}
		return true;
	}
	
	/**
	 * <p>Tabuľka Predaj - nákupné karty</p>
	 * <p>informuje o tom, ktoré predaje boli zaplatené nákupnou kartou</p>
	 * <p>PCkasadokh: {H}</p>
	 */
	public boolean writePredajNk() {
		// Shopping-card totals per store, day and card code.
		Statement st = null;
		try {
			int rscount = -1, pc = 0;
			LinkedHashMap<String, Object> data = new LinkedHashMap<String, Object>();
			
			// PCkasadokh: H
			// Sklad:         zo zdrojových údajov
			// Datum:         zo zdrojových údajov
			// Číslo nákupnej karty: zo zdrojových údajov H.kartakod
			// Suma:          zo zdrojových údajov suma
			String fpolozky = TngUtilities.isEmpty(filterVylucenePolozky) ? "1=0" : "("+filterVylucenePolozky+")";
			String fplatby = TngUtilities.isEmpty(filterVylucenePlatby) ? "1=0" : "("+filterVylucenePlatby+")";
			String sql = "select count(*) over(),sklad,datum,kartakod,sum(sumaPure)";
			// Each receipt counts its amount minus the larger of its excluded-item sum and its
			// excluded-payment sum: 50 with 8 of excluded items and 12 of excluded payments gives
			// 38.
			sql +="\nfrom (select H.sklad,H.datum,H.kartakod,(nvl(H.suma,0)-case when nvl(PX.vylucenePlatby,0)>nvl(RX.vyluceneSuma,0) then nvl(PX.vylucenePlatby,0) else nvl(RX.vyluceneSuma,0) end) sumaPure";
			sql +="\nfrom " + tngSchema + ".pckasadokh H";
			sql +="\nleft outer join (select R.xh,sum(R.suma) vyluceneSuma from " + tngSchema + ".pckasadokr R, " + tngSchema + ".tovary T" + TngUtilities.where2("R.zmazany is null and R.kod=T.xx", fpolozky) + " group by xh) RX on RX.xh=H.xx";
			sql +="\nleft outer join (select P.xh,sum(suma) vylucenePlatby from " + tngSchema + ".pckasadokp P, " + tngSchema + ".c_platby C" + TngUtilities.where2("P.platbaxx=C.xx", fplatby) + " group by xh) PX on PX.xh=H.xx";
			// Only 13-character card codes that start with 999 qualify.
			sql +="\nwhere " + filterPckasadokH() + " and H.kartakod like '999__________')";
			sql +="\ngroup by sklad,datum,kartakod";
			sql +="\norder by sklad,datum,kartakod";
			
			PreparedStatement ps = conn.prepareStatement(sql);
			st = ps;
			bindFilterPckasadokH(ps, 1);
			ResultSet rs = ps.executeQuery();
			
			hd.startElement("", "", "PREDAJ_NK", null);
			while (rs.next()) {
				if (rscount < 0) {
					rscount = rs.getInt(1);
					prg.setMax(rscount);
				}
				
				prg.setProgress(pc++);
				if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
				
				// As in writePredaj, every row puts the same keys, so the uncleared map is
				// overwritten row by row.
				String sklad = rs.getString(2);
				java.sql.Date datum = rs.getDate(3);
				String karta = rs.getString(4);
				BigDecimal sum = rs.getBigDecimal(5);
				
				data.put("ACTION", "U"); // Akcia
				data.put("SITE", getSiteBySklad(sklad)); // Site: Sklad
				
				String date = getElementDate(datum);
				data.put("SALEDATE", date); // Dátum predaja
				data.put("EANNK", karta); // Číslo nákupnej karty
				data.put("AMOUNT", sum); // Celková suma predaja pre danú nákupnú kartu
				
				writeElements(hd, "PREDAJ_NK_ROW", data);
			}
			hd.endElement("", "", "PREDAJ_NK");
			
		} catch (Throwable e) {
			error("Chyba pri zápise tabuľky predaj-nákupné karty do súboru", e);
			prg.end();
			closeOutputStream();
			return false;
		} finally {
			conn.close(st);
		}
		return true;
	}
	
	/**
	 * Maps a warehouse code to the numeric site, preferring the row with the highest xd. It
	 * returns 0 for a null code, a missing row, a non-numeric value or any error, so a site of 0
	 * in the file means no mapping was found.
	 */
	private int getSiteBySklad(String sklad) {
		if (sklad == null) return 0;
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement("select kod_coop from tng_conv_site where kod_tng=? order by xd desc");
			ps.setString(1, sklad);
			ResultSet rs = ps.executeQuery();
			Object site = rs.next() ? rs.getObject(1) : null;
			if (site == null) return 0; // zabráni NullPointerException
			return Integer.parseInt(site.toString());
		} catch (Throwable e) {
			return 0;
		} finally {
			conn.close(ps);
		}
	}
	
	/**
	 * Returns the product's raw unit value, or null when no product has this code.
	 */
	private Object getMjByKod(String kod) throws Exception {
		PreparedStatement ps = conn.prepareStatement("select mj from " + tngSchema + ".tovary where xx=?");
		try {
			ps.setString(1, kod);
			ResultSet rs = ps.executeQuery();
			return rs.next() ? rs.getObject(1) : null;
		} finally {
			conn.close(ps);
		}
	}
	
	
	/**
	 * Set by ftpsConnect and used by uploadFile and writeFtp within the same upload step.
	 */
	FTPConnection connection = null;
	
	private boolean writeFtp() {
		if (!ftpsConnect()) return false;
		boolean uploaded = uploadFile();
		// Disconnects whether or not the upload worked; a failed connect returns earlier, and
		// disconnect is never reached.
		connection.disconnect();
		return uploaded;
	}
	
	private boolean ftpsConnect() {
		try {
			connection = FTPConnectionFactory.getInstance(getProperties());
			connection.addFTPStatusListener(this);
			connection.connect();
			return true;
		} catch(Throwable e) {
			error("Chyba pri pripájaní k FTPS serveru", e);
			prg.end();
			closeOutputStream();
			return false;
		}
	}
	
	/**
	 * Builds explicit-TLS FTP settings from xConfig in passive mode, with a timeout value of
	 * 60000.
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
			// The remote file keeps the local file's name and goes into the _import/IS1 directory.
			FTPFile remoteFile = new FTPFile("_import/IS1", fileToWrite.getName());
			FTPFile localeFile = new FTPFile(fileToWrite);
			connection.uploadFile(localeFile, remoteFile);
			return true;
		} catch(Throwable e) {
			error("Chyba pri odosielaní súboru na FTPS serveru", e);
			prg.end();
			closeOutputStream();
			return false;
		}
	}
	
	
	@Override
	public void connectionStatusChanged(FTPEvent ftpEvent) {
	}
	
	@Override
	public void replyMessageArrived(FTPEvent ftpEvent) {
	}
	
	/**
	 * Created lazily by prepareStatements on the first getAkcia call, reused for every item row,
	 * and closed in write's finally block.
	 */
	PreparedStatement stmtFindIp6 = null;
	PreparedStatement stmtFindIk6 = null;
	ResultSet resFind = null;
	
	/**
	 * Vyhľadá kód akcie podľa EAN a dátumu
	 * 
	 * @return kód akcie, alebo prázdny reťazec ak sa nenašiel
	 * @throws Exception
	 */
	private String getAkcia(String ean, int lvno, java.sql.Date datum) throws Exception {
		if (stmtFindIp6 == null || stmtFindIk6 == null) prepareStatements();
		
		stmtFindIp6.setString(1, ean);
		stmtFindIp6.setDate(2, datum);
		stmtFindIp6.setDate(3, datum);
		stmtFindIp6.setDate(4, datum);
		stmtFindIp6.setDate(5, datum);
		resFind = stmtFindIp6.executeQuery();
		if (resFind.next()) {
			return resFind.getString(1);
		} else {
			// ak sa nenašla akciová cena tak sa vyhľadá normálna cena
			stmtFindIk6.setString(1, ean);
			stmtFindIk6.setDate(2, datum);
			resFind = stmtFindIk6.executeQuery();
			if (resFind.next()) return resFind.getString(1);
		}
		
		return "";
	}
	
	private void prepareStatements() throws Exception {
		// The price-list tables are named without the tng schema prefix, unlike the pckasadok and
		// tovary tables.
		stmtFindIp6 = conn.prepareStatement("select arfccnum from ip6_cenynobj where arfcext=? AND ((paveddeb<=? AND pavedfin>=?) OR (pafdeb<=? AND paffin>=?)) order by id desc");
		stmtFindIk6 = conn.prepareStatement("select arfccnum from ik6_cenynobj where arfcext=? AND pafdeb<=? order by pafdeb desc, id desc");
	}
	
	private void closeStatements() {
		conn.close(stmtFindIp6);
		conn.close(stmtFindIk6);
	}
	
}
