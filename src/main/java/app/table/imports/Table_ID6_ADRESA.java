/*
 * Defines a table view over the SQL table ID6_ADRESA, listing supplier address rows in 24 columns.
 * These are the common ID, EXPID and TNG_ flags, supplier code and name, the address code and
 * street, postal, town and region fields, the country code, VAT, permit and customs office codes,
 * then the action and change columns. initializeUser builds a new model after the superclass
 * setup, and rowOperation forwards each type with the title Dodávatelia (adresy) and the table
 * name.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;

public class Table_ID6_ADRESA extends TngAurigaSqlTable {

  public Table_ID6_ADRESA() {
    super(xConfig.conn);
  }

  @Override
  public void initializeUser() {
    super.initializeUser();
    tableModel = new TngAurigaSqlTableModel();
    // A length of 24 must match indices 0 to 23 assigned below.
    TngColumn c[] = new TngColumn[24];
    c[0] = new TngColumnSql("ID", "ID");
    c[1] = new TngColumnSql("EXPID", "EXPID");
    c[2] = new TngColumnSql("Stav-príznak", "TNG_STAV");
    c[3] = new TngColumnSql("Export-príznak", "TNG_EXPORT");
    c[4] = new TngColumnSql("Kód dodávateľa (IČO)", "FOUCNUF");
    c[5] = new TngColumnSql("Názov dodávateľa", "FOULIBL");
    c[6] = new TngColumnSql("Kód adresy(poradové číslo)", "FADADRE", new TngVisualizer(4));
    c[7] = new TngColumnSql("Kód dodávateľa / distribútora (IČO)", "FADLFON");
    c[8] = new TngColumnSql("Názov adresy", "FADRAIS");
    c[9] = new TngColumnSql("Adresa-ulica 1", "FADRUE1");
    c[10] = new TngColumnSql("Adresa-ulica 2", "FADRUE2");
    c[11] = new TngColumnSql("PSČ", "FADCODE");
    c[12] = new TngColumnSql("Mesto", "FADVILL");
    c[13] = new TngColumnSql("Pobočka dodania", "FADDIST");
    c[14] = new TngColumnSql("Región-kód kraja", "FADREGN");
    // FADPAYS and FADPAYS_T share the header Kód štátu, but here the partner column carries a _T
    // suffix rather than the T_ prefix used in Table_IA6_ZAKLDATA.
    c[15] = new TngColumnSql("Kód štátu", "FADPAYS", new TngVisualizer(4));
    c[16] = new TngColumnSql("Kód štátu", "FADPAYS_T");
    c[17] = new TngColumnSql("IČO pre DPH", "FADIDEN");
    c[18] = new TngColumnSql("Číslo povolenia na alkohol", "FADACCI");
    c[19] = new TngColumnSql("Kód Colného úradu", "FADBUDCODE", new TngVisualizer(4));
    c[20] = new TngColumnSql("Kód akcie", "KODAKCIE");
    c[21] = new TngColumnSql("Popis akcie", "POPISAKCIE");
    c[22] = new TngColumnSql("Príznak zmeny", "PRIZNAKZMENY");
    c[23] = new TngColumnSql("Detail zmeny", "DETAILZMENY");
    tableModel.setColumns(c);
    tableModel.setSqlTables("ID6_ADRESA");
    tableModel.setSqlOrder("ID");
    this.createFilterSet("Dodávatelia (adresy)");
  }

  @Override
  public void rowOperation(int type) {
    super.rowOperation("Dodávatelia (adresy)", "ID6_ADRESA", type);
  }

}
