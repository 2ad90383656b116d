/*
 * Shows sales price rows for export as a read-only SQL table and adds each row's result from the
 * last transfer check. The base table is joined to the conversion table, and only items with a
 * Tangram code that are flagged for export are kept. When the model loads a row, it fills the
 * plain Stav and Info cells from getStatusAndInfo and colours the row by the status code. After
 * every successful refresh, all rows are selected. Check_Predajne_Ceny supplies the transfer check
 * for these rows.
 */
package app.table.transfer;

import app.filter.FilterItemExportTypeCeny;
import app.function.export.tng.Check_Predajne_Ceny;
import app.function.export.tng.Check_Transfer;
import app.xConfig;

import tangram.filter.FilterItemDate;
import tangram.filter.FilterItemInteger;
import tangram.filter.FilterItemString;
import tangram.filter.FilterSet;
import tangram.library.TngOrderNamed;
import tangram.library.TngUtilities;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableRow;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerBigDecimal;
import tangram.swing.table.TngVisualizerDate;

public class Table_Transfer_Predajne_Ceny extends Table_Transfer {
	
	/**
	 * These indexes are positions in the column array built in initializeUser. Index 1 is the ID
	 * SQL column, while 2 and 3 are the plain Stav and Info columns, which have no SQL expression.
	 * If the array is reordered without changing these indexes, the status is written into the
	 * wrong cells.
	 */
	public static final int IDX_ID					= 1; 
	public static final int IDX_STATUS				= 2;
	public static final int IDX_INFO				= 3;


	public Table_Transfer_Predajne_Ceny() {
		super(xConfig.conn);
	}
	
	@Override
	public void initializeUser() {
		super.initializeUser();
		tableModel = new TngTableModelSql() {
			@Override
			public boolean refreshSafe() {
				if (super.refreshSafe()) {
					Table_Transfer_Predajne_Ceny.this.forceSelectAll();
					return true;
				}
				return false;
			}

			@Override
			protected void getRowValues(TngTableRow row) {
				super.getRowValues(row);
				// A row with no ID gets no status lookup, so its Stav and Info cells keep whatever
				// the base model put there.
				if (row.values[IDX_ID] != null) {
					
					// The result is read as a status code in element 0 and info text in element 1,
					// so it must have at least two elements.
					String[] datas = getStatusAndInfo(row.getInternalRow());
					String type = datas[0];
					String info = datas[1];
					
					row.values[IDX_STATUS] = type;
					row.values[IDX_INFO] = info;
					// colour the row by the status of the last check
					if (type != null) {
				    	// Only the codes I, U, D, E and X change the colour; any other code keeps
				    	// the default foreground.
				    	if (type.equals("I"))
				    		row.foregroundColor = COL_INSERT;
				    	else if (type.equals("U"))
				    		row.foregroundColor = COL_UPDATE;
				    	else if (type.equals("D"))
				    		row.foregroundColor = COL_DELETE;
				    	else if (type.equals("E"))
				    		row.foregroundColor = COL_ERROR;
				    	else if (type.equals("X"))
				    		row.foregroundColor = COL_IGNORE;
				    }
				}
			}			
		};

		// The size 24 equals the number of columns added below, so adding a column means raising
		// it, or the next assignment throws ArrayIndexOutOfBoundsException.
		TngColumn[] c = new TngColumn[24];
		int i = 0;
		c[i++] = new TngColumnSql("Kód akcie", "P.KODAKCIE", new TngVisualizer(4)).setHiddenSys();
  		c[i++] = new TngColumnSql("ID", "P.id");
		c[i++] = new TngColumn("Stav").setHiddenSys();
		c[i++] = new TngColumn("Info");
		c[i++] = new TngColumnSql("Kód položky (EAN)", "P.arfcext");
		c[i++] = new TngColumnSql("Dlhý popis položky", "P.ARFLIBL");
		c[i++] = new TngColumnSql("Log. variant", "P.arfuccexvl", new TngVisualizer(4));
		c[i++] = new TngColumnSql("Kód dodáv. (IČO)", "P.arfcnuf"); 
		c[i++] = new TngColumnSql("Názov dodávateľa", "P.FOULIBL");
		c[i++] = new TngColumnSql("IČO pôvodného dodávateľa", "P.KODKONLC");
		c[i++] = new TngColumnSql("Kód tovaru (Tangram)", "C.kod_tng");
		c[i++] = new TngColumnSql("Dátum cenovej dohody", "P.PAFDTAR", new TngVisualizerDate());
		c[i++] = new TngColumnSql("Platnosť maximálnej MOC od", "P.paveddeb", new TngVisualizerDate());
		c[i++] = new TngColumnSql("Platnosť maximálnej MOC do", "P.pavedfin", new TngVisualizerDate());
		c[i++] = new TngColumnSql("Maximálna MOC", "P.pvfprix", new TngVisualizerBigDecimal(5));
		c[i++] = new TngColumnSql("DPH", "P.t_arfctva");
		c[i++] = new TngColumnSql("Interné číslo kontraktu", "P.arfccnum");
		c[i++] = new TngColumnSql("Uzol siete(site)", "P.arfucsite", new TngVisualizer(4));
		c[i++] = new TngColumnSql("Poznámka", "P.poznamka");
		c[i++] = new TngColumnSql("Kód adresy", "P.arfnfilf", new TngVisualizer(4));
		c[i++] = new TngColumnSql("COOP cena bez DPH", "P.pafpbrut", new TngVisualizerBigDecimal(5)); 
		c[i++] = new TngColumnSql("Platnosť nákupnej ceny od", "P.pafdeb", new TngVisualizerDate());
		c[i++] = new TngColumnSql("Platnosť nákupnej ceny do", "P.paffin", new TngVisualizerDate());
		c[i++] = new TngColumnSql("Dohodnutý sortiment v reťazcoch", "P.assort");
		
		tableModel.setColumns(c);

		tableModel.setSqlTables("IP6_CENYNOBJ P, TNG_CONV_TOV C");
		
		// A price row matches a conversion row only when EAN, logistic variant and supplier all
		// agree.
		tableModel.setSqlFilterJoin("C.kod_coop=P.arfcext AND C.logv_coop=P.arfuccexvl AND C.dod_coop=P.arfcnuf");
		tableModel.setSqlFilterMain("C.kod_tng is NOT NULL AND C.export='A'");		
		
		tableModel.setSqlOrder("P.ID");

		createFilterSet();
	
	}
	
	@Override
	public void rowOperation(int type) {
		// Every row operation, whatever its type, only shows a warning, so records cannot be
		// edited from this table.
		TngUtilities.msgWarning("Úprava záznamov nie je povolená");
	}
	

	
	private void createFilterSet() {
		FilterSet f = new FilterSet();
		f.setLabel("Predajné ceny (export) - filter");
		
		// This filter is bound to alias P and to the PAFDTAR column.
		FilterItemExportTypeCeny fi = new FilterItemExportTypeCeny("P", "Typ exportu", "PAFDTAR");
		f.add(fi);
		f.add(new FilterItemInteger("P.id", "ID položky"));		
		f.add(new FilterItemString("P.arfcext", "Kód položky (EAN)", false));
       	f.add(new FilterItemString("P.arfcnuf", "Kód dodávateľa (IČO)", false));
       	f.add(new FilterItemString("P.FOULIBL", "Názov dodávateľa", false));
       	f.add(new FilterItemString("P.arfccnum", "Kód akcie", false));
       	f.add(new FilterItemDate("P.paveddeb", "Začiatok platnosti MOC ceny"));
       	f.add(new FilterItemDate("p.pavedfin", "Koniec platnosti MOC ceny"));
       	f.add(new FilterItemDate("P.pafdeb", "Začiatok platnosti nák. ceny"));
       	f.add(new FilterItemDate("p.paffin", "Koniec platnosti nak. ceny"));
       	
       	// The extended SQL filter is built from the filter items as they are at this point, before
       	// the set is handed to setFilterSet.
       	tableModel.setSqlFilterExt(f.createFilterExpression());
       	setFilterSet(f);
       	setOrderNamed(new TngOrderNamed[] {
    			new TngOrderNamed("ID", "ID")
    			
    	});
	}	
	
  
    private String[] getStatusAndInfo(int irow) {
    	// Passes the model's internal row index straight to the inherited getLastCheck.
    	return getLastCheck(irow);
    }
	
	
	
	@Override
	public Check_Transfer getTransferCheck() {
		// Each call returns a new check object.
		return new Check_Predajne_Ceny(); 
	}
}
