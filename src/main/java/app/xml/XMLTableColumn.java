/*
 * Holds one column's metadata together with its current row value.
 */
package app.xml;

public class XMLTableColumn {
	public String name;
	public int type;
	public String typeName;
	public int precision;
	public int scale;
	public Object value;
}
