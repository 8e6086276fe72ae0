// Stand-in for the Notes/Domino Java API (lotus.domino): opens a session whose databases are
// files under NOTES_DATA. NOTES_ID_PASSWORD, when set, is the password of the Notes ID.
package lotus.domino;

public class NotesFactory
{
	public static Session createSessionWithFullAccess() throws NotesException
	{
		return new Session();
	}

	public static Session createSessionWithFullAccess(String password) throws NotesException
	{
		String idPassword = System.getenv("NOTES_ID_PASSWORD");
		if (idPassword != null && !idPassword.equals(password))
		{
			throw new NotesException(4005, "Wrong Password. (Passwords are case sensitive - be sure to use correct upper and lower case.)");
		}
		return new Session();
	}
}
