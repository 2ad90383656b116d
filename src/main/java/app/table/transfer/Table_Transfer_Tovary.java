/*
 * Shows logistic sales variants of goods for export as a read-only SQL table. The IA6_LOGVPRED
 * rows are joined to the conversion table on EAN, logistic variant and supplier, and only rows
 * with a Tangram code and export flag 'A' are kept. Unlike the price table, it extends TngTableSql
 * directly and adds no status or colouring. All rows are selected again after each successful
 * model refresh and after refreshAndReset. A small filter set and a named ID order are attached
 * when the table is initialised.
 */
package app.table.transfer;

import app.filter.FilterItemExportType;
import app.xConfig;

import java.awt.Color;

import tangram.filter.FilterItemString;
import tangram.filter.FilterSet;
import tangram.library.TngOrderNamed;
import tangram.library.TngUtilities;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerDate;

public class Table_Transfer_Tovary extends TngTableSql {
	static final Color COL_A		= new Color(0, 187, 0);
	static final Color COL_B		= new Color(160, 160, 160);
	static final Color COL_C		= new Color(0, 0, 187);
	

	public Table_Transfer_Tovary() {
		super(xConfig.conn);
	}
	
	@Override
	public void refreshAndReset() {
		// The reset runs first so that selecting all rows acts on the reloaded data.
		super.refreshAndReset();
		forceSelectAll();
	}
	
	@Override
	public void initializeUser() {
		super.initializeUser();
		tableModel = new TngTableModelSql() {
			@Override
			public boolean refreshSafe() {
				// This selects all rows only when the base refresh succeeds, so a failed refresh
				// returns false without touching the selection.
				if (super.refreshSafe()) {
					Table_Transfer_Tovary.this.forceSelectAll();
					return true;
				}
				return false;
			}
		};
		
		// The size 29 equals the number of columns added below, hidden ones included, so adding a
		// column means raising it or the array overflows.
		TngColumn[] c = new TngColumn[29];
		int i = 0;
		
		// The action code column is kept but hidden, which puts ID at position 1.
		c[i++] = new TngColumnSql("Kód akcie", "L.KODAKCIE", new TngVisualizer(4)).setHiddenSys();
		c[i++] = new TngColumnSql("ID", "L.id");
		c[i++] = new TngColumnSql("Kód položky(EAN)", "L.arfcext");
		c[i++] = new TngColumnSql("Krátky názov položky", "L.arflibc");
		c[i++] = new TngColumnSql("Log. variant", "L.arfcexvl", new TngVisualizer(4));
		c[i++] = new TngColumnSql("Kód dodáv. (IČO)", "L.arfcnuf");
		c[i++] = new TngColumnSql("Názov dodávateľa", "L.foulibl");
		c[i++] = new TngColumnSql("Kód tovaru (Tangram)", "C.kod_tng");
		c[i++] = new TngColumnSql("Čiarový kód SKU (EAN)", "L.cufcode1");
		c[i++] = new TngColumnSql("Platnosť čiarového kódu od", "L.cufddeb1", new TngVisualizerDate());
		c[i++] = new TngColumnSql("Platnosť čiarového kódu do", "L.cufdfin1", new TngVisualizerDate());
		// The sub-carton, carton and pallet columns are loaded but hidden from the user by
		// setHiddenSys.
		c[i++] = new TngColumnSql("Čiarový kód subkartónu", "L.cufcode2").setHiddenSys();
		c[i++] = new TngColumnSql("Začiatok  platnosti čiarového kódu subkrt", "L.cufddeb2", new TngVisualizerDate()).setHiddenSys();
		c[i++] = new TngColumnSql("Koniec platnosti čiarového kódu subkrt", "L.cufdfin2", new TngVisualizerDate()).setHiddenSys();
		c[i++] = new TngColumnSql("Počet SKU v subkartóne", "L.arfcoeff2", new TngVisualizer(4)).setHiddenSys();
		c[i++] = new TngColumnSql("Počet subkartónov v kartóne", "L.arfcoeff3", new TngVisualizer(4)).setHiddenSys();
		
		c[i++] = new TngColumnSql("Čiarový kód kartónu", "L.cufcode3").setHiddenSys();
		c[i++] = new TngColumnSql("Začiatok platnosti čiarového kódu kartónu", "L.cufddeb3", new TngVisualizerDate()).setHiddenSys();
		c[i++] = new TngColumnSql("Koniec platnosti čiarového kódu pre kartón", "L.cufdfin3", new TngVisualizerDate()).setHiddenSys();
		c[i++] = new TngColumnSql("Počet kartónov vo vrstve palety", "L.arfcoeff4", new TngVisualizer(4)).setHiddenSys();
		c[i++] = new TngColumnSql("Počet vrsiev na palete", "L.arfcoeff5", new TngVisualizer(4)).setHiddenSys();
		c[i++] = new TngColumnSql("Dlhý popis položky", "L.arflibl");
		c[i++] = new TngColumnSql("Kód položky dodávateľa", "L.arfrefc");
		c[i++] = new TngColumnSql("Kód mernej jednotky pre SKU", "L.t_arfuuvc");
		c[i++] = new TngColumnSql("Množstvo v mernej jednotke (SKU)", "L.arfpuvc", new TngVisualizer(4));
		c[i++] = new TngColumnSql("Obsah cukru v g/ks", "L.arfpod", new TngVisualizer(4)).setHiddenSys();
		c[i++] = new TngColumnSql("Nielsen kód", "L.arfniel").setHiddenSys();
		c[i++] = new TngColumnSql("Brutto hmotnosť SKU", "L.arfpbru1", new TngVisualizer(4));
		c[i++] = new TngColumnSql("Čiarový kód predajnej varianty(EAN)", "L.arfuvean");
		
		tableModel.setColumns(c);
		tableModel.setSqlTables("IA6_LOGVPRED L, TNG_CONV_TOV C");
		// All three key columns must match for a logistic row to pair with a conversion row, and
		// the main filter then drops pairs without a Tangram code or with an export flag other
		// than 'A'.
		tableModel.setSqlFilterJoin("C.kod_coop=L.arfcext AND C.logv_coop=L.arfcexvl AND C.dod_coop=L.arfcnuf");
		tableModel.setSqlFilterMain("C.kod_tng is NOT NULL AND C.export='A'");		
		tableModel.setSqlOrder("L.ID");

		createFilterSet();
	
	}
	
	@Override
	public void rowOperation(int type) {
		// Any edit request, whatever its type, only shows a warning, so the table stays read-only.
		TngUtilities.msgWarning("Úprava záznamov nie je povolená");
	}
	

	
	private void createFilterSet() {
		FilterSet f = new FilterSet();
		f.setLabel("Tovary (export) - filter");
		
		// This export type filter takes only the alias L, with no date column.
		FilterItemExportType fi = new FilterItemExportType("L", "Typ exportu");
		f.add(fi);
		
		f.add(new FilterItemString("L.arfcext", "Kód položky (EAN)", false));
       	f.add(new FilterItemString("L.arfcnuf", "Kód dodávateľa (IČO)", false));
       	f.add(new FilterItemString("L.FOULIBL", "Názov dodávateľa", false));
       	
       	
       	// The filter expression is built once from the items added above, so items added later
       	// would not reach the SQL.
       	tableModel.setSqlFilterExt(f.createFilterExpression());
       	setFilterSet(f);
       	// The named order ID sorts by L.ID, the same column as the default order.
       	setOrderNamed(new TngOrderNamed[] {
    			new TngOrderNamed("ID", "L.ID")
    			
    	});
	}	

}
