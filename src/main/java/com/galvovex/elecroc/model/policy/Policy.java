/*
 * Answers permission checks for the current user against policy rights that the static initializer
 * loads once: a policy definition list, user and role lists, job creators and per-object rights
 * tables. The public validate methods return a PolicyMsg that says whether access is granted and,
 * on denial, which target type, id or level failed. Job, job ticket, template and resource-delete
 * checks each try, in order, the administrator role, job creator ownership, per-object
 * "name=level" rights strings and the user's general permission table. The lists and tables live
 * in static fields shared by all callers, and a few getters hand them out directly.
 */
package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.SystemParam;

import java.awt.Component;
import java.awt.Frame;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class Policy {

    /**
     * Type codes used for dispatch in validate(id, type, hit); validate(type, hit) looks them up
     * as decimal strings in the user permission table, so TYPE_JOB_MGR is stored under the key
     * "2".
     */
    public static final int TYPE_USER_MGR = 1;
    public final static int TYPE_JOB_MGR = 2;
    public final static int TYPE_JT_MGR = 3;
    public final static int TYPE_JTP_MGR = 4;
    public final static int TYPE_OUTPUT_MGR = 6;
    public final static int TYPE_FILE_MGR = 7;
    public static final int TYPE_ROLE_MGR = 8;
    public static final int TYPE_PDF_MGR = 10;
    public final static int TYPE_ARCH_MGR = 13;
    public static final int TYPE_BACKUP_MGR = 14;
    public final static int TYPE_TPL_MGR = 15;
    public static final int TYPE_MARK_MGR = 16;
    public final static int TYPE_MONITOR_MGR = 17;
    public static final int TYPE_PROOF_MGR = 19;
    public static final int TYPE_DELJOBRES_MGR = 23;
    public final static int TYPE_PAGEREPLACE_MGR = 24;
    public static final int TYPE_GANGING_MGR = 100;
    public static final int TYPE_DIGIPRING_MGR = 101;
    public static final int TYPE_TICKET_MGR = 102;
    public static final int TYPE_INKSTAT_MGR = 103;

    public final static int TYPE_INX_MGR = 104;

    public final static String Policy_IMAGEPATH = "/images/policy/";

    public static final String USER_ADMINISTRATOR="administrator";

    private static final Vector<PolicyUnit> policyDef;

    /**
     * Set when the class loads, and reassigned only in validate(type, hit); validateObject and
     * isJobCreator compare against whatever value was last stored here.
     */
    private static String CURRENT_USER = SystemParam.getInstance().getCurrentUser();

    private static Vector<String> users = new Vector<>();

    private static Vector<String> roles = new Vector<>();

    /**
     * Cache of job id to creator name; isJobCreator adds only those jobs whose creator matched the
     * current user.
     */
    private static Hashtable<Integer, String> jobCreators = new Hashtable<>();

    /**
     * Rights strings keyed by object id, in the comma separated "name=level" form that
     * validateObject parses; this one holds template rights and is loaded with a true argument,
     * the others with false.
     */
    private static Hashtable<Integer, String> sysUserRgt = new Hashtable<>();

    private static Hashtable<Integer, String> sysJobRgt = new Hashtable<>();

    private static Hashtable<Integer, String> sysJTRgt = new Hashtable<>();

    private static ArrayList<String> usersPoliys = new ArrayList<>();

    static {
        policyDef = PolicyDataManager.loadPolicyDef();
        // Load users, roles and permission tables from MainDataManager via reflection
        try {
            Class<?> MainDataManagerClass = Class.forName("com.galvovex.elecroc.framework.MainDataManager");

            Method getJobCreators = MainDataManagerClass.getMethod("getJobCreators", new Class[]{Boolean.TYPE});
            Method getUsers = MainDataManagerClass.getMethod("getSysUsers", new Class[]{Boolean.TYPE});
            Method getRoles = MainDataManagerClass.getMethod("getCurRoles", new Class[]{Boolean.TYPE});
            Method getJTPPolicys = MainDataManagerClass.getMethod("getJTPPolicyTable", new Class[]{Boolean.TYPE});
            Method getJobPolicys = MainDataManagerClass.getMethod("getJobPolicyTable", new Class[]{Boolean.TYPE});
            Method getJTPolicys = MainDataManagerClass.getMethod("getJTPolicyTable", new Class[]{Boolean.TYPE});
            Method getUserPolicys = MainDataManagerClass.getMethod("getUserPolicys", new Class[]{Boolean.TYPE});

            users = (Vector<String>) getUsers.invoke(MainDataManagerClass.getMethod("getInstance").invoke(null), false);
            roles = (Vector<String>) getRoles.invoke(MainDataManagerClass.getMethod("getInstance").invoke(null), false);
            jobCreators = (Hashtable<Integer, String>) getJobCreators.invoke(MainDataManagerClass.getMethod("getInstance").invoke(null), false);

            sysUserRgt = (Hashtable<Integer, String>) getJTPPolicys.invoke(MainDataManagerClass.getMethod("getInstance").invoke(null), true);
            sysJobRgt = (Hashtable<Integer, String>) getJobPolicys.invoke(MainDataManagerClass.getMethod("getInstance").invoke(null), false);
            sysJTRgt = (Hashtable<Integer, String>) getJTPolicys.invoke(MainDataManagerClass.getMethod("getInstance").invoke(null), false);
            usersPoliys = (ArrayList<String>) getUserPolicys.invoke(MainDataManagerClass.getMethod("getInstance").invoke(null), false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Collects, in definition order, every unit whose parent id equals pid; returns an empty
     * vector when none match.
     */
    public static Vector<PolicyUnit> getSubPolicyList(int pid) {
        Vector<PolicyUnit> v = new Vector<>();
        PolicyUnit pu = null;
        Enumeration<PolicyUnit> enumer = policyDef.elements();
        while (enumer.hasMoreElements()) {
            pu = enumer.nextElement();
            if (pu.getPid() == pid) {
                v.addElement(pu);
            }
        }
        return v;
    }

    /**
     * Returns the first unit with this id, or null when there is none.
     */
    public static PolicyUnit getPolicyUnit(int id) {
        PolicyUnit pu = null;
        Enumeration<PolicyUnit> enumer = policyDef.elements();
        while (enumer.hasMoreElements()) {
            pu = enumer.nextElement();
            if (pu.getId() == id) {
                return pu;
            }
        }
        return null;
    }

    /**
     * Highest hit level among the direct children of id, never below 1; children with hits 0, 3
     * and 2 give 3, and no children give 1.
     */
    public static int getMaxPolicyHit(int id) {
        int max = 1;
        PolicyUnit pu = null;
        Enumeration<PolicyUnit> enumer = policyDef.elements();
        while (enumer.hasMoreElements()) {
            pu = enumer.nextElement();
            if (pu.getPid() == id) {
                int hit = pu.getHit();
                if (hit > max) {
                    max = hit;
                }
            }
        }
        return max;
    }

    /**
     * Administrators pass before the type is checked, so even an unsupported type is allowed for
     * them; for anyone else a type other than job ticket, template, job or resource delete throws.
     */
    public static PolicyMsg validate(int id, int type, int hit) {
        if (validateAdministrator()) {
            return PolicyMsg.createValidatePolicyMsg();
        }

        if (type == TYPE_JT_MGR) {
            return validateJT(id, hit);
        }

        if (type == TYPE_JTP_MGR) {
            return validateJTP(id, hit);
        }

        if (type == TYPE_JOB_MGR) {
            return validateJob(id, hit);
        }

        if (type == TYPE_DELJOBRES_MGR) {
            return validateResDel(id, hit);
        }
        throw new IllegalArgumentException("invalid argument!");
    }


    /**
     * The job id only decides creator ownership; other users are judged by the general permission
     * table alone, without per-job rights.
     */
    public static PolicyMsg validate2(int jobID, int type, int hit) {
        if (isJobCreator(jobID)) {
            return PolicyMsg.createValidatePolicyMsg();
        } else {
            return validate(type, hit);
        }

    }

    /**
     * An administrator or a job id of -1 passes; otherwise only the job's creator passes, and the
     * denial carries no target type or id.
     */
    public static PolicyMsg validateStopProcess(int jobID) {
        if (validateAdministrator() == false && jobID != -1) {
            if (isJobCreator(jobID)) {
                return PolicyMsg.createValidatePolicyMsg();
            }
            PolicyMsg pm = new PolicyMsg();
            pm.setValidate(false);
            return pm;
        } else {
            return PolicyMsg.createValidatePolicyMsg();
        }

    }

    public static PolicyMsg validate(int type, int hit) {
        // Re-read before each check so a change of login is seen here and by later object checks.
        CURRENT_USER = SystemParam.getInstance().getCurrentUser();
        HashMap<String, String> ptable = PolicyDataManager.getUserPermission(CURRENT_USER);

        Object obj = ptable.get(String.valueOf(type));
        if (obj != null) {
            // The stored value must be a decimal string, or parseInt throws; with {"2":"3"}, type
            // 2 at hit 2 passes, while hit 4 fails and reports type 2, hit 4.
            int phit = Integer.parseInt((String) obj);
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
        return PolicyDataManager.isAdministratorRole();
    }

    /**
     * The users and roles parameters hide the static fields of the same names; every caller here
     * passes those fields.
     */
    private static boolean validateObject(final Vector<String> users, final Vector<String> roles, final int id, final int type, final int hit) {
        String rightString = null;
        if (PolicyDataManager.isAdministratorRole()) {
            return true;
        }

        if (type == TYPE_JTP_MGR) {
            rightString = sysUserRgt.get(id);
        } else if (type == TYPE_JOB_MGR) {
            rightString = sysJobRgt.get(id);
        } else if (type == TYPE_JT_MGR) {
            rightString = sysJTRgt.get(id);
        } else {
            rightString = PolicyDataManager.getUserRight(id, type);
        }

        // A rights string with no "=" at all is treated as granting nothing.
        if (rightString != null) {
            int pos = rightString.indexOf("=");
            if (pos < 0) {
                return false;
            }
            String s, us;
            StringTokenizer token = new StringTokenizer(rightString, ",");
            while (token.hasMoreElements()) {
                s = token.nextToken();
                int index = s.indexOf("=");
                String hs = s.substring(index + 1);
                // Only entries whose level reaches hit count; with "alice=2,editors=3", hit 3 and
                // current user bob, alice is skipped and editors grants access if it is absent
                // from users but present in roles.
                if (Integer.parseInt(hs) >= hit) {
                    us = s.substring(0, index);
                    if (us.equals(CURRENT_USER)) {
                        return true;
                    } else if (PolicyDataManager.isUser(users, us) == false && PolicyDataManager.isInRoles(roles, us) == true) {
                        return true;
                    }
                }

            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * Levels of 1 or less always pass, and a general job permission at this level passes without
     * looking at the ticket's templates.
     */
    private static PolicyMsg validateJT(int id, int hit) {
        if (hit <= 1) {
            return PolicyMsg.createValidatePolicyMsg();
        }
        // Besides the table check, this call also refreshes CURRENT_USER before the per-template
        // checks below compare against it.
        if (validate(TYPE_JOB_MGR, hit).isValidate() == true) {
            return PolicyMsg.createValidatePolicyMsg();
        }
        ArrayList<String> v = PolicyDataManager.getJtpListFromJobTicket(id);
        int n = v.size();
        int jtpid;
        if (n > 0) {
            // Every template must grant hit; the first one that fails is reported as the denied
            // target with type TYPE_JTP_MGR, and a non-numeric id makes parseInt throw.
            for (String sID : v) {
                if (isHoldJTP(sID))
                    continue;
                jtpid = Integer.parseInt(sID);
                if (validateObject(users, roles, jtpid, TYPE_JTP_MGR, hit) == false) {
                    PolicyMsg pm = new PolicyMsg();
                    pm.setValidate(false);
                    pm.setTargetID(jtpid);
                    pm.setTargetType(TYPE_JTP_MGR);
                    return pm;
                }
            }
        }
        return PolicyMsg.createValidatePolicyMsg();
    }

    private static PolicyMsg validateJTP(int id, int hit) {
        // These ids are always allowed without checking rights
        if (id == -1 || id == -4) {
            return PolicyMsg.createValidatePolicyMsg();
        } else if (id == -2) {
            return PolicyMsg.createValidatePolicyMsg();
        } else if (id == 301) {
            return PolicyMsg.createValidatePolicyMsg();
        } else if (id == 401) {
            return PolicyMsg.createValidatePolicyMsg();
        } else if (id == 402) {
            return PolicyMsg.createValidatePolicyMsg();
        } else {
            if (validateObject(users, roles, id, TYPE_JTP_MGR, hit)) {
                return PolicyMsg.createValidatePolicyMsg();
            } else {
                PolicyMsg pm = new PolicyMsg();
                pm.setValidate(false);
                pm.setTargetID(id);
                pm.setTargetType(TYPE_JTP_MGR);
                return pm;
            }
        }
    }

    /**
     * A job with no known creator is denied at once, without trying object rights or the general
     * table.
     */
    private static PolicyMsg validateJob(int id, int hit) {
        if (jobCreators.containsKey(id) == false) {
            String jobCreator = PolicyDataManager.getJobCreator(id);
            if (jobCreator == null) {
                return new PolicyMsg(false);
            }
            // Unlike isJobCreator, a creator match found here is not stored in jobCreators.
            if (jobCreator.equals(CURRENT_USER)) {
                return PolicyMsg.createValidatePolicyMsg();
            }
        } else {
            if (isJobCreator(id)) {
                return PolicyMsg.createValidatePolicyMsg();
            }
        }

        if (validateObject(users, roles, id, TYPE_JOB_MGR, hit)) {
            return PolicyMsg.createValidatePolicyMsg();
        } else {
            // When object rights fail, the general job permission decides, and its denial carries
            // the job type and hit.
            return validate(TYPE_JOB_MGR, hit);
        }

    }

    /**
     * Object rights for resource deletion come from PolicyDataManager.getUserRight, since no
     * cached table exists for this type.
     */
    private static PolicyMsg validateResDel(int id, int hit) {
        if (isJobCreator(id)) {
            return PolicyMsg.createValidatePolicyMsg();
        }
        if (validateObject(users, roles, id, TYPE_DELJOBRES_MGR, hit)) {
            return PolicyMsg.createValidatePolicyMsg();
        } else {
            return validate(TYPE_DELJOBRES_MGR, hit);
        }
    }

    /**
     * Returns false for every id, so validateJT checks every template on the ticket.
     */
    public static boolean isHoldJTP(String id) {
        return false;
    }

    /**
     * Returns the shared vector itself, so changes made by a caller affect every later lookup.
     */
    public static Vector<PolicyUnit> getPolicyDef() {
        return policyDef;
    }

    public static void createAuthorizeDialog(int type, int id, String name, Component owner, int dlgType) {
        // Uses the nearest enclosing Frame of owner as the dialog parent, and the dialog is
        // centred on that frame.
        Frame frame = (Frame) SwingUtilities.getAncestorOfClass(Frame.class, owner);
        AuthorizeDialog ad = new AuthorizeDialog(frame, SystemParam.getInstance().getResourceString("policy.AuthorizeDialog.Title"), true, dlgType);
        // Data is loaded before the dialog is shown so it opens already filled.
        ad.initData(type, id, name);
        ad.setobjectName(name);
        ad.setSize(480, 420);
        ad.setLocationRelativeTo(frame);
        ad.setVisible(true);
    }


    /**
     * Only positive matches are cached; a job created by someone else is looked up again on each
     * call, and a cached creator that differs from the current user yields false.
     */
    private static boolean isJobCreator(int jobID) {
        if (jobCreators.containsKey(jobID) == false) {
            String jobCreator = PolicyDataManager.getJobCreator(jobID);
            if (jobCreator != null && jobCreator.equals(CURRENT_USER)) {
                jobCreators.put(jobID, jobCreator);
                return true;
            }
        } else {
            String jobCreator = jobCreators.get(jobID);
            if (jobCreator != null && jobCreator.equals(CURRENT_USER)) {
                return true;
            }
        }
        return false;
    }


    /**
     * Returns the shared role vector itself, not a copy.
     */
    public static Vector<String> getRoles() {
        return roles;
    }

    public static ArrayList<String> getUsersPoliys() {
        return usersPoliys;
    }

    /**
     * Replaces the reference that getUsersPoliys returns to every caller.
     */
    public static void setUsersPoliys(ArrayList<String> newUsersPoliys) {
        usersPoliys = newUsersPoliys;
    }
}
