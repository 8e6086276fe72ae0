/*
 * Reports the Subversion revision of a working-copy path as text, such as "1234", or "1234M" when
 * files under it have local content changes, and "UNKNOWN" when SVN cannot read it.
 * getMaxSVNRevision takes a comma-separated path list and looks up each path through a static
 * cache. It then keeps the top value under SVNRevisionComparator's ordering. main prints the
 * revision of one fixed path.
 */
package com.Elbero.Object;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.auth.ISVNAuthenticationManager;
import org.tmatesoft.svn.core.wc.ISVNOptions;
import org.tmatesoft.svn.core.wc.ISVNStatusHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNInfo;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNStatusType;
import org.tmatesoft.svn.core.wc.SVNWCClient;

public class ImportSVNObject
{
	/**
	 * Relative, so it resolves against the process working directory; only main uses it.
	 */
	private static final String TARGET_PATH = "../Elbero Domino Java Library";
	/**
	 * Keyed by the exact path string. Nothing here removes entries, so each path is read from SVN
	 * at most once per class load, as long as its read does not throw.
	 */
	private static Map<String, String> cachedSVNRevisions = new HashMap<String, String>();
	
	public static void main(String[] args)
	{
		System.out.println("start");
		try
		{
			System.out.println(getSVNRevision(TARGET_PATH));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		
	}
	
	/**
	 * A missing path throws rather than returning "UNKNOWN", so callers can tell the two cases
	 * apart.
	 */
	public static String getSVNRevision(String directory) throws FileNotFoundException
	{
		String result = "UNKNOWN";
		SVNWCClient client = new SVNWCClient((ISVNAuthenticationManager) null, (ISVNOptions) null);
		SVNInfo info;
		
		File directoryObject = new File(directory);
		if (!directoryObject.exists())
		{
			throw new FileNotFoundException("Target directory '"+directory+"' does not exist.");
		}
		
		try
		{
			info = client.doInfo(directoryObject, SVNRevision.WORKING);
			// The committed revision is the last revision that changed this item.
			SVNRevision revision = info.getCommittedRevision();
			result = Long.toString(revision.getNumber());

			if (isModded(directoryObject, revision))
			{
				// mark a locally modified working copy with a trailing M
				result += "M";
			}
		}
		catch (SVNException ex)
		{
			ex.printStackTrace();
			// "UNKNOWN" is read as "0" by SVNRevisionComparator, so a failed read never outranks a
			// real revision.
			result = "UNKNOWN";
		}
		catch (Exception e)
		{
			e.printStackTrace();
			result = "UNKNOWN";
		}
		return result;
	}
	
	/**
	 * Walks the whole tree under path and collects each file whose contents status is not none,
	 * normal or ignored; any such file makes the result true.
	 */
	private static boolean isModded(File path, final SVNRevision revision) throws SVNException
	{
		boolean isModified = false;
		final List<File> fileList = new ArrayList<File>();
		SVNClientManager svnClientManager = SVNClientManager.newInstance();
		svnClientManager.getStatusClient().doStatus(path, revision, SVNDepth.INFINITY, false, false, false, false, new ISVNStatusHandler() {
			public void handleStatus(SVNStatus status) throws SVNException {
				SVNStatusType statusType = status.getContentsStatus();
				if(statusType != SVNStatusType.STATUS_NONE && statusType != SVNStatusType.STATUS_NORMAL && statusType != SVNStatusType.STATUS_IGNORED){
					fileList.add(status.getFile());
				}
			}
		}, null);
		// Runs after the walk has finished, since doStatus delivers every status to the handler
		// before it returns.
		svnClientManager.dispose();
		if(fileList.size() > 0){
			isModified = true;
		}
		return isModified;
	}
	
	/**
	 * Example: "12,15M,14" gives "15M". 12 beats the starting "0", 15M beats 12 because a modified
	 * revision outranks any unmodified one, and 14 does not beat 15M.
	 */
	public static String getMaxSVNRevision(String filePaths) throws FileNotFoundException
	{
		String maxRevision = SVNRevisionComparator.DEFAULT_REVISION;
		try
		{
			// Empty or blank input returns "0" without touching SVN.
			if (0 == filePaths.trim().length())
			{
				return maxRevision;
			}
			// Parts are not trimmed, so "a, b" looks up " b" with its leading space.
			String[] files = filePaths.split(",");
			SVNRevisionComparator<String> comparator = new SVNRevisionComparator<String>();
			String curRevision;
			for (String fileName : files)
			{
				curRevision = getCachedSVNRevision(fileName);
				// A negative result means curRevision ranks above the current maximum.
				if (comparator.compare(curRevision, maxRevision) < 0)
				{
					maxRevision = curRevision;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return maxRevision;
	}
	
	/**
	 * A path that throws is neither cached nor re-thrown: the null from the map lookup is
	 * returned, which the comparator reads as "0".
	 */
	public static String getCachedSVNRevision(String fileName) throws FileNotFoundException
	{
		String cachedValue = "";
		try
		{
			cachedValue = cachedSVNRevisions.get(fileName);
			if (null == cachedValue)
			{
				cachedValue = getSVNRevision(fileName);
				cachedSVNRevisions.put(fileName, cachedValue);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		return cachedValue;
	}
}
