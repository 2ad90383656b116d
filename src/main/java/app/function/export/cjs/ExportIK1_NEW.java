/*
 * ExportIK1 variant that selects only contracts in states I, U and D, leaves out L, and has
 * writeTPV return false.
 */
package app.function.export.cjs;

/**
 * CJS Export novych lokalnych kontraktov
 *
 */
public class ExportIK1_NEW extends ExportIK1 {

  public ExportIK1_NEW() {
  }

  @Override
  protected String getDesc() {
    return "Export nových lokálnych kontraktov";
  }

  @Override
  protected String getStavWhere() {
    return "('I','U','D')";
  }

  @Override
  protected boolean writeTPV() {
    return false;
  }

}
