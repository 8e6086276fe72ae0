package com.Elbero;

import com.Elbero.Object.ImportDxlInitial;
import com.Elbero.ThreadExceptionHandler.ExceptionHandler;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

/**
 * Runs the import on a NotesThread subclass, so Domino work happens in runNotes with the thread
 * already set up for Notes.
 */
public class ImportDxlNsf extends NotesThread
{
	private static String NotesIDPassword = "";
	private static Session session = null;
	private static String AgentName = "";
	private static ImportDxlInitial myIniObje = null;
	private int errorCode = 0;
	
	public static void main(String[] args) 
	{
		int errorCode_main = 0;
		try
		{
			myIniObje = new ImportDxlInitial();
			if(!ImportDxlInitial.initializeParameter(args))
			{
				// Exit code 1 marks bad parameters; the Notes thread is then never started.
				errorCode_main= 1;//error code for init error
				System.out.println("initializeParameter error");
			}
		
			if(errorCode_main==0)
			{
				System.out.println("start init Notes thread!");
				ImportDxlNsf importNsf = new ImportDxlNsf();			
				ExceptionHandler ImportException = new ExceptionHandler();
				importNsf.setUncaughtExceptionHandler(ImportException);
				importNsf.start();
				// The alive check only logs the state right after start and has no effect on the
				// outcome.
				if(importNsf.isAlive())
				{
					System.out.println("Notes Thread is alive");
				}
				else
				{
					System.out.println("Notes Thread is dead");
				}
				System.out.println("main error_code:"+errorCode_main);
				// Waits for runNotes to end before reading its error code and the handler's.
				importNsf.join();
				errorCode_main = importNsf.errorCode;
				// The code the exception handler recorded is taken only when runNotes set none.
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
		// The process exit code is 0 on success, 1 for setup errors, runNotes' code, or whatever
		// the handler reported.
		System.exit(errorCode_main);
	}
	public void runNotes()
	{
		try
		{		
			System.out.println("stat init Notes thread4!");
			System.out.println(Thread.currentThread().getName());
			NotesIDPassword = ImportDxlInitial.getNotesIDPassword();
			// An empty password opens the session with the current ID and no password; otherwise
			// the password is passed in.
			if(NotesIDPassword.length()==0)
			{
				session = NotesFactory.createSessionWithFullAccess();
			}
			else
			{
				session = NotesFactory.createSessionWithFullAccess(NotesIDPassword);
			}
			
			System.out.println(""+session.getPlatform()+"\r\n");

			errorCode = ImportDxlInitial.startProcessAction(session);
			System.out.println("runNotes error_code:"+errorCode);		
		} 
		catch (NotesException e) 
		{
			e.printStackTrace();
			System.out.println("Notes Password Error,please check and run it again!");
			// Exit code 2 marks Notes session or processing failures.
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
