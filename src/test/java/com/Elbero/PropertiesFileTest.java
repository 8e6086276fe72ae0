/*
 * Writes properties files with -c and imports them back with -a: a round trip for an agent, and a
 * script library stored in note format.
 */
package com.Elbero;

import static com.Elbero.TestSupport.database;
import static com.Elbero.TestSupport.load;
import static com.Elbero.TestSupport.notes;
import static com.Elbero.TestSupport.properties;
import static com.Elbero.TestSupport.runImport;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PropertiesFileTest
{
	@TempDir
	File dir;

	@Test
	void writesAgentPropertiesThatImportIntoTheOutDatabase() throws Exception
	{
		File jar = TestSupport.write(new File(dir, "sync.jar"), "jar");
		database("props/src.nsf");
		File copy = database("props/copy.nsf");
		File agent = properties(new File(dir, "in/Sync.properties"), "$$nsfFile=props/src.nsf", "$$nsfServer=null",
				"$$jarSourceFile=" + jar, "$$scriptLibrary=", "agent_name=Sync|SyncAlias", "trigger_type=scheduled",
				"startdate_datetime=20240101T080000,00-05", "javaproject_class=com.example.SyncAgent");
		// The agent goes into src.nsf first, so there is something to export.
		assertEquals(0, runImport("-a", agent.getPath()));

		File out = new File(dir, "out");
		// -on puts copy.nsf into the written $$nsfFile, so the reimport below lands in the copy,
		// not the source.
		assertEquals(0, runImport("-c", out.getPath(), "-n", "props/src.nsf", "-on", "props/copy.nsf"));
		File written = new File(out, "Sync.properties");
		Properties properties = load(written);
		assertEquals("Sync|SyncAlias", properties.getProperty("agent_name"));
		assertEquals("scheduled", properties.getProperty("trigger_type"));
		assertEquals("20240101T080000,00-05", properties.getProperty("startdate_datetime"));
		assertEquals("com.example.SyncAgent", properties.getProperty("javaproject_class"));
		assertEquals("props/copy.nsf", properties.getProperty("$$nsfFile"));
		// With no -s the written server is the literal null, meaning local.
		assertEquals("null", properties.getProperty("$$nsfServer"));
		assertEquals("sync.jar", properties.getProperty("$$jarSourceFile"));
		assertEquals("", properties.getProperty("$$scriptLibrary"));

		// Only the bare jar name comes back, so the full path is put in before importing again.
		properties.setProperty("$$jarSourceFile", jar.getPath());
		properties.store(new FileOutputStream(written), null);
		assertEquals(0, runImport("-a", written.getPath()));
		assertEquals("com.example.SyncAgent", notes(copy).get(0).getElementsByTagName("javaproject").item(0)
				.getAttributes().getNamedItem("class").getNodeValue());
	}

	@Test
	void writesScriptLibraryPropertiesInNoteFormat() throws Exception
	{
		// A hand-written note-format library: no name attribute, so the title comes from $TITLE,
		// and %%object%%.jar is left out of the jar list.
		TestSupport.write(new File(TestSupport.DATA, "props/lib.nsf"), "<database title=\"Lib\"><note class=\"filter\" noteid=\"104\">"
				+ "<item name=\"$TITLE\"><text>CommonLib</text></item><item name=\"$FILE\"><object><file name=\"%%object%%.jar\"/>"
				+ "</object></item><item name=\"$FILE\"><object><file name=\"util.jar\"/></object></item></note></database>");
		File out = new File(dir, "libs");
		assertEquals(0, runImport("-c", out.getPath(), "-n", "props/lib.nsf", "-s", "null", "-t", "scriptlibrary", "-f", "notes"));
		Properties properties = load(new File(out, "CommonLib.properties"));
		assertEquals("CommonLib", properties.getProperty("scriptlibrary_name"));
		assertEquals("util.jar", properties.getProperty("$$jarSourceFile"));
		assertEquals("props/lib.nsf", properties.getProperty("$$nsfFile"));
		// Placeholders are written empty, to be filled before importing.
		assertEquals("", properties.getProperty("$$scriptlibrary_objectjarFile"));
	}

	@Test
	void failsOnADatabaseThatWillNotOpen() throws Exception
	{
		// A database that can't be opened ends the -c run with 3.
		assertEquals(3, runImport("-c", new File(dir, "none").getPath(), "-n", "props/missing.nsf"));
	}
}
