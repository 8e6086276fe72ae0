// Stand-in for the Notes/Domino Java API (lotus.domino): a session on the databases kept as files
// in the folder NOTES_DATA names (default: the working folder).
package lotus.domino;

import java.io.File;

public class Session
{
	public Database getDatabase(String server, String path) throws NotesException
	{
		File folder = new File(getEnvironmentString("NotesProgram", true));
		if (server != null && server.length() > 0)
		{
			folder = new File(folder, server);
		}
		return new Database(new File(folder, path), path);
	}

	/**
	 * Only NotesProgram is known: the NOTES_DATA folder.
	 */
	public String getEnvironmentString(String name, boolean system) throws NotesException
	{
		String data = System.getenv("NOTES_DATA");
		return new File(data == null || data.length() == 0 ? "." : data).getAbsolutePath();
	}

	public String getPlatform() throws NotesException
	{
		return System.getProperty("os.name");
	}

	public DxlImporter createDxlImporter() throws NotesException
	{
		return new DxlImporter();
	}

	public DxlExporter createDxlExporter() throws NotesException
	{
		return new DxlExporter();
	}

	public Stream createStream() throws NotesException
	{
		return new Stream();
	}

	public void recycle() throws NotesException
	{
	}
}
