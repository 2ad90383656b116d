/*
 * Defines a numeric column of type 'F' with the caller's length and decimal count; the getter
 * returns the default until a number is set.
 */
package com.linuxense.tangramdbf;

public class DBFFieldNumber extends DBFFieldBasic {
	public Double defaultValue;
	private Double value;

	public DBFFieldNumber(String name,int fieldLength,int decimalCount,Double defaultValue) {
		setName(name);
		setDataType((byte)'F');
		setFieldLength(fieldLength);
		setDecimalCount(decimalCount);
		this.defaultValue=defaultValue;
	}
	public Double getNumber() {
		if(value==null) return defaultValue;
		return value;
	}
	public void setNumber(Double d) {
		value=d;
	}
}
