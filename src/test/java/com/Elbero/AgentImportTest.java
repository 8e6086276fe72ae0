/*
 * Runs the agent import in-process through TestSupport.runImport, or in a child JVM when exit code
 * and output both matter, then parses the database files back as XML to check what was stored.
 * Each properties file starts from the keys in agent, with any extra lines appended.
 */
package com.Elbero;

import static com.Elbero.TestSupport.database;
import static com.Elbero.TestSupport.item;
import static com.Elbero.TestSupport.notes;
import static com.Elbero.TestSupport.properties;
import static com.Elbero.TestSupport.runImport;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Elbero.Object.ImportJarObject;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.w3c.dom.Element;

class AgentImportTest
{
	@TempDir
	File dir;
	File jar;

	@BeforeEach
	void makeJar() throws Exception
	{
		jar = TestSupport.write(new File(dir, "sync.jar"), "jar bytes that are not a multiple of three");
	}

	File agent(String... more)
	{
		// $$nsfFile names a database no test creates, so every passing run takes its target from
		// -n or an appended key.
		String[] keys = { "$$nsfFile=agents/unused.nsf", "$$nsfServer=null", "$$jarSourceFile=" + jar, "$$scriptLibrary=",
				"agent_name=Sync|SyncAlias", "code_event=action", "javaproject_class=com.example.SyncAgent",
				"javaproject_codepath=/build" };
		// The extra lines come after the base keys, and Properties.load keeps the last value of a
		// repeated key, so they override.
		String[] all = Arrays.copyOf(keys, keys.length + more.length);
		System.arraycopy(more, 0, all, keys.length, more.length);
		return properties(new File(dir, "Sync.properties"), all);
	}

	@Test
	void importsAgentIntoEachDatabaseAndReplacesItOnASecondRun() throws Exception
	{
		File a = database("agents/a.nsf");
		File b = database("agents/b.nsf");
		// Two runs leaving one note shows the second import replaces the agent instead of adding a
		// copy.
		for (int run = 0; run < 2; run++)
		{
			assertEquals(0, runImport("-a", agent().getPath(), "-t", "agent", "-n", "agents/a.nsf,agents/b.nsf"));
		}
		for (File db : List.of(a, b))
		{
			List<Element> notes = notes(db);
			assertEquals(1, notes.size());
			Element stored = notes.get(0);
			assertEquals("Sync", stored.getAttribute("name"));
			assertEquals("SyncAlias", stored.getAttribute("alias"));
			assertEquals(Base64.getEncoder().encodeToString(Files.readAllBytes(jar.toPath())),
					stored.getElementsByTagName("javaresource").item(0).getTextContent());
			byte[] action = Base64.getDecoder().decode(item(stored, "$AssistAction"));
			// The first four bytes match the agent layout in AssistActionTest; class name, code
			// path and jar name follow with no separator, so /build and the bare name sync.jar run
			// together.
			assertArrayEquals(new byte[] { (byte) 0x81, 0x02, (byte) 0x93, (byte) 0xFF }, Arrays.copyOf(action, 4));
			assertTrue(new String(action, "ISO-8859-1").contains("com.example.SyncAgent/buildsync.jar\0"));
			// No -b was given, so the stored revision is 0.
			assertTrue(item(stored, "$DxlImportVersion").contains("code SVN revision: <0>"));
			assertNotNull(item(stored, "$Signature"));
		}
		// Reads the jar once more, then checks through the Linux /proc/self/fd listing that no
		// open descriptor of this JVM still points at it.
		new ImportJarObject().getJarBaseEncode(jar.getPath());
		for (File fd : new File("/proc/self/fd").listFiles())
		{
			assertNotEquals(jar.getCanonicalFile(), fd.getCanonicalFile(), "the jar is still open");
		}
	}

	@Test
	void pairsServersWithDatabasesAnEmptyServerBeingLocal() throws Exception
	{
		File local = database("pair/a.nsf");
		File remote = database("Srv1/pair/b.nsf");
		// ",Srv1" splits into an empty server for the first database and Srv1 for the second.
		assertEquals(0, runImport("-a", agent().getPath(), "-s", ",Srv1", "-n", "pair/a.nsf,pair/b.nsf"));
		assertEquals(1, notes(local).size());
		assertEquals(1, notes(remote).size());
	}

	@Test
	void takesTheTargetFromThePropertiesWithoutN() throws Exception
	{
		File db = database("agents/fromprops.nsf");
		assertEquals(0, runImport("-a", agent("$$nsfFile=agents/fromprops.nsf").getPath()));
		assertEquals(1, notes(db).size());
		File noServer = database("agents/noserver.nsf");
		// With the $$nsfServer line removed, the database is still found locally.
		assertEquals(0, runImport("-a", TestSupport.without(agent("$$nsfFile=agents/noserver.nsf"), "$$nsfServer").getPath()));
		assertEquals(1, notes(noServer).size());
	}

	@Test
	void failedImportsEndNonZeroAndLeaveTheDatabaseAlone() throws Exception
	{
		File db = database("agents/fail.nsf");
		// No agent_name, so the run ends with 4; agent_comment only serves the check after the
		// third run.
		File noName = properties(new File(dir, "NoName.properties"), "$$nsfFile=agents/fail.nsf", "$$nsfServer=null",
				"$$jarSourceFile=" + jar, "$$scriptLibrary=", "agent_comment=left by the failed run");
		assertEquals(4, runImport("-a", noName.getPath()));

		File missingJar = agent("$$jarSourceFile=" + new File(dir, "missing.jar"), "$$nsfFile=agents/fail.nsf");
		TestSupport.Run run = TestSupport.java(dir, Map.of(), "com.Elbero.ImportDxlNsf", "-a", missingJar.getPath());
		assertEquals(4, run.exitCode);
		assertTrue(run.output.contains("missing.jar  file not exist,please check"));
		assertEquals(0, notes(db).size());

		File next = database("agents/afterfail.nsf");
		assertEquals(0, runImport("-a", agent("$$nsfFile=agents/afterfail.nsf").getPath()));
		// An empty comment on the next agent shows nothing from the failed runs carried over.
		assertEquals("", notes(next).get(0).getAttribute("comment"));
	}

	@Test
	void theOtherLaunchersImportToo() throws Exception
	{
		for (String launcher : List.of("ImportDxlNsfForRunnable", "ImportDxlNsfForStatic"))
		{
			File db = database("launch/" + launcher + ".nsf");
			TestSupport.Run run = TestSupport.java(dir, Map.of(), "com.Elbero." + launcher, "-a", agent().getPath(), "-n",
					"launch/" + launcher + ".nsf");
			assertEquals(0, run.exitCode, run.output);
			assertEquals(1, notes(db).size());
		}
	}
}
