package tangram.library;

import java.awt.Point;

/**
 * Prvok zoradenia
 *
 */
public class TngOrder
{
  /**
   * Meno stĺpca
   */
  public String name;

  /**
   * Nadpis
   */
  public String title;

  /**
   * Zoradenie
   */
  public boolean asc;

  public TngOrder()
  {
  }

  /**
   * Vytvorí prvok zoradenia
   * @param name String meno stĺpca
   */
  public TngOrder(String name)
  {
    this(name, name, true);
  }

  public TngOrder(String name, String title)
  {
    this(name, title, true);
  }

  public TngOrder(String name, String title, boolean asc)
  {
    this.name = name;

    this.title = title;

    this.asc = asc;

    // An empty or missing title falls back to the column name.
    if(title == null || title.length() == 0)
    {
      this.title = name;
    }
  }

  /**
   * Textová reprezentácia
   * @return String
   */
  @Override
  public String toString()
  {
    return this.title + (this.asc? " (Asc)" : " (Desc)");
  }

  /**
   * Vypočíta expresiu pre generovanie ORDERu
   * @return String
   */
  public String createExpression() {
    return createExpression(this.name, this.asc);
  }

  public static String createExpression(String name, boolean asc) {
    if (asc) {
      return name;
    }

    // Ascending order emits the bare name, never " ASC".
    return name + " DESC";
  }

  /**
   * Joins items with "," and no spaces. For example, [a asc, b desc] gives "a,b DESC".
   */
  public static String syntetizeOrder(TngOrder[] o) {
    if (o == null || o.length == 0) {
      return "";
    }

    StringBuilder buff = new StringBuilder(64);

    for (int i = 0; i < o.length; i++) {
      if (i > 0) {
        buff.append(',');
      }

      buff.append(o[i].createExpression());
    }

    return buff.toString();
  }

  /**
   * Rozanalyzuje string s parametrami zoradenia (oddelenými čiarkami ",") na pole prvkov TngOrder
   * Ak prvok nekončí reťazcom " ASC" ani " DESC", použije sa smer zoradenia " ASC"
   * @param order String
   * @return TngOrder[]
   */
  public static TngOrder[] analyzeOrder(String order)
  {
    if (order == null || order.length() == 0) // ak je nastaveny prazdny zoradovaci atribut
    {
      return new TngOrder[0];
    }

    String[] items = TngUtilities.strTokenize(order, ',');

    TngOrder[] o = new TngOrder[items.length];
    int n = 0;

    for (int i = 0; i < items.length; i++)
    {
      String column = items[i].trim();

      if (column.length() == 0) // skip empty items
      {
        continue;
      }

      boolean asc = true;

      String upper = column.toUpperCase();

      // The direction suffix is matched case-insensitively and needs a preceding space. The column
      // keeps its original case.
      if (upper.endsWith(" ASC"))
      {
        column = TngUtilities.strCutEnd(column, 4).trim();
      }
      else if (upper.endsWith(" DESC"))
      {
        asc = false;

        column = TngUtilities.strCutEnd(column, 5).trim();
      }

      // n counts only non-empty items. For example, "a, b desc,,c ASC" fills 3 of 4 slots.
      o[n++] = new TngOrder(column, column, asc); // column sa pouzije ako name aj ako title
    }

    // The array is copied only when empty items were skipped, so no null entries are returned.
    if (o.length == n)
    {
      return o;
    }

    TngOrder[] oo = new TngOrder[n]; // null skipped items on tail

    System.arraycopy(o, 0, oo, 0, n);

    return oo;
  }

  /**
   * Vráti index ORDER prvku, ktorý sa volá rovnako ako parameter. Ak nenájde, vráti -1
   * @param o TngOrder[]
   * @param name String
   * @return int
   */
  public static int findByName(TngOrder[] o, String name)
  {
    if (o == null || name == null)
    {
      return -1;
    }

    for (int i=0; i<o.length; i++) {
      // The comparison is exact and case-sensitive, so "A" does not match "a".
      if (name.equals(o[i].name)) {
        return i;
      }
    }

    return -1;
  }

  /**
   * Zmení jednoduchý ORDER, t.j. strieda Asc->Desc->Asc
   * @param order String
   * @param name String
   * @return String
   */
  public static String changeOrderSimple(String order, String name)
  {
    if (name == null || name.length() == 0)
    {
      return order;
    }

    TngOrder[] o = analyzeOrder(order);

    int f = findByName(o, name);

    boolean asc = true;

    if (f >= 0)
    {
      asc = ! o[f].asc;
    }

    // Returns only the named column, dropping every other item. For example, "a,b DESC" with "b"
    // gives "b".
    return createExpression(name, asc);
  }

  /**
   * Zmení viacnásobný ORDER otočením smeru prvku alebo jeho pridaním, napr. "col1,col2 DESC"
   * @param order String
   * @param name String
   * @return String
   */
  public static String changeOrderMulti(String order, String name)
  {
    if (name == null || name.length() == 0)
    {
      return order;
    }

    TngOrder[] o = analyzeOrder(order);

    int f = findByName(o, name);

    if (f >= 0) {
      // Toggles the existing item in place and keeps its position. For example, "a,b DESC" with
      // "b" gives "a,b".
      o[f].asc = ! o[f].asc;
    }

    order = syntetizeOrder(o);

    if (f < 0) {
      // doplnime nove meno do ORDER

      if (order.length() > 0)
      {
        order += ",";
      }

      // A new name goes last and ascending. For example, "a,b DESC" with "c" gives "a,b DESC,c".
      order += TngOrder.createExpression(name, true);
    }

    return order;
  }

  /**
   * Vyhľadá meno stĺpca (pozíciu) a smer triedenia v ORDER BY
   * @param order String
   * @param name String
   * @param p Point tu vracia nájdenú pozíciu name (x, od 1) a celkový počet zoradených prvkov (y),
   * ak pozíciu nenašlo, zostáva (0,0)
   * @return 0 ak name nenájdený, +1 ak je zoradený vzostupne, -1 ak je zoradený zostupne
   */
  public static int findInOrder(String order, String name, Point p)
  {
    if (p != null)
    {
      p.setLocation(0, 0);
    }

    if (order == null || order.length() == 0 || name == null || name.length() == 0)
    {
      return 0;
    }

    // A fast rejection by plain substring. The exact name match below still decides the result.
    if (order.indexOf(name) < 0)
    {
      return 0;
    }

    TngOrder[] o = analyzeOrder(order);

    if (p != null)
    {
      // y is filled before the lookup, so it holds the item count even when name is then not
      // found.
      p.y = o.length;
    }

    int f = findByName(o, name);

    if (f < 0)
    {
      return 0;
    }

    if (p != null)
    {
      p.x = f + 1;
    }

    return (o[f].asc? 1 : -1);
  }

  /**
   * Gives a canonical form for comparing orders. For example, " a asc , b desc" gives "a,b DESC".
   * null gives "".
   */
  public static String normalize(String order)
  {
    if (order == null) {
      return "";
    }

    if (order.length() == 0) {
      return order;
    }

    TngOrder[] o = analyzeOrder(order);

    return syntetizeOrder(o);
  }
}
