package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The policy look-ups of PolicyDataManager, asked of the server a job is imported from (no
 * session), for the user who logged in to that server.
 */
public class PolicyDataImportJobManager {

	private PolicyDataImportJobManager() {
	}

	public static Vector loadPolicyDef() {
		return PolicyDataManager.loadPolicyDef();
	}

	public static boolean isAdministratorRole() {
		return PolicyDataManager.isAdministratorRole();
	}

	public static boolean isUser(Vector users, String user) {
		return PolicyDataManager.isUser(users, user);
	}

	public static boolean isInRoles(Vector roles, String role) {
		return PolicyDataManager.isInRoles(roles, role);
	}

	/** The lines the server answers, or an empty list when it can't be reached. */
	private static List<String> readLines(String server, String aspx) {
		List<String> lines = new ArrayList<String>();
		BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(HttpUtil.openStream(Verify.getURLNoSession(server, aspx)), "utf-8"));
			String read;
			while ((read = br.readLine()) != null) {
				lines.add(read);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return lines;
	}

	/** The job's creator, or "" when unknown. */
	public static String getJobCreator(int jobid, String server) {
		List<String> lines = readLines(server, "/elecroc/job.aspx?act=getjobcreator&jobid=" + jobid);
		if (lines.isEmpty() || lines.get(0).equals("NULL"))
			return "";
		return lines.get(0).trim();
	}

	public static Vector getSystemUserList(String server) {
		return new Vector<String>(readLines(server, "/elecroc/policy.aspx?act=getuserslist"));
	}

	public static Vector getUserRoles(String user, String server) {
		Vector<String> v = new Vector<String>();
		List<String> lines = readLines(server, "/elecroc/policy.aspx?act=usergroup&type=all&local="
				+ SystemParam.getInstance().getLanguage() + "&user=" + Coder.encodeUTF8(user));
		if (lines.size() > 1 && !lines.get(1).equals("NULL")) {
			StringTokenizer token = new StringTokenizer(lines.get(1), ",");
			while (token.hasMoreTokens()) {
				v.addElement(token.nextToken());
			}
		}
		return v;
	}

	/** The right string of an object (second line of the answer), or null. */
	public static String getUserRight(int id, int type, String server) {
		List<String> lines = readLines(server, "/elecroc/policy.aspx?act=getuserright&type=" + type + "&id=" + id);
		return lines.size() > 1 ? lines.get(1).trim() : null;
	}

	/**
	 * The user's permissions on the server: permission ID to the highest level any of the user's
	 * entries grants.
	 */
	public static HashMap<String, String> getUserPermission(String name, String server) {
		Vector roles = getUserRoles(name, server);
		String rolegroup = "";
		for (int i = 0; i < roles.size(); i++) {
			rolegroup += (i > 0 ? "," : "") + "N'" + ((String) roles.elementAt(i)).replace("'", "''") + "'";
		}
		List<String> permissions = readLines(server, "/elecroc/policy.aspx?act=getuserpermission&name="
				+ Coder.encodeUTF8(name) + "&roles=" + Coder.encodeUTF8(rolegroup));
		HashMap<String, String> table = new HashMap<String, String>();
		for (String s : permissions) {
			StringTokenizer token = new StringTokenizer(s.trim(), ";");
			while (token.hasMoreTokens()) {
				String pm = token.nextToken();
				int index = pm.indexOf(",");
				if (index <= 0)
					continue;
				String key = pm.substring(0, index);
				String value = pm.substring(index + 1);
				String old = table.get(key);
				if (old == null || Integer.parseInt(value) > Integer.parseInt(old))
					table.put(key, value);
			}
		}
		return table;
	}
}
