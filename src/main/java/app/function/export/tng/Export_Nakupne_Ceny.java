/*
 * Writes purchase-price change records from the inherited transfers list into the TOVCENY price
 * table, one record at a time. For each selected record it works out a price type from the node,
 * checks the VAT rate, and looks up an existing row by type, parameter, code and start date.
 * Depending on the action code and whether any value differs, it then deletes, inserts or updates
 * that row. After writing a type-A price it re-aligns end dates for the whole code, refreshes the
 * supplier list, and marks the source row in IK6_CENYNOBJ as exported, committing per record. All
 * statements are prepared once before the loop and closed in the finally block.
 */
package app.function.export.tng;

import app.xConfig;
import app.xTransfer;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.GregorianCalendar;

import tangram.library.TngException;
import tangram.library.TngUtilities;

/**
 * Uses prg, log, conn, transfers, silent and tngSchema from the inherited base class; export() is
 * the only entry point.
 */
public class Export_Nakupne_Ceny extends Export_Transfer
{
	@Override
	public boolean export()
	{
		final Calendar cal= new GregorianCalendar();
		// Calendar months are zero-based, hence the +1, so month index 0 of year y yields the
		// suffix "_y_1" and the log is split per calendar month.
		final String sCal="_"+cal.get(Calendar.YEAR)+"_"+(cal.get(Calendar.MONTH)+1);

		prg.setStatus("Export nákupných cien tovarov");
		log.setSilentMode(silent);
		log.open(xConfig.dir_log+"//export_tng_nakupne_ceny"+sCal+".log",true);
		status("Export nákupných cien tovarov");

		PreparedStatement stmtFindCenaNkXX=null;
		PreparedStatement stmtCenaNkFlagSet=null;
		PreparedStatement stmtCenaNkIns=null;
		PreparedStatement stmtCenaNkUpd=null;
		PreparedStatement stmtCenaNkDel=null;
		PreparedStatement stmtCenaCheck=null;
		PreparedStatement stmtTovaryDodavateliaUpd=null;
		PreparedStatement stmtCenaDatumDoCorrect=null;

		try
		{
			int count=0;
			if (transfers!=null)
			{
				count=transfers.size();
			}
			// A null or empty transfers list counts as success: the method reports that nothing
			// changed and returns true before any statement is prepared.
			if (count==0)
			{
				status("Export nákupných cien tovarov nenašiel žiadnu zmenu");
				if (!silent) TngUtilities.msgOK("Export nákupných cien tovarov nenašiel žiadnu zmenu");
				return true;
			}

			prg.setMax(count);

			// Both sides of the adrtyp test pass through the same nvl, so a null parameter matches
			// a null adrtyp. Only rows carrying this export's xio marker in the *EUR group are
			// found.
			stmtFindCenaNkXX=conn.prepareStatement("SELECT xx FROM "+tngSchema+".TOVCENY WHERE typceny=? AND nvl(adrtyp,'#######')=nvl(?,'#######') AND kod=? and datum_od=? and xio='"+"AURIGA_IMPORT"+"' and censkup='*EUR'");
			stmtCenaNkFlagSet=conn.prepareStatement("UPDATE IK6_CENYNOBJ SET tng_export='A' WHERE id=?");
			// A new row starts with version xc=1 and creation time sysdate. Its xx key is not
			// generated here but bound by the caller.
			stmtCenaNkIns=conn.prepareStatement("INSERT INTO "+tngSchema+".TOVCENY(kod,datum_od,datum_do,cm_bdph,cm_sdph,sadzba_dph,xc,xx,akcia,xio,xid,censkup,zl_typ,prepocet,zaokrbd,zaokrsd,popis,typceny,adrtyp) "
					+"VALUES(?,?,?,?,?,?,1,?,?,'"+"AURIGA_IMPORT"+"',sysdate,'*EUR','A',null,'X','X',?,?,?)");
			// Each update bumps the xc version counter and stamps xuo/xud; rows are addressed by
			// xx only.
			stmtCenaNkUpd=conn.prepareStatement("UPDATE "+tngSchema+".TOVCENY SET kod=?,datum_od=?,datum_do=?,cm_bdph=?,cm_sdph=?,sadzba_dph=?,akcia=?,popis=?,typceny=?,adrtyp=?,xc=xc+1,xuo='"+"AURIGA_IMPORT"+"',xud=sysdate WHERE xx=?");
			stmtCenaNkDel=conn.prepareStatement("DELETE FROM "+tngSchema+".TOVCENY WHERE xx=?");
			stmtTovaryDodavateliaUpd=conn.prepareStatement("UPDATE "+tngSchema+".TOVARY SET dodavatelia=?,xc=xc+1,xuo='"+"AURIGA_IMPORT"+"',xud=sysdate WHERE xx=?");
			stmtCenaCheck=conn.prepareStatement("SELECT datum_od,datum_do,cm_bdph,cm_sdph,sadzba_dph,akcia from "+tngSchema+".TOVCENY WHERE xx=?");
			// For each type-A *EUR price of one code, LEAD takes the next row's start, ordered by
			// start date and then price. A row whose end is not the day before that start gets end
			// = next start − 1. Example: starts on day 1 and day 10 give the first row an end of
			// day 9. A last row with a null end gets 3000-01-01 minus one day. A last row with a
			// non-null end compares against null, does not match and stays unchanged.
			stmtCenaDatumDoCorrect=conn.prepareStatement(
					  "MERGE INTO "+tngSchema+".TOVCENY T USING\n"
					+"(SELECT * FROM \n"
					+"(SELECT Xx,Datum_od,Datum_do, LEAD(Datum_od) OVER(PARTITION BY Kod ORDER BY Datum_od,Cm_bdph) Datum_next\n"
					+"FROM "+tngSchema+".TOVCENY WHERE Censkup='*EUR' AND Typceny='A' AND Kod=?\n"
					+") WHERE (Datum_do+1<>Datum_next) or (Datum_do is null)\n"
					+") X ON(T.Xx=X.Xx)\n"
					+"WHEN MATCHED THEN UPDATE SET T.Datum_do=nvl(X.Datum_next,DATE '3000-01-01')-1,T.Xuo=USER,T.Xud=SYSDATE");

			for (int i=0;i<count;i++)
			{
				final xTransfer transfer=transfers.get(i);
				prg.setProgress(i+1);
				// Cancelling throws TngException, which the outer catch turns into a false result.
				// Records already committed in earlier iterations stay committed.
				if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

				final int kodAkcie=transfer.getInt("K.kodakcie");
				final long id=transfer.getLong("K.id");
				final String kod=transfer.getString("C.kod_tng");
				final String uzol=transfer.getString("K.arfucsite");

				// The description is either empty or "uzol=<node> " and is cut to at most 250
				// characters.
				String popis="";
				if (uzol!=null)
				{
					popis+="uzol="+uzol+" ";
				}
				if (popis.length()>250)
				{
					popis=popis.substring(0,250);
				}
				final String akcia=transfer.getString("K.arfccnum");
				final Date datumOd=transfer.getDate("K.pafdeb");
				final Date datumDo=transfer.getDate("K.paffin");
				final BigDecimal cmBdph=transfer.getBigDecimal("K.pafbrut");
				final String sadzbaStrCjs=transfer.getString("K.t_arfctva");
				
				final String firma=transfer.getString("K.arfcnuf");
				final int pobockaInt=transfer.getInt("K.arfnfilf");
				final String pobocka=Export_All.pobockaFromInt(pobockaInt);

				// Used only in messages; a null net price is shown as "???".
				final String info=kod+", firma: "+TngUtilities.strExt(firma,"/",pobocka)+", id:"+id+", cena:"+(cmBdph==null?"???":cmBdph.toString());

				// BEZPODMIENECNE NASTAVENIE PRIZNAKU TNG_EXPORT=========================================================
				if (!transfer.selected)
				{
					// An unselected record is only flagged as exported and reported; no price row
					// is touched.
					if (executeFlagSet(stmtCenaNkFlagSet,id,info))
					{
						conn.commit();
					}
					transfer(transfer,"Záznam vynechaný, tovar "+info);
					continue;
				}

				// 1. zistim si typ ceny z prevodovej tabulky
				final String[] typCenyX=Export_All.getNkTypCeny(conn,uzol);
				// The lookup returns a pair: index 0 is the price type and index 1 its parameter,
				// which is bound as adrtyp.
				String typCeny=typCenyX[0];
				String typCenyParam=typCenyX[1];
				if (typCeny==null || typCeny.length()==0)
				{
					if (executeFlagSet(stmtCenaNkFlagSet,id,info))
					{
						conn.commit();
					}
					transfer(transfer,"Záznam vynechaný, uzol "+uzol+" nie je definovaný v prevodovej tabuľke nákupných cien, tovar "+info);
					continue;
				}
				// Any type other than C is normalised to A with no parameter, for example "B"
				// becomes "A" with null. Only A prices get the end-date correction later.
				if (!typCeny.equals("C")) { typCeny="A"; typCenyParam=null; }

				// 2. skontrolujem DPH a prevediem aurigovsko-tango
				final int sadzbaDph=Export_All.checkDPH(sadzbaStrCjs);
				// The value -1 from checkDPH marks an unsupported rate. The record is flagged,
				// skipped, and reported with a warning unless running silently.
				if (sadzbaDph==-1)
				{
					if (executeFlagSet(stmtCenaNkFlagSet,id,info))
					{
						conn.commit();
					}
					transfer(transfer,"Záznam vynechaný, sadzba DPH "+sadzbaStrCjs+" nie je podporovaná, tovar "+info);
					if (!silent) TngUtilities.msgWarning("Sadzba DPH "+sadzbaStrCjs+" nie je podporovaná, tovar "+info);
					continue;
				}
				// The price including VAT is derived from the net price and the integer rate
				// returned by checkDPH.
				final BigDecimal cmSdph=Export_All.calcCenaSd(cmBdph,new BigDecimal(sadzbaDph));

				// 3.vyhladam v tovcenach zadanu cenu
				String xx=null;
				try
				{
					ResultSet resFind=null;
					stmtFindCenaNkXX.setString(1,typCeny);
					stmtFindCenaNkXX.setString(2,typCenyParam);
					stmtFindCenaNkXX.setString(3,kod);
					stmtFindCenaNkXX.setDate(4,datumOd);
					resFind=stmtFindCenaNkXX.executeQuery();
					// Only the first matching row is used; when none matches, xx stays null and
					// the record takes the insert path.
					if (resFind.next())
					{
						xx=resFind.getString(1);
					}
				}
				catch (final Throwable e)
				{
					error("Chyba pri vyhľadávaní nákupnej ceny tovaru "+info,e);
					transfer(transfer,"Chyba pri vyhľadávaní nákupnej ceny tovaru "+info);
					// A failed lookup skips the record without setting the flag.
					continue;
				}

				boolean cenaProcessed=false;
				boolean cenaActualized=false;

				// Action 3 deletes the row. When no row exists, nothing is marked processed, so
				// neither the supplier refresh nor the flag happens. Every other action code means
				// insert or update.
				if (kodAkcie==3) // VYMAZAT
				{
					// ak existuje, vymazem
					if (xx!=null && !xx.equals(""))
					{
						try
						{
							stmtCenaNkDel.setString(1,xx);
							stmtCenaNkDel.executeUpdate();
							status("Vymazaná nákupná cena tovaru "+info);
							transfer(transfer,"Vymazaná nákupná cena tovaru "+info);
							cenaProcessed=true;
							cenaActualized=true;
						}
						catch (final Throwable e)
						{
							error("Chyba pri vymazovaní nákupnej ceny tovaru "+info,e);
							transfer(transfer,"Chyba pri vymazovaní nákupnej ceny tovaru "+info);
						}
					}
				}
				else
				{
					// ak neexistuje, pridam
					if (xx==null)
					{
						try
						{
							// The new row's key is a random 16-character string, assigned before
							// the insert so that it can be bound as xx.
							xx=TngUtilities.randomString(16);
							stmtCenaNkIns.setString(1,kod);
							stmtCenaNkIns.setDate(2,datumOd);
							stmtCenaNkIns.setDate(3,datumDo);
							stmtCenaNkIns.setBigDecimal(4,cmBdph);
							stmtCenaNkIns.setBigDecimal(5,cmSdph);
							stmtCenaNkIns.setInt(6,sadzbaDph);
							stmtCenaNkIns.setString(7,xx);
							stmtCenaNkIns.setString(8,akcia);
							stmtCenaNkIns.setString(9,popis);
							stmtCenaNkIns.setString(10,typCeny);
							stmtCenaNkIns.setString(11,typCenyParam);
							stmtCenaNkIns.executeUpdate();
							status("Pridaná nákupná cena tovaru "+info);
							transfer(transfer,"Pridaná nákupná cena tovaru "+info);
							cenaProcessed=true;
							cenaActualized=true;
						}
						catch (final Throwable e)
						{
							error("Chyba pri vkladaní nákupnej ceny tovaru "+info,e);
							transfer(transfer,"Chyba pri vkladaní nákupnej ceny tovaru "+info);
						}
					}
					// ak existuje a je zmena, upravim
					else
					{
						try
						{
							// Only dates, both prices, rate and akcia are compared, so a change in
							// popis or typCeny alone does not trigger an update.
							if (checkCenaChanged(stmtCenaCheck,xx,datumOd,datumDo,cmBdph,cmSdph,sadzbaDph,akcia))
							{
								stmtCenaNkUpd.setString(1,kod);
								stmtCenaNkUpd.setDate(2,datumOd);
								stmtCenaNkUpd.setDate(3,datumDo);
								stmtCenaNkUpd.setBigDecimal(4,cmBdph);
								stmtCenaNkUpd.setBigDecimal(5,cmSdph);
								stmtCenaNkUpd.setInt(6,sadzbaDph);
								stmtCenaNkUpd.setString(7,akcia);
								stmtCenaNkUpd.setString(8,popis);
								stmtCenaNkUpd.setString(9,typCeny);
								stmtCenaNkUpd.setString(10,typCenyParam);
								stmtCenaNkUpd.setString(11,xx);
								stmtCenaNkUpd.executeUpdate();
								status("Aktualizovaná nákupná cena tovaru "+info);
								transfer(transfer,"Aktualizovaná nákupná cena tovaru "+info);
								cenaProcessed=true;
								cenaActualized=true;
							}
							else
							{
								status("Nenájdená žiadna zmena v nákupnej cene tovaru "+info);
								transfer(transfer,"Nenájdená žiadna zmena v nákupnej cene tovaru "+info);
								// An unchanged price still counts as processed, so suppliers are
								// refreshed and the flag is set. Because nothing was written, no
								// end-date correction runs.
								cenaProcessed=true;
							}
						}
						catch (final Throwable e)
						{
							error("Chyba pri aktualizácii nákupnej ceny tovaru "+info,e);
							transfer(transfer,"Chyba pri aktualizácii nákupnej ceny tovaru "+info);
						}
					}
				}

				// 4. DATUM DO ====================================================================================================================
				if (cenaActualized && typCeny.equals("A"))
				{
					try
					{
						// A failure here is only logged and reported; step 5 still runs and can
						// commit the record.
						stmtCenaDatumDoCorrect.setString(1,kod);
						stmtCenaDatumDoCorrect.executeUpdate();
						status("Korekcia platnosti cien dátum do "+info);
					}
					catch (final Throwable e)
					{
						error("Chyba pri korekcii platnosti cien "+info,e);
						transfer(transfer,"Chyba pri korekcii platnosti cien "+info);
					}
				}

				// 5.DODAVATELIA ===============================================================================================================
				if (cenaProcessed)
				{
					// A null result from getDodavatelia leaves the TOVARY row untouched.
					final String dodavatelia=getDodavatelia(kod,transfer.getString("K.KODKONLC"));
					if (dodavatelia!=null)
					{
						stmtTovaryDodavateliaUpd.setString(1,dodavatelia);
						stmtTovaryDodavateliaUpd.setString(2,kod);
						stmtTovaryDodavateliaUpd.executeUpdate();
						status("Aktualizovaní dodávatelia tovaru "+info);
					}
					// The flag is set and committed last, so this record's price and supplier
					// changes are committed together with it, or rolled back when it fails.
					if (executeFlagSet(stmtCenaNkFlagSet,id,info))
					{
						conn.commit();
					}
					else
					{
						conn.rollback();
					}
				}
			}

			status("Export nákupných cien tovarov prebehol úspešne");
		}
		catch (final Throwable e)
		{
			// A TngException, such as a cancel or a row that vanished outside the per-record
			// catches, shows a warning and returns false. Any other throwable is logged and the
			// method still returns true.
			if (e instanceof TngException)
			{
				if (!silent) TngUtilities.msgWarning(e);
				status(e.getMessage());
				return false;
			}
			else
			{
				error("Chyba pri Exporte nákupných cien tovarov",e);
				return true;
			}
		}
		finally
		{
			// All eight statements are closed whether the loop finished, returned early or threw.
			conn.close(stmtFindCenaNkXX);
			conn.close(stmtCenaNkIns);
			conn.close(stmtCenaNkUpd);
			conn.close(stmtCenaNkDel);
			conn.close(stmtCenaCheck);
			conn.close(stmtCenaNkFlagSet);
			conn.close(stmtTovaryDodavateliaUpd);
			conn.close(stmtCenaDatumDoCorrect);
		}
		return true;
	}

	/**
	 * Returns true once the update ran and false after logging any throwable. The caller decides
	 * between commit and rollback, so nothing is committed here.
	 */
	private boolean executeFlagSet(final PreparedStatement stmt,final long id,final String info)
	{
		try
		{
			stmt.setLong(1,id);
			stmt.executeUpdate();
			return true;
		}
		catch (final Throwable e)
		{
			error("Chyba pri nastavení príznaku TNG_EXPORT "+info,e);
		}
		return false;
	}
	
	/**
	 * Reads the current row by xx and returns true at the first of six fields that differs from
	 * the incoming values. A missing row throws TngException, which the caller's catch reports as
	 * an update error. getInt turns an SQL null rate into 0 before the comparison.
	 */
	private boolean checkCenaChanged(PreparedStatement stmtCenaCheck,String xx,Date datumOd,Date datumDo,BigDecimal cmBdph,BigDecimal cmSdph,int sadzbaDph,String akcia) throws Exception
	{
		stmtCenaCheck.setString(1,xx);
		ResultSet resFind=stmtCenaCheck.executeQuery();
		if (!resFind.next()) throw new TngException("Cena "+xx+" už neexistuje");
		Date db_datum_od=resFind.getDate(1),db_datum_do=resFind.getDate(2);
		BigDecimal db_cmBdph=resFind.getBigDecimal(3),db_cmSdph=resFind.getBigDecimal(4);
		int db_sadzba_dph=resFind.getInt(5);
		String db_akcia=resFind.getString(6);
    	if (!Export_All.equalsSqlDate(db_datum_od,datumOd)) return true;
    	if (!Export_All.equalsSqlDate(db_datum_do,datumDo)) return true;
    	if (!Export_All.equalsBigDecimal(db_cmBdph,cmBdph)) return true;
    	if (!Export_All.equalsBigDecimal(db_cmSdph,cmSdph)) return true;
    	if (!Export_All.equalsInt(db_sadzba_dph,sadzbaDph)) return true;
    	if (!Export_All.equalsString(db_akcia,akcia)) return true;
    	return false;
	}
}
