package com.Elbero;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Elbero.Object.ImportDxlInitial;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilderFactory;

import lotus.domino.NotesFactory;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Databases, files, working copies and runs for the tests. NOTES_DATA is set by the build.
 */
public class TestSupport
{
	public static final File DATA = new File(System.getenv("NOTES_DATA"));

	public static File database(String path)
	{
		return write(new File(DATA, path), "<database title=\"" + path + "\"/>");
	}

	public static File write(File file, String text)
	{
		try
		{
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
			return file;
		}
		catch (Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	public static File properties(File file, String... keyValues)
	{
		return write(file, String.join("\n", keyValues).replace("\\", "\\\\"));
	}

	/**
	 * The properties file with the line of that key left out.
	 */
	public static File without(File file, String key) throws Exception
	{
		List<String> lines = new ArrayList<String>(Files.readAllLines(file.toPath()));
		lines.removeIf(line -> line.startsWith(key + "="));
		Files.write(file.toPath(), lines);
		return file;
	}

	public static Properties load(File file) throws Exception
	{
		Properties properties = new Properties();
		properties.load(Files.newInputStream(file.toPath()));
		return properties;
	}

	/**
	 * The design elements stored in a database file.
	 */
	public static List<Element> notes(File db) throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(db).getDocumentElement();
		List<Element> notes = new ArrayList<Element>();
		NodeList children = root.getChildNodes();
		for (int i = 0; i < children.getLength(); i++)
		{
			notes.add((Element) children.item(i));
		}
		return notes;
	}

	public static String item(Element note, String name)
	{
		NodeList items = note.getElementsByTagName("item");
		for (int i = 0; i < items.getLength(); i++)
		{
			if (((Element) items.item(i)).getAttribute("name").equals(name))
			{
				return items.item(i).getTextContent();
			}
		}
		return null;
	}

	/**
	 * An import or -c run as the launchers start it, after reset.
	 */
	public static int runImport(String... args) throws Exception
	{
		reset();
		if (!ImportDxlInitial.initializeParameter(args))
		{
			return 1;
		}
		return ImportDxlInitial.startProcessAction(NotesFactory.createSessionWithFullAccess());
	}

	/**
	 * Parameters and import state stay in static fields between runs in one JVM: cleared here,
	 * as a fresh start has them.
	 */
	public static void reset() throws Exception
	{
		for (Object[] arg : ImportDxlInitial.getArgList())
		{
			arg[4] = "";
		}
		staticField(ImportDxlInitial.class, "nsfArray").set(null, null);
		staticField(ImportDxlInitial.class, "serverArray").set(null, null);
		staticField(ImportDxlInitial.class, "ERROR_CODE").set(null, 0);
	}

	private static Field staticField(Class<?> type, String name) throws Exception
	{
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	public static class Run
	{
		public int exitCode;
		public String output;
	}

	/**
	 * Runs a main class of the program in a child JVM, in dir, with env added to this one's.
	 */
	public static Run java(File dir, Map<String, String> env, String mainClass, String... args) throws Exception
	{
		List<String> command = new ArrayList<String>();
		command.add(new File(System.getProperty("java.home"), "bin/java").getPath());
		command.add("-cp");
		command.add(System.getProperty("java.class.path"));
		command.add(mainClass);
		command.addAll(List.of(args));
		ProcessBuilder builder = new ProcessBuilder(command).directory(dir).redirectErrorStream(true);
		builder.environment().putAll(env);
		Process process = builder.start();
		Run run = new Run();
		run.output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(process.waitFor(60, TimeUnit.SECONDS));
		run.exitCode = process.exitValue();
		return run;
	}

	/**
	 * A Subversion working copy at dir of a new local repository, after the given number of
	 * commits; each commit changes a.txt.
	 */
	public static File workingCopy(File dir, int commits) throws Exception
	{
		FSRepositoryFactory.setup();
		SVNURL url = SVNRepositoryFactory.createLocalRepository(new File(dir.getPath() + "-repo"), true, false);
		SVNClientManager svn = SVNClientManager.newInstance();
		svn.getUpdateClient().doCheckout(url, dir, SVNRevision.HEAD, SVNRevision.HEAD, SVNDepth.INFINITY, false);
		File file = new File(dir, "a.txt");
		for (int i = 1; i <= commits; i++)
		{
			write(file, "change " + i);
			if (i == 1)
			{
				svn.getWCClient().doAdd(file, false, false, false, SVNDepth.EMPTY, false, false);
			}
			svn.getCommitClient().doCommit(new File[] { dir }, false, "change " + i, null, null, false, false, SVNDepth.INFINITY);
		}
		svn.getUpdateClient().doUpdate(dir, SVNRevision.HEAD, SVNDepth.INFINITY, false, false);
		return dir;
	}
}
