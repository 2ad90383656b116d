package tangram.library;

import tangram.swing.table.TngColumn;

/**
 * Pomenované zoradenie ORDER BY
 *
 */
public class TngOrderNamed
{
  /**
   * Meno
   */
  public String name;

  private String order;

  /**
   * Vytvorí pomenované zoradenie
   * @param name String
   * @param order String
   */
  public TngOrderNamed(String name, String order)
  {
    this.name = name;

    // Stored in normalized form so that equals() in isOrder and find works on equivalent texts.
    this.order = TngOrder.normalize(order);
  }

  public TngOrderNamed(TngColumn[] columns, String order)
  {
    this.name = createDescription(columns, order);

    this.order = TngOrder.normalize(order);
  }

  public static String createDescription(TngColumn[] columns, String order)
  {
    if (order == null || order.length() == 0)
    {
      return "";
    }

    if (columns == null)
    {
      // A non-empty order with no column list is described as "?".
      return "?";
    }

    StringBuilder buff = new StringBuilder(64);

    TngOrder[] o = TngOrder.analyzeOrder(order);

    for (int i=0; i<o.length; i++)
    {
      if (i > 0)
      {
        buff.append(", ");
      }

      int f = TngColumn.findByName(columns, o[i].name);

      if (f < 0)
      {
        buff.append(o[i].name);
      }
      else
      {
        // Uses the column's title where the column is found, otherwise the raw name. A descending
        // item gets "(-)", e.g. "Name, Date(-)".
        buff.append(columns[f].title);
      }

      if (! o[i].asc)
      {
        buff.append("(-)");
      }
    }

    return buff.toString();
  }

  public String getOrder()
  {
    return order;
  }

  public boolean isOrder(String anyOrder)
  {
    anyOrder = TngOrder.normalize(anyOrder);

    // null normalizes to "", so it matches only an empty stored order.
    return this.order.equals(anyOrder);
  }

  /**
   * Textová reprezentácia
   * @return String
   */
  @Override
  public String toString()
  {
    return name;
  }

  /**
   * Vráti index uloženej definície, ktorá zodpovedá uvedenému order
   * @param names TngOrderNamed[]
   * @param anyOrder String
   * @return int index alebo -1 ak nenašlo taký order
   */
  public static int find(TngOrderNamed[] names, String anyOrder)
  {
    if (names == null)
    {
      return -1;
    }

    // Normalized once here rather than on every comparison. Stored orders are normalized in the
    // constructor.
    anyOrder = TngOrder.normalize(anyOrder);

    for (int i=0; i<names.length; i++)
    {
      if (anyOrder.equals(names[i].getOrder()))
      {
        return i;
      }
    }

    return -1;
  }

}
