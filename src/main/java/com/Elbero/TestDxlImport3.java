/*
 * Minimal NotesThread check that opens a full-access session, prints a database's title when it
 * opens, and creates a DxlImporter; main only starts the thread without waiting, and exceptions
 * are just printed.
 */
package com.Elbero;

import lotus.domino.Database;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

public class TestDxlImport3 extends NotesThread
{
	public static void main(String[] args)
	{
		TestDxlImport3 t = new TestDxlImport3();
		t.start();
	}
	
	public void runNotes()
	{
		Database testDb;
		Session s;
		try
		{
			s = NotesFactory.createSessionWithFullAccess("<NOTES_ID_PASSWORD>");
			testDb = s.getDatabase(null, "A55DE9/Flex.nsf");
			if(testDb.isOpen()) {
				System.out.println("testDb title:"+testDb.getTitle());
				testDb.recycle();
			}
			s.createDxlImporter();
			System.out.println("create session dxl import success");
			s.recycle();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
}
