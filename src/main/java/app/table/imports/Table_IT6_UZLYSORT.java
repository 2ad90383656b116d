/*
 * Shows the IT6_UZLYSORT table, the network nodes assigned to each assortment, in a grid over the
 * shared xConfig connection. initializeUser replaces the model, declares the columns, including
 * the minimum and maximum levels for inclusion in the assortment and the validity dates, then
 * names the table, sorts by ID and builds a captioned filter set. rowOperation forwards the same
 * caption and table name with the operation type.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerDate;

public class Table_IT6_UZLYSORT extends TngAurigaSqlTable {

  public Table_IT6_UZLYSORT() { super(xConfig.conn); }

  public void initializeUser()
  {
    super.initializeUser();
    // Created after super.initializeUser() so the columns, table and order below configure this
    // new model.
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
       new TngColumnSql("Názov nadriad. uzla sieťe (site-u)","TSOBDESC"),
       new TngColumnSql("Minimálny level pre zaradenie do sortimentu","ASLPRASMIN",new TngVisualizer(4)),
       new TngColumnSql("Maximálny level pre zaradenie do sortimentu","ASLPRASMAX",new TngVisualizer(4)),
       new TngColumnSql("Začiatok platnosti","ASLDDEB",new TngVisualizerDate()),
       new TngColumnSql("Koniec platnosti","ASLDFIN",new TngVisualizerDate()),
       new TngColumnSql("Kód akcie","KODAKCIE",new TngVisualizer(4)),
       new TngColumnSql("Popis akcie","POPISAKCIE"),
       new TngColumnSql("Príznak zmeny","PRIZNAKZMENY"),
       new TngColumnSql("Detail zmeny","DETAILZMENY"),
    };
    tableModel.setColumns(c);
    tableModel.setSqlTables("IT6_UZLYSORT");
    tableModel.setSqlOrder("ID");
    createFilterSet("Sortiment (uzly sortimentu)");
  }

  public void rowOperation(int type)
  {
    // Caption and table name mirror those in initializeUser and need to change together with them.
    super.rowOperation("Sortiment (uzly sortimentu)","IT6_UZLYSORT",type);
  }
}
