/*
 * A table window that exports the rows it currently holds and then shows a text report of what
 * happened to each one. The toolbar's Export button refuses to start while an export is running,
 * when the table is empty or when it has more than 5000 rows, and otherwise asks for confirmation
 * before calling export. export loads the rows into xTransfer objects, sorts them using the
 * comparators a subclass supplies, and hands them with a listener to the Export_Transfer the
 * subclass returns. When the listener's finish runs, the report is shown on the Swing event
 * thread, the table is refreshed and the exporting flag is cleared.
 */
package app.window.transfer;

import app.function.export.tng.Export_Transfer;
import app.panel.PanelHtmlShower;
import app.swing.button.MenuButton;
import app.xTransfer;
import app.xTransferListener;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.SwingUtilities;

import tangram.library.TngUtilities;
import tangram.swing.panel.TngDlg;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngTableToolbar;
import tangram.swing.table.TngTableWindow;

public class Window_Transfer extends TngTableWindow
{
   //=====================================================================     
   protected boolean exporting = false;
   protected String[] comparators = null;

   //=====================================================================
   public Window_Transfer()
   {
   }

   //=====================================================================
   @Override
   protected void createToolbar()
   {
      // Anonymous toolbar whose createUserButtons adds the Export button beside the standard
      // buttons.
      toolbar = new TngTableToolbar(this)
      {
         @Override
         public void createUserButtons()
         {
            MenuButton exportButton = new MenuButton();

            exportButton.setText("Export");
            exportButton.setToolTipText("Export údajov do Tangramu");
            exportButton.addActionListener(new ActionListener() 
            {
               @Override
               public void actionPerformed(ActionEvent e)
               {
                  // Rejects a second export while the previous one has not reached its finish
                  // callback.
                  if (Window_Transfer.this.exporting)
                  {
                     TngUtilities.msgWarning("Export aktuálne prebieha, počkajte, prosím, na jeho dokončenie");
                     return ;
                  }
                  
                  // Counts the rows loaded in the table model, so a filter that narrows the table
                  // also narrows the export.
                  int c = Window_Transfer.this.sqlTable.getTableModel().getRowCount();

                  if (c == 0)
                  {
                     TngUtilities.msgWarning("Tabuľka neobsahuje žiadne záznamy");
                     return ;
                  }

                  // Exactly 5000 rows are accepted; 5001 are refused with a request to filter
                  // further.
                  if (c > 5000)
                  {
                     TngUtilities.msgWarning("Počet položiek určených na export presiahol 5000 záznamov, pomocou filtra vyberte, prosím, menší počet záznamov.");
                     return ;
                  }
                  
                  if (TngUtilities.msgAsk("Naozaj si želáte spustiť export údajov do Tangramu"))
                  {
                     // Set before export runs so a click during the export is refused.
                     Window_Transfer.this.exporting = true;
                     
                     try
                     {
                        Window_Transfer.this.export();
                     }
                     catch (Throwable ex)
                     {
                        // Catches anything export throws synchronously, including the wrapped sort
                        // error. The flag must be cleared here, because no finish callback will
                        // follow.
                        TngUtilities.exceptionShow("Chyba pri exporte údajov do Tangramu", ex);
                        Window_Transfer.this.exporting = false;
                     }
                  }
               }
            });
            exportButton.setPreferredSize(new Dimension(70, 24));
            add(exportButton);
            addSpace(12);
         }

         @Override
         protected void setButtonVisibility()
         {
            // Marks the first five of ten button slots as hidden and the last five as shown.
            buttonShown = new boolean[] { false, false, false, false, false, true, true, true, true, true };
         }
      };
   }
   
   //=====================================================================     
   protected Export_Transfer getTransfer()
   {
      // The base window supplies no transfer, so export warns that the table does not support
      // export and clears the flag. Subclasses override this.
      return null;
   }
   
   //=====================================================================     
   protected String[] getComparators()
   {
      // Base value for xTransfer.comparators; subclasses return the column names used when
      // sorting.
      return null;
   }
   
   //=====================================================================     
   private void export() throws Throwable
   {
      TngTableSql sqlTable = getSqlTable();
      final ArrayList<xTransfer> transfers = new ArrayList<xTransfer>(); 

      // Fills the list with one xTransfer per row of the SQL table.
      xTransfer.load(transfers, sqlTable);

      // Stored in a static field, so all windows share it. It must be assigned before the sort
      // below, which depends on it.
      xTransfer.comparators = getComparators();
      
      try
      {
         Collections.sort(transfers);
      }
      catch (Throwable e)
      {
         // Rethrown as a plain Exception that keeps only the original's text; the button handler
         // shows it and clears the flag.
         throw new Exception("Chyba pri usporiadaní položiek.\n" + e.toString());
      }
      
      Export_Transfer e = getTransfer();

      // Reached only after the rows have been loaded and sorted; the flag is cleared here because
      // no listener will run.
      if (e == null)
      {
         TngUtilities.msgWarning("Tabuľka nepodporuje export údajov do Tangramu");
         exporting = false;
         return;
      }
     
      // finish posts its work through invokeLater, so the report, the refresh and the flag reset
      // always run on the Swing event thread, whichever thread calls finish.
      xTransferListener  listener = new xTransferListener()
      {
         @Override
         public void finish()
         {
            SwingUtilities.invokeLater(new Runnable()
            {
               @Override
               public void run()
               {
               
                  // Columns are read when the export finishes, so the report follows the table's
                  // column visibility at that moment.
                  TngTableModelSql getTableModel = sqlTable.getTableModel();
                  TngColumn [] cols = getTableModel.getColumns();
           
                  showReport(cols, transfers);
                  
                  sqlTable.refreshAndReset();
                  
                  // On the normal path this is the only place the flag is cleared; if finish is
                  // never called, later exports stay blocked.
                  exporting = false;
               }
            });
         }
      };

      // Data and listener are handed over before transfer starts, so the transfer already has both
      // when it begins.
      e.setTransferData(transfers, listener);
      e.transfer();
   }
   
   //===========================================================================   

   public void showReport(TngColumn [] cols, ArrayList<xTransfer> transfers)
   {
      // Builds a plain-text report and shows it in a modal dialog. For each transfer it writes one
      // "title: value" line per visible column, then a blank line, then the transfer's result text
      // and a 50-dash separator. For example, two visible columns give two value lines before the
      // result.
      File report = null;
      FileOutputStream out = null;
      try
      {
         report = File.createTempFile("Auriga_protokol", "");
         // The temporary file is removed only when the JVM exits, not when the dialog closes.
         report.deleteOnExit();
         
         out = new FileOutputStream(report);

         StringBuilder toWrite = new StringBuilder();
         
         
         for (xTransfer t : transfers)
         {
            for (int j = 0; j < cols.length; j++)
            {
               if (cols[j].isVisible())
               {
                  toWrite.append(cols[j].title + ": " + t.getString(cols[j].name) + "\n");
               }
            }
            toWrite.append("\n");
            // The dashes follow the result text directly, so they start on a new line only if that
            // text ends with a newline.
            toWrite.append(t.result.toString());
            
            for (int k = 0; k < 50; k++)
            {
               toWrite.append("-");  
            }
            toWrite.append("\n");
         }
      
         // getBytes uses the platform's default charset.
         out.write(toWrite.toString().getBytes());
         out.close();
      }
      catch (Throwable e)
      {
         TngUtilities.exceptionShow("Chyba pri vytváraní protokolu vykonaných operácií", e);
      }
      finally
      {
         // Closes the stream when writing failed before the close inside the try.
         if (out != null)
         {
            try
            {
               out.close();
            }
            catch (IOException ignored)
            {
            }
         }
      }
   
         
      // report is set as soon as the temp file is created, so the dialog is still shown, with
      // whatever was written, after a later write error.
      if (report != null)
      {
         TngDlg.runModal(new PanelHtmlShower("Protokol vykonaných operácií", report), TngDlg.TYPE_NONE);
      }

   }
}
