/*
 * Reads the command line into the argList table and copies its values into static fields. It then
 * does one of two things: it writes agent or script library .properties files through
 * ImportCreateAgentProFile, or it imports the design elements that such .properties files describe
 * through ImportDxlObject. A caller runs initializeParameter first. That method detects the path
 * separator, parses and checks the arguments, fills in the comma-separated server list, builds the
 * script library revision table and picks the Notes ID password. startProcessAction then reads
 * that shared static state, so values from one call stay in place for the next.
 */
package com.Elbero.Object;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;

import lotus.domino.Session;

/**
 * Imports dxl files into Nsf databases; also reads the command line
 * parameters, the script library SVN revisions and the Notes ID password.
 */
public class ImportDxlInitial {
	private final SimpleDateFormat df = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	private static String separatorSign = "";
	private static boolean isWindows = false;
	private static boolean isLinux = false;
	private static boolean isMac = false;
	/**
	 * Shared Properties instance reused by initialScriptLibraryConfigArray for the script library
	 * config file.
	 */
	private static final Properties properties = new Properties();
	private static String os = System.getProperty("os.name").toLowerCase();

	private static String DxlFilePath = "";
	private static String NsfFilePath = "";
	private static String JarFilePath = "";
	private static String AgentName = "";
	private static String TargetJarName = "";
	private static String SourceAgentFile = "";
	private static String TargetAgentName = "";
	private static String PublicFlag = "";
	private static String PublicServer = "";
	private static String ImportProjectPath = "";
	private static String targetServer = "";
	private static String targetDatabase = "";
	/**
	 * Set only in initializeParameter, where it counts the databases when no server list is given.
	 */
	private static String[] nsfArray = null;
	/**
	 * Set in initializeParameter from the -s list after it has passed through fixStringEnd.
	 */
	private static String[] serverArray = null;
	private static String designType = "";

	private static String scriptLibraryConfigPath = "";
	/**
	 * Handed as is to every ImportDxlObject built by importAgent; null when no -sp path was given
	 * or the file is missing.
	 */
	private static String[][] scriptLibraryConfigPathArray = null;

	private static String AgentPropertiesFilePath = "";
	private static ImportUntilObject myUntilObject = null;
	// 0 -a AgentPropertiesFilePath ; 1 -h help ;
	// 2 -s targetServer ;3 -n targetDatabase ;
	// 4 -c createProperties;5 -t type;
	// 6 -f format ;7 -p password;
	// 8 -on output database; 9 -os output server;
	// 10 -basefolder;11 -sp script library path;
	// 12 -np notes password file;13 -ps password
	private static Object[][] argList = { { "-a", "-agentproFilePath", false,
			null, "" }, { "-h", "-help", true, null, "" },
			{ "-s", "-targetServer", true, null, "" },
			{ "-n", "-targetDatabase", true, null, "" },
			{ "-c", "-createProperties", true, null, "" },
			{ "-t", "-type", true, null, "" },
			{ "-f", "-format", true, null, "" },
			{ "-p", "-password", true, null, "" },
			{ "-on", "-outdatabase", true, null, "" },
			{ "-os", "-outserver", true, null, "" },
			{ "-b", "-basefolder", true, null, "" },
			{ "-sp", "-scriptLibraryPath", true, null, "" },
			{ "-np", "-notesPassword", true, null, "" },
			{ "-ps", "-password", true, null, "" } };
	private static String NotesIDPassword = "";
	private static Session session = null;
	/**
	 * Returned by startProcessAction when -c is given without -n.
	 */
	private static int ImportDxlInitial_ERRORCODE = 3;
	/**
	 * Result code returned by startProcessAction; it starts at 0 and changes only where a branch
	 * there assigns it.
	 */
	private static int ERROR_CODE = 0;
	private static String baseProjectFolder = "";
	/**
	 * Holds the -np value, a path to a properties file whose Password key supplies the Notes ID
	 * password.
	 */
	private static String isWorkStation = "";
	/**
	 * Holds the -ps value; when it is non-empty it replaces NotesIDPassword.
	 */
	private static String password = "";

	public static String getPassword() {
		return password;
	}

	public static void setPassword(String password) {
		ImportDxlInitial.password = password;
	}

	public static String getIsWorkStation() {
		return isWorkStation;
	}

	public static void setIsWorkStation(String isWorkStation) {
		ImportDxlInitial.isWorkStation = isWorkStation;
	}

	public static Object[][] getArgList() {
		return argList;
	}

	public static String[][] getScriptLibraryConfigPathArray() {
		return scriptLibraryConfigPathArray;
	}

	public static void setArgList(Object[][] argList) {
		ImportDxlInitial.argList = argList;
	}

	public static Session getSession() {
		return session;
	}

	public static void setSession(Session session) {
		ImportDxlInitial.session = session;
	}

	public static String getNotesIDPassword() {
		return NotesIDPassword;
	}

	public static void setNotesIDPassword(String notesIDPassword) {
		NotesIDPassword = notesIDPassword;
	}

	/**
	 * Walks args once, matching each token against the short or long name in argList columns 0 and
	 * 1 and storing the following token in column 4; i++ then skips that value token. A match
	 * needs a next token that is non-empty and does not start with '-', so '-n -s srv' fails on
	 * '-n'. Because the inner loop breaks at the first match, the long name -password always fills
	 * row 7, and row 13 is filled only by -ps.
	 */
	public static boolean parseArgs(String[] args, Object[][] argList,
			String[] nsfArray, String[] serverArray) {
		boolean matchFlag = false;
		boolean matchValueFlag = false;
		try {
			for (int i = 0; i < args.length; i++) {
				// -d32 is passed over without being matched or needing a value.
				if (!args[i].equals("-d32")) {
					for (int j = 0; j < argList.length; j++) {
						if (args[i].equals(argList[j][0])
								| args[i].equals(argList[j][1])) {
							matchFlag = true;
							if (i + 1 < args.length) {
								if (args[i + 1].length() >= 1) {
									if (!args[i + 1].substring(0, 1).equals("-")) {
										argList[j][4] = args[i + 1];
										matchValueFlag = true;
										i++;
										break;
									}
								}
							}
						}
					}
					// An unknown token, or a known one without a usable value, ends parsing with
					// false.
					if ((matchFlag & matchValueFlag) == false) {
						System.out
								.println("Input parameter error ,please check the input parameter:"
										+ args[i] + ",it should have a value");
						System.out
								.println("You can input -h parameter to view the help document!");
						return false;
					}
					matchFlag = false;
					matchValueFlag = false;
				}
			}
			
			// These splits go into the parameter copies, so they serve only the count check below.
			if (!argList[3][4].equals("")) {
				nsfArray = argList[3][4].toString().split(",");
			}
			if (!argList[2][4].equals("")) {
				serverArray = argList[2][4].toString().split(",");
			}

			// At least one of -a (row 0) or -c (row 4) must carry a value.
			if (argList[0][4].equals("") & argList[4][4].equals("")) {
				System.out
						.println("You must input the parameter -a/-c ,not allow they all is blank!");
				System.out
						.println("You can input -h parameter to view the help document!");
				return false;
			}
			// Counts are compared only with six or more tokens and both lists given; for example,
			// '-a x -n a.nsf,b.nsf -s srv1' has six tokens, two databases and one server, so it
			// returns false.
			if (args.length >= 6) {
				if ((!argList[2][4].equals("")) & (!argList[3][4].equals(""))) {
					if (nsfArray.length != serverArray.length) {
						System.out
								.println("Input parameter error ,You input the nsf database number must math the nsf server number!");
						System.out
								.println("You can input -h parameter to view the help document!");
						return false;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	};

	/**
	 * Imports from AgentPropertiesFilePath, which is either one .properties file or a directory
	 * whose direct .properties children are imported in the order File.list gives. Subdirectories
	 * and other files are passed over. Returns false at the first failed import, so later files
	 * are not processed; returns true otherwise, including for a single file with another
	 * extension.
	 */
	public static boolean readAgentConfigfile(Session session_own) {
		String filepath = AgentPropertiesFilePath;
		System.out.println("AgentPropertiesFilePath  '" + filepath);
		File file = new File(filepath);
		File readfile = null;
		String[] filelist;
		// if file is a property file
		if (!file.isDirectory()) {
			// Takes the last 11 characters to compare with ".properties"; a shorter name is taken
			// whole, so it never matches.
			String tempName = file.getName().substring(
					Math.max(0, file.getName().length() - 11));
			if (tempName.equals(".properties")) {
				if (!importAgent(file.getAbsolutePath(), targetDatabase,
						targetServer, designType, session_own)) {
					System.out.print("Import Agent fail :"
							+ file.getAbsolutePath());
					return false;
				}
			}
		}
		// if file is a directory
		else if (file.isDirectory()) {
			System.out.println("agent config file directory");
			filelist = file.list();
			System.out.println("filelist:" + filelist.length);
			for (int i = 0; i < filelist.length; i++) {
				readfile = null;

				// Path is joined with separatorSign, which is set only in initializeParameter; it is
				// empty on an OS matching none of win, nux, nix or mac.
				readfile = new File(filepath + separatorSign + filelist[i]);

				if (!readfile.isDirectory()) {
					System.out.println("read agent config file name="
							+ readfile.getName());
					System.out.println("read agent config file path="
							+ readfile.getPath());
					System.out.println("read agent config file absolutepath="
							+ readfile.getAbsolutePath());
					// Names of ten characters or fewer are passed over, which also keeps the
					// substring below from starting at a negative index.
					if (readfile.getName().length() > 10) {
						String tempName = readfile.getName().substring(
								readfile.getName().length() - 11);
						if (tempName.equals(".properties")) {
							if (!importAgent(readfile.getAbsolutePath(),
									targetDatabase, targetServer, designType,
									session_own)) {
								System.out.print("Import Agent fail :"
										+ readfile.getAbsolutePath());
								return false;
							}
						}
					}
				} else if (readfile.isDirectory()) {

				}
			}
		}
		return true;
	}

	/**
	 * Builds one ImportDxlObject from the session, the static settings and this file's path, and
	 * reports whether InitialDxlObj succeeded; an exception during construction or setup is
	 * reported as false.
	 */
	private static boolean importAgent(String agentConfigFilePath,
			String targetDatabase, String targetServer, String designType,
			Session session) {
		boolean importFlag = false;
		ImportDxlObject dxlObj = null;
		try {
			dxlObj = new ImportDxlObject(session);

			dxlObj.setNsfFile(targetDatabase);
			dxlObj.setNsfServer(targetServer);
			dxlObj.setImportType(designType);
			dxlObj.setBaseProjectFolder(baseProjectFolder);
			dxlObj.setAgentPropertiesFilePath(agentConfigFilePath);
			dxlObj.setScriptLibraryConfigPathArray(scriptLibraryConfigPathArray);
			if (!dxlObj.InitialDxlObj()) {
				return importFlag;
			}
		} catch (Exception e) {
			System.out
					.println("dxlObjec create error,please check !");
			return importFlag;
		}
		importFlag = true;
		return importFlag;
	}

	/**
	 * Prints usage and then calls System.exit(0), so it never returns to its caller and the
	 * process ends with status 0, even when reached because no arguments were given.
	 */
	public static void outHelp() {
		System.out
				.println("*********Import Dxl to Nsf Help ********************************");
		System.out.println("-h " + " output help document");
		System.out
				.println("-a [-agentproFilePath] "
						+ " Specify the agent propertites file path .");
		System.out
				.println(" If you assign the -agentproFilePath parameter,It ignores following it all the parameters .");

		System.out
				.println("-s [-targetServer] "
						+ " Specify the targetServer ,it will override the propertites file seting .");
		System.out
				.println(" If you want release the agent to local database ,you don't need set the parameter or set it to null .");
		System.out.println(" Multiple servers separated with commas .");
		System.out
				.println("-n [-targetDatabase] "
						+ " Specify the targetDatabase ,it will override the propertites file seting .");
		System.out.println(" Multiple Database separated with commas .");
		System.out
				.println("-c [-createProperties] "
						+ " Specify the agent .properties files storage directory .");
		System.out
				.println(" You must specify target database with the -n parameter .");

		System.out
				.println("-o [-outputType] "
						+ " Specify the export design elment type(agent/scriptlibrary),default is agent  .");
		System.out.println(" You must use it together with -c and -n  .");
		
		System.out
				.println("-t [-type] "
						+ " Specify the Import design elment type(agent/scriptlibrary),default is agent  .");
		
		System.out
		.println(" -b [-basefolder] "
				+ " Specify the project folder,the SVN API will get the Revision by it,it will log in to the imported agent or scirptlibrary filed  .");
		
		
		System.out.println(" -sp [-scirptLibraryPath] "
						+ " Specify the path of the config file,that it is inculde the all folder of these script library .");
		System.out.println("");
		System.exit(0);

	}

	/**
	 * Must run before startProcessAction, which reads the fields set here. Returns false on a
	 * parse error, a missing -a path, a missing -np file or an unreadable -np file.
	 */
	public static boolean initializeParameter(String[] args) {
		boolean iniFlag = false;


		isWindows = os.contains("win");
		isLinux = os.contains("nux") || os.contains("nix");
		isMac = os.contains("mac");
		if (isWindows) {
			separatorSign = "\\";
		}
		if (isLinux || isMac) {
			separatorSign = "/";
		}
		
		if (args.length == 0) {
			System.out.println("You need input or config some parameter");
			outHelp();
			return iniFlag;
		}
		// -h only counts as the first token; outHelp exits, so parseArgs is not reached.
		if (args[0].equals("-h")) {
			outHelp();
		}

		if (!parseArgs(args, argList, nsfArray, serverArray)) {
			return iniFlag;
		}

	
		// Column 4 of each argList row holds its parsed value, or an empty string when the option
		// was absent.
		AgentPropertiesFilePath = (String) (argList[0][4]);		
		targetServer = (String) (argList[2][4]);
		targetDatabase = (String) (argList[3][4]);
		designType = (String) (argList[5][4]);
		NotesIDPassword = (String) (argList[7][4]);
		baseProjectFolder = (String) (argList[10][4]);
		// scriptLibraryConfigPath must be assigned before this call, because
		// initialScriptLibraryConfigArray reads it from the field.
		scriptLibraryConfigPath = (String) (argList[11][4]);
		scriptLibraryConfigPathArray = initialScriptLibraryConfigArray();
		isWorkStation = (String) (argList[12][4]);

		password = (String) (argList[13][4]);
		System.out.println("importType-initl:" + designType);
		if (AgentPropertiesFilePath.length() != 0) {
			System.out.println("AgentPropertiesFilePath:"
					+ AgentPropertiesFilePath);
			if (!myUntilObject.checkExist(AgentPropertiesFilePath)) {
				return iniFlag;
			}
		}


		// Builds a server list with one entry per database, writing the text 'null' where no
		// server is named.
		if (targetDatabase.length() != 0) {
			if (targetServer.length() == 0) {
				// nsfArray is always null here because parseArgs never sets the field, so the
				// split always happens.
				if (nsfArray == null) {
					System.out.println("nsfArray is null");
					nsfArray = targetDatabase.split(",");
				}
				System.out.println("nsf len" + nsfArray.length);
				// For -n 'a.nsf,b.nsf' with no -s, the loop runs twice and targetServer becomes
				// 'null,null,' before fixStringEnd.
				for (int i = 0; i < nsfArray.length; i++) {
					targetServer = targetServer + "null,";
				}

			} else {
				targetServer = myUntilObject.fixStringEnd(targetServer, ",");
				serverArray = targetServer.split(",");
				targetServer = "";
				// If the split yields 'srv1', '' and 'srv3', the loop builds 'srv1,null,srv3,'.
				for (int i = 0; i < serverArray.length; i++) {
					if (serverArray[i].length() == 0) {
						targetServer = targetServer + "null,";
					} else {
						targetServer = targetServer + serverArray[i] + ",";
					}
				}
			}
			targetServer = myUntilObject.fixStringEnd(targetServer, ",");
			targetDatabase = myUntilObject.fixStringEnd(targetDatabase, ",");
		}

		// -ps takes precedence over both the -p value copied above and the -np file.
		if (password.length() > 0) {
			NotesIDPassword = password;
		} else if (isWorkStation.length() > 0) {
			if (!myUntilObject.checkExist(isWorkStation)) {
				System.out
						.println("please check -np paramter value,the file is not exist in disk");
				return iniFlag;
			}
			try {
				// The -np file is read as a Java properties file; only a key spelled exactly
				// Password is used, and if it is absent NotesIDPassword keeps the -p value.
				Properties p = new Properties();
				InputStream in = new FileInputStream(new File(isWorkStation));
				p.load(in);
				in.close();
				Iterator itr = p.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry e = (Map.Entry) itr.next();
					if (e.getKey().equals("Password")) {

						NotesIDPassword = e.getValue().toString();
					}
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return iniFlag;
			} catch (IOException e) {
				e.printStackTrace();
				return iniFlag;
			}
		}
		System.out.println("AgentPropertiesFilePath:"
				+ AgentPropertiesFilePath);
		System.out.println("targetDatabase:" + targetDatabase);
		System.out.println("targetServer:" + targetServer);

		iniFlag = true;
		return iniFlag;
	}

	/**
	 * With -c set, writes properties files for the -n databases through ImportCreateAgentProFile;
	 * otherwise imports from the -a path via readAgentConfigfile, turning a failure into code 4.
	 * Returns ERROR_CODE, which keeps its earlier value unless a branch below assigns it.
	 */
	public static int startProcessAction(Session session_own) {
		
		// Re-read from argList so that an empty -t defaults to agent; any other text passes
		// through unchanged.
		designType = argList[5][4].toString();
		if (designType.length() == 0) {
			designType = "agent";
		}
		
		if (!argList[4][4].equals("")) {
			if (designType.equals("agent")) {
				System.out.println("Start Create agents properties\r\n");
			}
			if (designType.equals("scriptlibrary")) {
				System.out.println("Start Create scriptlibrary properties\r\n");
			}

			if (targetDatabase.length() == 0) {
				System.out
						.println("Please input -n paratermer,this action need target database!more detail please  input -h parameter to view help\r\n");
				ERROR_CODE = ImportDxlInitial_ERRORCODE;
			} else {
				ImportCreateAgentProFile agentObj = new ImportCreateAgentProFile(
						session_own);
				agentObj.setCreateFolder(argList[4][4].toString());
				agentObj.setTargetDatabase(targetDatabase);
				agentObj.setTargetServer(targetServer);
				// -on and -os (rows 8 and 9) name the output database and server.
				agentObj.setOutTargetDatabase(argList[8][4].toString());
				agentObj.setOutTargetServer(argList[9][4].toString());
				// -f notes passes 'yes' to getAgentDxl, while dxl or no -f passes an empty string;
				// any other format calls nothing and leaves ERROR_CODE as it was.
				if (argList[6][4].toString().equals("notes")) {
					ERROR_CODE = agentObj.getAgentDxl("yes", designType);
				} else {
					if ((argList[6][4].toString().equals("dxl") | argList[6][4]
							.toString().equals(""))) {
						ERROR_CODE = agentObj.getAgentDxl("", designType);
					}
				}
			}

		} else {
			if (!readAgentConfigfile(session_own)) {
				ERROR_CODE = 4;
			}
		}
		AgentName = "";
		return ERROR_CODE;
	}

	/*
	 * Loads the script library config file into rows of
	 * {key, max SVN revision of the value, value}.
	 */
	private static String[][] initialScriptLibraryConfigArray() {

		InputStream in = null;
		// Stays null, and is returned as null, when no -sp path is set, the file is missing, or
		// reading fails before the array is sized.
		String[][] scriptLibraryConfigArray = null;
		String key = "";
		int scriptLibraryIndex = 0;
		ImportSVNObject svnObj = new ImportSVNObject();
		if (scriptLibraryConfigPath.length() > 0) {
			try {
				System.out
						.println("Start inital the script library SVN version array,please wait....");
				if (!myUntilObject.checkExist(scriptLibraryConfigPath)) {
					System.out
							.println("The script library config file not exist:"
									+ scriptLibraryConfigPath);
					return scriptLibraryConfigArray;
				}
				in = new BufferedInputStream(new FileInputStream(new File(
						scriptLibraryConfigPath)));
				// Cleared first, so no key of an earlier run's config is counted.
				properties.clear();
				properties.load(in);
				in.close();

				Iterator itr = properties.entrySet().iterator();
				while (itr.hasNext()) {
					Map.Entry e = (Map.Entry) itr.next();
					System.out.println(e.getKey() + ": " + e.getValue());
				}

				// Keys come back in hash-table order, not file order, so row order does not follow
				// the file.
				Enumeration<Object> keys = properties.keys();

				// Sized to all keys, and the index advances for skipped keys too, so a key with an
				// empty or '$$' value leaves its row as three nulls and the print below shows
				// 'null:null'.
				scriptLibraryConfigArray = new String[properties.size()][3];

				while (keys.hasMoreElements()) {
					key = (String) keys.nextElement();

					if (properties.getProperty(key).length() != 0) {
						if (!properties.getProperty(key).contains("$$")) {
							System.out.println("script library key:" + key);
							scriptLibraryConfigArray[scriptLibraryIndex][0] = key;
							// getMaxSVNRevision receives the property value, and its result goes
							// in column 1, between the key and the value.
							scriptLibraryConfigArray[scriptLibraryIndex][1] = svnObj
									.getMaxSVNRevision(properties
											.getProperty(key));
							scriptLibraryConfigArray[scriptLibraryIndex][2] = properties
									.getProperty(key);
						} else {
							System.out
									.println("Property containing '$$' is ignored:  '"
											+ key + "'.");
						}
					} else {
						System.out.println("Property '" + key
								+ "' had no value.  Skipping.");
					}

					System.out
							.println(scriptLibraryConfigArray[scriptLibraryIndex][0]
									+ ":"
									+ scriptLibraryConfigArray[scriptLibraryIndex][1]);
					scriptLibraryIndex++;
				}

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			} finally {
				if (scriptLibraryConfigArray != null) {
					for (int i = 0; i < scriptLibraryConfigArray.length; i++) {
						System.out.println(scriptLibraryConfigArray[i][0] + ":"
								+ scriptLibraryConfigArray[i][1]);
					}
					System.out.println("scriptLibraryConfigArray len:"
							+ scriptLibraryConfigArray.length);
				}
			}
		}

		return scriptLibraryConfigArray;
	}
}
