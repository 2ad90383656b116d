/*
 * ExportIK1 variant that selects local contracts in states L, I, U and D, with writeTPV returning
 * true.
 */
package app.function.export.cjs;

/**
 * CJS Export vsetkych lokalnych kontraktov
 *
 */
public class ExportIK1_ALL extends ExportIK1 {

  public ExportIK1_ALL() {
  }

  @Override
  protected String getDesc() {
    return "Export všetkých lokálnych kontraktov";
  }

  @Override
  protected String getStavWhere() {
      return "('L','I','U','D')";
  }

  @Override
  protected boolean writeTPV() {
    return true;
  }
}
