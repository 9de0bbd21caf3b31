/*
 * Checks whether the current user may act on a job, and opens the authorize dialog. The
 * five-argument validate stores the user name and server in static fields that the other checks
 * read, so it has to run before them, and it accepts only job checks. A job passes if the user
 * created it, else if the job's own rights string grants enough level to the user or to one of the
 * user's roles, else if the user's permission for the job type is high enough.
 */
package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Component;
import java.awt.Frame;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class PolicyImportJob {	
	public static final int TYPE_USER_MGR = 1;//用户管理
	public static final int TYPE_JOB_MGR = 2;//任务管理
	public static final int TYPE_JT_MGR = 3;
	public static final int TYPE_JTP_MGR = 4;
	public static final int TYPE_OUTPUT_MGR = 6;
	public static final int TYPE_FILE_MGR = 7;
	public static final int TYPE_ROLE_MGR = 8;//系统管理-权限管理
	public static final int TYPE_PDF_MGR = 10;
	public static final int TYPE_ARCH_MGR = 13;
	public static final int TYPE_BACKUP_MGR = 14; //系统备份与恢复
	public static final int TYPE_TPL_MGR = 15;
	public static final int TYPE_MARK_MGR = 16;
	public static final int TYPE_MONITOR_MGR = 17;
	public static final int TYPE_PROOF_MGR = 19;
	public static final int TYPE_DELJOBRES_MGR = 23;
	
	public static String Policy_IMAGEPATH = "/images/policy/";
    public static String USER_ADMINISTRATOR = "administrator";
    
    /**
     * Loaded once, when the class is first used.
     */
    private static Vector policyDef = PolicyDataImportJobManager.loadPolicyDef();
    
    /**
     * Shared by every caller; the last call to validate decides which user and server later checks
     * use.
     */
    private static String CURRENT_USER;
    private static String server;
    
    public static void setServer(String server) {
		PolicyImportJob.server = server;
	}
    
    public static void setCURRENT_USER(String currentUser) {
		CURRENT_USER = currentUser;
	}
    
	public static PolicyMsg validate(int id,int type,int hit,String userName, String server) {
		setCURRENT_USER(userName);
		setServer(server);
		if (type == TYPE_JOB_MGR) {
			return validateJob(id,hit);
		}
		else {
			throw new IllegalArgumentException("invalid argument!");
		}
	}
		
	/**
	 * Passes when the stored level for type is at least hit: a stored "2" passes hit 1 or 2 and
	 * fails hit 3, and a missing entry fails. A failure carries the type and level that were asked
	 * for.
	 */
	public static PolicyMsg validate(int type, int hit) {
		
		HashMap<String, String> ptable = PolicyDataImportJobManager.getUserPermission(CURRENT_USER, server);
		Object obj = ptable.get(String.valueOf(type));
		if (obj != null) {
			int phit = Integer.parseInt((String)obj);
			if (phit >= hit) {
				return PolicyMsg.createValidatePolicyMsg();
			}	
		}		
		PolicyMsg pm = new PolicyMsg();
		pm.setValidate(false);
		pm.setTargetType(type);
		pm.setTargetHit(hit);
		return pm;
	}
	
	private static boolean validateAdministrator() {
		return PolicyDataImportJobManager.isAdministratorRole();
	}
	
	/**
	 * Reads the object's rights string of "name=level" entries separated by commas, such as
	 * "u1=2,r1=1". Entries below hit are skipped, so for hit 2 only u1 counts. An entry grants
	 * when its name is the current user, or when it is not a system user and is one of the
	 * caller's roles. A null string, or one without any "=", grants nothing.
	 */
	private static boolean validateObject(Vector users, Vector roles, int id, int type, int hit) {
		String rightString = PolicyDataImportJobManager.getUserRight(id, type, server);
		if (rightString != null) {
			int pos = rightString.indexOf("=");
			if (pos < 0) {
				return false;
			}			
			// entries look like "name=hit", separated by commas
			StringTokenizer token = new StringTokenizer(rightString, ",");
			while (token.hasMoreElements()) {
				String entry = token.nextToken();
				int index = entry.indexOf("=");
				String hitText = entry.substring(index+1);
				if (Integer.parseInt(hitText) < hit)
					continue;
				String user = entry.substring(0, index);
				if (user.equals(CURRENT_USER))
					return true;
				if (!PolicyDataImportJobManager.isUser(users, user) && PolicyDataImportJobManager.isInRoles(roles, user))
					return true;
			}
			return false;
		}
		return false;
	}
	
	/**
	 * Tries creator, then object rights, then type permission, and returns on the first success.
	 */
	private static PolicyMsg validateJob(int id, int hit) {		
		if (PolicyDataImportJobManager.getJobCreator(id, server).equals(CURRENT_USER))
			return PolicyMsg.createValidatePolicyMsg();
		Vector systemUserList = PolicyDataImportJobManager.getSystemUserList(server);
		Vector userRoles = PolicyDataImportJobManager.getUserRoles(CURRENT_USER, server);
		if (validateObject(systemUserList, userRoles, id, TYPE_JOB_MGR, hit))
			return PolicyMsg.createValidatePolicyMsg();
		return validate(TYPE_JOB_MGR, hit);
	}
	
	public static boolean isHoldJTP(String id)
	{
		return false;
	}
	
	public static Vector getPolicyDef() {
		return policyDef;
	}
	
	/**
	 * Opens a modal AuthorizeDialog sized 480 by 420 over the frame that contains owner;
	 * setVisible blocks until the dialog closes.
	 */
	public static void createAuthorizeDialog(int type, int id, String name, Component owner, int dlgType) {
		Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner);
		AuthorizeDialog ad = new AuthorizeDialog(
				frame, SystemParam.getInstance().getResourceString("policy.AuthorizeDialog.Title"), true, dlgType); 
		ad.initData(type, id, name);
		ad.setobjectName(name);
		ad.setSize(480, 420);
		ad.setLocationRelativeTo(frame);
		ad.setVisible(true);
	}
}
