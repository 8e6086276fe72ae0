/*
 * Passes a change-directory command for the configured project folder, then an exit command, to
 * ImportUntilObject.runExe, and stops early with a message when that folder setting is empty.
 */
package com.Elbero;

import com.Elbero.Object.ImportUntilObject;

public class FindUpdatesBuildScript {
	private static String projectBaseDir = "K:\\work\\domino\\Flex Input Agents";

	public static void main(String[] args)
	{
		if(FindUpdatesBuildScript.projectBaseDir.length()==0) {
			System.out.println("Please input the project dif at first!");
			return;
		}
		try {
			ImportUntilObject.runExe(" cd '"+FindUpdatesBuildScript.projectBaseDir+"'");
	        ImportUntilObject.runExe("exit");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
