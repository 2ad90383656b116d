/*
 * Typed adapter that gives a filter item a Swing component whose value it can read, write and
 * lock.
 */
package tangram.filter;

import java.awt.Component;

public abstract class FilterVisualizer<E>
{
    public abstract Component getComponent();
    public abstract E getValue();
    public abstract void setValue(E value);
    public abstract void setEditable(boolean editable);
}
