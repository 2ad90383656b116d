package tangram.swing.progress;

public interface TngProgressInterface
{
	public void start(String title);

	public void end();

	public void close();

	public void setStatus(String status);

	public boolean setProgress(int percent);

	public void cancel();

	public boolean isCanceled();

	public void setMax(int max);

	public int getMax();

	public int getLevel();
}
