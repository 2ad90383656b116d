/*
 * Shows the EXP_IPA2_VYHRA export table as a ten-column grid ordered by ID: a promotion code,
 * prize note and price, draw and delivery dates, and the winner's name, address and phone.
 * initializeUser replaces the model with a new one bound to that table, and creates the filter set
 * last. rowOperation forwards row actions to the base class under the same label.
 */
package app.table.export;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizerBigDecimal;
import tangram.swing.table.TngVisualizerDate;

public class Table_EXP_IPA2_VYHRA extends TngAurigaSqlTable
{
   public Table_EXP_IPA2_VYHRA()
   {
      super(xConfig.conn);
   }

   @Override
   public void initializeUser()
   {
      super.initializeUser();
      tableModel=new TngAurigaSqlTableModel();
      // Ten slots, indices 0 to 9, are each filled below, so adding or removing a column means
      // changing this length as well.
      TngColumn[] cols=new TngColumn[10];
      cols[0]=new TngColumnSql("ID","ID");
      cols[1]=new TngColumnSql("Stav-pr\u00edznak","TNG_STAV");
      cols[2]=new TngColumnSql("K\u00f3d akcie","AKCIANO");
      cols[3]=new TngColumnSql("Pozn\u00e1mka k v\u00fdhre","PRIZNOTE");
      cols[4]=new TngColumnSql("Cena v\u00fdhry","PRIZPRICE",new TngVisualizerBigDecimal(3));
      // Only TOSSDATE and DELIDATE get date visualizers, and the winner fields stay plain text.
      cols[5]=new TngColumnSql("D\u00e1tum \u017erebovania","TOSSDATE",new TngVisualizerDate());
      cols[6]=new TngColumnSql("D\u00e1tum doru\u010denia","DELIDATE",new TngVisualizerDate());
      cols[7]=new TngColumnSql("Meno v\u00fdhercu","WINNAME");
      cols[8]=new TngColumnSql("Adresa v\u00fdhercu","WINADDR");
      cols[9]=new TngColumnSql("Telef\u00f3nne \u010d\u00edslo v\u00fdhercu","WINTEL");
      tableModel.setColumns(cols);
      tableModel.setSqlTables("EXP_IPA2_VYHRA");
      tableModel.setSqlOrder("ID");
      createFilterSet("Export (v\u00fdhry kupuj\u00faceho)");
   }

   @Override
   public void rowOperation(int rowOperation)
   {
      super.rowOperation("Export (v\u00fdhry kupuj\u00faceho)","EXP_IPA2_VYHRA",rowOperation);
   }
}
