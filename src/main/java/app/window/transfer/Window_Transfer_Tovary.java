/*
 * Export window for Tovary. It registers its name and title, provides Export_Tovary as the
 * transfer, and passes a single column name, L.id, to the sort that precedes the export.
 */
package app.window.transfer;

import app.function.export.tng.Export_Tovary;
import app.function.export.tng.Export_Transfer;

public class Window_Transfer_Tovary extends Window_Transfer
{
   public static final String NAME = "Transfer_Tovary";
   
   //=====================================================================     
   public Window_Transfer_Tovary()
   {
      // NAME doubles as the component name that identifies this window.
      setName(NAME);
      setTitle("Tovary (export)");
   }
   
   //=====================================================================     
   @Override
   protected Export_Transfer getTransfer()
   {
      return new Export_Tovary();
   }
   
   //=====================================================================     
   @Override
   protected String[] getComparators()
   {
      // The only comparator; it is assigned to xTransfer.comparators before the rows are sorted.
      return new String[] {"L.id"};
   }
}
