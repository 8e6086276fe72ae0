// Stand-in for the Notes/Domino Java API (lotus.domino): the note IDs of a database's agents
// and script libraries, as selected.
package lotus.domino;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

public class NoteCollection
{
	final Database db;
	final List<String> noteIds = new ArrayList<String>();
	private boolean agents = false;
	private boolean scriptLibraries = false;

	NoteCollection(Database db)
	{
		this.db = db;
	}

	/**
	 * Here this selects only agents and script libraries, unlike Notes, where it selects every
	 * kind of design element, such as forms and views.
	 */
	public void selectAllDesignElements(boolean select)
	{
		agents = select;
		scriptLibraries = select;
	}

	public void setSelectAgents(boolean select)
	{
		agents = select;
	}

	public void setSelectScriptLibraries(boolean select)
	{
		scriptLibraries = select;
	}

	public void buildCollection() throws NotesException
	{
		noteIds.clear();
		for (Element note : Database.notes(db.load()))
		{
			String kind = Database.kind(note);
			if (agents && kind.equals("agent") || scriptLibraries && kind.equals("scriptlibrary"))
			{
				noteIds.add(note.getAttribute("noteid"));
			}
		}
	}

	public int getCount()
	{
		return noteIds.size();
	}

	public String getFirstNoteID()
	{
		return noteIds.isEmpty() ? "" : noteIds.get(0);
	}

	public String getNextNoteID(String noteId)
	{
		int next = noteIds.indexOf(noteId) + 1;
		return next > 0 && next < noteIds.size() ? noteIds.get(next) : "";
	}

	public void add(String noteId)
	{
		if (!noteIds.contains(noteId))
		{
			noteIds.add(noteId);
		}
	}

	public void recycle() throws NotesException
	{
	}
}
