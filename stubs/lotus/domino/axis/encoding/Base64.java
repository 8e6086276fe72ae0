// Stand-in for the Base64 encoder of the Notes/Domino Java API; the JDK's encoder does the work.
package lotus.domino.axis.encoding;

public class Base64
{
	public static String encode(byte[] data)
	{
		return java.util.Base64.getEncoder().encodeToString(data);
	}
}
