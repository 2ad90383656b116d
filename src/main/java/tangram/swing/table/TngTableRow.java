/*
 * Holds one table row's cached values with its edit flags and display extras. The flags are
 * independent booleans, and the status getters rank deleted above updated above inserted. Example:
 * a row flagged inserted and updated reports isInserted false, isUpdated true and status UPDATED,
 * while the hasFlag methods return the raw flags.
 */
package tangram.swing.table;

import java.awt.Color;

public class TngTableRow {

  /**
   * irow is the model's internal row number, and values has one slot per column.
   */
  public TngTableRow (int irow, int columns) {
    this.irow = irow;
    values = new Object[columns];
  }

  public void clearValues() {
    int i;
    if (values != null) {
      for (i = 0; i < values.length; i++)
        values[i] = null;
    }
  }

  protected void clearUser() {
    foregroundColor = null;
    unusedObject = null;
    unusedInt    = 0;
  }

  public int getInternalRow() {
    return irow;
  }

  public boolean isInserted() {
    if (deleted || updated) return false;
    return inserted;
  }

  public boolean isUpdated() {
    if (deleted) return false;
    return updated;
  }

  public boolean isDeleted() {
    return deleted;
  }

  public boolean isUnedited() {
    return !(inserted || updated || deleted);
  }

  public boolean hasFlagInserted() {
    return inserted;
  }

  public boolean hasFlagUpdated() {
    return updated;
  }

  public boolean hasFlagDeleted() {
    return deleted;
  }

  public int getMainEditedStatus() {
    if (deleted)  return ROW_STATUS_DELETED;
    if (updated)  return ROW_STATUS_UPDATED;
    if (inserted) return ROW_STATUS_INSERTED; 
    return ROW_STATUS_NONE;
  }

  protected int irow;
  /**
   * When set, the SQL model reloads this row by its own select instead of from the main result
   * set.
   */
  protected Object editId;
  protected boolean inserted;
  protected boolean updated;
  protected boolean deleted;
  protected boolean valuesLoaded;
  public    Object[] values;
  public    Color foregroundColor;
  public    Object unusedObject;
  public    int    unusedInt;

  /**
   * The values 0 to 3 index the icon arrays of the row header renderer.
   */
  public final static int ROW_STATUS_DELETED  = 3;
  public final static int ROW_STATUS_UPDATED  = 2;
  public final static int ROW_STATUS_INSERTED = 1;
  public final static int ROW_STATUS_NONE     = 0;

}
