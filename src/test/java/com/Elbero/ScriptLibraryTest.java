/*
 * Imports script libraries with their object, source and extra jars and checks the revision stamp
 * from a working copy. It also checks that an agent imports only when each library it names
 * matches the revision of its folder in the -sp file. The last two tests drive ImportSVNObject and
 * SVNRevisionComparator directly.
 */
package com.Elbero;

import static com.Elbero.TestSupport.database;
import static com.Elbero.TestSupport.item;
import static com.Elbero.TestSupport.notes;
import static com.Elbero.TestSupport.properties;
import static com.Elbero.TestSupport.runImport;
import static com.Elbero.TestSupport.workingCopy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Elbero.Object.ImportSVNObject;
import com.Elbero.Object.SVNRevisionComparator;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class ScriptLibraryTest
{
	@TempDir
	File dir;

	File library(String db, String name, String... more) throws Exception
	{
		// Writes three small jars and the base keys; extra lines are appended and override, as
		// Properties.load keeps the last value.
		List<String> keys = new ArrayList<String>(List.of("$$nsfFile=" + db, "$$nsfServer=null", "$$scriptLibrary=",
				"scriptlibrary_name=" + name, "javaproject_codepath=",
				"$$scriptlibrary_objectjarFile=" + TestSupport.write(new File(dir, "obj.jar"), "object jar"),
				"$$scriptlibrary_sourcejarFile=" + TestSupport.write(new File(dir, "src.jar"), "source jar"),
				"$$jarSourceFile=" + TestSupport.write(new File(dir, "util.jar"), "util jar")));
		keys.addAll(List.of(more));
		return properties(new File(dir, name + ".properties"), keys.toArray(new String[0]));
	}

	File agentUsing(String db, String libraries) throws Exception
	{
		return properties(new File(dir, "Sync.properties"), "$$nsfFile=" + db, "$$nsfServer=null",
				"$$jarSourceFile=" + TestSupport.write(new File(dir, "sync.jar"), "agent jar"), "$$scriptLibrary=" + libraries,
				"agent_name=Sync", "javaproject_class=Sync");
	}

	@Test
	void importsOneLibraryWithItsJarsAndRevision() throws Exception
	{
		File db = database("libs/a.nsf");
		File wc = workingCopy(new File(dir, "CommonLib"), 2);
		File lib = library("libs/a.nsf", "CommonLib");
		// Two runs leaving one note shows a second import replaces the library.
		for (int run = 0; run < 2; run++)
		{
			assertEquals(0, runImport("-a", lib.getPath(), "-t", "scriptlibrary", "-b", wc.getPath()));
		}
		List<Element> notes = notes(db);
		assertEquals(1, notes.size());
		Element stored = notes.get(0);
		assertEquals("filter", stored.getAttribute("class"));
		assertEquals("CommonLib", item(stored, "$TITLE"));
		// -b points at a working copy after two commits, so the stamp ends with <2>.
		assertTrue(item(stored, "$DxlImportVersion").endsWith("code SVN revision: <2>"));
		NodeList files = stored.getElementsByTagName("file");
		assertEquals(3, files.getLength());
		// Object and source jars come first under their set names, then the extra jars, each
		// holding its file's Base64 content.
		String[] names = { "%%object%%.jar", "%%source%%.jar", "util.jar" };
		String[] contents = { "obj.jar", "src.jar", "util.jar" };
		for (int i = 0; i < 3; i++)
		{
			Element file = (Element) files.item(i);
			assertEquals(names[i], file.getAttribute("name"));
			assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(new File(dir, contents[i]).toPath())),
					file.getElementsByTagName("filedata").item(0).getTextContent());
		}
		assertTrue(item(stored, "$AssistAction").length() > 0);
		assertTrue(item(stored, "$Signature") != null);

		// Without $$jarSourceFile only the two set jars are stored; this library is the second
		// note.
		File noExtraJars = TestSupport.without(library("libs/a.nsf", "NoExtraJars"), "$$jarSourceFile");
		assertEquals(0, runImport("-a", noExtraJars.getPath(), "-t", "scriptlibrary"));
		assertEquals(2, notes(db).get(1).getElementsByTagName("file").getLength());
	}

	@Test
	void rejectsIncompleteLibraryProperties() throws Exception
	{
		File db = database("libs/bad.nsf");
		// Each value overrides one base key: an empty name, an empty object or source jar, or two
		// object jars where one is expected; every case ends with 4.
		for (String bad : List.of("scriptlibrary_name=", "$$scriptlibrary_objectjarFile=", "$$scriptlibrary_sourcejarFile=",
				"$$scriptlibrary_objectjarFile=a.jar,b.jar"))
		{
			assertEquals(4, runImport("-a", library("libs/bad.nsf", "Bad", bad).getPath(), "-t", "scriptlibrary"), bad);
		}
		// No failed run stored anything.
		assertEquals(0, notes(db).size());
	}

	@Test
	void importsAnAgentOnlyWhenItsLibrariesHaveTheRevisionOfTheirFolders() throws Exception
	{
		// A library of the target whose version has no revision in it, beside the one checked
		File db = TestSupport.write(new File(TestSupport.DATA, "libs/check.nsf"), "<database title=\"check\"><note class=\"filter\" noteid=\"104\">"
				+ "<item name=\"$TITLE\"><text>Odd</text></item><item name=\"$DxlImportVersion\"><text>by hand</text></item></note></database>");
		File wc = workingCopy(new File(dir, "Checked"), 1);
		// The library is stamped with revision 1 of the Checked folder.
		assertEquals(0, runImport("-a", library("libs/check.nsf", "CommonLib").getPath(), "-t", "scriptlibrary", "-b", wc.getPath()));
		// Maps each library name to the folder whose revision it must carry.
		File config = properties(new File(dir, "config.properties"), "CommonLib=" + wc);
		File agent = agentUsing("libs/check.nsf", "CommonLib");
		assertEquals(0, runImport("-a", agent.getPath(), "-sp", config.getPath()));
		// Odd, CommonLib and the agent: Odd's stamp without a revision does not stop the agent.
		assertEquals(3, notes(db).size());

		File newer = workingCopy(new File(dir, "Newer"), 2);
		File newerConfig = properties(new File(dir, "newer.properties"), "CommonLib=" + newer);
		// The folder now at revision 2 no longer matches the stored 1, so the agent is refused.
		assertEquals(4, runImport("-a", agent.getPath(), "-sp", newerConfig.getPath()));

		File otherLibrary = agentUsing("libs/check.nsf", "CommonLib,OtherLib");
		// OtherLib is neither in the config nor in the database, so the run ends with 4.
		assertEquals(4, runImport("-a", otherLibrary.getPath(), "-sp", config.getPath()));

		// An agent naming libraries needs -sp; a child JVM captures the message.
		TestSupport.Run noSp = TestSupport.java(dir, Map.of(), "com.Elbero.ImportDxlNsf", "-a", agent.getPath());
		assertEquals(4, noSp.exitCode);
		assertTrue(noSp.output.contains("please set the -sp parameter"));
	}

	@Test
	void svnObjectPrintsTheRevisionOfTheLibraryFolder() throws Exception
	{
		File wc = workingCopy(new File(dir, "Elbero Domino Java Library"), 1);
		File project = new File(dir, "project");
		project.mkdirs();
		// Run in a folder beside the working copy it prints revision 1, then 1M once a.txt
		// changes; run from dir there is no such folder beside it and it reports
		// FileNotFoundException.
		assertTrue(TestSupport.java(project, Map.of(), "com.Elbero.Object.ImportSVNObject").output.contains("\n1\n"));
		TestSupport.write(new File(wc, "a.txt"), "changed");
		assertTrue(TestSupport.java(project, Map.of(), "com.Elbero.Object.ImportSVNObject").output.contains("\n1M\n"));
		assertTrue(TestSupport.java(dir, Map.of(), "com.Elbero.Object.ImportSVNObject").output.contains("FileNotFoundException"));
	}

	@Test
	void maxRevisionPrefersModifiedThenHigherRevisions() throws Exception
	{
		SVNRevisionComparator<String> comparator = new SVNRevisionComparator<String>();
		// Sorts the highest first: a modified revision before any plain one, then the higher
		// number; null and UNKNOWN compare equal.
		assertTrue(comparator.compare("3M", "9") < 0);
		assertTrue(comparator.compare("9", "3M") > 0);
		assertTrue(comparator.compare("12", "9") < 0);
		assertEquals(0, comparator.compare(null, "UNKNOWN"));
		assertEquals(0, comparator.compare(new String("7"), new String("7")));

		File one = workingCopy(new File(dir, "one"), 1);
		File two = workingCopy(new File(dir, "two"), 2);
		// Of revisions 1 and 2 the maximum is 2.
		assertEquals("2", ImportSVNObject.getMaxSVNRevision(one + "," + two));
		TestSupport.write(new File(one, "a.txt"), "changed");
		// A trailing slash is accepted, and modified 1M beats plain 2.
		assertEquals("1M", ImportSVNObject.getMaxSVNRevision(one + "/," + two));
		// A blank path gives 0.
		assertEquals("0", ImportSVNObject.getMaxSVNRevision(" "));
	}
}
