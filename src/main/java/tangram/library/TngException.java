package tangram.library;

/**
 * Chyba urcena pouzivatelovi (napr. operacia prerusena pouzivatelom).
 * TngUtilities ju zobrazuje len ako upozornenie s jej textom a nezapisuje ju do logu.
 */
public class TngException extends Exception
{
	public TngException(String message)
	{
		super(message);
	}
}
