package tangram.library;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.Date;

/**
 * <p>Komponent pre uloženie všetkých hlásení do LOG súboru</p>
*/
public class TngLogFile {

  /**
   * It is null when no file is open. Every write method then does nothing.
   */
  private OutputStreamWriter stream;

  /** Konštruktor LOG súboru */
  public TngLogFile()
  {
  }

  /**
   * Otvorí LOG súbor
   * @param file String meno súboru
   * @param append false - existujúci súbor sa prepíše,
   * true - správy sa pridávajú do existujúceho súboru. Ak súbor neexistuje,
   * vytvorí sa nový súbor
  */
  public void open(String file, boolean append)
  {
    try
    {
      // Closing first means a previously open log gets its end marker before a new file is opened.
      close();

      // An empty or null name leaves the log closed. The start line below is then silently skipped
      // by write().
      if (file == null || file.length() == 0)
      {
        return;
      }

      stream = new OutputStreamWriter(new FileOutputStream(file, append));
    }

    catch (Throwable e)
    {
      if (!silent)
      {
        TngUtilities.exceptionShow("Chyba pri vytváraní LOG súboru", e);
      }
    }

    write("Štart: "+TngUtilities.dateTimeToStr(new Date()));
  }

  /**
   * Zatvorí LOG súbor
   */
  public void close() {
    if (stream == null)
    {
      return;
    }

    try
    {
      // The end marker and a blank line are written before the stream is closed, because write()
      // needs the open stream.
      write("Koniec: "+TngUtilities.dateTimeToStr(new Date()));

      write("");

      stream.close();
    }

    catch (Throwable e)
    {
    }

    // It is cleared even if closing failed, so isOpened() reports false afterwards.
    stream = null;
  }

  /**
   * Zisťuje, či je súbor otvorený
   * @return true je otvorený, false nie je otvorený
   */
  public boolean isOpened()
  {
    return stream != null;
  }

  /**
   * Uloží riadok do súboru a zakončí ho CR+LF
   * @param line String
   */
  public void write(String line)
  {
    if (stream == null || line == null)
    {
      return ;
    }

    try
    {
      stream.write(line);
      // CR+LF is written regardless of platform. Each call flushes, so lines already written reach
      // the file even if the program stops later.
      stream.write('\r');
      stream.write('\n');
      stream.flush();
    }

    catch (Exception e)
    {
    }
  }

  /**
   * Uloží text do súboru bez ukončenia CR+LF
   * @param text String
  */
  public void add(String text)
  {
    if (stream == null || text == null)
    {
      return ;
    }

    try
    {
      stream.write(text);
      stream.flush();
    }

    catch (Exception e)
    {
    }
  }

  private boolean silent = false;

  /**
   * Zapne tichý režim (chyba pri otváraní súboru sa nezobrazí)
   * @param silent boolean
   */
  public void setSilentMode(boolean silent)
  {
    this.silent = silent;
  }
}
