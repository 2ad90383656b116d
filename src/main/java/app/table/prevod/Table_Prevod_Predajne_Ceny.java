/*
 * Defines a SQL-backed table of the selling-price conversion rows in TNG_CONV_CENY_A, joined to
 * name lookups for the promotion and site codes. initializeUser builds the model, its columns,
 * joins and sort, and then calls createFilterSet. The filters read the model, so the model must
 * exist first. rowOperation hands a newly built edit mask to the base class for each row action.
 */
package app.table.prevod;

import app.mask.prevod.mPrevodPredajneCeny;
import app.xConfig;
import app.xTypyCien;

import tangram.filter.FilterItemCombo;
import tangram.filter.FilterItemDate;
import tangram.filter.FilterItemString;
import tangram.filter.FilterSet;
import tangram.library.TngOrderNamed;
import tangram.swing.table.TngColumn;
import tangram.swing.table.TngColumnSql;
import tangram.swing.table.TngTableModelSql;
import tangram.swing.table.TngTableSql;
import tangram.swing.table.TngVisualizerDate;

public class Table_Prevod_Predajne_Ceny extends TngTableSql
{
	public Table_Prevod_Predajne_Ceny()
	{
		super(xConfig.conn);
	}
	
	@Override
	public void initializeUser()
	{
		super.initializeUser();

		tableModel = new TngTableModelSql();

		TngColumn[] c = new TngColumn[8];
		c[0] = new TngColumnSql("Kód", "TNG_CONV_CENY_A.XX").setHiddenSys();
		c[1] = new TngColumnSql("Kód akcie (Coop)", "TNG_CONV_CENY_A.KOD_AKCIE");
		c[2] = new TngColumnSql("Názov akcie (Coop)", "IC6_HODNOTA.TPARLIBL");
		c[3] = new TngColumnSql("Kód uzla (Coop)", "TNG_CONV_CENY_A.KOD_UZLA");
		c[4] = new TngColumnSql("Názov uzla (Coop)", "IC6_SITE.SITEDESC");
		c[5] = new TngColumnSql("Typ ceny (Tangram)", "TNG_CONV_CENY_A.TYP_CENY")
		{
			@Override
			public void prepareRender()
			{
				super.prepareRender();
				// The raw type code is looked up in xTypyCien, and a code with no entry is still
				// shown: a value 7 with no entry renders as "7 - ???".
				Object c = xTypyCien.get(renderValue);
				if (c == null)
					renderString = renderValue + " - ???";
				else
					renderString = renderValue + " - " + c;
			}
		};
		c[6] = new TngColumnSql("Parameter", "TNG_CONV_CENY_A.PARAMS");
		c[7] = new TngColumnSql("Dátum zmeny", "TNG_CONV_CENY_A.XD", new TngVisualizerDate());

		tableModel.setColumns(c);
		tableModel.setSqlTables("TNG_CONV_CENY_A,IC6_HODNOTA,IC6_SITE");
		// The (+) markers make both joins outer joins, so conversion rows with no matching site or
		// lookup row still appear, with empty names. The PARTABL condition also carries (+), so it
		// limits only the joined lookup rows and does not drop unmatched conversion rows.
		tableModel.setSqlFilterJoin("TNG_CONV_CENY_A.KOD_UZLA=IC6_SITE.SITE(+)"
				+ " AND TNG_CONV_CENY_A.KOD_AKCIE=IC6_HODNOTA.TPARLIBC(+)"
				+ " AND IC6_HODNOTA.PARTABL(+)=6001");
		tableModel.setSqlOrder("TNG_CONV_CENY_A.KOD_AKCIE,TNG_CONV_CENY_A.KOD_UZLA");

		createFilterSet();
	}

	@Override
	public void rowOperation(int type)
	{
		mPrevodPredajneCeny maska = new mPrevodPredajneCeny();
		maska.setTitle("Prevodová tabuľka (predajné ceny)");
		maska.setConn(xConfig.conn);
		// The mask must be set before the base call, which performs the chosen operation with it.
		setMaska(maska);
		super.rowOperation(type); // vyvolanie databazovej operacie
	}

	/* filter */
	private void createFilterSet()
	{
		FilterSet f = new FilterSet();
		f.setLabel("Prevodová tabuľka (predajné ceny) - filter");

		f.add(new FilterItemString("TNG_CONV_CENY_A.KOD_AKCIE", "Kód akcie (Coop)", false));
		f.add(new FilterItemString("IC6_HODNOTA.TPARLIBL", "Názov akcie (Coop)", false));
		f.add(new FilterItemString("TNG_CONV_CENY_A.KOD_UZLA", "Kód uzla (Coop)", false));
		f.add(new FilterItemString("IC6_SITE.SITEDESC", "Názov uzla (Coop)", false));
		FilterItemCombo fi = new FilterItemCombo("TNG_CONV_CENY_A.TYP_CENY", "Typ ceny (Tangram)",
				xTypyCien.TYPY_CIEN);
		f.add(fi);
		f.add(new FilterItemDate("TNG_CONV_CENY_A.XD", "Dátum vloženia"));

		// The expression is built once here, at setup, from the items' values at that moment.
		tableModel.setSqlFilterExt(f.createFilterExpression());

		setFilterSet(f);
		setOrderNamed(new TngOrderNamed[]
		{
			new TngOrderNamed("Kód akcie", "TNG_CONV_CENY_A.KOD_AKCIE")
		});
	}
}
