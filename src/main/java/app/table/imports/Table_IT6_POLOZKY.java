/*
 * Shows the IT6_POLOZKY table, the goods assigned to each assortment, in a grid over the shared
 * xConfig connection. initializeUser swaps in a fresh model, declares the columns, names the
 * table, sorts by ID and creates a filter set under the caption "Sortiment (tovary sortimentu)".
 * rowOperation forwards that caption and the table name with the operation type, so the two
 * methods have to agree on both strings.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerDate;

public class Table_IT6_POLOZKY extends TngAurigaSqlTable {

  public Table_IT6_POLOZKY() { super(xConfig.conn); }

  public void initializeUser()
  {
    super.initializeUser();
    // Assigned after the base initialization so this model, not any earlier one, receives the
    // columns, table and sort order.
    tableModel = new TngAurigaSqlTableModel();
    TngColumn[] c =
    {
       new TngColumnSql("ID","ID"),
       new TngColumnSql("EXPID","EXPID"),
       new TngColumnSql("Stav-príznak","TNG_STAV"),
       new TngColumnSql("Export-príznak","TNG_EXPORT"),
       new TngColumnSql("Kód sortimentu","ASSCEXASS"),
       new TngColumnSql("Názov/popis sortimentu","ASSDESC"),
       new TngColumnSql("Uzol siete","ASLRESCINT",new TngVisualizer(4)),
       new TngColumnSql("Názov uzla siete","TROBDESC"),
       new TngColumnSql("Externý kód položky(EAN)","ARTCEXR"),
       new TngColumnSql("Názov nadriad. uzla sieťe (site-u)","TSOBDESC"),
       new TngColumnSql("Číslo sortimentnej kategórie","OBJPERE",new TngVisualizer(4)),
       new TngColumnSql("Názov sortimentnej skupiny","TSOBDESC2"),
       new TngColumnSql("Kód dodávateľa (IČO)","FOUCNUF"),
       new TngColumnSql("Názov dodávateľa","FOULIBL"),
       new TngColumnSql("Kód skladovej jednotky","ARVUUVC",new TngVisualizer(4)),
       new TngColumnSql("Kód skladovej jednotky","T_ARTUUVC"),
       new TngColumnSql("Miera","ARVPUVC",new TngVisualizer(4)),
       new TngColumnSql("Príznak doh. sort.: 0-voľný, 1-platený, 2-neplatený","AATVALN"),
       new TngColumnSql("Poznámka","NOTE"),
       new TngColumnSql("Začiatok platnosti","ASPDDEB",new TngVisualizerDate()),
       new TngColumnSql("Koniec platnosti","ASPDFIN",new TngVisualizerDate()),
       new TngColumnSql("Kód akcie","KODAKCIE",new TngVisualizer(4)),
       new TngColumnSql("Popis akcie","POPISAKCIE"),
       new TngColumnSql("Príznak zmeny","PRIZNAKZMENY"),
       new TngColumnSql("Detail zmeny","DETAILZMENY"),
    };
    tableModel.setColumns(c);
    tableModel.setSqlTables("IT6_POLOZKY");
    tableModel.setSqlOrder("ID");
    createFilterSet("Sortiment (tovary sortimentu)");
  }

  public void rowOperation(int type)
  {
    // Uses the same caption and table name as initializeUser; a change in one place must be
    // repeated here.
    super.rowOperation("Sortiment (tovary sortimentu)","IT6_POLOZKY",type);
  }
}
