/*
 * Adds supplier codes from ID6_HLAVDATA to the TNG_CONV_DOD mapping on a background thread, with a
 * progress dialog. execute starts the worker, which runs synch and then, on the event thread,
 * refreshes the table unless silent and closes its model in wizard mode. synch reads only codes
 * not yet mapped and inserts or updates one mapping row per source row, committing each.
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

public class Synchro_Dodavatelia {

  //Premenne
  private TngTableSql             table      = null;
  private final TngProgressSingle prg        = new TngProgressSingle(TngUtilities.mainWindow);
  private boolean                 silent     = false;
  /**
   * In wizard mode the table's SQL model is closed after the run, whether it succeeds or fails.
   */
  private boolean                 wizard     = false;

  //----------------------------------------------------------------------------
  public Synchro_Dodavatelia(TngTableSql table) {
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
        prg.start("Synchronizácia dodávateľov");
        prg.setStatus("Kontrola a zápis do databázy");
        // synch has already ended the progress and reported or logged the error, so only the
        // wizard close remains.
        if (!synch()) {
          if (wizard) ((TngTableModelSql)table.getModel()).close();
          return;
        }
        prg.end();
        if (!silent) TngUtilities.msgOK("Synchronizácia dodávateľov prebehla úspešne");
        // The refresh and the close run on the event thread, the close after the refresh.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (!silent) table.refreshAndReset();
            if (wizard) ((TngTableModelSql)table.getModel()).close();
          }
        });
      }
    };
    Thread thread = new Thread(runnable, "Synchro_Dodavatelia");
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
              " from "+tngSchema+".FIRMY F, ID6_HLAVDATA H"+
              " where H.FOUCNUF=F.FIRMA(+) AND H.FOUCNUF in (select FOUCNUF from ID6_HLAVDATA minus select KOD_COOP from TNG_CONV_DOD)");

      //Nastavenie progressu
      prg.setMax(count);

      //Spustenie hlavnej ulohy
      stmtConvIns = conn.prepareStatement("insert into tng_conv_dod (kod_tng,kod_coop,nazov_coop,xd) values (?,?,?,sysdate)");
      // Insert and update bind the same three positions in a different order, so the calls below
      // swap kodCoop and nazovCoop.
      stmtConvUpd = conn.prepareStatement("update tng_conv_dod set kod_tng=?,nazov_coop=? where kod_coop=?");
      stmtConvSel = conn.prepareStatement("select kod_tng from tng_conv_dod where kod_coop=?");

      // Same FROM and WHERE as the count query, so the progress maximum matches the rows read. The
      // (+) outer join keeps codes with no FIRMY row, giving a null FIRMA, and ordering by
      // FOUCNUF,id groups repeats of one code, oldest first.
      st = conn.execStatement(st,
              "select F.FIRMA, H.FOUCNUF, H.FOULIBL"+
              " from "+tngSchema+".FIRMY F, ID6_HLAVDATA H"+
              " where H.FOUCNUF=F.FIRMA(+) AND H.FOUCNUF in (select FOUCNUF from ID6_HLAVDATA minus select KOD_COOP from TNG_CONV_DOD) order by FOUCNUF,id");

      result = st.getResultSet();
      while (result.next()) {
        prg.setProgress(row++);
        if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

        //Priradenie hodnot do premennych
        kodTng   = result.getString(1);
        kodCoop  = result.getString(2);
        nazovCoop  = result.getString(3);

        if (kodCoop == null) continue;
        // A 300-character name keeps its first 250 characters.
        if ((nazovCoop != null) && (nazovCoop.length() > 250)) nazovCoop = nazovCoop.substring(0, 250);
        
        //Kontrola zaznamu
        stmtConvSel.setString(1,kodCoop);
        // Needed although the query skips mapped codes: when one code has two source rows, the
        // first inserts and the second finds that row and updates it, so the latest id's name
        // wins.
        result2 = stmtConvSel.executeQuery();
        if (!result2.next()) executeFlagSet(stmtConvIns,kodTng,kodCoop,nazovCoop);
        else {
          // A null FIRMA never clears a stored kod_tng.
          if (kodTng == null) kodTng = result2.getString(1);
          executeFlagSet(stmtConvUpd,kodTng,nazovCoop,kodCoop);
        }

        // Per-row commits keep earlier rows when a later one fails or the user cancels.
        conn.commit();
      }
      
    } catch (Exception f) {
      prg.end();
      // Visible mode shows TngException, such as cancellation, as a warning and anything else as
      // an error dialog; silent mode logs both. Every branch returns false.
      if (!silent) {
        if (f instanceof TngException) {
          TngUtilities.msgWarning(f.getMessage());
          return false;
        } else {
          TngUtilities.exceptionShow("Chyba pri synchronizácii dodávateľov", f);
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
    // Wraps any failure in a RuntimeException, so synch reports it as an error, not a warning.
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
