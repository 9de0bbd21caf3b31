/*
 * Fetches and updates user, role and permission data from the server's job and policy endpoints,
 * parsing each line-based text reply into vectors, strings or maps. Each request builds a query
 * path, opens it through SystemParam or Verify, reads it with a BufferedReader and closes the
 * reader in a finally block. Most failures are caught, and the method then returns what it has so
 * far, null or false. getUserPermission ties the pieces together: it takes roles and raw
 * permission strings from the Policy cache or from getUserRoles and getUserPermissionString, then
 * merges the "id,value;..." entries into one map. The noSession overloads pass their flag to
 * getURL, which picks a session or no-session URL.
 */
package com.galvovex.elecroc.model.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.Verify;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class PolicyDataManager {
	
	public static final int POLICY_DIR_ID = 0;
	public static final String USER_ADMINISTRATOR = "administrator";
	public static final String ROLE_ADMINISTRATOR = "Administrators";
	
	/**
	 * These three ids make up the operator set returned by getOperatorPolicy. Id 13 is also one of
	 * the licence-gated ids in loadPolicyDef.
	 */
	public static final int ARCHIEVE = 13;
	public static final int TEMPLATE = 15;
	public static final int MARK = 16;
	
	/**
	 * Every member is static, so the class is never instantiated.
	 */
	private PolicyDataManager()
	{}
	
    /**
     * 装入权限定义
     */
    public static Vector<PolicyUnit> loadPolicyDef()
    {
        // Each reply line must hold exactly four '@'-separated tokens, and the first, second and
        // fourth must be integers. For example, "5@0@Name@1" becomes PolicyUnit(5, 0, "Name", 1).
        PolicyUnit pu = null;
        Vector<PolicyUnit> policyDef = new Vector<PolicyUnit>();
        String aspx = "/elecroc/policy.aspx?act=getpolicydef";
        URL url = null;
        BufferedReader br = null;

        try {
        	url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String read;
            while ((read = br.readLine()) != null) {
                StringTokenizer token = new StringTokenizer(read, "@");
                // StringTokenizer drops empty tokens, so a line such as "5@@Name@1" counts three
                // tokens and is skipped silently.
                if (token.countTokens() == 4) {
                    String id = token.nextToken();
                        // A non-numeric field throws NumberFormatException, which is not an
                        // IOException, so it escapes this method instead of being caught below.
                        pu = new PolicyUnit(Integer.parseInt(id),
                                            Integer.parseInt(token.nextToken()),
                                            token.nextToken(),
                                            Integer.parseInt(token.nextToken()));
                        // 部分权限仅在相应模块获得授权时才装入
                        if (pu.getId() == 10)
                        {
                        	// Id 10 needs the preflight or the trap licence, 13 the archive
                        	// licence, 14 the backup licence, 100 ganging and 104 inx. Every other
                        	// id is always kept, and the server's order is preserved.
                        	if (SystemParam.isPreflightUtilityLicenced() || SystemParam.isTrapUtilityLicenced())
                        	{
                        		policyDef.addElement(pu);
                        	}
                        }
                        else if (pu.getId() == 13)
                        {
                        	if (SystemParam.isArchiveUtilityLicenced())
                        	{
                        		policyDef.addElement(pu);
                        	}
                        }
                        else if (pu.getId() == 14)
                        {    
                            if (SystemParam.isBakupUtilityLicenced())
                            {
                                policyDef.addElement(pu);
                            }
                        }
                        else if (pu.getId() == 100)
                        {
                        	if(SystemParam.isGangingLicenced())
                        	{
                        		policyDef.addElement(pu);
                        	}
                        }
                        else if (pu.getId() == 104)
                        {
                        	if( SystemParam.isInxLicenced() )
                            {
                        		policyDef.addElement(pu);
                            }
                        }
                        else
                       	{
                       		policyDef.addElement(pu);
                        }
                }
            }
        } catch (IOException e) {
            // On a read failure the caller gets the units parsed up to that point, never null.
            e.printStackTrace();
        }
        finally
        {
            IOStreamUtil.close(br);
        }
        return policyDef;
    }
    
	/**
	 * 获得用户或组的权限
	 * @param id 用户或用户组ID
	 * @param type 类型
	 * @return String 权限字符串
	 */
    public static String getUserRight(int id, int type)
	{
	    // Lines are read in pairs: the first line of each pair is discarded and the second is
	    // trimmed into ur, so the last pair wins. For the reply "x\nA\ny\nB" the result is "B". A
	    // one-line reply or a failed request gives null.
	    String ur = null;
	    String aspx = "/elecroc/policy.aspx?act=getuserright" 
	                  + "&type=" + type + "&id=" + id;
	    BufferedReader br = null;
	    URL url;
		try
		{
		    url = SystemParam.getInstance().getURL(aspx);
            InputStream in = url.openStream();
            br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String read;
            while ((read = br.readLine()) != null)
            {
                String read1;
                if ((read1 = br.readLine()) != null)
                {
                    ur = read1.trim();
                }
            }
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
		    IOStreamUtil.close(br);
		}

		return ur;
	}
    
	/**
	 * 获取所有作业创建者
	 * @return Vector 作业创建者列表，元素为String[2]。
	 * 如果失败则返回 null。
	 */
    public static Vector getAllJobCreator(boolean bRefresh)
    {
        return getAllJobCreator(bRefresh, false);
    }
    
	/**
	 * 获取所有作业创建者
	 * @param bRefresh 是否强制刷新
	 * @param noSession 是否不使用已有的session
	 * @return Vector 作业创建者列表，元素为String[2]。
	 * 如果失败则返回 null。
	 */
    public static Vector getAllJobCreator(boolean bRefresh, boolean noSession)
	{
	    // b separates a successful read, even one that yields an empty list, from a failure, which
	    // returns null.
	    boolean b = false;
	    Vector retVec = new Vector();
		String ur = null;
	    String aspx = "/elecroc/job.aspx?act=getAllJobCreator";
	    if (bRefresh)
	    {
	        aspx += "&refresh=1";
	    }
	    BufferedReader br = null;
	    try
	    {
	    	URL url = getURL(aspx, noSession);
            InputStream in = url.openStream();
            br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String read;
            // 跳过第一行
            int count;
            String[] info = null;
            // The first reply line is consumed and ignored before the data lines.
            read = br.readLine();
            while ((read = br.readLine()) != null)
            {
                ur = read.trim();
                // Only lines with exactly two '|'-separated tokens are kept. For example,
                // "7|alice" becomes {"7", "alice"}, while "7" or "7|a|b" is dropped.
                StringTokenizer token = new StringTokenizer(ur, "|");
                count = token.countTokens();
                info = null;
                if (count == 2)
                {
                    info = new String[2];
                    info[0] = token.nextToken();
                    info[1] = token.nextToken();
                }
                if (info != null)
                {
                    retVec.addElement(info);
                }
            }
            b = true;
	    }
	    catch (Exception ex)
	    {
	        // Any exception, not only an IOException, leaves b false and makes the method return
	        // null.
	        ex.printStackTrace();
	    }
		finally
		{
		    IOStreamUtil.close(br);
		}

		if (b)
		{
			return retVec;
		}
		else
		{
		    return null;
		}
	}
    
	/**
	 * 获得系统所有策略
	 * @return 所有策略，失败返回 null
	 */
    public static String getAllPolicy()
	{
		boolean b = false;
	    String ur = null;
	    String aspx = "/elecroc/policy.aspx?act=getAllPolicy" 
	                  ;
	    BufferedReader br = null;
	    URL url;
		try
		{
		    url = SystemParam.getInstance().getURL(aspx);
            InputStream in = url.openStream();
            br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String read;
            // The first line is skipped. The trimmed second line is the result, and a reply with
            // fewer than two lines or any exception gives null.
            read = br.readLine();
            if ((read = br.readLine()) != null)
            {
                ur = read.trim();
                b = true;
            }
		}
		catch (Exception ex)
		{
		    ex.printStackTrace();
		}
		finally
		{
		    IOStreamUtil.close(br);
		}

		if (b)
		{
			return ur;
		}
		else
		{
			return null;
		}
	}
    
    /**
     * 判断当前用户是否只属于机台预览角色
     * @return
     */
    public static final boolean isjtPreviewRoles()
    {
    	boolean ret = false;
    	Vector<String> roles = getUserRoles(SystemParam.getInstance().getCurrentUser());
    	// True only when the user has exactly one role and it equals the localized
    	// "jt.role.previewer" resource string. Any extra role makes it false.
    	if(roles.size() == 1 && roles.contains(SystemParam.getInstance().getResourceString("jt.role.previewer")))
    	{
    		ret = true;
    	}
    	
    	return ret;
    }
    
	/**
	 * 判断用户是否管理员组或管理员
	 * @return true是管理员组或管理员,反之false
	 */
	public static boolean isAdministratorRole()
	{
		boolean bRet = false;
		String user = SystemParam.getInstance().getCurrentUser();
		// The match is case-sensitive: the login name must be exactly "administrator", or the
		// cached Policy roles must contain either the Chinese or the English administrators group
		// name.
		if (user.equals(USER_ADMINISTRATOR)
				|| Policy.getRoles().contains("管理员组")
				|| Policy.getRoles().contains(ROLE_ADMINISTRATOR))
		{
			bRet = true;
		}
		return bRet;
	}
	
	/**
	 * 从服务器端获得管理员组的名字
	 * @return 管理员组名
	 */
	private static String getAdministratorRoleName()
	{
		// Always uses the no-session URL. It returns the first reply line untrimmed, or null when
		// the reply is empty or the request fails.
		String s = null;
		String local = SystemParam.getInstance().getLanguage();
        String aspx = "/elecroc/policy.aspx?act=getadministratorrolename" 
                	  + "&local=" + local;
        BufferedReader br = null;
        URL url;
		try
		{
			url = Verify.getURLNoSession(SystemParam.getInstance().getHostName(), aspx);
            InputStream in = url.openStream();
            br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            s = br.readLine();
		}
		catch (MalformedURLException e)
		{
		}
		catch (IOException e)
		{
		}
		finally
		{
            IOStreamUtil.close(br);
        }
		return s;
	}

	/**
	 * 获得作业的创建者。
	 * @param jobid 作业ID。
	 * @return 作业创建者。
	 */
	public static String getJobCreator(int jobid)
	{
	    String s = null;
        String aspx = "/elecroc/job.aspx?act=getjobcreator" 
        	  + "&jobid=" + jobid;
        BufferedReader br = null;
        URL url;
        try
		{
            url = SystemParam.getInstance().getURL(aspx);
            InputStream in = url.openStream();
            br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String read;
            read = br.readLine();
            // The server sends the literal "NULL" when there is no creator. The check is made
            // before trimming, so only an exact "NULL" is treated as none.
            if (read != null && !read.equals("NULL"))
            {
	            s = read.trim();
            }
		}
		catch (MalformedURLException e)
		{
		}
		catch (IOException e)
		{
		}
		finally
		{
			if (br != null)
			{
				// A failure to close is reported on standard output and not rethrown, so the
				// creator already read is still returned.
				try {
					br.close();
				} catch (Exception ex) {
					System.out.println(PolicyDataManager.class.getName());
					System.out.println("getJobCreator(int jobid)");
					System.out.println("流不能关闭!");
				}
			}
        }
    	return s;
	}
	
	/**
     * 获得系统当前所有操作员名字
	 * @return Vector 用户列表
	 */
    public static Vector getSystemUserList()
	{
        return getSystemUserList(false);
	}
    
	/**
	 * 获得系统当前所有操作员名字
	 * @return Vector 用户列表
	 */
    public static Vector getSystemUserList(boolean noSession)
	{
	    // Every reply line is added exactly as read, blank lines included. A failure leaves an
	    // empty or partial vector rather than null.
	    Vector v = new Vector();
	    String aspx = "/elecroc/policy.aspx?act=getuserslist";

	    BufferedReader br = null;
	    URL url;
	    try
	    {
	        url = getURL(aspx, noSession);
            br = new BufferedReader(new InputStreamReader(HttpUtil.openStream(url), "utf-8"));
            String read;
            while((read = br.readLine()) != null)
            {
                v.addElement(read);
            }
            br.close();
        } catch (MalformedURLException e)
        {
        }
        catch (IOException e)
        {
        }
        finally
        {
        	IOStreamUtil.close(br);
        }
	    return v;
	}

	/**
	 * 获得系统当前所有组名
	 * @return Vector 组列表
	 */
    public static Vector getSystemRoleList()
	{
	    // Same line-per-entry parsing as getSystemUserList, but it always uses the session URL.
	    Vector<String> v = new Vector<String>();
	    String aspx = "/elecroc/policy.aspx?act=getrolelist";
	    BufferedReader br = null;
	    URL url;
	    try
	    {
            url = SystemParam.getInstance().getURL(aspx);
            br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
            String read;
            while((read = br.readLine()) != null)
            {
                v.addElement(read);
            }
            br.close();
	    } catch (MalformedURLException e)
	    {
	    }
	    catch (IOException e)
	    {
	    }
	    finally
	    {
	        IOStreamUtil.close(br);
	    }
	    return v;
	}

    /**
     * 检查指定的用户是否在用户列表中
     * @param users
     * @param user
     * @return
     */
    public static boolean isUser(Vector users, String user)
    {
        // A linear scan with user.equals, so user must be non-null. Null elements in users simply
        // never match.
        int n = users.size();
        for (int i = 0; i < n; i++)
        {
            if (user.equals(users.elementAt(i)))
            {
                return true;
            }
        }
        return false;
    }

	/**
	 * 检查指定的组是否存在
	 * @param roles 所有组
	 * @param role 被检查的组
	 * @return true/false
	 */
    public static boolean isInRoles(Vector roles, String role)
	{
	    int n = roles.size();
	    for (int i = 0; i < n; i++)
	    {
	        // Each element is cast to String before the comparison, so a non-String element throws
	        // ClassCastException.
	        if (role.equals((String) roles.elementAt(i)))
	        {
	            return true;
	        }
	    }
	    return false;
	}

	/**
	 * 得到用户所属的组
	 * @param user 用户名
	 * @return Vector 用户所属的组
	 */
    public static Vector getUserRoles(String user)
    {
    	return getUserRoles(user, false);
    }
    
	/**
	 * 得到用户所属的组
	 * @param user 用户名
	 * @param noSession 是否不使用已有session
	 * @return Vector 用户所属的组
	 */
    public static Vector getUserRoles(String user, boolean noSession)
    {
        // The user name is UTF-8 encoded into the query, and the language setting selects
        // localized group names.
        Vector<String> v = new Vector<String>();
        String local = SystemParam.getInstance().getLanguage();
        String aspx = "/elecroc/policy.aspx?act=usergroup"
        			 + "&type=all" + "&local=" + local + "&user=" + Coder.encodeUTF8(user);
        BufferedReader br = null;
        try
        {
            URL url = getURL(aspx, noSession);
            InputStream in = HttpUtil.openStream(url);
            br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String read;
            String read1;
            // The first reply line is only a marker; if it is missing, the empty vector is
            // returned at once.
            read = br.readLine();
            if (read == null)
            {
                return v;
            }
            if ((read1 = br.readLine()) != null)
            {
                // "NULL" on the second line means the user has no groups. Otherwise it is split on
                // commas, so "A,B" yields [A, B]; tokens are not trimmed and empty ones are
                // skipped.
                if (!read1.equals("NULL"))
                {
                	StringTokenizer token = new StringTokenizer(read1, ",");
	                while (token.hasMoreTokens())
	                {
	                    v.addElement(token.nextToken());
                    }
                }
            }
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            IOStreamUtil.close(br);
        }
        return v;
    }

	/**
	 * 获取作业编辑器操作员权限列表
	 * @return
	 */
	private static Vector<Integer> getOperatorPolicy()
	{
		// A fresh vector is built on each call. Its elements are boxed Integers, so indexOf with
		// an int key autoboxes and matches by equals.
		Vector<Integer> operator = new Vector<Integer>(3);
		operator.add(PolicyDataManager.ARCHIEVE);
		operator.add(PolicyDataManager.TEMPLATE);
		operator.add(PolicyDataManager.MARK);
		return operator;
	}
	
	/**
	 * 获得指定用户的权限
	 * @param name 用户名
	 * @return HashMap 指定用户的权限 key:权限ID,value:权限值
	 */
    public static HashMap<String, String> getUserPermission(String name)
    {
        HashMap<String, String> table = new HashMap<String, String>();

		Vector roles = null;
        ArrayList<String> permissions = null;

		// 获得用户所属的组及所有组权限
		if(name.equals(SystemParam.getInstance().getCurrentUser()))
		{
			roles = Policy.getRoles();
			permissions = Policy.getUsersPoliys();
		}
		else
		{
			roles = getUserRoles(name);
			permissions = getUserPermissionString(name, roles);
		}
		Vector operator = getOperatorPolicy();

        int n = permissions.size();
        String key;
        String value1;
        int keyValue;
        for (int i = 0; i < n; i++)
        {
            String s = permissions.get(i);
            if (s == null)
            {
                continue;
            }
            // Each string is a ';'-separated list of "id,value" entries. An entry with no comma,
            // or with a comma at position 0, is ignored.
            StringTokenizer token = new StringTokenizer(s, ";");
            while (token.hasMoreTokens())
            {
                String pm = token.nextToken();
                int index = pm.indexOf(",");
                if (index > 0)
                {
                    key = pm.substring(0, index);
                    value1 = pm.substring(index + 1);
                    Object value2 = table.get(key);
                    // The first value seen for an id is stored as is. Values are parsed as
                    // integers only when a duplicate appears, so a non-numeric duplicate throws
                    // NumberFormatException.
                    if (value2 == null)
                    {
                        table.put(key, value1);
                    }
                    else
                    {
                        int policy1 = Integer.parseInt(value1);
                        int policy2 = Integer.parseInt((String) value2);

                        keyValue = Integer.parseInt(key);
                        
						// 只属于机台预览组或不属于任何组的用户，操作员权限取较小值
						if ((roles.size() == 1  && roles.contains("机台预览组") && operator.indexOf(keyValue) != -1)
							|| (roles.size() == 0 && operator.indexOf(keyValue) != -1))
						{
							if (policy1 < policy2)
							{
								table.remove(key);
		                        table.put(key, value1);
							}
						}
						else if (policy1 > policy2)
						{
	                        table.remove(key);
	                        table.put(key, value1);
						}
                    }
                }
            }
        }
        return table;
    }
    /**
     * Uses the session URL for the request.
     */
    public static ArrayList<String> getUserPermissionString(String name, Vector roles) {
        return getUserPermissionString(name,roles,false);
    }
    
    /**
     * 获得指定用户的权限的字符串
     * @param name 用户名
     * @param roles 用户所属的组
     * @param noSession 是否不使用已有session
     * @return 指定用户的权限的字符串列表
     */
    public static ArrayList<String> getUserPermissionString(String name, Vector roles, boolean noSession)
    {
        String rolegroup = "";
        if (roles != null && roles.size() > 0)
        {
        	int n = roles.size();
        	for (int i = 0; i < n; i++)
        	{
        		// Each role becomes an N-prefixed quoted item with single quotes doubled. For
        		// example, roles [A, O'B] build "N'A',N'O''B',", and the trailing comma is removed
        		// below.
        		rolegroup += "N'" + ((String) roles.elementAt(i)).replace("'", "''") + "',";
        	}
        	// Only reached with at least one role, so the string ends with a comma at this point.
        	// Null or empty roles leave rolegroup empty.
        	if(rolegroup.length() >= 1)
        	{
        		int len = rolegroup.length() - 1;
        		rolegroup = rolegroup.substring(0,len);
        	}
        }
		String aspx = "/elecroc/policy.aspx?act=getuserpermission" 
					  + "&name=" + Coder.encodeUTF8(name)
					  + "&roles=" + Coder.encodeUTF8(rolegroup);
		ArrayList<String> v = new ArrayList<String>();
		BufferedReader br = null;
		try
	    {
			URL url = getURL(aspx, noSession);
			InputStream in = HttpUtil.openStream(url);
			br = new BufferedReader(new InputStreamReader(in, "utf-8"));
			String line;
			while ((line = br.readLine()) != null)
			{
				// Blank lines are dropped and the rest are trimmed. A failure returns the lines
				// read so far.
				if (!line.trim().equals(""))
				{
					v.add(line.trim());
				}
			}
	    } catch (IOException e)
	    {
	        e.printStackTrace();
	    }
		finally
		{
            IOStreamUtil.close(br);
		}
		return v;
    }

    /**
     * 获得指定组的权限
     * @param name 组名
     * @return 指定组的权限
     */
	public static String getRolePermission(String name)
	{
	    String s = null;
        String aspx = "/elecroc/policy.aspx?act=getrolepermission" 
        	  + "&role=" + Coder.encodeUTF8(name);
        BufferedReader br = null;
        URL url;
    	try
		{
            url = SystemParam.getInstance().getURL(aspx);
            InputStream in = url.openStream();
            br = new BufferedReader(new InputStreamReader(in, "utf-8"));
            String read;
            // Returns the first reply line untrimmed, or null on an empty reply or any failure.
            if ((read = br.readLine()) != null)
            {
    	        s = read;
            }
		}
		catch (MalformedURLException e)
		{
		}
		catch (IOException e)
		{
		}
		finally
		{
            IOStreamUtil.close(br);
        }
	    return s;
	}

    /**
     * 根据作业票ID获得作业模
     * @param jobTicketID 作业票ID
     * @return ArrayList 作业模列表
     */
	public static ArrayList<String> getJtpListFromJobTicket(int jobTicketID)
	{
		ArrayList<String> v = new ArrayList<String>();
		String aspFile = "/elecroc/policy.aspx?act=getJtpListFromJT&jtid="
			+ jobTicketID;
		BufferedReader br = null;
		URL url;
		try
		{
			url = SystemParam.getInstance().getURL(aspFile);
			InputStream in = url.openStream();
			// No charset is given here, so the reply is decoded with the platform default, unlike
			// most methods in this class.
			br = new BufferedReader(new InputStreamReader(in));
			String read;
			// "NULL" means the ticket has no templates. Otherwise the first line is split on
			// commas, so "a,b" yields [a, b].
			if (!(read = br.readLine()).equals("NULL"))
			{
				StringTokenizer token = new StringTokenizer(read, ",");
				while (token.hasMoreTokens())
				{
					v.add(token.nextToken());
				}
			}
		} catch (IOException e)
		{
			e.printStackTrace(System.err);
		}
		finally
		{
            IOStreamUtil.close(br);
        }
		return v;
	}

    /**
     * 更新用户组或用户的权限
     * @param id 用户组ID或用户ID
     * @param type 类型
     * @param s 权限字符串
     * @return 是否更新成功
     */
	public static boolean updateObjectPermission(int id, int type, String s)
	{
		boolean b = false;
		String aspx = "/elecroc/policy.aspx?act=updatepermission"
					  + "&id=" + id + "&type=" + type + "&permission="
					  + Coder.encodeUTF8(s);
	    URL url;
	    BufferedReader br = null;
	    try
	    {
			url = SystemParam.getInstance().getURL(aspx);
            InputStream in = url.openStream();
            br = new BufferedReader(new InputStreamReader(in));
            String read;
            read = br.readLine();
            // Only an exact "-1" on the first line counts as failure. Any other text is success,
            // while a URL or IO error returns false.
            if (read.equals("-1"))
            {
                b = false;
            }
            else
            {
                b = true;
            }
		}
	    catch (MalformedURLException e) {}
	    catch (IOException e) {}
	    finally
	    {
            IOStreamUtil.close(br);
        }
		return b;
	}

    /**
     * 更新策略
     * @param s 策略字符串
     * @param type 类型
     * @param name 用户名或用户组名
    */
	public static void updatePolicy(String s, int type, String name)
	{
	    // The permission string is concatenated as passed, while the name is UTF-8 encoded.
	    String aspx = "/elecroc/policy.aspx?act=updatepolicy&permission=" + s
                      + "&type=" + type + "&name=" + Coder.encodeUTF8(name);
	    URL url;
	    BufferedReader br = null;
	    try
	    {
			url = SystemParam.getInstance().getURL(aspx);
			InputStream in = url.openStream();
            br = new BufferedReader(new InputStreamReader(in));
            String read;
            read = br.readLine();
            // A "-1" reply is only printed; no result reaches the caller, and IO failures are
            // logged and swallowed.
            if (read.equals("-1"))
            {
                System.out.println(read);
            }
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
            IOStreamUtil.close(br);
        }
	}

    /**
     * 获得所有组及用户权限
     * @return HashMap 所有组及用户权限
     */
	public static HashMap<String, HashMap<String, String>> getSystemPolicy()
	{
		HashMap<String, HashMap<String, String>> ptable = new HashMap<String, HashMap<String, String>>();
		String id;
		String value;
		String aspx = "/elecroc/policy.aspx?act=loadpolicy";
		URL url;
		BufferedReader br = null;
		try {
			url = SystemParam.getInstance().getURL(aspx);
			InputStream in = url.openStream();
			br = new BufferedReader(new InputStreamReader(in, "utf-8"));
			String read;
			while ((read = br.readLine()) != null)
			{
				// Each line is "id@policy". For example, "3@5,1;6,0" maps "3" to {5=1, 6=0}, and a
				// later line with the same id replaces the earlier map.
				StringTokenizer token = new StringTokenizer(read, "@");
				// A line without two '@'-separated tokens makes nextToken throw
				// NoSuchElementException, which this catch does not handle.
				id = token.nextToken();
				value = token.nextToken();
				HashMap<String, String> h = parsePolicy(value);
				ptable.put(id, h);
			}
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
            IOStreamUtil.close(br);
        }
		return ptable;
	}

    /**
     * 解析策略字符串，生成的HashMap键为权限位置，值为权限的值。
     * @param s 策略字符串，格式为 位置,值;位置,值;...
     * @return HashMap
     */
	private static HashMap<String, String> parsePolicy(String s)
	{
		HashMap<String, String> h = new HashMap<String, String>();
		StringTokenizer token = new StringTokenizer(s, ";");
		while (token.hasMoreTokens())
		{
			String str = token.nextToken();
			int index = str.indexOf(",");
			// Entries with no comma or a leading comma are skipped. Unlike getUserPermission, a
			// repeated position simply overwrites, so "1,2;,3;4;1,5" gives {1=5}.
			if (index > 0)
			{
				h.put(str.substring(0, index), str.substring(index + 1));
			}
		}
		return h;
	}
	
	/**
	 * The MalformedURLException is passed up to the caller's own catch. With noSession the URL
	 * comes from Verify using the configured host name.
	 */
	private static final URL getURL(String file, boolean noSession) throws MalformedURLException
	{
		if (noSession) {
			return Verify.getURLNoSession(SystemParam.getInstance().getHostName(), file);
		} else {
			return SystemParam.getInstance().getURL(file);
		}
	}
}
