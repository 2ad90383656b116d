/*
 * Static handler driven by XMLParser that turns element text into column values of XMLTable
 * objects and triggers a table action per record. process takes the text of each element at
 * nesting depth four and finds the table from the first two element names in the path. It then
 * stores the text in one of the four descriptive fields and in the matching column. doAction runs
 * the table's action when a depth-three element closes, then empties the columns for the next
 * record. All state is static and shared by every parse.
 */
package app.xml;

import java.util.ArrayList;
import java.util.HashMap;

public class XMLNode 
{
   public static final String[] POPISNE_STLPCE =
   {
      "KODAKCIE", "POPISAKCIE", "PRIZNAKZMENY", "DETAILZMENY"
   };
   
   /**
    * Name of the element being closed; XMLParser sets it on element start and blanks it after each
    * element end.
    */
   public static String actualName;

   public static HashMap<String, String> cells = new HashMap<String, String>();
 
   /**
    * Keys are "table-column", so each unknown column is logged only once per table for the life of
    * the JVM.
    */
   public static HashMap<String, String> invalidColumns = new HashMap<String, String>();
   
   //==================================================================================

   public static void process(ArrayList<String> parent, String value)
   {
      String cellName;
      String cellValue;

      // The path still contains the closing element, so only depth-four elements, the children of
      // the record elements that trigger doAction, carry values.
      if (parent.size() != 4)
         return ;
      
      // Empty text is skipped, so the column keeps the empty state left by the previous record's
      // clear.
      if (value == null || value.equals(""))
         return ;
      
      cellName = actualName;
      cellValue = value;
         
      String table = parent.get(0) + "-" + parent.get(1);
      
      Object tableName = XMLTable.getTableDef(table);
      
      if (tableName == null)
         return ;
      
      XMLTable actualTable = XMLTable.getTable(tableName);
     
      if (cellName.equalsIgnoreCase(POPISNE_STLPCE[0]))
      {
         // Throws NumberFormatException if the trimmed text is not an integer.
         actualTable.kod_akcie = Integer.parseInt(cellValue);
      }
      else if (cellName.equalsIgnoreCase(POPISNE_STLPCE[1]))
      {
         actualTable.popis_akcie = cellValue;
      }
      else if (cellName.equalsIgnoreCase(POPISNE_STLPCE[2]))
      {
         actualTable.priznak_zmeny = cellValue;
      }
      else if (cellName.equalsIgnoreCase(POPISNE_STLPCE[3]))
      {
         actualTable.detail_zmeny = cellValue;
      }
      
      // The four descriptive names are also looked up as ordinary columns, so one missing from the
      // table structure is logged as an unknown column.
      int actCol = actualTable.getColumnIdByName(cellName);

      if (actCol != -1)
      {
         XMLTableColumn col = actualTable.columns.get(actCol);
         // All single quotes are stripped; for example "it's" is stored as "its".
         col.value = cellValue.replace("'", "");
      }
      else
      {
         if (invalidColumns.get(actualTable.name + "-" + cellName) == null)
         {
            XMLTable.doHtmlLog("Stĺpec " + cellName + " sa nenachádza v štruktúre tabuľky " + actualTable.name);
            invalidColumns.put(actualTable.name + "-" + cellName, "OK");
         }
      }
   }
   
   //==================================================================================

   public static void doAction(ArrayList<String> parent)
   {
      // Same two-name key that process used for this record's values.
      String table = parent.get(0) + "-" + parent.get(1);
      
      Object tableName = XMLTable.getTableDef(table);
      
      XMLTable actualTable = XMLTable.getTable(tableName);
     
      if (actualTable == null)
         return ;
      
      try
      {
         // The check runs on the combined key, so "XV" or "XZ" anywhere in either name selects the
         // dual variant.
         boolean isDual = table.contains("XV") || table.contains("XZ");
         actualTable.doAction(isDual);
      }
      finally
      {
         // Clearing in finally means the next record starts empty even when the action throws.
         actualTable.clearColumnsValue();
      }
   }

}
