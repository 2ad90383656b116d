/*
 * Shows the EXP_IS1_PREDAJ_SUM export, a receipt count per site and sale date, as a five-column
 * grid ordered by ID. initializeUser swaps in a fresh model after the base call and creates the
 * filter set last. rowOperation forwards row actions to the base class under the same label and
 * table name.
 */
package app.table.export;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerDate;

public class Table_EXP_IS1_PREDAJ_SUM extends TngAurigaSqlTable
{
   public Table_EXP_IS1_PREDAJ_SUM()
   {
      super(xConfig.conn);
   }

   @Override
   public void initializeUser()
   {
      super.initializeUser();
      tableModel=new TngAurigaSqlTableModel();
      // Five slots, indices 0 to 4, and this export has no amount column.
      TngColumn[] cols=new TngColumn[5];
      cols[0]=new TngColumnSql("ID","ID");
      cols[1]=new TngColumnSql("Stav-pr\u00edznak","TNG_STAV");
      cols[2]=new TngColumnSql("PJ","SITE",new TngVisualizer(4));
      cols[3]=new TngColumnSql("D\u00e1tum predaja","SALEDATE",new TngVisualizerDate());
      cols[4]=new TngColumnSql("Po\u010det predajn\u00fdch dokladov/n\u00e1kupov","SALECOUNT",new TngVisualizer(4));
      tableModel.setColumns(cols);
      tableModel.setSqlTables("EXP_IS1_PREDAJ_SUM");
      tableModel.setSqlOrder("ID");
      createFilterSet("Export (predaj - sum\u00e1r)");
   }

   @Override
   public void rowOperation(int rowOperation)
   {
      super.rowOperation("Export (predaj - sum\u00e1r)","EXP_IS1_PREDAJ_SUM",rowOperation);
   }
}
