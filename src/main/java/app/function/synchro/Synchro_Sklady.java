/*
 * Adds warehouse site codes from IC6_SITE to the TNG_CONV_SITE mapping on a background thread,
 * with a progress dialog. execute runs synch on a daemon worker and, on success, refreshes the
 * table on the event thread unless silent and closes its model in wizard mode. synch fetches sites
 * not yet mapped, each outer-joined to C_SKLADY by code, and inserts or updates one mapping row
 * per source row, with a commit after each.
 */
package app.function.synchro;

import app.xConfig;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.swing.SwingUtilities;

import tangram.library.TngConnection;
import tangram.library.TngException;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableSql;

public class Synchro_Sklady {

  //Premenne
  private TngTableSql             table      = null;
  private final TngProgressSingle prg        = new TngProgressSingle(TngUtilities.mainWindow);
  /**
   * Silent mode logs errors instead of showing them and skips the success message and the refresh.
   */
  private boolean                 silent     = false;
  private boolean                 wizard     = false;

  //----------------------------------------------------------------------------
  public Synchro_Sklady(TngTableSql table) {
    this.table = table;
  }
  //---------------------------------------------------------------------------
  public void setSilentMode(boolean flag) {
    silent = flag;
  }
  //----------------------------------------------------------------------------
  public void setWizardMode(boolean flag) {
    wizard = flag;
  }

  //----------------------------------------------------------------------------
  public void execute() {

    prg.setTitle("Čakajte, prosím...");
    Runnable runnable = new Runnable() {
      public void run() {
        prg.start("Synchronizácia skladov");
        prg.setStatus("Kontrola a zápis do databázy");
        // On failure the progress is already ended by synch, so only the wizard close is left.
        if (!synch()) {
          if (wizard) ((TngTableModelSql)table.getModel()).close();
          return;
        }
        prg.end();
        if (!silent) TngUtilities.msgOK("Synchronizácia skladov prebehla úspešne");
        // The refresh and the close run on the event thread, the close after the refresh.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (!silent) table.refreshAndReset();
            if (wizard) ((TngTableModelSql)table.getModel()).close();
          }
        });
      }
    };
    Thread thread = new Thread(runnable, "Synchro_Sklady");
    // A daemon thread does not keep the JVM running if the application exits mid-run.
    thread.setDaemon(true);
    prg.setThread(thread);
    thread.start();
  }
  //----------------------------------------------------------------------------
  private boolean synch() {

    PreparedStatement stmtConvIns = null;
    PreparedStatement stmtConvUpd = null;
    PreparedStatement stmtConvSel = null;
    Statement st = null;
    Statement st2 = null;
    ResultSet result = null;
    ResultSet result2 = null;
    TngConnection conn = xConfig.conn;
    String tngSchema = xConfig.tng_schema;

    String kodTng = null;
    String kodCoop = null;
    String nazovCoop = null;
    int row = 0;
    int count = 0;

    try {

      //Prenos definicie do prislusnych tabuliek
      count = conn.queryInt(
              "select count(*)"+
              " from "+tngSchema+".C_SKLADY C, IC6_SITE S"+
              " where to_char(S.site)=C.xx(+) AND to_char(S.site) in (select to_char(SITE) from IC6_SITE minus select KOD_COOP from TNG_CONV_SITE)");

      //Nastavenie progressu
      prg.setMax(count);

      //Spustenie hlavnej ulohy
      stmtConvIns = conn.prepareStatement("insert into tng_conv_site (kod_tng,kod_coop,nazov_coop,xd) values (?,?,?,sysdate)");
      stmtConvUpd = conn.prepareStatement("update tng_conv_site set kod_tng=?,nazov_coop=? where kod_coop=?");
      stmtConvSel = conn.prepareStatement("select kod_tng from tng_conv_site where kod_coop=?");

      // SITE goes through to_char because C_SKLADY.XX and KOD_COOP are compared as text, so site 7
      // matches the string '7'. The filter equals the count query's, so the progress maximum
      // equals the rows read; a site missing in C_SKLADY still appears, with a null XX.
      st = conn.execStatement(st,
              "select C.XX, S.SITE, S.SITEDESC"+
              " from "+tngSchema+".C_SKLADY C, IC6_SITE S"+
              " where to_char(S.site)=C.xx(+) AND to_char(S.site) in (select to_char(SITE) from IC6_SITE minus select KOD_COOP from TNG_CONV_SITE) order by SITE,id");

      result = st.getResultSet();
      while (result.next()) {
        // The index is reported before incrementing, so the first row shows 0.
        prg.setProgress(row++);
        // Cancellation surfaces as a TngException, which the catch shows as a warning.
        if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

        //Priradenie hodnot do premennych
        kodTng   = result.getString(1);
        kodCoop  = result.getString(2);
        nazovCoop  = result.getString(3);

        if (kodCoop == null) continue;
        if ((nazovCoop != null) && (nazovCoop.length() > 250)) nazovCoop = nazovCoop.substring(0, 250);
        
        //Kontrola zaznamu
        stmtConvSel.setString(1,kodCoop);
        // The lookup lets a repeated site in one run update the row its first occurrence inserted,
        // keeping the newest id's description.
        result2 = stmtConvSel.executeQuery();
        if (!result2.next()) executeFlagSet(stmtConvIns,kodTng,kodCoop,nazovCoop);
        else {
          // An unmatched C_SKLADY join leaves the stored kod_tng as it was.
          if (kodTng == null) kodTng = result2.getString(1);
          // Arguments follow the update's parameter order kod_tng, nazov_coop, kod_coop, unlike
          // the insert above.
          executeFlagSet(stmtConvUpd,kodTng,nazovCoop,kodCoop);
        }

        // Each row is committed on its own, so a cancel keeps what was written.
        conn.commit();
      }

    } catch (Exception f) {
      // Both silent and visible branches return false; only the way the error is reported differs.
      prg.end();
      if (!silent) {
        if (f instanceof TngException) {
          TngUtilities.msgWarning(f.getMessage());
          return false;
        } else {
          TngUtilities.exceptionShow("Chyba pri synchronizácii skladov", f);
          return false;
        }
      } else {
        if (f instanceof TngException) {
          TngUtilities.exceptionLog(f);
          return false;
        } else {
          TngUtilities.exceptionLog(f);
          return false;
        }
      }
    }
    finally {
      conn.close(result);
      conn.close(result2);
      conn.close(st);
      conn.close(st2);
      conn.close(stmtConvIns);
      conn.close(stmtConvUpd);
      conn.close(stmtConvSel);
    }
    return true;
  }
  //----------------------------------------------------------------------------
  private void executeFlagSet(PreparedStatement stmt,String kod,String ean,String nazov_coop) {
    // Binds positions 1 to 3 and runs the statement; any Throwable becomes a RuntimeException,
    // which synch reports as an error dialog or a log entry.
    try {
      stmt.setString(1,kod);
      stmt.setString(2,ean);
      stmt.setString(3,nazov_coop);
      stmt.executeUpdate();
    } catch (Throwable e) {
      throw new RuntimeException(e);
    }
  }
  //----------------------------------------------------------------------------

}
