package tangram.library;

import java.math.BigDecimal;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Parametre (nastavenia) aplikácie
 *
 */
public final class TngParams implements Cloneable
{
  /**
  * Rozhranie pre voliteľnú triedu dátového prístupu
  */
  public static interface TngParamsAccessor
  {
      public void load(TngParams p)
          throws Exception;

      public void save(TngParams p)
          throws Exception;
  }

  /**
   * Príznak koreňového objektu
   */
  protected boolean isRoot;

  /**
   * Meno zadané v konštruktore alebo vo volaní getSubParams()
   */
  protected String name;

  /**
   * Plné meno z koreňa ukončené "/", napr. "ClientApp/MainRight/DBMS/"
   */
  protected String path;

  /**
   * Hashtable s plnými menami parametrov a hodnotami
   */
  protected Hashtable<String, String> params = new Hashtable<String, String>(128);

  /**
   * Nepovinný prvok pre načítanie a uloženie parametrov.
   * Nastaví sa na koreňovom objekte a dedia ho aj všetky jeho subobjekty
   */
  protected TngParamsAccessor accessor;

  /**
   * Vytvorí inštanciu objektu koreňového typu s prázdnym menom
   */
  public TngParams()
  {
    this(null, null);
  }

  /**
   * Vytvorí inštanciu objektu koreňového typu.
   * @param name String meno koreňa
   */
  public TngParams(String name)
  {
    this(name, null);
  }

  /**
   * A root with a null name uses "", so its path is "/".
   */
  public TngParams(String name, TngParamsAccessor accessor)
  {
    this.isRoot = true;

    this.name = name != null? name : "";

    this.path = this.name + "/";

    this.accessor = accessor;
  }

  /**
   * Vytvorí podparametre k tomuto prvku, ktoré zdieľajú dáta s týmto prvkom,
   * s plným menom v tvare "ClientApp/MainRight/DBMS"
   * @param name String meno podparametrov, oddeľovač mien je "/"
   * @return TngParams
   */
  public TngParams getSubParams(String name)
  {
    if (name == null || name.length() == 0)
    {
      return this;
    }

    // The sub-object shares the parent's Hashtable, so values written through either one are seen
    // by both.
    TngParams subParams = new TngParams();

    subParams.isRoot = false;

    // Names nest by path. For example, a parent path "App/A/" with "B" gives name "App/A/B" and
    // path "App/A/B/".
    subParams.name = this.path + name;

    subParams.path = subParams.name + "/";

    subParams.params = this.params;

    subParams.accessor = this.accessor;

    return subParams;
  }

  /**
   * Vráti lokálnu hodnotu danú menom
   * @param name String
   * @param defaultValue String
   * @return String
   */
  public String getString(String name, String defaultValue)
  {
    String value = getValue(name);

    return (value != null? value : defaultValue);
  }

  /**
   * Vráti lokálnu hodnotu danú menom
   * @param name String
   * @param defaultValue boolean
   * @return boolean
   */
  public boolean getBoolean(String name, boolean defaultValue)
  {
    String value = getValue(name);

    if (value == null || value.length() == 0)
    {
      return defaultValue;
    }

    // Only an uppercase 'T' or 'F' as the first character counts, as written by setBoolean.
    // Anything else, such as "true", returns the default.
    if (value.charAt(0) == 'T')
    {
      return true;
    }

    if (value.charAt(0) == 'F')
    {
      return false;
    }

    return defaultValue;
  }

  /**
   * Vráti lokálnu hodnotu danú menom
   * @param name String
   * @param defaultValue int
   * @return int
   */
  public int getInt(String name, int defaultValue)
  {
    String value = getValue(name);

    if (value == null || value.length() == 0)
    {
      return defaultValue;
    }

    try
    {
      return Integer.parseInt(value);
    }
    catch (Exception e)
    {
      // A non-numeric or out-of-range value returns the default rather than throwing.
      return defaultValue;
    }
  }

  /**
   * Vráti lokálnu hodnotu danú menom
   * @param name String
   * @param defaultValue BigDecimal
   * @return BigDecimal
   */
  public BigDecimal getBigDecimal(String name, BigDecimal defaultValue)
  {
    String value = getValue(name);

    if (value == null)
    {
      return defaultValue;
    }

    // An empty stored value means null, which is how setBigDecimal(null) stores it. It is not
    // replaced by the default.
    if (value.length() == 0)
    {
      return null;
    }

    try
    {
      return new BigDecimal(value);
    }
    catch (Exception e)
    {
      return defaultValue;
    }
  }

  /**
   * Zapíše lokálnu hodnotu danú menom
   * @param name String
   * @param value String
   */
  public void setString(String name, String value)
  {
    // null is stored as "", since a Hashtable cannot hold null values.
    setValue(name, (value != null? value : ""));
  }

  /**
   * Zapíše lokálnu hodnotu danú menom
   * @param name String
   * @param value boolean
   */
  public void setBoolean(String name, boolean value)
  {
    setValue(name, (value? "T" : "F"));
  }

  /**
   * Zapíše lokálnu hodnotu danú menom
   * @param name String
   * @param value int
   */
  public void setInt(String name, int value)
  {
    setValue(name, Integer.toString(value));
  }

  /**
   * Zapíše lokálnu hodnotu danú menom
   * @param name String
   * @param value BigDecimal
   */
  public void setBigDecimal(String name, BigDecimal value)
  {
    setValue(name, (value != null? value.toString() : ""));
  }

  protected String getValue(String name)
  {
    return params.get(this.path + name);
  }

  protected void setValue(String name, String value)
  {
    setFullNameValue(this.path + name, value);
  }

  protected void setFullNameValue(String fullName, String value)
  {
    params.put(fullName, value);
  }

  /**
   * Vymaže obsah objektu
   */
  public void clear()
  {
    // Clearing the root empties the shared table for every sub-object.
    if (isRoot)
    {
      params.clear();

      return;
    }

    // vymaze iba params tohto objektu

    Enumeration<String> e = params.keys();

    while (e.hasMoreElements())
    {
      String name = e.nextElement();

      // The trailing "/" in path keeps "App/A/" from matching keys of a sibling such as "App/AB/".
      if (name.startsWith(this.path))
      {
        params.remove(name);
      }
    }
  }

  /**
   * Klonuje objekt spolu s jeho parametrami
   * @return Object
   * @throws java.lang.CloneNotSupportedException
   */
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    TngParams clone = (TngParams)super.clone();

    // super.clone() would share the table. The copy here means changes to the clone do not reach
    // the original, even for a sub-object.
    clone.params = (Hashtable<String, String>) this.params.clone();

    return clone;
  }

  /**
   * Nastaví accessor
   * @param accessor TngParamsAccessor
   */
  public void setAccessor(TngParamsAccessor accessor)
  {
    this.accessor = accessor;
  }

  /**
   * Vráti nastavený accessor
   * @return TngParamsAccessor
   */
  public TngParamsAccessor getAccessor()
  {
    return accessor;
  }

  /**
   * Načíta params ak je accessor nastavený. Pre daný prvok "xxx" sú to parametre
   * s plným menom "xxx/..."
   * @throws Exception
   */
  public final void load()
      throws Exception
  {
    if (accessor != null)
    {
      accessor.load(this);
    }
  }

  /**
   * Uloží params ak je accessor nastavený. Pre daný prvok "xxx" sú to parametre
   * s plným menom "xxx/..."
   * @throws Exception
   */
  public final void save()
      throws Exception
  {
    if (accessor != null)
    {
      accessor.save(this);
    }
  }

}
