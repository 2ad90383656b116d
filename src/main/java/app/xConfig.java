/*
 * Holds program-wide settings as public static fields that other code reads without an instance:
 * the database connection and schema, FTPS, SMTP, import and export options, and the export column
 * list. createDefault opens log.txt in dir_log and loads the dictionary from
 * resources/slovnik.txt. If loading the dictionary fails, the error is only written to the log, so
 * slovnik stays assigned but may hold nothing.
 */
package app;

import java.io.File;
import java.util.Date;

import tangram.library.TngConnection;
import tangram.library.TngIniReader;
import tangram.library.TngLogFile;
import tangram.library.TngParams;

public class xConfig {

  public static final int SADZBA_DEFAULT = 20;

  /**
   * Null until assigned outside this class; the code-list lookups in tFormEditor read it.
   */
  public static TngConnection conn = null;
  public static String tng_schema;
  public static TngParams params = new TngParams();
  /**
   * new File("") resolves to the working directory, so logs default to where the program was
   * started.
   */
  public static String dir_log = new File("").getAbsolutePath();
  public static TngLogFile logFile = new TngLogFile();

  public static String function_netto2_file_export;
  public static String ftps_host;
  public static int ftps_port;
  public static String ftps_user;
  public static String ftps_password;
  public static boolean ftps_delete;
  public static String dir_import = new File("").getAbsolutePath();
  public static boolean refs_check;
  public static String ftps_dir_prefix;
  public static String ftps_connection_type;

  public static boolean ip6_use_sites;

  public static String export_tng_moc = "MC1";
  public static String export_tng_voc = "VC1";
  /**
   * Starts with one rate, the default of 20.
   */
  public static int[] export_sadzby_DPH = {SADZBA_DEFAULT};
  public static boolean export_tng_full = false;
  public static Date export_tng_full_from = null;
  public static String export_tng_tovary_cols = "";
  public static final Object[] tovary_cols = {
  "EAN", "DRUH", "NAZOV", "NAZOVPLU", "DODAVATEL", "PART_NO", "JMJ", "JKOEF", "JHM", "MJBAL",
  "BALENIE", "MJPAL", "PALETA", "ALKOHOL", "KATEGORIA", "ZNACKA", "CERTIFIKAT", "NEAKTIVNA",
  "MJ", "MJCELE", "PLU", "POVSORT", "POVOD",};

  public static TngIniReader slovnik;
  public static boolean autoImport = false;
  public static boolean autoExport = false;
  public static boolean autoExportIs1 = false;
  public static boolean autoExportIp1 = false;
  public static boolean autoExportIz1 = false;

  public static boolean smtpAuth;
  public static String smtpAuthPswd;
  public static String smtpAuthUser;
  public static String smtpHost;
  public static String smtpMessageId;
  public static String smtpSender;
  public static String smtpRecipients;

  public static final String XO = "AURIGA_IMPORT";

  /**
   * The log is opened first, so a dictionary load failure can be written to it.
   */
  public static void createDefault() {
    logFile.open(dir_log + "/log.txt", true);
    slovnik = new TngIniReader("resources/slovnik.txt");

    try {
      slovnik.load();
    }
    catch (Throwable e) {
      logFile.write("Chyba pri načítavaní slovníka:\n" + e);
    }
  }
}
