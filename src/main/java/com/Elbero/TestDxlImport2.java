/*
 * Runs the same database and importer check as a NotesThread subclass. main starts the thread,
 * joins it, and exits with the instance errorCode that runNotes set, falling back to the
 * uncaught-exception handler's code when that is 0. runNotes opens a full-access session with a
 * fixed password and prints the database title if the database opens. It then creates a
 * DxlImporter with fixed options, prints its log, and recycles the session in finally. Exceptions
 * inside runNotes give code 2; exceptions in main give 1.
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

public class TestDxlImport2 extends NotesThread
{
	private static String NotesIDPassword = "";
	private static Session session = null;
	private static String AgentName = "";
	private static ImportDxlInitial myIniObje = null;
	/**
	 * Instance field written on the Notes thread and read by main after join, which makes that
	 * write visible.
	 */
	private int errorCode = 0;
	
	public static void main(String[] args) 
	{
		int errorCode_main = 0;
		try
		{
			// errorCode_main was just set to 0, so this branch always runs.
			if(errorCode_main==0)
			{
				System.out.println("start init Notes thread!");
				TestDxlImport2 importNsf = new TestDxlImport2();			
				ExceptionHandler ImportException = new ExceptionHandler();
				importNsf.setUncaughtExceptionHandler(ImportException);
				importNsf.start();
				// Checking isAlive right after start can report either state, because the thread
				// may already have ended.
				if(importNsf.isAlive())
				{
					System.out.println("Notes Thread is alive");
				}
				else
				{
					System.out.println("Notes Thread is dead");
				}
				System.out.println("main error_code:"+errorCode_main);
				// Waits for runNotes to finish before reading its code and then the handler's.
				importNsf.join();
				errorCode_main = importNsf.errorCode;
				if(errorCode_main==0)
				{
					errorCode_main = ImportException.getErrorCode();
				}
			}
			
			
		}
		catch (Exception e) {
			System.out.println(e.getMessage());
			e.printStackTrace();
			errorCode_main = 1;
		}
		
		System.out.println("errorCode:"+errorCode_main);
		System.exit(errorCode_main);
	}
	public void runNotes()
	{
		try
		{		
			System.out.println("stat init Notes thread4!");
			System.out.println(Thread.currentThread().getName());
			session = NotesFactory.createSessionWithFullAccess("<NOTES_ID_PASSWORD>");
			
			System.out.println(""+session.getPlatform()+"\r\n");
			
			Database testDb = session.getDatabase(null, "A55DE9/Flex.nsf");
			if(testDb.isOpen()) {
				System.out.println("testDb title:"+testDb.getTitle());
			}			
			DxlImporter importer = session.createDxlImporter();
			System.out.println("create session dxl import success");
			importer.setReplaceDbProperties(false);
			importer.setReplicaRequiredForReplaceOrUpdate(false);
			importer.setAclImportOption(1);
			importer.setInputValidationOption(0);
			importer.setDesignImportOption(6);
			importer.setDocumentImportOption(6);
			
			System.out.println(importer.getLog());

			System.out.println("runNotes error_code:"+errorCode);		
		} 
		catch (NotesException e) 
		{
			e.printStackTrace();
			// NotesException and other exceptions both set errorCode 2, which main reads after join.
			errorCode = 2;
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			System.out.println("Notes Therad init error!");	
			errorCode = 2;
		}
		finally
		{
			try 
			{
				// session stays null when its creation failed, e.g. on a wrong password.
				if(session != null)
				{
					session.recycle();
				}
			} 
			catch (NotesException e) 
			{
				e.printStackTrace();
			}
		}
		
	}
}
