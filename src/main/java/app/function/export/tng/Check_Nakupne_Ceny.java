/*
 * Decides what should happen to one transfer record's matching row in the schema's TOVCENY table,
 * and reports that decision through the inherited insert, update, delete, ignore and error
 * callbacks without writing to the table itself. check reads the K.* and C.* fields and maps the
 * node to a price type with Export_All.getNkTypCeny. It then validates the VAT rate and looks for
 * an AURIGA_IMPORT row in price group *EUR with the same type, address type, code and start date.
 * A found row is compared field by field in checkCenaChanged. Both prepared statements are created
 * on the first check and closed in checkFinish.
 */
package app.function.export.tng;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import tangram.library.TngUtilities;

public class Check_Nakupne_Ceny extends Check_Transfer
{
	/**
	 * Matches on type, address type, code and start date; nvl with the '#######' placeholder lets
	 * a null address type match a null column.
	 */
	private PreparedStatement stmtFindCenaNkXX;
	
	/**
	 * Reads the six compared columns of one row by its xx value; used only through
	 * checkCenaChanged.
	 */
	private PreparedStatement stmtCenaCheck;

	@Override
	protected void checkStart()
	{
		
		
	}

	@Override
	public boolean check() 
	{
		try
		{	
			// kontrola dát pre transfer
			if (transfer == null)
				return false;

			////////////////////////////////////////////////////////

			// príprava parametrickych prikazov
			if (stmtFindCenaNkXX == null)
				stmtFindCenaNkXX = conn.prepareStatement("SELECT xx FROM "+tngSchema+".TOVCENY WHERE typceny=? AND nvl(adrtyp,'#######')=nvl(?,'#######') AND kod=? and datum_od=? and xio='"+"AURIGA_IMPORT"+"' and censkup='*EUR'");			

			if (stmtCenaCheck == null)
				stmtCenaCheck = conn.prepareStatement("SELECT datum_od,datum_do,cm_bdph,cm_sdph,sadzba_dph,akcia from "+tngSchema+".TOVCENY WHERE xx=?");			

			///////////////////////////////////////////////////////////

			int kodAkcie = transfer.getInt("K.kodakcie");

			String kod = transfer.getString("C.kod_tng");
			String uzol = transfer.getString("K.arfucsite");
			String popis = "";

			if (uzol != null)
				popis += "uzol=" + uzol + " ";

			if (popis.length() > 250)
				popis = popis.substring(0,250); // 250 znakov je maximum

			String akcia = transfer.getString("K.arfccnum");			
			Date datumOd = transfer.getDate("K.pafdeb");			
			Date datumDo = transfer.getDate("K.paffin");			
			BigDecimal cmBdph = transfer.getBigDecimal("K.pafbrut");
			String sadzbaStrCjs = transfer.getString("K.t_arfctva");
						
			////////////////////////////////////////////////////////
			// rozoznanie typu nakupnej ceny

			String [] typCenyX = Export_All.getNkTypCeny(conn, uzol);

			String typCeny = typCenyX[0];
			String typCenyParam = typCenyX[1];

			// A null or empty type means the node has no mapping, so the record is skipped instead
			// of searched.
			if (typCeny==null || typCeny.length()==0)
			{
				ignore("Uzol '"+uzol+"' nie je definovaný v prevodovej tabuľke nákupných cien");
				return false;
			}

			// Only type C keeps its parameter; any other non-empty type is searched as A with no
			// address type, e.g. a lookup result {"X","P1"} binds ("A", null).
			if (!typCeny.equals("C"))
			{
				typCeny = "A";
				typCenyParam = null;
			}

			////////////////////////////////////////////////////////

			int sadzbaDph = Export_All.checkDPH(sadzbaStrCjs);

			// checkDPH signals an unrecognised rate string with -1.
			if (sadzbaDph == -1)
			{
				ignore("Nepodporovaná sadzba DPH " + sadzbaStrCjs);
				return false;
			}

			// The with-VAT value used in the comparison is derived from K.pafbrut and the rate,
			// not read from the record.
			BigDecimal cmSdph = Export_All.calcCenaSd(cmBdph, new BigDecimal(sadzbaDph));			
			
			///////////////////////////////////////////////////////////
			// nájdem existujúcu nákupnú cenu s rovnakým typom ceny a dátumom od
			
			String xx = null;
			
			// A lookup failure is reported as an error and ends the check with false, before any
			// action is reported.
			try
			{
				ResultSet resFind = null;

				stmtFindCenaNkXX.setString(1,typCeny);
				stmtFindCenaNkXX.setString(2,typCenyParam);
				stmtFindCenaNkXX.setString(3,kod);
				stmtFindCenaNkXX.setDate(4,datumOd);
				resFind = stmtFindCenaNkXX.executeQuery();

				// Only the first matching row is used if several share type, code and start date.
				if (resFind.next())
					xx = resFind.getString(1);
			}
			catch(Throwable e)
			{
				error("Nákupná cena - chyba pri vyhľadávaní: " + e.toString());
				return false;
			}									

			// Action code 3 reports a delete only when a row exists; with no row nothing is
			// reported at all.
			if (kodAkcie==3)
			{
				if (xx != null && !xx.equals(""))
					delete("Nákupná cena - zmazanie");
			}
			else
			{
				if (xx == null)	
					insert("Nákupná cena - nový záznam");
				else
				{
					// A non-empty change list becomes an update, while a null or empty one becomes
					// an ignore.
					String changes = checkCenaChanged(stmtCenaCheck, xx, datumOd, datumDo, cmBdph, cmSdph, sadzbaDph, akcia);

					if (changes != null && changes.length()>0)
						update("Nákupná cena - zmena " + changes);
					else
						ignore("Nákupná cena - bez zmien");
				}
			}				

			return true;
		}		
		catch (Throwable e)
		{
			// Any other failure is reported as an error, also shown through msgWarning, and the
			// record counts as failed.
			error(e.toString());
			TngUtilities.msgWarning(e);
			
			return false;
		}		
	}

	/**
	 * Returns null when no row has that xx or nothing differs, otherwise entries in the fixed
	 * order AKCIA, DPH, CENA S DPH, CENA BEZ DPH, DATUM OD, DATUM DO, e.g. "DPH 20->10 | CENA S
	 * DPH 12.00->11.00". getInt yields 0 for a NULL rate column, so such a row differs from any
	 * non-zero rate.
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
	 * Creates the builder on first use and puts " | " only between entries; a null old or new
	 * value is written as NULL.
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
	 * Runs from Check_Transfer.transfer in a finally block, so both statements are released even
	 * when check throws.
	 */
	@Override
	protected void checkFinish() 
	{
		conn.close(stmtFindCenaNkXX);
		conn.close(stmtCenaCheck);
	}	
}
