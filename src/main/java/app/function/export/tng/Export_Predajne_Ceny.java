/*
 * Writes selected sales price records, each an xTransfer row read by field name, into the TNG
 * TOVCENY table, and sets tng_export='A' on each handled source row in IP6_CENYNOBJ. export()
 * prepares all statements once, then walks the transfers in order. A record that is unselected,
 * has an action code shorter than five characters, maps to no price type or has an unsupported VAT
 * rate is only flagged. Any other record has its sales price deleted, inserted or updated by
 * lookup key, then a purchase action price with its own dates is inserted or updated. After a
 * successful write the item's supplier list may be updated, and the record is flagged and
 * committed; checkCenaChanged lets unchanged rows skip their update.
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

public class Export_Predajne_Ceny extends Export_Transfer
{
  /**
   * Returns false only when a TngException reaches the outer handler, such as the cancel raised
   * inside the loop; an empty transfer list and any other failure return true. Each record is
   * committed on its own, so records committed before a failure stay written.
   */
  @Override
  public boolean export()
  { 
    Calendar cal = new GregorianCalendar();
    // Calendar months are zero-based, hence the +1: a MONTH value of 2 gives a suffix ending in
    // "_3". The log name therefore changes once per month, and the month is not zero-padded.
    String sCal = "_"+cal.get(cal.YEAR)+"_"+(cal.get(cal.MONTH)+1);
    // Configured price group, concatenated straight into the sales price SQL below; purchase
    // action price rows use the fixed group '*EUR' instead.
    String CENSKUP = xConfig.export_tng_moc;

    //--- inicializacia
    prg.setStatus("Export predajných cien tovarov");

    log.setSilentMode(silent);
    log.open(xConfig.dir_log+"//export_tng_predajne_ceny"+sCal+".log",true);
    status("Export predajných cien tovarov");

    //--- premenne a statements
    PreparedStatement stmtFindCenaPrXX=null,stmtCenaPrFlagSet=null,stmtCenaPrIns=null,
      stmtCenaPrUpd=null,stmtCenaPrDel=null,stmtFindCenaNkXX=null,stmtCenaNkIns=null,
      stmtCenaNkUpd=null,stmtCenaCheck=null,stmtTovaryDodavateliaUpd=null;
    
    try {
      //--- preved zaznamy
      int count = 0;
      // A null transfer list is treated like an empty one, and the method returns before any
      // statement is prepared.
      if (transfers != null) count = transfers.size(); 
      if (count == 0) {
        status("Export predajných cien tovarov nenašiel žiadnu zmenu");
        if (!silent) TngUtilities.msgOK("Export predajných cien tovarov nenašiel žiadnu zmenu");
        return true;
      }
      // Paired with setProgress(i+1) in the loop, so the last record brings progress exactly to
      // this maximum.
      prg.setMax(count);

      // nvl with the same placeholder on both sides lets a null adrtyp or firma match a null
      // parameter, because plain = never matches NULL in SQL. The fixed xio, censkup and pobocka
      // conditions limit matches to rows written with the same tag and group.
      stmtFindCenaPrXX = conn.prepareStatement("SELECT xx FROM "+tngSchema+".TOVCENY"+
        " WHERE typceny=? AND nvl(adrtyp,'#######')=nvl(?,'#######') AND nvl(firma,'#######')=nvl(?,'#######') AND kod=?"+
        " and datum_od=? and pobocka is null and xio='"+"AURIGA_IMPORT"+"' and censkup='"+CENSKUP+"' AND akcia=?");
      stmtCenaPrFlagSet = conn.prepareStatement("UPDATE IP6_CENYNOBJ SET tng_export='A' WHERE id=?");
      // New rows get xc=1, the caller-generated key in xx, the fixed xio tag and sysdate as xid;
      // the twelve placeholders are bound in column order at the insert site.
      stmtCenaPrIns = conn.prepareStatement("INSERT INTO "+tngSchema+".TOVCENY(kod,datum_od,datum_do,cm_bdph,cm_sdph,sadzba_dph,xc,xx,akcia,xio,xid,censkup,zl_typ,prepocet,zaokrbd,zaokrsd,popis,typceny,adrtyp,firma)"+
        " VALUES(?,?,?,?,?,?,1,?,?,'"+"AURIGA_IMPORT"+"',sysdate,'"+CENSKUP+"','A','A','X','X',?,?,?,?)");
      // Finds the row by xx alone and increments xc; kod and datum_od are rewritten even though
      // the lookup uses them as keys.
      stmtCenaPrUpd = conn.prepareStatement("UPDATE "+tngSchema+".TOVCENY SET kod=?,datum_od=?,datum_do=?,cm_bdph=?,cm_sdph=?,sadzba_dph=?,akcia=?,popis=?,xc=xc+1,xuo='"+"AURIGA_IMPORT"+"',xud=sysdate WHERE xx=?");
      stmtCenaPrDel = conn.prepareStatement("DELETE FROM "+tngSchema+".TOVCENY WHERE xx=?");
      // Unlike the sales lookup, this one has no akcia or firma condition and matches on
      // f_ncakcia='A' in the '*EUR' group.
      stmtFindCenaNkXX = conn.prepareStatement("SELECT xx FROM "+tngSchema+".TOVCENY"+
        " WHERE typceny=? AND nvl(adrtyp,'#######')=nvl(?,'#######') AND kod=? and datum_od=? and xio='"+"AURIGA_IMPORT"+"' and censkup='*EUR' and f_ncakcia='A'");
      stmtCenaNkIns = conn.prepareStatement("INSERT INTO "+tngSchema+".TOVCENY(kod,datum_od,datum_do,cm_bdph,cm_sdph,sadzba_dph,xc,xx,akcia,xio,xid,censkup,zl_typ,prepocet,zaokrbd,zaokrsd,popis,f_ncakcia,typceny,adrtyp)"+
        " VALUES(?,?,?,?,?,?,1,?,?,'"+"AURIGA_IMPORT"+"',sysdate,'*EUR','A',null,'X','X',?,'A',?,?)");
      stmtCenaNkUpd = conn.prepareStatement("UPDATE "+tngSchema+".TOVCENY SET kod=?,datum_od=?,datum_do=?,cm_bdph=?,cm_sdph=?,sadzba_dph=?,akcia=?,popis=?,xc=xc+1,xuo='"+"AURIGA_IMPORT"+"',xud=sysdate WHERE xx=?");
      // Column order here must match the getter indexes 1 to 6 in checkCenaChanged.
      stmtCenaCheck = conn.prepareStatement("SELECT datum_od,datum_do,cm_bdph,cm_sdph,sadzba_dph,akcia from "+tngSchema+".TOVCENY WHERE xx=?");
      stmtTovaryDodavateliaUpd = conn.prepareStatement("UPDATE "+tngSchema+".TOVARY SET dodavatelia=?,xc=xc+1,xuo='"+"AURIGA_IMPORT"+"',xud=sysdate WHERE xx=?");

      //--- prevod
      for (int i=0; i<count; i++) {
        xTransfer transfer = transfers.get(i);
        prg.setProgress(i+1);
        // The cancel exception goes to the outer handler, which returns false; records committed
        // before it stay in the database.
        if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

        // Value 3 selects deletion of the sales price below; any other value inserts or updates.
        int kodAkcie = transfer.getInt("P.kodakcie");

        //--- cena predajna identifikacne udaje
        long id = transfer.getLong("P.id");
        String kod = transfer.getString("C.kod_tng");
        String uzol = transfer.getString("P.arfucsite");
        String poznamka = transfer.getString("P.poznamka");
        String popis = "";
        if (uzol != null) popis = popis+"uzol="+uzol+" ";
        if (poznamka != null) popis = popis+"pozn="+poznamka+" ";
        // With uzol "S01" and no note, popis becomes "uzol=S01 "; longer text is cut to 250
        // characters.
        if (popis.length() > 250) popis = popis.substring(0,250);

        //--- cena predajna - udaje ceny
        BigDecimal cmSdph = transfer.getBigDecimal("P.pvfprix");
        String sadzbaStrCjs = transfer.getString("P.t_arfctva");
        String akcia = transfer.getString("P.arfccnum");
        Date datumOd = transfer.getDate("P.paveddeb");
        Date datumDo = transfer.getDate("P.pavedfin");

        //--- retazec udajov
        String info = kod+", akcia: "+TngUtilities.strLeft(akcia,5)+", id:"+id+", cena:"+(cmSdph==null?"???":cmSdph.toString());

        //--- nie je oznacene na export
        if (transfer.selected == false) {
          if (executeFlagSet(stmtCenaPrFlagSet,id,info)) { conn.commit(); }
          transfer(transfer,"Záznam vynechaný, tovar "+info);
        }
        //--- chyba, akcia sa vynecha
        else if (akcia == null || akcia.length() < 5) {
          if (executeFlagSet(stmtCenaPrFlagSet,id,info)) { conn.commit(); }
          transfer(transfer,"Záznam vynechaný, kód akcie má menej ako 5 znakov, tovar "+info);
        }
        //--- pokracuj
        else {

          //--- urci cenu podla mapovacej tabulky predajnych cien
          String[] typCenyX = Export_All.getPkTypCeny(conn,akcia.substring(4,5),uzol);
          String typCeny = typCenyX[0];
          String typCenyParam = typCenyX[1];

          //--- nepoznam akciovu cenu, vynechaj, typCeny je null alebo prazdny
          if (typCeny == null || typCeny.length() == 0) {
            if (executeFlagSet(stmtCenaPrFlagSet,id,info)) { conn.commit(); }
            transfer(transfer,"Záznam vynechaný, akcia s kódom "+akcia.substring(4,5)+" nie je definovaná v prevodovej tabuľke predajných akciových cien, tovar "+info);
          }
          else {

            //--- ak cena nie je typu C alebo E, nastav typCeny=B a typCenyParam=null
            if (!typCeny.equals("C") && !typCeny.equals("E")) {
              typCeny = "B"; typCenyParam = null;
            }  

            //--- zisti sadzbu DPH, ak nie je podporovana, vynechaj
            int sadzbaDph = Export_All.checkDPH(sadzbaStrCjs);
            if (sadzbaDph == -1) {
              if (executeFlagSet(stmtCenaPrFlagSet,id,info)) { conn.commit(); }
              transfer(transfer,"Záznam vynechaný, sadzba DPH "+sadzbaStrCjs+" nie je podporovaná, tovar "+info);
              if (!silent) TngUtilities.msgWarning("Sadzba DPH "+sadzbaStrCjs+" nie je podporovaná, tovar "+info);
            }
            else {

              // Derives the price stored in cm_bdph from the P.pvfprix price and the VAT rate; the
              // purchase part below uses calcCenaSd for the reverse direction.
              BigDecimal cmBdph = Export_All.calcCenaBd(cmSdph,new BigDecimal(sadzbaDph));
              //--- try to find cena predajna in TNG by XX
              String xx = null;
              try {
                stmtFindCenaPrXX.setString(1,typCeny);
                stmtFindCenaPrXX.setString(2,typCeny.equals("C")?typCenyParam:null);
                stmtFindCenaPrXX.setString(3,typCeny.equals("E")?typCenyParam:null);
                stmtFindCenaPrXX.setString(4,kod);
                stmtFindCenaPrXX.setDate(5,datumOd);
                stmtFindCenaPrXX.setString(6,TngUtilities.strLeft(akcia,5));
                ResultSet resFind = stmtFindCenaPrXX.executeQuery();
                if (resFind.next()) xx = resFind.getString(1);
              }
              catch (Throwable e) {
                error("Chyba pri vyhľadávaní predajnej ceny tovaru "+info,e);
                transfer(transfer,"Chyba pri vyhľadávaní predajnej ceny tovaru "+info);
                continue;
              }

              //--- pokracuj v prevode, podla kodu akcie vymaz alebo nastav cenu predajnu
              boolean done = false;

              //--- cena sa ma vymazat
              if (kodAkcie == 3) {
                //--- vymaz iba ak cena existuje
                if (xx != null && !xx.equals("")) {
                  try {
                    stmtCenaPrDel.setString(1,xx);
                    stmtCenaPrDel.executeUpdate();
                    status("Vymazaná predajná cena "+info);
                    transfer(transfer,"Vymazaná predajná cena "+info);
                    done = true;
                  }
                  catch (Throwable e) { 
                    error("Chyba pri vymazovaní predajnej ceny "+info,e); 
                    transfer(transfer,"Chyba pri vymazovaní predajnej ceny "+info);
                  }
                }
              }
              //--- cena neexistuje, vloz novu
              else if (xx == null) {
                try {
                  // The generated 16-character string becomes the row key in xx, which later
                  // updates and deletes match on.
                  xx = TngUtilities.randomString(16);
                  stmtCenaPrIns.setString(1,kod);
                  stmtCenaPrIns.setDate(2,datumOd);
                  stmtCenaPrIns.setDate(3,datumDo);
                  stmtCenaPrIns.setBigDecimal(4,cmBdph);
                  stmtCenaPrIns.setBigDecimal(5,cmSdph);
                  stmtCenaPrIns.setInt(6,sadzbaDph);
                  stmtCenaPrIns.setString(7,xx);
                  stmtCenaPrIns.setString(8,TngUtilities.strLeft(akcia,5));
                  stmtCenaPrIns.setString(9,popis);
                  stmtCenaPrIns.setString(10,typCeny);
                  stmtCenaPrIns.setString(11,typCeny.equals("C")?typCenyParam:null);
                  stmtCenaPrIns.setString(12,typCeny.equals("E")?typCenyParam:null);
                  stmtCenaPrIns.executeUpdate();
                  status("Pridaná predajná cena tovaru "+info);
                  transfer(transfer,"Pridaná predajná cena tovaru "+info);
                  done = true;
                }
                catch (Throwable e) { 
                  error("Chyba pri vkladaní predajnej ceny tovaru "+info,e); 
                  transfer(transfer,"Chyba pri vkladaní predajnej ceny tovaru "+info);
                }
              }
              //--- cena existuje, nastav nove udaje
              else {
                try {
                  //--- vykonaj update iba ak sa ma.
                  if (checkCenaChanged(stmtCenaCheck,xx,datumOd,datumDo,cmBdph,cmSdph,sadzbaDph,akcia)) {
                    stmtCenaPrUpd.setString(1,kod);
                    stmtCenaPrUpd.setDate(2,datumOd);
                    stmtCenaPrUpd.setDate(3,datumDo);
                    stmtCenaPrUpd.setBigDecimal(4,cmBdph);
                    stmtCenaPrUpd.setBigDecimal(5,cmSdph);
                    stmtCenaPrUpd.setInt(6,sadzbaDph);
                    stmtCenaPrUpd.setString(7,TngUtilities.strLeft(akcia,5));
                    stmtCenaPrUpd.setString(8,popis);
                    stmtCenaPrUpd.setString(9,xx);
                    stmtCenaPrUpd.executeUpdate();
                    status("Aktualizovaná predajná cena tovaru "+info);
                    transfer(transfer,"Aktualizovaná predajná cena tovaru "+info);
                    done = true;
                  }
                  else {
                    status("Nenájdená žiadna zmena v predajnej cene tovaru "+info);
                    transfer(transfer,"Nenájdená žiadna zmena v predajnej cene tovaru "+info);
                    done = true;
                  }
                }
                catch (Throwable e) { 
                  error("Chyba pri aktualizácii predajnej ceny tovaru "+info,e); 
                  transfer(transfer,"Chyba pri aktualizácii predajnej ceny tovaru "+info);
                }
              }

              //--- special akciova nakupna cena
              datumOd = transfer.getDate("P.pafdeb");
              datumDo = transfer.getDate("P.paffin");
              typCeny = "B"; typCenyParam = null;
              // With sites enabled, the node mapping is kept only when it yields type C; null,
              // empty or any other type falls back to B with no parameter.
              if (xConfig.ip6_use_sites) {
                typCenyX = Export_All.getNkTypCeny(conn,uzol);
                typCeny = typCenyX[0];
                typCenyParam = typCenyX[1];
                if (typCeny == null || typCeny.length() == 0 || !typCeny.equals("C")) {
                  typCeny = "B"; typCenyParam = null;
	            }
              }

              //--- zapis akciovu cenu iba ak nie je prazdna
              if (typCeny != null && typCeny.length() > 0) {

                //--- try to find akciova nakupna cena in TNG by XX
                String xxPr = null;
                try {
                  ResultSet resFind = null;
                  stmtFindCenaNkXX.setString(1,typCeny);
                  // The parameter fills the adrtyp slot; with type B it is null, and the nvl
                  // comparison then matches rows with no adrtyp.
                  stmtFindCenaNkXX.setString(2,typCenyParam);
                  stmtFindCenaNkXX.setString(3,kod);
                  stmtFindCenaNkXX.setDate(4,datumOd);
                  resFind = stmtFindCenaNkXX.executeQuery();
                  if (resFind.next()) xxPr = resFind.getString(1);
                }
                catch (Throwable e) {
                  error("Chyba pri vyhľadávaní akciovej nákupnej ceny tovaru "+info,e);
                  transfer(transfer,"Chyba pri vyhľadávaní akciovej nákupnej ceny tovaru "+info);
                  // This continue also skips the supplier update and the flag for the record. Any
                  // sales price write made above for it is not committed in this pass.
                  continue;
                }

                BigDecimal cmBdphNk = transfer.getBigDecimal("P.pafpbrut");
                // info is rebuilt to show the purchase price and the full action code for the
                // messages that follow.
                info = kod+", akcia: "+akcia+", id:"+id+", cena:"+(cmBdphNk==null?"???":cmBdphNk.toString());
                // P.pafpbrut is stored as cm_bdph, and cm_sdph is derived from it with the same
                // VAT rate as the sales price.
                BigDecimal cmSdphNk = Export_All.calcCenaSd(cmBdphNk,new BigDecimal(sadzbaDph));

                //--- vloz novu
                if (xxPr == null) {
                  try {
                    xxPr = TngUtilities.randomString(16);
                    stmtCenaNkIns.setString(1,kod);
                    stmtCenaNkIns.setDate(2,datumOd);
                    stmtCenaNkIns.setDate(3,datumDo);
                    stmtCenaNkIns.setBigDecimal(4,cmBdphNk);
                    stmtCenaNkIns.setBigDecimal(5,cmSdphNk);
                    stmtCenaNkIns.setInt(6,sadzbaDph);
                    stmtCenaNkIns.setString(7,xxPr);
                    // Purchase rows store the whole action code, whereas sales rows store only its
                    // first five characters.
                    stmtCenaNkIns.setString(8,akcia);
                    stmtCenaNkIns.setString(9,popis);
                    stmtCenaNkIns.setString(10,typCeny);
                    stmtCenaNkIns.setString(11,typCenyParam);
                    stmtCenaNkIns.executeUpdate();
                    status("Pridaná akciová nákupná cena tovaru "+info);
                    transfer(transfer,"Pridaná akciová nákupná cena tovaru "+info);
                    done = true;
                  }
                  catch (Throwable e) { 
                    error("Chyba pri vkladaní akciovej nákupnej ceny tovaru "+info,e); 
                    transfer(transfer,"Chyba pri vkladaní akciovej nákupnej ceny tovaru "+info);
                  }
                }
                //--- nastav existujucu
                else {
                  try {
                    //--- vykonaj update iba ak sa ma.
                    if (checkCenaChanged(stmtCenaCheck,xxPr,datumOd,datumDo,cmBdphNk,cmSdphNk,sadzbaDph,akcia)) {
                      stmtCenaNkUpd.setString(1,kod);
                      stmtCenaNkUpd.setDate(2,datumOd);
                      stmtCenaNkUpd.setDate(3,datumDo);
                      stmtCenaNkUpd.setBigDecimal(4,cmBdphNk);
                      stmtCenaNkUpd.setBigDecimal(5,cmSdphNk);
                      stmtCenaNkUpd.setInt(6,sadzbaDph);
                      stmtCenaNkUpd.setString(7,akcia);
                      stmtCenaNkUpd.setString(8,popis);
                      stmtCenaNkUpd.setString(9,xxPr);
                      stmtCenaNkUpd.executeUpdate();
                      status("Aktualizovaná akciová nákupná cena tovaru "+info);
                      transfer(transfer,"Aktualizovaná akciová nákupná cena tovaru "+info);
                      done = true;
                    }
                    else {
                      status("Nenájdená žiadna zmena v akciovej nákupnej cene tovaru "+info);
                      transfer(transfer,"Nenájdená žiadna zmena v akciovej nákupnej cene tovaru "+info);
                      done = true;
                    }
                  }
                  catch (Throwable e) { 
                    error("Chyba pri aktualizácii akciovej nákupnej ceny tovaru "+info,e); 
                    transfer(transfer,"Chyba pri aktualizácii akciovej nákupnej ceny tovaru "+info);
                  }
                }
              }

              //--- special dodavatelia
              if (done) {
                // A null result leaves TOVARY untouched. An exception from this block is not
                // caught locally; it reaches the outer handler, which logs it, returns true and
                // ends the loop.
                String dodavatelia = getDodavatelia(kod,transfer.getString("P.KODKONLC"));
                if (dodavatelia != null) {
                  stmtTovaryDodavateliaUpd.setString(1,dodavatelia);
                  // The TOVARY row is matched by binding the item code kod to its xx column.
                  stmtTovaryDodavateliaUpd.setString(2,kod);
                  stmtTovaryDodavateliaUpd.executeUpdate();
                  status("Aktualizovaní dodávatelia tovaru "+info); 
                }

                //--- update flagu TNG_EXPORT
                if (executeFlagSet(stmtCenaPrFlagSet,id,info)) { conn.commit(); }
                else { conn.rollback(); }
              }
            }
          }
        }
      }
      status("Export predajných cien tovarov prebehol úspešne");
    }
    catch (Throwable e) {
      // Only TngException, raised on cancel, returns false; any other failure is logged and the
      // method still returns true.
      if (e instanceof TngException) {
        if (!silent) TngUtilities.msgWarning(e);
        status(e.getMessage());
        return false;
      }
      error("Chyba pri Exporte predajných cien tovarov",e);
      return true;
    }
    finally {
      // Runs on every exit path, including the early returns from the catch block.
      conn.close(stmtFindCenaPrXX);
      conn.close(stmtCenaPrIns);
      conn.close(stmtCenaPrUpd);
      conn.close(stmtCenaPrDel);
      conn.close(stmtCenaCheck);
      conn.close(stmtCenaPrFlagSet);
      conn.close(stmtFindCenaNkXX);
      conn.close(stmtCenaNkIns);
      conn.close(stmtCenaNkUpd);
      conn.close(stmtTovaryDodavateliaUpd);
    }

    return true;
  }

  //--- internals
  private boolean executeFlagSet(PreparedStatement stmt,long id,String info)
  {
    try {
      stmt.setLong(1,id);
      stmt.executeUpdate();
      return true;
    }
    catch (Throwable e) {
      error("Príznak TNG_EXPORT nebol nastavený pre "+info,e);
    }

    return false;
  }

  /**
   * Reads the stored row by xx and returns true as soon as one of the six compared fields differs,
   * false when all match. Throws TngException when no row has that key.
   */
  private boolean checkCenaChanged(PreparedStatement stmtCenaCheck,String xx,Date datumOd,Date datumDo,BigDecimal cmBdph,BigDecimal cmSdph,int sadzbaDph,String akcia) throws Exception
  {
    stmtCenaCheck.setString(1,xx);
    ResultSet resFind = stmtCenaCheck.executeQuery();
    if (!resFind.next())
      throw new TngException("Cena "+xx+" už neexistuje");

    //--- porovnaj udaje z DB s novymi z exportu
    Date db_datum_od = resFind.getDate(1);
    Date db_datum_do = resFind.getDate(2);
    BigDecimal db_cmBdph = resFind.getBigDecimal(3);
    BigDecimal db_cmSdph = resFind.getBigDecimal(4);
    // getInt returns 0 for SQL NULL, so a stored null rate compares as 0.
    int db_sadzba_dph = resFind.getInt(5);
    String db_akcia = resFind.getString(6);

    // Check order only affects which difference is found first; the result is the same either way.
    if (!Export_All.equalsSqlDate(db_datum_od,datumOd)) return true;
    if (!Export_All.equalsSqlDate(db_datum_do,datumDo)) return true;
    if (!Export_All.equalsBigDecimal(db_cmBdph,cmBdph)) return true;
    if (!Export_All.equalsBigDecimal(db_cmSdph,cmSdph)) return true;
    if (!Export_All.equalsInt(db_sadzba_dph,sadzbaDph)) return true;
    if (!Export_All.equalsString(db_akcia,akcia)) return true;
    return false;
  }
}
