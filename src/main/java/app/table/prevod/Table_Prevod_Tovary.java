/*
 * Defines a SQL-backed table of goods conversion rows from TNG_CONV_TOV, outer-joined to the goods
 * list in the configured schema, with a supplier name fetched by a correlated subquery. As in the
 * warehouse table, the EXPORT flag sets both its column text and the row's font colour while rows
 * are read. rowOperation refuses to update or copy a row whose key is empty; otherwise it opens a
 * new edit mask. createFilterSet adds filters that must be built after the model.
 */
package app.table.prevod;

import app.filter.FilterItemDuplicate;
import app.filter.FilterItemExportConv;
import app.filter.FilterItemPrevod;
import app.mask.prevod.mPrevodTovary;
import app.xConfig;

import java.awt.Color;

import tangram.filter.FilterItemDate;
import tangram.filter.FilterItemString;
import tangram.filter.FilterSet;
import tangram.library.TngOrderNamed;
import tangram.library.TngUtilities;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngMask;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableRow;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngVisualizer;
import tangram.swing.table.TngVisualizerDate;

public class Table_Prevod_Tovary extends TngTableSql
{
	/**
	 * Column positions in the array built in initializeUser; any change to the column order means
	 * updating these.
	 */
	public final static int ID_XX_COOP = 0;
	public final static int ID_KOD_COOP = 1;
	public final static int ID_LOGV_COOP = 3;
	public final static int ID_DOD_COOP = 4;
	public final static int ID_DOD_NAZOV_COOP = 5;

	final static Color COL_A = new Color(0, 187, 0);
	final static Color COL_B = new Color(160, 160, 160);
	final static Color COL_C = new Color(0, 0, 187);

	public Table_Prevod_Tovary()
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
				Object p = row.values[8];
				if (p != null)
					if (p.equals("A"))
						row.foregroundColor = COL_A;
					else if (p.equals("B"))
						row.foregroundColor = COL_B;
					else if (p.equals("C"))
						row.foregroundColor = COL_C;
			}
		};

		TngColumn[] c = new TngColumn[10];
		c[0] = new TngColumnSql("Kód", "TNG_CONV_TOV.XX").setHiddenSys();
		c[1] = new TngColumnSql("Kód tovaru (Coop)", "TNG_CONV_TOV.KOD_COOP");
		c[2] = new TngColumnSql("Názov tovaru (Coop)", "TNG_CONV_TOV.NAZOV_COOP");
		c[3] = new TngColumnSql("Logist. variant (Coop)", "TNG_CONV_TOV.LOGV_COOP");
		c[4] = new TngColumnSql("Kód dodávateľa (Coop)", "TNG_CONV_TOV.DOD_COOP");
		// The subquery takes the first supplier row matching DOD_COOP through rownum=1, so several
		// matching rows still yield one name and no match yields null. nazov_dodavatela is the
		// alias for this computed column.
		c[5] = new TngColumnSql(
				"Názov dodávateľa (Coop)",
				"nazov_dodavatela",
				"(select ID6_HLAVDATA.FOULIBL from ID6_HLAVDATA where ID6_HLAVDATA.FOUCNUF=TNG_CONV_TOV.DOD_COOP and rownum=1)",
				new TngVisualizer());
		c[6] = new TngColumnSql("Kód tovaru (Tangram)", "TNG_CONV_TOV.KOD_TNG");
		c[7] = new TngColumnSql("Názov tovaru (Tangram)", xConfig.tng_schema + ".TOVARY.NAZOV");

		c[8] = new TngColumnSql("Príznak exportu", "TNG_CONV_TOV.EXPORT")
		{
			@Override
			public void prepareRender()
			{
				// zobrazovane hodnoty su zavisle od hodnoty priznaku pola
				if (renderValue == null)
					renderString = "nový tovar";
				else if (renderValue.equals("A"))
					renderString = "prenášaný tovar";
				else if (renderValue.equals("B"))
					renderString = "neprenášaný tovar";
				else if (renderValue.equals("C"))
					renderString = "nerozhodnutý tovar";
				else
					renderString = "neznámy typ tovaru";
				horizontalAlignment = 2;
			}
		};
		c[9] = new TngColumnSql("Dátum vloženia", "TNG_CONV_TOV.XD", new TngVisualizerDate());

		tableModel.setColumns(c);
		tableModel.setSqlTables("TNG_CONV_TOV," + xConfig.tng_schema + ".TOVARY");
		tableModel
				.setSqlFilterJoin("TNG_CONV_TOV.KOD_TNG=" + xConfig.tng_schema + ".TOVARY.XX(+)");
		// The column names are unqualified, so they must stay unambiguous across the joined
		// tables. Descending EXPORT puts null flags first under Oracle's default, then C, B and A.
		tableModel.setSqlOrder("EXPORT DESC, KOD_COOP, LOGV_COOP, DOD_COOP");

		createFilterSet();
	}

	@Override
	public void rowOperation(int type)
	{
		// Only update and copy need an existing row; other operation types skip these checks.
		if (type == TngMask.FUNC_UPDATE || type == TngMask.FUNC_COPY)
		{
			int r = getSelectedRow();

			// With no row selected, the action is dropped silently.
			if (r == -1 && type != TngMask.FUNC_INSERT)
				return;

			String keyValue = tableModel.getRowKeyValue(r);

			// nezadany kod - prenos neprebehol, je potrebne spustit konverziu
			if (keyValue == null || keyValue.length() == 0)
			{
				// Both null and an empty string count as a missing key, and in that case the mask
				// is not opened.
				TngUtilities.msgWarning("Nezadaný kód záznamu, je potrebné spustiť konverziu");
				return;
			}
		}

		mPrevodTovary maska = new mPrevodTovary();
		maska.setTitle("Prevodová tabuľka (tovary)");
		maska.setConn(xConfig.conn);
		setMaska(maska);
		super.rowOperation(type);
	}

	/* filter */
	private void createFilterSet()
	{
		FilterSet f = new FilterSet();
		f.setLabel("Prevodová tabuľka (tovary) - filter");
		f.add(new FilterItemString("TNG_CONV_TOV.KOD_COOP", "Kód tovaru (Coop)", false));
		f.add(new FilterItemString("TNG_CONV_TOV.NAZOV_COOP", "Názov tovaru (Coop)", false));
		f.add(new FilterItemString("TNG_CONV_TOV.DOD_COOP", "Kód dodávateľa (Coop)", false));
		// Uses the same subquery as the supplier-name column, so filtering matches the name that
		// is displayed.
		f.add(new FilterItemString(
				"(select ID6_HLAVDATA.FOULIBL from ID6_HLAVDATA where ID6_HLAVDATA.FOUCNUF=TNG_CONV_TOV.DOD_COOP and rownum=1)",
				"Názov dodávateľa (Coop)", false));
		f.add(new FilterItemString("TNG_CONV_TOV.KOD_TNG", "Kód tovaru (Tangram)", false));
		f.add(new FilterItemString(xConfig.tng_schema + ".TOVARY.NAZOV",
				"Názov tovaru (Tangram)", false));
		f.add(new FilterItemDate("TNG_CONV_TOV.XD", "Dátum vloženia"));
		f.add(new FilterItemPrevod("TNG_CONV_TOV.KOD_TNG", "Podľa spárovania"));
		f.add(new FilterItemDuplicate("KOD_DUPL", "Podľa zduplikovania"));
		FilterItemExportConv fi = new FilterItemExportConv("TNG_CONV_TOV.EXPORT", "Typ záznamov");
		f.add(fi);
		// No preset is set on the record-type item here, unlike the warehouse table, so the
		// initial expression reflects only the items' own starting values.
		tableModel.setSqlFilterExt(f.createFilterExpression());

		setFilterSet(f);
		setOrderNamed(new TngOrderNamed[]
		{
			new TngOrderNamed("Kód tovaru", "TNG_CONV_TOV.KOD_COOP")
		});
	}
}
