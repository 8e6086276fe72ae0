/*
 * Checks on the main thread that a full-access Domino session can open a database and build a
 * DxlImporter. It initialises Notes with sinitThread, opens the session with a fixed password, and
 * prints the database title when the database opens. It then sets importer options and prints the
 * importer log, without importing any DXL. Any Throwable sets exit code 2, and the finally block
 * recycles the session and calls stermThread.
 */
package com.Elbero;

import com.Elbero.Object.ImportDxlInitial;
import com.Elbero.ThreadExceptionHandler.ExceptionHandler;

import lotus.domino.Database;
import lotus.domino.DxlImporter;
import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

public class TestDxlImport
{
	private static String NotesIDPassword = "";
	private static Session session = null;
	private static ImportDxlInitial myIniObj = null;
	private static int errorCode = 0;
	private static String isWorkStation = "";
	
	public static void main(String[] args)
	{
		System.out.println("start init Notes thread!");
		try
		{
	
			NotesThread.sinitThread();
			if(errorCode == 0)
			{
				ExceptionHandler ImportException = new ExceptionHandler();
				NotesThread.setDefaultUncaughtExceptionHandler(ImportException);
				
				System.out.println("stat init Notes thread!");
				System.out.println(Thread.currentThread().getName());
				NotesIDPassword = myIniObj.getNotesIDPassword();
				// only show whether a password is set, never its value
				System.out.println("NotesIDPassword:"+(NotesIDPassword==null || NotesIDPassword.length()==0 ? "" : "******"));
				session = NotesFactory.createSessionWithFullAccess("<NOTES_ID_PASSWORD>");
				
				System.out.println(""+session.getPlatform()+"\r\n");
				// A null server name makes getDatabase look on the local machine; isOpen guards
				// the title read because the database may not have opened.
				Database testDb = session.getDatabase(null, "A55DE9/Flex.nsf");
				if(testDb.isOpen()) {
					System.out.println("testDb title:"+testDb.getTitle());
				}
				DxlImporter importer = session.createDxlImporter();
				
				importer.setReplaceDbProperties(false);
				importer.setReplicaRequiredForReplaceOrUpdate(false);
				importer.setAclImportOption(1);
				importer.setInputValidationOption(0);
				importer.setDesignImportOption(6);
				importer.setDocumentImportOption(6);
				
				System.out.println(importer.getLog());
			}
		}
		catch(Throwable e)
		{
			e.printStackTrace();
			errorCode = 2;
		}
		finally
		{
			if(session!=null)
			{
				try
				{
					session.recycle();
				}
				catch (NotesException e)
				{
					e.printStackTrace();
				}
			}
			NotesThread.stermThread();
		}
		System.exit(errorCode);
	}
	
}
