// Stand-in for the Notes/Domino Java API (lotus.domino): writes the elements of a note
// collection as DXL, a <database> holding them.
package lotus.domino;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Element;

public class DxlExporter
{
	private boolean forceNoteFormat = false;

	public void setDoctypeSYSTEM(String doctype)
	{
	}

	public void setForceNoteFormat(boolean force)
	{
		forceNoteFormat = force;
	}

	/**
	 * In note format an agent is a <note class="agent"> of items: $TITLE, its stored items, and
	 * an empty $AssistAction where it has none, as Domino makes one on import.
	 */
	public String exportDxl(NoteCollection nc) throws NotesException
	{
		try
		{
			org.w3c.dom.Document stored = nc.db.load();
			org.w3c.dom.Document dxl = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element database = dxl.createElement("database");
			database.setAttribute("title", stored.getDocumentElement().getAttribute("title"));
			dxl.appendChild(database);
			for (String noteId : nc.noteIds)
			{
				Element note = Database.find(stored, noteId);
				if (forceNoteFormat && Database.localName(note).equals("agent"))
				{
					Element agent = dxl.createElement("note");
					agent.setAttribute("class", "agent");
					Element title = dxl.createElement("item");
					title.setAttribute("name", "$TITLE");
					title.appendChild(dxl.createElement("text")).setTextContent(Database.title(note));
					agent.appendChild(title);
					for (Element item : Database.children(note, "item"))
					{
						agent.appendChild(dxl.importNode(item, true));
					}
					if (Database.item(agent, "$AssistAction") == null)
					{
						Element action = dxl.createElement("item");
						action.setAttribute("name", "$AssistAction");
						((Element) action.appendChild(dxl.createElement("rawitemdata"))).setAttribute("type", "10");
						agent.appendChild(action);
					}
					note = agent;
				}
				// The noteid attribute is only how the file keeps the element; DXL does not carry it.
				((Element) database.appendChild(dxl.importNode(note, true))).removeAttribute("noteid");
			}
			StringWriter writer = new StringWriter();
			TransformerFactory.newInstance().newTransformer().transform(new DOMSource(dxl), new StreamResult(writer));
			return writer.toString();
		}
		catch (NotesException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new NotesException(4523, "DXL exporter operation failed: " + e);
		}
	}

	public void recycle() throws NotesException
	{
	}
}
