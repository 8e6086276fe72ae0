/*
 * Reads the command-line parameters through ImportDxlInitial, then runs run() on a NotesThread to
 * open a full-access Domino session and call startProcessAction, and exits the JVM with an error
 * code. main and run share static fields: myIniObj carries the parsed settings into run, and
 * errorCode carries run's result back to main. main joins the thread before it reads errorCode,
 * and it uses the uncaught-exception handler's code only when run left errorCode at 0. The exit
 * code is 1 for setup failures, 2 for an exception in run, and otherwise whatever
 * startProcessAction returned.
 */
package com.Elbero;

import com.Elbero.Object.ImportDxlInitial;
import com.Elbero.ThreadExceptionHandler.ExceptionHandler;

import lotus.domino.NotesException;
import lotus.domino.NotesFactory;
import lotus.domino.NotesThread;
import lotus.domino.Session;

public class ImportDxlNsfForRunnable implements Runnable
{
	private static String NotesIDPassword = "";
	private static Session session = null;
	private static String targetServer = "";
	private static String targetDatabase = "";
	private static String designType = "";
	private static ImportDxlInitial myIniObj = null;
	private static String AgentName = "";
	/**
	 * Written by main and by the Notes thread; main reads run's value only after join, which makes
	 * that write visible.
	 */
	private static int errorCode = 0;
	
	public static void main(String[] args)
	{
		try
		{
			myIniObj = new ImportDxlInitial();
			if(!myIniObj.initializeParameter(args))
			{
				System.out.println("initializeParameter error");
				errorCode = 1;
			}
		
			if(errorCode==0)
			{
				ImportDxlNsfForRunnable importNsf = new ImportDxlNsfForRunnable();			
		        // Wrapping the Runnable in a NotesThread lets run execute with the Notes runtime
		        // initialised for that thread.
		        NotesThread nt = new NotesThread(importNsf);
		        ExceptionHandler ImportException = new ExceptionHandler();
		        nt.setUncaughtExceptionHandler(ImportException);
		        nt.start();
		        // Checking isAlive right after start can report either state, because the thread
		        // may already have finished.
		        if(nt.isAlive())
		        {
		        	System.out.println("Notes Thread is alive");
		        }
		        else
		        {
		        	System.out.println("Notes Thread is dead");
		        }
		        nt.join();
		        if(errorCode==0)
		        {
					errorCode = ImportException.getErrorCode();
		        }
			}
			
			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
			errorCode = 1;
		}
		
		System.exit(errorCode);
	}
	
	public void run()
	{
		try
		{		
			System.out.println("stat init Notes thread4!");
			System.out.println(Thread.currentThread().getName());
			NotesIDPassword = myIniObj.getNotesIDPassword();
			if(NotesIDPassword.length()==0)
			{
				session = NotesFactory.createSessionWithFullAccess();
			}
			else
			{
				session = NotesFactory.createSessionWithFullAccess(NotesIDPassword);
			}
			
			System.out.println(""+session.getPlatform()+"\r\n");

			// The result of startProcessAction becomes the process exit code unless an exception
			// overrides it with 2.
			errorCode = myIniObj.startProcessAction(session);
		} 
		catch (NotesException e) 
		{
			e.printStackTrace();
			System.out.println("Notes Password Error,please check and run it again!");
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
