package app;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects a list of typed messages, each made of a one-letter code and an info text, through one
 * method per type. getMixedType combines two codes so that the first meaningful one wins. Only the
 * ignore code and empty codes give way to a later code. Each call to the typed methods appends a
 * DataItem to items in call order.
 */
public class xTransferCheckListener
{

  /**
   * The values of these codes are what getMixedType and the readers of items compare against.
   */
  public static final String INSERT = "I";
  public static final String UPDATE = "U";
  public static final String DELETE = "D";
  public static final String ERROR  = "E";
  public static final String IGNORE = "X";

  /**
   * Items are kept in the order they were added. Duplicates are kept.
   */
  public List<DataItem> items = new ArrayList<>();

  //--------------------------------------------------------------------------------------------------------------------
  public static String getMixedType(String oldType, String newType)
  {
    // An empty new type keeps the old one, for example ("U", null) gives "U".
    if (newType==null || newType.length()==0)
      return oldType;
    // An empty old type takes the new one, for example (null, "I") gives "I".
    if (oldType==null || oldType.length()==0)
      return newType;
    // Ignore gives way to a later code, for example ("X", "D") gives "D". Any other old code
    // stays: ("I", "E") gives "I".
    if (oldType.equals(IGNORE))
      return newType;
    return oldType;
  }

  //--------------------------------------------------------------------------------------------------------------------
  public void insert(String info)
  {
    add(INSERT, info);
  }

  //--------------------------------------------------------------------------------------------------------------------
  public void update(String info)
  {
    add(UPDATE, info);
  }

  //--------------------------------------------------------------------------------------------------------------------
  public void delete(String info)
  {
    add(DELETE, info);
  }

  //--------------------------------------------------------------------------------------------------------------------
  public void error(String info)
  {
    add(ERROR, info);
  }

  //--------------------------------------------------------------------------------------------------------------------
  public void ignore(String info)
  {
    add(IGNORE, info);
  }

  //--------------------------------------------------------------------------------------------------------------------
  private void add(String type, String info)
  {
    // Each call creates a new item, so the same info can appear more than once.
    DataItem item = new DataItem();
    item.type = type;
    item.info = info;
    items.add(item);
  }

  //--------------------------------------------------------------------------------------------------------------------
  public void finish()
  {

  }

  //--------------------------------------------------------------------------------------------------------------------
  public static class DataItem
  {

    public String type;
    public String info;

  }

}
