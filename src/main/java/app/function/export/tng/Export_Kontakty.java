/*
 * Pushes changed contact records from the transfers list into the FIROSOBY table of tngSchema, one
 * record at a time, and marks handled source rows in ID6_KONTAKT and their ID6_HLAVDATA firm row
 * with tng_export='A'. export() opens a monthly log and prepares every statement once. For each
 * transfer it then looks up an existing person by code, firm and branch, and deletes, inserts or
 * updates that person according to the action code. Each record is committed or rolled back on its
 * own, so records already handled stay committed if a later one fails. Two static helpers divide
 * or multiply a price by one plus a percentage rate.
 */
package app.function.export.tng;

import app.xConfig;
import app.xTransfer;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.GregorianCalendar;

import tangram.library.TngException;
import tangram.library.TngUtilities;

public class Export_Kontakty extends Export_Transfer
{
	
	@Override
	public boolean export()
	{
		Calendar cal = new GregorianCalendar();
		// Calendar.MONTH is zero-based, hence the +1, and the parts are not zero-padded, so March
		// yields a suffix ending in "_3" and each month gets its own log file.
		String sCal = "_"+cal.get(Calendar.YEAR)+"_"+(cal.get(Calendar.MONTH)+1);
		prg.setStatus("Export kontaktov");
		log.setSilentMode(silent);
		log.open(xConfig.dir_log + "//export_tng_kontakty" + sCal +".log", true);
		status("Export kontaktov");
		
		PreparedStatement stmtFindOsobaXX = null;
		PreparedStatement stmtFindOsobaPobXX = null;
		PreparedStatement stmtOsobaFlagSet = null;
		PreparedStatement stmtHlavdataFlagSet = null;
		PreparedStatement stmtOsobaIns= null;
		PreparedStatement stmtOsobaUpd= null;
		PreparedStatement stmtOsobaDel= null;
		PreparedStatement stmtDodavatelExport = null;
		
		try{
			int count = 0;
			if(transfers != null)
				count = transfers.size();
			// A null or empty transfer list ends here with true, before any statement is prepared.
			if(count == 0){
				status("Import kontaktov nenašiel žiadnu zmenu");
				if(!silent)
					TngUtilities.msgOK("Import kontaktov nenašiel žiadnu zmenu");
				return true;
			}

			prg.setMax(count);
			
			// Two lookups are needed because "pobocka=?" bound to null never matches in SQL, so
			// branch-less persons need the IS NULL variant.
			stmtFindOsobaXX = conn.prepareStatement("SELECT xx FROM " + tngSchema + ".FIROSOBY WHERE kod=? and firma=? and pobocka IS NULL");
			stmtFindOsobaPobXX = conn.prepareStatement("SELECT xx FROM " + tngSchema + ".FIROSOBY WHERE kod=? and firma=? and pobocka=?");
			stmtOsobaFlagSet = conn.prepareStatement("UPDATE ID6_KONTAKT SET tng_export='A' WHERE id=?");
			stmtHlavdataFlagSet = conn.prepareStatement("UPDATE ID6_HLAVDATA SET tng_export='A' WHERE foucnuf=(SELECT foucnuf FROM ID6_KONTAKT WHERE id=?)");
			// xx is the row key generated by the caller, and xc starts at 1 here and is
			// incremented by each update.
			stmtOsobaIns = conn.prepareStatement("INSERT INTO " + tngSchema + ".FIROSOBY(firma,pobocka,kod,meno,funkcia,email,tel,poznamka,xc,xx,xio,xid) VALUES(?,?,?,?,?,?,?,?,1,?,'"+"AURIGA_IMPORT"+"',sysdate)");
			stmtOsobaUpd = conn.prepareStatement("UPDATE " + tngSchema + ".FIROSOBY SET firma=?,pobocka=?,kod=?,meno=?,funkcia=?,email=?,tel=?,poznamka=?,xc=xc+1,xuo='"+"AURIGA_IMPORT"+"',xud=sysdate WHERE xx=?");
			stmtOsobaDel = conn.prepareStatement("DELETE FROM " + tngSchema + ".FIROSOBY WHERE xx=?");
			stmtDodavatelExport = conn.prepareStatement("SELECT tng_export FROM ID6_HLAVDATA WHERE foucnuf=?");
			
			for(int i = 0; i < count; i++){
				xTransfer transfer = transfers.get(i);
				prg.setProgress(i+1);
				// Cancelling throws TngException, which the outer catch turns into a false result,
				// while records committed earlier stay committed.
				if(prg.isCanceled())
					throw new TngException("Operácia prerušená používateľom");

				int kodAkcie = transfer.getInt("D.kodakcie");
				long id = transfer.getLong("D.id");
				String firma = transfer.getString("D.foucnuf");
				int pobockaInt = transfer.getInt("D.cctadre");
				int kodId = transfer.getInt("D.cctid");
				String meno = transfer.getString("D.cctcont");
				String funkcia = transfer.getString("D.t_cctpos");
				String email = transfer.getString("D.cctmail");
				String ustredna = transfer.getString("D.cctphostd");
				String klapka = transfer.getString("D.cctphodir");
				String fax = transfer.getString("D.ccttelc");
				String tel = transfer.getString("D.cctphomob");
				
				// The code packs the branch and the contact id together, e.g. branch 3 and cctid
				// 12 give 3*1000+12 = "3012".
				String kod = Integer.toString(pobockaInt*1000+kodId);
				String pobocka = pobockaFromInt(pobockaInt);
				String info = TngUtilities.strExt(kod," - ",meno)+", firma:"+TngUtilities.strExt(firma, "/", pobocka)+", id:"+id;
				// An unselected record only gets its ID6_KONTAKT flag, committed at once, so it
				// counts as exported without touching FIROSOBY or the firm flag.
				if(!transfer.selected){
					if(executeFlagSet(stmtOsobaFlagSet, id, info))
						conn.commit();
					transfer(transfer, "Záznam vynechaný, kontakt " + info);
					continue;
				}
				email =  TngUtilities.strLeft(email, 50);
				// Each present phone value is added through strExt with a CRLF separator, and
				// poznamka stays null when all three are null.
				String poznamka = null;
				if(ustredna != null)
					poznamka = TngUtilities.strExt(poznamka, "\r\n", "ústredňa:" + ustredna);
				if(klapka != null)
					poznamka = TngUtilities.strExt(poznamka, "\r\n", "klapka:" + klapka);
				if(fax != null)
					poznamka = TngUtilities.strExt(poznamka, "\r\n", "fax:" + fax);
				String xx = null;
				
				try{
					ResultSet resFind = null;
					if(pobocka == null){
						stmtFindOsobaXX.setString(1, kod);
						stmtFindOsobaXX.setString(2, firma);
						resFind = stmtFindOsobaXX.executeQuery();
					} else {
						stmtFindOsobaPobXX.setString(1, kod);
						stmtFindOsobaPobXX.setString(2, firma);
						stmtFindOsobaPobXX.setString(3, pobocka);
						resFind = stmtFindOsobaPobXX.executeQuery();
					}

					// Only the first matching row is used, and xx stays null when none is found.
					if(resFind.next()){
						xx = resFind.getString(1);
					}
				}catch(Throwable e){
					error("Chyba pri vyhľadávaní osoby " + info, e);
					transfer(transfer, "Chyba pri vyhľadávaní osoby " + info);
					continue;
				}
				
				boolean done = false;
				// Action code 3 deletes the person; if no row was found, done stays false, so no
				// flags are set and nothing is committed. Any other code inserts or updates
				// depending on whether a row was found.
				if(kodAkcie == 3){ //vymazat
					if(xx != null && !xx.equals("")){
						try{
							stmtOsobaDel.setString(1, xx);
							stmtOsobaDel.executeUpdate();
							status("Vymazaná firma " + info);
							transfer(transfer, "Vymazaná firma " + info);
							done = true;
						}catch(Throwable e){
							error("Chyba pri vymazovaní firmy " + info, e);
							transfer(transfer, "Chyba pri vymazovaní firmy " + info);
						}
					}
				}else if(xx == null){ // nenasiel sa zaznam, vkladame novy
					try{
						// A new random 16-character key identifies the inserted row and is what
						// later updates and deletes match on.
						xx = TngUtilities.randomString(16);
						stmtOsobaIns.setString(1, firma);
						stmtOsobaIns.setString(2, pobocka);
						stmtOsobaIns.setString(3, kod);
						stmtOsobaIns.setString(4, meno);
						stmtOsobaIns.setString(5, funkcia);
						stmtOsobaIns.setString(6, email);
						stmtOsobaIns.setString(7, tel);
						stmtOsobaIns.setString(8, poznamka);
						stmtOsobaIns.setString(9, xx);
						stmtOsobaIns.executeUpdate();
						status("Pridaná osoba " + info);
						transfer(transfer, "Pridaná osoba " + info);
						done = true;
					}catch(Throwable e){
						error("Chyba pri vkladaní osoby " + info, e);
						transfer(transfer, "Chyba pri vkladaní osoby " + info);
					}
				}else{ // menime zaznam
					try{
						stmtOsobaUpd.setString(1, firma);
						stmtOsobaUpd.setString(2, pobocka);
						stmtOsobaUpd.setString(3, kod);
						stmtOsobaUpd.setString(4, meno);
						stmtOsobaUpd.setString(5, funkcia);
						stmtOsobaUpd.setString(6, email);
						stmtOsobaUpd.setString(7, tel);
						stmtOsobaUpd.setString(8, poznamka);
						stmtOsobaUpd.setString(9, xx);
						stmtOsobaUpd.executeUpdate();
						status("Aktualizovaná osoba " + info);
						transfer(transfer, "Aktualizovaná osoba " + info);
						done = true;
					}catch(Throwable e){
						error("Chyba pri aktualizácii osoby " + info, e);
						transfer(transfer, "Chyba pri aktualizácii osoby " + info);
					}
				}
				// Commit only after both export flags are set, so the FIROSOBY change and its
				// flags are committed together. If any step fails, no commit is issued for this
				// record, and a failed flag update rolls the record's changes back.
				if(done){
					if(executeFlagSet(stmtOsobaFlagSet, id, info) && executeFlagSet(stmtHlavdataFlagSet, id, info))
						conn.commit();
					else
						conn.rollback();
				}
			}
			status("Export kontaktov prebehol úspešne");
		}catch(Throwable e){
			// Only TngException, such as a user cancel, makes export() return false; other errors
			// are logged through error() and the method still returns true.
			if(e instanceof TngException){
				if(!silent)
					TngUtilities.msgWarning(e);
				status(e.getMessage());
				return false;
			} else {
				error("Chyba pri Export kontaktov", e);
				return true;
			}
		}finally{
			conn.close(stmtFindOsobaXX);
			conn.close(stmtFindOsobaPobXX);
			conn.close(stmtOsobaIns);
			conn.close(stmtOsobaUpd);
			conn.close(stmtOsobaDel);
			conn.close(stmtOsobaFlagSet);
			conn.close(stmtDodavatelExport);
			conn.close(stmtHlavdataFlagSet);
		}
		return true;
	}
	
	/**
	 * Errors are logged and reported as false instead of being thrown, so the caller can choose
	 * between commit and rollback.
	 */
	private boolean executeFlagSet(PreparedStatement stmt, long id, String info){
		try {
			stmt.setLong(1, id);
			stmt.executeUpdate();
			return true;
		}catch(Throwable e){
			error("Príznak TNG_EXPORT nebol nastavený pre "+info, e);
		}
		return false;
	}

	/**
	 * Branches 1 and 2 map to null, so those contacts are stored without a branch and are found by
	 * the IS NULL lookup; any other number becomes its decimal string.
	 */
	private String pobockaFromInt(int pobockaInt){
		if(pobockaInt == 1 || pobockaInt == 2)
			return null;
		return Integer.toString(pobockaInt);
	}
	
	/**
	 * Shared divisor used to turn a percentage rate into a fraction.
	 */
	static BigDecimal BIG_100 = new BigDecimal(100);
	
	/**
	 * Divides cena by 1+dph/100, rounding both steps half-up to 5 places; e.g. cena 120 and dph 20
	 * give 1.20000 and then 100.00000. A null argument gives null, and a zero price or rate
	 * returns cena unchanged.
	 */
	public static BigDecimal calcCenaBd(BigDecimal cena, BigDecimal dph){
		if(cena == null || dph == null)
			return null;
		if(cena.signum() == 0 || dph.signum() == 0)
			return cena;
		BigDecimal ret = dph.add(BIG_100);
		ret = ret.divide(BIG_100, 5, BigDecimal.ROUND_HALF_UP);
		return cena.divide(ret, 5, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * Multiplies cena by 1+dph/100, with only the rate rounded to 5 places, so the result's scale
	 * follows cena; e.g. cena 100 and dph 20 give 100*1.20000 = 120.00000. Null and zero inputs
	 * are handled as in calcCenaBd.
	 */
	public static BigDecimal calcCenaSd(BigDecimal cena, BigDecimal dph){
		if(cena == null || dph == null)
			return null;
		if(cena.signum() == 0 || dph.signum() == 0)
			return cena;
		BigDecimal ret = dph.divide(BIG_100, 5, BigDecimal.ROUND_HALF_UP);
		ret = BigDecimal.ONE.add(ret);
		ret = cena.multiply(ret);
		return ret;
	}
}
