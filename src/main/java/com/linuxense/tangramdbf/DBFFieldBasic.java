/*
 * Reads and writes a field's value generically by checking the runtime class's simple name and
 * calling the matching typed accessor of the boolean, date, number or string subclass.
 */
package com.linuxense.tangramdbf;

import com.linuxense.javadbf.DBFField;

import java.util.Date;

public class DBFFieldBasic extends DBFField {
	/**
	 * Each name other than the boolean, date and number subclasses is handled as a string field.
	 */
	public Object getValue(){
		String scn = getClass().getSimpleName();
		if(scn == null) return null;
		if(scn.equals("DBFFieldBoolean")){
			return ((DBFFieldBoolean)this).getBoolean();
		} else if(scn.equals("DBFFieldDate")){
			return ((DBFFieldDate)this).getDate();
		} else if(scn.equals("DBFFieldNumber")){
			return ((DBFFieldNumber)this).getNumber();
		}
		return ((DBFFieldString)this).getString();
	}

	/**
	 * A null argument leaves the stored value as it was. Boolean text becomes true only for "true"
	 * in any case. Number text that fails to parse is dropped, keeping the previous number.
	 */
	public void setValue(Object o){
		if(o==null) return;
		String scn = getClass().getSimpleName();
		if(scn == null) return;
		if(scn.equals("DBFFieldBoolean")){
			((DBFFieldBoolean)this).setBoolean(new Boolean(o.toString()));
		} else if(scn.equals("DBFFieldDate")){
			((DBFFieldDate)this).setDate((Date)o);
		} else if(scn.equals("DBFFieldNumber")){
			try {
				Double d = Double.parseDouble( o.toString() );
				((DBFFieldNumber)this).setNumber(d);
			} catch (Exception e){
				// ignore
			}
		} else {
			((DBFFieldString)this).setString(o.toString());
		}
	}
}
