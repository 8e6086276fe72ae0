// Stand-in for the Notes/Domino Java API (lotus.domino): a plain thread that runs runNotes(), or
// the Runnable it was given; there is no Notes runtime to set up or tear down.
package lotus.domino;

public class NotesThread extends Thread
{
	public NotesThread()
	{
	}

	public NotesThread(Runnable target)
	{
		super(target);
	}

	public void run()
	{
		runNotes();
	}

	public void runNotes()
	{
		super.run();
	}

	public static void sinitThread()
	{
	}

	public static void stermThread()
	{
	}
}
