/*
 * Exports the agents or the script libraries of one or more Domino databases as DXL, parses it
 * with DOM and writes one properties file per design element into the create folder, in the key
 * layout the -a import reads. The setters must run before getAgentDxl. getAgentDxl pairs each
 * listed database with the server at the same position and hands every note element to
 * writePropertiesFile. writePropertiesFile turns the element's attributes, dates and jar names
 * into keys, and getTitle supplies both the stored name and the file name.
 */
package com.Elbero.Object;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilderFactory;

import lotus.domino.Database;
import lotus.domino.DxlExporter;
import lotus.domino.NoteCollection;
import lotus.domino.Session;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Writes one .properties file per agent or script library of the target databases (-c), holding
 * the keys the import reads, so that each can be imported again with -a.
 */
public class ImportCreateAgentProFile
{
	/**
	 * Tags whose attributes the agent import builds from tag_attribute keys.
	 */
	private static final String[] AGENT_TAGS = { "agent", "trigger", "schedule", "documentset", "code", "javaproject" };
	private Session session = null;
	private String createFolder = "";
	private String targetDatabase = "";
	/**
	 * Comma-separated and paired by position with targetDatabase; a list shorter than the database
	 * list ends in the catch with code 3.
	 */
	private String targetServer = "";
	/**
	 * When non-empty, replaces the $$nsfFile of every written file, so the files import into
	 * another database than the one exported.
	 */
	private String outTargetDatabase = "";
	private String outTargetServer = "";
	
	public ImportCreateAgentProFile(Session se)
	{
		session = se;
	}
	
	public void setCreateFolder(String createFolder)
	{
		this.createFolder = createFolder;
	}
	
	public void setTargetDatabase(String targetDatabase)
	{
		this.targetDatabase = targetDatabase;
	}
	
	public void setTargetServer(String targetServer)
	{
		this.targetServer = targetServer;
	}
	
	public void setOutTargetDatabase(String outTargetDatabase)
	{
		this.outTargetDatabase = outTargetDatabase;
	}
	
	public void setOutTargetServer(String outTargetServer)
	{
		this.outTargetServer = outTargetServer;
	}
	
	/**
	 * Exports the agents, or the script libraries for designType scriptlibrary, of each target
	 * database, in note format when notesFormat is "yes", and writes their .properties files into
	 * the create folder. Returns 0, or 3 when a database can't be opened or a file written.
	 */
	public int getAgentDxl(String notesFormat, String designType)
	{
		String[] nsfArray = targetDatabase.split(",");
		String[] serverArray = targetServer.split(",");
		new ImportUntilObject(session).createFullDir(createFolder);
		try
		{
			for (int i = 0; i < nsfArray.length; i++)
			{
				// The literal "null" selects the local database, as in the import.
				Database db = session.getDatabase(serverArray[i].toLowerCase().equals("null") ? null : serverArray[i], nsfArray[i]);
				// The first database that won't open stops the run with 3; files already written
				// for earlier databases stay in the folder.
				if (!db.isOpen())
				{
					System.out.println("Target database can't be open,please check the server:" + serverArray[i] + " and nsf file path:" + nsfArray[i]);
					return 3;
				}
				// Starts with nothing selected and turns on one kind only; any designType other
				// than scriptlibrary selects agents.
				NoteCollection nc = db.createNoteCollection(false);
				nc.selectAllDesignElements(false);
				if (designType.equals("scriptlibrary"))
				{
					nc.setSelectScriptLibraries(true);
				}
				else
				{
					nc.setSelectAgents(true);
				}
				nc.buildCollection();
				DxlExporter exporter = session.createDxlExporter();
				// Only the exact string yes forces note format, where elements carry items instead
				// of a name attribute, hence the $TITLE fallback in getTitle.
				exporter.setForceNoteFormat(notesFormat.equals("yes"));
				Document dxl = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(exporter.exportDxl(nc))));
				NodeList notes = dxl.getDocumentElement().getChildNodes();
				for (int j = 0; j < notes.getLength(); j++)
				{
					if (notes.item(j) instanceof Element)
					{
						writePropertiesFile((Element) notes.item(j), designType,
								outTargetDatabase.length() > 0 ? outTargetDatabase : nsfArray[i],
								outTargetServer.length() > 0 ? outTargetServer : serverArray[i]);
					}
				}
				exporter.recycle();
				nc.recycle();
				db.recycle();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Create properties file error,please check!");
			return 3;
		}
		return 0;
	}
	
	private void writePropertiesFile(Element note, String designType, String nsfFile, String nsfServer) throws Exception
	{
		Properties properties = new Properties();
		String title = getTitle(note);
		String jarNames = "";
		// Every descendant element in document order, so the jar names keep the order they have in
		// the DXL.
		NodeList elements = note.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++)
		{
			Element element = (Element) elements.item(i);
			String name = element.getAttribute("name");
			// Script libraries keep their object and source jars under %%...%% names.
			if ((element.getTagName().equals("javaresource") || element.getTagName().equals("file")) && name.endsWith(".jar") && !name.startsWith("%%"))
			{
				jarNames = jarNames + name + ",";
			}
		}
		if (designType.equals("scriptlibrary"))
		{
			properties.setProperty("scriptlibrary_name", title);
			properties.setProperty("javaproject_codepath", "");
			// Written empty: the import rejects a library whose object or source jar entry is
			// empty, so these must be filled before the file is used with -a.
			properties.setProperty("$$scriptlibrary_objectjarFile", "");
			properties.setProperty("$$scriptlibrary_sourcejarFile", "");
		}
		else
		{
			// Defaults, so the keys exist even when the element is missing; a matching attribute
			// below overwrites them.
			properties.setProperty("trigger_type", "");
			properties.setProperty("javaproject_class", "");
			properties.setProperty("javaproject_codepath", "");
			for (String tag : AGENT_TAGS)
			{
				// The agent tag is the note itself, the others its first descendant of that tag;
				// each attribute becomes tag_attribute, so trigger type="scheduled" gives
				// trigger_type=scheduled.
				Element element = tag.equals(note.getTagName()) ? note : (Element) note.getElementsByTagName(tag).item(0);
				NamedNodeMap attributes = element == null ? null : element.getAttributes();
				for (int i = 0; attributes != null && i < attributes.getLength(); i++)
				{
					Node attribute = attributes.item(i);
					properties.setProperty(tag + "_" + attribute.getNodeName(), attribute.getNodeValue());
				}
			}
			// The alias travels inside agent_name as name|alias from getTitle, so the separate
			// alias key is dropped and the name attribute is overwritten.
			properties.remove("agent_alias");
			properties.setProperty("agent_name", title);
			for (String date : new String[] { "startdate", "enddate" })
			{
				Node dateNode = note.getElementsByTagName(date).item(0);
				if (dateNode != null)
				{
					properties.setProperty(date + "_datetime", dateNode.getTextContent());
				}
			}
		}
		properties.setProperty("$$nsfFile", nsfFile);
		properties.setProperty("$$nsfServer", nsfServer);
		// The trailing comma is trimmed, so one jar gives sync.jar; these are names as stored,
		// without a folder.
		properties.setProperty("$$jarSourceFile", jarNames.length() > 0 ? ImportUntilObject.fixStringEnd(jarNames, ",") : "");
		properties.setProperty("$$javaSourceFile", "");
		properties.setProperty("$$scriptLibrary", "");
		
		// The part before | names the file, so Sync|SyncAlias writes Sync.properties; a later
		// element with the same name replaces an earlier one's file.
		File file = new File(createFolder, title.split("\\|")[0] + ".properties");
		System.out.println("Create properties file:" + file.getAbsolutePath());
		OutputStream out = new FileOutputStream(file);
		properties.store(out, designType + " " + title);
		out.close();
	}
	
	/**
	 * An agent element's name, with "|alias" when it has an alias; in note format the $TITLE item.
	 */
	private String getTitle(Element note)
	{
		// In note format there is no name attribute, so the $TITLE item is searched; with neither,
		// the title is empty.
		if (note.getAttribute("name").length() > 0)
		{
			String alias = note.getAttribute("alias");
			return note.getAttribute("name") + (alias.length() > 0 ? "|" + alias : "");
		}
		NodeList items = note.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++)
		{
			if (((Element) items.item(i)).getAttribute("name").equals("$TITLE"))
			{
				return items.item(i).getTextContent();
			}
		}
		return "";
	}
}
