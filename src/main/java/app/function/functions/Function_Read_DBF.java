/*
 * Lists goods from the first sheet of ./skstavy.xls that have no '*EUR' row in the TOVCENY table,
 * writing them to a new workbook chybajuce_ceny.xls in the working directory. execute() runs on a
 * daemon thread with a progress dialog. run() first calls openFile(), which loads the input
 * workbook and creates the empty output one in shared fields, and only then calls readFile(),
 * which uses both. Each step shows an error dialog and returns false on failure, which stops run()
 * before the success message.
 */
package app.function.functions;

import app.xConfig;

import java.io.FileInputStream;
import java.math.BigDecimal;
import java.io.FileOutputStream;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;

import tangram.library.TngLogFile;
import tangram.library.TngUtilities;
import tangram.swing.progress.TngProgressSingle;

/**
 * Porovnanie tovarov z XLS suboru s cenami v databaze, tovary bez ceny sa zapisu do suboru.
 */
public class Function_Read_DBF 
{
  private final TngProgressSingle prg=new TngProgressSingle(TngUtilities.mainWindow);
  private TngLogFile log=new TngLogFile();
  private final String eviFile = "./skstavy.xls";
  HSSFWorkbook workbook;
  HSSFWorkbook save;
  private boolean silent;
  private final String saveS="./skstavy_save.xls";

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
        prg.start("Porovnávanie s DBF súborom");
        log.setSilentMode(Function_Read_DBF.this.silent);
        prg.setStatus("Načítavanie súboru s údajmi");
        if (!openFile()) return;
        prg.setStatus("Načítavanie dát zo súboru s údajmi");
        if(!readFile())return;
        prg.end();
        if (!silent) TngUtilities.msgOK("Porovnávanie s XLS súborom prebehlo úspešne");
        log.write("Porovnávanie s XLS súborom prebehlo úspešne");
        log.close();
      }
    };

    Thread thread=new Thread(runnable,"TNG_NC_Import");
    thread.setDaemon(true);
    prg.setThread(thread);
    thread.start();
  }
  private boolean openFile()
  {
    try
    {
      workbook=new HSSFWorkbook(new FileInputStream(eviFile));
      save=new HSSFWorkbook();
    return true;
    } 

    catch (Throwable e)
    {
      TngUtilities.exceptionShow("Chyba pri načítavaní súboru s údajmi",e);
      prg.end();
      return false;
    }
  }
  private boolean readFile()
  {
    try
    {
      HSSFSheet sheet=workbook.getSheetAt(0);
      HSSFSheet save_sheet=save.createSheet("Data");
      HSSFRow save_row=null;
      HSSFRow row=null;
      HSSFCell ce=null;
      String kod=null;
      String nazov=null;
      String tovskup=null;
      String ean=null;
      
      int pc=0;
      
      // The progress maximum is the index of the last row, the final value k reaches.
      prg.setMax(sheet.getLastRowNum());
      // Row 0 is skipped and rows 1 to the last are read; a missing row is skipped.
      for(int k=1;k<=sheet.getLastRowNum();k++)
      {
        row=sheet.getRow(k);
        prg.setProgress(k);
        if (row==null)
          continue;
        kod=null;
        nazov=null;
        tovskup=null;
        ean=null;
        // These values are cleared for each row, so a missing cell leaves its value null.
        // A numeric cell is read as its plain number text.
        ce=row.getCell(2);
        if (ce!=null)
          kod=cellText(ce);
         ce=row.getCell(3);
        if (ce!=null)
            nazov=cellText(ce);
         ce=row.getCell(4);
        if (ce!=null)
            tovskup=cellText(ce);
            ce=row.getCell(6);
        if (ce!=null)
            ean=cellText(ce);
        // Rows whose code is blank or only whitespace are neither checked nor copied.
        if((kod!=null)&&(!kod.trim().equals("")))
        {
          // The code is trimmed and its quotes doubled only for the query; the copied cell keeps
          // the raw text, so " A1 " is looked up as A1 but saved with its spaces.
          int c = xConfig.conn.queryInt("select count(*) from "+xConfig.tng_schema+".TOVCENY where kod='"+kod.trim().replace("'","''")+"' and censkup='*EUR'");
          if (c == 0)
          {
            // pc counts output rows from 0, so the output sheet has no header and copied rows
            // follow each other without gaps.
            save_row=save_sheet.createRow((short)pc++);
            HSSFCell cell;
            cell=save_row.createCell(0);
            cell.setCellValue(kod);
            cell=save_row.createCell(1);
            cell.setCellValue(nazov);
            cell=save_row.createCell(2);
            cell.setCellValue(tovskup);
            cell=save_row.createCell(3);
            cell.setCellValue(ean);
            
          }
        }
        
      }
      prg.setStatus("Zápis do súboru");
      prg.setMax(-1);
      FileOutputStream out=new FileOutputStream("chybajuce_ceny.xls");
      // The stream is closed even if writing fails, and the failure still reaches the catch below.
      try { save.write(out); } finally { out.close(); }
      return true;
    }
    catch (Throwable e)
      {
        TngUtilities.exceptionShow("Chyba pri načítavaní údajov z EIV súboru",e);
        prg.end();
        return false;
      }
  }
  private String cellText(HSSFCell ce)
  {
    // A numeric cell becomes plain text without a trailing .0 or exponent: 12345.0 gives 1.2345E4
    // after stripTrailingZeros and then 12345 from toPlainString; any other cell is read as a
    // string.
    if (ce.getCellType()==HSSFCell.CELL_TYPE_NUMERIC)
      return BigDecimal.valueOf(ce.getNumericCellValue()).stripTrailingZeros().toPlainString();
    return ce.getStringCellValue();
  }
  private void status(String status)
  {
    log.write(status);
  }

  /**
   * Prefixes the log line with ! and adds the throwable; openFile() and readFile() call
   * exceptionShow directly instead, so their dialogs do not depend on silent mode.
   */
  private void error(String error,Throwable e)
  {
    String text=error;
    if (e!=null) text+=": "+e;
    log.write("!"+text);
    if (!silent) TngUtilities.exceptionShow(error,e);
  }
}
