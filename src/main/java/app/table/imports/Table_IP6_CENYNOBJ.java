/*
 * Shows the SQL table IP6_CENYNOBJ, labelled as items and prices for pre-promotions, in the same
 * pattern as the service-contract table. The constructor passes xConfig.conn to the base class.
 * initializeUser installs a new model with 63 columns, the source table, ordering by ID and a
 * filter set, and rowOperation forwards actions with the same title and table name.
 */
package app.table.imports;

import app.table.TngAurigaSqlTable;
import app.table.TngAurigaSqlTableModel;
import app.xConfig;

import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerBigDecimal;
import tangram.swing.table.TngVisualizerDate;

public class Table_IP6_CENYNOBJ extends TngAurigaSqlTable {
public Table_IP6_CENYNOBJ() {
 super(xConfig.conn);
}
public void initializeUser() {
 // The base setup runs before the model assignment, so the model built here is the one that stays.
 super.initializeUser();
 tableModel = new TngAurigaSqlTableModel();
 // There are 63 slots, indexes 0 to 62, and the size must track the number of columns assigned
 // below.
 TngColumn[] c = new TngColumn[63];
 c[0] = new TngColumnSql("ID","ID");
 c[1] = new TngColumnSql("EXPID","EXPID");
 // This table has no TNG_TYP column, so TNG_STAV sits at index 2 rather than 3.
 c[2] = new TngColumnSql("Stav-príznak","TNG_STAV");
 c[3] = new TngColumnSql("Export-príznak","TNG_EXPORT");
 c[4] = new TngColumnSql("Externý kód položky(EAN)","ARFCEXT");
 c[5] = new TngColumnSql("EAN kartónu","EANKARTON");
 c[6] = new TngColumnSql("Kód dodáv. (IČO)","ARFCNUF");
 c[7] = new TngColumnSql("Názov dodávateľa","FOULIBL");
 c[8] = new TngColumnSql("Kód položky dodávateľa","ARFREFC");
 c[9] = new TngColumnSql("Dlhý popis položky","ARFLIBL");
 c[10] = new TngColumnSql("Kód hmotnostnej jednotky","ARUUPDS",new TngVisualizer(4));
 c[11] = new TngColumnSql("Kód hmotnostnej jednotky","T_ARUUPDS");
 // Coefficients and percentages use TngVisualizerBigDecimal(2). Price and tax amounts such as
 // ZAKLCENA, PAFPBRUT and SPOTRDAN use TngVisualizerBigDecimal(5).
 c[12] = new TngColumnSql("Konverzný faktor","ALLCOEFF1",new TngVisualizerBigDecimal(2));
 c[13] = new TngColumnSql("Počet kartónov na palete","ALLCOEFF2",new TngVisualizerBigDecimal(2));
 c[14] = new TngColumnSql("Dohodnutý sortiment v reťazcoch","ASSORT");
 c[15] = new TngColumnSql("Číslo sortimentnej kategórie","ARFCEXTINP");
 c[16] = new TngColumnSql("Názov nadriad. uzla sieťe (site-u)","TSOBDESC");
 c[17] = new TngColumnSql("Externý kód nákupného variantu","ARFCEXTA",new TngVisualizer(4));
 c[18] = new TngColumnSql("Začiatok platnosti objednateľného sortimentu","ARFADDEB",new TngVisualizerDate());
 c[19] = new TngColumnSql("Koniec platnosti objednateľného sortimentu","ARFADFIN",new TngVisualizerDate());
 c[20] = new TngColumnSql("Poradové číslo log. variantu pre objednávanie","ARFUCCEXVL",new TngVisualizer(4));
 c[21] = new TngColumnSql("Typ logistickej jednotky pre objednávanie","ARFUCTYPUL",new TngVisualizer(4));
 c[22] = new TngColumnSql("Typ logistickej jednotky pre objednávanie","T_ARFUCTYPUL");
 c[23] = new TngColumnSql("Kód adresy (poradové číslo)","ARFNFILF",new TngVisualizer(4));
 c[24] = new TngColumnSql("Interné poradové č. ponuky / komerčného kontraktu","ARFCCNUM");
 c[25] = new TngColumnSql("Uzol siete(site)","ARFUCSITE",new TngVisualizer(4));
 c[26] = new TngColumnSql("Krajina pôvodu položky","ARFORIG",new TngVisualizer(4));
 c[27] = new TngColumnSql("Krajina pôvodu položky","T_ARFORIG");
 c[28] = new TngColumnSql("Dodávateľský kód tovaru","ARFREFC2");
 c[29] = new TngColumnSql("Čiarový kód pre objednávanie(EAN)","ARFCEAN");
 c[30] = new TngColumnSql("DPH","ARFCTVA",new TngVisualizer(4));
 c[31] = new TngColumnSql("DPH","T_ARFCTVA");
 c[32] = new TngColumnSql("Colná nomenklatúra","ARFNDOUAN",new TngVisualizer(4));
 c[33] = new TngColumnSql("Minimálna objednávka v nákupnom variante","ARFMINCDE",new TngVisualizer(4));
 c[34] = new TngColumnSql("Základná nákupná cena","ZAKLCENA",new TngVisualizerBigDecimal(5));
 c[35] = new TngColumnSql("Zľava zo základnej ceny v %","ZLAVA",new TngVisualizerBigDecimal(2));
 c[36] = new TngColumnSql("COOP nákupná cena z RKZ kontraktu (typ 100)","CENARKZ",new TngVisualizerBigDecimal(5));
 // The formula in this label is header text only, since ZLAVAAKC is read from the table and
 // nothing here computes it. By the label, an RKZ price of 100 and a promotional price of 80 give
 // (100-80)/100*100 = 20.
 c[37] = new TngColumnSql("Akciová zľava z RKZ COOP nákupnej ceny, (RKZ_COOP_CENA-AKCE_COOP_CENA) /  RKZ_COOP_CENA * 100","ZLAVAAKC",new TngVisualizerBigDecimal(2));
 c[38] = new TngColumnSql("COOP cena bez DPH","PAFPBRUT",new TngVisualizerBigDecimal(5));
 c[39] = new TngColumnSql("Začiatok platnosti nákupnej ceny","PAFDEB",new TngVisualizerDate());
 c[40] = new TngColumnSql("Koniec platnosti nákupnej ceny","PAFFIN",new TngVisualizerDate());
 c[41] = new TngColumnSql("Dátum začiatku platnosti maximálnej MOC","PAVEDDEB",new TngVisualizerDate());
 c[42] = new TngColumnSql("Dátum konca platnosti maximálnej MOC","PAVEDFIN",new TngVisualizerDate());
 c[43] = new TngColumnSql("Datum cenovej dohody","PAFDTAR",new TngVisualizerDate());
 c[44] = new TngColumnSql("Spotrebná daň v SKK (za SKU)","SPOTRDAN",new TngVisualizerBigDecimal(5));
 c[45] = new TngColumnSql("Predpokladaná OBCHODNÁ PRIRÁŽKA v% (100% je MOC bez DPH)","OBCHPRIR",new TngVisualizerBigDecimal(2));
 c[46] = new TngColumnSql("Obchodná prirážka v SK","PRIR",new TngVisualizerBigDecimal(2));
 c[47] = new TngColumnSql("Obchodná prirážka v %","PAFMACIB",new TngVisualizerBigDecimal(2));
 c[48] = new TngColumnSql("Maximálna MOC","PVFPRIX",new TngVisualizerBigDecimal(5));
 c[49] = new TngColumnSql("Min.trvanlivosť/spotreba v dňoch","ARTDLIM",new TngVisualizer(4));
 c[50] = new TngColumnSql("Poznámka","POZNAMKA");
 // This label is also description only, and JEDNCENA is shown as stored.
 c[51] = new TngColumnSql("Jednotková COOP nákupná cena, COOP nákupná cena delená mierou","JEDNCENA",new TngVisualizerBigDecimal(5));
 // The PRZPO and PRZKOD pairs take no visualizer on either column. The earlier code and T_ pairs
 // give their code column TngVisualizer(4).
 c[52] = new TngColumnSql("Príznak povinnosti položky","PRZPO");
 c[53] = new TngColumnSql("Príznak povinnosti položky – textový popis","T_PRZPO");
 c[54] = new TngColumnSql("Kód príznaku položky","PRZKOD");
 c[55] = new TngColumnSql("Kód príznaku položky – textový popis","T_PRZKOD");
 c[56] = new TngColumnSql("Číslo skladu","SKLKOD");
 c[57] = new TngColumnSql("IČo pôvodného dodávateľa","KODKONLC");
 c[58] = new TngColumnSql("Rozbal","RZB");
 c[59] = new TngColumnSql("Kód akcie","KODAKCIE",new TngVisualizer(4));
 c[60] = new TngColumnSql("Popis akcie","POPISAKCIE");
 c[61] = new TngColumnSql("Príznak zmeny","PRIZNAKZMENY");
 c[62] = new TngColumnSql("Detail zmeny","DETAILZMENY");
 tableModel.setColumns(c);
 // The same table name is passed again in rowOperation.
 tableModel.setSqlTables("IP6_CENYNOBJ");
 tableModel.setSqlOrder("ID");
 // The filter set title must stay identical to the title literal in rowOperation.
 createFilterSet("Tov. predakcie (tovary a ceny)");
}
public void rowOperation(int type) {
 // The operation type is passed through unchanged, together with this view's title and the SQL
 // table name IP6_CENYNOBJ.
 super.rowOperation("Tov. predakcie (tovary a ceny)","IP6_CENYNOBJ",type);
}
}
