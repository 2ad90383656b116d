/*
 * Backs a Swing JTable with rows that a subclass loads on demand, and lays local edits and per-row
 * marks over them. refresh zeros the counters and calls prepareData, then rebuilds the row cache
 * and clears edits and marks before it fires a data or structure change. Tabular row numbers map
 * to internal ones: negative for rows inserted at the top, zero-based for loaded rows. Every cache
 * and mark set is keyed by the internal number. getRow looks first in the edited-row table, then
 * in a fixed-size ring cache, and fills rows through getRowValues.
 */
package tangram.swing.table;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import tangram.library.TngUtilities;
import tangram.swing.Icons;

public abstract class TngTableModel extends AbstractTableModel
{
	/**
	 * Number of columns reported to the table; refresh recomputes it from columns after
	 * prepareData.
	 */
	protected	int			countColumns;
	/**
	 * Counts loaded rows only; refresh zeros it before prepareData and nothing else here sets it,
	 * so the row count comes from what prepareData leaves in it.
	 */
	protected	int			countRows;
	/**
	 * Rows added by insertRow; they occupy tabular rows 0 to countInserted-1, ahead of the loaded
	 * rows.
	 */
	protected	int			countInserted;
	protected	int			countUpdated;
	protected	int			countErased;
	private	boolean	markUnorderedColumn;

	protected	TngColumn[]	columns;
	/**
	 * Set by setColumns so that the next refresh fires a structure change instead of a data
	 * change.
	 */
	private		boolean		columnsChanged;
	/**
	 * Slot count for the ring cache; a new value only applies when clearCacheRows next allocates
	 * the array.
	 */
	private		int			cacheRowsSize = 100;
	private		TngTableRow	cacheRows[];
	/**
	 * Inserted, updated and erased rows keyed by internal row; these take precedence over the ring
	 * cache and are dropped only by refresh.
	 */
	private		Hashtable<Integer,TngTableRow>	cacheEdited = new Hashtable<Integer,TngTableRow>();
	private		HashSet<Integer>	cacheMarkDelete= new HashSet<Integer>();
	private		HashSet<Integer>	cacheMarkSelect= new HashSet<Integer>();

	public void close()
	{
	}

	@Override
	public String toString()
	{
		// Builds a multi-line summary of the counters, the edit and mark set sizes and the cache
		// size.
		String h = "Počet stĺpcov: " + countColumns + "\n";
		h += "Počet riadkov: " + countRows + "\n";
		h += "Počet vložených riadkov: " + getCountInserted() + "\n";
		h += "Počet zmenených riadkov: " + getCountUpdated() + "\n";
		h += "Počet zmazaných riadkov: " + getCountErased() + "\n";
		h += "Počet modifikovaných riadkov: " + getCountEdited() + "\n";
		h += "Počet riadkov na zmazanie: " + getCountMarkDelete() + "\n";
		h += "Počet označených riadkov: " + getCountMarkSelect() + "\n";
		h += "Cache rows size: " + getCacheRowsSize();
		return h;
	}

	public int getCountInserted()
	{
		return countInserted;
	}
	public int getCountUpdated()
	{
		return countUpdated;
	}
	public int getCountErased()
	{
		return countErased;
	}
	public int getCountEdited()
	{
		return cacheEdited.size();
	}

	public int getCacheRowsSize()
	{
		return cacheRowsSize;
	}
	public void setCacheRowsSize(int cacheRowsSize)
	{
		this.cacheRowsSize = cacheRowsSize;
	}

	public boolean getMarkUnorderedColumn()
	{
		return markUnorderedColumn;
	}
	public void setMarkUnorderedColumn(boolean markUnorderedColumn)
	{
		this.markUnorderedColumn = markUnorderedColumn;
	}

	public int getCountMarkDelete()
	{
		return cacheMarkDelete.size();
	}
	public boolean hasRowMarkDelete(int row)
	{
		return getRowMarkDeleteIR(getInternalRow(row));
	}
	/**
	 * The public mark methods take tabular rows, convert them once, and repaint just that row.
	 */
	public void setRowMarkDetete(int row)
	{
		int ir = getInternalRow(row);
		setRowMarkDeleteIR(ir,true);
		fireTableRowsUpdated(row,row);
	}
	public void clearRowMarkDelete(int row, int mark)
	{
		int ir = getInternalRow(row);
		setRowMarkDeleteIR(ir,false);
		fireTableRowsUpdated(row,row);
	}
	public void changeRowMarkDelete(int row)
	{
		int ir = getInternalRow(row);
		boolean mark = !getRowMarkDeleteIR(ir);
		setRowMarkDeleteIR(ir, mark);
		fireTableRowsUpdated(row,row);
	}
	public Iterator<Integer> getIteratorMarkDelete()
	{
		return cacheMarkDelete.iterator();
	}
	/**
	 * Called while eraseMarkedRows walks the delete set; removing through the iterator avoids the
	 * ConcurrentModificationException that cacheMarkDelete.remove would cause. irow is internal
	 * and is converted back for the repaint.
	 */
	public void clearMarkDeleteFromIterator(Iterator iter, int irow)
	{
		int row = getTabularRow(irow);
		clearRowMarkDelete(iter, irow);
		fireTableRowsUpdated(row,row);
	}

	public int getCountMarkSelect()
	{
		return cacheMarkSelect.size();
	}
	public boolean hasRowMarkSelect(int row)
	{
		return getRowMarkSelectIR(getInternalRow(row));
	}
	public void setRowMarkSelect(int row)
	{
		int ir = getInternalRow(row);
		setRowMarkSelectIR(ir,true);
		fireTableRowsUpdated(row,row);
	}
	public void clearRowMarkSelect(int row, int mark)
	{
		int ir = getInternalRow(row);
		setRowMarkSelectIR(ir,false);
		fireTableRowsUpdated(row,row);
	}
	public void changeRowMarkSelect(int row)
	{
		int ir = getInternalRow(row);
		boolean mark = !getRowMarkSelectIR(ir);
		setRowMarkSelectIR(ir, mark);
		fireTableRowsUpdated(row,row);
	}
	public Iterator<Integer> getIteratorMarkSelect()
	{
		return cacheMarkSelect.iterator();
	}
	/**
	 * Select-set counterpart: removal goes through the caller's iterator so an ongoing walk of
	 * cacheMarkSelect stays valid.
	 */
	public void clearMarkSelectFromIterator(Iterator iter, int irow)
	{
		int row = getTabularRow(irow);
		clearRowMarkSelect(iter, irow);
		fireTableRowsUpdated(row,row);
	}

	public synchronized void insertRow(final Object editId)
	{
		// countInserted is incremented before mapping, so the new row lands at the end of the
		// inserted block. With two inserts done, row 2 maps to internal -3, and every loaded row
		// shifts down one tabular position while keeping its internal number.
		int row = countInserted++;
		int ir = getInternalRow(row);
		TngTableRow r = new TngTableRow(ir, countColumns);
		r.inserted = true;
		r.editId = editId;
		addEditedRow(r);
		fireTableRowsInserted(row,row);
	}
	public synchronized void updateRow(final int row, final Object editId)
	{
		int ir = getInternalRow(row);
		TngTableRow r = findEditedRowIR(ir);
		// A row not yet edited gets a fresh object in the edited table, and its ring-cache slot is
		// freed because the edited copy now answers for that row.
		if (r == null)
		{
			r = new TngTableRow(ir, countColumns);
			r.updated = true;
			r.editId = editId;
			countUpdated++;
			addEditedRow(r);
			freeCacheRowIR(ir);
		}
		else
		{
			// countUpdated counts each row once, however often it is updated; clearing
			// valuesLoaded makes the next getRow reload the values.
			if (!r.updated)
			{
				r.updated = true;
				countUpdated++;
			}
			r.editId = editId;
			r.valuesLoaded = false;
		}
		fireTableRowsUpdated(row,row);
	}
	public synchronized void eraseRow(final int row) throws Exception
	{
		eraseRow(row, null);
	}
	/**
	 * iter is non-null only when called from eraseMarkedRows, which is iterating cacheMarkDelete.
	 */
	public void eraseRow(final int row, final Iterator iter) throws Exception
	{
		int ir = getInternalRow(row);
		TngTableRow r = findEditedRowIR(ir);
		if (r == null)
		{
			// The row is loaded through getRow so doEraseRow sees its values. The same object then
			// moves into the edited table and its cache slot is cleared, because newCacheRowIR
			// recycles slot objects by rewriting irow.
			r = getRow(row);
			// In both branches doEraseRow runs before any flag changes, so if it throws the row
			// stays as it was and no counter moves.
			doEraseRow(r);
			r.deleted = true;
			r.editId = null;
			countErased++;
			addEditedRow(r);
			freeCacheRowIR(ir);
		}
		else
		{
			if (!r.valuesLoaded)
				r = getRow(row);
			// An already erased row returns here, leaving counts and marks untouched.
			if (r.deleted)
				return;
			doEraseRow(r);
			r.editId = null;
			r.deleted = true;
			countErased++;
		}
		// Erasing drops the row's delete mark; during iteration the mark is removed through iter.
		if (iter == null)
			setRowMarkDeleteIR(ir, false);
		else
		{
			clearMarkDeleteFromIterator(iter, ir);
		}
		fireTableRowsUpdated(row,row);
	}
	/**
	 * By default erasing is refused with an exception; subclasses override this to perform the
	 * erase.
	 */
	protected void doEraseRow(final TngTableRow r) throws Exception
	{
		throw new Exception("Mazanie záznamov nie je implementované");
	}

	public synchronized int eraseMarkedRows() throws Exception
	{
		if (getCountMarkDelete() == 0)
			return 0;
		Iterator<Integer> e = getIteratorMarkDelete();
		int count = 0;
		// Each marked internal row is mapped back to a tabular row and erased, and eraseRow
		// removes its mark through the iterator. An exception from doEraseRow stops the loop,
		// leaving earlier rows erased and later ones still marked.
		while (e.hasNext())
		{
			int ir = e.next();
			int row = getTabularRow(ir);
			eraseRow(row,e);
			count++;
		}
		return count;
	}

	/**
	 * Maps tabular to internal. With countInserted = 2, rows 0 and 1 give -1 and -2 and row 5
	 * gives 3; getTabularRow inverts it, so -2 gives 1 and 3 gives 5.
	 */
	public int getInternalRow(final int row)
	{
		if (row >= countInserted)
			return row - countInserted;
		return -(row+1);
	}
	public int getTabularRow(final int ir)
	{
		if (ir >= 0)
			return ir + countInserted;
		return -(ir+1);
	}

	/**
	 * Wraps refresh for UI callers: any Throwable is shown to the user and reported as false.
	 */
	public boolean refreshSafe()
	{
		boolean result;
		try
		{
			refresh();
			result = true;
		}
		catch(Throwable e)
		{
			TngUtilities.exceptionShow("Refreš tabuľky", e);
			result = false;
		}
		return result;
	}
	public synchronized void refresh() throws Exception
	{
		try
		{
			// Counters are zeroed before prepareData so it can set countRows; countColumns is read
			// afterwards so columns installed by prepareData through setColumns take effect.
			countRows = 0;
			countInserted = 0;
			countUpdated = 0;
			countErased = 0;
			prepareData();
			countColumns = (columns == null) ? 0 : columns.length;
			// The cache is rebuilt after countColumns is known because new cache rows are sized
			// with it; this also allocates cacheRows, which getRow needs before its first call.
			clearCacheRows();
			clearEditedRows();
			clearMarksDelete();
			clearMarksSelect();
		}
		finally
		{
			// Listeners are notified even when prepareData throws.
			if (columnsChanged)
			{
				columnsChanged = false;
				fireTableStructureChanged();
			}
			else
			{
				fireTableDataChanged();
			}
		}
	}
	/**
	 * Zeroes countColumns and flags a structure change; the table sees the new columns only after
	 * the next refresh.
	 */
	public void setColumns(TngColumn[] columns)
	{
		countColumns = 0;
		columnsChanged = true;
		this.columns = columns;
	}
	/**
	 * A null or empty vector results in null columns, which refresh turns into zero columns.
	 */
	public void setColumns(Vector<TngColumn> v)
	{
		TngColumn[] c = null;
		if (v != null && v.size()>0)
		{
			c = new TngColumn[v.size()];
			for (int i=0; i<v.size(); i++)
				c[i] = v.get(i);
		}
		setColumns(c);
	}
	public TngColumn[] getColumns()
	{
		return columns;
	}

	/**
	 * prepareData is the subclass hook that loads data; getRowValues fills one row's values and
	 * does nothing by default.
	 */
	protected abstract	void	prepareData() throws Exception;
	protected	void	getRowValues(TngTableRow r) {}

	public synchronized TngTableRow getRow(final int row)
	{
		TngTableRow r = null;
		int ir = getInternalRow(row);
		// Edited rows win over the ring cache. In either case values are loaded in three steps:
		// clearUser, getRowValues, then valuesLoaded is set. An edited row whose flag updateRow
		// cleared is reloaded here.
		r = findEditedRowIR(ir);
		if (r != null)
		{
			if (!r.valuesLoaded)
			{
				r.clearUser();
				getRowValues(r);
				r.valuesLoaded = true;
			}
		}
		else
		{	
			r = findCacheRowIR(ir);
			if (r == null)
			{
				// A miss claims the next ring slot, evicting whatever row held it.
				r = newCacheRowIR(ir);
				r.clearUser();
				getRowValues(r);
				r.valuesLoaded = true;
			}
		}
		return r;
	}
	public Object getObject(final int row, final int column)
	{
		return getRow(row).values[column];
	}

	/**
	 * A Ctrl-click calls changeOrderMulti and a plain click calls changeOrderSimple; the table is
	 * then refreshed so the order takes effect.
	 */
	public void columnClicked(MouseEvent evt, JTable table, int column)
	{
		if (!canOrdered(column))
			TngUtilities.msgWarning("Nie je možné usporiadať podľa stĺpca <" + getColumnName(column) + ">.");
		else
		{
			if (evt.isControlDown())
				changeOrderMulti(column);
			else
				changeOrderSimple(column);
			refreshSafe();
		}
	}
	public boolean canOrdered(int column)
	{
		return columns[column].canOrdered;
	}
	public void changeOrderSimple(int column) { }
	public void changeOrderMulti(int column) { }

	/**
	 * By default no column reports an order, so headers show no order icons.
	 */
	public int findInOrder(int column, Point p)
	{
		// 0 -> nie je nájdený, > 0 -> vzostupne, < 0 -> zostupne
		// p.x udáva poradie stĺpca v usporiadaní, p.y celkový počet usporiadaných stĺpcov
		return 0;
	}
	private static ImageIcon iconOrderUp = Icons.getIcon("order_up");
	private static ImageIcon iconOrderDown = Icons.getIcon("order_down");
	private static ImageIcon iconOrderDisable = Icons.getIcon("ORDER_DISABLE");
	/**
	 * The position suffix appears only when more than one column is ordered: third of three
	 * ascending gives "(3)" after the title, with the up icon. Unordered columns get the disabled
	 * icon only if markUnorderedColumn is on and the column cannot be ordered; otherwise the icon
	 * is cleared with null.
	 */
	public void setColumnHeader(JLabel header, int column)
	{
		String title = getColumnName(column);
		ImageIcon icon = null;
		Point p = new Point();
		int o = findInOrder(column, p);
		if (o > 0)
		{
			if (p.y > 1)
				title += " (" + p.x + ")";
			icon = iconOrderUp;
		}
		else if (o < 0)
		{
			if (p.y > 1)
				title += " (" + p.x + ")";
			icon = iconOrderDown;
		}
		else if (markUnorderedColumn)
		{
			if (!canOrdered(column))
				icon = iconOrderDisable;
		}
		header.setText(title);
		header.setIcon(icon);
	}

	public int getColumnCount()
	{
		return countColumns;
	}
	public String getColumnName(int column)
	{
		return columns[column].title;
	}
	/**
	 * Matches name, not title, ignoring case; returns -1 when absent.
	 */
	public int getColumnPosition(String name)
	{
		for (int i = 0; i < columns.length; i++)
		{
			if (columns[i].name.equalsIgnoreCase(name))
				return i;
		}
		return -1;
	}
	public int getRowCount()
	{
		return countRows+countInserted;
	}
	/**
	 * Every column reports TngColumn, so one renderer registered for that class handles all cells.
	 */
	@SuppressWarnings({"unchecked","rawtypes"})
	public Class getColumnClass(int column)
	{
		return TngColumn.class;
	}
	/**
	 * Returns the shared column object with renderValue set to this cell's value, so the value
	 * holds only until the next getValueAt on that column.
	 */
	public Object getValueAt(int row, int column)
	{
		Object o = getObject(row, column);
		columns[column].renderValue = o;
		return columns[column];
	}

	/**
	 * One-entry shortcut for the last delete mark read or written; lastMarkDelete is -1 when
	 * invalid, 1 for marked, 0 for unmarked.
	 */
	private int lastMarkDeleteIR, lastMarkDelete;
	private void clearMarksDelete()
	{
		lastMarkDelete = -1;
		cacheMarkDelete.clear();
	}
	private synchronized boolean getRowMarkDeleteIR(final int ir)
	{
		if (lastMarkDelete >= 0 && lastMarkDeleteIR == ir)
			return lastMarkDelete == 1;
		return cacheMarkDelete.contains(new Integer(ir));
	}
	/**
	 * Marking is refused for rows already erased, and a delete mark removes any select mark;
	 * clearing only removes the key. In both cases the shortcut takes the new state.
	 */
	private synchronized void setRowMarkDeleteIR(final int ir, final boolean set)
	{
		Integer key = new Integer(ir);
		if (set)
		{
			TngTableRow r = findEditedRowIR(ir);
			if (r != null && r.deleted)
				return;
			cacheMarkDelete.add(key);
			setRowMarkSelectIR(ir, false);
		}
		else
			cacheMarkDelete.remove(key);
		lastMarkDeleteIR = ir;
		lastMarkDelete = set ? 1 : 0;
	}
	private synchronized void clearRowMarkDelete(final Iterator iter, int ir)
	{
		iter.remove();
		lastMarkDeleteIR = ir;
		lastMarkDelete = 0;
	}

	private int lastMarkSelectIR, lastMarkSelect;
	private void clearMarksSelect()
	{
		lastMarkSelect = -1;
		cacheMarkSelect.clear();
	}
	private synchronized boolean getRowMarkSelectIR(final int ir)
	{
		if (lastMarkSelect >= 0 && lastMarkSelectIR == ir)
			return lastMarkSelect == 1;
		return cacheMarkSelect.contains(new Integer(ir));
	}
	/**
	 * Mirror of setRowMarkDeleteIR: setting a select mark clears the delete mark, so a row never
	 * holds both.
	 */
	private synchronized void setRowMarkSelectIR(final int ir, final boolean set)
	{
		Integer key = new Integer(ir);
		if (set)
		{
			TngTableRow r = findEditedRowIR(ir);
			if (r != null && r.deleted)
				return;
			cacheMarkSelect.add(key);
			setRowMarkDeleteIR(ir, false);
		}
		else
			cacheMarkSelect.remove(key);
		lastMarkSelectIR = ir;
		lastMarkSelect = set ? 1 : 0;
	}
	private synchronized void clearRowMarkSelect(final Iterator iter, int ir)
	{
		iter.remove();
		lastMarkSelectIR = ir;
		lastMarkSelect = 0;
	}

	/**
	 * Shortcut to the most recently added edited row, checked before the hashtable lookup.
	 */
	private TngTableRow lastEditedRow;
	private void clearEditedRows()
	{
		lastEditedRow = null;
		cacheEdited.clear();
	}
	private TngTableRow findEditedRowIR(final int ir)
	{
		if (lastEditedRow != null && lastEditedRow.irow == ir)
			return lastEditedRow;
		return cacheEdited.get(new Integer(ir));
	}
	private void addEditedRow(final TngTableRow r)
	{
		lastEditedRow = r;
		cacheEdited.put(new Integer(r.irow), r);
	}
	
	private TngTableRow lastRow;
	private int lastIndex;
	/**
	 * Allocates a fresh ring of cacheRowsSize empty slots and resets the shortcut and the write
	 * position.
	 */
	public void clearCacheRows()
	{
		cacheRows = new TngTableRow[cacheRowsSize];
		lastRow = null;
		lastIndex = -1;
	}
	private TngTableRow findCacheRowIR(final int irow)
	{
		if (lastRow != null && lastRow.irow == irow)
			return lastRow;
		int len = cacheRows.length;
		for (int i=0; i<len; i++)
		{
			if (cacheRows[i] != null && cacheRows[i].irow == irow)
			{
				lastRow = cacheRows[i];
				return lastRow;
			}
		}
		return null;
	}
	/**
	 * Round-robin reuse: with the default 100 slots, the 101st new row overwrites slot 0. An
	 * existing slot object is recycled by rewriting irow, so its old values stay until getRow
	 * reloads them.
	 */
	private TngTableRow newCacheRowIR(final int irow)
	{
		lastIndex++;
		if (lastIndex >= cacheRows.length)
			lastIndex = 0;
		if (cacheRows[lastIndex] == null)
			cacheRows[lastIndex] = new TngTableRow(irow, countColumns);
		else
			cacheRows[lastIndex].irow = irow;
		lastRow = cacheRows[lastIndex];
		return lastRow;
	}
	/**
	 * lastRow is cleared so findCacheRowIR cannot return the freed object; only the first matching
	 * slot is emptied.
	 */
	private void freeCacheRowIR(final int irow)
	{
		int len = cacheRows.length;
		for (int i=0; i<len; i++)
		{
			if (cacheRows[i] != null && cacheRows[i].irow == irow)
			{
				lastRow = null;
				cacheRows[i] = null;
				break;
			}
		}
	}
}
