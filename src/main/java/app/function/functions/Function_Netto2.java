/*
 * Exports margin statistics per goods group and supplier. Rows already in tng_netto, as filled by
 * Function_Netto1, are joined with the source tovary table on code and grouped by druh and
 * dodavatel. Each group's minimum, maximum and average margin go into a semicolon-separated text
 * file with a header line, at xConfig.function_netto2_file_export. execute() runs the work on a
 * daemon thread with a progress dialog, and run() loads the connection and schema from xConfig
 * before executeInner() reads them.
 */
package app.function.functions;

import app.xConfig;

import java.io.PrintWriter;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import tangram.library.TngConnection;
import tangram.library.TngException;
import tangram.library.TngLogFile;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;

/**
 * Zapis marzi k 1.4.2015 v tovarovych skupinach
 */
public class Function_Netto2
{
  private final TngProgressSingle prg=new TngProgressSingle(TngUtilities.mainWindow);
  private TngLogFile log=new TngLogFile();
  private TngConnection conn;
  private String tngSchema;
  private boolean silent;

  public void setSilentMode(boolean silent)
  {
    this.silent=silent;
  }

  public void execute()
  {
    prg.setTitle("Čakajte, prosím...");

    Runnable runnable=new Runnable()
    {
      public void run()
      {
        prg.start("Zápis marží k 01.04.2015");
        log.setSilentMode(silent);
        log.open(xConfig.dir_log+"//tng_netto.log",true);
        conn=xConfig.conn;
        tngSchema=xConfig.tng_schema;
        prg.setStatus(" ");

        // On failure executeInner() has already ended the progress and closed the log, so
        // returning here only skips the success message.
        if (!executeInner()) return;

        prg.end();
        if (!silent) TngUtilities.msgOK("Zápis marží k 01.04.2015 prebehol úspešne");
        log.write("Zápis marží k 01.04.2015 prebehol úspešne");
        log.close();
      }
    };

    Thread thread=new Thread(runnable,"TNG_Netto2");
    thread.setDaemon(true);
    prg.setThread(thread);
    thread.start();
  }

  private final static BigDecimal HUNDRED=new BigDecimal("100");

  private boolean executeInner()
  {
    Statement stmtMain=null;
    PreparedStatement stmtNettoIns=null;
    String schemaFrom=tngSchema;
    String schemaTo=conn.getSchema();

    try
    {
      // Groups, not goods, set the progress maximum; with none, true is returned before the file
      // is opened, so an earlier export file is left unchanged and success is still reported.
      int count=conn.queryInt("select count(*) from (select T.druh,T.dodavatel from tng_netto N,"+schemaFrom+".tovary T where N.kod=T.xx group by T.druh,T.dodavatel) G");
      if (count==0) return true;
      prg.setMax(count);

      // SQL aggregates skip null margins, so a group whose margins are all null yields nulls in
      // all three columns.
      stmtMain=conn.execStatement(stmtMain,"select T.druh,T.dodavatel,min(N.marza),max(N.marza),avg(N.marza) from tng_netto N,"+schemaFrom+".tovary T where N.kod=T.xx group by T.druh,T.dodavatel order by T.druh,T.dodavatel");
      stmtNettoIns=conn.prepareStatement("INSERT INTO "+schemaTo+".tng_netto(kod,cm_bdph_nk,cm_bdph_pr,marza,xd) VALUES(?,?,?,?,sysdate)");
      StringBuilder data=new StringBuilder();
      data.append("Tovarová skupina;Dodávateľ;Min. marža;Max. marža;Priemerná marža\n");
      ResultSet resMain=stmtMain.getResultSet();

      while (resMain.next())
      {
        prg.setProgress(resMain.getRow());
        // Cancelling throws TngException, which the catch below shows as a warning instead of an
        // error.
        if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
        String druh=resMain.getString(1);
        String dodavatel=resMain.getString(2);
        BigDecimal marzaMin=resMain.getBigDecimal(3);
        BigDecimal marzaMax=resMain.getBigDecimal(4);
        BigDecimal marzaAvg=resMain.getBigDecimal(5);
        String info="druh:"+druh+", dodávateľ:"+dodavatel+", marže: "+marzaMin+","+marzaMax+","+marzaAvg;

        // Nulls become empty text or 0, so each line keeps five fields; a group with no supplier
        // and margins 10 and 30 writes its druh, an empty field, then 10, 30 and 20 through
        // toNumber().
        data.append(toString(druh)+";"+toString(dodavatel)+";"+toNumber(marzaMin)+";"+toNumber(marzaMax)+";"+toNumber(marzaAvg)+"\n");
      }
      // The text is built in memory first, so the file is created or truncated only after the loop
      // completes, and not at all if the query fails or the user cancels.
      PrintWriter out=new PrintWriter(xConfig.function_netto2_file_export);
      out.write(data.toString());
      out.close();
    }
    catch (Throwable e)
    {
      // There is no rollback here because this method only reads from the database.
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
        error("Chyba pri zápise marží k 01.04.2015",e);
        log.close();
        return false;
      }
    }
    finally
    {
      conn.close(stmtNettoIns);
      conn.close(stmtMain);
    }

    return true;
  }

  /**
   * Any value TngUtilities.isEmpty() flags is written as an empty field.
   */
  public static String toString(String str)
  {
    return (TngUtilities.isEmpty(str) ? "" : str);
  }

  public static String toNumber(BigDecimal number)
  {
    // A null aggregate is written as 0 before formatting.
    if (number==null) number=BigDecimal.ZERO;
    return TngUtilities.numberToString(number,3);
  }

  private void status(String status)
  {
    log.write(status);
  }

  private void error(String error,Throwable e)
  {
    String text=error;
    if (e!=null) text+=": "+e;
    log.write("!"+text);

    if (!silent) TngUtilities.exceptionShow(error,e);
  }

  /**
   * Index 0 holds the purchase price starting exactly on the cutoff date, with the highest xid
   * winning. Index 1 holds the retail price without VAT from the export_tng_moc group, taken from
   * the latest row starting on or before that date. Either stays null if no row matches.
   */
  private BigDecimal[] getCeny(String kod) throws Exception
  {
    BigDecimal[] ceny={null,null};

    Statement stmt=null;
    ResultSet rs=null;
    String schemaFrom=tngSchema;

    try
    {
      // nakupna cena (aktualne v EURO!)
      stmt=conn.execStatement(stmt,"select cm_bdph from "+schemaFrom+".tovceny where datum_od='01.04.2015' and kod='"+kod+"' and censkup='*EUR' and typceny='A' order by xid desc");
      rs=stmt.getResultSet();
      if (rs.next()) ceny[0]=rs.getBigDecimal(1);

      // maloobchodna predajna cena bez DPH
      stmt=conn.execStatement(stmt,"select cm_bdph from "+schemaFrom+".tovceny where datum_od<='01.04.2015' and kod='"+kod+"' and censkup='"+xConfig.export_tng_moc+"' and typceny='A' order by datum_od desc");
      rs=stmt.getResultSet();
      if (rs.next()) ceny[1]=rs.getBigDecimal(1);
    }
    finally
    {
      conn.close(stmt);
    }

    return ceny;
  }
}
