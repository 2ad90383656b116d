/*
 * Rebuilds the tng_netto table with three prices and a computed margin for every goods code in the
 * source schema's tovary table. execute() starts a daemon thread whose run() opens the log in
 * append mode and copies the connection and schema from xConfig into fields, which executeInner()
 * and getCeny() rely on, so run() must set them first. executeInner() clears tng_netto, walks
 * tovary by code, calls getCeny() for each code, inserts one row per code and commits at the end.
 */
package app.function.functions;

import app.xConfig;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import tangram.library.TngConnection;
import tangram.library.TngException;
import tangram.library.TngLogFile;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;

/**
 * Prepocet cien k 1.4.2015
 */
public class Function_Netto1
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
        prg.start("Prepočet cien k 01.04.2015");
        log.setSilentMode(silent);
        log.open(xConfig.dir_log+"//tng_netto.log",true);
        conn=xConfig.conn;
        tngSchema=xConfig.tng_schema;
        prg.setStatus(" ");

        // On failure executeInner() has already ended the progress and closed the log, so
        // returning here skips only the success message.
        if (!executeInner()) return;

        prg.end();
        if (!silent) TngUtilities.msgOK("Prepočet cien k 01.04.2015 prebehol úspešne");
        log.write("Prepočet cien k 01.04.2015 prebehol úspešne");
        log.close();
      }
    };

    Thread thread=new Thread(runnable,"TNG_Netto1");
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
      // No commit is issued between this delete and the inserts; the only commit follows the loop,
      // and the outer catch calls rollback instead.
      conn.exec("delete from tng_netto");

      int count=conn.queryInt("select count(*) from "+schemaFrom+".tovary");
      // With no goods the empty table is committed and true is returned, so run() still reports
      // success.
      if (count==0) { conn.commit(); return true; }
      prg.setMax(count);

      stmtMain=conn.execStatement(stmtMain,"select xx,nazov from "+schemaFrom+".tovary order by xx");
      stmtNettoIns=conn.prepareStatement("INSERT INTO "+schemaTo+".tng_netto(kod,cm_bdph_nk,cm_bdph_pr,cm_sdph_pr,marza,xd) VALUES(?,?,?,?,?,sysdate)");
      ResultSet resMain=stmtMain.getResultSet();

      while (resMain.next())
      {
        prg.setProgress(resMain.getRow());
        // Cancelling throws TngException, which the outer catch handles with a rollback and a
        // warning rather than an error report.
        if (prg.isCanceled()) throw new TngException("Operácia prerušená používateľom");
        String kod=resMain.getString(1);
        String nazov=resMain.getString(2);
        BigDecimal[] ceny=getCeny(kod);
        BigDecimal cm_bdph_nk=ceny[0];
        BigDecimal cm_bdph_pr_vc=ceny[1];
        BigDecimal cm_sdph_pr_mc=ceny[2];
        BigDecimal marza=null;
        // The margin stays null when any price is missing or the purchase price is zero, which
        // also avoids dividing by zero; the row is still inserted.
        if ((cm_bdph_nk!=null)&&(cm_bdph_pr_vc!=null)&&(cm_sdph_pr_mc!=null)&&(cm_bdph_nk.signum()!=0))
        {
          // Margin in percent above purchase price, dividing at scale 10 and rounding up: purchase
          // 80 and wholesale 100 give 1.2500000000, times 100 is 125, minus 100 gives
          // 25.0000000000.
          marza=cm_bdph_pr_vc.divide(cm_bdph_nk,10,RoundingMode.CEILING).multiply(HUNDRED).subtract(HUNDRED);
        }
        String info=kod+"-"+nazov+", nákupná cena:"+(cm_bdph_nk==null ? "???" : cm_bdph_nk.toString())+", veľkoobchodná predajná cena bez DPH:"+(cm_bdph_pr_vc==null ? "???" : cm_bdph_pr_vc.toString())+", maloobchodná predajná cena s DPH:"+(cm_sdph_pr_mc==null ? "???" : cm_sdph_pr_mc.toString())+", marža:"+(marza==null ? "???" : marza.toString());
        try
        {
          stmtNettoIns.setString(1,kod);
          stmtNettoIns.setBigDecimal(2,cm_bdph_nk);
          stmtNettoIns.setBigDecimal(3,cm_bdph_pr_vc);
          stmtNettoIns.setBigDecimal(4,cm_sdph_pr_mc);
          stmtNettoIns.setBigDecimal(5,marza);
          stmtNettoIns.executeUpdate();
          log.write("Pridaná NETTO cena tovaru "+info);
        }
        catch (Throwable e)
        {
          // A failed insert is logged and, unless silent, shown in a dialog, but the loop goes on
          // with the next code.
          error("Chyba pri vkladaní NETTO ceny tovaru "+info,e);
        }
      }

      conn.commit();
    }
    catch (Throwable e)
    {
      conn.rollback();
      // A TngException such as the cancel is shown as a warning with its own message; other
      // throwables go through error() with a fixed prefix.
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
        // Errors other than TngException are reported, the progress is ended and the log closed,
        // and false is returned so run() does not report success.
        prg.end();
        error("Chyba pri prepočte cien k 01.04.2015",e);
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

  // zdvojenie apostrofov pre pouzitie hodnoty v SQL retazci
  private static String escape(String value)
  {
    // A null code stays null; a'b becomes a''b, so the quoted literal in getCeny() stays one
    // string.
    return (value==null ? null : value.replace("'","''"));
  }

  /**
   * Index 0 holds the purchase price, which must start exactly on the cutoff date, with the
   * highest xid winning. Indexes 1 and 2 hold the selling prices, each from the latest row
   * starting on or before that date. Any price with no matching row stays null.
   */
  private BigDecimal[] getCeny(String kod) throws Exception
  {
    BigDecimal[] ceny={null,null,null};

    Statement stmt=null;
    ResultSet rs=null;
    String schemaFrom=tngSchema;
    String kodSql=escape(kod);

    try
    {
      // nakupna cena (aktualne v EURO!)
      stmt=conn.execStatement(stmt,"select cm_bdph from "+schemaFrom+".tovceny where datum_od='01.04.2015' and kod='"+kodSql+"' and censkup='*EUR' and typceny='A' order by xid desc");
      rs=stmt.getResultSet();
      if (rs.next()) ceny[0]=rs.getBigDecimal(1);

      // velkoobchodna predajna cena bez DPH
      stmt=conn.execStatement(stmt,"select cm_bdph from "+schemaFrom+".tovceny where datum_od<='01.04.2015' and kod='"+kodSql+"' and censkup='"+xConfig.export_tng_voc+"' and typceny='A' order by datum_od desc");
      rs=stmt.getResultSet();
      if (rs.next()) ceny[1]=rs.getBigDecimal(1);

      // maloobchodna predajna cena s DPH
      stmt=conn.execStatement(stmt,"select cm_sdph from "+schemaFrom+".tovceny where datum_od<='01.04.2015' and kod='"+kodSql+"' and censkup='"+xConfig.export_tng_moc+"' and typceny='A' order by datum_od desc");
      rs=stmt.getResultSet();
      if (rs.next()) ceny[2]=rs.getBigDecimal(1);
    }
    finally
    {
      // If a query throws, the exception reaches executeInner()'s outer catch, not the per-row
      // one, so the whole run is rolled back.
      conn.close(stmt);
    }

    return ceny;
  }
}
