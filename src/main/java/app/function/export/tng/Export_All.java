/*
 * Runs five exports one after another on a background thread, and holds static helpers that those
 * exports share. The helpers cover branch code mapping, VAT price conversion, an export-flag SQL
 * filter, null-tolerant comparisons, price type lookups and a VAT rate check. execute builds the
 * worker, and every step gets the same progress dialog and silent flag. The chain stops at the
 * first step that returns false. The progress dialog is ended through finish on every path,
 * including success.
 */
package app.function.export.tng;

import app.xConfig;

import java.math.BigDecimal;
import java.sql.Date;

import tangram.library.TngConnection;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;

public class Export_All {

    /**
     * One progress dialog, owned by the main window, is handed to every step so that all of them
     * report status, maximum and position into it.
     */
    private final TngProgressSingle prg = new TngProgressSingle(TngUtilities.mainWindow);
    /**
     * Read inside the worker thread, so setSilentMode must be called before execute for the steps
     * to see it; when true, the final success message is not shown.
     */
    private boolean silent;

    public void setSilentMode(boolean silent) {
        this.silent = silent;
    }

    /**
     * Returns at once; the export runs on the started thread, not on the caller's thread.
     */
    public void execute() {
        prg.setTitle("Čakajte, prosím...");
        Runnable runnable = new Runnable() {
            public void run() {
                prg.start("Export údajov do Tangramu");
                // The order is fixed: goods, purchase prices, selling prices, companies, contacts.
                // A false from any step ends the progress dialog with no success message and skips
                // the remaining steps.
                if (!exportTovary()) {
                    finish();
                    return;
                }
                prg.setStatus("Export nákupných cien");
                if (!exportNakupneCeny()) {
                    finish();
                    return;
                }
                prg.setStatus("Export predajných cien");
                if (!exportPredajneCeny()) {
                    finish();
                    return;
                }
                prg.setStatus("Export firiem");
                if (!exportFirmy()) {
                    finish();
                    return;
                }
                prg.setStatus("Export kontaktov");
                if (!exportKontakty()) {
                    finish();
                    return;
                }
                // The dialog is ended before the message box, so the message is not shown behind a
                // running progress dialog.
                finish();
                if (!silent) {
                    TngUtilities.msgOK("Export údajov do Tangramu prebehol úspešne");
                }
            }
        };
        Thread thread = new Thread(runnable, "Export_TNG_all");
        // As a daemon thread it does not keep the JVM alive if the application exits while an
        // export is running.
        thread.setDaemon(true);
        prg.setThread(thread);
        thread.start();
    }

    private void finish() {
        prg.end();
    }

    private boolean exportTovary() {
        Export_Tovary exp_tov = new Export_Tovary();
        exp_tov.setSilentMode(silent);
        exp_tov.setProgress(prg);
        return exp_tov.export();
    }

    private boolean exportNakupneCeny() {
        Export_Nakupne_Ceny exp_nc = new Export_Nakupne_Ceny();
        exp_nc.setSilentMode(silent);
        exp_nc.setProgress(prg);
        return exp_nc.export();
    }

    private boolean exportPredajneCeny() {
        Export_Predajne_Ceny exp_pc = new Export_Predajne_Ceny();
        exp_pc.setSilentMode(silent);
        exp_pc.setProgress(prg);
        return exp_pc.export();
    }

    private boolean exportFirmy() {
        Export_Dodavatelia exp_firmy = new Export_Dodavatelia();
        exp_firmy.setSilentMode(silent);
        exp_firmy.setProgress(prg);
        return exp_firmy.export();
    }

    private boolean exportKontakty() {
        Export_Kontakty exp_kontakty = new Export_Kontakty();
        exp_kontakty.setSilentMode(silent);
        exp_kontakty.setProgress(prg);
        return exp_kontakty.export();
    }

    /**
     * Branches 1 and 2 both map to null, meaning the head record without a branch; for example 5
     * gives "5" and 2 gives null.
     */
    public static String pobockaFromInt(int pobockaInt) {
        if (pobockaInt == 1 || pobockaInt == 2)
            return null;
        return Integer.toString(pobockaInt);
    }

    static BigDecimal BIG_100 = new BigDecimal(100);

    /**
     * Turns a VAT-inclusive price into a net price by dividing by (100 + rate) / 100. For example,
     * 120 at rate 20 gives 1.20000 as the divisor and 100.00000 as the result, with 5 decimals and
     * HALF_UP rounding.
     */
    public static BigDecimal calcCenaBd(BigDecimal cena, BigDecimal dph) {
        if (cena == null || dph == null)
            return null;
        // A null input gives null; a zero price or zero rate returns the price object unchanged,
        // with no division and no rescaling.
        if (cena.signum() == 0 || dph.signum() == 0)
            return cena;
        BigDecimal ret = dph.add(BIG_100);
        ret = ret.divide(BIG_100, 5, BigDecimal.ROUND_HALF_UP);
        return cena.divide(ret, 5, BigDecimal.ROUND_HALF_UP);
    }

    /**
     * Inverse of calcCenaBd: multiplies by 1 + rate / 100. For example, 100 at rate 20 gives
     * 1.20000, and the result is 120.00000; the result's scale is the price's scale plus 5, and it
     * is not rounded.
     */
    public static BigDecimal calcCenaSd(BigDecimal cena, BigDecimal dph) {
        if (cena == null || dph == null)
            return null;
        if (cena.signum() == 0 || dph.signum() == 0)
            return cena;
        BigDecimal ret = dph.divide(BIG_100, 5, BigDecimal.ROUND_HALF_UP);
        ret = BigDecimal.ONE.add(ret);
        ret = cena.multiply(ret);
        return ret;
    }

    /**
     * For prefix "D" this gives "(D.tng_export is null OR D.tng_export='W')". When
     * xConfig.export_tng_full is set, it adds " OR D.tng_export='A'", so rows already marked 'A'
     * are exported again.
     */
    public static String fullExportWhere(String prefix) {
        String s = "(" + prefix + ".tng_export is null OR " + prefix + ".tng_export='W'";
        if (xConfig.export_tng_full)
            s += " OR " + prefix + ".tng_export='A'";
        s += ")";
        return s;
    }

    /**
     * Null and whitespace-only strings compare equal, so null and "  " give true; leading and
     * trailing spaces are ignored.
     */
    public static boolean equalsString(String s1, String s2) {
        if (s1 == null) s1 = "";
        if (s2 == null) s2 = "";
        s1 = s1.trim();
        s2 = s2.trim();
        return s1.equals(s2);
    }
    public static boolean equalsInt(int i1, int i2) {
        return i1 == i2;
    }
    /**
     * compareTo ignores scale, so 1.0 and 1.00 count as equal, whereas BigDecimal.equals would say
     * false.
     */
    public static boolean equalsBigDecimal(BigDecimal valueA, BigDecimal valueB) {
        if (valueA == null && valueB == null) {
            return true;
        } else if (valueA != null && valueB != null) {
            return valueA.compareTo(valueB) == 0;
        }
        return false;
    }
    public static boolean equalsSqlDate(Date valueA, Date valueB) {
        if (valueA == null && valueB == null) {
            return true;
        } else if (valueA != null && valueB != null) {
            return valueA.compareTo(valueB) == 0;
        }
        return false;
    }

    /**
     * ret[0] is typ_ceny and ret[1] is params. Both stay null when uzol is null or when the query
     * result is not exactly two values.
     */
    public static String[] getNkTypCeny(TngConnection conn, String uzol) {
        String[] ret = new String[2];
        if (uzol == null)
            return ret;
        Object[] data = conn.queryObjectsWet("select typ_ceny,params from TNG_CONV_CENY_N where KOD_UZLA='" + uzol.replace("'", "''") + "'");
        if (data != null && data.length == 2) {
            ret[0] = (data[0] == null) ? null : data[0].toString();
            ret[1] = (data[1] == null) ? null : data[1].toString();
        }
        return ret;
    }

    /**
     * First looks for a row matching both the action code and the node; if none is found, it falls
     * back to the action's row whose KOD_UZLA is null.
     */
    public static String[] getPkTypCeny(TngConnection conn, String akcia, String uzol) {
        String[] ret = new String[2];
        if (akcia == null)
            return ret;
        // quotes are doubled so the values stay inside the SQL literals
        String akciaSql = akcia.replace("'", "''");
        String uzolSql = String.valueOf(uzol).replace("'", "''");
        Object[] data = conn.queryObjectsWet(
                "select typ_ceny,params from TNG_CONV_CENY_A where KOD_AKCIE='" + akciaSql + "' and KOD_UZLA='" + uzolSql + "'");
        if (data != null && data.length == 2) {
            ret[0] = (data[0] == null) ? null : data[0].toString();
            ret[1] = (data[1] == null) ? null : data[1].toString();
        } else {
            data = conn.queryObjectsWet("select typ_ceny,params from TNG_CONV_CENY_A where KOD_AKCIE='" + akciaSql + "' and KOD_UZLA is null");
            if (data != null && data.length == 2) {
                ret[0] = (data[0] == null) ? null : data[0].toString();
                ret[1] = (data[1] == null) ? null : data[1].toString();
            }
        }
        return ret;
    }

    /**
     * Returns the parsed rate when it is one of the configured rates, -1 when it is not, and the
     * first configured rate when dph is null. With the default list {20}, "20%" gives 20, "10"
     * gives -1 and null gives 20.
     */
    public static int checkDPH(String dph) {
        int[] s = xConfig.export_sadzby_DPH;
        if (s == null || s.length == 0)
            s = new int[]{20};
        if (dph != null) {
            // Only the first "%" is removed and the first comma is turned into a dot before
            // strToInt parses the text with 0 as its default.
            dph = dph.replaceFirst("%", "");
            dph = dph.replaceFirst(",", ".");
            int sadzbaDph = TngUtilities.strToInt(dph, 0);
            for (int sdph : s) {
                if (sdph == sadzbaDph)
                    return sadzbaDph;
            }
            return -1;
        }
        return s[0];
    }

}
