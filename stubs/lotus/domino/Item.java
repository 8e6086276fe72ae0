// Stand-in for the Notes/Domino Java API (lotus.domino): an item's text.
package lotus.domino;

public class Item
{
	private final String text;

	Item(String text)
	{
		this.text = text;
	}

	public String getText()
	{
		return text;
	}
}
