/*
 * Export window for Nakupne_Ceny. It registers its name and title, provides Export_Nakupne_Ceny as
 * the transfer, and passes a single column name, K.id, to the sort that precedes the export.
 */
package app.window.transfer;

import app.function.export.tng.Export_Nakupne_Ceny;
import app.function.export.tng.Export_Transfer;

public class Window_Transfer_Nakupne_Ceny extends Window_Transfer
{
   public static final String NAME = "Transfer_Nakupne_Ceny";
   
   //=====================================================================     
   public Window_Transfer_Nakupne_Ceny()
   {
      // NAME doubles as the component name that identifies this window.
      setName(NAME);
      setTitle("Nákupné ceny (export)");
   }
   
   //=====================================================================     
   @Override
   protected Export_Transfer getTransfer()
   {
      return new Export_Nakupne_Ceny();
   }
   
   //=====================================================================     
   @Override
   protected String[] getComparators()
   {
      // The only comparator; it is assigned to xTransfer.comparators before the rows are sorted.
      return new String[] {"K.id"};
   }

}
