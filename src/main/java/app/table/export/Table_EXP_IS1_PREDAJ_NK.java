/*
 * Shows the EXP_IS1_PREDAJ_NK export, which holds sales per shopping-card EAN with site, sale date
 * and amount with VAT, as a six-column grid ordered by ID. initializeUser rebuilds the model after
 * the base call and ends with the filter set. rowOperation forwards row actions to the base class
 * with the same label and table name.
 */
package app.table.export;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerBigDecimal;
import tangram.swing.table.TngVisualizerDate;

public class Table_EXP_IS1_PREDAJ_NK extends TngAurigaSqlTable
{
   public Table_EXP_IS1_PREDAJ_NK()
   {
      super(xConfig.conn);
   }

   @Override
   public void initializeUser()
   {
      super.initializeUser();
      tableModel=new TngAurigaSqlTableModel();
      // Six slots, indices 0 to 5, and the length has to follow any added or removed column.
      TngColumn[] cols=new TngColumn[6];
      cols[0]=new TngColumnSql("ID","ID");
      cols[1]=new TngColumnSql("Stav-pr\u00edznak","TNG_STAV");
      cols[2]=new TngColumnSql("PJ","SITE",new TngVisualizer(4));
      cols[3]=new TngColumnSql("EAN k\u00f3d n\u00e1kupnej karty","EANNK");
      cols[4]=new TngColumnSql("Datum predaja","SALEDATE",new TngVisualizerDate());
      cols[5]=new TngColumnSql("Hodnota predaja (s DPH)","AMOUNT",new TngVisualizerBigDecimal(3));
      tableModel.setColumns(cols);
      tableModel.setSqlTables("EXP_IS1_PREDAJ_NK");
      tableModel.setSqlOrder("ID");
      createFilterSet("Export (predaj - n\u00e1kupn\u00e9 karty)");
   }

   @Override
   public void rowOperation(int rowOperation)
   {
      super.rowOperation("Export (predaj - n\u00e1kupn\u00e9 karty)","EXP_IS1_PREDAJ_NK",rowOperation);
   }
}
