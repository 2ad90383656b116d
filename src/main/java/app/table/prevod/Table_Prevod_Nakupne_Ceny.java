/*
 * Shows the purchase-price conversion table TNG_CONV_CENY_N, with the node name taken from
 * IC6_SITE, sorted by node code. The price-type column renders each code together with its
 * description from xTypyCien, and the combo filter offers the types in xTypyCien.TYPY_CIEN.
 * createFilterSet installs the filters and their starting expression. rowOperation supplies a new
 * mPrevodNakupneCeny mask on the shared connection for each row operation.
 */
package app.table.prevod;

import app.mask.prevod.mPrevodNakupneCeny;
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

public class Table_Prevod_Nakupne_Ceny extends TngTableSql {

  public Table_Prevod_Nakupne_Ceny() { super(xConfig.conn); }

  public void initializeUser()
  {
    super.initializeUser();
    tableModel = new TngTableModelSql();
    TngColumn[] c =
    {
       new TngColumnSql("Kód uzla (Coop)","TNG_CONV_CENY_N.KOD_UZLA"),
       new TngColumnSql("Názov uzla (Coop)","IC6_SITE.SITEDESC"),
       new TngColumnSql("Typ ceny (Tangram)","TNG_CONV_CENY_N.TYP_CENY")
         {
           public void prepareRender()
           {
             // The base preparation runs first, and renderString is then replaced with the code
             // and its description, so a code missing from xTypyCien, for example 7, is shown as
             // "7 - ???".
             super.prepareRender();
             Object c=xTypyCien.get(renderValue);
             if (c==null) renderString=renderValue+" - ???";
             else renderString=renderValue+" - "+c;
           }
         },
       new TngColumnSql("Parameter","TNG_CONV_CENY_N.PARAMS"),
       new TngColumnSql("Dátum zmeny","TNG_CONV_CENY_N.XD",new TngVisualizerDate()),
    };
    tableModel.setColumns(c);
    tableModel.setSqlTables("TNG_CONV_CENY_N,IC6_SITE");
    // Oracle outer join: a node code with no IC6_SITE row still appears, with an empty node name.
    tableModel.setSqlFilterJoin("TNG_CONV_CENY_N.KOD_UZLA=IC6_SITE.SITE(+)");
    tableModel.setSqlOrder("TNG_CONV_CENY_N.KOD_UZLA");
    createFilterSet();
  }

  public void rowOperation(int type)
  {
    // A new mask is created on each call and set before delegating to the base rowOperation.
    mPrevodNakupneCeny maska=new mPrevodNakupneCeny();
    maska.setTitle("Prevodová tabuľka (dohodnuté nákupné ceny)");
    maska.setConn(xConfig.conn);
    setMaska(maska);
    super.rowOperation(type);
  }

  private void createFilterSet()
  {
    FilterSet f=new FilterSet();
    f.setLabel("Prevodová tabuľka (dohodnuté nákupné ceny) - filter");
    f.add(new FilterItemString("TNG_CONV_CENY_N.KOD_UZLA","Kód uzla (Coop)",false));
    f.add(new FilterItemString("IC6_SITE.SITEDESC","Názov uzla (Coop)",false));

    // The choices come from xTypyCien.TYPY_CIEN, the class that also supplies the descriptions
    // shown in the price-type column.
    FilterItemCombo fi=new FilterItemCombo("TNG_CONV_CENY_N.TYP_CENY","Typ ceny (Tangram)",xTypyCien.TYPY_CIEN);
    f.add(fi);

    f.add(new FilterItemDate("TNG_CONV_CENY_N.XD","Dátum vloženia"));

    // Computed after the combo and date items are added, so the initial filter expression includes
    // them.
    tableModel.setSqlFilterExt(f.createFilterExpression());
    setFilterSet(f);
    setOrderNamed(new TngOrderNamed[]
     {
       new TngOrderNamed("Kód uzla","TNG_CONV_CENY_N.KOD_UZLA"),
     });
  }
}
