/*
 * Runs an export job on a daemon thread behind a progress dialog: transfer() starts it, the
 * subclass's export() does the work, and finish() then ends the progress, closes the log and
 * notifies the listener. Subclasses report through status() and error(), which write to the shared
 * log, and through transfer(xTransfer, String), which passes per-item results to the optional
 * listener. getDodavatelia computes an updated supplier list for one goods row in the configured
 * schema.
 */
package app.function.export.tng;

import app.xConfig;
import app.xTransfer;
import app.xTransferListener;

import java.util.ArrayList;

import tangram.library.TngConnection;
import tangram.library.TngLogFile;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;

public abstract class Export_Transfer
{
    protected TngProgressSingle  prg               ;

    protected TngLogFile         log               = new TngLogFile();
    /**
     * Connection and schema are copied from xConfig when the instance is constructed.
     */
    protected TngConnection      conn              = xConfig.conn;

    protected String             tngSchema         = xConfig.tng_schema;

    /**
     * When true, the success and error dialogs are suppressed, but log writes still happen.
     */
    protected boolean            silent            ;

    protected ArrayList<xTransfer> transfers       ;
    protected xTransferListener    transferListener;

    public void setSilentMode(boolean silent) { this.silent = silent; }
    public void setProgress(TngProgressSingle prg) { this.prg = prg; }
    /**
     * The listener may be null; every call on it is guarded.
     */
    public void setTransferData(ArrayList<xTransfer> transfers, xTransferListener transferListener)
    {
        this.transfers = transfers;
        this.transferListener = transferListener;
    }

    public void transfer()
    {
        this.prg = new TngProgressSingle(TngUtilities.mainWindow);
        prg.setTitle("Čakajte, prosím...");

        Runnable runnable = new Runnable() {
            public void run() {
                prg.start("Export údajov do Tangramu");

                // A false result skips the success message, but finish() still runs, so the dialog
                // closes and the listener hears finish on either outcome.
                if (!export()) { finish(); return; }

                if (!silent) TngUtilities.msgOK("Export údajov do Tangramu prebehol úspešne");
                finish();
            }
        };

        Thread thread = new Thread(runnable, "Export_tng_nc");
        thread.setDaemon(true);
        prg.setThread(thread);
        thread.start();
    }

    protected void status (String status)        { log.write(status); }
    protected void transfer(xTransfer transfer, String info) { if (transferListener != null) transferListener.result(transfer, info); }

    /**
     * Error lines start with '!' and have the exception text appended; the dialog is shown only
     * outside silent mode.
     */
    protected void error(String error, Throwable e)
    {
        String text = error;
        if (e != null) text += ": " + e;
        log.write("!" + text);

        if (!silent) TngUtilities.exceptionShow(error, e);
    }

    private void finish()
    {
        prg.end();
        log.close();
        if (transferListener != null) transferListener.finish();
    }

    protected abstract boolean export();

    /**
     * Returns null if either code is empty, if no tovary row has that xx, or if the resolved
     * supplier is already listed (case-insensitive). Otherwise it returns the list with the
     * supplier appended, each entry ending in character code 1.
     */
    protected String getDodavatelia(String kod_tng_tovar, String kod_coop_dod)
    {
        if (TngUtilities.isEmpty(kod_tng_tovar) || TngUtilities.isEmpty(kod_coop_dod)) return null;

        // Single quotes are doubled so the code stays a single SQL string literal.
        Object countO = conn.queryObjectWet("select count(*) from " + tngSchema + ".tovary where xx='" + kod_tng_tovar.replace("'", "''") + "'");
        // A null or unparsable count falls back to 0 and is treated as a missing goods row.
        int count = TngUtilities.strToInt((countO == null) ? null : countO.toString(), 0);
        if (count == 0)
        {
            return null;
        }

        // Najprv skusi nainmportovat kod z tabulky konverii
        Object kodkon = conn.queryObjectWet("select kod_tng from tng_conv_dod where kod_coop='" + kod_coop_dod.replace("'", "''") + "'");

        // The supplier code becomes the conversion table's kod_tng if one exists, otherwise
        // firmy.firma matched by ico, otherwise it stays as given.
        if (kodkon != null && !TngUtilities.isEmpty(kodkon.toString())) kod_coop_dod = kodkon.toString();
        else
        {
            // Ak nenajdena konverzia, skusi najst podla ICO v Tangrame
            Object kodkonTng = conn.queryObjectWet("select firma from " + tngSchema + ".firmy where ico='" + kod_coop_dod.replace("'", "''") + "'");
            if (kodkonTng != null && !TngUtilities.isEmpty(kodkonTng.toString())) kod_coop_dod = kodkonTng.toString();
        }

        Object dodavateliaO = conn.queryObjectWet("select dodavatelia from " + tngSchema + ".tovary where xx='" + kod_tng_tovar.replace("'", "''") + "'");
        // With no stored list, the result holds only the supplier followed by code 1.
        if (dodavateliaO == null) return kod_coop_dod + (char)1;

        String dodavatelia = dodavateliaO.toString();
        String[] arr = TngUtilities.strTokenize(dodavatelia, (char)1);
        // A null token array is handled like an empty list.
        if (arr == null) return kod_coop_dod + (char)1;

        for (String item : arr)
            if (item != null && item.equalsIgnoreCase(kod_coop_dod)) return null;

        // A separator is added only when the stored list lacks a trailing one. Writing ¦ for code
        // 1: "A¦B" plus C gives "A¦B¦C¦", and "A¦B¦" plus C gives the same result.
        return dodavatelia + (dodavatelia.endsWith(String.valueOf((char)1)) ? "" : (char)1) + kod_coop_dod + (char)1;
    }
}
