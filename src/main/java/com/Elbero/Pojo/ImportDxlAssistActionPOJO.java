/*
 * Carries import settings for an assist action in plain fields with getters and setters and no
 * logic. The fields are jar, class, library and code-path strings, a Properties object and a
 * Domino session. String fields start empty rather than null.
 */
package com.Elbero.Pojo;

import java.util.Properties;

import lotus.domino.Session;

public class ImportDxlAssistActionPOJO
{
	private String jarNameString = "";
	private String scriptLibraryName = "";
	private String classNameString = "";
	private String codePathString = "";
	private String scriptLibrary = "";
	/**
	 * Each instance starts with its own empty Properties.
	 */
	private Properties properties = new Properties();
	/**
	 * Null until setSession is called.
	 */
	private Session session = null;
	private String scriptLibraryString = "";

	public String getScriptLibraryString() {
		return scriptLibraryString;
	}
	public void setScriptLibraryString(String scriptLibraryString)
	{
		this.scriptLibraryString = scriptLibraryString;
	}
	public Session getSession() {
		return session;
	}

	public void setSession(Session session) 
	{
		this.session = session;
	}

	public String getScriptLibraryName()
	{
		return scriptLibraryName;
	}

	public void setScriptLibraryName(String scriptLibraryName)
	{
		this.scriptLibraryName = scriptLibraryName;
	}

	public String getJarNameString()
	{
		return jarNameString;
	}

	public void setJarNameString(String jarNameString)
	{
		this.jarNameString = jarNameString;
	}

	public String getClassNameString()
	{
		return classNameString;
	}

	public void setClassNameString(String classNameString)
	{
		this.classNameString = classNameString;
	}

	public String getCodePathString()
	{
		return codePathString;
	}

	public void setCodePathString(String codePathString)
	{
		this.codePathString = codePathString;
	}

	public String getScriptLibrary()
	{
		return scriptLibrary;
	}

	public void setScriptLibrary(String scriptLibrary)
	{
		this.scriptLibrary = scriptLibrary;
	}

	public Properties getProperties()
	{
		return properties;
	}

	/**
	 * The given object is stored as is, so later changes to it by the caller show through
	 * getProperties.
	 */
	public void setProperties(Properties properties)
	{
		this.properties = properties;
	}
	
}
