package com.Elbero.Object;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Properties;

import lotus.domino.Session;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Shared helpers for the DXL import: timestamps, the import version item, directory checks and
 * running shell or cmd commands.
 */
public class ImportUntilObject
{
	/**
	 * SimpleDateFormat is not thread-safe, so one instance must not format from several threads at
	 * once.
	 */
	private final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private Session session = null;
	private final String separatorSign = "";
	
	private final boolean isWindows = false;
	
	private final boolean isLinux = false;
	
	private final boolean isMac = false;
	
	private final Properties properties = new Properties();
	
	private final String os = System.getProperty("os.name").toLowerCase();
	
	public Session getSession()
	{
		return session;
	}
	
	public void setSession(Session session)
	{
		this.session = session;
	}
	
	public ImportUntilObject(Session se)
	{
		session = se;
	}
	
	public ImportUntilObject()
	{
		
	}
	
	/**
	 * write number as a two-byte little-endian value into b at index i.
	 * 
	 * @param b
	 * @param i
	 * @param number
	 * @return
	 */
	public byte[] writeTwoByteLength(byte[] b, int i, int number)
	{
		String hexString = Integer.toHexString(number);
		int hexLen = hexString.length();
		for (int k = 0; k < 4 - hexLen; k++)
			hexString = "0" + hexString;
		if (hexString.length() != 4)
			System.out.println("hexString error,please check");
		
		String hex1 = hexString.substring(2);
		String hex2 = hexString.substring(0, 2);
		
		b[i] = (byte) Integer.parseInt(hex1, 16);
		if ((i + 1) < b.length)
		{
			b[(i + 1)] = (byte) Integer.parseInt(hex2, 16);
		}
		
		return b;
	}
	
	/**
	 * get the current time as a string.
	 * 
	 * @return "yyyy-MM-dd HH:mm:ss"
	 */
	public String getTimestampStrByNow()
	{
		return df.format(new Date());
	}
	
	/**
	 * create a domdoc dxl node!
	 * 
	 * @param domdoc
	 * @param parentNode
	 * @param filePath
	 */
	public Document createCommentNode(Document domdoc, Node parentNode, String filePath)
	{
		Node commentNode = null;
		ImportDxlObject myDxlObj = new ImportDxlObject(session);
		commentNode = myDxlObj.findNodeInDxl(domdoc, "item", "$DxlImportVersion");

		if (commentNode == null)
		{
			Element commentElement = myDxlObj.addNodeToDomdoc(domdoc, (Element) parentNode, "item");
			commentElement.setAttribute("name", "$DxlImportVersion");
			commentElement.setAttribute("sign", "true");
			
			// Looked up again so the later cast works on the node found in the document.
			commentNode = myDxlObj.findNodeInDxl(domdoc, "item", "$DxlImportVersion");
		}
		Element commentTextElement = myDxlObj.addNodeToDomdoc(domdoc, (Element) commentNode, "text");
		
		System.out.println("SVN filePath:" + filePath);
		String version = "UNKNOWN";
		try
		{
			version = ImportSVNObject.getMaxSVNRevision(filePath);
			System.out.println("SVN reversion:" + version);
		}
		catch (FileNotFoundException ex)
		{
			ex.printStackTrace();
		}
		
		// Version comes from the highest revision over every comma-separated path in filePath.
		commentTextElement.setTextContent("Auto-imported by DXLImproter v0.3862 @ <" + this.getTimestampStrByNow() + "> code SVN revision: <" + version + ">");
		return domdoc;
	}
	
	/**
	 * create the full directory,contains some multi-grade catalogue.
	 * 
	 * @param filePath
	 */
	public void createFullDir(String filePath)
	{
		try
		{
			File fp = new File(filePath);
			if (!fp.exists())
			{
				fp.mkdirs();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * using to check exist the directory when delete unfinished directory.
	 * 
	 * @param filepath
	 * @return true when the directory and its contents were deleted
	 */
	public boolean checkExistFolderAndDelete(String filepath)
	{
		File file = new File(filepath);
		boolean flag = false;
		if ((!file.exists()) || (!file.isDirectory()))
		{
		}
		else
		{
			// The contents go first, as a folder must be empty to be deleted.
			for (File child : file.listFiles())
			{
				checkExistFolderAndDelete(child.getPath());
				child.delete();
			}
			flag = file.delete();
		}
		return flag;
	}
	
	/**
	 * check exist the file or directory
	 * 
	 * @param filepath
	 * @return
	 */
	public static boolean checkExist(String filepath)
	{
		File file = new File(filepath);
		boolean flag = false;
		if (!file.exists())
		{
			System.out.println("This file does not exist,please check path:" + filepath);
		}
		else
		{
			if (file.isDirectory())
			{
			}
			else
			{
			}
			flag = true;
		}
		return flag;
	}
	
	/**
	 * strip the separator from the end of the string, if it ends with one.
	 * 
	 * @param sourceStr
	 * @param separator
	 * @return String
	 */
	public static String fixStringEnd(String sourceStr, String separator)
	{
		// Throws on an empty string. Only one trailing separator is removed.
		if ((sourceStr.substring(sourceStr.length() - 1)).equals(separator))
		{
			sourceStr = sourceStr.substring(0, sourceStr.length() - 1);
		}
		return sourceStr;
	}
	
	/**
	 * Output is read to its end before waitFor, so a command whose stdout fills the pipe buffer
	 * can't block. Stderr is discarded and stdin closed.
	 */
	public static List runShell(String shStr) throws Exception
	{
		List<String> strList = new ArrayList<String>();
		Process process = new ProcessBuilder("/bin/sh", "-c", shStr).redirectError(ProcessBuilder.Redirect.DISCARD).start();
		process.getOutputStream().close();
		InputStreamReader ir = new InputStreamReader(process.getInputStream());
		LineNumberReader input = new LineNumberReader(ir);
		String line;
		while ((line = input.readLine()) != null)
		{
			strList.add(line);
		}
		input.close();
		process.waitFor();
		return strList;
	}
	
	/**
	 * Feeds the command to a cmd process through stdin, collecting and echoing each output line
	 * until the stream ends.
	 */
	public static List runExe(String exeStr) throws Exception
	{
		OutputStream os = null;
		InputStream is = null;
		List<String> strList = new ArrayList<String>();
		Runtime rt = null;
		Process process = null;
		
		rt = Runtime.getRuntime();
		process = rt.exec("cmd");
		
		os = process.getOutputStream();
		is = process.getInputStream();
		runCommand(os, exeStr + "\n");
		// The stream ends only when cmd exits, so exit is written before the output is read.
		runCommand(os, "exit" + "\n");
		
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		
		String s = br.readLine();
		for (; s != null; s = br.readLine())
		{
			System.out.println(s);
			if (s == null)
			{
				break;
			}
			strList.add(s);
		}
		br.close();
		try
		{
			if (os != null)
			{
				os.close();
			}
			if (is != null)
			{
				is.close();
			}
		}
		catch (IOException e)
		{
		}
		return strList;
	}
	
	private static void runCommand(OutputStream os, String command) throws IOException
	{
		os.write(command.getBytes());
		os.flush();
	}
}
