/*
 * Exports warehouse stock balances as XML rows and uploads the finished file to an FTPS server.
 * write() runs the steps on a daemon thread in a fixed order: prepare the file, write the header,
 * write the stock rows, end the file, then upload. Each step returns false on failure, which ends
 * the chain early. Messages collected in status are mailed when running silently. The conn and
 * tngSchema fields are filled inside the thread before writeStavZasob uses them, and connection is
 * set by ftpsConnect before uploadFile and writeFtp use it.
 */
package app.function.export.cjs;

import app.Auriga;
import app.xConfig;
import app.xMail;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import org.ftp4che.FTPConnection;
import org.ftp4che.FTPConnectionFactory;
import org.ftp4che.event.FTPEvent;
import org.ftp4che.event.FTPListener;
import org.ftp4che.util.ftpfile.FTPFile;

import tangram.library.TngConnection;
import tangram.library.TngException;
import tangram.library.TngUtilities;

/**
 * Export "IZ1" - Stav zásob
 */
public class ExportIZ1 extends ExportAbstract  implements FTPListener {

  /**
   * Set at the start of each run from the global configuration, so writeStavZasob is only usable
   * after write() has begun.
   */
  private TngConnection conn;
  private String tngSchema;

  public ExportIZ1() {
    // Empties the inherited interfaceColumns collection.
    interfaceColumns.clear();
  }

  @SuppressWarnings("static-access")
  public void write() {
    prg.setTitle("Čakajte, prosím...");

    // The whole export runs off the calling thread, so write() returns immediately and progress is
    // reported through prg.
    Runnable runnable = new Runnable() {
      public void run() {

        try{
          // A fresh builder for each run, so the mailed log contains only this export's messages.
          status = new StringBuilder(); // pripravim status (log) pre mail
          conn = xConfig.conn;
          tngSchema = xConfig.tng_schema;

          prg.start("Export stavu zásob");

          status("Export stavu zásob");
          status("  -> [OBDOBIE_DO]=" + datumDo + " [SITE]=" + site + " [SEQUENCE]=" + sequence + " [OPAKOVANA DAVKA]="
          + (opakovanaDavka==null ? "-":opakovanaDavka));


          // Vytvaranie suboru na zapis
          prg.setStatus("Vytváranie súboru na zápis");
          status("Vytváranie súboru na zápis");
          // Every step after this one depends on the previous one, so a false result skips the
          // rest. The finally block still runs.
          if (!prepareFile()) {
            return;
          }

          prg.setStatus("Zápis hlavičky súboru");
          status("Zápis hlavičky súboru");
          if (!writeHeader()) {
            return;
          }


          prg.setStatus("Zápis údajov zo stavu zásob");
          status("Zápis údajov zo stavu zásob");
          if (!writeStavZasob()) {
            return;
          }

          // Ukoncovanie suboru na zapis
          prg.setStatus("Ukončovanie súboru na zápis");
          status("Ukončovanie súboru na zápis");
          if (!endFile()) {
            return;
          }

          // odoslanie suboru na ftp server
          prg.setStatus("Odosielanie súboru na FTP server");
          status("Odosielanie súboru na FTP server");
          if (!writeFtp()) {
            return;
          }


          prg.end();
          closeOutputStream();

          status("Export stavu zásob prebehol úspešne");


          if (!silent) {
            TngUtilities.msgOK("Export stavu zásob prebehol úspešne");
          }

        } finally {
          // In silent mode the mail is sent and the application exits whether the export
          // succeeded, failed or returned early.
          if (silent) {
            prg.setStatus("Odosielanie e-mailu");
            xConfig.logFile.write("- Odosielanie e-mailu: Auriga-Export IZ1");
            xMail.sendMail("Auriga-Export IZ1", status, xConfig.logFile);
            Auriga.mainMDI.doAutoExit();
          }
        }
      }
    };

    Thread thread = new Thread(runnable, "Export IZ1");
    // As a daemon, this thread does not keep the JVM alive on its own.
    thread.setDaemon(true);
    prg.setThread(thread);
    thread.start();
  }



  /**
   * Queries the summed stock per warehouse and item, then writes one STOCK_ROW element per row
   * inside a STOCK element. Returns false after logging and closing the stream on any error,
   * including user cancellation.
   */
  public boolean writeStavZasob(){
    String skladyFilter = getSkladyWhere(skladyIZ1);

    // The stock value is total inflow minus total outflow, with nulls counted as 0.
    String qTng = "SELECT S.sklad,S.kod,sysdate,sum(nvl(S.mnp,0))-sum(nvl(S.mnv,0)) as stav,CT.kod_coop, CS.site";
    qTng +="\nFROM "+ tngSchema + ".skstavy S";
    qTng +="\nJOIN "+ tngSchema + ".tovary T on S.kod=T.xx";
    // For each item code, the subquery keeps one coop code: the one from the row with the highest
    // xd. Only rows with export='A' are considered.
    qTng +="\nLEFT OUTER JOIN (select kod_tng,max(kod_coop) keep(dense_rank first order by xd desc) as kod_coop from tng_conv_tov where kod_tng is not null and export='A' group by kod_tng) CT on S.kod=CT.kod_tng";
    // Same pattern as above for the warehouse-to-site mapping. The LEFT JOIN leaves site null when
    // no mapping exists.
    qTng +="\nLEFT OUTER JOIN (select kod_tng,max(kod_coop) keep(dense_rank first order by xd desc) as site from tng_conv_site where kod_tng is not null group by kod_tng) CS on S.sklad=CS.kod_tng";
    qTng +="\nWHERE T.neaktivna is null and " + skladyFilter;
    qTng +="\nGROUP BY S.sklad,S.kod,CT.kod_coop, CS.site";
    qTng +="\nORDER BY S.sklad,S.kod";

    Statement stTng = null;
    ResultSet resultTng = null;

    try {

      LinkedHashMap<String, Object> data = new LinkedHashMap<>();
      // cursor
      int pc=0;
      // Runs the same query wrapped in count(*) to size the progress bar before the cursor is
      // opened.
      int c = conn.queryInt("select count(*) from (" + qTng + ")");
      prg.setMax(c);

      // open cursor
      stTng = conn.execStatement(stTng,qTng);
      resultTng = stTng.getResultSet();


      // ulozim data do XML suboru
        hd.startElement("","","STOCK",null);
        while (resultTng.next()) {
          // Progress is set before incrementing, so the first row reports 0.
          prg.setProgress(pc++);
          if (prg.isCanceled()){
            throw new TngException("Operácia prerušená používateľom");
          }

          String sklad = resultTng.getString(1);
          String kod = resultTng.getString(2);
          Date sysdate = resultTng.getDate(3);
          BigDecimal stockQuan = resultTng.getBigDecimal(4);
          String kodCoop = resultTng.getString(5);
          String site = resultTng.getString(6);

          // Rows with no coop code are logged and left out of the file.
          if (kodCoop==null) {
            TngUtilities.errorLog("EAN nenájdený pre kód "+kod);
            continue;
          }
          // A warehouse with no site mapping is exported with site "0".
          if (site==null) {
            site = "0";
          }

          data.put("SITE", site);
          data.put("STOCKDATE", getElementDate(sysdate));
          data.put("EAN", kodCoop);
          // Sign is carried by MOVETYPE and STOCKQUAN is the absolute value. For example, stock -5
          // gives MOVETYPE 2 and STOCKQUAN 5, and stock 0 gives MOVETYPE 1.
          data.put("MOVETYPE", (stockQuan.signum()>=0 ? 1:2));
          data.put("STOCKQUAN", stockQuan.abs());

          writeElements(hd, "STOCK_ROW", data);

        }
      hd.endElement("","","STOCK");

    }
    catch (Throwable e){
        error("Chyba pri zápise stavu zásob do súboru", e);
        prg.end();
        closeOutputStream();
        return false;
    }
    finally {
      // Closes the statement on both the success path and the error path.
      conn.close(stTng);
    }

    return true;
  }

  FTPConnection connection = null;

  /**
   * Disconnects only when the connection succeeded. If connecting failed, the result is false and
   * nothing is uploaded.
   */
  private boolean writeFtp() {

    boolean uploaded = false;
    if (ftpsConnect()) {
      uploaded = uploadFile();
      connection.disconnect();
    }
    return uploaded;
  }

  /**
   * Registers this object as a status listener. Its two callbacks do nothing.
   */
  private boolean ftpsConnect() {
    try {
    // connect
     connection = FTPConnectionFactory.getInstance(getProperties());
     connection.addFTPStatusListener(this);
     connection.connect();
    }
    catch (Throwable e){
      error("Chyba pri pripájaní k FTPS serveru", e);
      prg.end();
      closeOutputStream();
      return false;
    }
    return true;
  }

  private Properties getProperties(){
      Properties pt = new Properties();
      pt.setProperty("connection.host", xConfig.ftps_host);
      pt.setProperty("connection.port", String.valueOf(xConfig.ftps_port));
      pt.setProperty("user.login", xConfig.ftps_user);
      pt.setProperty("user.password", xConfig.ftps_password);
      // Explicit TLS over FTP in passive mode, with a 60000 ms timeout.
      pt.setProperty("connection.type", "AUTH_TLS_FTP_CONNECTION");
      pt.setProperty("connection.timeout", "60000");
      pt.setProperty("connection.passive", "true");
      return pt;
  }

  private boolean uploadFile() {

    try {
        // The file keeps its local name inside the remote _import/IZ1 directory.
        FTPFile remoteFile = new FTPFile("_import/IZ1", fileToWrite.getName());
        FTPFile localeFile = new FTPFile(fileToWrite);
        connection.uploadFile(localeFile, remoteFile);

    }
    catch (Throwable e) {
       error("Chyba pri odosielaní súboru na FTPS serveru", e);
       prg.end();
       closeOutputStream();
       return false;
   }
    return true;
  }

  @Override
  public void connectionStatusChanged(FTPEvent ftpEvent) {
  }

  @Override
  public void replyMessageArrived(FTPEvent ftpEvent) {
  }


  /**
   * Builds the SQL condition on S.sklad from a comma-separated list. Single quotes are doubled to
   * stay inside the string literals.
   */
  private static String getSkladyWhere(String sklady){
    // A null or blank list matches every warehouse.
    if ( (sklady==null) || (sklady.trim().length() == 0)){
      return "S.sklad like '%'";
    }

    // viac sladov oddelene ciarkou, napr 01,02,03  (vyraz pouzit v IN(...) )
    if (sklady.contains(",")){
      // zistujeme, ci sa v stringu nenachadza aj % (wildcard)
      if (sklady.contains("%")) {
        String ret = "";
        StringTokenizer strTok = new StringTokenizer(sklady, ",");
        while (strTok.hasMoreElements()) {
          // With a wildcard present, each token becomes its own LIKE test joined by OR. For
          // example, "01%,02" gives "(S.sklad like '01%' OR S.sklad like '02')".
          if (!(ret.equals(""))) {
            ret += " OR ";
          }
          ret += "S.sklad like '" + strTok.nextToken().replace("'", "''") + "'";
        }
        return "(" + ret + ")";
      }
      else {
        String ret = "S.sklad in ( ";
        StringTokenizer strTok = new StringTokenizer(sklady, ",");
        while (strTok.hasMoreElements()) {
          // For example, "01,02" builds "S.sklad in ( '01','02'," before the last character is
          // trimmed.
          ret += "'" + strTok.nextToken().replace("'", "''") + "',";
        }
        // Removes the trailing comma. If no tokens were added, it removes the trailing space
        // instead.
        ret = ret.substring(0, ret.length() - 1);

        // ak je zoznam skladov prazdny
        if (ret.equals("S.sklad in (")) {
          ret += "''";
        }

        ret += ")";
        return ret;
      }
    }
    else {
      // len jeden sklad s moznostou znakov %
      return "S.sklad like '" + sklady.replace("'", "''") + "'";
    }

  }
}
