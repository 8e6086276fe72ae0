/*
 * Builds the expected $AssistAction bytes by hand and compares them with the decoded Base64 of
 * createActionBase64Str and createScriptActionBase64Str.
 */
package com.Elbero;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import com.Elbero.Object.ImportDxlAssistActionFixed;
import com.Elbero.Pojo.ImportDxlAssistActionPOJO;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Properties;

import org.junit.jupiter.api.Test;

class AssistActionTest
{
	/**
	 * Strings go in as ISO-8859-1, one byte per character; integers as their low byte, so 0xFF is
	 * 255.
	 */
	static byte[] bytes(Object... parts) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Object part : parts)
		{
			if (part instanceof String)
			{
				out.write(((String) part).getBytes("ISO-8859-1"));
			}
			else
			{
				out.write((Integer) part);
			}
		}
		return out.toByteArray();
	}

	@Test
	void agentActionIsAParagraphThenLengthsThenNames() throws Exception
	{
		ImportDxlAssistActionPOJO pojo = new ImportDxlAssistActionPOJO();
		pojo.setClassNameString("A.class");
		pojo.setCodePathString("bin");
		pojo.setJarNameString("a.jar,b.jar,");
		pojo.setScriptLibraryString("L1");
		// 7, 3, 13 and 4 are the byte lengths of the four strings, and 45 equals the bytes from
		// 0x93 to the end; the trailing comma adds no empty jar name.
		byte[] expected = bytes(0x81, 0x02, 0x93, 0xFF, 45, 0, 7, 0, 3, 0, 13, 0, 4, 0, 0, 0, 0, 0, 0, 0,
				"A.class", "bin", "a.jar\0b.jar\0\0", "L1\0\0");
		assertArrayEquals(expected, Base64.getDecoder().decode(new ImportDxlAssistActionFixed().createActionBase64Str(pojo)));
	}

	@Test
	void scriptActionListsObjectAndSourceJarsFirst() throws Exception
	{
		ImportDxlAssistActionPOJO pojo = new ImportDxlAssistActionPOJO();
		pojo.setScriptLibraryName("A");
		Properties properties = new Properties();
		properties.setProperty("javaproject_codepath", "bin");
		properties.setProperty("$$scriptLibrary", "L1");
		pojo.setProperties(properties);
		// Here 31 counts both jar names plus the zero after them, and 64 counts every byte of the
		// buffer.
		byte[] expected = bytes(0x93, 0xFF, 64, 0, 7, 0, 3, 0, 31, 0, 4, 0, 0, 0, 0, 0, 0, 0,
				"A.class", "bin", "%%object%%.jar\0%%source%%.jar\0", 0, "L1\0\0", 0);
		assertArrayEquals(expected, Base64.getDecoder().decode(new ImportDxlAssistActionFixed().createScriptActionBase64Str(pojo)));
	}
}
