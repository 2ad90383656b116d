/*
 * Writes pending product change records from transfers into the TOVARY table of the target schema.
 * Action code 3 marks a product inactive; any other code inserts a new row, or runs an UPDATE
 * whose SET list is built from configured column names. For each record it reads detail from
 * IA6_ZAKLDATA, the origin country through IK6_cenynobj and TNG_CONV_STATY, and a sort value from
 * Povsort_synchro. It commits each record separately and, on success, sets the tng_export flag on
 * the source row. createUpdateFromCfg must run before cfgSetObject, because it fills colsCfg with
 * the parameter positions that cfgSetObject binds; EAN and DRUH are kept out of that UPDATE and
 * written separately once their validity date has passed.
 */
package app.function.export.tng;

import app.function.Povsort_synchro;
import app.xConfig;
import app.xTransfer;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.StringTokenizer;

import tangram.library.TngConnection;
import tangram.library.TngException;
import tangram.library.TngUtilities;

public class Export_Tovary extends Export_Transfer {

	@Override
	public boolean export() { 
		
		Calendar cal = new GregorianCalendar();		
		// Calendar months are 0-based, so adding 1 gives 1 to 12; the suffix makes one log file
		// per year and month.
		String sCal = "_"+cal.get(Calendar.YEAR)+"_"+(cal.get(Calendar.MONTH)+1);
		Date now = cal.getTime();
		
    	prg.setStatus("Export tovarov");		
    	log.setSilentMode(silent);
		log.open(xConfig.dir_log+"//export_tng_tovary"+sCal+".log", true);
	    status("Export tovarov");
	    
	    Statement stmtTovaryDetail = null;					
	    
	    PreparedStatement stmtTovarExists = null;
	    PreparedStatement stmtDodavatelExport = null;
	    PreparedStatement stmtTovarFlagSet = null;
	    PreparedStatement stmtTovarIns = null;
		PreparedStatement stmtTovarUpd = null;
		PreparedStatement stmtTovarDel = null;
		PreparedStatement stmtCenaDel = null;
		PreparedStatement stmtEanInsert = null;

		try {
			
			// Also fills colsCfg, which every later cfgSetObject call depends on; null means no
			// columns are configured, and the export stops but still returns true.
			String updateFromCfg = createUpdateFromCfg();
			if (updateFromCfg==null) {
				status("Nedefinované žiadne stĺpce z tabuľky tovarov určené na zmenu. Export tovarov bude prerušený");
				if (!silent) TngUtilities.msgWarning("Nedefinované žiadne stĺpce z tabuľky tovarov určené na zmenu. Export tovarov bude prerušený");
				return true;
			}
			
			int count = 0;
			if (transfers!=null) count = transfers.size();

			// An empty transfer list returns true before any statement is prepared.
			if (count==0) {
				status("Export tovarov nenašiel žiadne zmeny");
				if (!silent) TngUtilities.msgOK("Export tovarov nenašiel žiadne zmeny");
				return true;
			} else {
				prg.setMax(count);
			}       					
			
			stmtTovarExists = conn.prepareStatement("SELECT 1 FROM "+tngSchema+".TOVARY WHERE xx=?");
			stmtDodavatelExport = conn.prepareStatement("SELECT tng_export FROM ID6_HLAVDATA WHERE foucnuf=?");
			stmtTovarFlagSet = conn.prepareStatement("UPDATE IA6_LOGVPRED SET tng_export='A' WHERE id=?");
	        
			// The statement names 28 columns but has only 24 placeholders, because xc, xio, xid
			// and sadzba_dph are fixed in the SQL; so parameter 23 is povsort and 24 is povod.
			stmtTovarIns = conn.prepareStatement("INSERT INTO "+tngSchema+".TOVARY(xx,nazov,nazovplu,dodavatel,dodavatelia,part_no,jmj,jkoef,jhm,mjbal,"+
    				"balenie,mjpal,paleta,druh,alkohol,kategoria,znacka,certifikat,neaktivna,mj,mjcele,plu,xc,xio,xid,sadzba_dph,povsort,povod)" +
    				" VALUES(?,?,?,?,?,?,?,?,?,?,"+
    				"?,?,?,?,?,?,?,?,?,?,?,?,1,'"+"AURIGA_IMPORT"+"',sysdate,19,?,?)");
	        
			stmtTovarUpd = conn.prepareStatement(updateFromCfg);

			stmtTovarDel = conn.prepareStatement("UPDATE "+tngSchema+".TOVARY set neaktivna='A' WHERE xx=?");
	        
			stmtCenaDel = conn.prepareStatement("DELETE FROM "+tngSchema+".TOVCENY WHERE kod=?");
	        
	        // The NVL2 gives NULL when the product code already has a barcode with hlavny set, and
	        // 'A' otherwise, so only the first barcode becomes the main one; parameter 4 repeats
	        // the code for that subquery.
	        stmtEanInsert = conn.prepareStatement("INSERT INTO "+tngSchema+".TOVBARCODE(xx,xc,xio,xid,kod,barcode,hlavny)" +
	        		" VALUES(?,1,'"+"AURIGA_IMPORT"+"',SYSDATE,?,?,NVL2((SELECT 1 FROM "+tngSchema+".tovbarcode WHERE kod=? AND HLAVNY IS NOT NULL),NULL,'A'))");
			
			for (int i=0;i<count;i++) {

				xTransfer transfer = transfers.get(i);
				
		        prg.setProgress(i+1);
		        // The TngException is caught at the end of export, which then returns false;
		        // records committed in earlier iterations stay committed.
		        if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

		        String xx = transfer.getString("C.kod_tng");				
				String arfcext = transfer.getString("L.arfcext");
				int kodAkcie = transfer.getInt("L.kodakcie");				
				long id = transfer.getLong("L.id");										
				String nazovKratky = transfer.getString("L.arflibc");
				String plu = transfer.getString("L.arfuvean");				
				int pluI = 0;
				// PLU is converted only when it has at most 6 characters, e.g. "123456" gives
				// 123456 while "1234567" keeps 0; strToInt falls back to 0 on non-numeric text.
				if (plu!=null && plu.length()<=6) pluI = TngUtilities.strToInt(plu, 0);
				
				int povsortI = Povsort_synchro.getPovsortAur(conn, arfcext, now);
				
				String povod = null;
				Object arforig = null;
				int arforigI = 0;
				// Lookup failures are only logged, so povod stays null; the record is still
				// exported and the missing origin is reported further down.
				try {
					arforig = conn.queryObject("select arforig from IK6_cenynobj where arfcext='"+sqlEsc(arfcext)+"' order by id desc");
					if (arforig!=null) {
						arforigI = TngUtilities.strToInt(arforig.toString(),0);
						if (arforigI>0) {
							Object povodO = conn.queryObject("select kod_tng from TNG_CONV_STATY where kod_coop="+arforigI+"");
							if (povodO!=null) povod = povodO.toString();
						}
					}
				} catch (Throwable e) {
					TngUtilities.exceptionLog(e);
				}
				
				String ean = transfer.getString("L.cufcode1");
				String eanPlatnost1 = transfer.getString("L.cufddeb1");
				String eanPlatnost2 = transfer.getString("L.cufdfin1");
				
				// Zero coefficients count as 1. With coeff2=6, coeff3=0, coeff4=10, coeff5=8,
				// balenie is 6 and paleta is 6*10*8=480.
				int kusy = 1;
				int coef = transfer.getInt("L.arfcoeff2");
				if (coef!=0) kusy *= coef;
				coef = transfer.getInt("L.arfcoeff3");
				if (coef!=0) kusy *= coef;
				int balenie = kusy;
				coef = transfer.getInt("L.arfcoeff4");
				if (coef!=0) kusy *= coef;
				coef = transfer.getInt("L.arfcoeff5");
				if (coef!=0) kusy *= coef;
				int paleta = kusy;
				String nazov = transfer.getString("L.arflibl");
				String dodavatel = transfer.getString("L.arfcnuf");
				String partno = transfer.getString("L.arfrefc");
				String zakladnaMJ = "";
				try {
					// Takes the first three characters; a null or shorter value throws, and the
					// catch leaves the empty string.
					zakladnaMJ = transfer.getString("L.t_arfuuvc").substring(0,3);
				} catch (Exception e) {}//nema nastavenu MJ
				int zakladnaMJInt = transfer.getInt("L.arfpuvc");
				int arfpod = transfer.getInt("L.arfpod");
				String arfniel = transfer.getString("L.arfniel");
				BigDecimal jhm =  transfer.getBigDecimal("L.arfpbru1");
				
				String info = TngUtilities.strExt(xx," - ",nazov)+", id:"+id;
				
				// Unselected records are not written to TOVARY but still get the tng_export flag,
				// committed at once.
				if (!transfer.selected) {
					if (executeFlagSet(stmtTovarFlagSet, id, info)) conn.commit();
					transfer(transfer,"Záznam vynechaný, tovar "+info);
					continue;
				}
								
				// Reuses the one detail statement across iterations; with ORDER BY id DESC only
				// the newest detail row is read.
				stmtTovaryDetail = conn.execStatement(stmtTovaryDetail, 
						"SELECT arfcextinp,arfddeb,arfdfin,arfalco,arfdegr,arftypp,arfnatu,arfqual,arfcero,arfcerc,arfagrs,arfetat,tng_typ,arfustk,t_arfustk FROM IA6_ZAKLDATA" +
						" WHERE arfcext='"+sqlEsc(arfcext)+"' ORDER BY id DESC");
				
				ResultSet resId6detail = stmtTovaryDetail.getResultSet();					
				// A record without detail is skipped before the commit and the flag update, so it
				// is not marked as exported.
				if (!resId6detail.next()) { //nemuze existovat bez detailu
					status("Nenájdené detaily tovaru, tovar nebude exportovaný "+info);
					transfer(transfer,"Záznam vynechaný, firma "+info);
					continue;
				}
				if (povod==null)
				{
					status("Nenájdená krajina pôvodu [ARFORIG: "+arforigI+"], tovar "+info );
					transfer(transfer,"Nenájdená krajina pôvodu [ARFORIG: "+arforigI+"], tovar "+info);
				}

				String druh = resId6detail.getString("arfcextinp");
				String platnost1 = resId6detail.getString("arfddeb");
				String platnost2 = resId6detail.getString("arfdfin");
				resId6detail.getInt("arfalco");
				int alkohol = resId6detail.getInt("arfdegr");
				int kategoriaInt = resId6detail.getInt("arftypp");
				int plnoHod = resId6detail.getInt("arfnatu");
				int znackaInt = resId6detail.getInt("arfqual");
				String arfcero = resId6detail.getString("arfcero"); // CERTIFIKAT
				String arfcerc = resId6detail.getString("arfcerc"); // CERTIFIKAT
				String arfagrs = resId6detail.getString("arfagrs"); // CERTIFIKAT				
				int neaktivnaInt = resId6detail.getInt("arfetat");
				String mj = resId6detail.getString("t_arfustk");
				int mjInt = resId6detail.getInt("arfustk");
								
				String mjcele = "";
				if (mjInt==1) mjcele = "A";
								
				druh = TngUtilities.strLeft(druh,6);
				
				// Takes the first non-null of the three certificate columns, cut to 12 characters.
				String certifikat = null;
				if (arfcero!=null) certifikat = arfcero;
				else if (arfcerc!=null) certifikat = arfcerc;
				else if (arfagrs!=null) certifikat = arfagrs;
				certifikat = TngUtilities.strLeft(certifikat,12);

				// The supplier list is the supplier code followed by a \001 character.
				String dodavatelia = dodavatel==null ? null : dodavatel+'\001';
				// Only arfetat 1 leaves neaktivna null; any other value, 0 included, stores 'A'.
				String neaktivna = neaktivnaInt==1 ? null : "A"; 
				
				// arftypp 0 or 10 maps to O, 4 maps to S, and every other value to T.
				String kategoria = "T";
				if (kategoriaInt==0||kategoriaInt==10) kategoria = "O"; else
				if (kategoriaInt==4) kategoria = "S";				

				mj = TngUtilities.strLeft(mj,47);
				mj = TngUtilities.strLeft(mj,3);
				
				String znacka = null;
				// Values 1 to 4 map to brand labels; any other value leaves znacka null.
				if (znackaInt==1) znacka = "COOP DC"; else
				if (znackaInt==2) znacka = "COOP STD"; else
				if (znackaInt==3) znacka = "COOP PRE"; else
				if (znackaInt==4) znacka = "COOP EX";
				
				boolean tovarExists = false;
				// A failed existence check skips the record without a commit or flag.
				try {
					stmtTovarExists.setString(1, xx);
					ResultSet resExists = stmtTovarExists.executeQuery();
					if (resExists.next()) tovarExists=true;
				} catch (Throwable e) {
					error("Chyba pri vyhľadávaní tovaru "+info, e);
					transfer(transfer,"Chyba pri vyhľadávaní tovaru "+info);
					continue;
				}
					        		        				
				boolean done = false;
				
				//neaktivna
				if (kodAkcie==3) {
					// With an empty or null xx nothing is updated and done stays false, so no flag
					// is set, although the commit below still runs.
					if (xx!=null && !xx.equals("")) {
						try {
							stmtTovarDel.setString(1, xx);
							stmtTovarDel.executeUpdate();
							status("Tovar označený za neaktívny "+info);
							transfer(transfer,"Tovar označený za neaktívny "+info);
							done = true;
						} catch (Throwable e) {
							error("Chyba pri označovaní tovaru za neaktívny "+info, e);
							transfer(transfer,"Chyba pri označovaní tovaru za neaktívny "+info);
			        	}						
					}					
				} else { //nie je na zmazanie - pridaj alebo zmen
									
					if (!tovarExists) { //neexistuje
						try {
			        		stmtTovarIns.setString(1, xx);
			        		stmtTovarIns.setString(2, nazov);
			        		stmtTovarIns.setString(3, nazovKratky);
			        		stmtTovarIns.setString(4, dodavatel);
			        		stmtTovarIns.setString(5, dodavatelia);
			        		stmtTovarIns.setString(6, partno);
			        		stmtTovarIns.setString(7, zakladnaMJ);
			        		stmtTovarIns.setInt(8, zakladnaMJInt);
			        		stmtTovarIns.setBigDecimal(9, jhm);
			        		stmtTovarIns.setString(10, "");
			        		stmtTovarIns.setInt(11, balenie);
			        		stmtTovarIns.setString(12, "PAL");
			        		stmtTovarIns.setInt(13, paleta);
			        		stmtTovarIns.setString(14, "");
			        		// An alcohol value of 0 is stored as NULL, not 0.
			        		if (alkohol==0) stmtTovarIns.setString(15, null); else stmtTovarIns.setInt(15, alkohol);
			        		stmtTovarIns.setString(16, kategoria);
			        		stmtTovarIns.setString(17, znacka);
			        		stmtTovarIns.setString(18, certifikat);
			        		stmtTovarIns.setString(19, neaktivna);
			        		stmtTovarIns.setString(20, mj);
			        		stmtTovarIns.setString(21, mjcele);
			        		stmtTovarIns.setInt(22, pluI);
			        		stmtTovarIns.setInt(23, povsortI);
			        		stmtTovarIns.setString(24, povod);
			        		stmtTovarIns.executeUpdate();
			        		status("Pridaný tovar "+info);	
			        		transfer(transfer,"Pridaný tovar "+info);
			        		done = true;
			        	} catch (Throwable e) {
			        		error("Chyba pri vkladaní tovaru "+info, e);
			        		transfer(transfer,"Chyba pri vkladaní tovaru "+info);
			        	}
			        } else { //tovar existuje							
			        	try {
				        		
			        		// cfgSetObject ignores columns that are not configured, so only
			        		// placeholders present in the built UPDATE are bound.
			        		cfgSetObject(stmtTovarUpd, "NAZOV", nazov);
			        		cfgSetObject(stmtTovarUpd, "NAZOVPLU", nazovKratky);
			        		cfgSetObject(stmtTovarUpd, "DODAVATEL", dodavatel);
			        		cfgSetObject(stmtTovarUpd, "PART_NO", partno);
			        		cfgSetObject(stmtTovarUpd, "JMJ", zakladnaMJ);
			        		cfgSetObject(stmtTovarUpd, "JKOEF", zakladnaMJInt);
			        		cfgSetObject(stmtTovarUpd, "JHM", jhm);
			        		cfgSetObject(stmtTovarUpd, "MJBAL", "");
			        		cfgSetObject(stmtTovarUpd, "BALENIE", balenie);
			        		cfgSetObject(stmtTovarUpd, "MJPAL", "PAL");
			        		cfgSetObject(stmtTovarUpd, "PALETA", paleta);
			        		if (alkohol==0) cfgSetObject(stmtTovarUpd, "ALKOHOL", null); else cfgSetObject(stmtTovarUpd, "ALKOHOL", alkohol);
			        		cfgSetObject(stmtTovarUpd, "KATEGORIA", kategoria);
			        		cfgSetObject(stmtTovarUpd, "ZNACKA", znacka);
			        		cfgSetObject(stmtTovarUpd, "CERTIFIKAT", certifikat);
			        		cfgSetObject(stmtTovarUpd, "NEAKTIVNA", neaktivna);
			        		cfgSetObject(stmtTovarUpd, "MJ", mj);
			        		cfgSetObject(stmtTovarUpd, "MJCELE", mjcele);
			        		cfgSetObject(stmtTovarUpd, "PLU", pluI);
			        		// A stored povsort of 10 or more is kept as it is; a lower one is
			        		// replaced by the value computed from Povsort_synchro.
			        		int povsortTng = conn.queryInt("SELECT povsort FROM "+tngSchema+".TOVARY WHERE xx='"+sqlEsc(xx)+"'");
			        		if (povsortTng<10) cfgSetObject(stmtTovarUpd, "POVSORT", povsortI); else cfgSetObject(stmtTovarUpd, "POVSORT", povsortTng);
			        		cfgSetObject(stmtTovarUpd, "POVOD", povod);
			        		
			        		// The xx placeholder follows the SET placeholders, so its index is
			        		// colsCfg.size()+1; with 5 configured columns it is parameter 6.
			        		stmtTovarUpd.setString(colsCfg.size()+1, xx);
			        		
			        		stmtTovarUpd.executeUpdate();
			        		status("Aktualizovaný tovar "+info);	
			        		transfer(transfer,"Aktualizovaný tovar "+info);
			        		done = true;
			        	} catch (Throwable e) {
			        		error("Chyba pri aktualizácii tovaru "+info, e);
			        		transfer(transfer,"Chyba pri aktualizácii tovaru "+info);
			        	}						
			        }			        	
		        
					// This block runs whether or not the insert or update succeeded; an
					// unparseable date throws out of the loop to the outer catch, which ends the
					// whole export.
					DateFormat dateFormater = new SimpleDateFormat("yyyy-MM-dd");	
					Date today = new Date();	
					Date date = null;			        
							        
					//EAN, DRUH OD PLATNOSTI
					
					if (eanPlatnost1!=null && colsCfgSpecial.containsKey("EAN")) {
						
						date = dateFormater.parse(eanPlatnost1);
						// The parsed date is midnight while today includes the time of day, so a
						// validity start of today already qualifies.
						if (date.compareTo(today)<=0) {
							updateEan(stmtEanInsert, xx, ean);							
							conn.exec("update "+tngSchema+".tovary set ean='"+sqlEsc(ean)+"' where xx='"+sqlEsc(xx)+"'");
						}
					}
			        					
					if (platnost1!=null && colsCfgSpecial.containsKey("DRUH")) {
						date = dateFormater.parse(platnost1);
						if (date.compareTo(today)<=0) {
							conn.exec("update "+tngSchema+".tovary set druh='"+sqlEsc(druh)+"' where xx='"+sqlEsc(xx)+"'");
						}
					}
					
				}

				// Commits this record's changes even when done is false.
				conn.commit();
				
				if (done) {
					// The flag is committed separately, so a flag failure does not undo the
					// committed product change.
					if (executeFlagSet(stmtTovarFlagSet, id, info)) conn.commit();
				}							
			}
			
			status("Export tovarov prebehol úspešne");				
			
		}
		catch(Throwable e) {
			// Only TngException, such as a cancel, returns false; other errors are logged and the
			// method still returns true.
			if (e instanceof TngException) {
				if (!silent) TngUtilities.msgWarning(e);
				status(e.getMessage());
				return false;				
			} else {
				error("Chyba pri Exporte tovarov",e);
			}
		}
		finally {
			conn.close(stmtTovarExists);
			conn.close(stmtTovarIns);
			conn.close(stmtTovarUpd);
			conn.close(stmtTovarDel);
			conn.close(stmtCenaDel);
			conn.close(stmtEanInsert);
	        conn.close(stmtDodavatelExport);
			conn.close(stmtTovarFlagSet);
			
			conn.close(stmtTovaryDetail);
			
		}		
		return true; 
	}	
	
	/**
	 * Returns true when the update runs without an exception, even if it matched no row.
	 */
	private boolean executeFlagSet(PreparedStatement stmt, long id, String info) {
		
		try {				
			stmt.setLong(1,id);
			stmt.executeUpdate();
		}
		catch(Throwable e) {
			error("Príznak TNG_EXPORT nebol nastavený pre "+info, e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * colsCfg maps a configured column name to its 1-based parameter index in the UPDATE;
	 * colsCfgSpecial only marks EAN and DRUH, and its value 99 is never used as an index.
	 */
	HashMap<String,Integer> colsCfg = new HashMap<String,Integer>();
	HashMap<String,Integer> colsCfgSpecial = new HashMap<String,Integer>();	

	/**
	 * Splits the configured list on ';' and keeps only names also found in xConfig.tovary_cols.
	 * For example "NAZOV;EAN;PLU" gives "UPDATE schema.TOVARY SET NAZOV=?,PLU=?,xc=xc+1,... WHERE
	 * xx=?", with NAZOV at 1, PLU at 2 and EAN in colsCfgSpecial.
	 */
	private String createUpdateFromCfg() {

		if (xConfig.export_tng_tovary_cols==null||xConfig.export_tng_tovary_cols.trim().equals("")) return null;
		colsCfg.clear();
		
		StringBuffer sb = new StringBuffer();
		sb.append("UPDATE "+tngSchema+".TOVARY SET ");
		
    	String el;
    	StringTokenizer st = new StringTokenizer(xConfig.export_tng_tovary_cols, ";");
    	
    	int pc=1;
    	while (st.hasMoreElements()) {
    		el = st.nextElement().toString();
    		if (el==null) continue;
    		
    		for (Object s: xConfig.tovary_cols) {
    			if (s==null) continue;
    			if (s.toString().equals(el)) {
    				if (el.equals("EAN") || el.equals("DRUH")) { // EAN, DRUH 
						colsCfgSpecial.put(s.toString(), 99);
    				} else {
						sb.append(s+"=?,");
						colsCfg.put(s.toString(), pc++);
    				}
    			}
    		}				
    	}
    	
		// The fixed assignments follow the last "=?," so the comma left by the loop is always
		// followed by a column.
		sb.append("xc=xc+1,xuo='"+"AURIGA_IMPORT"+"',xud=sysdate WHERE xx=?");
		return sb.toString();
		
	}
	
	/**
	 * Keys missing from colsCfg are skipped silently, which lets callers pass every column
	 * unconditionally.
	 */
	private void cfgSetObject(PreparedStatement stmtTovarUpd, String key, Object value) throws Exception {
		if (colsCfg.containsKey(key)) {
			int pos = colsCfg.get(key);
			stmtTovarUpd.setObject(pos,value);
		}
	}
	
	private void updateEan(PreparedStatement stmtEanInsert, String kod, String ean) throws Exception {
		
		// An existing code and barcode pair is left untouched, so repeated exports do not
		// duplicate barcodes.
		if (conn.queryObject("SELECT 1 FROM "+tngSchema+".tovbarcode WHERE kod='"+sqlEsc(kod)+"' and barcode='"+sqlEsc(ean)+"'")!=null) return;
		
		// Each barcode row gets a fresh xx from the connection helper.
		stmtEanInsert.setString(1, TngConnection.getNewXx());
		stmtEanInsert.setString(2, kod);
		stmtEanInsert.setString(3, ean);
		stmtEanInsert.setString(4, kod);
		stmtEanInsert.executeUpdate();			
		
	}
	
	// doubles single quotes so the value stays inside an SQL string literal
	private static String sqlEsc(String value) {
		return value==null ? null : value.replace("'", "''");
	}

}
