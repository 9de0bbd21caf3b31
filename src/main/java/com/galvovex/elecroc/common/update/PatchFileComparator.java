/*
 * Orders remote patch files by the three "_"-separated numeric fields of their names, after
 * removing a four-character extension; equal files compare as 0.
 */
package com.galvovex.elecroc.common.update;

import com.galvovex.elecroc.common.remotefs.RemoteFile;

import java.util.Comparator;

class PatchFileComparator implements Comparator<RemoteFile> {
	public int compare ( RemoteFile o1, RemoteFile o2 ) {
		if ( o1.equals(o2) ) {
			return 0;
		}

		// Strip the 4-character extension, then compare the "_"-separated numeric parts in order
		String name1 = o1.getName();
		name1 = name1.substring(0, name1.length() - 4);
		String name2 = o2.getName();
		name2 = name2.substring(0, name2.length() - 4);
		String[] name1s = name1.split("_");
		String[] name2s = name2.split("_");

		// Fields are compared as integers, so 10 sorts after 9. A name with fewer than three
		// fields, or with a non-numeric field, throws.
		int r = Integer.parseInt(name1s[0]) - Integer.parseInt(name2s[0]);
		if ( r == 0 ) {
			r = Integer.parseInt(name1s[1]) - Integer.parseInt(name2s[1]);
			if ( r == 0 ) {
				r = Integer.parseInt(name1s[2]) - Integer.parseInt(name2s[2]);
			}
		}
		return r;
	}

}
