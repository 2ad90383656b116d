/*
 * Appends each result line to the transfer's own result text.
 */
package app;

public class xTransferListener
{

  //--------------------------------------------------------------------------------------------------------------------
  public void result(xTransfer transfer, String info)
  {
    // Every call adds one line ending in a newline, so "a" and then "b" give "a\nb\n".
    transfer.result += info + "\n";
  }

  //--------------------------------------------------------------------------------------------------------------------
  public void finish()
  {

  }

}
