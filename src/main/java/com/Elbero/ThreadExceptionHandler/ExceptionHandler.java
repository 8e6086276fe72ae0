package com.Elbero.ThreadExceptionHandler;

/**
 * Set on the Notes thread by the launchers: an uncaught exception is printed and recorded as
 * error code 2, the code the launchers use for Notes failures.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler
{
	private int errorCode = 0;
	
	public void uncaughtException(Thread t, Throwable e)
	{
		System.out.println("Uncaught exception in thread " + t.getName());
		e.printStackTrace();
		errorCode = 2;
	}
	
	/**
	 * 0 when nothing was caught.
	 */
	public int getErrorCode()
	{
		return errorCode;
	}
}
