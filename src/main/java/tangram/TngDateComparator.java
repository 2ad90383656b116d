/*
 * Checks that a start date and time is not later than an end date and time given as text. If any
 * of the four parts is null or empty, the check is skipped and passes. Text in the wrong order or
 * text that cannot be parsed shows an error message and returns false.
 */
package tangram;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import tangram.library.TngUtilities;

public class TngDateComparator {
	
	private String dateBefore;
	private String dateAfter;
	
	private String timeBefore;
	private String timeAfter;
			
	/**
	 * All instances share one parser for day.month.year hours:minutes text.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy HH:mm");
	
	public TngDateComparator(String dateBefore, String dateAfter) {
		// The default times cover whole days, so equal start and end dates pass.
		this(dateBefore,dateAfter,"00:00","23:59");
	}
	
	public TngDateComparator(String dateBefore, String dateAfter, String timeBefore, String timeAfter) {
		this.dateBefore=dateBefore;
		this.dateAfter=dateAfter;
		this.timeBefore=timeBefore;
		this.timeAfter=timeAfter;
	}
	
	public boolean validate() {
		if(dateBefore==null || dateBefore.equals("")) return true;
		if(dateAfter==null || dateAfter.equals("")) return true;
		if(timeBefore==null || timeBefore.equals("")) return true;
		if(timeAfter==null || timeAfter.equals("")) return true;
		try {
			Date d1 = format.parse(dateBefore+" "+timeBefore);
			Date d2 = format.parse(dateAfter+" "+timeAfter);
			// Equal instants pass; only a start strictly after the end fails.
			if(d1.compareTo(d2)>0) {
				TngUtilities.msgError("Nesprávna postupnosť dátumov");
				return false;
			}
		} catch(ParseException e) {
			TngUtilities.msgError("Nesprávna postupnosť dátumov");
			return false;
		}
		
		return true;
	}
	
}
