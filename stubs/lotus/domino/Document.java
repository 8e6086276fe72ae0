// Stand-in for the Notes/Domino Java API (lotus.domino): a design element of a database file,
// read when it was fetched.
package lotus.domino;

import org.w3c.dom.Element;

public class Document
{
	private final Database db;
	private final Element note;

	Document(Database db, Element note)
	{
		this.db = db;
		this.note = note;
	}

	/**
	 * The item of that name, or null; $TITLE is the element's title.
	 */
	public Item getFirstItem(String name)
	{
		if (name.equals("$TITLE"))
		{
			return new Item(Database.title(note));
		}
		Element item = Database.item(note, name);
		return item == null ? null : new Item(item.getTextContent());
	}

	public boolean remove(boolean force) throws NotesException
	{
		org.w3c.dom.Document doc = db.load();
		Element stored = Database.find(doc, note.getAttribute("noteid"));
		if (stored == null)
		{
			return false;
		}
		doc.getDocumentElement().removeChild(stored);
		db.save(doc);
		return true;
	}

	public void recycle() throws NotesException
	{
	}
}
