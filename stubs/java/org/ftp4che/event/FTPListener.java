// Stands in for the ftp4che library (org.ftp4che.event.FTPListener), which no registry serves.
// Written from its callers in Import_CJS, ExportIS1, ExportIP1 and ExportIZ1.
package org.ftp4che.event;

/**
 * Receives the events of an FTPConnection it was added to with addFTPStatusListener.
 */
public interface FTPListener
{
	/** Called after the connection was opened (and logged in) and after it was closed. */
	void connectionStatusChanged(FTPEvent ftpEvent);

	/** Called for every reply line group the server sends. */
	void replyMessageArrived(FTPEvent ftpEvent);
}
