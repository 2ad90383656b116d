/*
 * Shows the EXP_IS1_PREDAJ sales export as a fourteen-column grid ordered by ID. The columns are
 * site, article code, customer, purchase contract, sale type and date, amount with VAT, VAT code,
 * receipt count, movement type, and quantity with its unit. initializeUser installs a new model
 * after the base initialisation and builds the filter set last. rowOperation forwards row actions
 * to the base class with the matching label and table name.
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

public class Table_EXP_IS1_PREDAJ extends TngAurigaSqlTable
{
   public Table_EXP_IS1_PREDAJ()
   {
      super(xConfig.conn);
   }

   @Override
   public void initializeUser()
   {
      super.initializeUser();
      tableModel=new TngAurigaSqlTableModel();
      // Fourteen entries, indices 0 to 13, in the order handed to setColumns.
      TngColumn[] cols=new TngColumn[14];
      cols[0]=new TngColumnSql("ID","ID");
      cols[1]=new TngColumnSql("Stav-pr\u00edznak","TNG_STAV");
      // The code-like fields SITE, SALETYPE, VATCODE and QUANTYPE use TngVisualizer(4). The
      // numeric measures use TngVisualizerBigDecimal(3), and so does MOVETYPE.
      cols[2]=new TngColumnSql("PJ","SITE",new TngVisualizer(4));
      cols[3]=new TngColumnSql("Kod artiklu","EAN");
      cols[4]=new TngColumnSql("Identifik\u00e1tor odberate\u013ea","CUSTNO");
      cols[5]=new TngColumnSql("K\u00f3d komer\u010dn\u00e9ho kontraktu (n\u00e1kupn\u00e9ho)","CCNO");
      cols[6]=new TngColumnSql("Typ predaja","SALETYPE",new TngVisualizer(4));
      cols[7]=new TngColumnSql("Datum predaja","SALEDATE",new TngVisualizerDate());
      cols[8]=new TngColumnSql("Hodnota predaja (s DPH)","AMOUNT",new TngVisualizerBigDecimal(3));
      cols[9]=new TngColumnSql("Kod DPH","VATCODE",new TngVisualizer(4));
      cols[10]=new TngColumnSql("Po\u010det predajn\u00fdch dokladov/n\u00e1kupov.","SALECOUNT",new TngVisualizerBigDecimal(3));
      cols[11]=new TngColumnSql("Typ pohybu","MOVETYPE",new TngVisualizerBigDecimal(3));
      cols[12]=new TngColumnSql("Predan\u00e9 mno\u017estvo v mernej jednotke","SALEQUAN",new TngVisualizerBigDecimal(3));
      cols[13]=new TngColumnSql("Typ mernej jednotky","QUANTYPE",new TngVisualizer(4));
      tableModel.setColumns(cols);
      tableModel.setSqlTables("EXP_IS1_PREDAJ");
      tableModel.setSqlOrder("ID");
      createFilterSet("Export (predaj)");
   }

   @Override
   public void rowOperation(int rowOperation)
   {
      super.rowOperation("Export (predaj)","EXP_IS1_PREDAJ",rowOperation);
   }
}
