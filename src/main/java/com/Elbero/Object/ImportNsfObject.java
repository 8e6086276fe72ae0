/*
 * Imports a DXL DOM document into one or more Domino databases, checks script library versions and
 * repeats first, rebuilds an imported agent's $AssistAction item, and signs each target. A caller
 * sets the session, NsfFilePath, domdoc and the other settings through the setters, then calls
 * startImportDxlToNsf. That method serializes domdoc once, pairs server and path entries by index,
 * and runs checkScriptLibrary or checkRepeatScriptLibrary on each opened database. It then imports
 * the DXL; for agents it also calls fixJarBugUseNotesFormat and imports agentdomdoc again, and
 * finally calls signDataBase. publicToRemoteServer is a separate call that replicates the local
 * database to PublicServer.
 */
package com.Elbero.Object;

import com.Elbero.Pojo.ImportDxlAssistActionPOJO;

import java.io.FileWriter;
import java.io.IOException;
import java.io.StringWriter;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import lotus.domino.Database;
import lotus.domino.DxlImporter;
import lotus.domino.Item;
import lotus.domino.NoteCollection;
import lotus.domino.NotesException;
import lotus.domino.Session;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Settings persist across calls because nothing resets them; startImportDxlToNsf itself may append
 * a comma to NsfServer, and scriptLibraryConfigPathArray is static, so every instance shares it.
 */
public class ImportNsfObject {
	/**
	 * Comma-separated list whose entries pair by index with the entries of NsfServer, so both
	 * lists must split to the same count.
	 */
	private String NsfFilePath = "";  //nsf file path
	/**
	 * Comma-separated; an entry equal to "null" in any case opens the path with a null server, and
	 * an empty entry skips that index.
	 */
	private String NsfServer = "";  //nsf file server
	private Session session = null;
	private Document domdoc = null; //agent construct dom document
    /**
     * Filled by fixJarBugUseNotesFormat with the agent exported from the target database, then
     * serialized for the second import.
     */
    private Document agentdomdoc = null;
	/**
	 * Used as the agent to export after import, as the $TITLE to delete in
	 * checkRepeatScriptLibrary, and, cut at the first '|', as the name for signing.
	 */
	private String AgentName = "";
	/**
	 * Only the exact value "yes" makes publicToRemoteServer replicate.
	 */
	private String PublicFlag = "";
	private String PublicServer = "";
	private final Database targetDb = null;
	private final String DxlFilePath = "";
	private final String os = System.getProperty("os.name").toLowerCase();
    private static boolean isWindows = false;
    private static boolean isLinux = false;
    private static boolean isMac = false;
	private final String separatorSign = "";
	private final Node databaseNode = null;
	private String jarNameString = ""; //mark jar name
    private String classNameString = "";//mark code class name
    private String codePathString = "";//mark code path
	private String scriptLibraryString = ""; //mark script library
	private String OnBehalfOfString = "";  
    private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    /**
     * The code compares this against "agent" and "scriptlibrary"; any other value imports once and
     * signs with scriptLibraryName.
     */
    private String importType = "";
    private String jarSourceFile = "";  //jar source path
    private String scriptLibraryName = ""; //the script library name which need sign
    private String baseProjectFolder = ""; //the root path of project folder
    /**
     * Rows of [library name, version]; checkScriptLibrary reads columns 0 and 1 of each row and
     * requires the array to be non-null when an agent lists script libraries.
     */
    private static String[][] scriptLibraryConfigPathArray = null;

	/**
	 * @return the scriptLibraryConfigPathArray
	 */
	public static String[][] getScriptLibraryConfigPathArray() {
		return scriptLibraryConfigPathArray;
	}

	/**
	 * @param scriptLibraryConfigPathArray the scriptLibraryConfigPathArray to set
	 */
	public static void setScriptLibraryConfigPathArray(
			String[][] scriptLibraryConfigPathArray) {
		ImportNsfObject.scriptLibraryConfigPathArray = scriptLibraryConfigPathArray;
	}

	/**
	 * @return the baseProjectFolder
	 */
	public String getBaseProjectFolder() {
		return baseProjectFolder;
	}

	/**
	 * @param baseProjectFolder the baseProjectFolder to set
	 */
	public void setBaseProjectFolder(String baseProjectFolder) {
		this.baseProjectFolder = baseProjectFolder;
	}

	/**
	 * @return the scriptLibraryName
	 */
	public String getScriptLibraryName() {
		return scriptLibraryName;
	}

	/**
	 * @param scriptLibraryName the scriptLibraryName to set
	 */
	public void setScriptLibraryName(String scriptLibraryName) {
		this.scriptLibraryName = scriptLibraryName;
	}

	/**
	 * @return the jarSourceFile
	 */
	public String getJarSourceFile() {
		return jarSourceFile;
	}

	/**
	 * @param jarSourceFile the jarSourceFile to set
	 */
	public void setJarSourceFile(String jarSourceFile) {
		this.jarSourceFile = jarSourceFile;
	}

	/**
	 * @return the importType
	 */
	public String getImportType() {
		return importType;
	}

	/**
	 * @param importType the importType to set
	 */
	public void setImportType(String importType) {
		this.importType = importType;
	}

	/**
	 * @return the onBehalfOfString
	 */
	public String getOnBehalfOfString() {
		return OnBehalfOfString;
	}

	/**
	 * @param onBehalfOfString the onBehalfOfString to set
	 */
	public void setOnBehalfOfString(String onBehalfOfString) {
		OnBehalfOfString = onBehalfOfString;
	}

	/**
	 * @return the scriptLibraryString
	 */
	public String getScriptLibraryString() {
		return scriptLibraryString;
	}

	/**
	 * @param scriptLibraryString the scriptLibraryString to set
	 */
	public void setScriptLibraryString(String scriptLibraryString) {
		this.scriptLibraryString = scriptLibraryString;
	}

	/**
	 * @return the nsfServer
	 */
	public String getNsfServer() {
		return NsfServer;
	}

	/**
	 * @param nsfServer the nsfServer to set
	 */
	public void setNsfServer(String nsfServer) {
		NsfServer = nsfServer;
	}

	/**
	 * @return the publicServer
	 */
	public String getPublicServer() {
		return PublicServer;
	}

	/**
	 * @param publicServer the publicServer to set
	 */
	public void setPublicServer(String publicServer) {
		PublicServer = publicServer;
	}

	/**
	 * @return the publicFlag
	 */
	public String getPublicFlag() {
		return PublicFlag;
	}

	/**
	 * @param publicFlag the publicFlag to set
	 */
	public void setPublicFlag(String publicFlag) {
		PublicFlag = publicFlag;
	}

	/**
	 * @return the agentName
	 */
	public String getAgentName() {
		return AgentName;
	}

	/**
	 * @param agentName the agentName to set
	 */
	public void setAgentName(String agentName) {
		AgentName = agentName;
	}

	/**
	 * @return the domdoc
	 */
	public Document getDomdoc() {
		return domdoc;
	}

	/**
	 * @param domdoc the domdoc to set
	 */
	public void setDomdoc(Document domdoc) {
		this.domdoc = domdoc;
	}

	/**
	 * @return the session
	 */
	public Session getSession() {
		return session;
	}

	/**
	 * @param session the session to set
	 */
	public void setSession(Session session) {
		this.session = session;
	}

	/**
	 * @return the nsfFilePath
	 */
	public String getNsfFilePath() {
		return NsfFilePath;
	}

	/**
	 * @param nsfFilePath the nsfFilePath to set
	 */
	public void setNsfFilePath(String nsfFilePath) {
		NsfFilePath = nsfFilePath;
	}

	/**
	 * @return the jarNameString
	 */
	public String getJarNameString() {
		return jarNameString;
	}

	/**
	 * @param sJarNameString the sJarNameString to set
	 */
	public void setJarNameString(String sJarNameString) {
		jarNameString = sJarNameString;
	}

	/**
	 * @return the classNameString
	 */
	public String getClassNameString() {
		return classNameString;
	}

	/**
	 * @param sClassNameString the sClassNameString to set
	 */
	public void setClassNameString(String sClassNameString) {
		classNameString = sClassNameString;
	}

	/**
	 * @return the codePathString
	 */
	public String getCodePathString() {
		return codePathString;
	}

	/**
	 * @param sCodePathString the sCodePathString to set
	 */
	public void setCodePathString(String sCodePathString) {
		codePathString = sCodePathString;
	}
	
	/**
	 * Returns true only when every non-skipped target has been checked, imported and signed; a
	 * failure on a later target returns false but leaves earlier targets imported. A non-empty
	 * SaveFilePath also writes the DXL to files.
	 */
	public boolean startImportDxlToNsf(String SaveFilePath){
		// Recomputed from os on each call and stored in static fields that all instances share.
		isWindows = os.contains("win");
     	isLinux = os.contains("nux") || os.contains("nix");
     	isMac = os.contains("mac");
    	boolean flag = false;
    	String serverLocation = "remote";
		if(session == null){
			System.out.println("please first set the seesion");
			return flag;
		}
		if(NsfFilePath.length() == 0){
			System.out.println("please first set the NsfFilePath value");
			return flag;
		}
		if(domdoc == null){
			System.out.println("please first get the dom document from ImportDxlObject and set it to this");
			return flag;
		}
		Database targetDb = null;
		try {
			// One importer is configured here and reused for every target database and for the
			// agent re-import.
			DxlImporter importer = session.createDxlImporter();
			importer.setReplaceDbProperties(false);
			importer.setReplicaRequiredForReplaceOrUpdate(false);
			importer.setAclImportOption(1);
			importer.setInputValidationOption(0);
			importer.setDesignImportOption(6);
			importer.setDocumentImportOption(6);
			
			// The same transformer is reused for agentdomdoc, so both serialized documents omit
			// the XML declaration.
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer transformer = tf.newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(domdoc),new StreamResult(writer));
			// Serialized once; this same string is imported into every target.
			String output = writer.getBuffer().toString();
			System.out.println("output:"+output.length());
        	// split drops trailing empty strings, so "srvA" becomes "srvA," and splits to one
        	// entry, ["srvA"]. An empty NsfServer becomes "," and splits to zero entries, which
        	// then fails the length check against a non-empty path list.
        	if(!NsfServer.contains(",")){
        		NsfServer += ",";
        	}
        	String[] nsfServerArray = NsfServer.split(",");
        	String[] nsfFileArray = NsfFilePath.split(",");
        	// For example "srvA,srvB" with "a.nsf,b.nsf" gives two pairs; "srvA" with
        	// "a.nsf,b.nsf" returns false before any database is opened.
        	if(nsfServerArray.length != nsfFileArray.length){
        		System.out.println("the nsfFile array length not match the nsfServer array,please check them");
        		return false;
        	}
        	for(int i = 0;i<nsfServerArray.length;i++){
        		// An empty server entry, as the middle of "srvA,,srvB", skips that index and its
        		// path.
        		if(nsfServerArray.length == 0 || nsfServerArray[i].length() == 0){
            		continue;
            	}
        		if(nsfServerArray[i].toLowerCase().equals("null")){
            		targetDb = session.getDatabase(null, nsfFileArray[i]);
        		}else{
            		targetDb = session.getDatabase(nsfServerArray[i], nsfFileArray[i]);
        		}
        		
        		// One database that cannot be opened stops the whole run, including any later
        		// pairs.
        		if(!targetDb.isOpen()){
        			System.out.println("Deploy target nsf/ntf database can't be open,please check the server:" + nsfServerArray[i] 
        					+ " and nsf file path:" + nsfFileArray[i]);
        			targetDb.recycle();
        			return false;
        		}
        		
        		// Before anything is written, an agent that names script libraries has each one
        		// checked against the configured versions; missing config aborts the run.
        		if(importType.equals("agent") && scriptLibraryString.length() >0){
        			if(scriptLibraryConfigPathArray == null){
        				System.out.println(df.format(new Date()) + " please set the -sp parameter to get the script library file at first");
        				targetDb.recycle();
        				importer.recycle();
        				return false;
        			}
        			boolean flag_result = checkScriptLibrary(targetDb);
        			if(flag_result == false){
        				targetDb.recycle();
        				importer.recycle();
        				return false;
        			}
        		}
        		// Script library imports first delete libraries whose title equals AgentName; the
        		// import only goes ahead if that pass succeeds.
        		if(importType.equals("scriptlibrary")){
        			boolean scriptlibraryFlag = checkRepeatScriptLibrary(targetDb);
        			if(!scriptlibraryFlag){
        				targetDb.recycle();
        				importer.recycle();
        				return false;
        			}
        		}
        		
				// SaveFilePath plus ".dxl" receives the main DXL and is overwritten for each
				// target.
				if(SaveFilePath.length() != 0){
					FileWriter writer_log = new FileWriter(SaveFilePath+".dxl");
					writer_log.write(output);
					writer_log.close();

				}
				System.out.println(df.format(new Date()) +" Start Import to server "+nsfServerArray[i]+"--"+targetDb.getFileName());
				importer.importDxl(output, targetDb);
				System.out.println(df.format(new Date()) +" import acrion execute log:");
				System.out.println(importer.getLog());
				// Stays empty unless importType is "agent", so the file written below holds an
				// empty string for other imports.
				String fix_output = "";
				if(importType.equals("agent")){
					//re-import the agent with a rebuilt $AssistAction item
					System.out.println(df.format(new Date()) +" Start create fixed dom doc() for fix imported agent,in the :" +targetDb.getFilePath());
					// Must run after the first import, because it exports the agent that this
					// import has just created in targetDb.
					fixJarBugUseNotesFormat(targetDb);
					StringWriter writer_fix = new StringWriter();
					// When no $AssistAction item was found, agentdomdoc is still the exported
					// agent, so it is re-imported unchanged.
					transformer.transform(new DOMSource(agentdomdoc),new StreamResult(writer_fix));
					fix_output = writer_fix.getBuffer().toString();
					System.out.println(df.format(new Date()) +" Start fixed DB:"+targetDb.getFileName());
					importer.importDxl(fix_output, targetDb);
					System.out.println(df.format(new Date()) +" import fixed acrion execute log:");
					System.out.println(importer.getLog());
				}
				if(importType.equals("scriptlibrary")){
					System.out.println(df.format(new Date()) +" Start create fixed dom doc for fix imported Script," + "in the " +targetDb.getFilePath());
				}
				// SaveFilePath itself receives the rebuilt agent DXL, overwritten per target.
				if(SaveFilePath.length() != 0){
					FileWriter writer_fix = new FileWriter(SaveFilePath);
					writer_fix.write(fix_output);
					writer_fix.close();
				}
				// Signing errors are printed inside signDataBase and do not change this method's
				// result.
				signDataBase(targetDb,AgentName);
				targetDb.recycle();
        	}
			importer.recycle();
			System.out.println(df.format(new Date()) +" Import complete.");
			writer.close();
			importer.recycle();

		} catch (NotesException e) {
			e.printStackTrace();
			return false;
		} catch (TransformerConfigurationException e1) {
			e1.printStackTrace();
			return false;
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
			return false;
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
			return false;
		} catch (TransformerException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} 

		flag = true;
		return flag;
	}

/**
 * Opens NsfFilePath as a whole string with a null server, so a comma-separated list is not split
 * here. It returns true whenever no exception occurs, including when replicate reports failure,
 * and also when PublicFlag is not "yes".
 */
public boolean publicToRemoteServer(){
	boolean flag = false;
	try {
		if(this.PublicFlag.equals("yes")){
			Database startDB = this.session.getDatabase(null, this.NsfFilePath);
			if(startDB.replicate(this.PublicServer)){
				System.out.println("public update to server "+ this.PublicServer + "success");
			}else{
				System.out.println("public update to server "+ this.PublicServer + "fail,please check server name");
			}
				
			startDB.recycle();
		}
    } catch (Exception e) {
    	e.printStackTrace();
    	return false;
    }
	flag = true;
	return flag;
}

/**
 * For agents, a null or empty name signs with 0x7FFF and no name. Otherwise the name is cut at the
 * first '|', so "MyAgent|alias" gives "MyAgent", and signing uses 0x0200. Any other importType
 * signs with 0x7FFF and scriptLibraryName. Exceptions are printed and swallowed.
 */
private void signDataBase(Database targetdb, String agentName){
    
    
    try{
    	if(this.importType.equals("agent")){
    		if(null == agentName || agentName.length() == 0){
            targetdb.sign(0x7FFF);
    		}else{
                int pipeIndex = agentName.indexOf('|');
    	    	if(pipeIndex >= 0){ 
    	            agentName = agentName.substring(0, pipeIndex);
    	        }
    	        targetdb.sign(0x0200 , false, agentName);
    		}
    	}else{
    		targetdb.sign(0x7FFF , false, this.scriptLibraryName);
    	}

    	System.out.println(df.format(new Date()) +" signing " + targetdb.getFileName() + " all complete.");
    	System.out.println("=======================");
    	System.out.println();
    }
    catch (Exception e){

        e.printStackTrace();

        System.out.println(" Unable to sign agent '" + agentName + "'.");
        return;
    }
}
private void fixScriptLibrary(Database db,String scriptLibName){
	try {
		NoteCollection nc = db.createNoteCollection(false);
		nc.selectAllDesignElements(false);
		nc.setSelectScriptLibraries(true);
		nc.buildCollection();
		lotus.domino.Document nidDoc = null;
		Item titleItem = null;
		String nid = "";
		if (nc.getCount() > 0) {
			nid = nc.getFirstNoteID();
			for (int i=0; i<nc.getCount(); i++) {
				nidDoc = db.getDocumentByID(nid);
				titleItem = nidDoc.getFirstItem("$TITLE");
				if(titleItem.getText().equals(scriptLibName)){
					return;
				}
				nid = nc.getNextNoteID(nid);
			}
		}				
	} catch (NotesException e) {
		e.printStackTrace();
	}
}
/**
 * Replaces the $AssistAction item of the agent AgentName in db. The new item carries sign="true"
 * and a rawitemdata child whose text ImportDxlAssistActionFixed builds from this object's jar,
 * class, code path and library fields. A comment node built from baseProjectFolder is then added
 * under the same parent.
 */
private void fixJarBugUseNotesFormat(Database db){
	Node actionNode = null;
	Node actionNodeParent = null;
	Element actionElement = null;
	ImportDxlObject myDxlObj = new ImportDxlObject(session);
	myDxlObj.getDomDocByDxl(db,AgentName);
	// Read through a static getter on ImportDxlObject, so it is whatever getDomDocByDxl left
	// there.
	agentdomdoc = ImportDxlObject.getAgentdomdoc();
	actionNode = myDxlObj.findNodeInDxl(agentdomdoc, "item", "$AssistAction");
	if(actionNode !=null){
		actionNodeParent = actionNode.getParentNode();
		// The old item is removed before the replacement is built under the same parent, so only
		// the rebuilt item remains.
		actionNodeParent.removeChild(actionNode);
		actionElement = myDxlObj.addNodeToDomdoc(agentdomdoc, (Element)actionNodeParent, "item");
		actionElement.setAttribute("name","$AssistAction");
		actionElement.setAttribute("sign","true");
		Element rawitemdataElement = myDxlObj.addNodeToDomdoc(agentdomdoc, actionElement, "rawitemdata");
		// The value "10" is passed through as given.
		rawitemdataElement.setAttribute("type", "10");

		ImportDxlAssistActionPOJO myActionPojo = new ImportDxlAssistActionPOJO();
		myActionPojo.setClassNameString(classNameString);
		myActionPojo.setCodePathString(codePathString);
		myActionPojo.setJarNameString(jarNameString);
		myActionPojo.setScriptLibraryString(scriptLibraryString);
		myActionPojo.setScriptLibraryName(scriptLibraryName);
		myActionPojo.setSession(session);
		
		ImportDxlAssistActionFixed myActionFix = new ImportDxlAssistActionFixed();
		String actionString = myActionFix.createActionBase64Str(myActionPojo);
		rawitemdataElement.setTextContent(actionString);
		
		// Only runs when the item was found; otherwise the document gets no comment node.
		ImportUntilObject myUntilObj = new ImportUntilObject(session);
    	myUntilObj.createCommentNode(agentdomdoc, actionNodeParent, baseProjectFolder);
	}else{
		System.out.println(df.format(new Date()) +" can't find AssistAcitonNode in the Agent dom document:");
		return;
	}
}


private String createActionBase64Str2(){
	String base64 = "";
	Integer ven_len = 0;
	String[] jarArray = null;
	String allJarString = "";
	
	jarArray = jarNameString.split(",");
	for(int j = 0;j<jarArray.length;j++){
		allJarString = jarArray[j] + "\0";
	}
	
	ven_len = 20 + classNameString.length() + classNameString.length() + jarNameString.length();
	return base64;
}





private byte[] getBytes(char[] chars) {
	    Charset cs = Charset.forName ("UTF-8");
	    CharBuffer cb = CharBuffer.allocate (chars.length);
	    cb.put (chars);
	    cb.flip ();
	    ByteBuffer bb = cs.encode (cb);

	    return bb.array();

	}

/**
 * Deletes every script library whose $TITLE equals AgentName, so the import that follows does not
 * add a second one. It returns false only on a NotesException.
 */
private boolean checkRepeatScriptLibrary(Database db){
	boolean flag = false;
	String nid = "";
	lotus.domino.Document nidDoc = null;
	Item titleItem = null;
	Item svnItem = null;
	int exist_flag = 0;
	NoteCollection nc = null;
	try{
		nc = db.createNoteCollection(false);
		nc.selectAllDesignElements(false);
		nc.setSelectScriptLibraries(true);
		nc.buildCollection();
		if (nc.getCount() > 0) {
			nid = nc.getFirstNoteID();
			for (int j=0; j<nc.getCount(); j++) {
				nidDoc = db.getDocumentByID(nid);
				if(nidDoc != null){
					// The next id is fetched before the current document may be removed, so the
					// walk can go on from an id that is still valid.
					nid = nc.getNextNoteID(nid);
					titleItem = nidDoc.getFirstItem("$TITLE");
					if(titleItem.getText().equals(AgentName)){
						System.out.println(df.format(new Date()) +" remove repeat script library:" + AgentName);
						nidDoc.remove(true);
					}
					nidDoc.recycle();
				}

			}
		}
		if(nidDoc != null){
			nidDoc.recycle();
		}
		nc.recycle();
		flag = true;
	}catch(NotesException e){
		e.printStackTrace();
		return false;
	}
	return flag;
}

/**
 * Collects [title, version] for every script library in db, then checks each non-empty name in
 * scriptLibraryString against the version configured for it. A library missing from db returns
 * false at once. Version mismatches are all reported first and then return false. A NotesException
 * leaves flag false.
 */
private boolean checkScriptLibrary(Database db){
	boolean flag = false;
	String nid = "";
	lotus.domino.Document nidDoc = null;
	Item titleItem = null;
	Item svnItem = null;
	int exist_flag = 0;
	ArrayList<ArrayList<String>> tempTitle = new ArrayList<ArrayList<String>>();
	String svnStr = "";
	String[] svnTempArray = null;
	NoteCollection nc = null;
	try{
		if(tempTitle.size() == 0){
			nc = db.createNoteCollection(false);
			nc.selectAllDesignElements(false);
			nc.setSelectScriptLibraries(true);
			nc.buildCollection();
			if (nc.getCount() > 0) {
				nid = nc.getFirstNoteID();
				for (int j=0; j<nc.getCount(); j++) {
					nidDoc = db.getDocumentByID(nid);
					if(nidDoc != null){
						nid = nc.getNextNoteID(nid);
						titleItem = nidDoc.getFirstItem("$TITLE");
						// The version is read from $DxlImportVersion; a library without it falls
						// into the branch below.
						svnItem = nidDoc.getFirstItem("$DxlImportVersion");
						ArrayList<String> tempTitleSub = new ArrayList<String>();
						tempTitleSub.add(titleItem.getText());
						// Libraries without $DxlImportVersion have an empty version, so they
						// match only an empty value.
						svnStr = "";
						if(svnItem == null){
							System.out.println(df.format(new Date()) +" "+ titleItem.getText() +": not be import by DxlImport,it can't be get correct version for it.");
						}else{
							svnStr = svnItem.getText();
							// The version is the text after "revision: <" with '>' removed. For
							// example, "x revision: <123>" gives "123". A value without that
							// marker gives an empty version.
							svnTempArray = svnStr.split("revision: <");
							svnStr = svnTempArray.length > 1 ? svnTempArray[1].replace(">", "") : "";
						}
						tempTitleSub.add(svnStr);
						tempTitle.add(tempTitleSub);
						nidDoc.recycle();
					}
				}
			}
		}
		System.out.println("tempTitle len:" + tempTitle.size());
		String[] slArray = null;
		// Empty names, as from "libA,,libB", are skipped by the length check below.
		slArray = scriptLibraryString.split(",");
		System.out.println("scriptLibraryString:" + scriptLibraryString);
		String SVNVersionOfTemp = "";
		boolean allValid = true;
		for(int j = 0;j<slArray.length;j++){
			if(slArray[j].length()>0){
				exist_flag = 0;
				
				// The last matching config row wins. With no match, SVNVersionOfTemp is empty, as
				// for the first library name.
				SVNVersionOfTemp = "";
				for(int y = 0;y<scriptLibraryConfigPathArray.length;y++){
					if(slArray[j].equals(scriptLibraryConfigPathArray[y][0])){
						SVNVersionOfTemp = scriptLibraryConfigPathArray[y][1];
					}
				}
				
				System.out.println(slArray[j] + "-------snv:---" + SVNVersionOfTemp);
				
				// Every library in db with this title is compared, and each mismatch is reported
				// on its own.
				for(int i = 0;i<tempTitle.size();i++){
					if(slArray[j].equals(tempTitle.get(i).get(0))){
						exist_flag = 1;
						if(!tempTitle.get(i).get(1).toString().equals(SVNVersionOfTemp)){
							System.out.println("Script library SVN version error:");
							System.out.println(df.format(new Date()) +"  The script library:" + slArray[j] + " does not have the correct SVN version.  Local version: '" + SVNVersionOfTemp + "', Target database version:  '"+tempTitle.get(i).get(1).toString()+"'.  Please reimport the script library");
							allValid = false;
						} else {
							System.out.println("Script library SVN version '" + SVNVersionOfTemp + "' is correct for script library '" + slArray[j] + "'.");
						}
					}
				}
				// For example "libA,libB" with no libB in db returns false when libB is reached,
				// whatever libA's result was.
				if(exist_flag != 1){
					System.out.println(df.format(new Date()) +" lack the script library:"+ slArray[j]+",please first import the script library");
					return false;
				}
				
			}
		}
		
		// Reached only when every listed library exists, so this reports version mismatches alone.
		if (!allValid) {
			System.out.println("At least one script library was invalid. Terminating import.");
			return false;
		}
		
		flag = true;
	}catch(NotesException e){
		System.out.println(e.id+ ":" +e.text);
		e.printStackTrace();
	}finally{    //always release the Notes handles
		try {
			if(null != nidDoc){
				nidDoc.recycle();
			}
			if(null != nc){
				nc.recycle();
			}
		} catch (NotesException e) {
			e.printStackTrace();
		}
	}
	return flag;
}

}
