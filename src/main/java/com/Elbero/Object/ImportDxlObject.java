/*
 * Builds a Domino DXL document in memory for a Java agent or Java script library, embeds the
 * listed JAR files into it, and hands it to ImportNsfObject to import into a target NSF. Callers
 * set the import type, the properties file path and a Session, then call InitialDxlObj, which
 * creates the empty root, loads the properties, validates the required keys and runs either
 * CreateAgentDomDoc or CreateScriptLibraryDomDoc before importing. addNodeToDomdoc ties the layers
 * together: every property named tag_attribute becomes an attribute on each element of that tag it
 * creates. The DOM, the properties and several paths are static, so all instances share one build
 * at a time. A second path exports existing agents from a database back into a parsed DOM.
 */
package com.Elbero.Object;

import com.Elbero.Pojo.ImportDxlAssistActionPOJO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lotus.domino.Database;
import lotus.domino.DxlExporter;
import lotus.domino.Item;
import lotus.domino.NoteCollection;
import lotus.domino.NotesException;
import lotus.domino.Session;
import lotus.domino.Stream;

import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Holds the state of one import run; the static fields carry the document and properties between
 * InitialDxlObj and the helpers it calls, so runs must not overlap.
 */
public class ImportDxlObject {
	
	private String DxlFilePath = "";
	private Session session = null;
	private String NsfFilePath = "";
	private String AgentName = "";
	private Database targetDb = null;
	 
	/**
	 * Lower-cased once per instance and used by the constructor to set the static platform flags
	 * and the path separator.
	 */
	private final String os = System.getProperty("os.name").toLowerCase();
	
	/**
	 * Static, so the last constructed instance decides them for every instance; getDatabaseDxl
	 * reads isWindows when formatting its returned path.
	 */
	private static boolean isWindows = false;
	private static boolean isLinux = false;
	private static boolean isMac = false;
	
	/**
	 * The document currently being built; createNewDomdoc replaces it and InitialDxlObj sets it
	 * back to null after a successful import, so every helper that writes nodes must run in
	 * between.
	 */
	private static Document domdoc = null;
	private static Document alldomdoc = null;
	/**
	 * Filled by getDomDocByDxl with the parsed export of an existing database, separate from the
	 * document being built.
	 */
	private static Document agentdomdoc = null;
	/**
	 * Shared by all instances: loaded in InitialDxlObj, read by addNodeToDomdoc on every element
	 * it creates, and cleared only after a successful import.
	 */
	private static Properties properties = new Properties();
	private static String	AgentPropertiesFilePath = "";
	private static String ImportProjectPath="";
	/**
	 * Parent for the top-level nodes: a note element for script libraries, a database element for
	 * agents, or the database element of a parsed export.
	 */
	private Node rootNode = null;
	/**
	 * Path separator chosen in the constructor: a backslash on Windows, a slash on Linux or Mac,
	 * and empty on any other system.
	 */
	private String separatorSign = "";
	private String   nsfFile = "";
	private	String nsfServer = "";
	private	String scriptLibrary = "";
	private String javaSourceFile = "";
	private String jarSourceFile = "";
	private final String jarFileString = "";
	private final String agentString = "";
	private final StringBuffer agentReadBuffer = null;
	private final String ScriptLibNodeAction = "";
	private final String[] nsfDatabaseArray = null;
	private final String[] nsfServerArray = null;
	private final String[] scriptLibraryArray = null;
	/**
	 * Grows by one file name plus a trailing comma per embedded JAR, e.g. a.jar,b.jar, and is
	 * passed on to the action builder and to ImportNsfObject.
	 */
	private String jarNameString = "";
	/**
	 * Read back from the javaproject attributes that the javaproject_class and
	 * javaproject_codepath properties produce in CreateAgentDomDoc.
	 */
	private String classNameString = "";
	private String codePathString = "";
	private String handofUser = "";
	private static SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	/**
	 * Set to the current time in milliseconds by InitialDxlObj, so the temporary script library
	 * name built from it differs from run to run.
	 */
	private long randNumLong = 0;
	/**
	 * Must be agent or scriptlibrary before InitialDxlObj runs, since createNewDomdoc picks the
	 * root element from it and InitialDxlObj picks the builder from it.
	 */
	private String importType = "";
	private String scriptLibraryName = "";
	private final String scriptlibrary_name = "";
	private static String baseProjectFolder = "";
	private ImportUntilObject myUntilObj = null;
	private String DebugOut_Path = "";
	/**
	 * Handed unchanged to ImportNsfObject as a static value in importDxlToNsf.
	 */
	private static String[][] scriptLibraryConfigPathArray = null;
		
	public static String[][] getScriptLibraryConfigPathArray() {
		return scriptLibraryConfigPathArray;
	}


	public static void setScriptLibraryConfigPathArray(
			String[][] scriptLibraryConfigPathArray) {
		ImportDxlObject.scriptLibraryConfigPathArray = scriptLibraryConfigPathArray;
	}


	public static String getBaseProjectFolder() {
		return ImportDxlObject.baseProjectFolder;
	}


	public static void setBaseProjectFolder(String baseProjectFolder) {
		ImportDxlObject.baseProjectFolder = baseProjectFolder;
	}


	public String getImportType() {
		return importType;
	}


	public void setImportType(String importType) {
		this.importType = importType;
	}


	public String getAgentPropertiesFilePath() {
		return this.AgentPropertiesFilePath;
	}


	public void setAgentPropertiesFilePath(String agentPropertiesFilePath) {
		this.AgentPropertiesFilePath = agentPropertiesFilePath;
	}


	public Document getDomdoc() {
		return domdoc;
	}



	public String getAgentName() {
		return AgentName;
	}



	public void setAgentName(String agentName) {
		this.AgentName = agentName;
	}




	public static Document getAgentdomdoc() {
		return agentdomdoc;
	}



	public static void setAgentdomdoc(Document agentdomdoc) {
		ImportDxlObject.agentdomdoc = agentdomdoc;
	}


	public String getNsfFile() {
		return nsfFile;
	}



	public void setNsfFile(String nsfFile) {
		this.nsfFile = nsfFile;
	}



	public String getNsfServer() {
		return nsfServer;
	}



	public void setNsfServer(String nsfServer) {
		this.nsfServer = nsfServer;
	}




	/**
	 * Only records the session and derives platform settings; the document itself is not created
	 * until InitialDxlObj runs.
	 */
	public ImportDxlObject(Session se) 
	{
		
		try {
			this.session = se;
			// The platform flags are static, so assigning them here through this affects every
			// instance.
			this.isWindows = os.contains("win");
			this.isLinux =os.contains("nux") || os.contains( "nix") ||   os.contains("unix");
			   
			this.isMac =os.contains("mac");
			
		   // The database is opened only when NsfFilePath is already non-empty at this point;
		   // otherwise targetDb stays null.
		   if (this.NsfFilePath.length() > 0) {this.targetDb = session.getDatabase(null,this.NsfFilePath);}
		   
		   if(isWindows) {
				this.separatorSign = "\\";
		   }
		   if(isLinux || isMac){
				this.separatorSign = "/";
		   }
		   
		   File appBase = new File(".");
		   String path = appBase.getAbsolutePath();
		   // The absolute path of "." ends in a dot, so a working directory of /work gives
		   // /work/.importDxlDebugOutput/ with the separator appended.
		   this.DebugOut_Path = path + "importDxlDebugOutput" + this.separatorSign;
		   System.out.println("DebugOut_Path:" + DebugOut_Path);
		   // The helper object is used later to create the debug directory and to add the comment
		   // node to script libraries.
		   myUntilObj = new ImportUntilObject(se);
		   
		} catch (NotesException e) {
			e.printStackTrace();
		}
	}
	

	public String getNsfFilePath() {
		return NsfFilePath;
	}


	public void setNsfFilePath(String nsfFilePath) {
		NsfFilePath = nsfFilePath;
	}


	public Session getSession() {
		return session;
	}
	
	

	public void setSession(Session session) {
		this.session = session;
	}


	public String getDxlFilePath() {
		return DxlFilePath;
	}
	


	public void setDxlFilePath(String dxlFilePath) {
		DxlFilePath = dxlFilePath;
	}


	/**
	 * Returns the first element with tag NodeTag whose name attribute equals NodeName, or the
	 * first element of that tag when NodeName is empty; it returns null when nothing matches. For
	 * example, tag javaresource and name a.jar walks every javaresource element in document order
	 * and stops at the first one named a.jar.
	 */
	public Node findNodeInDxl(Document domdoc,String NodeTag,String NodeName)
	{
	 	Node findNode = null; 
	 	NodeList nodelist = domdoc.getElementsByTagName(NodeTag);
	   	if(nodelist.getLength() == 0)
	   	{
	   		System.out.println(df.format(new Date()) + " "+"Can't find Node '"+NodeTag+"' in Dxl file,please check the Node Tag String");
	   		return findNode;
	   	}
	   	 
	   	Node jarNode = null;
	   	NamedNodeMap nodemap = null;
	   	Node jarNode2 = null;
		 for(int j=0; j < nodelist.getLength(); ++j){
			jarNode = nodelist.item(j);
			nodemap = jarNode.getAttributes();
			jarNode2 = nodemap.getNamedItem("name");
			// An empty NodeName short-circuits on the first iteration, so the name attribute is
			// never compared.
			if(NodeName.length() <= 0)
			{
				jarNode = nodelist.item(0);
				return jarNode;
			} 
			else
			{
				if(jarNode2.getNodeValue().equals(NodeName))
				{
					return jarNode;
					 
				}
			}			
		 }
		return findNode;
	   	
	}
	/**
	 * Replaces the text of the named node, imports the DXL and clears the temp file.
	 * @param NodeTypeName
	 * @param TargetJarName
	 * @param valuetxt  
	 * @return
	 */
	public boolean replaceNodeValue(String NodeTypeName,String TargetJarName,String valuetxt)
	{
		boolean   replaceFlag = false;
		if(domdoc == null)
		{
			// With no document being built, the agent is exported from the database at
			// NsfFilePath and that export is edited and imported.
			try {this.targetDb = session.getDatabase(null,this.NsfFilePath);} catch (NotesException e) {e.printStackTrace();}
			this.getDomDocByDxl(this.targetDb, AgentName);
			domdoc = agentdomdoc;
		}
		Node iniNode = findNodeInDxl(domdoc,NodeTypeName,TargetJarName);
		if(iniNode != null)
		{
			System.out.println(df.format(new Date()) + " "+"Find  Node:"+iniNode.getNodeName());
			// setTextContent replaces all children of the node, so any nested elements under it
			// are discarded, not only its text.
			iniNode.setTextContent(valuetxt);
			System.out.println(df.format(new Date()) + " "+"Replace  Node:"+iniNode.getNodeName() + " value success");
			replaceFlag = true;
		   		// The import result decides the return value, so true means both the replacement
		   		// and the import succeeded.
		   		if(importDxlToNsf(""))
		   		{
		   			replaceFlag = true;
		   		}
		   		else
		   		{
		   			replaceFlag = false;
		   		}
		   		// clear temp
		   	    deleteTempDxlFile();
		}
	   	return replaceFlag;
	}

	 
	 	/**
	 	 * 
	 	 * @param scriptlibrary_objectjarFile  The runtime object JAR
	 	 * @param scriptlibrary_sourcejarFile  The source N-JAR.
	 	 * @return
	 	 */
	   public boolean CreateScriptLibraryDomDoc(String scriptlibrary_objectjarFile,String scriptlibrary_sourcejarFile)
	   {
		 	// Returns false as soon as a required JAR cannot be embedded; the items added before
		 	// that point stay in the shared document.
		 	boolean createFlag = false;

			String slName = "";
			
			
			// Each item built through addNodeToDomdoc also receives any item_ properties as
			// attributes, and each text child any text_ properties, so such properties apply to
			// every item below.
			Element itemFlagsExNode = addNodeToDomdoc(domdoc,(Element)rootNode,"item");
			itemFlagsExNode.setAttribute("name", "$FlagsExt");
			Element itemFlagsExTextNode = addNodeToDomdoc(domdoc,itemFlagsExNode,"text");
			itemFlagsExTextNode.setTextContent("");
				
				
			Element JavaCompilerSourceNode = addNodeToDomdoc(domdoc,(Element)rootNode,"item");
			JavaCompilerSourceNode.setAttribute("name", "$JavaCompilerSource");
			Element JavaCompilerSourceTextNode = addNodeToDomdoc(domdoc,JavaCompilerSourceNode,"text");
		    // The compiler source and target levels are written as fixed text values rather than
		    // read from the properties.
		    JavaCompilerSourceTextNode.setTextContent("1.6");
		    
		    Element JavaCompilerTargetNode = addNodeToDomdoc(domdoc,(Element)rootNode,"item");
		    JavaCompilerTargetNode.setAttribute("name", "$JavaCompilerTarget");
			Element JavaCompilerTargetTextNode = addNodeToDomdoc(domdoc,JavaCompilerTargetNode,"text");
		    JavaCompilerTargetTextNode.setTextContent("1.6");
		    
		    Element TitleNode = addNodeToDomdoc(domdoc,(Element)rootNode,"item");
		    TitleNode.setAttribute("name", "$TITLE");
		    TitleNode.setAttribute("sign", "true");
			Element TitleTextNode = addNodeToDomdoc(domdoc,TitleNode,"text");
		    // scriptLibraryName has been read from scriptlibrary_name by InitialDxlObj before this
		    // method is called.
		    TitleTextNode.setTextContent(scriptLibraryName);
		    
		    Element FlagsNode = addNodeToDomdoc(domdoc,(Element)rootNode,"item");
		    FlagsNode.setAttribute("name", "$Flags");
			Element FlagsTextNode = addNodeToDomdoc(domdoc,FlagsNode,"text");
		    FlagsTextNode.setTextContent("sj34Q");
		    
		    Element pubNode = addNodeToDomdoc(domdoc,(Element)rootNode,"item");
		    pubNode.setAttribute("name", "$PublicAccess");
		    pubNode.setAttribute("sign", "true");
			Element pubTextNode = addNodeToDomdoc(domdoc,pubNode,"text");
		    pubTextNode.setTextContent("1");
		    
		    Element degNode = addNodeToDomdoc(domdoc,(Element)rootNode,"item");
		    degNode.setAttribute("name", "$DesignerVersion");
			Element degTextNode = addNodeToDomdoc(domdoc,degNode,"text");
		    degTextNode.setTextContent("8.5.3");
		   
			myUntilObj.createCommentNode(domdoc,rootNode,this.baseProjectFolder);
			 
			// The object JAR and the source JAR are stored under fixed placeholder file names
			// instead of their own file names, and both are required.
			if(!createFileNode("%%object%%.jar",scriptlibrary_objectjarFile))
			
			{
					return createFlag;
			}
			if(!createFileNode("%%source%%.jar",scriptlibrary_sourcejarFile))
			{
					return createFlag;
			}
		    String[] JarFileArray = null;
		    if (jarSourceFile.length() > 0) 
			{
				// A single entry gets a trailing comma so the split below still yields it; split
				// drops trailing empty strings, so a.jar becomes a.jar, and then the array
				// [a.jar].
				if (jarSourceFile.contains(",") == false)
				{
					jarSourceFile = jarSourceFile + ",";
				}
				
				String singleJarFile="";
			
				JarFileArray = jarSourceFile.split(",");
		   		for(int j=0;j < JarFileArray.length;j++)
		   		{
				   singleJarFile = JarFileArray[j];
				   if ((singleJarFile.length() > 0))
				   {
					   {
						   // Only entries ending in .jar, compared case-sensitively, are embedded;
						   // other entries are skipped without a message, unlike the agent path.
						   if (singleJarFile.substring(singleJarFile.length()-4).equals(".jar"))
						   {
							   if((createFileNode(getFileName(singleJarFile),singleJarFile)) == false)
							   {
									return createFlag;
							   }
							   else
								{
						   		   // Only JARs that were embedded are added to the comma-separated
						   		   // name list passed to the action builder.
						   		   jarNameString = jarNameString + getFileName(singleJarFile) + ",";
								}
						   } 
					   }
				   }
		   		}
			   
			}	    
			   
		    // The $AssistAction item is built last, after jarNameString holds every embedded JAR,
		    // because the action text is computed from it.
		    Element ActionNode = addNodeToDomdoc(domdoc,(Element)rootNode,"item");
		    ActionNode.setAttribute("name", "$AssistAction");
		    ActionNode.setAttribute("sign", "true");
			Element ActionDataNode = addNodeToDomdoc(domdoc,ActionNode,"rawitemdata");
			ActionDataNode.setAttribute("type", "10");
			
			//constrution $AssistAction for scriptlibrary
			ImportDxlAssistActionPOJO myActionPojo = new ImportDxlAssistActionPOJO();
			myActionPojo.setClassNameString(classNameString);
			myActionPojo.setCodePathString(codePathString);
			myActionPojo.setJarNameString(jarNameString);
			myActionPojo.setProperties(properties);
			myActionPojo.setScriptLibrary(scriptLibrary);
			myActionPojo.setScriptLibraryName(scriptLibraryName);
			myActionPojo.setSession(session);
			ImportDxlAssistActionFixed myActionFix = new ImportDxlAssistActionFixed();
			// The raw item data is the text returned by ImportDxlAssistActionFixed for the values
			// collected above, including classNameString and codePathString as they stand at this
			// point.
			ActionDataNode.setTextContent(myActionFix.createScriptActionBase64Str(myActionPojo));
			createFlag = true;
		 
	   	return createFlag;
	  }
	      
	  /**
	   * Appends one $FILE item under the root holding the JAR at JarFilePath, stored under
	   * NodeName; returns false for an empty path, a path not ending in .jar, a missing file, or
	   * any exception while building.
	   */
	  private boolean createFileNode(String NodeName,String JarFilePath)
	    {
	   	boolean createFlag = false;
	   	try 
	   	{
	   	 if (JarFilePath.length() > 0) {
				if(JarFilePath.substring(JarFilePath.length()-4).equals(".jar"))
				{
					if(checkExist(JarFilePath))
					{
						// Attributes set explicitly below are applied after the property-derived
						// ones from addNodeToDomdoc, so they replace any property with the same
						// attribute name.
						Element fileNode = addNodeToDomdoc(domdoc,(Element)rootNode,"item"); 
						fileNode.setAttribute("name", "$FILE");
						fileNode.setAttribute("summary", "true");
						fileNode.setAttribute("sign", "true");
						fileNode.setAttribute("seal", "true");
						Element objNode = addNodeToDomdoc(domdoc,fileNode,"object");
						
						Element objFileNode = addNodeToDomdoc(domdoc,objNode,"file");
						objFileNode.setAttribute("hosttype", "msdos");
						objFileNode.setAttribute("compression", "none");
						objFileNode.setAttribute("flags", "sign");
						objFileNode.setAttribute("encoding", "none");
						objFileNode.setAttribute("name", NodeName);
						// The size is File.length in bytes, taken from the file at the moment this
						// node is built.
						objFileNode.setAttribute("size", getFileSize(JarFilePath) + ""); 
								
						Element objCreatedNode = addNodeToDomdoc(domdoc,objFileNode,"created");
						Element objCreatedDateTimeNode = addNodeToDomdoc(domdoc,objCreatedNode,"datetime");
						objCreatedDateTimeNode.setAttribute("dst", "true");
						// The created and modified timestamps are fixed literals, not taken from
						// the file on disk.
						objCreatedDateTimeNode.setTextContent("20130516T160531,80-05");
								
						Element objModifyNode = addNodeToDomdoc(domdoc,objFileNode,"modified");
						Element objModifyDateTimeNode = addNodeToDomdoc(domdoc,objModifyNode,"datetime");
						objModifyDateTimeNode.setAttribute("dst", "true");
						objModifyDateTimeNode.setTextContent("20130516T160532,80-05");
						
						Element objFileDataNode = addNodeToDomdoc(domdoc,objFileNode,"filedata");
						
						ImportJarObject jarFile = new ImportJarObject();
						System.out.println(df.format(new Date()) + " "+"jarSourceFile:"+JarFilePath);
						// The file content goes into filedata as the text returned by
						// ImportJarObject.getJarBaseEncode.
						StringBuilder jarBase64Buffer = jarFile.getJarBaseEncode(JarFilePath);
						objFileDataNode.setTextContent(jarBase64Buffer.toString());
						createFlag = true;
					}	
					else
					{
						System.out.println(df.format(new Date()) + " "+"jar file " + JarFilePath +"  file not exist,please check");
						return createFlag;
					}
				}
				else
				{
					return createFlag;
				}				
	   	} 
	} catch (DOMException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	   	 
	   	return createFlag;
	    }

	/**
	 * Builds the agent element under the database root: alias handling, trigger, optional schedule
	 * and document set, then a javaproject with one javaresource per JAR in jarSourceFile. Returns
	 * false when a listed JAR is missing or any exception occurs, and true otherwise.
	 */
	public boolean CreateAgentDomDoc()
		{
			boolean createFlag = false;
				String singleJarFile="";
				String[] JarFileArray = null;
				// The agent element takes its attributes from the agent_ properties, e.g.
				// agent_name=Sync gives name="Sync".
				Element agentNode = addNodeToDomdoc(domdoc,(Element)rootNode,"agent");
                
				// Must run after addNodeToDomdoc has set the name attribute from the properties,
				// since it splits that attribute.
				correctAgentAlias(agentNode);
 				Element triggerNode = addNodeToDomdoc(domdoc,agentNode,"trigger");
 				
 				// The type attribute only exists when the trigger_type property set it, so
 				// schedule data is added only for trigger_type=scheduled.
 				if(triggerNode.getAttribute("type").equals("scheduled"))
 				{
 					Element scheduledNode = addNodeToDomdoc(domdoc,triggerNode,"schedule");

 					String startdate = properties.getProperty("startdate_datetime") ;
 					if(startdate != null && startdate.length() != 0)
 					{
 						// The start and end elements are built with createElement rather than
 						// addNodeToDomdoc, so no property-derived attributes are attached; the
 						// property value goes in as the datetime text.
 						Element startNode = domdoc.createElement("startdate");
	 					Element startdatetimeNode = domdoc.createElement("datetime");
	 					startdatetimeNode.setTextContent(startdate); 					
	 					startNode.appendChild(startdatetimeNode);
	 					scheduledNode.appendChild(startNode);
 					}
 					
 					String enddate = properties.getProperty("enddate_datetime") ;
 					if(enddate != null && enddate.length() != 0)
 					{
 						Element endNode = domdoc.createElement("enddate");
	 					Element endtimeNode = domdoc.createElement("datetime");
	 					endtimeNode.setTextContent(enddate);
	 					endNode.appendChild(endtimeNode);
	 					scheduledNode.appendChild(endNode);
 					}
 				}
  				String documentset = properties.getProperty("documentset_type") ;
 				if(documentset != null && documentset.length() != 0)
 				{
 					// The attribute comes from addNodeToDomdoc, so documentset_type=all would give
 					// a documentset element with type="all".
 					addNodeToDomdoc(domdoc,agentNode,"documentset");
 				}
				Element codeNode = addNodeToDomdoc(domdoc,agentNode,"code");
				Element javaprojectNode = addNodeToDomdoc(domdoc,codeNode,"javaproject");
				// Both values are captured right after creation, so they hold the property values
				// and not the codepath overwritten in the loop below.
				classNameString = javaprojectNode.getAttribute("class");
				codePathString = javaprojectNode.getAttribute("codepath");
			try {
			 // add jarSourceFile
				if (jarSourceFile.length() > 0) 
				{
					if (jarSourceFile.contains(",") == false)
					{
						jarSourceFile = jarSourceFile + ",";
					}
					
			    	JarFileArray = jarSourceFile.split(",");
			   		for(int j=0;j < JarFileArray.length;j++)
			   		{
						   singleJarFile = JarFileArray[j];
						   if (singleJarFile.length() > 0) 
						   {
							   
							   if (singleJarFile.substring(singleJarFile.length()-4).equals(".jar"))
							   {
								   // The javaresource element is appended before the existence
								   // check, so a missing file leaves an empty element behind when
								   // the method returns false.
								   Element jarNode = addNodeToDomdoc(domdoc,javaprojectNode,"javaresource");
									
								   if(checkExist(singleJarFile))
								   {
									   jarNode.setAttribute("name", getFileName(singleJarFile));
									   jarNameString = jarNameString + getFileName(singleJarFile) + ",";
									   String notesDir = "";
									   // The Notes program directory from the environment replaces
									   // the codepath attribute once per embedded JAR, overriding
									   // javaproject_codepath in the built DXL.
									   notesDir = session.getEnvironmentString("NotesProgram", true);
							           javaprojectNode.setAttribute("codepath", notesDir);
							           
									ImportJarObject jarFile = new ImportJarObject();
									System.out.println(df.format(new Date()) + " "+"jarSourceFile:"+singleJarFile);
									StringBuilder jarBase64Buffer = jarFile.getJarBaseEncode(singleJarFile);
									jarNode.setTextContent(jarBase64Buffer.toString());
								}
								   else
								   {
									System.out.println(df.format(new Date()) + " "+"jar file " + singleJarFile +"  file not exist,please check");
									return createFlag;
								   }
							   }
							   else
							   {
							   	// Non-JAR entries are reported and skipped without failing the
							   	// build.
							   	System.out.println(singleJarFile +" is not a jar file,please check it on your .properties file,$$jarSourcFile config");
							   }
						   }
			   		}
				}
		} catch (NotesException e) {
			e.printStackTrace();
			return false;
		} catch (DOMException e) {
			e.printStackTrace();
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		
			// Reached after all entries are processed; an empty jarSourceFile also ends here with
			// true, but InitialDxlObj rejects that case before calling.
			createFlag = true;
			return createFlag;
		}
	    
	  
	  
	    /**
	     * Adds a scriptlibrary element whose name is a fixed prefix followed by randNumLong, with
	     * a code element for the library event and an empty javaproject beneath it; always returns
	     * true.
	     */
	    private boolean addTempScriptLibNode()
	    {
	    	boolean exeFlag = false;
	    	Element ScriptNode =  addNodeToDomdoc(domdoc,(Element)rootNode,"scriptlibrary");
	    	ScriptNode.setAttribute("name","justForImportElbero_"+randNumLong);	    	
			Element codeNode = addNodeToDomdoc(domdoc,ScriptNode,"code");
			codeNode.setAttribute("event", "library");
			addNodeToDomdoc(domdoc,codeNode,"javaproject");
			// The class and codepath attributes are set on the code element here, not on the
			// javaproject element.
			codeNode.setAttribute("class", "");
			codeNode.setAttribute("codepath", "");
	    	
	    	exeFlag = true;
	    	return exeFlag;
	    }
	    
	    /**
	     * Finds the scriptlibrary named with the _bak suffix and renames it to the same prefix
	     * without a suffix; always returns true when the node is found.
	     */
	    private boolean modifyTempScriptLibNodeName()
	    {
	    	boolean exeFlag = false;
	    	Node tempScriptLibNode = findNodeInDxl(domdoc,"scriptlibrary","justForImportElbero_bak");
	    	Element tempScriptLibElement = (Element)tempScriptLibNode;
	    	tempScriptLibElement.setAttribute("name", "justForImportElbero");
	    	exeFlag = true;
	    	return exeFlag;
	    }
	    /****
	     * Removes the node from its parent.
	     * @param delnode
	     * @return the parent node
	     */
	    private Node deleteNode(Node delnode)
	    {
	    	Node parentNode = null;
	    	parentNode = delnode.getParentNode();
	    	parentNode.removeChild(delnode);
	    	return parentNode; 
	    }
	
		/**
		 * Creates an element named nodeTag, copies matching properties onto it as attributes, and
		 * appends it to parentNode. A key is split on underscores, its first part must equal
		 * nodeTag and its second part becomes the attribute name; e.g. trigger_type=scheduled puts
		 * type="scheduled" on every trigger element created here. Values that are empty or contain
		 * $$ are never copied.
		 */
		public Element addNodeToDomdoc(Document adddoc,Element parentNode,String nodeTag)

		{
			
			Element addNode = adddoc.createElement(nodeTag);
			 
			// Hashtable enumeration order is unspecified, so the order in which attributes are
			// set, and the order of the printed lines, can vary between runs.
			Enumeration<Object> keys = properties.keys();

			String key = "";
			String[] keyTempArray = null;
			// properties named <tag>_<attribute> become attributes of the new node
			while (keys.hasMoreElements()) {

			    key = (String) keys.nextElement();
		         
				if(properties.getProperty(key).length() != 0)
				{
					if (!properties.getProperty(key).contains("$$"))
					{

						// Only the first two underscore-separated parts are used, so
						// startdate_datetime would map to a datetime attribute on startdate
						// elements, which CreateAgentDomDoc builds without this method.
						keyTempArray = key.split("_");
						if(keyTempArray[0].equals(nodeTag) && properties.getProperty(key) != null && properties.getProperty(key).length() != 0)

						{
							addNode.setAttribute(keyTempArray[1], properties.getProperty(key));
							System.out.println(nodeTag  + "--" + keyTempArray[1] + "=" + properties.getProperty(key));
						}	
					}
				}
			}
			
			// The element is appended only after its attributes are set, and always as the last
			// child, so the calling order defines the element order in the DXL.
			parentNode.appendChild(addNode);
			 
			return addNode;
			
					
		}

	 	/**
	 	 * Runs one full import and returns true on success. With an empty AgentPropertiesFilePath
	 	 * nothing is built or imported and true is still returned; any exception prints its trace
	 	 * and returns false.
	 	 */
	 	public boolean InitialDxlObj()
		{
			boolean InitialDxlObjFlag = false;
			// Set before any builder runs so the temporary script library name is fixed for the
			// whole run.
			this.randNumLong = System.currentTimeMillis();
			this.jarNameString = "";
			System.out.println("dxl AgentPropertiesFilePath2:"+AgentPropertiesFilePath);
			try
			{
				if(AgentPropertiesFilePath.length() != 0)
				{
					
					// Called before the properties are loaded, so the root element carries no
					// property attributes and depends only on importType.
					this.createNewDomdoc();
					
					InputStream in = null;			   
					in = new BufferedInputStream (new FileInputStream(AgentPropertiesFilePath));
					// load adds to the static properties, so keys an earlier failed run left are
					// cleared first.
					properties.clear();
					properties.load(in);
					in.close();
					
					// A file or server set on the object beforehand takes precedence over the
					// $$nsfFile and $$nsfServer properties.
					if(this.nsfFile.length() == 0)
					{
						this.nsfFile = properties.getProperty("$$nsfFile");
					}
					if(this.nsfServer.length() == 0)
					{
						// Without $$nsfServer the database is local, as with -n and no -s.
						nsfServer = properties.getProperty("$$nsfServer", "null");
					}
					this.javaSourceFile = properties.getProperty("$$javaSourceFile");
					this.jarSourceFile = properties.getProperty("$$jarSourceFile", "");
					this.scriptLibrary = properties.getProperty("$$scriptLibrary");
					// The $$ keys above are tool settings; addNodeToDomdoc skips values containing
					// $$, and keys such as agent_name also become attributes of the elements of
					// that tag.
					this.AgentName = properties.getProperty("agent_name");
					
					this.handofUser = properties.getProperty("agent_runonbehalfof");
					
					if(javaSourceFile != null)
					{
						javaSourceFile =  pathStringFix(javaSourceFile);						
					}
					jarSourceFile =  pathStringFix(jarSourceFile);
					
					boolean actionFlag = false;
					
					System.out.println("jarSourceFile:"+jarSourceFile);
					System.out.println("importType-dxl:"+importType);
					
					//check required data
					if (this.importType.equals("agent")) {
						
						if ((AgentName == null) || AgentName.length() == 0)
						{
							System.out.println("If you importe a agent,You must set agent_name ,in the (" + AgentPropertiesFilePath + ") file.");
							return false;
						}
                        
						if (jarSourceFile.length() == 0)
						{
							System.out.println("If you importe a agent as a imported,You must set $$jarSourceFile ,in the (" + AgentPropertiesFilePath + ") file.");
							return false;
						}
						actionFlag = this.CreateAgentDomDoc();
					}
					
					// If importType matched neither branch, actionFlag stays false and the method
					// returns false below.
					if (this.importType.equals("scriptlibrary")){
						
						scriptLibraryName = properties.getProperty("scriptlibrary_name");
						
						if (scriptLibraryName == null || scriptLibraryName.length() == 0)
						{
							System.out.println("If you importe a script library,You must set scriptlibrary_name ,in the (" + AgentPropertiesFilePath + ") file.");
							return false;
						}
						
						String scriptlibObjJarFile = "";
						scriptlibObjJarFile = properties.getProperty("$$scriptlibrary_objectjarFile");
						if (scriptlibObjJarFile == null || scriptlibObjJarFile.length() == 0)
						{
							System.out.println("If you importe a script library,You must set $$scriptlibrary_objectjarFile,in the  (" + AgentPropertiesFilePath + ") file.");
							return false;
						}
						// Any comma in the object JAR property is rejected, so exactly one object
						// JAR is accepted.
						if (scriptlibObjJarFile.indexOf(",") >= 0)
						{
							System.out.println("$$scriptlibrary_objectjarFile may only have a single file.  Add additional JAR files with the $$jarSourceFile property.");
							return false;
						}
						
						String scriptlibrarySourcejarFile = "";
						scriptlibrarySourcejarFile = properties.getProperty("$$scriptlibrary_sourcejarFile");
						if (scriptlibrarySourcejarFile == null || scriptlibrarySourcejarFile.length() == 0)
						{
							System.out.println("If you importe a script library,You must set $$scriptlibrary_sourcejarFile,in the  (" + AgentPropertiesFilePath + ") file.");
							return false;
						}
						actionFlag = this.CreateScriptLibraryDomDoc(scriptlibObjJarFile,scriptlibrarySourcejarFile);
						// From here on AgentName carries the script library name, so the debug
						// file and the import log use it.
						this.AgentName = this.scriptLibraryName;
					}
					
					
					if (!actionFlag)
					{
						return false;
					}
				
						myUntilObj.createFullDir(this.DebugOut_Path);
						// The document is handed to ImportNsfObject together with a debug file
						// path such as DebugOut_Path + ImportDxl_Sync.xml for an agent named Sync.
						if (!this.importDxlToNsf(this.DebugOut_Path + "ImportDxl_" + AgentName + ".xml"))
						{
							return false;
						}	
				    		
					// Resetting the shared properties and document here lets the next run start
					// from an empty state; the early returns above skip this reset.
					properties.clear();
					this.domdoc = null;
				}
			} catch (Exception e) {
				e.printStackTrace();
				return InitialDxlObjFlag;
			}
			InitialDxlObjFlag = true;
			return InitialDxlObjFlag;
		}
	 	
	 	
	 	/**
	 	 * Removes at most one trailing separator, e.g. /opt/libs/ becomes /opt/libs on Linux;
	 	 * paths ending in the other platform's separator are left as they are.
	 	 */
	 	private String pathStringFix(String path){
	 		// strip a trailing path separator
	 		if(path.length() > 0 && path.substring(path.length() - 1).equals(separatorSign))
	 		{
	 			path = path.substring(0,path.length() - 1);
	 		}
	 		return path;
	 	}
		/**
		 * Walks filepath recursively and, for every regular file found, appends an element of
		 * nodeTag to javaprojectNode whose name is the path relative to the src, archive or lib
		 * folder computed by getNodeValue. A filepath that is itself a file is only printed; the
		 * method returns true unless an exception is caught.
		 */
		public	boolean readfile(String filepath,Element javaprojectNode,String nodeTag) throws FileNotFoundException 
		{
			
			  try {
			        File file = new File(filepath);
			        if (!file.isDirectory()) {
			            System.out.println("file");
			            System.out.println("path=" + file.getPath());
			            System.out.println("absolutepath=" + file.getAbsolutePath());
			            System.out.println("name=" + file.getName());
			           
			        } else if (file.isDirectory()) {
			            System.out.println("file directory");
			            String[] filelist = file.list();
			            for (int i = 0; i < filelist.length; i++) {
			            	File readfile = null; 
			                readfile = new File(filepath +separatorSign+ filelist[i]);
			                if (!readfile.isDirectory()) {
			                    System.out.println("name=" + readfile.getName());
			                    System.out.println("path=" + readfile.getPath());
			                    System.out.println("absolutepath="
			                            + readfile.getAbsolutePath());
				                System.out.println("value="
			                        + getNodeValue(readfile.getPath(),nodeTag));
				                addNodeToJavaproject(javaprojectNode,nodeTag,getNodeValue(readfile.getPath(),nodeTag));

			                } else if (readfile.isDirectory()) {
			                		// Subdirectories are visited depth-first, in the order
			                		// returned by File.list, which is not guaranteed to be sorted.
			                		readfile(filepath + separatorSign+ filelist[i],javaprojectNode,nodeTag);
			                }
			            }
			        }
			        return true;
			    } catch (FileNotFoundException e) {
			    	e.printStackTrace();
			        System.out.println(df.format(new Date()) +" "+ "readfile()   Exception:" + e.getMessage());
			        return false;
			    } catch (IOException e) {
			    	e.getStackTrace();
			        System.out.println(df.format(new Date()) +" "+ "readfile()   Exception:" + e.getMessage());
			        return false;
			    }

		}
		/**
		 * Writes into the static shared document, so javaprojectNode must belong to it.
		 */
		private static void addNodeToJavaproject(Element parentNode,String nodeTag,String nodeValue)
		{
			
			
			Element addNode = domdoc.createElement(nodeTag);
			addNode.setAttribute("name", nodeValue);
			parentNode.appendChild(addNode);
		 
		}
	 	/**
	 	 * Appends a scriptlibrary element with an empty library javaproject to the first database
	 	 * element in the shared document.
	 	 */
	 	private void addScriptlibToAgentNode(String TagName)
	 	{
	 		NodeList nodelist = domdoc.getElementsByTagName("database");
	 		Node dataNode = nodelist.item(0);
	 		 	
	 		Element addNode = domdoc.createElement("scriptlibrary");	 		
	 		addNode.setAttribute("name", TagName);
	 		
	 		Element addNode2 = domdoc.createElement("code");
	 		addNode2.setAttribute("event", "library");
	 		addNode.appendChild(addNode2);
	 		
	 		Element addNode3 = domdoc.createElement("javaproject");
	 		addNode2.appendChild(addNode3);
	 		
	 		dataNode.appendChild(addNode);
	 	}
		/**
		 * Cuts sourceStr at the first occurrence of the folder word that matches NodeTag and
		 * returns the rest as a forward-slash relative path. For tag java,
		 * C:\proj\src\com\a\B.java splits on src into C:\proj\ and \com\a\B.java, the leading
		 * character is dropped to give com\a\B.java, and the slashes are normalised to
		 * com/a/B.java. For sharedlibraryref, /p/lib/x.jar becomes /x.jar and then x.jar once the
		 * leading slash is stripped.
		 */
		private String getNodeValue(String sourceStr,String NodeTag)
		{
			String finalStr = "";
			String[] tempArray = null;
			if(NodeTag.equals("javaarchive"))
			{
				// The split matches the word anywhere, so a parent directory whose name contains
				// archive, src or lib changes which segment is taken.
				tempArray = sourceStr.split("archive");
				finalStr = "archive" + separatorSign+ tempArray[1].substring(1);
			}
			if(NodeTag.equals("java"))
			{
				tempArray = sourceStr.split("src");
				finalStr = tempArray[1].substring(1);
			}
			if(NodeTag.equals("sharedlibraryref"))
			{
				tempArray = sourceStr.split("lib");
				finalStr = separatorSign+ tempArray[1].substring(1);
			}
			// Backslashes are converted after the separator is added, so Windows and Unix inputs
			// give the same result.
			finalStr = finalStr.replaceAll("\\\\","/");
			if (finalStr.substring(0,1).equals("/")) {
				finalStr = finalStr.substring(1);
			}
			return finalStr;
		}
		
		/**
		 * Copies the collected state into a new ImportNsfObject and runs its import with
		 * SaveFilePath; returns its result, or false after printing the error when it throws.
		 */
		private boolean importDxlToNsf(String SaveFilePath)
		{
			boolean importFlag = false;		 	
		 	
			if (nsfServer.length() == 0)
		 	{
	   		 
		 	}
				
		 	try 
		 	{
		 		ImportNsfObject nsfObj = new ImportNsfObject();
		 		nsfObj.setSession(session);
		 		nsfObj.setAgentName(AgentName);
		 			
		 		nsfObj.setDomdoc(domdoc);
		 		nsfObj.setNsfServer(nsfServer);
		 		nsfObj.setNsfFilePath(nsfFile);
		 		nsfObj.setClassNameString(classNameString);
		 		nsfObj.setCodePathString(codePathString);
		 		nsfObj.setJarNameString(jarNameString);
		 		nsfObj.setImportType(importType);
		 		nsfObj.setJarSourceFile(jarSourceFile);
		   		 
		   		 System.out.println("handofUser:"+handofUser);
		 		nsfObj.setOnBehalfOfString(handofUser);
		 		nsfObj.setScriptLibraryName(this.scriptLibraryName);
                nsfObj.setScriptLibraryString(this.scriptLibrary);
                nsfObj.setBaseProjectFolder(this.baseProjectFolder);
                // This value is passed to ImportNsfObject statically, so it applies to every
                // ImportNsfObject rather than only this one.
                ImportNsfObject.setScriptLibraryConfigPathArray(this.scriptLibraryConfigPathArray);
		 	    
		 	    if(nsfObj.startImportDxlToNsf(SaveFilePath))
		 		{
		 			System.out.println(df.format(new Date()) + " - Import SUCCEEDED for '" + nsfObj.getAgentName() + "'.");
		 			importFlag = true;
		 		}
		 		else
		 		{
					 System.out.println(df.format(new Date()) + " - Import FAILED for '" + nsfObj.getAgentName() + "'.");
		 			
		 		}
		 	} catch (Exception e) {
				 e.printStackTrace();
				 System.out.println(df.format(new Date()) + e.getMessage());
				 System.out.println(df.format(new Date()) + " nsfObject import dxl error,application exit");
				 return false;
			}
		 	return importFlag;
		}
		/**
		 * Find the javaproject tag under the code tag
		 * @param AgentNode
		 * @return
		 */
		private Element findJavaProjectNode(Node AgentNode)
		{
			NodeList AgentNodeChildlist = AgentNode.getChildNodes();
			Node codeChildNode = null;

			Element javaprojectNode = null;
			for(int j=0; j < AgentNodeChildlist.getLength(); ++j){
				codeChildNode = AgentNodeChildlist.item(j);
				if(codeChildNode.getNodeName().equals("code"))
				{
					javaprojectNode = (Element)codeChildNode.getChildNodes().item(0);					
					break;
				} 
			}
			
			return javaprojectNode;
		}
		/**
		 * Appends the compiler source and target items directly with createElement, so, unlike
		 * addNodeToDomdoc, no property attributes are attached.
		 */
		private void addJavaCompilerTargetNodeToAgent(Node AgentNode)
		{
			
				
				Element addNode1 = domdoc.createElement("item");
				addNode1.setAttribute("name", "$JavaCompilerSource");
				Element addNode1_txt = domdoc.createElement("text");
				addNode1_txt.setTextContent("1.6");
				addNode1.appendChild(addNode1_txt);
				AgentNode.appendChild(addNode1);
				
				Element addNode2 = domdoc.createElement("item");
				addNode2.setAttribute("name", "$JavaCompilerTarget");
				Element addNode2_txt = domdoc.createElement("text");
				addNode2_txt.setTextContent("1.6");
				addNode2.appendChild(addNode2_txt);
				AgentNode.appendChild(addNode2);
		}
		/**
		 * Find the first child of the sharedlibraryref tag
		 * @param AgentNode
		 * @return
		 */
		private Element findsharedlibraryrefNode(Node AgentNode)
		{
			NodeList AgentNodeChildlist = AgentNode.getChildNodes();
			Node codeChildNode = null;

			Element sharedlibraryrefNode = null;
			for(int j=0; j < AgentNodeChildlist.getLength(); ++j){
				codeChildNode = AgentNodeChildlist.item(j);
				if(codeChildNode.getNodeName().equals("sharedlibraryref"))
				{
					sharedlibraryrefNode = (Element)codeChildNode.getChildNodes().item(0);
					break;
				} 
			}
			return sharedlibraryrefNode;
		}
		/**
		 * Replaces the shared document with an empty one and adds the root for the current
		 * importType; for any other type it prints the usage hint and leaves the document empty
		 * with rootNode unchanged.
		 */
		private void createNewDomdoc()
		{
			DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder builder = null;
			try 
			{	
				builder = builderFactory.newDocumentBuilder();
				domdoc = builder.newDocument();	
				if(importType.equals("scriptlibrary"))
				{
					// Script libraries are imported as a single note element with class filter.
					Element notesNode = domdoc.createElementNS("http://www.lotus.com/dxl","note");
					notesNode.setAttribute("class","filter"); 
					notesNode.setAttribute("maintenanceversion", "3.0");
					domdoc.appendChild(notesNode);
					rootNode = domdoc.getElementsByTagName("note").item(0);	
				}
				else if(importType.equals("agent"))
				{
					
					// Agents are wrapped in a database element so the agent element can be added
					// under it.
					Element database = domdoc.createElementNS("http://www.lotus.com/dxl","database");
					database.setAttribute("showinopendialog", "false");
					domdoc.appendChild(database);
					rootNode = domdoc.getElementsByTagName("database").item(0);	
				}
				else
				{
					System.out.println("You must set the Type (agent/scriptlibrary) with -t,more help ,please view  the help (-h) .");
					return;
				}
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (Exception e) {
				System.out.println(e.getMessage());
				e.printStackTrace();
			}
		}

		private String getFileName(String filePath )
		{
			String fileName = "";
			File file = new File(filePath);
			fileName = file.getName();
			return fileName;
		}	
		/**
		 * File.length returns 0 for a missing file, so a zero size can mean either an empty or an
		 * absent file.
		 */
		private long getFileSize(String filePath )
		{
			long fileSize = 0;
			File file = new File(filePath);
			fileSize = file.length();
			return fileSize;
		}
		/**
		 * A directory at the path also counts as existing; only an absent path prints a message
		 * and returns false.
		 */
		private static boolean checkExist(String filepath)
		{
			File file =new File(filepath);
			boolean flag = false;
			if(file.exists())
			{
				if(file.isDirectory())
				{
				}
				 
				flag = true;
			} else {
				System.out.println(df.format(new Date()) + " "+"This file does not exist,please check path:" + filepath);
			}
			return flag;
		}

		/**
		 * Serializes domdoc and writes it to filePath when a path is given.
		 * @param filePath
		 * @return
		 */
		private boolean  domdocToStringAndSaveDisk(String filePath)
		{
			boolean flag = false;
			
			TransformerFactory tf = TransformerFactory.newInstance();	   
			try {
				Transformer transformer = tf.newTransformer();		  
				transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes"); 
				StringWriter writer = new StringWriter();		 
				transformer.transform(new DOMSource(domdoc), new StreamResult(writer));
				String output= writer.getBuffer().toString();
				if (filePath.length() != 0)
				{
					FileWriter writer2 = new FileWriter(filePath);		
					writer2.write(output);
					writer2.close();
					
				}
				
			} catch (TransformerConfigurationException e) {
				e.printStackTrace();
				return false;
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				return false;
			} catch (TransformerException e) {
				e.printStackTrace();
				return false;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}	
		
			
			return flag;
		}
		/**
		 * Exports the agents of sourceDb, or only the one titled myAgentName when given, in note
		 * format to a file, parses that file into agentdomdoc and points rootNode at its database
		 * element. Without a session or database it prints a message and returns; parse errors are
		 * printed and leave agentdomdoc unchanged.
		 */
		public void getDomDocByDxl(Database sourceDb,String myAgentName)
		{
			if(session == null)
			{
				System.out.println(df.format(new Date()) +" please first set the seesion");
				return;
			}
			if(sourceDb == null)
			{
				System.out.println(df.format(new Date()) + " Create Dxl error ,the sourceDb is null,please check getDomDocByDxl");
				return;
			}
			
			try
			{
				String dxl_filename = getDatabaseDxl(sourceDb,myAgentName,"yes");
				// getDatabaseDxl returns an empty string on a Notes error, which skips parsing.
				if (dxl_filename.length() > 0)
				{
					File f = new File(dxl_filename);
					DxlFilePath = dxl_filename;
					InputStream localStream = new FileInputStream(f);
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					dbf.setValidating(false); 
					dbf.setIgnoringComments(false); 
					dbf.setIgnoringElementContentWhitespace(true); 
					// Namespace awareness is on because the exported DXL declares a default
					// namespace; with entity expansion and external DTD loading off, the parse
					// does not reach outside the file.
					dbf.setNamespaceAware(true);
					// do not resolve external entities or DTDs
					dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
					dbf.setExpandEntityReferences(false);
					DocumentBuilder builder = dbf.newDocumentBuilder(); 
					agentdomdoc = builder.parse(localStream);
					localStream.close();
					
					System.out.println("agentdomdoc:" + agentdomdoc.toString());
					System.out.println("agentdomdoc len:" + agentdomdoc.toString().length());
					// Only the first database element is used as the root for later node lookups.
					rootNode = agentdomdoc.getElementsByTagName("database").item(0);					
				    
				}
				// clear temp dxl file
			   deleteTempDxlFile();
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("getDomdoc dxl error:"+ e.getMessage());
			}
		}
	
		
		/**
		 * Writes a DXL export of the agents of db into the debug directory and returns the file
		 * path, or an empty string when a Notes call or a cleanup step fails. With agentName empty
		 * every agent is exported; otherwise only agents whose $TITLE text equals agentName
		 * exactly.
		 */
		private String getDatabaseDxl(Database db,String agentName,String NotesFormat)
		{

			String filepath = "";
			String filename = "";
			String notesDir = "";
			String nid = "";
			lotus.domino.Document nidDoc = null;
			Item titleItem = null;

			
	        NoteCollection nc = null;		        	  
	        NoteCollection ncEx = null;
	        DxlExporter exporter=null;
	        Stream outstream = null;
	        try {
	            nc = db.createNoteCollection(false);	            
	            // Starts from no design elements and then selects agents only, so nc holds every
	            // agent note and nothing else.
	            nc.selectAllDesignElements(false); 
	            nc.setSelectAgents(true);
	            nc.buildCollection();

	            // Begins empty and is built before agents are added, so a name that matches no
	            // agent exports an empty collection.
	            ncEx = db.createNoteCollection(false);
	            
	            if(nc.getCount() > 0)
	            {
	            	ncEx.buildCollection();
	            	if(agentName.length() != 0)
	            	{
	            		nid = nc.getFirstNoteID();
	            		
			            // Walks the agent note IDs in collection order; getCount bounds the loop
			            // and getNextNoteID moves to the next ID.
			            for (int i = 0; i < nc.getCount(); i++) 
			            {
			                nidDoc = db.getDocumentByID(nid);
			             
			                titleItem = nidDoc.getFirstItem("$TITLE");
							if(null != titleItem)
							{
								if(titleItem.getText().equals(agentName))
								{
									ncEx.add(nid);
								}
							}
							nidDoc.recycle();
		
			                nid = nc.getNextNoteID(nid);
			            }
	            	}
	            	else
	            	{
	            		// Without a name the agent collection itself is exported, so every agent
	            		// in the database is included.
	            		ncEx = nc;
	            	}
	            }
	            
	             String DbName = db.getFileName();
	             // Dots are removed from the database file name, so names.nsf gives the export
	             // file namesnsf_output.dxl in the debug directory.
	             DbName = DbName.replace(".", "");
	             notesDir = session.getEnvironmentString("NotesProgram", true);
				 notesDir = "";
				 myUntilObj.createFullDir(this.DebugOut_Path);
				 filename = DebugOut_Path + DbName + "_output.dxl";
		        
				outstream = session.createStream();
				
				System.out.println("notesDir:"+notesDir);
				System.out.println("create dxl file path:"+filename);
				
		        if (outstream.open(filename)) {
		           // Truncating after open discards any content left from an earlier export to the
		           // same file.
		           outstream.truncate();
		          exporter = session.createDxlExporter();
		          exporter.setDoctypeSYSTEM(notesDir);

		          if(NotesFormat.equals("yes"))
		          {
		        	  // export in note format
		        	  exporter.setForceNoteFormat(true);
		          }
		            System.out.println(df.format(new Date()) +  " Exported " +
							outstream.writeText(exporter.exportDxl(ncEx) ) + " bytes to " + filename);
		        }
		        else 
		        {
		        	System.out.println("can't open" + filename);
		        }
		 
		        // Every backslash is doubled in the returned path, e.g. C:\out\a.dxl becomes
		        // C:\\out\\a.dxl.
		        if		(isWindows){ filename = filename.replaceAll("\\\\","\\\\\\\\");}
	        }
				 catch (NotesException e) {
				 e.printStackTrace();
				 return "";
			    } 
			    finally
			    {
			    	
					// Each Notes object is released in the finally block; a failure while
					// releasing returns an empty path even when the export itself worked.
					if (outstream != null)
						try {
							outstream.close();
							outstream.recycle();
						} catch (NotesException e) {
							e.printStackTrace();
							return "";
						}
					if (nc != null)
						try {
							nc.recycle();
						} catch (NotesException e) {
							e.printStackTrace();
							return "";
						}
					if (ncEx != null)
						try {
							ncEx.recycle();
						} catch (NotesException e) {
							e.printStackTrace();
							return "";
						}
					if (exporter != null)
						try {
							exporter.recycle();
						} catch (NotesException e) {
							e.printStackTrace();
							return "";
						}
					}
			return filename;
		}
		/**
		 * Returns the result of File.delete for DxlFilePath, which is false when nothing was
		 * deleted, for example when the path is empty or the file is missing.
		 */
		private boolean deleteTempDxlFile()
		{
			boolean delFlag = false;
			try
			{
				File delDxlFile = new File(DxlFilePath);
				delFlag = delDxlFile.delete();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return delFlag;
		}
		/**
		 * Splits an agent name of the form name|alias into the name and alias attributes.
	     *@param agentNode
		 */
		protected void correctAgentAlias(Element agentNode)
		{
			String agentName = agentNode.getAttribute("name");
			if (agentName.contains("|"))
			{
				String[] tokens = agentName.split("\\|", 2);
				String newAgentName = tokens[0];
				String alias = tokens[1];
				agentNode.setAttribute("name", newAgentName);
				agentNode.setAttribute("alias", alias);
				System.out.println("This agent has an alias.   Agent: '" + newAgentName + "', Alias:  '" + alias + "'.");
			}
		}
		
		
}
