/*
 * Defines a SQL-backed table of warehouse conversion rows from TNG_CONV_SITE, outer-joined to the
 * warehouse list in the configured schema to get each name. The EXPORT flag drives both the text
 * of its own column and the font colour of the whole row, which is set as each row's values are
 * read. Filters are built after the model, and the record-type filter starts with a preset value.
 * rowOperation opens a new edit mask for each row action.
 */
package app.table.prevod;

import app.filter.FilterItemExportConv;
import app.filter.FilterItemPrevod;
import app.mask.prevod.mPrevodSklady;
import app.xConfig;

import java.awt.Color;

import tangram.filter.FilterItemDate;
import tangram.filter.FilterItemString;
import tangram.filter.FilterSet;
import tangram.library.TngOrderNamed;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableRow;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngVisualizerDate;

public class Table_Prevod_Sklady extends TngTableSql
{
	/**
	 * Font colours for rows flagged A, B and C: green, grey and blue.
	 */
	final static Color COL_A = new Color(0, 187, 0);
	final static Color COL_B = new Color(160, 160, 160);
	final static Color COL_C = new Color(0, 0, 187);

	public Table_Prevod_Sklady()
	{
		super(xConfig.conn);
	}

	@Override
	public void initializeUser()
	{
		super.initializeUser();

		tableModel = new TngTableModelSql()
		{
			@Override
			protected void getRowValues(TngTableRow row)
			{
				super.getRowValues(row);

				// nastavuje sa farba pisma zavisle od priznaku exportu
				Object p = row.values[4];
				if (p != null)
					if (p.equals("A"))
						row.foregroundColor = COL_A;
					else if (p.equals("B"))
						row.foregroundColor = COL_B;
					else if (p.equals("C"))
						row.foregroundColor = COL_C;

			}
		};

		TngColumn[] c = new TngColumn[6];
		c[0] = new TngColumnSql("Kód skladu (Coop)", "TNG_CONV_SITE.KOD_COOP");
		c[1] = new TngColumnSql("Názov skladu (Coop)", "TNG_CONV_SITE.NAZOV_COOP");
		c[2] = new TngColumnSql("Kód skladu (Tangram)", "TNG_CONV_SITE.KOD_TNG");
		c[3] = new TngColumnSql("Názov skladu (Tangram)",
				xConfig.tng_schema + ".C_SKLADY.NAZOV");

		c[4] = new TngColumnSql("Príznak exportu", "TNG_CONV_SITE.EXPORT")
		{
			// Null renders as a new warehouse, and any flag other than A, B or C gets the
			// unknown-type text rather than failing.
			@Override
			public void prepareRender()
			{
				// zobrazovane hodnoty su zavisle od hodnoty priznaku pola
				if (renderValue == null)
					renderString = "nový sklad";
				else if (renderValue.equals("A"))
					renderString = "prenášaný sklad";
				else if (renderValue.equals("B"))
					renderString = "neprenášaný sklad";
				else if (renderValue.equals("C"))
					renderString = "nerozhodnutý sklad";
				else
					renderString = "neznámy typ skladu";
				horizontalAlignment = 2;
			}
		};
		c[5] = new TngColumnSql("Dátum vloženia", "TNG_CONV_SITE.XD", new TngVisualizerDate());

		tableModel.setColumns(c);
		tableModel.setSqlTables("TNG_CONV_SITE," + xConfig.tng_schema + ".C_SKLADY");
		// The outer join keeps conversion rows whose target code is unset or unmatched; those rows
		// show an empty name.
		tableModel.setSqlFilterJoin("TNG_CONV_SITE.KOD_TNG=" + xConfig.tng_schema
				+ ".C_SKLADY.XX(+)");
		// Oracle puts nulls first in a descending sort by default, so unflagged rows come first,
		// then C, B and A, with each group sorted by source code.
		tableModel
				.setSqlOrder("TNG_CONV_SITE.EXPORT DESC, TNG_CONV_SITE.KOD_COOP");

		createFilterSet();
	}

	@Override
	public void rowOperation(int type)
	{
		mPrevodSklady maska = new mPrevodSklady();
		maska.setTitle("Prevodová tabuľka (sklady)");
		maska.setConn(xConfig.conn);
		setMaska(maska);
		super.rowOperation(type); // vyvolanie databazovej operacie
	}

	/* filter */
	private void createFilterSet()
	{
		FilterSet f = new FilterSet();
		f.setLabel("Prevodová tabuľka (sklady) - filter");
		f.add(new FilterItemString("TNG_CONV_SITE.KOD_COOP", "Kód skladu (Coop)", false));
		f.add(new FilterItemString("TNG_CONV_SITE.NAZOV_COOP", "Názov skladu (Coop)", false));
		f.add(new FilterItemString("TNG_CONV_SITE.KOD_TNG", "Kód skladu (Tangram)", false));
		f.add(new FilterItemString(xConfig.tng_schema + ".C_SKLADY.NAZOV",
				"Názov skladu (Tangram)", false));
		f.add(new FilterItemDate("TNG_CONV_SITE.XD", "Dátum vloženia"));
		f.add(new FilterItemPrevod("TNG_CONV_SITE.KOD_TNG", "Podľa spárovania"));
		FilterItemExportConv fi = new FilterItemExportConv("TNG_CONV_SITE.EXPORT", "Typ záznamov");

		/* default hodnota v poliach */
		fi.setValue(FilterItemExportConv.values[1]);
		// The record-type item is given the preset values[1] just above, so the initial filter
		// expression built next already applies it.
		f.add(fi);
		tableModel.setSqlFilterExt(f.createFilterExpression());

		setFilterSet(f);
		setOrderNamed(new TngOrderNamed[]
		{
			new TngOrderNamed("Kód skladu", "TNG_CONV_SITE.KOD_TNG")
		});
	}
}
