/*
 * Shows the country-of-origin conversion table TNG_CONV_STATY, with the country name taken from
 * C_STATY in the xConfig schema, sorted by the Coop origin code. initializeUser sets up the
 * columns, tables, outer join and order, then createFilterSet installs the filters and the filter
 * expression they produce. rowOperation gives the base class a new mPrevodKrajinyPovodu mask on
 * the shared connection for each row operation.
 */
package app.table.prevod;

import app.mask.prevod.mPrevodKrajinyPovodu;
import app.xConfig;

import tangram.filter.FilterItemDate;
import tangram.filter.FilterItemInteger;
import tangram.filter.FilterItemString;
import tangram.filter.FilterSet;
import tangram.library.TngOrderNamed;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngVisualizerDate;

public class Table_Prevod_Krajiny_Povodu extends TngTableSql {

  public Table_Prevod_Krajiny_Povodu() { super(xConfig.conn); }

  public void initializeUser()
  {
    super.initializeUser();
    tableModel = new TngTableModelSql();
    TngColumn[] c =
    {
       new TngColumnSql("Kód pôvodu (Coop)","TNG_CONV_STATY.KOD_COOP"),
       new TngColumnSql("Kód krajiny (Tangram)","TNG_CONV_STATY.KOD_TNG"),
       new TngColumnSql("Názov krajiny (Tangram)",xConfig.tng_schema+".C_STATY.NAZOV"),
       new TngColumnSql("Dátum zmeny","TNG_CONV_STATY.XD",new TngVisualizerDate()),
    };
    tableModel.setColumns(c);
    tableModel.setSqlTables("TNG_CONV_STATY,"+xConfig.tng_schema+".C_STATY");
    // Oracle outer join: a Coop code whose KOD_TNG matches no C_STATY.XX row is still listed, with
    // a blank country name.
    tableModel.setSqlFilterJoin("TNG_CONV_STATY.KOD_TNG="+xConfig.tng_schema+".C_STATY.XX(+)");
    tableModel.setSqlOrder("TNG_CONV_STATY.KOD_COOP");
    createFilterSet();
  }

  public void rowOperation(int type)
  {
    // A fresh mask is created on every call and set before the base rowOperation is invoked.
    mPrevodKrajinyPovodu maska=new mPrevodKrajinyPovodu();
    maska.setTitle("Prevodová tabuľka (krajiny pôvodu)");
    maska.setConn(xConfig.conn);
    setMaska(maska);
    super.rowOperation(type);
  }

  private void createFilterSet()
  {
    FilterSet f=new FilterSet();
    f.setLabel("Prevodová tabuľka (krajiny pôvodu) - filter");
    // The Coop origin code is filtered as an integer, while the Tangram code and name use string
    // filters.
    f.add(new FilterItemInteger("TNG_CONV_STATY.KOD_COOP","Kód pôvodu (Coop)"));
    f.add(new FilterItemString("TNG_CONV_STATY.KOD_TNG","Kód krajiny (Tangram)",false));
    f.add(new FilterItemString(xConfig.tng_schema+".C_STATY.NAZOV","Názov krajiny (Tangram)",false));
    // Filters on the same XD field that the grid shows under the caption "Dátum zmeny".
    f.add(new FilterItemDate("TNG_CONV_STATY.XD","Dátum vloženia"));

    // Built after every item has been added, so the initial query's filter expression covers all
    // four fields.
    tableModel.setSqlFilterExt(f.createFilterExpression());
    setFilterSet(f);
    setOrderNamed(new TngOrderNamed[]
     {
       new TngOrderNamed("Kód pôvodu","TNG_CONV_STATY.KOD_COOP"),
     });
  }


}
