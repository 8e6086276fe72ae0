/*
 * Checks three command-line programs and the publishing step of ImportNsfObject against database
 * files that the Domino stubs keep as XML. Programs are started through TestSupport.java with an
 * environment map, which gives back their exit code and output. NOTES_DATA points the stub session
 * at a folder, and NOTES_ID_PASSWORD sets the password that the stub factory checks.
 */
package com.Elbero;

import static com.Elbero.TestSupport.notes;
import static com.Elbero.TestSupport.write;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Elbero.Object.ImportNsfObject;

import java.io.File;
import java.util.List;
import java.util.Map;

import lotus.domino.NotesFactory;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ToolsTest
{
	@TempDir
	File dir;

	@Test
	void findUpdatesBuildScriptRunsCdThenExitThroughCmd() throws Exception
	{
		File project = new File(dir, "K:\\work\\domino\\Flex Input Agents");
		project.mkdirs();
		TestSupport.Run run = TestSupport.java(dir, Map.of(), "com.Elbero.FindUpdatesBuildScript");
		assertEquals(0, run.exitCode);
		// The output must show a prompt for the canonical temp folder running cd into the project
		// folder, and then exit run from inside that folder.
		assertTrue(run.output.contains(dir.getCanonicalPath() + "> cd '" + project.getName() + "'\n"), run.output);
		assertTrue(run.output.contains(new File(dir.getCanonicalFile(), project.getName()) + ">exit\n"), run.output);
	}

	@Test
	void testProgramsOpenFlexAndCreateAnImporter() throws Exception
	{
		write(new File(dir, "A55DE9/Flex.nsf"), "<database title=\"Flex Input\"/>");
		for (String program : List.of("TestDxlImport", "TestDxlImport2", "TestDxlImport3"))
		{
			// NOTES_DATA makes the stub session look for databases under the temp folder, where
			// Flex.nsf was just written.
			TestSupport.Run run = TestSupport.java(dir, Map.of("NOTES_DATA", dir.getPath()), "com.Elbero." + program);
			assertEquals(0, run.exitCode, run.output);
			assertTrue(run.output.contains("testDb title:Flex Input"), program);
		}
		// When the program's password differs from NOTES_ID_PASSWORD, the stub factory throws, so
		// this run must end with exit code 2 and must not report a NullPointerException.
		TestSupport.Run wrong = TestSupport.java(dir, Map.of("NOTES_DATA", dir.getPath(), "NOTES_ID_PASSWORD", "other"), "com.Elbero.TestDxlImport2");
		assertEquals(2, wrong.exitCode, wrong.output);
		assertFalse(wrong.output.contains("NullPointerException"), wrong.output);
	}

	@Test
	void publicToRemoteServerReplicatesOnlyToAnExistingReplica() throws Exception
	{
		write(new File(TestSupport.DATA, "pub/a.nsf"), "<database title=\"A\"><note class=\"filter\" noteid=\"104\">"
				+ "<item name=\"$TITLE\"><text>CommonLib</text></item></note></database>");
		// Only server Pub1 holds a replica, so the stub's replicate copies the notes there and
		// returns false for Pub2.
		File replica = TestSupport.database("Pub1/pub/a.nsf");
		ImportNsfObject nsf = new ImportNsfObject();
		nsf.setSession(NotesFactory.createSessionWithFullAccess());
		nsf.setNsfFilePath("pub/a.nsf");
		nsf.setPublicFlag("yes");
		nsf.setPublicServer("Pub1");
		assertTrue(nsf.publicToRemoteServer());
		assertEquals("CommonLib", TestSupport.item(notes(replica).get(0), "$TITLE"));

		nsf.setPublicServer("Pub2");
		// publicToRemoteServer still reports true when no Pub2 replica exists, and no replica is
		// created.
		assertTrue(nsf.publicToRemoteServer());
		assertFalse(new File(TestSupport.DATA, "Pub2/pub/a.nsf").exists());
	}
}
