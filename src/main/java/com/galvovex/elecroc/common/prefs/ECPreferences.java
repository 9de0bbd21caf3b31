package com.galvovex.elecroc.common.prefs;

import com.galvovex.elecroc.common.SystemParam;

import java.util.prefs.Preferences;

/**
 * The client's user preferences: "local" nodes belong to the login name on this machine, "server"
 * nodes to the server the client is logged in to, optionally to one user or one job there.
 */
public final class ECPreferences {

	private static final String ROOT = "com/galvovex/elecroc";

	private ECPreferences() {
	}

	private static Preferences root() {
		return Preferences.userRoot().node(ROOT);
	}

	/** Node names may not hold '/' and are at most 80 characters long. */
	private static String name(String s) {
		String n = String.valueOf(s).replace('/', '_');
		return n.length() > Preferences.MAX_NAME_LENGTH ? n.substring(0, Preferences.MAX_NAME_LENGTH) : n;
	}

	public static Preferences localNodeForCurrentUser(PrefNodeEnum node) {
		return root().node("local").node(name(System.getProperty("user.name"))).node(node.getNodeName());
	}

	/** The node for the user (none when null) and the job (none when negative) on the current server. */
	public static Preferences serverNode(String userName, int jobID, PrefNodeEnum node) {
		Preferences pref = root().node("server").node(name(SystemParam.getInstance().getHostName().toLowerCase()));
		if (userName != null) {
			pref = pref.node("user").node(name(userName));
		}
		if (jobID >= 0) {
			pref = pref.node("job").node(String.valueOf(jobID));
		}
		return pref.node(node.getNodeName());
	}

	public static Preferences serverNodeForCurrentUser(PrefNodeEnum node) {
		return serverNodeForUser(SystemParam.getInstance().getCurrentUser(), node);
	}

	public static Preferences serverNodeForUser(String userName, PrefNodeEnum node) {
		return serverNode(userName, -1, node);
	}

	public static Preferences serverNodeForJob(int jobID, PrefNodeEnum node) {
		return serverNode(null, jobID, node);
	}
}
