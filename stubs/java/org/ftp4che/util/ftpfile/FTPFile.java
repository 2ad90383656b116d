// Stands in for the ftp4che library (org.ftp4che.util.ftpfile.FTPFile), which no registry serves.
// Written from its callers in Import_CJS, ExportIS1, ExportIP1 and ExportIZ1.
package org.ftp4che.util.ftpfile;

import java.io.File;

/**
 * A file as a folder path and a name: on the server (FTPFile(path, name)) or on this machine
 * (FTPFile(File)). toString() gives a type letter, as in a LIST line ('d' for a folder, '-' for
 * a file), followed by the bare name, so toString().substring(1) is the file name.
 */
public class FTPFile
{
	private final String path;
	private final String name;
	private final boolean directory;

	public FTPFile(String path, String name)
	{
		this(path, name, false);
	}

	/** An entry of FTPConnection.getDirectoryListing. */
	public FTPFile(String path, String name, boolean directory)
	{
		this.path = path;
		this.name = name;
		this.directory = directory;
	}

	public FTPFile(File file)
	{
		this(file.getAbsoluteFile().getParent(), file.getName(), false);
	}

	public String getPath()
	{
		return path;
	}

	public String getName()
	{
		return name;
	}

	@Override
	public String toString()
	{
		return (directory ? "d" : "-") + name;
	}
}
