/*
 * Export window for Dodavatelia. It registers its name and title, provides Export_Dodavatelia as
 * the transfer, and gives two D-prefixed column names to xTransfer for sorting.
 */
package app.window.transfer;

import app.function.export.tng.Export_Dodavatelia;
import app.function.export.tng.Export_Transfer;

public class Window_Transfer_Dodavatelia extends Window_Transfer
{
   public static final String NAME = "Transfer_Dodavatelia";
   
   //=====================================================================     
   public Window_Transfer_Dodavatelia()
   {
      // NAME doubles as the component name that identifies this window.
      setName(NAME);
      setTitle("Dodávatelia (export)");
   }
   
   //=====================================================================     
   @Override
   protected Export_Transfer getTransfer()
   {
      return new Export_Dodavatelia();
   }

   //=====================================================================     
   @Override
   protected String[] getComparators()
   {
      // Both names are assigned to xTransfer.comparators before the rows are sorted.
      return new String[] {"D.foucnuf", "D.fadadre"};
   }

}
