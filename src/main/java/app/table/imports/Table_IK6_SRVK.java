/*
 * Shows the SQL table IK6_SRVK, labelled as service contracts, as a Swing table built on the
 * tangram framework. The constructor passes the shared connection xConfig.conn to the base class.
 * initializeUser then builds a new model, attaches an 85-entry column list, names the source table
 * and the sort column, and creates a filter set under a display title. rowOperation hands row
 * actions to the base class with that same title and table name, so both literals appear twice and
 * have to be edited together.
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

public class Table_IK6_SRVK extends TngAurigaSqlTable {
/**
 * The static field xConfig.conn is read when the object is built, and that value is what the base
 * class receives.
 */
public Table_IK6_SRVK() {
 super(xConfig.conn);
}
public void initializeUser() {
 // The base setup runs first and tableModel is assigned after it, so the model configured below is
 // the one left in the field, whatever the base call put there.
 super.initializeUser();
 tableModel = new TngAurigaSqlTableModel();
 // The length 85 must equal the number of assignments below, indexes 0 to 84. Adding a column
 // means raising it, and a skipped index would leave a null entry in the array given to
 // setColumns.
 TngColumn[] c = new TngColumn[85];
 // Each entry pairs a header label with the SQL column name, and array position gives column
 // order. ID is also the sort column set further down.
 c[0] = new TngColumnSql("ID","ID");
 c[1] = new TngColumnSql("EXPID","EXPID");
 c[2] = new TngColumnSql("Typ","TNG_TYP");
 c[3] = new TngColumnSql("Stav-príznak","TNG_STAV");
 c[4] = new TngColumnSql("Export-príznak","TNG_EXPORT");
 c[5] = new TngColumnSql("Kód dodávateľa (IČO)","FOUCNUF");
 c[6] = new TngColumnSql("Názov dodávateľa","FOULIBL");
 c[7] = new TngColumnSql("Popis servisného kontraktu","FCSLIB");
 // Date fields get TngVisualizerDate, code fields TngVisualizer(4), and free-text fields no
 // visualizer argument.
 c[8] = new TngColumnSql("Začiatok platnosti servisného kontraktu","FCSDDEB",new TngVisualizerDate());
 c[9] = new TngColumnSql("Koniec platnosti servisného kontraktu","FCSDFIN",new TngVisualizerDate());
 c[10] = new TngColumnSql("Uzol sieťe(site)","LISSITE",new TngVisualizer(4));
 c[11] = new TngColumnSql("Spôsob komunikácie pre objednávky","LISCOMC",new TngVisualizer(4));
 // Several fields come in pairs with the same label: the raw column (here LISCOMC) and a
 // T_-prefixed companion with no visualizer. Labels are therefore not unique, and columns must be
 // told apart by SQL name or index.
 c[12] = new TngColumnSql("Spôsob komunikácie pre objednávky","T_LISCOMC");
 c[13] = new TngColumnSql("Spôsob komunikácie pre dodávky","LISCOMR",new TngVisualizer(4));
 c[14] = new TngColumnSql("Spôsob komunikácie pre dodávky","T_LISCOMR");
 c[15] = new TngColumnSql("Spôsob komunikácie pre faktúry","LISCOMF",new TngVisualizer(4));
 c[16] = new TngColumnSql("Spôsob komunikácie pre faktúry","T_LISCOMF");
 c[17] = new TngColumnSql("Príznak typu záznamu","CSFFLAG",new TngVisualizer(4));
 c[18] = new TngColumnSql("Kód adresy (poradové číslo)","LISNFILF",new TngVisualizer(4));
 c[19] = new TngColumnSql("Číslo adresového reťazca dodávateľa al.site-u","LISNFILC",new TngVisualizer(4));
 c[20] = new TngColumnSql("Začiatok spojenia kontrakt-site","LISDDEB",new TngVisualizerDate());
 c[21] = new TngColumnSql("Koniec spojenia kontrakt-site","LISDFIN",new TngVisualizerDate());
 c[22] = new TngColumnSql("Interné poradové č. ponuky / komerčného kontraktu","FCCNUM");
 c[23] = new TngColumnSql("Popis kontraktu","FCCLIB");
 c[24] = new TngColumnSql("Interné poradové č. ponuky / servisného kontraktu","FCSNUM");
 c[25] = new TngColumnSql("Spôsob dodávky","LISTLIV",new TngVisualizer(4));
 c[26] = new TngColumnSql("Spôsob dodávky","T_LISTLIV");
 // Percentage fields use TngVisualizerBigDecimal(2).
 c[27] = new TngColumnSql("Servisná hodnota : dodávky on-time v %","FCSTSLI",new TngVisualizerBigDecimal(2));
 c[28] = new TngColumnSql("Služba duality produktov v %","FCSTSQP",new TngVisualizerBigDecimal(2));
 c[29] = new TngColumnSql("Spôsob objednávania","FCSCOMM",new TngVisualizer(4));
 // The fourteen weekday time columns from here to index 65 take no visualizer. The delay blocks
 // from 66 to 79 use TngVisualizer(4), and each block of seven runs Monday to Sunday in the same
 // order.
 c[30] = new TngColumnSql("Spôsob objednávania","T_FCSCOMM");
 c[31] = new TngColumnSql("Objednávanie pre prípad nedostatku","FCSRIRU",new TngVisualizer(4));
 c[32] = new TngColumnSql("Správa pripomínania","FCSRELI",new TngVisualizer(4));
 c[33] = new TngColumnSql("Počet dni pripomínania","FCSRENB",new TngVisualizer(4));
 c[34] = new TngColumnSql("Opätovné dodávky (v dňoch)","FCSREAP",new TngVisualizer(4));
 c[35] = new TngColumnSql("Objednávanie v pondelok","FCSCDLU",new TngVisualizer(4));
 c[36] = new TngColumnSql("Objednávanie v utorok","FCSCDMA",new TngVisualizer(4));
 c[37] = new TngColumnSql("Objednávanie v stredu","FCSCDME",new TngVisualizer(4));
 c[38] = new TngColumnSql("Objednávanie v štvrtok","FCSCDJE",new TngVisualizer(4));
 c[39] = new TngColumnSql("Objednávanie v piatok","FCSCDVE",new TngVisualizer(4));
 c[40] = new TngColumnSql("Objednávanie v sobotu","FCSCDSA",new TngVisualizer(4));
 c[41] = new TngColumnSql("Objednávanie v nedeľu","FCSCDDI",new TngVisualizer(4));
 c[42] = new TngColumnSql("Čas dodania pre objednávky z pondelka","FCSLILU",new TngVisualizer(4));
 c[43] = new TngColumnSql("Čas dodania pre objednávky z utorka","FCSLIMA",new TngVisualizer(4));
 c[44] = new TngColumnSql("Čas dodania pre objednávky zo stredy","FCSLIME",new TngVisualizer(4));
 c[45] = new TngColumnSql("Čas dodania pre objednávky zo štvrtka","FCSLIJE",new TngVisualizer(4));
 c[46] = new TngColumnSql("Čas dodania pre objednávky z piatka","FCSLIVE",new TngVisualizer(4));
 c[47] = new TngColumnSql("Čas dodania pre objednávky zo soboty","FCSLISA",new TngVisualizer(4));
 c[48] = new TngColumnSql("Čas dodania pre objednávky z nedele","FCSLIDI",new TngVisualizer(4));
 c[49] = new TngColumnSql("Dátum posledného návrhu","FCSDPRO",new TngVisualizerDate());
 c[50] = new TngColumnSql("Automatické spracovanie objednávok v GOLDe","FCSAVAL",new TngVisualizer(4));
 c[51] = new TngColumnSql("Predbežné balenie objednávky","LISVCOM",new TngVisualizer(4));
 c[52] = new TngColumnSql("Čas odvozu v pondelok","FCSHRLU");
 c[53] = new TngColumnSql("Čas odvozu v utorok","FCSHRMA");
 c[54] = new TngColumnSql("Čas odvozu v stredu","FCSHRME");
 c[55] = new TngColumnSql("Čas odvozu v štvrtok","FCSHRJE");
 c[56] = new TngColumnSql("Čas odvozu v piatok","FCSHRVE");
 c[57] = new TngColumnSql("Čas odvozu v sobotu","FCSHRSA");
 c[58] = new TngColumnSql("Čas odvozu v nedelu","FCSHRDI");
 c[59] = new TngColumnSql("Čas dodania v pondelok","FCSHLLU");
 c[60] = new TngColumnSql("Čas dodania v utorok","FCSHLMA");
 c[61] = new TngColumnSql("Čas dodania v stredu","FCSHLME");
 c[62] = new TngColumnSql("Čas dodania v štvrtok","FCSHLJE");
 c[63] = new TngColumnSql("Čas dodania v piatok","FCSHLVE");
 c[64] = new TngColumnSql("Čas dodania v sobotu","FCSHLSA");
 c[65] = new TngColumnSql("Čas dodania v nedelu","FCSHLDI");
 c[66] = new TngColumnSql("Zdržanie na ceste pondelok","FCSDRLU",new TngVisualizer(4));
 c[67] = new TngColumnSql("Zdržanie na ceste utorok","FCSDRMA",new TngVisualizer(4));
 c[68] = new TngColumnSql("Zdržanie na ceste streda","FCSDRME",new TngVisualizer(4));
 c[69] = new TngColumnSql("Zdržanie na ceste štvrtok","FCSDRJE",new TngVisualizer(4));
 c[70] = new TngColumnSql("Zdržanie na ceste piatok","FCSDRVE",new TngVisualizer(4));
 c[71] = new TngColumnSql("Zdržanie na ceste sobota","FCSDRSA",new TngVisualizer(4));
 c[72] = new TngColumnSql("Zdržanie na ceste nedela","FCSDRDI",new TngVisualizer(4));
 c[73] = new TngColumnSql("Zdržanie pri príprave pondelok","FCSDPLU",new TngVisualizer(4));
 c[74] = new TngColumnSql("Zdržanie pri príprave utorok","FCSDPMA",new TngVisualizer(4));
 c[75] = new TngColumnSql("Zdržanie pri príprave streda","FCSDPME",new TngVisualizer(4));
 c[76] = new TngColumnSql("Zdržanie pri príprave štvrtok","FCSDPJE",new TngVisualizer(4));
 c[77] = new TngColumnSql("Zdržanie pri príprave piatok","FCSDPVE",new TngVisualizer(4));
 c[78] = new TngColumnSql("Zdržanie pri príprave soobta","FCSDPSA",new TngVisualizer(4));
 c[79] = new TngColumnSql("Zdržanie pri príprave nedela","FCSDPDI",new TngVisualizer(4));
 c[80] = new TngColumnSql("Sprava dodávania","LISTOP",new TngVisualizer(4));
 c[81] = new TngColumnSql("Kód akcie","KODAKCIE",new TngVisualizer(4));
 c[82] = new TngColumnSql("Popis akcie","POPISAKCIE");
 c[83] = new TngColumnSql("Príznak zmeny","PRIZNAKZMENY");
 c[84] = new TngColumnSql("Detail zmeny","DETAILZMENY");
 // This call comes only after every slot is filled.
 tableModel.setColumns(c);
 // The same table name is passed again in rowOperation.
 tableModel.setSqlTables("IK6_SRVK");
 tableModel.setSqlOrder("ID");
 // The filter set title must stay identical to the title literal in rowOperation.
 createFilterSet("Kontrakty (servisný kontrakt)");
}
public void rowOperation(int type) {
 // The operation type is passed through unchanged, with this view's title and SQL table name added
 // so the base class acts on IK6_SRVK.
 super.rowOperation("Kontrakty (servisný kontrakt)","IK6_SRVK",type);
}
}
