/*
 * Shows the EXP_IPA2_KONKURENT export table (promotion code, goods EAN, competitor chain code and
 * competitor price) as a six-column grid ordered by ID. initializeUser builds a fresh model and
 * its columns, then the filter set. rowOperation hands each row action to the base class with the
 * same label and table name.
 */
package app.table.export;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizerBigDecimal;

public class Table_EXP_IPA2_KONKURENT extends TngAurigaSqlTable
{
   public Table_EXP_IPA2_KONKURENT()
   {
      super(xConfig.conn);
   }

   @Override
   public void initializeUser()
   {
      super.initializeUser();
      tableModel=new TngAurigaSqlTableModel();
      // The array length must match the filled indices 0 to 5, because an unfilled slot would stay
      // null and still be passed to setColumns.
      TngColumn[] cols=new TngColumn[6];
      cols[0]=new TngColumnSql("ID","ID");
      cols[1]=new TngColumnSql("Stav-pr\u00edznak","TNG_STAV");
      cols[2]=new TngColumnSql("K\u00f3d akcie","AKCIANO");
      cols[3]=new TngColumnSql("EAN tovaru v akcii","EAN");
      cols[4]=new TngColumnSql("K\u00f3d konkuren\u010dn\u00e9ho re\u0165azca","KONKNAME");
      cols[5]=new TngColumnSql("Konkuren\u010dn\u00e1 cena","KONKPRICE",new TngVisualizerBigDecimal(3));
      tableModel.setColumns(cols);
      tableModel.setSqlTables("EXP_IPA2_KONKURENT");
      tableModel.setSqlOrder("ID");
      createFilterSet("Export (konkurencia)");
   }

   @Override
   public void rowOperation(int rowOperation)
   {
      super.rowOperation("Export (konkurencia)","EXP_IPA2_KONKURENT",rowOperation);
   }
}
