/*
 * Defines a date column of type 'D', with no length set here, whose getter returns the default
 * while no date is set.
 */
package com.linuxense.tangramdbf;

import java.util.Date;

public class DBFFieldDate extends DBFFieldBasic {
	public Date defaultValue;
	private Date value;

	public DBFFieldDate(String name,Date defaultValue) {
		setName(name);
		setDataType((byte)'D');
		this.defaultValue=defaultValue;
	}
	public Date getDate() {
		if(value==null) return defaultValue;
		return value;
	}
	public void setDate(Date d) {
		value=d;
	}											
}
