package tangram.swing.progress;

import tangram.swing.TngProgressable;

/**
 * Spolocne rozhranie progress okien; jeho metody su v TngProgressable.
 */
public interface TngProgressInterface extends TngProgressable
{
}
