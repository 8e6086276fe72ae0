/*
 * Orders revision strings from highest to lowest. Any "M"-suffixed (modified) revision sorts ahead
 * of every unmodified one, and null or "unknown" in any case counts as "0".
 */
package com.Elbero.Object;

import java.util.Comparator;

public class SVNRevisionComparator<T> implements Comparator<T>
{
	public static final String DEFAULT_REVISION = "0";
	
	@Override
	public int compare(T o1, T o2)
	{
		String revision1 = DEFAULT_REVISION;
		String revision2 = DEFAULT_REVISION;
		
		if (null != o1)
		{
			revision1 = o1.toString();
		}
		if (revision1.equalsIgnoreCase("unknown"))
		{
			revision1 = DEFAULT_REVISION;
		}
		if (null != o2)
		{
			revision2 = o2.toString();
		}
		if (revision2.equalsIgnoreCase("unknown"))
		{
			revision2 = DEFAULT_REVISION;
		}
		if (revision2 == revision1)
		{
			return 0;
		}
		// The suffix is matched in either case and stripped before parsing. Any other non-numeric
		// text makes Long.parseLong throw NumberFormatException.
		boolean modified1 = isModified(revision1);
		if (modified1)
		{
			revision1 = revision1.substring(0, revision1.length() - 1);
		}
		boolean modified2 = isModified(revision2);
		if (modified2)
		{
			revision2 = revision2.substring(0, revision2.length() - 1);
		}
		if (modified1)
		{
			if (!modified2)
			{
				return -1;
			}
		}
		else
		{
			if (modified2)
			{
				return 1;
			}
		}
		
		long revisionNumber1 = Long.parseLong(revision1);
		long revisionNumber2 = Long.parseLong(revision2);
		// Reversed on purpose: 15 against 12 returns -1, so higher revisions sort first.
		if (revisionNumber1 > revisionNumber2)
		{
			return -1;
		}
		if (revisionNumber2 > revisionNumber1)
		{
			return 1;
		}
		return 0;
	}
	
	public static boolean isModified(String revision)
	{
		return revision.toLowerCase().endsWith("m");
	}
}
