/*
 * Imports goods codes from IA6_LOGVPRED into the TNG_CONV_TOV mapping with one MERGE statement,
 * run on a background thread behind a progress dialog. execute starts the worker, which calls
 * synch and, on success, refreshes the table on the event thread unless silent and closes its
 * model in wizard mode. The whole import is one statement and one commit, so there is no per-row
 * progress or cancellation check.
 */
package app.function.synchro;

import app.xConfig;

import java.sql.Statement;

import javax.swing.SwingUtilities;

import tangram.library.TngConnection;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableSql;

public class Synchro_Tovary {

  //Premenne
  private TngTableSql             table      = null;
  private final TngProgressSingle prg        = new TngProgressSingle(TngUtilities.mainWindow);
  private boolean                 silent     = false;
  private boolean                 wizard     = false;

  //----------------------------------------------------------------------------
  public Synchro_Tovary(TngTableSql table) {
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
        prg.start("Import tovarov z CJS");
        prg.setStatus("Kontrola a zápis do databázy");
        if (!synch()) {
          if (wizard) ((TngTableModelSql)table.getModel()).close();
          return;
        }
        prg.end();
        if (!silent) TngUtilities.msgOK("Import tovarov z CJS prebeol úspešne");
        // The refresh and the close run on the event thread, the close after the refresh.
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            if (!silent) table.refreshAndReset();
            if (wizard) ((TngTableModelSql)table.getModel()).close();
          }
        });
      }
    };
    Thread thread = new Thread(runnable, "Import_CJS_Tovary");
    thread.setDaemon(true);
    prg.setThread(thread);
    thread.start();
  }
  //----------------------------------------------------------------------------
  private boolean synch() {

    Statement st = null;
    TngConnection conn = xConfig.conn;
    String tngSchema = xConfig.tng_schema;

    try {

      //Prenos definicie do prislusnych tabuliek
      String sql = "MERGE INTO tng_conv_tov U USING(";
      // kod_tovary is the highest kod among the schema's tovbarcode rows with this barcode and a
      // non-null hlavny; it is null when none match.
      sql = sql +"\nselect C.xx,C.kod_tng,(select max(kod) from "+tngSchema+".tovbarcode where barcode=L.ARFCEXT and hlavny is not null) kod_tovary,L.ARFCEXT kod_coop,L.ARFCEXVL logv_coop,L.ARFCNUF dod_coop,L.ARFLIBL nazov_coop FROM";
      // Source rows are grouped by ARFCEXT, ARFCEXVL and ARFCNUF, dropping rows where any of them
      // is null; the name comes from the row with the highest id in each group.
      sql = sql +"\n(select ARFCEXT,ARFCEXVL,ARFCNUF,max(ARFLIBL) KEEP (dense_rank last order by id) ARFLIBL";
      sql = sql +"\nfrom IA6_LOGVPRED";
      sql = sql +"\nwhere ARFCEXT is not null and ARFCEXVL is not null and ARFCNUF is not null";
      sql = sql +"\ngroup by ARFCEXT,ARFCNUF,ARFCEXVL) L";
      // The left join gives X.xx of an existing mapping for the same triple, or null for a new
      // one.
      sql = sql +"\nLEFT JOIN tng_conv_tov C on C.kod_coop=L.ARFCEXT and C.logv_coop=L.ARFCEXVL and C.dod_coop=L.ARFCNUF) X";
      // A null X.xx never equals any U.xx, so new triples take the NOT MATCHED branch.
      sql = sql +"\nON(U.xx = X.xx)";
      // nvl keeps the stored kod_tng when the barcode lookup finds nothing; names are cut to their
      // first 250 characters.
      sql = sql + "\nWHEN MATCHED THEN UPDATE SET U.kod_tng=nvl(X.kod_tovary,X.kod_tng),U.nazov_coop=substr(X.nazov_coop,1,250)";
      sql = sql + "\nWHEN NOT MATCHED THEN";
      sql = sql + "\nINSERT(kod_tng,kod_coop,logv_coop,dod_coop,nazov_coop,xd,xx)";
      // New rows get a random 16-letter uppercase xx as their key, which later runs join on;
      // kod_tng stays null when no barcode matched.
      sql = sql + "\nVALUES(X.kod_tovary,X.kod_coop,X.logv_coop,X.dod_coop,substr(X.nazov_coop,1,250),SYSDATE,dbms_random.string('u',16))";

      st = conn.execStatement(sql);
      conn.commit();
    }

    catch (Throwable e) {
      prg.end();
      if (!silent) {
        TngUtilities.exceptionShow("Chyba pri importe tovarov z CJS", e);
        return false;
      }
      else {
        TngUtilities.exceptionLog(e);
        return false;
      }
    }

    finally {
      conn.close(st);
    }

    return true;
  }

}
