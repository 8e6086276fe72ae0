/*
 * Does the work on the main thread instead of a separate Notes thread. It initialises Notes for
 * the current thread with sinitThread, opens a full-access session, and runs startProcessAction.
 * The finally block recycles the session and calls stermThread before the exit. The exit code is 1
 * after a parameter failure and 2 after any Throwable. Otherwise it is startProcessAction's code,
 * or the default handler's code when that code is 0.
 */
package com.Elbero;

import com.Elbero.Object.ImportDxlInitial;
import com.Elbero.ThreadExceptionHandler.ExceptionHandler;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

public class ImportDxlNsfForStatic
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
			myIniObj = new ImportDxlInitial();
			if(!myIniObj.initializeParameter(args))
			{
				errorCode = 1;
				System.out.println("initializeParameter error");
			}
			
			// Runs before the errorCode check, so Notes is initialised for this thread whether or
			// not the parameters were valid; the finally block terminates it.
			NotesThread.sinitThread();
			if(errorCode == 0)
			{
				ExceptionHandler ImportException = new ExceptionHandler();
				NotesThread.setDefaultUncaughtExceptionHandler(ImportException);
				
				System.out.println("stat init Notes thread!");
				System.out.println(Thread.currentThread().getName());
				NotesIDPassword = myIniObj.getNotesIDPassword();
				if(NotesIDPassword.length()>0)
				{
					System.out.println("NotesIDPassword length > 0");
				}
				
				if(NotesIDPassword.length()==0)
				{
					session = NotesFactory.createSessionWithFullAccess();
				}
				else
				{
					session = NotesFactory.createSessionWithFullAccess(NotesIDPassword);
				}
				
				
				System.out.println(""+session.getPlatform()+"\r\n");
				errorCode = myIniObj.startProcessAction(session);
				if(errorCode ==0)
				{
					errorCode = ImportException.getErrorCode();
				}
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
