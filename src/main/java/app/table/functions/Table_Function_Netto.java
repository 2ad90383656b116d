/*
 * Lists TNG_NETTO rows, each holding retail, wholesale and purchase prices with a margin per goods
 * code, joined to the goods table in the configured schema to add type and supplier.
 * initializeUser builds the model, the columns and the outer join, then calls the private
 * createFilterSet. That method adds four filter items, sets their expression on the model and
 * offers one named ordering. The model has to exist before createFilterSet runs, because that
 * method writes to tableModel.
 */
package app.table.functions;

import app.xConfig;

import tangram.filter.FilterItemDate;
import tangram.filter.FilterItemString;
import tangram.filter.FilterSet;
import tangram.library.TngOrderNamed;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngVisualizerBigDecimal;
import tangram.swing.table.TngVisualizerDate;

public class Table_Function_Netto extends TngTableSql
{
   public Table_Function_Netto()
   {
      super(xConfig.conn);
   }

   @Override
   public void initializeUser()
   {
      super.initializeUser();
      tableModel=new TngTableModelSql();
      // Every column name is qualified with its table, because both TNG_NETTO and TOVARY appear in
      // the table list.
      TngColumn[] cols=new TngColumn[8];
      cols[0]=new TngColumnSql("Tovar","TNG_NETTO.KOD");
      cols[1]=new TngColumnSql("Druh",xConfig.tng_schema+".TOVARY.DRUH");
      cols[2]=new TngColumnSql("Dod\u00e1vate\u013e",xConfig.tng_schema+".TOVARY.DODAVATEL");
      cols[3]=new TngColumnSql("Maloobchodn\u00e1 PC s DPH","TNG_NETTO.CM_SDPH_PR",new TngVisualizerBigDecimal());
      cols[4]=new TngColumnSql("Ve\u013ekoobchodn\u00e1 PC bez DPH","TNG_NETTO.CM_BDPH_PR",new TngVisualizerBigDecimal());
      cols[5]=new TngColumnSql("N\u00e1kupn\u00e1 cena bez DPH","TNG_NETTO.CM_BDPH_NK",new TngVisualizerBigDecimal());
      cols[6]=new TngColumnSql("Mar\u017ea","TNG_NETTO.MARZA",new TngVisualizerBigDecimal());
      cols[7]=new TngColumnSql("D\u00e1tum vlo\u017eenia","TNG_NETTO.XD",new TngVisualizerDate());
      tableModel.setColumns(cols);
      tableModel.setSqlTables("TNG_NETTO,"+xConfig.tng_schema+".TOVARY");
      // The Oracle (+) marks TOVARY as the optional side. A TNG_NETTO code with no matching
      // TOVARY.XX row therefore still appears, with empty type and supplier.
      tableModel.setSqlFilterJoin("TNG_NETTO.KOD="+xConfig.tng_schema+".TOVARY.XX(+)");
      tableModel.setSqlOrder("TNG_NETTO.KOD");
      createFilterSet();
   }

   private void createFilterSet()
   {
      FilterSet filterSet=new FilterSet();
      filterSet.setLabel("Prepo\u010det cien k 01.04.2015 - filter");
      filterSet.add(new FilterItemString("TNG_NETTO.KOD","Tovar",false));
      filterSet.add(new FilterItemString(xConfig.tng_schema+".TOVARY.DRUH","Druh",false));
      filterSet.add(new FilterItemString(xConfig.tng_schema+".TOVARY.DODAVATEL","Dod\u00e1vate\u013e",false));
      filterSet.add(new FilterItemDate("TNG_NETTO.XD","D\u00e1tum vlo\u017eenia"));
      // The expression is built from the four items as they stand here and then stored on the
      // model.
      tableModel.setSqlFilterExt(filterSet.createFilterExpression());
      setFilterSet(filterSet);
      // The only named order, Tovaru, sorts on TNG_NETTO.KOD, which is the same key as the default
      // SQL order.
      setOrderNamed(new TngOrderNamed[] { new TngOrderNamed("Tovaru","TNG_NETTO.KOD") });
   }
}
