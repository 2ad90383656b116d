/*
 * Maps price-type codes to their display labels in a fixed order, for lookup and list display.
 */
package app;

import java.util.LinkedHashMap;

public class xTypyCien
{

  /**
   * LinkedHashMap keeps the insertion order below and allows the null key.
   */
  public static final LinkedHashMap<Object, Object> TYPY_CIEN = new LinkedHashMap<>();

  //--------------------------------------------------------------------------------------------------------------------
  static
  {
    TYPY_CIEN.clear();
    // The null key maps to an empty label, so a missing code still finds an entry.
    TYPY_CIEN.put(null, "");
    TYPY_CIEN.put("X", "Základná a akciová cena");
    TYPY_CIEN.put("B", "Akcia");
    TYPY_CIEN.put("C", "Pre typ predajne");
    TYPY_CIEN.put("E", "Pre firmu");
  }

  //--------------------------------------------------------------------------------------------------------------------
  public static Object get(Object key)
  {
    // An unknown code returns null.
    return TYPY_CIEN.get(key);
  }

}
