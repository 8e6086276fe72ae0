/*
 * Checks argument parsing against a copy of the launchers' parameter table, and runs the launchers
 * in child JVMs for exit codes, help text and the Notes ID password.
 */
package com.Elbero;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.Elbero.Object.ImportDxlInitial;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ParametersTest
{
	@TempDir
	File dir;

	static boolean parse(String... args)
	{
		// getArgList is shared static state whose column at index 4 holds parsed values; array
		// clone is shallow, so the table and each row are cloned and that column blanked to keep
		// calls apart.
		Object[][] argList = ImportDxlInitial.getArgList().clone();
		for (int i = 0; i < argList.length; i++)
		{
			argList[i] = argList[i].clone();
			argList[i][4] = "";
		}
		return ImportDxlInitial.parseArgs(args, argList, null, null);
	}

	@Test
	void parseArgsAcceptsShortAndLongFlagsAndSkipsD32()
	{
		// -agentproFilePath stands for -a, and two servers pair with two databases.
		assertTrue(parse("-d32", "-agentproFilePath", "a.properties", "-t", "agent", "-s", "a,b", "-n", "x.nsf,y.nsf"));
		assertTrue(parse("-c", "out"));
	}

	@Test
	void parseArgsRejectsBadParameters()
	{
		// Rejected: an unknown flag, a flag with no value or another flag in its place, -t with
		// neither -a nor -c, and server and database counts that differ.
		assertFalse(parse("-x", "value"));
		assertFalse(parse("-a"));
		assertFalse(parse("-a", "-t", "agent"));
		assertFalse(parse("-t", "agent"));
		assertFalse(parse("-a", "a.properties", "-s", "a,b", "-n", "x.nsf"));
	}

	@Test
	void helpAndParameterErrorsSetTheExitCode() throws Exception
	{
		TestSupport.Run help = TestSupport.java(dir, Map.of(), "com.Elbero.ImportDxlNsf", "-h");
		assertEquals(0, help.exitCode);
		assertTrue(help.output.contains("Import Dxl to Nsf Help"));
		assertEquals(0, TestSupport.java(dir, Map.of(), "com.Elbero.ImportDxlNsf").exitCode);
		TestSupport.Run unknown = TestSupport.java(dir, Map.of(), "com.Elbero.ImportDxlNsf", "-x", "1");
		assertEquals(1, unknown.exitCode);
		assertTrue(unknown.output.contains("Input parameter error ,please check the input parameter:-x"));
	}

	@Test
	void passwordComesFromPsBeforeTheNpFile() throws Exception
	{
		File file = TestSupport.write(new File(dir, "id.properties"), "Password=fromfile");
		// reset clears the static parameters left by the previous call; -ps, given after -np here,
		// wins over the file's Password.
		TestSupport.reset();
		assertTrue(ImportDxlInitial.initializeParameter(new String[] { "-c", "out", "-np", file.getPath() }));
		assertEquals("fromfile", ImportDxlInitial.getNotesIDPassword());
		TestSupport.reset();
		assertTrue(ImportDxlInitial.initializeParameter(new String[] { "-c", "out", "-np", file.getPath(), "-ps", "direct" }));
		assertEquals("direct", ImportDxlInitial.getNotesIDPassword());
	}

	@Test
	void aWrongPasswordEndsNonZero() throws Exception
	{
		TestSupport.database("pw/a.nsf");
		// Passed to the child JVMs; a wrong -ps must end non-zero with the password message and no
		// NullPointerException, while the same password from an -np file ends with 0.
		Map<String, String> env = Map.of("NOTES_ID_PASSWORD", "secret");
		for (String launcher : List.of("ImportDxlNsf", "ImportDxlNsfForRunnable"))
		{
			TestSupport.Run wrong = TestSupport.java(dir, env, "com.Elbero." + launcher, "-c", "out", "-n", "pw/a.nsf", "-ps", "wrong");
			assertNotEquals(0, wrong.exitCode);
			assertTrue(wrong.output.contains("Notes Password Error,please check and run it again!"));
			assertFalse(wrong.output.contains("NullPointerException"), wrong.output);
		}
		File file = TestSupport.write(new File(dir, "id.properties"), "Password=secret");
		assertEquals(0, TestSupport.java(dir, env, "com.Elbero.ImportDxlNsf", "-c", "out", "-n", "pw/a.nsf", "-np", file.getPath()).exitCode);
	}
}
