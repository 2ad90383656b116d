/*
 * Handles one transfer record in two stages and reports each decision through the inherited
 * insert, update, delete, ignore and error callbacks. The first stage derives a selling price type
 * from the fifth character of P.arfccnum and the node. It computes the price without VAT from
 * P.pvfprix and the rate, then looks for a TOVCENY row in the price group xConfig.export_tng_moc
 * that has no branch. The second stage looks for a *EUR row flagged f_ncakcia='A', using the
 * P.pafdeb and P.paffin dates and P.pafpbrut. Both stages share stmtCenaCheck and
 * checkCenaChanged. All three statements are prepared on the first check and closed in
 * checkFinish.
 */
package app.function.export.tng;

import app.xConfig;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import tangram.library.TngUtilities;

public class Check_Predajne_Ceny extends Check_Transfer
{
	/**
	 * The price group from xConfig is concatenated into the SQL; type C binds its parameter in the
	 * adrtyp slot and type E in the firma slot, and the '#######' placeholder lets null match null
	 * in both.
	 */
	private PreparedStatement stmtFindCenaPrXX;	
	/**
	 * Same lookup as on the purchase side, restricted to rows with f_ncakcia='A'.
	 */
	private PreparedStatement stmtFindCenaNkXX;
	
	private PreparedStatement stmtCenaCheck;

	@Override
	protected void checkStart()
	{
		
	}

	@Override
	public boolean check() 
	{		
		// cenova skupina predajnych cien
		String CENSKUP = xConfig.export_tng_moc; 

		try
		{
			// kontrola dát pre transfer
			if (transfer == null)
				return false;


			////////////////////////////////////////////////////////

			// príprava parametrickych prikazov
			if (stmtFindCenaPrXX == null)
				stmtFindCenaPrXX = conn.prepareStatement("SELECT xx FROM "+tngSchema+".TOVCENY WHERE typceny=? AND nvl(adrtyp,'#######')=nvl(?,'#######') AND nvl(firma,'#######')=nvl(?,'#######') AND kod=? and datum_od=? and pobocka is null and xio='"+"AURIGA_IMPORT"+"' and censkup='"+CENSKUP+"'");

			if (stmtFindCenaNkXX == null)
				stmtFindCenaNkXX = conn.prepareStatement("SELECT xx FROM "+tngSchema+".TOVCENY WHERE typceny=? AND nvl(adrtyp,'#######')=nvl(?,'#######') AND kod=? and datum_od=? and xio='"+"AURIGA_IMPORT"+"' and censkup='*EUR' and f_ncakcia='A'");			
			
			if (stmtCenaCheck == null)
				stmtCenaCheck = conn.prepareStatement("SELECT datum_od,datum_do,cm_bdph,cm_sdph,sadzba_dph,akcia from "+tngSchema+".TOVCENY WHERE xx=?");			

			///////////////////////////////////////////////////////////

			int kodAkcie = transfer.getInt("P.kodakcie");
			transfer.getLong("P.id");

			String kod = transfer.getString("C.kod_tng");
			String uzol = transfer.getString("P.arfucsite");

			// detailny popis pre tangram
			String poznamka = transfer.getString("P.poznamka");

			String popis = "";

			if (uzol != null)
				popis += "uzol=" + uzol + " ";

			if (poznamka != null)
				popis += "pozn=" + poznamka + " ";

			if (popis.length() > 250)
				popis = popis.substring(0,250); // 250 znakov je maximum

			BigDecimal cmSdph = transfer.getBigDecimal("P.pvfprix");
			String sadzbaStrCjs = transfer.getString("P.t_arfctva");
			String akcia = transfer.getString("P.arfccnum");			
			
			// definicia akcie
			Date datumOd = transfer.getDate("P.paveddeb");			
			Date datumDo = transfer.getDate("P.pavedfin");			

			// substring(4,5) below needs at least five characters; e.g. "AB12X9" yields the key
			// "X", while "AB12" is ignored here.
			if (akcia == null || akcia.length()<5)
			{
				ignore("Kód akcie má menej ako 5 znakov");
				return false;
			}

			////////////////////////////////////////////////////////
			// rozoznanie typu predajnej ceny a jej parametra

			String [] typCenyX = Export_All.getPkTypCeny(conn, akcia.substring(4,5), uzol);
			
			String typCeny = typCenyX[0];
			String typCenyParam = typCenyX[1];

			// A character with no mapping means the record is skipped.
			if (typCeny==null || typCeny.length()==0)
			{
				ignore("Akcia '"+akcia.substring(4,5)+"' nie je definovaná v prevodovej tabuľke predajných cien");
				return false;
			}

			/////////////////////////////////////////////////////////////

			if (!typCeny.equals("C") && !typCeny.equals("E"))
			{
				// Every type other than C or E is searched as B with no parameter, so both
				// parameter slots bind null.
				typCeny = "B";
				typCenyParam = null;				
			}

			////////////////////////////////////////////////////

			// sadzba DPH
			int sadzbaDph = Export_All.checkDPH(sadzbaStrCjs);

			// checkDPH signals an unsupported rate with -1; otherwise the rate drives calcCenaBd,
			// which derives the price without VAT from P.pvfprix, the reverse direction of the
			// purchase-price check.
			if (sadzbaDph == -1)
			{
				ignore("Nepodporovaná sadzba DPH " + sadzbaStrCjs);
				return false;
			}

			// u predajnej ceny vychadzam z ceny s DPH
			BigDecimal cmBdph = Export_All.calcCenaBd(cmSdph, new BigDecimal(sadzbaDph));
			
			
			///////////////////////////////////////////////////////////
			// nájdem existujúcu predajnú cenu s rovnakým typom ceny a dátumom od
			
			String xx = null;

			// Slots 2 and 3 get typCenyParam only for C and E respectively, e.g. type E with
			// parameter "F1" binds (E, null, F1, kod, datumOd).
			try
			{
				stmtFindCenaPrXX.setString(1,typCeny);
				stmtFindCenaPrXX.setString(2,(typCeny.equals("C") ? typCenyParam : null));
				stmtFindCenaPrXX.setString(3,(typCeny.equals("E") ? typCenyParam : null));
				stmtFindCenaPrXX.setString(4,kod);
				stmtFindCenaPrXX.setDate(5,datumOd);
				ResultSet resFind = stmtFindCenaPrXX.executeQuery();

				if (resFind.next())
					xx = resFind.getString(1);
			}
			catch(Throwable e)
			{
				error("Predajná cena - chyba pri vyhľadávaní: " + e.toString());
				return false;
			}									

			// Action code 3 reports a delete only for an existing row, and the second stage below
			// still runs afterwards.
			if (kodAkcie==3)
			{
				if (xx != null && !xx.equals(""))
					delete("Predajná cena - zmazanie");
			}
			else
			{
				if (xx == null)	
					insert("Predajná cena - nový záznam");
				else
				{
					// Only the first five characters of the action code are compared with the
					// stored akcia column.
					String changes = checkCenaChanged(stmtCenaCheck, xx, datumOd, datumDo, cmBdph, cmSdph, sadzbaDph, TngUtilities.strLeft(akcia, 5));

					if (changes != null && changes.length()>0)
						update("Predajná cena - zmena " + changes);
					else
						ignore("Predajná cena - bez zmien");
				}
			}

			/////////////////////////////////////////////////////////////
			// kontrola existencie nakupnej akciovej ceny
			
			// definicia akcie
			datumOd = transfer.getDate("P.pafdeb");			
			// The second stage uses its own date range, so datumOd and datumDo no longer hold the
			// selling-price dates.
			datumDo = transfer.getDate("P.paffin");			
			
			// default
			typCeny = "B";
			// Without xConfig.ip6_use_sites the type stays B with no parameter.
			typCenyParam = null;

			if (xConfig.ip6_use_sites)	 // pouzit typ ceny na zaklade uzlu akcie
			{
				typCenyX = Export_All.getNkTypCeny(conn, uzol);

				typCeny = typCenyX[0];
				typCenyParam = typCenyX[1];

				// okrem typu C sa pouziva typ B
				if (typCeny==null || typCeny.length()==0 || !typCeny.equals("C"))
				{
					// Only type C from getNkTypCeny is kept; a missing or other type falls back to
					// B, so typCeny is never empty past this point.
					typCeny = "B";
					typCenyParam = null;				
				}
			}

			if (typCeny != null && typCeny.length()>0)
			{
				String xxPr = null;

				try
				{
					ResultSet resFind = null;

					stmtFindCenaNkXX.setString(1,typCeny);
					stmtFindCenaNkXX.setString(2,typCenyParam);
					stmtFindCenaNkXX.setString(3,kod);
					stmtFindCenaNkXX.setDate(4,datumOd);
					resFind = stmtFindCenaNkXX.executeQuery();

					if (resFind.next())
						xxPr = resFind.getString(1);
				}
				catch(Throwable e)
				{
					// A lookup failure here returns false even though the first stage may already
					// have reported an action.
					error("Akciová nákupná cena - chyba pri vyhľadávaní: "+e.toString());
					return false;
				}									

				// pridanie nakupnej akciovej ceny
				if (xxPr == null)
				{
					// The early returns give the same true result as falling through to the end.
					insert("Akciová nákupná cena - nový záznam");
					return true;
				}
				else 
				{
					// kontrola nakupnej akciovej ceny
					String changes = checkCenaChanged(stmtCenaCheck, xxPr, datumOd, datumDo, transfer.getBigDecimal("P.pafpbrut"), Export_All.calcCenaSd(transfer.getBigDecimal("P.pafpbrut"), new BigDecimal(sadzbaDph)), sadzbaDph, akcia);

					// Here the price without VAT comes straight from P.pafpbrut, the with-VAT
					// value is derived by calcCenaSd using the selling price's rate, and the full
					// action code is compared rather than its first five characters.
					if (changes != null && changes.length()>0)
					{
						update("Akciová nákupná cena - zmena " + changes);
						return true;
					}
					else
					{
						ignore("Akciová nákupná cena - bez zmien");
					}
				}			
			}						

			return true;
		}		
		catch (Throwable e)
		{
			// Unexpected failures are only shown through msgWarning, with no error report, and the
			// record still counts as successful.
			TngUtilities.msgWarning(e);
			return true; // povazuje sa za ok
		}		
	}

	/**
	 * Same comparison as on the purchase side: null for a missing row or no differences, otherwise
	 * entries in fixed order such as "AKCIA ABCDE->ABCDF | DPH 20->10".
	 */
	private String checkCenaChanged(PreparedStatement stmtCenaCheck, String xx, Date datumOd, Date datumDo, BigDecimal cmBdph, BigDecimal cmSdph, int sadzbaDph, String akcia) throws Exception
	{
		stmtCenaCheck.setString(1, xx);

		ResultSet resFind = stmtCenaCheck.executeQuery();

		if (!resFind.next())
			return null;

		Date db_datum_od = resFind.getDate(1);
		Date db_datum_do = resFind.getDate(2);
		BigDecimal db_cmBdph = resFind.getBigDecimal(3);
		BigDecimal db_cmSdph = resFind.getBigDecimal(4);
		int db_sadzba_dph = resFind.getInt(5);
		String db_akcia = resFind.getString(6);

		// kontrola vsetkych relevantnych hodnot
		StringBuilder h = null;

		if (!Export_All.equalsString(db_akcia, akcia))
			h = addChange(h, "AKCIA", db_akcia, akcia);

		if (!Export_All.equalsInt(db_sadzba_dph, sadzbaDph))
			h = addChange(h, "DPH", db_sadzba_dph, sadzbaDph);

		if (!Export_All.equalsBigDecimal(db_cmSdph, cmSdph))
			h = addChange(h, "CENA S DPH", db_cmSdph, cmSdph);

		if (!Export_All.equalsBigDecimal(db_cmBdph, cmBdph))
			h = addChange(h, "CENA BEZ DPH", db_cmBdph, cmBdph);

		if (!Export_All.equalsSqlDate(db_datum_od, datumOd))
			h = addChange(h, "DATUM OD", db_datum_od, datumOd);

		if (!Export_All.equalsSqlDate(db_datum_do, datumDo))
			h = addChange(h, "DATUM DO", db_datum_do, datumDo);

		return (h==null ? null : h.toString());
	}

	/**
	 * Creates the builder on first use and puts " | " only between entries; a null value is
	 * written as NULL.
	 */
	private StringBuilder addChange(StringBuilder h, String name, Object oldValue, Object newValue)
	{
		if (h==null)
			h = new StringBuilder();

		if (h.length()>0)
			h.append(" | ");

		h.append(name);
		h.append(' ');
		h.append(oldValue==null ? "NULL" : oldValue.toString());
		h.append("->");
		h.append(newValue==null ? "NULL" : newValue.toString());

		return h;
	}
	
	/**
	 * Called from transfer's finally block and closes all three statements.
	 */
	@Override
	protected void checkFinish() 
	{
		conn.close(stmtFindCenaPrXX);
		conn.close(stmtCenaCheck);
		conn.close(stmtFindCenaNkXX);
	}	
}
