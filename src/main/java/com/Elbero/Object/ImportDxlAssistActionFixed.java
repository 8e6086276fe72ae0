/*
 * Serializes a Java action's class name, code path, jar list and script library list into a binary
 * record, then returns the text that ImportJarObject.getBase64CodeByByte produces from it. Both
 * methods take the same path. They read values from an ImportDxlAssistActionPOJO and join the
 * non-empty comma-separated entries into NUL-terminated strings. They then size a byte array,
 * write signature bytes and two-byte lengths through ImportUntilObject.writeTwoByteLength, and
 * copy the strings in one byte per char. The script form starts with 0x93 0xFF, and the agent form
 * puts 0x81 0x02 in front of it, which moves every length offset and the fixed header size up by
 * two.
 */
package com.Elbero.Object;

import com.Elbero.Pojo.ImportDxlAssistActionPOJO;

import java.util.Properties;

import lotus.domino.Session;

public class ImportDxlAssistActionFixed {
	private final static byte SIG_ACTION_JAVAAGENT    = (byte) 0x93; // 147: Java (agent)
	private final static byte HEADER_BYTE_FIXED = (byte) 0xFF;


	/**
	 * A single NUL char; each jar or script library entry is followed by one, and a non-empty
	 * script library list gets an extra one.
	 */
	private final static String  ASSIST_ACTION_SEPARATED = "\0";

	private final static int				ASSIST_ACTION_FIXED_LENGTH               = 2;
	/**
	 * Header size of the script form: 2 signature bytes, five two-byte lengths at offsets 2 to 10,
	 * then zero bytes 12 to 17.
	 */
	private final static int				ASSIST_ACTION_ALL_FIXED_LENGTH           = 18;
	/**
	 * Header size of the agent form, two more than the script form because of the leading 0x81
	 * 0x02 pair.
	 */
	private final static int				ASSIST_ACTION_ALL_AGENT_FIXED_LENGTH     = 20;
	private final static byte SIG_CD_PARAGRAPH =          (byte) 0x81;

	private final static byte				SIG_CD_PARAGRAPH_LENGTH                  =   (byte)0x02;

	/**
	 * Byte offsets of the two-byte length fields in the script form; each field is written by
	 * writeTwoByteLength.
	 */
	private final static int	SCRIPT_ASSIST_ACTION_JAVA_ACTION_LEN_POINT                = 2;
	private final static int	SCRIPT_ASSIST_ACTION_CLASS_NAME_LEN_POINT                 = 4;
	private final static int	SCRIPT_ASSIST_ACTION_CODE_PATH_LEN_POINT                  = 6;
	private final static int	SCRIPT_ASSIST_ACTION_ALLJARSTRING_LEN_POINT               = 8;
	private final static int	SCRIPT_ASSIST_ACTION_ALLSCRIPTLIBRARYSTRING_LEN_POINT      = 10;

	/**
	 * The same fields in the agent form, each two bytes further on because of the 0x81 0x02
	 * prefix.
	 */
	private final static int	AGENT_ASSIST_ACTION_JAVA_ACTION_LEN_POINT                = 4;
	private final static int	AGENT_ASSIST_ACTION_CLASS_NAME_LEN_POINT                 = 6;
	private final static int	AGENT_ASSIST_ACTION_CODE_PATH_LEN_POINT                  = 8;
	private final static int	AGENT_ASSIST_ACTION_ALLJARSTRING_LEN_POINT               = 10;
	private final static int	AGENT_ASSIST_ACTION_ALLSCRIPTLIBRARYSTRING_LEN_POINT      = 12;


    private final static byte        ASSIST_ACTION_NULL                        = (byte) 0x00;
	
	
	/**
	 * Script form: the class name is the script library name plus ".class", and the code path and
	 * script library list come from the properties "javaproject_codepath" and "$$scriptLibrary".
	 * If "$$scriptLibrary" is absent, the split below throws NullPointerException.
	 */
	public String createScriptActionBase64Str(ImportDxlAssistActionPOJO myPOJO) {
		  
		   Properties properties = myPOJO.getProperties();
	       String classNameString = myPOJO.getClassNameString();
	       String codePathString = myPOJO.getCodePathString();
	       String jarNameString = myPOJO.getJarNameString();
	       String scriptLibrary= myPOJO.getScriptLibrary();
		   Session session = myPOJO.getSession();
		   // Two fixed jar entries always come first. With an empty jarNameString, the trailing
		   // comma gives no extra element, because String.split drops trailing empty strings.
		   String ScriptJarNameString =  "%%object%%.jar,%%source%%.jar,"+jarNameString;
		   
		   classNameString = myPOJO.getScriptLibraryName()+".class";
		   codePathString = properties.getProperty("javaproject_codepath");
		   scriptLibrary = properties.getProperty("$$scriptLibrary");
		   
		   System.out.println("jarNameString:" + jarNameString);
		   System.out.println("ScriptJarNameString:" + ScriptJarNameString);
		   System.out.println("classNameString:" + classNameString);
		   System.out.println("codePathString:" + codePathString);
		   System.out.println("scriptLibraryString:" + scriptLibrary);

		   int ven_len = 0;
		   int java_action_len =0;
		   String[] jarArray = null;
		   String[] slArray = null;

		   String allJarString = "";
		   String allscriptLibraryString = "";
		   jarArray = ScriptJarNameString.split(",");
		   
		   slArray = scriptLibrary.split(",");

		   
		   String allString = "";
	   
		   //Script Action only needed Jar,Script Library 
		   for(int j=0;j<jarArray.length;j++){
			   if(jarArray[j].length() !=0){
				   allJarString += (jarArray[j] + ASSIST_ACTION_SEPARATED);
			   }
		   }
		   for(int j=0;j<slArray.length;j++){
			   if(slArray[j].length() !=0){
				   allscriptLibraryString += (slArray[j] + ASSIST_ACTION_SEPARATED);
			   }
		   }
		   System.out.println("allscriptLibraryString1:" + allscriptLibraryString.length());
		   // A non-empty list ends in two NULs, its last entry's and this one; an empty list stays
		   // empty and adds no bytes.
		   if(allscriptLibraryString.length() > 0){
			   allscriptLibraryString += ASSIST_ACTION_SEPARATED;
		   }
		   System.out.println("allscriptLibraryString2:" + allscriptLibraryString.length());
		   
		   allString = classNameString + codePathString + allJarString;
		   
		   System.out.println("scirptJarString len:" + ScriptJarNameString.length());
		   System.out.println("allJarString len:" + allJarString.length());
		   
		   // Example: name "Lib" gives "Lib.class" (9 chars), code path "src" (3 chars), no extra
		   // jars gives the two fixed entries of 15 each (30), and libraries "A,B" give "A\0B\0\0"
		   // (5), so ven_len = 18+9+3+30+5+2 = 67 and java_action_len = 65.
		   ven_len = 	 ASSIST_ACTION_ALL_FIXED_LENGTH + classNameString.length() + codePathString.length() + allJarString.length() + 
				         + allscriptLibraryString.length() + 2;
				   
		   java_action_len = classNameString.length() + codePathString.length() + allJarString.length() + 
				   allscriptLibraryString.length() + ASSIST_ACTION_ALL_FIXED_LENGTH ;
		   
		   System.out.println("ven_len:" + ven_len);
		   System.out.println("java_action_len:" + java_action_len);
		   
		   byte[] b = new byte[ven_len];
		   System.out.println("ven_len:" + ven_len);
		   System.out.println("java_action_len:" + java_action_len);
		   //0x93ff
		   b[0] = SIG_ACTION_JAVAAGENT;
		   b[1] = HEADER_BYTE_FIXED;
		
		   ImportUntilObject impUntilObj = new ImportUntilObject(session);
		   
		   System.out.println("1:0x"+Integer.toHexString(java_action_len));
		   // The value written is java_action_len+2, which equals ven_len, so this field holds the
		   // length of the whole array; in the example, 67.
		   b = impUntilObj.writeTwoByteLength(b,SCRIPT_ASSIST_ACTION_JAVA_ACTION_LEN_POINT,java_action_len+2);
		
		   b = impUntilObj.writeTwoByteLength(b,SCRIPT_ASSIST_ACTION_CLASS_NAME_LEN_POINT,classNameString.length());

		   b = impUntilObj.writeTwoByteLength(b,SCRIPT_ASSIST_ACTION_CODE_PATH_LEN_POINT,codePathString.length());

		   // The +1 counts the byte at 18+allString.length(), which is left as a NUL between the
		   // jar list and the script library list.
		   b = impUntilObj.writeTwoByteLength(b,SCRIPT_ASSIST_ACTION_ALLJARSTRING_LEN_POINT,allJarString.length()+1);
	
		   b = impUntilObj.writeTwoByteLength(b,SCRIPT_ASSIST_ACTION_ALLSCRIPTLIBRARYSTRING_LEN_POINT,allscriptLibraryString.length());
		   // Bytes 12 to 17 are set to zero here even though a new array already holds zeros.
		   for(int i=12;i<ASSIST_ACTION_ALL_FIXED_LENGTH;i++){
			   b[i] = ASSIST_ACTION_NULL;
		   }
 
		   System.out.println("allString:" + allString.length());
		   for(int j=0;j<allString.length();j++){
			   // The cast keeps only the low 8 bits of each char, so the char counts used as
			   // lengths match the bytes only for chars up to 0xFF.
			   b[ASSIST_ACTION_ALL_FIXED_LENGTH+j]    = (byte) allString.charAt(j);
		   }
			   
		   for(int j=0;j<allscriptLibraryString.length();j++){
			   // The +1 skips the gap byte counted in the jar length; that byte keeps the zero it
			   // got when the array was created.
			   b[ASSIST_ACTION_ALL_FIXED_LENGTH+1+allString.length()+j]    = (byte) allscriptLibraryString.charAt(j);
		   }
		   
		   // With a non-empty script library list, ven_len-2 holds that list's last NUL, so this
		   // write does not change any data.
		   b[ven_len-2] = ASSIST_ACTION_NULL;
		   b[ven_len-1] = ASSIST_ACTION_NULL;
	
		   ImportJarObject myBase64 =new ImportJarObject();
		   // The encoded text of the whole array is the method's result.
		   String temp = myBase64.getBase64CodeByByte(b);
		   System.out.println(temp);
		   
		   return temp;
	}
	
	/**
	 * Agent form: the class name, code path, jars and script libraries are used as the POJO holds
	 * them. A null jarNameString throws NullPointerException at endsWith.
	 */
	public String createActionBase64Str(ImportDxlAssistActionPOJO myPOJO) {
		  
	       String classNameString = myPOJO.getClassNameString();
	       String codePathString = myPOJO.getCodePathString();
	       String jarNameString = myPOJO.getJarNameString();
	       String scriptLibraryString= myPOJO.getScriptLibraryString();
		   Session session = myPOJO.getSession();
		   
		   // Only one trailing comma is removed; any empty entries that remain are skipped by the
		   // loop below.
		   if(jarNameString.endsWith(",")){	   
			   jarNameString = jarNameString.substring(0, jarNameString.length()-1);
		   }
			   
		   System.out.println("jarNameString:" + jarNameString);
		   System.out.println("classNameString:" + classNameString);
		   System.out.println("codePathString:" + codePathString);
		   System.out.println("scriptLibraryString:" + scriptLibraryString);

		   int ven_len = 0;
		   int java_action_len =0;
		   String[] jarArray = null;
		   String[] slArray = null;

		   String allJarString = "";
		   String allscriptLibraryString = "";
		   jarArray = jarNameString.split(",");
		   
		   slArray = scriptLibraryString.split(",");

		   
		   String allString = "";
	   
		   for(int j=0;j<jarArray.length;j++){
			   if(jarArray[j].length() !=0){
				   allJarString += (jarArray[j] + ASSIST_ACTION_SEPARATED);
			   }
		   }
		   for(int j=0;j<slArray.length;j++){
			   System.out.println(j + ":" + slArray[j] );

			   if(slArray[j].length() !=0){
				   allscriptLibraryString += (slArray[j] + ASSIST_ACTION_SEPARATED);
			   }
		   }
		   System.out.println("allscriptLibraryString1:" + allscriptLibraryString.length());
		   if(allscriptLibraryString.length() > 0){
			   allscriptLibraryString += ASSIST_ACTION_SEPARATED;
		   }
		   System.out.println("allscriptLibraryString2:" + allscriptLibraryString.length());
		   // The jar list always gets a closing NUL, so no jars gives "\0" and one jar "a.jar"
		   // gives "a.jar\0\0".
		   allJarString = allJarString+ ASSIST_ACTION_SEPARATED;
		   
		   allString = classNameString + codePathString + allJarString;
		   
		   System.out.println("jarNameString len:" + jarNameString.length());
		   System.out.println("allJarString len:" + allJarString.length());
		   
		   // Example: "Agent.class" (11), "src" (3), jars "a.jar," gives 7 chars, and an empty
		   // script library list gives 0, so ven_len = 20+11+3+7 = 41 and java_action_len = 39.
		   // java_action_len is always ven_len-2, which covers the bytes from b[2] to the end.
		   ven_len = 	 ASSIST_ACTION_ALL_AGENT_FIXED_LENGTH + classNameString.length() + codePathString.length() + allJarString.length() + 
				         + allscriptLibraryString.length();
		   java_action_len = classNameString.length() + codePathString.length() + allJarString.length() + 
				   allscriptLibraryString.length() + ASSIST_ACTION_ALL_FIXED_LENGTH ;
		   
		   System.out.println("ven_len:" + ven_len);
		   System.out.println("java_action_len:" + java_action_len);

		   byte[] b = new byte[ven_len];
		   
		   //0x8102
		   b[0] = SIG_CD_PARAGRAPH;
		   b[1] = SIG_CD_PARAGRAPH_LENGTH;
		   //0x93ff
		   b[2] = SIG_ACTION_JAVAAGENT;
		   b[3] = HEADER_BYTE_FIXED;
		
		   System.out.println("1:0x"+Integer.toHexString(java_action_len));
		   

		   
		   ImportUntilObject impUntilObj = new ImportUntilObject(session);

		   b = impUntilObj.writeTwoByteLength(b,AGENT_ASSIST_ACTION_JAVA_ACTION_LEN_POINT,java_action_len);
		   
		   System.out.println("2:"+allString.length());
		   b = impUntilObj.writeTwoByteLength(b,AGENT_ASSIST_ACTION_CLASS_NAME_LEN_POINT,classNameString.length());

		   b = impUntilObj.writeTwoByteLength(b,AGENT_ASSIST_ACTION_CODE_PATH_LEN_POINT,codePathString.length());

		   b = impUntilObj.writeTwoByteLength(b,AGENT_ASSIST_ACTION_ALLJARSTRING_LEN_POINT,allJarString.length());
	
		   b = impUntilObj.writeTwoByteLength(b,AGENT_ASSIST_ACTION_ALLSCRIPTLIBRARYSTRING_LEN_POINT,allscriptLibraryString.length());
		   
		   // Bytes 14 to 19 are the zeroed part of the agent header.
		   for(int i=14;i<ASSIST_ACTION_ALL_AGENT_FIXED_LENGTH;i++){
			   b[i] = ASSIST_ACTION_NULL;
		   }
		   System.out.println("allString:" + allString.length());
		   
		   for(int j=0;j<allString.length();j++){
			   b[ASSIST_ACTION_ALL_AGENT_FIXED_LENGTH+j]    = (byte) allString.charAt(j);
		   }
			   
		   for(int j=0;j<allscriptLibraryString.length();j++){
			   // Unlike the script form, there is no gap byte, so the script libraries follow the
			   // jar list's closing NUL directly.
			   b[ASSIST_ACTION_ALL_AGENT_FIXED_LENGTH+allString.length()+j]    = (byte) allscriptLibraryString.charAt(j);
		   }
		   
		   // With a non-empty script library list, these two positions already hold that list's
		   // two closing NULs.
		   b[ven_len-2] = ASSIST_ACTION_NULL;
		   b[ven_len-1] = ASSIST_ACTION_NULL;
		   System.out.println("b lenght:" + b.length);
		   
		   ImportJarObject myBase64 = new ImportJarObject();
		   String temp = myBase64.getBase64CodeByByte(b);
		   System.out.println(temp);
		   
		   return temp;
	}

}
