/*
 * Shows the IT6_HLAVSORT table in a grid over the shared xConfig connection. initializeUser
 * replaces the model, declares twelve columns that pair Slovak captions with column names, names
 * the source table, sorts rows by ID and builds a captioned filter set. rowOperation passes that
 * same caption and table name, with the requested operation type, to the base class.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerDate;

public class Table_IT6_HLAVSORT extends TngAurigaSqlTable {

  public Table_IT6_HLAVSORT() { super(xConfig.conn); }

  public void initializeUser()
  {
    super.initializeUser();
    // The new model is assigned after super.initializeUser(), so it replaces any model held in the
    // field; columns, table and order below go onto this instance.
    tableModel = new TngAurigaSqlTableModel();
    TngColumn[] c =
    {
       new TngColumnSql("ID","ID"),
       new TngColumnSql("EXPID","EXPID"),
       new TngColumnSql("Stav-príznak","TNG_STAV"),
       new TngColumnSql("Export-príznak","TNG_EXPORT"),
       new TngColumnSql("Kód sortimentu","ASSCEXASS"),
       new TngColumnSql("Názov/popis sortimentu","ASSDESC"),
       new TngColumnSql("Dátum OD","ASSDDEB",new TngVisualizerDate()),
       new TngColumnSql("Dátum DO","ASSDFIN",new TngVisualizerDate()),
       new TngColumnSql("Kód akcie","KODAKCIE",new TngVisualizer(4)),
       new TngColumnSql("Popis akcie","POPISAKCIE"),
       new TngColumnSql("Príznak zmeny","PRIZNAKZMENY"),
       new TngColumnSql("Detail zmeny","DETAILZMENY"),
    };
    tableModel.setColumns(c);
    tableModel.setSqlTables("IT6_HLAVSORT");
    tableModel.setSqlOrder("ID");
    createFilterSet("Sortiment (hlavička)");
  }

  public void rowOperation(int type)
  {
    // Repeats the caption and table name from initializeUser, so renaming either there means
    // changing it here as well.
    super.rowOperation("Sortiment (hlavička)","IT6_HLAVSORT",type);
  }
}
