/*
 * Export window for Kontakty. It registers its name and title, provides Export_Kontakty as the
 * transfer, and passes two D-prefixed column names to the sort that precedes the export.
 */
package app.window.transfer;

import app.function.export.tng.Export_Kontakty;
import app.function.export.tng.Export_Transfer;

public class Window_Transfer_Kontakty extends Window_Transfer
{
   public static final String NAME = "Transfer_Kontakty";
   
   //=====================================================================     
   public Window_Transfer_Kontakty()
   {
      // NAME doubles as the component name that identifies this window.
      setName(NAME);
      setTitle("Kontakty (export)");
   }
   
   //=====================================================================     
   @Override
   protected Export_Transfer getTransfer()
   {
      return new Export_Kontakty();
   }

   //=====================================================================     
   @Override
   protected String[] getComparators()
   {
      // Assigned to xTransfer.comparators before the rows are sorted.
      return new String[] {"D.foucnuf", "D.cctadre"};
   }

}
