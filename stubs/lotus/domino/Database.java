// Stand-in for the Notes/Domino Java API (lotus.domino): a database is an XML file
// <database title="..."> holding its design elements, each with a noteid attribute. Every call
// reads the file afresh and every change writes it back.
package lotus.domino;

import java.io.File;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class Database
{
	private final File file;
	private final String path;

	Database(File file, String path)
	{
		this.file = file;
		this.path = path;
	}

	public boolean isOpen()
	{
		return file.isFile();
	}

	public String getTitle() throws NotesException
	{
		return load().getDocumentElement().getAttribute("title");
	}

	public String getFileName()
	{
		return file.getName();
	}

	public String getFilePath()
	{
		return path;
	}

	public NoteCollection createNoteCollection(boolean selectAll)
	{
		NoteCollection nc = new NoteCollection(this);
		nc.selectAllDesignElements(selectAll);
		return nc;
	}

	public Document getDocumentByID(String noteId) throws NotesException
	{
		Element note = find(load(), noteId);
		return note == null ? null : new Document(this, note);
	}

	public void sign(int type) throws NotesException
	{
		sign(type, false, null);
	}

	/**
	 * Records a $Signature item on each element of the given type (0x0200 agents, 0x7FFF all)
	 * whose title, or its part before "|", is name; a null name signs every such element.
	 */
	public void sign(int type, boolean modifiedOnly, String name) throws NotesException
	{
		org.w3c.dom.Document doc = load();
		for (Element note : notes(doc))
		{
			String title = title(note);
			boolean typeMatch = type == 0x7FFF || (type & 0x0200) != 0 && kind(note).equals("agent");
			if (typeMatch && (name == null || title.equals(name) || title.split("\\|")[0].equals(name)))
			{
				Element signature = doc.createElement("item");
				signature.setAttribute("name", "$Signature");
				signature.appendChild(doc.createElement("text")).setTextContent(System.getProperty("user.name"));
				putItem(note, signature);
			}
		}
		save(doc);
	}

	/**
	 * Copies the design elements into the database of the same path on the server; false when
	 * there is no such database there, as Notes replicates only to an existing replica.
	 */
	public boolean replicate(String server) throws NotesException
	{
		Database replica = new Session().getDatabase(server, path);
		if (!replica.isOpen())
		{
			return false;
		}
		org.w3c.dom.Document target = replica.load();
		for (Element note : notes(target))
		{
			target.getDocumentElement().removeChild(note);
		}
		for (Element note : notes(load()))
		{
			target.getDocumentElement().appendChild(target.importNode(note, true));
		}
		replica.save(target);
		return true;
	}

	public void recycle() throws NotesException
	{
	}

	org.w3c.dom.Document load() throws NotesException
	{
		if (!isOpen())
		{
			throw new NotesException(4063, "File does not exist: " + file);
		}
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file);
		}
		catch (Exception e)
		{
			throw new NotesException(4005, "Database file is damaged: " + file + ": " + e);
		}
	}

	void save(org.w3c.dom.Document doc) throws NotesException
	{
		try
		{
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(file));
		}
		catch (Exception e)
		{
			throw new NotesException(4000, "Cannot write " + file + ": " + e);
		}
	}

	static org.w3c.dom.Document parse(String xml) throws NotesException
	{
		try
		{
			return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		}
		catch (Exception e)
		{
			throw new NotesException(4522, "DXL importer operation failed: " + e.getMessage());
		}
	}

	static List<Element> notes(org.w3c.dom.Document doc)
	{
		return children(doc.getDocumentElement(), null);
	}

	/**
	 * The element children of parent, only those of the given local name unless it is null.
	 */
	static List<Element> children(Element parent, String name)
	{
		List<Element> list = new ArrayList<Element>();
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (child instanceof Element && (name == null || localName(child).equals(name)))
			{
				list.add((Element) child);
			}
		}
		return list;
	}

	static String localName(Node node)
	{
		String name = node.getNodeName();
		return name.substring(name.indexOf(':') + 1);
	}

	static Element find(org.w3c.dom.Document doc, String noteId)
	{
		for (Element note : notes(doc))
		{
			if (note.getAttribute("noteid").equals(noteId))
			{
				return note;
			}
		}
		return null;
	}

	/**
	 * "agent" for an agent, "scriptlibrary" for a script library (a note of class filter).
	 */
	static String kind(Element note)
	{
		String name = localName(note);
		if (name.equals("note"))
		{
			name = note.getAttribute("class");
		}
		return name.equals("filter") ? "scriptlibrary" : name;
	}

	/**
	 * An agent element's name, with "|alias" when it has an alias; a note's $TITLE item.
	 */
	static String title(Element note)
	{
		if (localName(note).equals("note"))
		{
			Element item = item(note, "$TITLE");
			return item == null ? "" : item.getTextContent();
		}
		String alias = note.getAttribute("alias");
		return note.getAttribute("name") + (alias.length() > 0 ? "|" + alias : "");
	}

	static Element item(Element note, String name)
	{
		for (Element item : children(note, "item"))
		{
			if (item.getAttribute("name").equals(name))
			{
				return item;
			}
		}
		return null;
	}

	/**
	 * Adds item to note in place of the item of the same name.
	 */
	static void putItem(Element note, Element item)
	{
		Element old = item(note, item.getAttribute("name"));
		if (old != null)
		{
			note.removeChild(old);
		}
		note.appendChild(note.getOwnerDocument().importNode(item, true));
	}
}
