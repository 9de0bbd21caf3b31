/*
 * Static helpers for the process monitor that fetch and change process, job, user, JTP and backup
 * data on the server. Each method builds a request path under the elecroc pages, turns it into a
 * URL through SystemParam and parses the reply, either as plain lines split on "|" or "@", or as
 * INI text read through INIFileAccessor. The shared static state is the lazily built JTP cache,
 * the infoType value that several requests send as their "type" parameter, and a one-shot user
 * refresh flag. Most failures are printed and turned into false, an empty collection or null, not
 * thrown; getRefreshURL, whose exceptions are caught by its callers, is the exception.
 */
package com.galvovex.elecroc.module.monitor.process;

import com.galvovex.elecroc.manager.policy.User;
import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.URLBufferedReader;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.web.ActionName;
import com.galvovex.elecroc.common.util.web.IWebInvocation;
import com.galvovex.elecroc.common.util.web.PageName;
import com.galvovex.elecroc.common.util.web.ParamName;
import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.jtp.JTPLabel;
import com.galvovex.elecroc.model.jtp.JTPObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 进程数据管理器. <br>
 */
public final class ProcessDataManager implements IDataManager {
    /**
     * The private constructor keeps the class from being instantiated; every member is static.
     */
    private ProcessDataManager() {
    }

    /**
     * Cache keyed by Integer JTP id, built by getJTPTable on its first call. Nothing in this class
     * resets it.
     */
    private static Hashtable jtpTable;

    /**
     * 脱机
     */
    public static final String STATUS_OFFLINE = SystemParam.getInstance().getResourceString("policy.Status0");

    /**
     * 联机
     */
    public static final String STATUS_ONLINE = SystemParam.getInstance().getResourceString("policy.Status1");


    /**
     * 用ID对应JTP的Hashtable. <br>
     * 第一次调用时取JTP的列表并缓存入内存.<br>
     *
     * @return
     */
    public static Hashtable getJTPTable() {
        // Built only once; later changes to SystemParam's JTP list are not seen through this
        // table.
        if (jtpTable == null) {
            jtpTable = new Hashtable();
            List v = SystemParam.getInstance().getJTPListData();// 先取值。
            for (int i = 0; i < v.size(); i++) {
                JTPLabel lbl = (JTPLabel) v.get(i);
                JTPObject jtp = lbl.getJTP();
                // The id is boxed so it can serve as a Hashtable key; a duplicate id replaces the
                // earlier entry.
                jtpTable.put(new Integer(jtp.getId()), jtp);
            }
        }
        return jtpTable;
    }


    /**
     * 取消在进程的工作. <br>
     *
     * @param pid
     * @param jobID
     * @return
     */
    public static boolean cancelJob(int pid, int jobID) {
        // 默认失败。
        boolean b = false;
        // 打开ASP文件。
        String aspFile = "/elecroc/ProcessOp.aspx?act=canceljob&processid=" + pid + "&jobid=" + jobID;

        // Success only means the server returned at least one line; the content of that line is
        // not checked.
        URL url;
        BufferedReader br = null;
        try {
            SystemParam sysParam = SystemParam.getInstance();
            url = sysParam.getURL(aspFile);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read = br.readLine();
            if (read != null) {
                b = true;
            }
            br.close();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return b;
    }


    /**
     * 用参数载入进程的信息。<br>
     *
     * @param pif 进程窗口。<br>
     * @param procJob 正在工作的作业。<br>
     * @return 进程信息列表。<br>
     */
    public static Vector getProcessInfo(ProcessInfoFrame pif, ProcessJob procJob) {
        // 是否载入成功？
        boolean b = false;
        Vector data = new Vector();

        // 流序列id。
        String infoID = "0";
        // 打开aspx文件，取进程信息。
        String aspx = "/elecroc/process.aspx?act=getruninfo&jobid=" + procJob.getJobID() + "&processid=" + procJob.getProcID()
                + "&infoid=" + pif.getInfoID();
        // infoType is the shared static value, "current" unless some caller changes it, so every
        // incremental read uses the same type.
        aspx += "&type=" + infoType;

        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            // The reply is decoded as UTF-8 because the four info fields may carry non-ASCII text.
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String read = null;
            String[] info = (String[]) null;

            // 从服务器读取进程信息。
            while ((read = br.readLine()) != null) {
                // StringTokenizer merges adjacent delimiters, so a line with an empty field yields
                // fewer than five tokens and is skipped.
                StringTokenizer token = new StringTokenizer(read, "|");
                int count = token.countTokens();

                // Only five-field lines are used: the first field is the stream sequence id and
                // the other four become one row. For example, "12|a|b|c|d" gives infoID "12" and
                // the row {a,b,c,d}.
                if (count == 5) {
                    info = new String[4];
                    infoID = token.nextToken();
                    info[0] = token.nextToken();
                    info[1] = token.nextToken();
                    info[2] = token.nextToken();
                    info[3] = token.nextToken();
                }

                // info is reset to null after each add, so a line that was skipped cannot add the
                // previous row again.
                if (info != null) {
                    data.addElement(info);
                    info = null;
                }
            }
            // Reached only when the whole reply was read without an I/O error.
            b = true;
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        if (b) {
            // infoID keeps the id of the last row read. It is stored on the frame only when at
            // least one row arrived, so the next call asks for entries after it.
            if (!infoID.equals("0")) {
                pif.setInfoID(infoID);
            }

            return data;
        } else {
            // null signals a failed read, while an empty Vector means the read worked but there
            // were no new rows; callers can tell these apart.
            return null;
        }
    }


    /**
     * 取消进程。 <br>
     *
     * @param pid
     * @return
     */
    public static boolean cancelJob(int pid) {
        // 默认失败。
        boolean b = false;
        // 打开ASP文件。
        String aspFile = "/elecroc/ProcessOp.aspx?act=canceljob&processid=" + pid;

        // Same protocol as the two-argument overload, but without a jobid parameter, so the
        // request names only the process.
        URL url;
        BufferedReader br = null;
        try {
            SystemParam sysParam = SystemParam.getInstance();
            url = sysParam.getURL(aspFile);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read = br.readLine();
            if (read != null) {
                b = true;
            }
            br.close();

        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return b;
    }

    /**
     * 得到JTP列表。 <br>
     *
     * @return JTP列表
     */
    public static Vector getJtpList() {
        // Each JTPInfo from JTPInfo.getJTPList is wrapped in a JTPLabel, keeping the list order.
        Vector jtpLabelList = new Vector();

        List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();

        for (JTPInfo jtpInfo : jtpInfoList) {
            jtpLabelList.addElement(new JTPLabel(jtpInfo));
        }

        return jtpLabelList;
    }

    /**
     * Replaced on every getUserTable call, even when that call fails, in which case it is left
     * empty.
     */
    static Vector<User> users;

    /**
     * Fills the caller's table with user id to user name, using MainDataManager's getUsers(false)
     * called by reflection. Existing entries with the same id are overwritten, and any failure is
     * printed and leaves the table partly filled.
     */
    public static void getUserTable(Hashtable<Integer, String> table) {
        users = new Vector<User>();
        try {
            // The manager is loaded by name and called reflectively, so this class has no
            // compile-time link to it; a missing class or method ends up in the catch below.
            Class MainDataManagerClass = Class.forName("com.galvovex.elecroc.framework.MainDataManager");
            Method getInstance = MainDataManagerClass.getMethod("getInstance", null);
            Method getJobs = MainDataManagerClass.getMethod("getUsers", boolean.class);
            users = (Vector<User>) getJobs.invoke(getInstance.invoke(null, null), false);
            int count = users.size();
            for (int i = 0; i < count; ++i) {
                User user = users.get(i);
                table.put(user.getId(), user.getName());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Titles returned by getUserNameByID for the reserved user ids 0 and 250, read from the
     * resource bundle when the class loads.
     */
    public static String HFTITLE = SystemParam.getInstance().getResourceString("process.ProcessMonitor.ModeHotFolder");
    public static String HF2TITLE = SystemParam.getInstance().getResourceString("process.ProcessMonitor.ModeHotFolder2");

    /**
     * One-shot guard: once set, nothing in this class clears it, so at most one user-table refresh
     * is ever triggered from getUserNameByID.
     */
    private static boolean refreshUser = false;

    /**
     * ID取用户名。 <br>
     *
     * @param userID 用户ID <br>
     * @return 返回用户名。
     */
    public static String getUserNameByID(int userID) {

        try {
            // Ids 0 and 250 are answered from the resource titles without asking ProcessMonitor.
            if (userID == 0) {
                return HFTITLE;
            }

            if (userID == 250) {
                return HF2TITLE;
            }
            String strReturn = ProcessMonitor.getInstance().getUserName(userID);
            if (strReturn == null || "".equals(strReturn)) {
                // After the single allowed refresh has been used, unknown ids return "" at once,
                // which keeps repeated misses from reloading users each time.
                if (refreshUser) {
                    return "";
                } else {
                    refreshUser = true;
                    // The refresh is tried once, then the lookup is repeated; a name that is still
                    // missing or empty gives "".
                    ProcessMonitor.getInstance().refreshUserTable();
                    strReturn = ProcessMonitor.getInstance().getUserName(userID);
                    if (strReturn == null || "".equals(strReturn))
                        return "";
                    else
                        return strReturn;
                }
            } else {
                return strReturn;
            }
        } catch (Exception e) {
            // Any failure, including one inside ProcessMonitor, is mapped to "" so callers can
            // always display the result.
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 根据JTPid，根据选中情况更新进程列表<br>
     *
     * @param jtpID 所选JTPid
     * @param jobID jobID
     * @param status 状态
     * @return 进程列表
     */
    public static Vector getProcessList(int jtpID, int jobID, int status, int userID) {
        //重新更新UserTable
        ProcessMonitor.getInstance().refreshUserTable();

        // The user table is refreshed first so that user names shown for the listed processes
        // match the current accounts.
        Vector data = new Vector();

        // Passing null dates means getRefreshURL adds no startTime or endTime parameters.
        String url = getRefreshURL(jtpID, jobID, status, userID, null, null);

        try {
            AccessURL au = new AccessURL();
            String strRet = au.readUrl(url);
            int result = au.getAccessResult();
            // Only an access result of 0 is parsed; any other result leaves the list empty.
            if (result == 0) {
                INIFileAccessor iniFile = new INIFileAccessor();
                iniFile.reload(new StringReader(strRet));
                // The reply is INI text: [ProcessList] Number gives the count and sections
                // Process0 to ProcessN-1 hold the entries. For example, Number=2 reads Process0
                // and Process1, and a missing Number counts as 0.
                int count = Unit.getInteger(iniFile.get("ProcessList", "Number", "0"));
                for (int i = 0; i < count; ++i) {
                    LinkedHashMap<String, String> table = iniFile.getSection("Process" + i);
                    data.addElement(new ProcessUnit(table));
                }
                // Called after all ProcessUnit objects for this reply have been built.
                ProcessUnit.clearHistoryJobTable();

                return data;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }

        return data;
    }

    /**
     * Same as the four-argument version, but it also sends fromDate and toDate, when not null, as
     * yyyy-MM-dd start and end times.
     */
    public static Vector getProcessList(int jtpID, int jobID, int status, int userID,
                                        Date fromDate, Date toDate) {
        //重新更新UserTable
        ProcessMonitor.getInstance().refreshUserTable();
        Vector data = new Vector();
        String url = getRefreshURL(jtpID, jobID, status, userID, fromDate, toDate);
        try {
            AccessURL au = new AccessURL();
            String strRet = au.readUrl(url);
            int result = au.getAccessResult();
            if (result == 0) {
                INIFileAccessor iniFile = new INIFileAccessor();
                iniFile.reload(new StringReader(strRet));
                int count = Unit.getInteger(iniFile.get("ProcessList", "Number", "0"));
                for (int i = 0; i < count; ++i) {
                    LinkedHashMap<String, String> table = iniFile.getSection("Process" + i);
                    data.addElement(new ProcessUnit(table));
                }
                ProcessUnit.clearHistoryJobTable();
                return data;
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return data;
    }

    /**
     * 返回进程树的各个节点的状态。 <br>
     *
     * @param procid 结点ID。 <br>
     * @return 状态。 <br>
     */
    public static Hashtable<String, String> getProcessStatus(int procid) {
        Hashtable<String, String> table = new Hashtable<String, String>();

        // The type parameter carries the shared infoType, as in the other process queries.
        String aspFile = "/elecroc/ProcessOP.aspx?act=loadtreestatus&procid=" + procid;
        aspFile += "&type=" + infoType;
        URLBufferedReader br = null;

        try {
            SystemParam sysParam = SystemParam.getInstance();
            URL url = sysParam.getURL(aspFile);

            br = new URLBufferedReader(url);

            String read = null;

            int lineNum = 0; // 行数。
            String operID = null;
            String status = null; // 进程状态。

            while ((read = br.readLine()) != null) {
                // The first line of the reply is a header and is skipped.
                if (lineNum == 0) { // 第一行忽略。
                    lineNum++;
                    continue;
                }

                StringTokenizer token = new StringTokenizer(read, "@");
                // Each later line is split on "@" and only lines with exactly two tokens count;
                // the second token is the status.
                if (token.countTokens() == 2) { // 如果在真地有用的行。
                    operID = token.nextToken();
                    status = token.nextToken();
                    // Every status is stored under the same key, the requested procid, so each
                    // matching line replaces the previous one. The map holds at most one entry,
                    // the status from the last matching line.
                    table.put(String.valueOf(procid), status);
                }
                lineNum++;
            }

            return table;
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return table;
    }

    /**
     * 返回用户列表。<br>
     *
     * @return 用户列表。<br>
     */
    public static Vector getUserList() {
        // Uses the session-based URL.
        return (getUserList(false));
    }

    /**
     * 返回用户列表。
     *
     * @param noSession 是否(true/false)直接传输(不要Session)。
     * @return 用户列表。<br>
     */
    public static Vector getUserList(boolean noSession) {
        Vector<User> v = new Vector<User>();

        String aspx = "/elecroc/policy.aspx?act=listaccount";
        BufferedReader br = null;

        try {
            // With noSession the URL comes from Verify.getURLNoSession and the host name, so no
            // session is sent; otherwise SystemParam builds it as usual.
            URL url = noSession ? Verify.getURLNoSession(SystemParam.getInstance().getHostName(), aspx) : SystemParam.getInstance().getURL(aspx);

            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));

            String read;
            while ((read = br.readLine()) != null) {
                StringTokenizer token = new StringTokenizer(read, "@");
                // Only lines with exactly six "@" fields make a User: an int id, two strings, a
                // date parsed by DateUtil, a string, and a status code turned into text by
                // getStringStatus.
                if (token.countTokens() == 6) {
                    User user = new User(Integer.parseInt(token.nextToken()), token.nextToken(),
                            token.nextToken(), DateUtil.parseDate(token.nextToken()), token.nextToken(), getStringStatus(token.nextToken()));
                    v.addElement(user);
                }
            }
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return v;
    }

    /**
     * 把状态用字符串表示。<br>
     *
     * @param id
     * @return 状态。<br>
     */
    public static String getStringStatus(String id) {
        // Only "0" counts as offline; any other value, including an empty string, is shown as
        // online.
        if (id.equals("0")) {
            return STATUS_OFFLINE;
        } else {
            return STATUS_ONLINE;
        }
    }

    /**
     * 选择进程后得到进程结果表。<br>
     *
     * @param jobID 工作ID。
     * @param processID 进程ID。
     * @return 资源名列表。
     */
    public static Vector getResourceList(int jobID, int processID) {
        Vector list = new Vector();

        String aspx = "/elecroc/process.aspx?act=getresourcelist&jobid=" + jobID + "&procid=" + processID;
        BufferedReader br = null;

        try {
            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));

            String read = null;

            int lineNum = 0; // 行数。

            // 从服务器读取输出资源列表。
            while ((read = br.readLine()) != null) {
                // The first line is a header; every later line is trimmed and added as one
                // resource name, blank lines included.
                if (lineNum == 0) { // 第一行忽略。
                    lineNum++;
                    continue;
                }

                list.addElement(read.trim());

                lineNum++;
            }

            // On an I/O error the list keeps the names read so far.
            return list;
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return list;
    }

    /**
     * 更新进程优先级
     *
     * @param processID 进程ID
     * @param priority 优先级
     * @return true / false
     */
    public static boolean updatePriority(int processID, int priority) {
        // As with cancelJob, any non-null first line counts as success, whatever it says.
        String aspFile = "/elecroc/ProcessOp.aspx?act=promonitor&processID=" + processID + "&priority=" + priority;
        BufferedReader br = null;
        try {
            URL url = SystemParam.getInstance().getURL(aspFile);
            br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read = br.readLine();
            if (read != null) {
                br.close();
                return true;
            }
            br.close();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return false;
    }

    public static ProcessJob[] getSubProcessJob(ProcessJob superJob) {
        ProcessJob[] jobs = (ProcessJob[]) null;
        StringBuffer strBuf = new StringBuffer();
        try {
            // getURL returns the full page address, and the query string is appended to it here
            // rather than to the path passed in.
            strBuf.append(SystemParam.getInstance().getURL("/elecroc/process.aspx"));
            strBuf.append("?act=").append("subprocess");
            strBuf.append("&procID=").append(superJob.getProcID());
            strBuf.append("&type=").append(infoType);
            AccessURL au = new AccessURL();
            String strRet = au.readUrl(strBuf.toString());
            int result = au.getAccessResult();
            // The reply uses the same INI layout as getProcessList, one ProcessUnit per ProcessN
            // section, stored in an array sized from Number.
            if (result == 0) {
                INIFileAccessor iniFile = new INIFileAccessor();
                iniFile.reload(new StringReader(strRet));
                int count = Unit.getInteger(iniFile.get("ProcessList", "Number", "0"));
                jobs = new ProcessJob[count];
                for (int i = 0; i < count; ++i) {
                    LinkedHashMap<String, String> table = iniFile.getSection("Process" + i);
                    jobs[i] = new ProcessUnit(table);
                }
                ProcessUnit.clearHistoryJobTable();
                return jobs;
            } else {
                // A non-zero access result, or any exception below, gives an empty array, never
                // null.
                jobs = new ProcessJob[0];
            }
        } catch (Exception exp) {
            jobs = new ProcessJob[0];
        }
        return jobs;
    }

    /**
     * 备份进程信息。<br>
     *
     * @param jtpID jtpID。
     * @param jobID jobID。
     * @param status 状态序列。
     * @param submitMode 提交方式。
     * @param backupName 备份名。
     * @return 成功或失败。
     */
    public static boolean backupProcessInfo(int jtpID, int jobID, int status, int submitMode, String backupName) {
        boolean bRet = false;
        StringBuffer buf = new StringBuffer();
        buf.append("/elecroc/process.aspx?act=backup&jtpID=" + jtpID);
        buf.append("&jobID=" + jobID + "&status=" + status);
        buf.append("&submitMode=" + submitMode);
        // The backup name is UTF-8 encoded so spaces or non-ASCII characters survive in the query
        // string.
        buf.append("&backupName=" + Coder.encodeUTF8(backupName));
        try {
            URL url = SystemParam.getInstance().getURL(buf.toString());
            BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
            String read = br.readLine();
            // Here, unlike cancelJob, only a first line equal to "0" means success; a null reply
            // also gives false.
            if ("0".equals(read)) {
                bRet = true;
            } else {
                bRet = false;
            }
            br.close();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return bRet;
    }

    /**
     * 删除备份文件。<br>
     *
     * @param name 文件名。
     * @return 成功或失败。
     */
    public static boolean deleteBackupFile(String name) {
        boolean bRet = false;
        BufferedReader br = null;
        try {
            String aspx = "/elecroc/process.aspx?act=manager&type=del&file=" + Coder.encodeUTF8(name);

            URL url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream()));

            // A reply with no lines makes readLine return null; the resulting exception is caught
            // and the method returns false.
            if (br.readLine().equals("0")) {
                bRet = true;
            } else {
                bRet = false;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return bRet;
    }

    /**
     * 列出备份文件。<br>
     *
     * @return 备份文件列表（文件名与最后修改时间）。
     */
    public static Vector getBackupFileList() {
        Vector v = new Vector();

        //打开URL
        StringBuffer aspFile = new StringBuffer();
        aspFile.append("/elecroc/process.aspx");
        aspFile.append("?act=").append("manager");
        aspFile.append("&type=").append("list");

        SystemParam param = SystemParam.getInstance();

        BufferedReader br = null;
        try {
            URL url = param.getURL(aspFile.toString());
            br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
            // The first line is a header; if the reply is empty nothing is read.
            String read = br.readLine();
            if (read != null) {
                while ((read = br.readLine()) != null) {
                    StringTokenizer token = new StringTokenizer(read, "|");
                    // Each entry is "name|time". The time is normalized to yyyy-MM-dd HH:mm:ss,
                    // trying first that pattern and then MM/dd/yyyy HH:mm:ss, and is set to ""
                    // when neither pattern parses.
                    if (token.countTokens() == 2) {
                        String fileName = token.nextToken();
                        String lastModifiedTime = token.nextToken();
                        try {
                            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
                        } catch (ParseException exp) {
                            DateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                            try {
                                lastModifiedTime = formatter.format(formatter.parse(lastModifiedTime));
                            } catch (ParseException exp2) {
                                lastModifiedTime = "";
                            }
                        }
                        // Each element is a two-item String array: file name, then the formatted
                        // modification time.
                        v.addElement(new String[]{fileName, lastModifiedTime});
                    }
                }
            }
            br.close();
        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        } finally {
            IOStreamUtil.close(br);
        }

        return v;
    }

    /**
     * 生成查询进程列表的URL。
     *
     * @return 返回刷新的URL。
     */
    private static String getRefreshURL(int jtpID, int jobID, int status, int userID, Date fromdate, Date todate) {
        // 要传回的参数。
        StringBuffer strBuf = new StringBuffer();
        try {
            strBuf.append(SystemParam.getInstance().getURL("/elecroc/process.aspx"));
            strBuf.append("?act=").append("runlist");
            strBuf.append("&jtpID=").append(jtpID);
            strBuf.append("&jobID=").append(jobID);
            strBuf.append("&status=").append(status);
            // The userID argument is sent under the name submitMode, which matches the submitMode
            // filter that backupProcessInfo sends.
            strBuf.append("&submitMode=").append(userID);
            strBuf.append("&type=").append(infoType);
            if (fromdate != null) {
                String startTime = DateUtil.formatDate(fromdate, "yyyy-MM-dd");
                strBuf.append("&startTime=").append(startTime);
            }
            if (todate != null) {
                String endTime = DateUtil.formatDate(todate, "yyyy-MM-dd");
                strBuf.append("&endTime=").append(endTime);
            }
        } catch (Exception exp) {
            // A URL that cannot be built becomes an IllegalArgumentException; both getProcessList
            // versions catch it and return an empty list.
            throw new IllegalArgumentException("Could not create url for param request: " + exp.getMessage());
        }
        return strBuf.toString();
    }

    public static Vector<BaseJob> getBakJobs() {
        Vector<BaseJob> jobs = new Vector<BaseJob>();
        StringBuffer aspFile = new StringBuffer();
        // Asks for the backed-up job list; the reply is INI text with [Job] Number and sections
        // Job0 to JobN-1.
        aspFile.append("/elecroc/job.aspx?act=listjob&type=bak");
        try {
            URL url = SystemParam.getInstance().getURL(aspFile.toString());
            AccessURL accessURL = new AccessURL();
            String result = accessURL.readUrl(url.toString());
            INIFileAccessor iniFile = new INIFileAccessor();
            iniFile.reload(new StringReader(result));
            // Unlike Unit.getInteger elsewhere, Integer.parseInt throws on a bad count; the
            // Throwable catch then returns an empty list.
            int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));
            for (int i = 0; i < count; ++i) {
                BaseJob job = new BaseJob(iniFile.getSection("Job" + i));
                jobs.add(job);
            }
            return jobs;
        } catch (Throwable e2) {
            e2.printStackTrace();
        }
        return jobs;
    }

    static Vector<BaseJob> jobs;

    /**
     * The local vector hides the static jobs field, so that field is not changed here.
     */
    private static Vector<BaseJob> getJobs(int policy) {
        Vector<BaseJob> jobs = new Vector<BaseJob>();
        try {
            Class<?> MainDataManagerClass = Class.forName("com.galvovex.elecroc.framework.MainDataManager");
            Method getInstance = MainDataManagerClass.getMethod("getInstance", null);
            Method getJobs = MainDataManagerClass.getMethod("getJobs", int.class);
            // Loads jobs for the given policy through MainDataManager by reflection, then
            // registers each one in ProcessUnit's current table keyed by job id, so later
            // ProcessUnit lookups can find them.
            jobs.addAll((List<BaseJob>) getJobs.invoke(getInstance.invoke(null, null), policy));
            int count = jobs.size();
            for (int i = 0; i < count; ++i) {
                BaseJob job = jobs.get(i);
                ProcessUnit.getCurrentTable().put(job.getJobID(), job);
            }
            return jobs;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return jobs;
    }

    /**
     * 作业列表。<br>
     *
     * @return 作业列表。
     */
    public static Vector<BaseJob> getJobs() {
        // Passes policy 2.
        return getJobs(2);
    }

    public static Vector<BaseJob> getJobList(int policy) {
        return getJobs(policy);
    }


    public static Vector getActiveProcess() {
        // Makes two full list queries, status 0 and status 1, with -1 for the other filters. Each
        // call refreshes the user table again, and the result lists status-0 entries before
        // status-1 entries.
        Vector waitingProcessor = getProcessList(-1, -1, 0, -1);
        Vector runningProcessor = getProcessList(-1, -1, 1, -1);

        waitingProcessor.addAll(runningProcessor);
        return waitingProcessor;
    }

    /**
     * Public and mutable: getProcessInfo, getProcessStatus, getSubProcessJob and getRefreshURL all
     * read it when they build the type parameter, so changing it changes what all of them request.
     */
    public static String infoType = "current";

    /**
     * The annotations map calls on the proxy to a request: page from PageName, act from ActionName
     * and the query parameter from ParamName.
     */
    @PageName("/elecroc/process.aspx")
    public static interface ProcessWebInterface extends IWebInvocation {
        @ActionName("deleteRecord")
        Integer deleteAbnormalProcessRecord(@ParamName("processIDs") String processIDs);
    }

    /**
     * 删除异常进程的记录
     *
     * @param puSet
     * @return
     */
    public static Integer deleteAbnormalProcessRecord(Collection<ProcessJob> puSet) {
        // Builds a comma-separated list of process ids, such as "3,7" for processes 3 and 7; the
        // trailing comma is removed.
        StringBuilder processIDs = new StringBuilder();
        for (ProcessJob processJob : puSet) {
            processIDs.append(processJob.getProcID()).append(',');
        }
        // An empty collection skips the trim and sends an empty processIDs string.
        if (processIDs.length() > 0) {
            processIDs.setLength(processIDs.length() - 1);
        }
        // The proxy from WebUtil performs the HTTP call; its Integer result is returned to the
        // caller unchanged.
        ProcessWebInterface procInterface = (ProcessWebInterface) WebUtil.getHTTPProxyInstance(ProcessWebInterface.class);
        return procInterface.deleteAbnormalProcessRecord(processIDs.toString());
    }
}
