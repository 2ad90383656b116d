/*
 * Writes company address records from the inherited transfers list into the FIRMY table of
 * tngSchema. Each selected record is deleted, inserted, updated, or has only its postal address
 * set, depending on its action code, its branch number and whether a matching FIRMY row already
 * exists. After a successful write, the source ID6_ADRESA row is marked tng_export='A' and
 * committed record by record. Deselected records are only marked. Progress, log lines and
 * per-record results go through the inherited prg, log, status, error and transfer members.
 */
package app.function.export.tng;

import app.xConfig;
import app.xTransfer;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Calendar;
import java.util.GregorianCalendar;

import tangram.library.TngException;
import tangram.library.TngUtilities;

public class Export_Dodavatelia extends Export_Transfer {

    public boolean export() {
        Calendar cal = new GregorianCalendar();
        // Gives a monthly log file suffix "_<year>_<month>", with the month counted from 1 and
        // written without a leading zero.
        String sCal = "_" + cal.get(Calendar.YEAR) + "_" + (cal.get(Calendar.MONTH) + 1);
        prg.setStatus("Export firiem");
        log.setSilentMode(silent);
        log.open(xConfig.dir_log + "//export_tng_firmy" + sCal + ".log", true);
        status("Export firiem");
        PreparedStatement stmtDicdu = null;
        PreparedStatement stmtFindFirmaXX = null;
        PreparedStatement stmtFindFirmaPobockaXX = null;
        PreparedStatement stmtFirmaFlagSet = null;
        PreparedStatement stmtFirmaIns = null;
        PreparedStatement stmtFirmaUpd = null;
        PreparedStatement stmtFirmaDel = null;
        PreparedStatement stmtFirmaUpdAdresa = null;
        PreparedStatement stmtDodavatelExport = null;
        try {
            int count = 0;
            if (transfers != null) {
                count = transfers.size();
            }
            // An empty or null transfer list counts as success, so Export_All goes on to the next
            // step.
            if (count == 0) {
                status("Export firiem nenašiel žiadnu zmenu");
                if (!silent)
                    TngUtilities.msgOK("Export firiem nenašiel žiadnu zmenu");
                return true;
            }
            prg.setMax(count);
            stmtDicdu = conn.prepareStatement("SELECT foucfis2 FROM ID6_HLAVDATA WHERE foucnuf=?");
            // Two lookups are needed because "pobocka=?" bound to null matches no row in SQL; the
            // head record is found with IS NULL instead.
            stmtFindFirmaXX = conn.prepareStatement("SELECT xx FROM " + tngSchema + ".FIRMY WHERE firma=? and pobocka IS NULL");
            stmtFindFirmaPobockaXX = conn.prepareStatement("SELECT xx FROM " + tngSchema + ".FIRMY WHERE firma=? and pobocka=?");
            stmtFirmaFlagSet = conn.prepareStatement("UPDATE ID6_ADRESA SET tng_export='A' WHERE id=?");
            // New rows get xc=1, the creation date from sysdate and fixed values for f, do and
            // druh_statu; the 12th parameter is the generated xx key.
            stmtFirmaIns = conn.prepareStatement("INSERT INTO " + tngSchema + ".FIRMY" +
                    "(firma,pobocka,nazov1,nazov2,ico,icdph,dicdu," +
                    "ulica,mesto,psc,kraj,xc,xx,xio,xid,f,do,druh_statu) VALUES" +
                    "(?,?,?,?,?,?,?,?,?,?,?,1,?,'" + "AURIGA_IMPORT" + "',sysdate,'P','D','A')");
            // Rewrites every field, including firma and pobocka, of the row found by xx, and
            // increments its xc counter.
            stmtFirmaUpd = conn.prepareStatement("UPDATE " + tngSchema + ".FIRMY" +
                    " SET firma=?,pobocka=?,nazov1=?,nazov2=?,ico=?,icdph=?,dicdu=?" +
                    ",ulica=?,mesto=?,psc=?,kraj=?,xc=xc+1,xuo='" + "AURIGA_IMPORT" + "',xud=sysdate WHERE xx=?");
            stmtFirmaDel = conn.prepareStatement("DELETE FROM " + tngSchema + ".FIRMY WHERE xx=?");
            // Touches only the address text and the xc counter of an existing row.
            stmtFirmaUpdAdresa = conn.prepareStatement("UPDATE " + tngSchema + ".FIRMY SET xc=xc+1,adresa=? WHERE xx=?");
            stmtDodavatelExport = conn.prepareStatement("SELECT tng_export FROM ID6_HLAVDATA WHERE foucnuf=?");

            for (int i = 0; i < count; i++) {
                xTransfer transfer = transfers.get(i);
                prg.setProgress(i + 1);
                // Cancelling throws TngException, which the outer catch turns into a false return;
                // records already committed stay written.
                if (prg.isCanceled())
                    throw new TngException("Operácia prerušená používateľom");
                int kodAkcie = transfer.getInt("D.kodakcie");
                long id = transfer.getLong("D.id");
                String firma = transfer.getString("D.foucnuf");
                String nazov1 = transfer.getString("D.foulibl");
                int pobockaInt = transfer.getInt("D.fadadre");
                String ico = transfer.getString("D.fadlfon");
                String ulica = transfer.getString("D.fadrue1");
                String nazov2 = transfer.getString("D.fadrue2");
                String psc = transfer.getString("D.fadcode");
                String mesto = transfer.getString("D.fadvill");
                String kraj = transfer.getString("D.fadregn");
                String icdph = transfer.getString("D.fadiden");
                // Branches 1 and 2 both become null, so both look up and write the head record.
                String pobocka = Export_All.pobockaFromInt(pobockaInt);
                String adresa = null;
                // Branch 2 carries a postal address. Name, street and "psc mesto" are joined with
                // CRLF by strExt into one text, and that text later selects the address-only
                // update.
                if (pobockaInt == 2) {
                    adresa = nazov1;
                    adresa = TngUtilities.strExt(adresa, "\r\n", ulica);
                    adresa = TngUtilities.strExt(adresa, "\r\n", TngUtilities.strExt(psc, " ", mesto));
                }
                String info = TngUtilities.strExt(firma, "/", pobocka) + ", id:" + id;
                // A deselected record is not written; it is only marked and committed, so it is
                // not offered again.
                if (!transfer.selected) {
                    if (executeFlagSet(stmtFirmaFlagSet, id, info))
                        conn.commit();
                    transfer(transfer, "Záznam vynechaný, firma " + info);
                } else {
                    // If this lookup fails, the record is skipped with no mark and no commit; no
                    // match just leaves dicdu null.
                    String dicdu = null;
                    try {
                        stmtDicdu.setString(1, firma);
                        ResultSet resDicdu = stmtDicdu.executeQuery();
                        if (resDicdu.next())
                            dicdu = resDicdu.getString(1);
                    } catch (Throwable e) {
                        error("Chyba pri hľadaní DIČ DU firmy " + info, e);
                        transfer(transfer, "Chyba pri hľadaní DIČ DU firmy " + info);
                        continue;
                    }
                    // strLeft cuts these values to 10, 8, 2 and 10 characters before they are
                    // bound.
                    ico = TngUtilities.strLeft(ico, 10);
                    psc = TngUtilities.strLeft(psc, 8);
                    kraj = TngUtilities.strLeft(kraj, 2);
                    dicdu = TngUtilities.strLeft(dicdu, 10);
                    // xx is the key of the existing FIRMY row; null means no row with this firma
                    // and branch exists yet.
                    String xx = null;
                    try {
                        ResultSet resFind = null;
                        if (pobocka == null) {
                            stmtFindFirmaXX.setString(1, firma);
                            resFind = stmtFindFirmaXX.executeQuery();
                        } else {
                            stmtFindFirmaPobockaXX.setString(1, firma);
                            stmtFindFirmaPobockaXX.setString(2, pobocka);
                            resFind = stmtFindFirmaPobockaXX.executeQuery();
                        }
                        if (resFind.next())
                            xx = resFind.getString(1);
                    } catch (Throwable e) {
                        error("Chyba pri vyhľadávaní firmy " + info, e);
                        transfer(transfer, "Chyba pri vyhľadávaní firmy " + info);
                        continue;
                    }
                    boolean done = false;
                    // action code 3: delete
                    if (kodAkcie == 3) {
                        // When no row exists, nothing is deleted, done stays false and the record
                        // is not marked.
                        if (xx != null && !xx.equals("")) {
                            try {
                                stmtFirmaDel.setString(1, xx);
                                stmtFirmaDel.executeUpdate();
                                status("Vymazaná firma " + info);
                                transfer(transfer, "Vymazaná firma " + info);
                                done = true;
                            } catch (Throwable e) {
                                error("Chyba pri vymazovaní firmy " + info, e);
                                transfer(transfer, "Chyba pri vymazovaní firmy " + info);
                            }
                        }
                    } else if (adresa != null) {
                        // This path only updates existing companies; it never inserts.
                        try {
                            // continue skips the marking below, so this record is offered again on
                            // the next run.
                            if (xx == null) {
                                status("Poštová adresa firmy " + info + " nebola aktualizovaná, pretože firma neexistuje");
                                transfer(transfer, "Poštová adresa firmy " + info + " nebola aktualizovaná, pretože firma neexistuje");
                                continue;
                            }
                            stmtFirmaUpdAdresa.setString(1, adresa);
                            stmtFirmaUpdAdresa.setString(2, xx);
                            stmtFirmaUpdAdresa.executeUpdate();
                            status("Aktualizovaná poštová adresa firmy " + info);
                            transfer(transfer, "Aktualizovaná poštová adresa firmy " + info);
                            done = true;
                        } catch (Throwable e) {
                            error("Chyba pri aktualizácii poštovej adresy firmy " + info, e);
                            transfer(transfer, "Chyba pri aktualizácii poštovej adresy firmy " + info);
                        }
                    } else if (xx == null) {
                        try {
                            // The new row's key is a random 16-character string generated here and
                            // bound as the last insert parameter.
                            xx = TngUtilities.randomString(16);
                            stmtFirmaIns.setString(1, firma);
                            stmtFirmaIns.setString(2, pobocka);
                            stmtFirmaIns.setString(3, nazov1);
                            stmtFirmaIns.setString(4, nazov2);
                            stmtFirmaIns.setString(5, ico);
                            stmtFirmaIns.setString(6, icdph);
                            stmtFirmaIns.setString(7, dicdu);
                            stmtFirmaIns.setString(8, ulica);
                            stmtFirmaIns.setString(9, mesto);
                            stmtFirmaIns.setString(10, psc);
                            stmtFirmaIns.setString(11, kraj);
                            stmtFirmaIns.setString(12, xx);
                            stmtFirmaIns.executeUpdate();
                            status("Pridaná firma " + info);
                            transfer(transfer, "Pridaná firma " + info);
                            done = true;
                        } catch (Throwable e) {
                            error("Chyba pri vkladaní firmy " + info, e);
                            transfer(transfer, "Chyba pri vkladaní firmy " + info);
                        }
                    } else {
                        try {
                            // Parameters follow the SET order; xx, the 12th, selects the row in
                            // the WHERE clause.
                            stmtFirmaUpd.setString(1, firma);
                            stmtFirmaUpd.setString(2, pobocka);
                            stmtFirmaUpd.setString(3, nazov1);
                            stmtFirmaUpd.setString(4, nazov2);
                            stmtFirmaUpd.setString(5, ico);
                            stmtFirmaUpd.setString(6, icdph);
                            stmtFirmaUpd.setString(7, dicdu);
                            stmtFirmaUpd.setString(8, ulica);
                            stmtFirmaUpd.setString(9, mesto);
                            stmtFirmaUpd.setString(10, psc);
                            stmtFirmaUpd.setString(11, kraj);
                            stmtFirmaUpd.setString(12, xx);
                            stmtFirmaUpd.executeUpdate();
                            status("Aktualizovaná firma " + info);
                            transfer(transfer, "Aktualizovaná firma " + info);
                            done = true;
                        } catch (Throwable e) {
                            error("Chyba pri aktualizácii firmy " + info, e);
                            transfer(transfer, "Chyba pri aktualizácii firmy " + info);
                        }
                    }
                    // The flag is set only after a successful write, so failed records come up
                    // again next run. The commit happens only when setting the flag succeeded, else
                    // the write is rolled back.
                    if (done) {
                        if (executeFlagSet(stmtFirmaFlagSet, id, info))
                            conn.commit();
                        else
                            conn.rollback();
                    }
                }
            }
            status("Export firiem prebehol úspešne");
        } catch (Throwable e) {
            // Only TngException, including cancellation, gives a false return: a warning is shown
            // unless silent, and its message is logged.
            if (e instanceof TngException) {
                if (!silent)
                    TngUtilities.msgWarning(e);
                status(e.getMessage());
                return false;
            } else {
                error("Chyba pri Exporte firiem", e);
            }
        } finally {
            // Each prepared statement is closed through conn whichever way the loop ends.
            conn.close(stmtFindFirmaXX);
            conn.close(stmtFindFirmaPobockaXX);
            conn.close(stmtFirmaIns);
            conn.close(stmtFirmaUpd);
            conn.close(stmtFirmaDel);
            conn.close(stmtFirmaUpdAdresa);
            conn.close(stmtDicdu);
            conn.close(stmtFirmaFlagSet);
            conn.close(stmtDodavatelExport);
        }
        return true;
    }

    /**
     * Binds the source row id to the prepared flag update. Any error is logged with info and gives
     * false, and the caller then rolls back instead of committing.
     */
    private boolean executeFlagSet(PreparedStatement stmt, long id, String info) {
        try {
            stmt.setLong(1, id);
            stmt.executeUpdate();
            return true;
        } catch (Throwable e) {
            error("Príznak TNG_EXPORT nebol nastavený pre " + info, e);
        }
        return false;
    }

}
