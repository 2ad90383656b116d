/*
 * Defines a one-character logical column of type 'L', whose getter returns the default until a
 * value is set.
 */
package com.linuxense.tangramdbf;

public class DBFFieldBoolean extends DBFFieldBasic {
	public Boolean defaultValue;
	private Boolean value;
	
	public DBFFieldBoolean(String name,Boolean defaultValue) {
		setName(name);
		setDataType((byte)'L');
		setFieldLength(1);
		this.defaultValue=defaultValue;
	}
	public Boolean getBoolean() {
		if(value==null) return defaultValue;
		return value;
	}
	public void setBoolean(Boolean b) {
		value=b;
	}											
}
