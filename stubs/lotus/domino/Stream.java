// Stand-in for the Notes/Domino Java API (lotus.domino): text written to a file on close.
package lotus.domino;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class Stream
{
	private String path;
	private final StringBuilder text = new StringBuilder();

	/**
	 * Here this always returns true and ignores any existing file content, unlike Notes, which
	 * opens the file's content.
	 */
	public boolean open(String path)
	{
		this.path = path;
		return true;
	}

	public void truncate()
	{
		text.setLength(0);
	}

	public int writeText(String value)
	{
		text.append(value);
		return value.getBytes(StandardCharsets.UTF_8).length;
	}

	public void close() throws NotesException
	{
		try
		{
			Files.write(Paths.get(path), text.toString().getBytes(StandardCharsets.UTF_8));
		}
		catch (IOException e)
		{
			throw new NotesException(4000, e.toString());
		}
	}

	public void recycle() throws NotesException
	{
	}
}
