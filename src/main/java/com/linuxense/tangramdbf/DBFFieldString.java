/*
 * Defines a character column of type 'C' with the caller's length; a set value comes back trimmed,
 * while the default comes back as given.
 */
package com.linuxense.tangramdbf;

public class DBFFieldString extends DBFFieldBasic {
	public String defaultValue;
	private String value;

	public DBFFieldString(String name,int fieldLength,String defaultValue) {
		setName(name);
		setDataType((byte)'C');
		setFieldLength(fieldLength);
		this.defaultValue=defaultValue;
	}
	public String getString() {
		if(value==null) return defaultValue;
		return value.trim();
	}
	public void setString(String s) {
		value=s;
	}											
}
