/*
 * Adds a '*EUR' price row in the target schema's tovceny for each stock code in the connection's
 * own skstavy that has none yet, using the newest nadcena of that code for both price columns.
 * execute() starts a daemon thread behind a progress dialog. That thread opens the log, reads the
 * connection and schema from xConfig, and then calls importTovaryCenyNakupne(). Each insert is
 * committed on its own, and a failed insert is logged and skipped. On a cancel or any other
 * failure, the method ends the progress and closes the log itself, then returns false.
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

public class Function_Create_PC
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
                prg.start("Výpočet predajných cien tovarov z nákupných cien");
                log.setSilentMode(silent);
                // The log is opened on the worker thread before the first status write. It is
                // closed here on success or in the failure branches otherwise.
                log.open(xConfig.dir_log + "//tng_create_pc.log", true);

                // Connection and schema are read when the thread runs, not at construction.
                conn      = xConfig.conn;
                tngSchema = xConfig.tng_schema;

                prg.setStatus("Výpočet predajných cien tovarov");
                // On a false result the catch branch has already ended the progress and closed
                // the log, so no success message follows.
                if (!importTovaryCenyNakupne()) return;

                prg.end();
                if (!silent) TngUtilities.msgOK("Výpočet predajných cien tovarov z nákupných cien prebehol úspešne");

                log.write("Výpočet predajných cien tovarov z nákupných cien prebehol úspešne");
                log.close();
            }
        };

        Thread thread = new Thread(runnable, "TNG_PC_create");
        thread.setDaemon(true);
        prg.setThread(thread);
        thread.start();
    }

    private boolean importTovaryCenyNakupne()
    {
        status("Výpočet predajných cien tovarov");

        Statement         stmtMain      = null;
        Statement         stmtCenyNk    = null;
        PreparedStatement stmtCenaNkIns = null;

        // Source rows come from the connection's own schema, and inserts go to the configured
        // schema.
        String schemaFrom = conn.getSchema();
        String schemaTo   = tngSchema;

        try
        {
            // Zistime pocet tovarov k importu
            int count = conn.queryInt("select count(kod) from (select " + schemaFrom + ".skstavy.kod from " + schemaFrom + ".skstavy minus (select A.kod from " + schemaFrom + ".skstavy A where A.kod in (select " + schemaTo + ".tovceny.kod from " + schemaTo + ".tovceny where " + schemaTo + ".tovceny.censkup='*EUR' group by " + schemaTo + ".tovceny.kod)))");
            // Zero returns true, so run() still reports success with nothing inserted.
            if (count == 0)
            {
                status ("Výpočet predajných cien tovarov nenašiel žiadnu zmenu");
                return true;
            }

            // For example, stock rows for codes 5, 5, 7 and 9 with an existing '*EUR' price for 7
            // give a count of 2.
            prg.setMax(count);

            // Importujeme naraz vsetky tovary
            stmtMain      = conn.execStatement(stmtMain     , "select kod from " + "(select " + schemaFrom + ".skstavy.kod from " + schemaFrom + ".skstavy minus (select A.kod from " + schemaFrom + ".skstavy A where A.kod in (select " + schemaTo + ".tovceny.kod from " + schemaTo + ".tovceny where " + schemaTo + ".tovceny.censkup='*EUR' group by " + schemaTo + ".tovceny.kod)))" + " group by kod");
            // The statement is prepared once and rebound for every code. VAT rate 0, group '*EUR'
            // and the database time are fixed in the SQL.
            stmtCenaNkIns = conn.prepareStatement("INSERT INTO " + schemaTo + ".TOVCENY" +
                                                  "(kod,datum_od,cm_bdph,cm_sdph,sadzba_dph,xc,xx,xio,xid,censkup,zl_typ,prepocet,zaokrbd,zaokrsd) " +
                                                  "VALUES(?,?,?,?,0,1,?,'" + "AURIGA_IMPORT" + "',sysdate,'*EUR','A',null,'X','X')");

            ResultSet resMain = stmtMain.getResultSet();
            while (resMain.next())
            {
                // getRow is 1-based, so the progress reaches the count at the last code.
                prg.setProgress(resMain.getRow());
                // Cancel is checked before each code, and throwing TngException routes control to
                // the warning branch. Rows already committed remain.
                if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");

                String kodM = resMain.getString(1);

                // Najnovsi zaznam stavu zasob pre tento tovar
                stmtCenyNk = conn.execStatement(stmtCenyNk, "select S.kod,S.pdatum,S.nadcena from " + schemaFrom + ".skstavy S where S.kod=" + kodM + " order by S.pdatum desc");
                ResultSet resCenyNk = stmtCenyNk.getResultSet();

		// A code with no stock row inserts nothing and the loop moves on.
		if (!resCenyNk.next()) continue;
                String   xx     = TngUtilities.randomString(16);
		{
		    String   kod    = resCenyNk.getString(1    );
		    Date     datumOd= resCenyNk.getDate  (2    );
		    BigDecimal cenaNk = resCenyNk.getBigDecimal(3);

		    // A null price shows as '???' only in the log and error text; the null itself is still
		    // bound.
		    String info = kod + ", cena:" + ((cenaNk == null) ? "???" : cenaNk.toString());

		    try
		    {
                        xx              = TngUtilities.randomString(16);

		        stmtCenaNkIns.setString(1, kod   );
			stmtCenaNkIns.setDate  (2, datumOd);
			// The same nadcena fills both cm_bdph and cm_sdph.
			stmtCenaNkIns.setBigDecimal(3, cenaNk);
			stmtCenaNkIns.setBigDecimal(4, cenaNk);
			// The fifth parameter is a random 16-character value for xx.
			stmtCenaNkIns.setString(5, xx);
			stmtCenaNkIns.executeUpdate();

			log.write("Pridaná predajná cena tovaru " + info);
			// Committing per code keeps earlier inserts if a later code fails or the user cancels.
			conn.commit();
		    }
		    catch (Throwable e)
		    {
		        // An insert failure is reported for that code without leaving the loop.
		        error("Chyba pri vkladaní predajnej ceny tovaru " + info, e);
		    }
                }
            }
            status("Výpočet predajných cien tovarov z nákupných cien prebehol úspešne");
        }
        catch (Throwable e)
        {
            // The cancel check throws TngException, which gets a warning dialog and a message-only
            // log line. Other throwables go through error().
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
                error("Chyba pri výpočte predajných cien tovarov z nákupných cien", e);
                log.close();
                return false;
            }
        }
        finally
        {
            // The statements are closed on every exit path, including the early return for a zero
            // count and both false returns.
            conn.close(stmtCenaNkIns);
            conn.close(stmtCenyNk   );
            conn.close(stmtMain     );
        }

        return true;
    }

    private void status(String status)        { log.write(status); }

    /**
     * Error lines start with '!' and carry the exception text; the dialog appears only outside
     * silent mode.
     */
    private void error(String error, Throwable e)
    {
        String text = error;
        if (e != null) text += ": " + e;
        log.write("!" + text);

        if (!silent) TngUtilities.exceptionShow(error, e);
    }
}
