/*
 * Shows the supplier conversion table TNG_CONV_DOD, outer-joined to FIRMY in the schema named by
 * xConfig.tng_schema, and marks each row by its export flag. An anonymous model subclass loads
 * each row and then sets its text colour from the flag. A column subclass turns the same flag into
 * a readable label. createFilterSet builds the filters, with the export type preset, and installs
 * the initial filter expression. rowOperation attaches a fresh mPrevodDodavatelia mask before
 * delegating to the base class.
 */
package app.table.prevod;

import app.filter.FilterItemExportConv;
import app.filter.FilterItemPrevod;
import app.mask.prevod.mPrevodDodavatelia;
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

public class Table_Prevod_Dodavatelia extends TngTableSql {

  /**
   * Text colours for export flags A, B and C; a row with any other flag, or none, keeps the colour
   * left by the base getRowValues.
   */
  final static Color COL_A=new Color(0,187,0);
  final static Color COL_B=new Color(160,160,160);
  final static Color COL_C=new Color(0,0,187);

  public Table_Prevod_Dodavatelia() {  super(xConfig.conn); }

  public void initializeUser()
  {
    super.initializeUser();
    tableModel = new TngTableModelSql()
    {
      protected void getRowValues(TngTableRow row)
      {
        super.getRowValues(row);
        // Index 4 is the position of TNG_CONV_DOD.EXPORT in the column array below, so reordering
        // that array without changing this index would colour rows by another field.
        Object p=row.values[4];
        // The null check stops equals from being called on a missing flag, which would throw a
        // NullPointerException; such rows stay uncoloured.
        if (p!=null)
        {
               if (p.equals("A")) row.foregroundColor=COL_A;
          else if (p.equals("B")) row.foregroundColor=COL_B;
          else if (p.equals("C")) row.foregroundColor=COL_C;
        }
      }
    };
    TngColumn[] c =
    {
       new TngColumnSql("Kód dodávateľa (Coop)","TNG_CONV_DOD.KOD_COOP"),
       new TngColumnSql("Názov dodávateľa (Coop)","TNG_CONV_DOD.NAZOV_COOP"),
       new TngColumnSql("Kód dodávateľa (Tangram)","TNG_CONV_DOD.KOD_TNG"),
       new TngColumnSql("Názov dodávateľa (Tangram)",xConfig.tng_schema+".FIRMY.NAZOV1"),
       new TngColumnSql("Príznak exportu","TNG_CONV_DOD.EXPORT")
         {
           public void prepareRender()
           {
                   // A null flag is labelled as a new supplier, and A, B and C get their own
                   // labels; any other value, for example "X", falls to the unknown-type label.
                   if (renderValue==null)     renderString="nový dodávateľ";
              else if (renderValue.equals("A")) renderString="prenášaný dodávateľ";
              else if (renderValue.equals("B")) renderString="neprenášaný dodávateľ";
              else if (renderValue.equals("C")) renderString="nerozhodnutý dodávateľ";
              else renderString="neznámy typ dodávateľa";
              horizontalAlignment=2;
           }
         },
       new TngColumnSql("Dátum vloženia","TNG_CONV_DOD.XD",new TngVisualizerDate()),
    };
    tableModel.setColumns(c);
    tableModel.setSqlTables("TNG_CONV_DOD,"+xConfig.tng_schema+".FIRMY");
    // Oracle's (+) marks FIRMY as the optional side, so a conversion row whose KOD_TNG has no
    // matching FIRMA still appears, with an empty Tangram name.
    tableModel.setSqlFilterJoin("TNG_CONV_DOD.KOD_TNG="+xConfig.tng_schema+".FIRMY.FIRMA(+)");
    // Under Oracle's default ordering a descending sort puts null flags first, then C, B, A, so
    // new suppliers head the list, each group sorted by Coop code.
    tableModel.setSqlOrder("TNG_CONV_DOD.EXPORT DESC, TNG_CONV_DOD.KOD_COOP");
    createFilterSet();
  }

  public void rowOperation(int type)
  {
    // A new mask is built on every call and installed with setMaska before the base rowOperation
    // runs.
    mPrevodDodavatelia maska=new mPrevodDodavatelia();
    maska.setTitle("Prevodová tabuľka (dodávatelia)");
    maska.setConn(xConfig.conn);
    setMaska(maska);
    super.rowOperation(type);
  }

  private void createFilterSet()
  {
    FilterSet f=new FilterSet();
    f.setLabel("Prevodová tabuľka (dodávatelia) - filter");
    f.add(new FilterItemString("TNG_CONV_DOD.KOD_COOP","Kód dodávateľa (Coop)",false));
    f.add(new FilterItemString("TNG_CONV_DOD.NAZOV_COOP","Názov dodávateľa (Coop)",false));
    f.add(new FilterItemString("TNG_CONV_DOD.KOD_TNG","Kód dodávateľa (Tangram)",false));
    f.add(new FilterItemString(xConfig.tng_schema+".FIRMY.NAZOV1","Názov dodávateľa (Tangram)",false));
    f.add(new FilterItemDate("TNG_CONV_DOD.XD","Dátum vloženia"));
    f.add(new FilterItemPrevod("TNG_CONV_DOD.KOD_TNG","Podľa spárovania"));

    FilterItemExportConv fi=new FilterItemExportConv("TNG_CONV_DOD.EXPORT","Typ záznamov");
    // Preselects the second entry of FilterItemExportConv.values, so the first query is already
    // restricted by export type instead of listing every record.
    fi.setValue(FilterItemExportConv.values[1]);
    f.add(fi);

    // The expression is built only after all items, including the preset export type, have been
    // added; built earlier, it would leave out that preset.
    tableModel.setSqlFilterExt(f.createFilterExpression());
    setFilterSet(f);
    setOrderNamed(new TngOrderNamed[]
     {
       new TngOrderNamed("Kód dodávateľa","TNG_CONV_DOD.KOD_COOP"),
     });
  }
}
