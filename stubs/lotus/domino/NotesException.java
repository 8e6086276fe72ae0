// Stand-in for the Notes/Domino Java API (lotus.domino), which runs only inside an installed
// Notes client or Domino server: the error a Notes call throws.
package lotus.domino;

public class NotesException extends Exception
{
	public int id;
	public String text;

	public NotesException(int id, String text)
	{
		super(text);
		this.id = id;
		this.text = text;
	}
}
