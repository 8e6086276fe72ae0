// Stand-in for the Notes/Domino Java API (lotus.domino): stores the design elements of a DXL
// text in a database file. The import options are taken and not used: an element always
// replaces the stored one of the same kind and title.
package lotus.domino;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.NodeList;

public class DxlImporter
{
	private final StringBuilder log = new StringBuilder();

	public void setReplaceDbProperties(boolean replace)
	{
	}

	public void setReplicaRequiredForReplaceOrUpdate(boolean required)
	{
	}

	public void setAclImportOption(int option)
	{
	}

	public void setInputValidationOption(int option)
	{
	}

	public void setDesignImportOption(int option)
	{
	}

	public void setDocumentImportOption(int option)
	{
	}

	/**
	 * Takes a <database> of elements or a single <note>. A <note class="agent"> merges its items
	 * into the stored agent of that title; any other element replaces the stored element of the
	 * same kind and title, or is added with a new note ID.
	 */
	public void importDxl(String dxl, Database db) throws NotesException
	{
		Element root = Database.parse(dxl).getDocumentElement();
		org.w3c.dom.Document doc = db.load();
		int lastId = 0x100;
		for (Element note : Database.notes(doc))
		{
			lastId = Math.max(lastId, Integer.parseInt(note.getAttribute("noteid"), 16));
		}
		for (Element note : Database.localName(root).equals("database") ? Database.children(root, null) : java.util.List.of(root))
		{
			note = (Element) doc.importNode(note, true);
			dropNamespaces(note);
			String kind = Database.kind(note);
			String title = Database.title(note);
			Element stored = null;
			for (Element old : Database.notes(doc))
			{
				if (Database.kind(old).equals(kind) && Database.title(old).equals(title))
				{
					stored = old;
				}
			}
			if (stored != null && Database.localName(note).equals("note") && kind.equals("agent"))
			{
				for (Element item : Database.children(note, "item"))
				{
					if (!item.getAttribute("name").equals("$TITLE"))
					{
						Database.putItem(stored, item);
					}
				}
				log.append("Updated ").append(kind).append(" '").append(title).append("'\n");
			}
			else if (stored != null)
			{
				note.setAttribute("noteid", stored.getAttribute("noteid"));
				doc.getDocumentElement().replaceChild(note, stored);
				log.append("Replaced ").append(kind).append(" '").append(title).append("'\n");
			}
			else
			{
				lastId += 4;
				note.setAttribute("noteid", Integer.toHexString(lastId));
				doc.getDocumentElement().appendChild(note);
				log.append("Created ").append(kind).append(" '").append(title).append("'\n");
			}
		}
		db.save(doc);
	}

	private static void dropNamespaces(Element element)
	{
		NamedNodeMap attributes = element.getAttributes();
		for (int i = attributes.getLength() - 1; i >= 0; i--)
		{
			Attr attribute = (Attr) attributes.item(i);
			if (attribute.getName().equals("xmlns") || attribute.getName().startsWith("xmlns:"))
			{
				element.removeAttributeNode(attribute);
			}
		}
		NodeList children = element.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			if (children.item(i) instanceof Element)
			{
				dropNamespaces((Element) children.item(i));
			}
		}
	}

	public String getLog()
	{
		return log.toString();
	}

	public void recycle() throws NotesException
	{
	}
}
