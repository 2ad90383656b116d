/*
 * Copies the newest nadcena of each stock code in the connection's own skstavy into a new '*EUR'
 * row of the configured schema's tovceny, but only for codes that have no '*EUR' row yet.
 * execute() starts the import on a daemon thread with a progress dialog. The thread first opens
 * the log and picks up the connection and schema from xConfig. Inserts are committed one by one,
 * and a failing insert is logged while the loop continues. Cancel and fatal errors end the
 * progress and close the log inside importTovaryCenyNakupne(), which then returns false, so run()
 * exits without the success message.
 */
package app.function.functions;

import app.xConfig;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import tangram.library.TngConnection;
import tangram.library.TngException;
import tangram.library.TngLogFile;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;

public class Function_Dohodnute_NC
{
    private final TngProgressSingle prg          = new TngProgressSingle(TngUtilities.mainWindow);
    private TngLogFile              log          = new TngLogFile();
    private TngConnection           conn         ;
    private String                  tngSchema    ;

    private boolean                 silent       ;

    public void setSilentMode(boolean silent) { this.silent = silent; }

    public void execute()
    {
        prg.setTitle("Čakajte, prosím...");

        Runnable runnable = new Runnable() {
            public void run()
            {
                prg.start("Import nákupných cien zo stavu zásob do Tangramu");
                log.setSilentMode(silent);
                // The log must be open before status() writes to it, so it is opened first on the
                // worker thread.
                log.open(xConfig.dir_log + "//tng_import_nc.log", true);

                // These are assigned on the worker thread just before use rather than in the
                // constructor.
                conn      = xConfig.conn;
                tngSchema = xConfig.tng_schema;

                prg.setStatus("Import nákupných cien");
                // A false result means a user cancel or an error, and that branch already ended the
                // progress and closed the log.
                if (!importTovaryCenyNakupne()) return;

                prg.end();
                if (!silent) TngUtilities.msgOK("Import nákupných cien zo stavu zásob do Tangramu prebehol úspešne");

                log.write("Import nákupných cien zo stavu zásob do Tangramu prebehol úspešne");
                log.close();
            }
        };

        Thread thread = new Thread(runnable, "TNG_NC_Import");
        thread.setDaemon(true);
        prg.setThread(thread);
        thread.start();
    }

    private boolean importTovaryCenyNakupne()
    {
        status("Import nákupných cien tovarov");

        Statement         stmtMain      = null;
        Statement         stmtCenyNk    = null;
        PreparedStatement stmtCenaNkIns = null;

        // Reading and writing can use two different schemas: the connection's own and the
        // configured one.
        String schemaFrom = conn.getSchema();
        String schemaTo   = tngSchema;

        try
        {
            // Zistime pocet tovarov k importu
            int count = conn.queryInt("select count(kod) from (select " + schemaFrom + ".skstavy.kod from " + schemaFrom + ".skstavy minus (select A.kod from " + schemaFrom + ".skstavy A where A.kod in (select " + schemaTo + ".tovceny.kod from " + schemaTo + ".tovceny where " + schemaTo + ".tovceny.censkup='*EUR' group by " + schemaTo + ".tovceny.kod)))");
            // Nothing to import still counts as success, so run() shows the success message.
            if (count == 0)
            {
                status ("Import nákupných cien tovarov nenašiel žiadnu zmenu");
                return true;
            }

            // The maximum matches the number of codes the next query returns. For example, codes
            // 3, 3, 4 where 4 already has a '*EUR' row give a maximum of 1.
            prg.setMax(count);

            // Importujeme naraz vsetky tovary
            stmtMain      = conn.execStatement(stmtMain     , "select kod from " + "(select " + schemaFrom + ".skstavy.kod from " + schemaFrom + ".skstavy minus (select A.kod from " + schemaFrom + ".skstavy A where A.kod in (select " + schemaTo + ".tovceny.kod from " + schemaTo + ".tovceny where " + schemaTo + ".tovceny.censkup='*EUR' group by " + schemaTo + ".tovceny.kod)))" + " group by kod");
            // One prepared insert is reused for all codes. Only kod, datum_od, both prices and xx
            // vary; the other columns are fixed in the SQL.
            stmtCenaNkIns = conn.prepareStatement("INSERT INTO " + schemaTo + ".TOVCENY" +
                                                  "(kod,datum_od,cm_bdph,cm_sdph,sadzba_dph,xc,xx,xio,xid,censkup,zl_typ,prepocet,zaokrbd,zaokrsd) " +
                                                  "VALUES(?,?,?,?,0,1,?,'" + "AURIGA_IMPORT" + "',sysdate,'*EUR','A',null,'X','X')");

            ResultSet resMain = stmtMain.getResultSet();
            while (resMain.next())
            {
                // The 1-based row position drives the progress bar up to the count.
                prg.setProgress(resMain.getRow());
                // The cancel check runs once per code; the thrown TngException lands in the
                // warning branch, and earlier commits stay.
                if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

                String kodM = resMain.getString(1);

                // Najnovsi zaznam stavu zasob pre tento tovar
                stmtCenyNk = conn.execStatement(stmtCenyNk, "select S.kod,S.pdatum,S.nadcena from " + schemaFrom + ".skstavy S where S.kod=" + kodM + " order by S.pdatum desc");
                ResultSet resCenyNk = stmtCenyNk.getResultSet();

		// Codes without any stock row are skipped.
		if (!resCenyNk.next()) continue;
                String   xx     = TngUtilities.randomString(16);
		{
		    String   kod    = resCenyNk.getString(1    );
		    Date     datumOd= resCenyNk.getDate  (2    );
		    BigDecimal cenaNk = resCenyNk.getBigDecimal(3);

		    // '???' stands in for a null price only in the text; the bound value stays null.
		    String info = kod + ", cena:" + ((cenaNk == null) ? "???" : cenaNk.toString());

		    try
		    {
			xx              = TngUtilities.randomString(16);

		        stmtCenaNkIns.setString(1, kod   );
			stmtCenaNkIns.setDate  (2, datumOd);
			// nadcena is bound to both cm_bdph and cm_sdph.
			stmtCenaNkIns.setBigDecimal(3, cenaNk);
			stmtCenaNkIns.setBigDecimal(4, cenaNk);
			// xx receives a fresh random 16-character value per insert.
			stmtCenaNkIns.setString(5, xx);
			stmtCenaNkIns.executeUpdate();

			log.write("Pridaná nákupná cena tovaru " + info);
			// A per-row commit means a later failure or cancel does not undo earlier rows.
			conn.commit();
		    }
		    catch (Throwable e)
		    {
		        // The error is reported and the loop continues with the next code.
		        error("Chyba pri vkladaní nákupnej ceny tovaru " + info, e);
		    }
                }
            }
            status("Import nákupných cien tovarov z tabuľky stavu zásob prebehol úspešne");
        }
        catch (Throwable e)
        {
            // TngException, thrown by the cancel check, is shown as a warning. Anything else is
            // reported as an error with its exception text.
            if (e instanceof TngException)
            {
                prg.end();
                if (!silent) TngUtilities.msgWarning(e);
                log.write(e.getMessage());
                log.close();
                return false;
            }
            else
            {
                prg.end();
                error("Chyba pri importe nákupných cien tovarov z tabuľky stavu zásob", e);
                log.close();
                return false;
            }
        }
        finally
        {
            // These run after success, after the zero-count return and after either failure
            // branch.
            conn.close(stmtCenaNkIns);
            conn.close(stmtCenyNk   );
            conn.close(stmtMain     );
        }

        return true;
    }

    private void status(String status)        { log.write(status); }

    /**
     * The '!' prefix marks error lines in the log; no dialog appears in silent mode.
     */
    private void error(String error, Throwable e)
    {
        String text = error;
        if (e != null) text += ": " + e;
        log.write("!" + text);

        if (!silent) TngUtilities.exceptionShow(error, e);
    }
}
