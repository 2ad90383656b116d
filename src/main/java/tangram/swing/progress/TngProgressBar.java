/*
 * A progress bar whose range is split into segments of 100 units each. A long count within the
 * current segment is mapped onto that segment's 100 units. The bar is redrawn only after the count
 * has grown by about a hundredth of the segment maximum. getString adds the percentage and a
 * "segment/segments" suffix.
 */
package tangram.swing.progress;

import javax.swing.JProgressBar;

public class TngProgressBar extends JProgressBar
{
	private int segments;
	private int segment;
	private int granulation;
	private double resize;
	private int offset;
	private long delta;
	private long segmax;
	private long valueActual;
	private long valueSpeed;
	
	public TngProgressBar()
	{	super(); }
	
	public void setMaximum(int segments, int segment, long segmax)
	{
		this.segments = segments;
		this.segment = segment;
		this.segmax = segmax;
		this.granulation = 100;
		valueActual = 0;
		valueSpeed = 0;
		// A negative segmax makes the bar indeterminate, and delta 0 makes setValue ignore later
		// counts.
		if (segmax < 0) {
			resize = 0;
			delta = 0;
			offset = 0;
			setIndeterminate(true);
			super.setMaximum(0);
			super.setValue(0);
		}
		else {
			// Example: segments 3, segment 2, segmax 5000 gives resize 0.02, delta 50, offset 100
			// and a bar maximum of 300. A count of 2500 then shows 100 + 50 = 150.
			resize = granulation / (double) segmax;
			delta = segmax < granulation ? 1 : segmax / granulation;
			offset = segment < 1 ? 0 : (segment - 1) * granulation;
			setIndeterminate(false);
			super.setMaximum(segments * granulation);
			super.setValue(offset);
		}
	}

   public String getString()
   {
   	String t = progressString == null ? "" : progressString;
		// The suffix is added only when there is more than one segment.
		if (segments > 1)
			t += " " + segment + "/" + segments;
		if (isIndeterminate())
			return t;
		else	{
			int p = (int) (getPercentComplete() * 100);
			return p + "% " + t;
		}
   }

	public void setMaximum(int n)
	{	setMaximum(1, 1, n); }

	public void setMaximum(long n)
	{	setMaximum(1, 1, n); }

	public void addValue(long n)
	{	setValue(valueActual + n); }

	public void setValue(int n)
	{	setValue((long) n); }
	
	public void setValue(long n)
	{
		valueActual = n;
		// A count at or past segmax fills the whole current segment. Smaller counts update the bar
		// only after rising by delta since the last shown count.
		if (delta > 0)
			if (n >= segmax)
				super.setValue(offset + granulation);
				else if (n >= valueSpeed + delta)	{
					valueSpeed = n;
					int i = offset + (int) (n * resize);
					super.setValue(i);
				}
	}
}
