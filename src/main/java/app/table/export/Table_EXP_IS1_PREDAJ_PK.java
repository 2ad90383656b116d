/*
 * Shows the EXP_IS1_PREDAJ_PK export, which holds sales per payment-card code with site, sale
 * date, amount with VAT and receipt count, as a seven-column grid ordered by ID. initializeUser
 * replaces the model after the base call and creates the filter set last. rowOperation forwards
 * row actions to the base class with the same label and table name.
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

public class Table_EXP_IS1_PREDAJ_PK extends TngAurigaSqlTable
{
   public Table_EXP_IS1_PREDAJ_PK()
   {
      super(xConfig.conn);
   }

   @Override
   public void initializeUser()
   {
      super.initializeUser();
      tableModel=new TngAurigaSqlTableModel();
      // Seven slots, indices 0 to 6, and all of them are filled before setColumns.
      TngColumn[] cols=new TngColumn[7];
      cols[0]=new TngColumnSql("ID","ID");
      cols[1]=new TngColumnSql("Stav-pr\u00edznak","TNG_STAV");
      cols[2]=new TngColumnSql("PJ","SITE",new TngVisualizer(4));
      cols[3]=new TngColumnSql("Kod platobnej karty","PKNO");
      cols[4]=new TngColumnSql("Datum predaja","SALEDATE",new TngVisualizerDate());
      cols[5]=new TngColumnSql("Hodnota predaja (s DPH)","AMOUNT",new TngVisualizerBigDecimal(3));
      // PKCOUNT uses TngVisualizer(4), whereas SALECOUNT in the main sales export uses
      // TngVisualizerBigDecimal(3).
      cols[6]=new TngColumnSql("Po\u010det predajn\u00fdch dokladov/n\u00e1kupov na platobn\u00fa kartu","PKCOUNT",new TngVisualizer(4));
      tableModel.setColumns(cols);
      tableModel.setSqlTables("EXP_IS1_PREDAJ_PK");
      tableModel.setSqlOrder("ID");
      createFilterSet("Export (predaj - platobn\u00e9 karty)");
   }

   @Override
   public void rowOperation(int rowOperation)
   {
      super.rowOperation("Export (predaj - platobn\u00e9 karty)","EXP_IS1_PREDAJ_PK",rowOperation);
   }
}
