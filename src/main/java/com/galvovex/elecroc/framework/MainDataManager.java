/*
 * Acts as a single client-side cache for data read from the central server's web pages: login
 * checks, licence bits, users, roles, permission strings, policy tables and job lists. Most
 * loaders build a relative query URL, resolve it through SystemParam, read the reply as lines or
 * INI text, then clear and refill one of this instance's collections. The matching getters return
 * that same collection and reload it only when refresh is true. Static methods handle login,
 * licences and job writes without touching the cached collections. LoadSysCurRoles should run
 * before LoadUserPolicys, because the permission request sends the cached roles.
 */
package com.galvovex.elecroc.framework;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.ServerInfoWebInterface;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.util.web.WebUtil;
import com.galvovex.elecroc.composer.ElecrocLicenceService;
import com.galvovex.elecroc.framework.workplace.jtworkbench.JTDataManager;
import com.galvovex.elecroc.manager.policy.User;
import com.galvovex.elecroc.model.IDataManager;
import com.galvovex.elecroc.model.job.BaseJob;
import com.galvovex.elecroc.model.jtp.JTPObject;
import com.galvovex.elecroc.model.policy.PolicyDataManager;
import com.galvovex.elecroc.module.monitor.process.ProcessDataManager;
import com.galvovex.ganging.rights.Licence;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * 在服务器（中心节点）验证用户信息;加载出权限，返回工作流方案和干线等
 */
public class MainDataManager implements IDataManager {

	public static final String DEFAULT_XMLFILE = "default";

	//更新策略。包括全部更新，增量更新以及没有更新
	public static enum UpdatePolicy {
		/**
		 * The ordinals matter: getJobs(int) maps 0, 1 and 2 to these values, and loadJobs sends
		 * the ordinal on to loadUserPolicyedJobs, where 1 means keep the old jobs. Reordering the
		 * constants changes both.
		 */
		ALL_UPDATE, INCREASE_UPDATE, NO_UPDATE
	}

	public static final String ON_LINE = "1";
	public static final String OFF_LINE = "0";

	//系统配置信息
	private static SystemParam param = SystemParam.getInstance();
	

	/**
	 * Shared static value, overwritten from SystemParam each time LoadSysCurRoles or
	 * LoadUserPolicys runs, so it holds the user of the most recent load.
	 */
	public static String Current_User = "";

	//作业列表
	private Vector<BaseJob> jobs = new Vector<BaseJob>();
	//备份作业（用于增量更新）
	private Vector<BaseJob> bakJobs = new Vector<BaseJob>();
	//所有的作业
	private Vector<BaseJob> jobsAll = new Vector<BaseJob>();
	
	
	//用户列表
	private Vector<User> users = new Vector<User>();
	//作业创建者
	private Hashtable<Integer, String> jobCreators = new Hashtable<Integer, String>();
	//系统中的所有用户
	private Vector<String> sysUsers = new Vector<String>();
	//当前用户中的所有角色
	private Vector<String> sysCurRoles = new Vector<String>();
	//工作流方案策略根据用户，作业，干线分组
	private Hashtable<Integer, String> sysUserRgt = new Hashtable<Integer, String>();
	/**
	 * Filled by LoadPolicyTable from the first '#'-separated piece of the second '@' part of the
	 * policy string, keyed by the integer before '|'.
	 */
	private Hashtable<Integer, String> sysJobRgt = new Hashtable<Integer, String>();
	/**
	 * Filled from the second '#'-separated piece of that same part; it stays empty when the reply
	 * has only one piece.
	 */
	private Hashtable<Integer, String> sysJTRgt = new Hashtable<Integer, String>();
	//当前用户的权限：以字符串的形式存储
	private ArrayList<String> ptable = new ArrayList<String>();
	//初始化的服务路径和工作流方案路径
	private 	List<JTPObject>  jtpList = new ArrayList<JTPObject>();


	//服务器信息的Web服务接口
	private ServerInfoWebInterface serverInfoService = (ServerInfoWebInterface) WebUtil.getHTTPProxyInstance(ServerInfoWebInterface.class);

	/**
	 * 单例模式
	 */
	private MainDataManager() {
	}

	private static MainDataManager mdm;

	/**
	 * Lazily creates the one instance. The method is synchronized so that two threads calling it
	 * first cannot create two managers with separate caches.
	 */
	public static synchronized MainDataManager getInstance() {
		if (mdm == null) {
			mdm = new MainDataManager();
		}

		return mdm;
	}

	/**
	 *  验证权限
	 * @param server 服务器地址
	 * @return String[] 权限验证信息
	 */
	public static String[] checkAuthorization(String server) {
		// The server checks this client's host name together with the server address, so the
		// result depends on which machine calls it.
		String clientName = SystemParam.getClientHostName();
		return Verify.checkAuthorization(server, clientName);
	}

	/**
	 * 用于登陆验证，弃用。
	 */
	@Deprecated
	public static String[] logon(String server, String user, String pwd) {
		// Always returns an empty array and contacts no server; callers must use checkUser
		// instead.
		String[] loginInfo = {};
		return loginInfo;

	}

	/**
	 * 检查用户权限
	 * @param server 服务器地址
	 * @param user 用户名
	 * @param pwd  密码
	 * @return String[]：用于进行验证的参数：[密码验证的情况]，[用户名]，[用户的ID] 
	 */
	public static String[] checkUser(String server, String user, String pwd) {
		// Runs a full login rather than a check-only request.
		return checkUser(server, user, pwd, false);
	}
	/**
	 * 验证用户
	 * @param server 服务器地址
	 * @param user  用户名
	 * @param pwd   密码
	 * @param onlyCheck 是否仅做检查
	 * @return 同上
	 */
	public static String[] checkUser(String server, String user, String pwd, boolean onlyCheck) {
		// Defaults that are returned unchanged when the reply is empty or not in the three-field
		// form: flag "-1", no user name, ID "-1".
		String flag = "-1";
		String userName = null;
		String userID = "-1";
		// Unlike the other requests, this URL is built by hand on port 80 rather than through
		// SystemParam.getURL. The password is Base64-encoded first and then URL-encoded, so the
		// server must reverse both steps.
		String aspx = new StringBuilder("http://").append(server).append(":").append(80)
				.append("/elecroc/login.aspx?act=").append("login").append("&user=")
				.append(Coder.encodeUTF8(user)).append("&check=").append(onlyCheck).append("&pwd=")
				.append(Coder.encodeUTF8(Coder.encodeBase64(pwd))).toString();
		
		BufferedReader br = null;
		try {
			URL u = new URL(aspx);
			br = new BufferedReader(new InputStreamReader(HttpUtil.openStream(u), "utf-8"));
			String line = br.readLine();
			if (line != null) {
				// A reply starting with "-4" is passed back whole as the flag, and the name and ID
				// keep their defaults.
				if (line.startsWith("-4")) {
					flag = line;
				} else {
					// Only a reply with exactly three '@'-separated fields is used. For example,
					// "0@name@12" gives {"0", "name", "12"}. StringTokenizer skips empty fields,
					// so "0@@12" counts as two tokens and the defaults stay.
					StringTokenizer token = new StringTokenizer(line, "@");
					if (token.countTokens() == 3) {
						flag = token.nextToken();
						userName = token.nextToken();
						if (token.hasMoreTokens())
							userID = token.nextToken();
					}
					if (line.equals("-1"))
						flag = "-1";
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// "-2" marks a network or read failure, as distinct from a rejection by the server.
			flag = "-2";
		} finally {
			IOStreamUtil.close(br);
		}
		return new String[] { flag, userName, userID };
	}

	/**
	 * 具体验证license，并设置相应的管理模块的权限
	 * @param server 服务器地址
	 * 
	 */
	public static void initLicence(String server) {
		// The server argument is not used to build this URL; the host comes from SystemParam. The
		// argument is only stored through setHostName after a successful parse.
		String aspx = "/elecroc/Licence.aspx?act=getLicence";
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = br.readLine();
			// The reply must be the status line "0" followed by a decimal integer. Any other
			// status leaves every licence flag unchanged.
			if (line != null && line.equals("0")) {
				line = br.readLine();
				if (line != null && !line.trim().isEmpty()) {
					// 将验证的license转换成int(32位)，对应每一个位上的权限，对应不同的管理模块
					// 检查相应的权限，设置系统参数中权限的值
					int val = Integer.parseInt(line);
					boolean b = (val & 1) != 0;
					SystemParam.putLicence("Ganging", b);
					b = (val & 2) != 0;
					SystemParam.putLicence("Clipper", b);
					b = (val & 4) != 0;
					SystemParam.putLicence("HiFi", b);
					b = (val & 8) != 0;
					SystemParam.putLicence("Preflight", b);
					b = (val & 16) != 0;
					SystemParam.putLicence("Trap", b);
					b = (val & 32) != 0;
					SystemParam.putLicence("Archive", b);
					b = (val & 64) != 0;
					SystemParam.putLicence("TiffExport", b);
					b = (val & 128) != 0;
					SystemParam.putLicence("NewFM", b);
					b = (val & 256) != 0;
					SystemParam.putLicence("NewFAM", b);
					b = (val & 512) != 0;
					SystemParam.putLicence("HotFolder2", b);
					b = (val & 1024) != 0;
					SystemParam.putLicence("InkSave", b);
					b = (val & 2048) != 0;
					SystemParam.putLicence("PdfCompare", b);
					b = (val & 4096) != 0;
					SystemParam.putLicence("MultiSurface", b);
					b = (val & 8192) != 0;
					SystemParam.putLicence("SingleSurface", b);
					b = (val & 16384) != 0;
					SystemParam.putLicence("ComposePage", b);
					b = (val & 32768) != 0;
					SystemParam.putLicence("RemoteProof", b);
					b = (val & 65536) != 0;
					SystemParam.putLicence("QuickPress", b);
					b = (val & 131072) != 0;
					SystemParam.putLicence("LuckyCloud", b);
					b = (val & 262144) != 0;
					SystemParam.putLicence("AGS", b);
					b = (val & 524288) != 0;
					SystemParam.putLicence("PageRePlace", b);
					b = (val & 1048576) != 0;
					SystemParam.putLicence("Babkup", b);
					b = (val & 2097152) != 0;
					SystemParam.putLicence("PartScreen ", b);
					b = (val & 4194304) != 0;
					SystemParam.putLicence("WFInterConn", b);
					b = (val & 8388608) != 0;
					SystemParam.putLicence("BookPreview", b);
					b = (val & 16777216) != 0;
					SystemParam.putLicence("ScreenGraph", b);
					b = (val & 33554432) != 0;
					SystemParam.putLicence("TiffExportLowRes", b);
					b = (val & 67108864) != 0;
					SystemParam.putLicence("CoatedProof ", b);
					b = (val & 134217728) != 0;
					SystemParam.putLicence("PostCoatedProof ", b);
					param.setHostName(server);
					
					// The compose licence is read from ElecrocLicenceService, not from the server
					// reply, and its name and value are both stored under key 401.
					Licence licence = ElecrocLicenceService.getComposeLicense();
					String name = licence.getName();
					int value = licence.getValue();
					SystemParam.putGangingcache(new Integer(401), name);
					SystemParam.putGangingLicence(new Integer(401), value);	
					// These two highest bits are written after the compose licence. If
					// getComposeLicense fails, the exception skips them, even though the bits
					// above were already stored.
					b = (val & 268435456) != 0;
					SystemParam.putLicence("ScreenInkSave", b);
					
					b = (val & 536870912) != 0;
					SystemParam.putLicence("ResourceStore", b);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
	}

	public static void initLicenceExt(String server) {
		// Same protocol as initLicence, a "0" status line then a decimal bit mask, but the 16 bits
		// are written with putLicenceExt into the extension flag set. The server argument does not
		// affect the request.
		String aspx = "/elecroc/Licence.aspx?act=getExtLicence";
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String line = br.readLine();
			if (line != null && line.equals("0")) {
				line = br.readLine();
				if (line != null && !line.trim().isEmpty()) {
					int val = Integer.parseInt(line);
					// Bit 0 is the first key. For example, a mask of 3 turns on "FineCross" and
					// "T_Shape" and turns off the rest.
					boolean b = (val & 1) != 0;
					SystemParam.putLicenceExt("FineCross", b);
					b = (val & 2) != 0;
					SystemParam.putLicenceExt("T_Shape", b);
					b = (val & 4) != 0;
					SystemParam.putLicenceExt("HoneyComb", b);
					b = (val & 8) != 0;
					SystemParam.putLicenceExt("RegTrap", b);
					b = (val & 16) != 0;
					SystemParam.putLicenceExt("Inx", b);
					
					b = (val & 32) != 0;
					SystemParam.putLicenceExt("TiffHigh_new", b);
					
					b = (val & 64) != 0;
					SystemParam.putLicenceExt("DotViewer", b);
					b = (val & 128) != 0;
					SystemParam.putLicenceExt("RoundDot", b);
					
					b = (val & 256) != 0;
					SystemParam.putLicenceExt("RoundDotBlance", b);
					
					b = (val & 512) != 0;
					SystemParam.putLicenceExt("FZL1400", b);
					
					b = (val & 1024) != 0;
					SystemParam.putLicenceExt("Marking", b);
					b = (val & 2048) != 0;
					SystemParam.putLicenceExt("MiracleCell", b);
					
					b = (val & 4096) != 0;
					SystemParam.putLicenceExt("EagleAM-F", b);
					b = (val & 8192) != 0;
					SystemParam.putLicenceExt("PageNumber", b);
					b = (val & 16384) != 0;
					SystemParam.putLicenceExt("Stamp", b);
					b = (val & 32768) != 0;
					SystemParam.putLicenceExt("SecurityPrint", b);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
	}

	/**
	 * 是否匹配
	 * @return if match return true，else return false.
	 */
	@Deprecated
	public static final boolean checkTimeDongle() {
		 
		  // Only delegates; the match itself is decided by Verify.
		  return Verify.checkTimeDongle();
	}

	/**
	 * 得到服务器的编码格式
	 * @param server 服务器地址
	 * @return 服务器的编码格式
	 */
	public static String getServerEncoding(String server) {
		return Verify.getServerEncoding(server);
	}

	/**
	 * 加载所有的用户
	 */
	public synchronized void loadUsers() {
		// Clearing before adding replaces the list rather than appending. Because the getter
		// returns this same vector, holders of it see the new contents.
		users.clear();
		// 获取用户列表
		users.addAll(ProcessDataManager.getUserList());
	}

	/**
	 * 获取所有的用户
	 * @param refresh true 表示重新加载所有的用户
	 * @return 用户列表
	 */
	public Vector<User> getUsers(boolean refresh) {
		// The returned vector is the live cache, not a copy, and the getter itself is not
		// synchronized.
		if (refresh)
			loadUsers();
		return users;
	}
	
	/**
	 * 加载创建作业的用户
	 * @param refresh true表示刷新
	 */
	public synchronized void LoadJobCreater(boolean refresh) {
		// The table is cleared before the fetch, so a failure below leaves it empty or partly
		// filled.
		jobCreators.clear();
		Vector creatorList = PolicyDataManager.getAllJobCreator(refresh);
		if (creatorList != null) {
			for (int i = 0; i < creatorList.size(); i++) {
				// Each element is expected as a String array of [numeric creator ID, creator
				// name]. A non-numeric ID throws NumberFormatException out of this method.
				String[] creator = (String[]) creatorList.elementAt(i);
				int id = Integer.parseInt(creator[0]);
				jobCreators.put(new Integer(id), creator[1]);
			}
		}
	}

	/**
	 * 获取创建的作业用户
	 * @param refresh  true 表示重新加载
	 * @return hashtable 创建者ID与创建者名称
	 */
	public Hashtable<Integer, String> getJobCreators(boolean refresh) {
		if (refresh)
			LoadJobCreater(refresh);
		return jobCreators;
	}

	/**
	 * 加载系统的所有用户
	 */
	public synchronized void LoadSysUsers() {
		// Replaces the list with the server's current user names.
		sysUsers.clear();
		sysUsers.addAll(PolicyDataManager.getSystemUserList());
	}

	/**
	 * 获取系统的所有用户
	 * @param refresh true表示重新加载系统中用户
	 * @return vector<String> 用户列表
	 */
	public Vector<String> getSysUsers(boolean refresh) {
		if (refresh)
			LoadSysUsers();
		return sysUsers;
	}

	/**
	 * 加载当前系统用户的角色
	 */
	public synchronized void LoadSysCurRoles() {
		// Refreshes the shared Current_User first, so the roles are always those of the user
		// SystemParam reports now.
		Current_User = SystemParam.getInstance().getCurrentUser();
		sysCurRoles.clear();
		sysCurRoles.addAll(PolicyDataManager.getUserRoles(Current_User));
	}

	/**
	 * 获取系统用户的角色
	 * @param refresh true表示重新加载用户系统的角色
	 * @return vector<String>　用户的角色
	 */
	public Vector<String> getCurRoles(boolean refresh) {
		if (refresh)
			LoadSysCurRoles();
		return sysCurRoles;
	}

	/**
	 * 加载所有的服务器信息
	 */
	public synchronized void LoadJtpList() {
		jtpList.clear();
		// Copies the list cached by JTDataManager, so it reflects that cache and does not fetch
		// anything itself.
		jtpList.addAll(JTDataManager.getSharedInstance().getCachedJTPList());
	}

	/**
	 * 获取所有的服务器
	 * @param refresh true表示更新服务器信息
	 * @return JTPObject服务器信息对象
	 */
	public List<JTPObject> getJtps(boolean refresh){
		if(refresh)
			LoadJtpList();
		return jtpList;
	}
	/**
	 * 加载策略表（服务器、作业、工作流方案）
	 */
	public synchronized void LoadPolicyTable() {
		// The expected form is "<server part>@<job part>#<JT part>". For example,
		// "1|s1;2|s2;@5|j1;#7|t1;" gives the server table {1:s1, 2:s2}, the job table {5:j1} and
		// the JT table {7:t1}. Each part drops its final character, here the trailing ';'.
		String policyStr = PolicyDataManager.getAllPolicy();
		if (policyStr != null) {
			String[] policys = policyStr.split("@");

			// An empty first part returns before the clear below, so the three tables keep their
			// old contents. A null reply does the same.
			if (policys[0].length() == 0)
				return;
			String JtpPolicy = policys[0].substring(0, policys[0].length() - 1);

			String[] tt1 = null;
			String tt = null;
			String ttt = null;
			if (policys.length > 1) {
				// A second part that is exactly "#" means there are no job or JT entries, so tt
				// and ttt stay null and those two tables end up empty.
				if (!policys[1].equals("#"))
					tt1 = policys[1].split("#");
			}

			if (tt1 != null) {
				tt = tt1[0].substring(0, tt1[0].length() - 1);
				if (tt1.length == 2)
					ttt = tt1[1].substring(0, tt1[1].length() - 1);
			}

			if (policys.length > 0) {
				// All three tables are cleared only after every substring has been computed, so a
				// parse error above leaves the previous tables intact.
				sysUserRgt.clear();
				sysJobRgt.clear();
				sysJTRgt.clear();
				SplitStr(JtpPolicy, sysUserRgt);
				if (tt != null)
					if (tt1.length > 0)
						SplitStr(tt, sysJobRgt);
				if (ttt != null)
					if (tt1.length == 2)
						SplitStr(ttt, sysJTRgt);
			}
		}
	}

	/**
	 * 得到用户组服务器策略表
	 */
	public Hashtable<Integer, String> getJTPPolicyTable(boolean refresh) {
		// All three policy getters share LoadPolicyTable, so a refresh through any one of them
		// reloads all three tables.
		if (refresh)
			LoadPolicyTable();
		return sysUserRgt;
	}

	/**
	 *  得到用户组与作业的策略表
	 */
	public Hashtable<Integer, String> getJobPolicyTable(boolean refresh) {
		if (refresh)
			LoadPolicyTable();
		return sysJobRgt;
	}
	
	/**
	 * 得到用户组与工作流方案的策略表
	 */

	public Hashtable<Integer, String> getJTPolicyTable(boolean refresh) {
		if (refresh)
			LoadPolicyTable();
		return sysJTRgt;
	}

	/**
	 * 加载当前用户的权限字符串
	 */
	public synchronized void LoadUserPolicys() {
		// The request sends sysCurRoles as it stands, so LoadSysCurRoles must have run for this
		// user first; otherwise the roles are empty or belong to another user.
		Current_User = SystemParam.getInstance().getCurrentUser();
		ptable.clear();

		ptable.addAll(PolicyDataManager.getUserPermissionString(Current_User, sysCurRoles));
	}

	/**
	 * Returns the live permission list; a refresh replaces its contents in place.
	 */
	public ArrayList<String> getUserPolicys(boolean refresh) {
		if (refresh)
			LoadUserPolicys();

		return ptable;
	}

	/**
	 * Splits "key|value;key|value" into the table. Each entry is trimmed before it is split on
	 * '|'. For example, " 3|abc" puts 3 -> "abc". A non-numeric key throws NumberFormatException
	 * to the caller.
	 */
	private static void SplitStr(String as, Hashtable<Integer, String> table) {
		String[] info = null;
		String[] t1 = as.split(";");
		for (int i = 0; i < t1.length; i++) {
			StringTokenizer token = new StringTokenizer(t1[i].trim(), "|");
			int count = token.countTokens();

			if (count == 2) {
				info = new String[2];
				info[0] = token.nextToken();
				info[1] = token.nextToken();
			}

			if (info != null)
				table.put(Integer.parseInt(info[0]), info[1]);
		}
	}

	/**
	 * 加载系统中的所有作业
	 */
	public synchronized void loadJobs() {
		// This plain listing writes the same jobs vector as the policy loads, so each path
		// overwrites what the other loaded.
		jobs.removeAllElements();
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/job.aspx");
		aspFile.append("?act=").append("listjob");
		try {
			URL url = param.getURL(aspFile.toString());
			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(result));
			// The reply is INI text: section "Job", key "Number" gives the count, and the jobs are
			// in sections Job0 to Job(count-1). A missing count means no jobs.
			int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));
			for (int i = 0; i < count; i++) {
				BaseJob job = new BaseJob(iniFile.getSection("Job" + i));
				jobs.add(job);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取系统的作业，根据更新策略
	 * @param policy  更新策略
	 * @return  List<BaseJob> 作业列表
	 */
	public List<BaseJob> getJobs(int policy) {
		// Matches the integer against the enum ordinals: 0 ALL_UPDATE, 1 INCREASE_UPDATE, 2
		// NO_UPDATE. Any other number, such as -1 or 5, falls back to NO_UPDATE.
		UpdatePolicy[] policys = UpdatePolicy.values();

		for (UpdatePolicy m : policys) {
			if (m.ordinal() == policy)
				return getJobs(m);
		}

		return getJobs(UpdatePolicy.NO_UPDATE);
	}

	/**
	 * 获取系统的作业，根据更新策略
	 * @param policy 更新策略(全文更新， 增量更新)
	 * @return 作业列表
	 */
	public List<BaseJob> getJobs(UpdatePolicy policy) {
		// NO_UPDATE loads nothing and returns the last successful result kept in bakJobs. The
		// other policies reload and return jobs. Both come back wrapped as unmodifiable views of
		// the live vectors.
		loadJobs(policy);
		if (UpdatePolicy.NO_UPDATE != policy)
			return Collections.unmodifiableList(jobs);
		return Collections.unmodifiableList(bakJobs);
	}
	

	/**
	 * 得到用户在某段时间内的作业
	 * @param policy 时间更新策略(全文更新，增量更新)
	 * @param startTime  开始时间
	 * @param endTime   结束时间
	 * @return 作业列表
	 */
	public List<BaseJob> getJobsByTime(UpdatePolicy policy, String startTime, String endTime){
		// jobsAll is cleared on every call and returned directly, so a later call changes the list
		// an earlier caller holds.
		jobsAll.removeAllElements();
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/job.aspx");
		aspFile.append("?act=").append("listPolicyJobsByTime");
		// The user name is URL-encoded, but the start and end times are appended as given.
		aspFile.append("&user=").append(Coder.encodeUTF8(SystemParam.getInstance().getCurrentUser()));
		aspFile.append("&startTime=").append(startTime);
		aspFile.append("&endTime=").append(endTime);
		try {
			URL url = param.getURL(aspFile.toString());
			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(result));
			int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));
			for (int i = 0; i < count; i++) {
				try{
					BaseJob job = new BaseJob(iniFile.getSection("Job" + i));
					// Skips jobs that BaseJob equality counts as already present. Each section is
					// parsed in its own try, so one bad section is skipped and the rest still
					// load.
					if(!jobsAll.contains(job)){
						jobsAll.add(job);
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		
		return jobsAll;
	}

	/**
	 * 加载作业，根据更新策略
	 * @param policy 更新策略
	 */
	protected synchronized void loadJobs(UpdatePolicy policy) {
		int startID;
		// INCREASE_UPDATE asks for jobs from the largest cached ID, while ALL_UPDATE uses
		// getMinIDInCache. NO_UPDATE makes no request at all.
		if (UpdatePolicy.NO_UPDATE != policy) {
			if (UpdatePolicy.ALL_UPDATE == policy)
				startID = getMinIDInCache(bakJobs);
			else
				startID = getMaxIDInCache(bakJobs);
			// The user name is encoded here, because loadUserPolicyedJobs appends it to the URL
			// unchanged. The hit value is always 1.
			loadUserPolicyedJobs(Coder.encodeUTF8(SystemParam.getInstance().getCurrentUser()), 1, startID, policy.ordinal());
		}
	}

	/**
	 * Removes the given jobs, matched by BaseJob equality, from both the working and the backup
	 * lists. A later incremental load therefore does not carry them forward from bakJobs.
	 */
	public void updateCache(List<BaseJob> jobss) {
		if (jobss != null && !jobss.isEmpty()) {
			bakJobs.removeAll(jobss);
			jobs.removeAll(jobss);
		}
	}

	/**
	 * The parameter shadows the jobs field. Starting from 0 means an empty list gives 0; for
	 * cached IDs 3, 9 and 5 it gives 9.
	 */
	public int getMaxIDInCache(Vector<BaseJob> jobs) {
		int max = 0;
		for (BaseJob baseJob : jobs) {
			if (max < baseJob.getJobID())
				max = baseJob.getJobID();
		}
		return max;
	}

	public int getMinIDInCache(Vector<BaseJob> jobs) {
		int min = 0;
		for (BaseJob baseJob : jobs) {
			if (min > baseJob.getJobID())
				min = baseJob.getJobID();
		}
		return min;
	}

	/**
	 * 加载顾客
	 * @return 顾客列表
	 */
	public Vector<Object> loadCustom() {
		Vector<Object> list = new Vector<Object>();
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/job.aspx");
		aspFile.append("?act=").append("loadCustomer");
		BufferedReader in = null;
		try {
			URL url = param.getURL(aspFile.toString());
			in = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String read = in.readLine();
			// A status line of "0" means each following line, trimmed, is one customer name. Any
			// other status returns an empty list.
			if (read.equals("0")) {
				String str = null;
				while ((str = in.readLine()) != null) {
					list.add(str.trim());
				}
				return list;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(in);
		}
		return list;
	}

	private synchronized Vector<BaseJob> loadUserPolicyedJobs(String user, int policyHit, int startID, int policy) {
		// The list is emptied before the request. If the request fails it is returned empty or
		// partial, and bakJobs is not touched, so bakJobs keeps the last successful result.
		jobs.removeAllElements();
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/job.aspx");
		aspFile.append("?act=").append("loadPolicyJobs");
		aspFile.append("&user=").append(user);
		aspFile.append("&hit=").append(policyHit);
		aspFile.append("&startID=").append(startID);
		try {
			URL url = param.getURL(aspFile.toString());
			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(result));
			int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));

			// For INCREASE_UPDATE (ordinal 1) the previous result is kept and the new jobs are
			// appended after it. For ALL_UPDATE only the fetched jobs remain.
			if (1 == policy)
				jobs.addAll(bakJobs);

			for (int i = 0; i < count; i++) {
				// Each section is parsed in its own try, so a malformed job is skipped instead of
				// ending the load.
				try{
					BaseJob job = new BaseJob(iniFile.getSection("Job" + i));
					jobs.add(job);
				}catch(Exception e){
					e.printStackTrace();
				}
				
			}
		} catch (Throwable e) {
			
			e.printStackTrace();
			return jobs;
		}

		// The backup is replaced only after the whole reply has been read, which makes it the base
		// for the next incremental request.
		bakJobs.clear();
		bakJobs.addAll(jobs);
		return jobs;
	}

	/**
	 * 获取系统的作业
	 */
	public Vector<BaseJob> getJobs(boolean refresh) {
		if (refresh)
			loadJobs();
		return jobs;
	}

	public Vector<BaseJob> getBakJobs() {
		// Builds a new vector from the listing with type=bak. Neither the bakJobs field nor the
		// jobs field is read or changed.
		Vector<BaseJob> jobs = new Vector<BaseJob>();
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/job.aspx");
		aspFile.append("?act=").append("listjob");
		aspFile.append("&type=bak");
		try {
			URL url = param.getURL(aspFile.toString());
			AccessURL accessURL = new AccessURL();
			String result = accessURL.readUrl(url.toString());
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(result));
			int count = Integer.parseInt(iniFile.get("Job", "Number", "0"));
			for (int i = 0; i < count; i++) {
				BaseJob job = new BaseJob(iniFile.getSection("Job" + i));
				jobs.add(job);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return jobs;
	}

	/**
	 * 保存作业时的作业信息
	 * @param name 作业名称
	 * @param desp 作业描述
	 * @param no   作业备注信息，通常是作业单号
	 * @param customer 作业的客户
	 * @param time  作业的添加时间
	 * @return 添加作业的结果
	 */
	@Deprecated
	private int saveJobInfoOld(String name, String desp, String no, String customer, String time) {
		StringBuffer strBuf = new StringBuffer();
		// Older GET form of job creation: every field travels URL-encoded in the query, and the
		// contract number repeats the bill number.
		strBuf.append("/elecroc/job.aspx?act=create");
		strBuf.append("&jobname=").append(Coder.encodeUTF8(name));
		strBuf.append("&username=").append(Coder.encodeUTF8(param.getCurrentUser()));
		strBuf.append("&userid=").append(param.getCurrentUserID());
		strBuf.append("&comment=").append(Coder.encodeUTF8(desp));
		strBuf.append("&jobbillno=").append(Coder.encodeUTF8(no));
		// 合同编号使用作业单号
		strBuf.append("&contractno=").append(Coder.encodeUTF8(no));
		strBuf.append("&customname=").append(Coder.encodeUTF8(customer));
		strBuf.append("&planfinishtime=").append(Coder.encodeUTF8(time));

		try {
			URL url = param.getURL(strBuf.toString());
			AccessURL accessURL = new AccessURL();
			String info = accessURL.readUrl(url.toString());
			int r = accessURL.getAccessResult();

			// A non-zero access result means failure and gives -1. On success the new job ID is
			// read from the reply's [JobInfo] section.
			if (r != 0) {
				System.err.println(info);
				return -1;
			}
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(info));
			BaseJob job = new BaseJob(iniFile.getSection("JobInfo"));
			return job.getJobID();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}
	
	@Deprecated
	private boolean updateJobInfoByIDOld(String jobName, String jobID,
			String jobBillNo, String jobDescription, String customer) {
		boolean result = false;
		StringBuffer strBuf = new StringBuffer();
		strBuf.append("/elecroc/job.aspx?act=update");
		strBuf.append("&jobname=").append(Coder.encodeUTF8(jobName));
		strBuf.append("&jobid=").append(Coder.encodeUTF8(jobID));

		strBuf.append("&jobbillno=").append(Coder.encodeUTF8(jobBillNo));
		// 合同编号使用作业单号
		strBuf.append("&contractno=").append(Coder.encodeUTF8(jobBillNo));

		strBuf.append("&comment=").append(Coder.encodeUTF8(jobDescription));
		strBuf.append("&customname=").append(Coder.encodeUTF8(customer));

		BufferedReader in = null;
		try {
			URL url = param.getURL(strBuf.toString());
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			// Any first line at all counts as success; its content is not checked.
			String read = in.readLine();
			if (read != null)
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		} finally {
			IOStreamUtil.close(in);
		}
		return result;
	}

	/**
	 * 保存作业的信息
	 * @param name 作业名称
	 * @param desp 作业描述
	 * @param no  作业备注（单号）
	 * @param customer 作业的客户
	 * @param time  作业的添加时间
	 * @param contractNo 合同号
	 * @param planFinishTime  完成的时间
	 * @return 新作业的ID，失败时返回-1
	 */
	public final static int saveJobInfo(String name, String desp, String no, String customer, String time, String contractNo, String planFinishTime) {
		// The job fields are sent as an INI body with one [JobInfo] section, posted through
		// writeUrl instead of being put in the query string. The creator and user ID come from the
		// current SystemParam user.
		INIFileAccessor dataIni = new INIFileAccessor();
		dataIni.add("JobInfo", "JobName", name);
		dataIni.add("JobInfo", "Creator", param.getCurrentUser());
		dataIni.add("JobInfo", "CreateTime", time);
		dataIni.add("JobInfo", "JobBillNo", no);
		dataIni.add("JobInfo", "Comment", desp);
		dataIni.add("JobInfo", "CustomName", customer);
		dataIni.add("JobInfo", "UserID", param.getCurrentUserID());
		dataIni.add("JobInfo", "ContractNo", contractNo);
		dataIni.add("JobInfo", "PlanFinishTime", planFinishTime);
		try {
			URL url = param.getURL("/elecroc/job.aspx?act=create");
			AccessURL au = new AccessURL();
			byte[] buffer = AccessURL.getBytes(dataIni.dumpObject());
			String info = au.writeUrl(url.toString(), buffer, buffer.length);

			int r = au.getAccessResult();

			// Any non-zero access result returns -1. The server's reply is parsed only on success,
			// and the new ID comes from its [JobInfo] section.
			if (r != 0) {
				System.err.println(r);
				System.err.println(info);
				return -1;
			}
			INIFileAccessor iniFile = new INIFileAccessor();
			iniFile.reload(new StringReader(info));
			BaseJob job = new BaseJob(iniFile.getSection("JobInfo"));
			return job.getJobID();
		} catch (Exception e) {
			e.printStackTrace(System.err);
			return -1;
		}
	}
	/**
	 * 根据作业ＩＤ更新作业
	 * @param jobName  作业名称
	 * @param jobID    作业的ID
	 * @param jobBillNo 作业 的备注（作业单号）
	 * @param jobDescription 作业的描述
	 * @param customer 作业的用户
	 * @param contractNo 作业的合同
	 * @param planFinishTime 完成的时间
	 * @return 是否更新成功
	 */
	public final static boolean updateJobInfoByID(String jobName, String jobID,
			String jobBillNo, String jobDescription, String customer, String contractNo, String planFinishTime) {
		boolean result = false;
		INIFileAccessor dataIni = new INIFileAccessor();
		// JobID identifies which job the server updates; the other keys carry the new values.
		dataIni.add("JobInfo", "JobID", jobID);
		dataIni.add("JobInfo", "JobName", jobName);
		dataIni.add("JobInfo", "JobBillNo", jobBillNo);
		dataIni.add("JobInfo", "Comment", jobDescription);
		dataIni.add("JobInfo", "CustomName", customer);
		dataIni.add("JobInfo", "ContractNo", contractNo);
		dataIni.add("JobInfo", "PlanFinishTime", planFinishTime);
		try {
			URL url = param.getURL("/elecroc/job.aspx?act=update");
			AccessURL au = new AccessURL();
			byte[] buffer = AccessURL.getBytes(dataIni.dumpObject());
			String info = au.writeUrl(url.toString(), buffer, buffer.length);
			int r = au.getAccessResult();
			// Success depends only on the access result being 0; the reply text is printed on
			// failure but never parsed.
			if (r != 0) {
				System.err.println(r);
				System.err.println(info);
				result = false;
			} else {
				result = true;
			}
		} catch (Exception e) {
			e.printStackTrace(System.err);
			result = false;
		}
		return result;
	}

	/**
	 * 判断作业是否存在？
	 * @param name 作业名称
	 * @return 作业存在的情况
	 */
	public boolean jobIsExist(String name) {
		// Starts as true, so a read failure or empty reply reports the job as existing. Only a
		// line exactly equal to "JOB NOT EXIST!" gives false.
		boolean b = true;
		String aspx = new StringBuilder("/elecroc/job.aspx?act=").append("jobisexist").append("&jobname=").append(Coder.encodeUTF8(name)).toString();
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String read = null;
			while ((read = br.readLine()) != null) {
				if (read.equals("JOB NOT EXIST!")) {
					b = false;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return b;
	}

	/**
	 * 得到作业的状态
	 * @param name 作业的名称
	 * @return 作业的状态
	 */
	public String getJobStatus(String name) {
		String s = "";
		BufferedReader in = null;
		try {
			URL url = param.getURL(new StringBuilder("/elecroc/jobStatus.aspx?act=getjobstatus&").append("JobName=").append(Coder.encodeUTF8(name)).toString());
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			// The first reply line is skipped and the status is read from the second. A missing
			// second line, or the text "NULL", gives an empty string, as does any read failure.
			String read = in.readLine();
			if (read != null) {
				read = in.readLine();
				if (read == null || read.equals("NULL")) {
					s = "";
				} else {
					s = read;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(in);
		}
		return s;
	}

	/**
	 * 设置作业的状态
	 * @param jobName 作业名称
	 * @param status 作业的状态
	 * @return 服务器有响应时返回true
	 */
	public static boolean setJobStatus(String jobName, String status) {
		boolean b = false;
		BufferedReader in = null;
		try {
			URL url = param.getURL(new StringBuilder("/elecroc/job.aspx?act=setjobstatus&").append("JobName=").append(Coder.encodeUTF8(jobName)).append("&JobStatus=").append(
					Coder.encodeUTF8(status)).toString());
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			String read = in.readLine();
			// Any reply line counts as success, whatever the server wrote.
			if (read != null) {
				b = true;
			}
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(in);
		}
		return b;
	}

	/**
	 * 设置用户的状态
	 * @param status 状态
	 * @return 总是返回true
	 */
	public static boolean updateUserStatus(int status) {
		BufferedReader in = null;
		try {
			URL url = param.getURL(new StringBuilder("/elecroc/job.aspx?act=setuserstatus").append("&userStatus=").append(status).append("&userName=").append(
					Coder.encodeUTF8(param.getCurrentUser())).toString());
			//通知服务器用户状态已经切换，服务器不反回相应信息
			//此处的status只是一个数字
			in = new BufferedReader(new InputStreamReader(url.openStream()));
			// The line is read only so the request is carried out; its content is ignored, and the
			// method returns true even after an IOException.
			in.readLine();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(in);
		}
		return true;
	}

	/**
	 * 设置用户的新密码
	 * @param pwd 用户密码
	 * @return 设置密码的结果
	 */
	public static boolean changePwd(String pwd) {
		boolean b = false;
		String user = param.getCurrentUser();
		// The password is encoded the same way as in checkUser, Base64 then URL encoding, so the
		// server decodes both the same way.
		String aspx = new StringBuilder("/elecroc/policy.aspx?act=").append("changepassword").append("&user=")
				.append(Coder.encodeUTF8(user)).append("&pwd=")
				.append(Coder.encodeUTF8(Coder.encodeBase64(pwd))).toString();
		BufferedReader br = null;
		try {
			URL url = param.getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			String read = br.readLine();
			// Only a missing reply or "-1" means failure; any other line counts as a changed
			// password.
			if (read == null || read.equals("-1")) {
				b = false;
			} else {
				b = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);
		}
		return b;
	}

}
