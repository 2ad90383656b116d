// Stands in for the ftp4che library (org.ftp4che.event.FTPEvent), which no registry serves.
// Written from its callers in Import_CJS, ExportIS1, ExportIP1 and ExportIZ1.
package org.ftp4che.event;

import java.util.EventObject;

/**
 * An event of an FTPConnection (its source): a status change or a server reply, as text.
 */
public class FTPEvent extends EventObject
{
	private final String message;

	public FTPEvent(Object source, String message)
	{
		super(source);
		this.message = message;
	}

	@Override
	public String toString()
	{
		return message;
	}
}
