/*
 * Loads every text of the environment check once, when the class is first initialised, by looking
 * each key up through SystemParam's resource strings and keeping the result in a public constant.
 * The CHECKITEM_ constants name check items and are handed to CheckItem's constructor. The
 * CHECK_MSG_ constants are message texts handed to setMessage, some of them with arguments.
 */
package com.galvovex.elecroc.framework.check;

import com.galvovex.elecroc.common.SystemParam;

/**
 * The texts of the environment check, from resource/check_<locale>.properties (see GenetrateResourceClass).
 */
public class LocaleResource{
    /**
     * Static fields are set in declaration order. An exception thrown by any lookup stops the
     * whole class from initialising, which takes every constant down with it, so SystemParam must
     * already be usable when this class is first touched.
     */
    public static final String CHECKITEM_CHECKCLIENTAUTH = getResource("checkitem.checkclientauth");
    public static final String CHECKITEM_CHECKCLIENTHOSTNAME = getResource("checkitem.checkclienthostname");
    public static final String CHECKITEM_CHECKCLIENTJAVAVERSION = getResource("checkitem.checkclientjavaversion");
    public static final String CHECKITEM_CHECKCLIENTOSVERSION = getResource("checkitem.checkclientosversion");
    public static final String CHECKITEM_CHECKCONNECTION = getResource("checkitem.checkconnection");
    public static final String CHECKITEM_CHECKDOMAINORWORKGROUP = getResource("checkitem.checkdomainorworkgroup");
    public static final String CHECKITEM_CHECKLICENCE = getResource("checkitem.checklicence");
    public static final String CHECKITEM_CHECKLOADJOBS = getResource("checkitem.checkloadjobs");
    public static final String CHECKITEM_CHECKLOADJTPINFO = getResource("checkitem.checkloadjtpinfo");
    public static final String CHECKITEM_CHECKLOADJTPLIST = getResource("checkitem.checkloadjtplist");
    public static final String CHECKITEM_CHECKLOADUSERCONFIGDATA = getResource("checkitem.checkloaduserconfigdata");
    public static final String CHECKITEM_CHECKLOADUSERS = getResource("checkitem.checkloadusers");
    public static final String CHECKITEM_CHECKSERVERHOSTNAME = getResource("checkitem.checkserverhostname");
    public static final String CHECKITEM_CHECKSERVEROSVERSION = getResource("checkitem.checkserverosversion");
    public static final String CHECKITEM_CHECKSERVERRUNNING = getResource("checkitem.checkserverrunning");
    public static final String CHECKITEM_CHECKUSER = getResource("checkitem.checkuser");
    public static final String CHECKITEM_CHECKUSERPOLICY = getResource("checkitem.checkuserpolicy");
    /**
     * CheckClientAuth shows CHECK_MSG_CLIENTNUMBEREXCEED for reply 4. It passes the reply code as
     * the argument to CHECK_MSG_UNAUTHORIZED for any other failing reply.
     */
    public static final String CHECK_MSG_CANNOTCONNECT = getResource("check.msg.cannotconnect");
    public static final String CHECK_MSG_CLIENTNUMBEREXCEED = getResource("check.msg.clientnumberexceed");
    public static final String CHECK_MSG_FAIL = getResource("check.msg.fail");
    public static final String CHECK_MSG_FINISH = getResource("check.msg.finish");
    public static final String CHECK_MSG_INCORRECTUP = getResource("check.msg.incorrectup");
    public static final String CHECK_MSG_JOB_CREATOR_LIST_FAILED = getResource("check.msg.job.creator.list.failed");
    public static final String CHECK_MSG_JOB_LIST_FAILED = getResource("check.msg.job.list.failed");
    public static final String CHECK_MSG_NOTINSAMEDOMAIN = getResource("check.msg.notinsamedomain");
    public static final String CHECK_MSG_POLICY_LIST_FAILED = getResource("check.msg.policy.list.failed");
    public static final String CHECK_MSG_PROCESSOR_INFO_FAILED = getResource("check.msg.processor.info.failed");
    public static final String CHECK_MSG_PROCESSOR_LIST_FAILED = getResource("check.msg.processor.list.failed");
    public static final String CHECK_MSG_ROLE_LIST_FAILED = getResource("check.msg.role.list.failed");
    public static final String CHECK_MSG_SUCCESS = getResource("check.msg.success");
    public static final String CHECK_MSG_UNAUTHORIZED = getResource("check.msg.unauthorized");
    public static final String CHECK_MSG_USERLOGGED = getResource("check.msg.userlogged");
    public static final String CHECK_MSG_USER_LIST_FAILED = getResource("check.msg.user.list.failed");
    public static final String CHECK_MSG_USER_ROLE_POLICY_FAILED = getResource("check.msg.user.role.policy.failed");

    /**
     * Each key is looked up only once, into a final field, so a later locale change in SystemParam
     * leaves these texts as they were.
     */
    private static String getResource(String key) {
        return SystemParam.getInstance().getResourceString(key);
    }
}
