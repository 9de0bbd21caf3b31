/*
 * Manages user accounts, roles and policy values by opening URLs to the policy.aspx endpoint, each
 * built as a query string and resolved through SystemParam.getURL. Each operation reads the text
 * reply. For changes, a missing line or "-1" means failure. For lists and creates, each line is an
 * '@'-separated record turned into a User (6 fields) or a Role (4 fields). Role membership is kept
 * per user as one comma-separated string, and the role helpers rewrite that string and send it
 * back through updateUser. I/O errors are printed and turned into false, null, an empty list or a
 * default number instead of being thrown.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.DateUtil;
import com.galvovex.elecroc.common.util.IOStreamUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;
import java.util.Vector;

public class RightDataManager {

    /**
     * Display texts for the two status values, loaded from resources when the class initializes;
     * getStringStatus and getIntStatus map between these texts and "0"/"1".
     */
    public static final String STATUS_OFFLINE = SystemParam.getInstance().getResourceString("policy.Status0");
    public static final String STATUS_ONLINE = SystemParam.getInstance().getResourceString("policy.Status1");

    public static final int TYPE_USER = 0;
    public static final int TYPE_ROLE = 1;

    /**
     * Resolved by a server request during class initialization through getDefaultRole, so it is
     * null if that policy lookup fails; saveUser falls back to it when no roles are given.
     */
    public static final String DEFAULT_ROLE = getDefaultRole();

    /**
     * 将数字化的用户状态值转换为文字描述
     * 
     * @param id 用户的状态
     * @return 文字描述,“在线”或“离线”
     */
    public static String getStringStatus(String id) {
        // Only "0" maps to offline; any other value, such as "2", is shown as online, and a null
        // id throws NullPointerException.
        if (id.equals("0"))
            return STATUS_OFFLINE;
        else
            return STATUS_ONLINE;
    }

    /**
     * 将文字描述转换为数值型数据
     * 
     * @param status 文字描述
     * @return 数值型数据
     */
    public static int getIntStatus(String status) {
        // Inverse of getStringStatus: only the exact offline text gives 0, and every other string,
        // including an unknown one, gives 1.
        if (status.equals(STATUS_OFFLINE))
            return 0;
        else
            return 1;
    }

    /**
     * 更改用户的密码信息
     * 
     * @param user 用户名
     * @param pwd 新的密码
     * @return 是否修改成功
     */
    public static boolean changePwd(String user, String pwd) {
        boolean success = false;

        // The password is passed through Coder.encodeBase64 and then Coder.encodeUTF8 before going
        // into the query; the user name only through Coder.encodeUTF8.
        String accessString = "/elecroc/policy.aspx?act=changepassword&user=" + Coder.encodeUTF8(user) + "&pwd=" + Coder.encodeUTF8(Coder.encodeBase64(pwd));

        URL accessURL;
        BufferedReader in = null;
        try {
            // No charset is given to the reader, so the reply is decoded with the platform
            // default; only its first line is read.
            accessURL = SystemParam.getInstance().getURL(accessString);
            in = new BufferedReader(new InputStreamReader(accessURL.openStream()));
            String outLine = in.readLine();
            // A missing line or "-1" means the change was refused; any other first line counts as
            // success, and an exception leaves success false.
            if (outLine == null || outLine.equals("-1")) {
                success = false;
            } else {
                success = true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ex) {
                    System.out.println(RightDataManager.class.getName());
                    System.out.println("changePwd(String pwd)");
                    System.out.println("stream can not be closed!");
                }
            }
        }

        return success;
    }

    /**
     * 获得用户列表
     * 
     * @return 用户列表(向量)
     */
    public static Vector getUserList() {
        Vector list = new Vector();

        String accessString = "/elecroc/policy.aspx?act=listaccount";
        URL accessURL;
        BufferedReader in = null;
        try {
            accessURL = SystemParam.getInstance().getURL(accessString);
            in = new BufferedReader(new InputStreamReader(accessURL.openStream(), "utf-8"));
            String outLine = null;
            while ((outLine = in.readLine()) != null) {
                StringTokenizer token = new StringTokenizer(outLine, "@");
                // StringTokenizer drops empty fields, so a line with a blank field yields fewer
                // than six tokens and is skipped silently; a non-numeric id throws
                // NumberFormatException, which the IOException handler does not catch.
                if (token.countTokens() == 6) {
                    // 构造用户对象
                    User user = new User(Integer.parseInt(token.nextToken()), token.nextToken(), token.nextToken(), DateUtil.parseDate(token.nextToken()), token.nextToken(), getStringStatus(token.nextToken()));
                    list.addElement(user);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(in);
        }
        return list;
    }

    /**
     * 得到角色列表
     * 
     * @return 角色列表(向量)
     */
    public static Vector getRoleList() {
        Vector list = new Vector();

        String accessString = "/elecroc/policy.aspx?act=listrole";
        URL accessURL;
        BufferedReader in = null;
        try {
            accessURL = SystemParam.getInstance().getURL(accessString);
            in = new BufferedReader(new InputStreamReader(accessURL.openStream(), "utf-8"));
            String outLine = null;
            while ((outLine = in.readLine()) != null) {
                StringTokenizer token = new StringTokenizer(outLine, "@");
                // Role lines carry four '@'-separated fields: a numeric id, two text fields and a
                // date; any other count, including one shortened by an empty field, skips the
                // line.
                if (token.countTokens() == 4) {
                    // 构造一个角色对象
                    Role role = new Role(Integer.parseInt(token.nextToken()), token.nextToken(), token.nextToken(), DateUtil.parseDate(token.nextToken()));
                    list.addElement(role);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(in);
        }
        return list;
    }

    /**
     * 检验用户名在数据库中是否已经存在
     * 
     * @param name 需要检测的用户名
     * @return 用户名存在时为ture,否则为false
     */
    public static boolean nameExist(String name) {
        // Starts as true, so a failed request or a reply with no "NO" line reports the name as
        // taken.
        boolean exist = true;
        String accessString = "/elecroc/policy.aspx?act=isnameexist&name=" + Coder.encodeUTF8(name);

        URL accessURL;
        BufferedReader in = null;
        try {
            accessURL = SystemParam.getInstance().getURL(accessString);
            in = new BufferedReader(new InputStreamReader(accessURL.openStream()));
            String outLine = null;
            while ((outLine = in.readLine()) != null) {
                // All lines are read, and a single line equal to exactly "NO" is enough to report
                // the name as free.
                if (outLine.equals("NO")) {
                    exist = false;
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(in);
        }
        return exist;
    }

    public static int getAccountLimit() {
        // Fallback when the policy is missing: getPolicy returns null, parseInt(null) throws
        // NumberFormatException, the catch logs it, and 100 is returned.
        int result = 100;

        String temp = RightDataManager.getPolicy("AccountLimit");
        try {
            result = Integer.parseInt(temp);
        } catch (Exception exp) {
            System.err.println("Get Account Limit Error");
        }

        return result;
    }

    public static int getAccountNumber() {
        // Defaults to 1. The reply is parsed only when AccessURL reports result 0; any other
        // result or any exception, including a non-numeric reply, returns 1.
        int result = 1;

        try {
            StringBuffer strBuf = new StringBuffer();
            // The resolved URL is appended to a StringBuffer and turned back into text, because
            // AccessURL.readUrl takes a string.
            strBuf.append(SystemParam.getInstance().getURL("/elecroc/policy.aspx?act=AccountNumber"));

            AccessURL url = new AccessURL();
            String temp = url.readUrl(strBuf.toString());

            if (url.getAccessResult() == 0) {
                result = Integer.parseInt(temp);
            }
        } catch (Exception exp) {
            System.err.println("Get Account Number Error");
        }

        return result;
    }

    public static String getDefaultRole() {
        // Returns null when the policy request fails, and DEFAULT_ROLE takes this value once at
        // class initialization.
        return RightDataManager.getPolicy("DefaultGroup");
    }

    private static String getPolicy(String key) {
        StringBuffer strBuf = new StringBuffer();

        try {
            // Gives the resolved policy.aspx URL followed by, for example,
            // ?act=policy&local=<language>&key=DefaultGroup; the key is appended without encoding,
            // unlike the parameters in the other requests.
            strBuf.append(SystemParam.getInstance().getURL("/elecroc/policy.aspx"));
            strBuf.append("?act=policy");
            strBuf.append("&local=").append(SystemParam.getInstance().getLanguage());
            strBuf.append("&key=").append(key);

            AccessURL url = new AccessURL();
            String temp = url.readUrl(strBuf.toString());

            // Result 0 from AccessURL counts as success. Any other result and any exception give
            // null, which getAccountLimit and DEFAULT_ROLE receive as is.
            if (url.getAccessResult() == 0) {
                return temp;
            } else {
                return null;
            }
        } catch (Exception exp) {
            System.err.println("Get Policy Error");
            return null;
        }
    }

    /**
     * 创建一个用户，并将它的信息保存到数据库中
     * 
     * @param name 用户名称
     * @param desp 用户描述
     * @param pwd 用户密码
     * @param groups 角色字符，','号分隔，为空时使用默认角色
     * @return 创建的用户，失败时为null
     */
    public static User saveUser(String name, String desp, String pwd, String groups) {
        User newUser = null;
        StringBuffer strBuf = new StringBuffer();
        strBuf.append("/elecroc/policy.aspx?act=createaccount&UserName=");
        strBuf.append(Coder.encodeUTF8(name));
        strBuf.append("&UserPassword=");
        strBuf.append(Coder.encodeUTF8(Coder.encodeBase64(pwd)));
        strBuf.append("&UserComment=");
        strBuf.append(Coder.encodeUTF8(desp));
        strBuf.append("&UserRole=");
        // Null or empty groups fall back to DEFAULT_ROLE, so an account created without roles gets
        // the role fetched at class initialization.
        if (groups == null || groups.equals("")) {
            strBuf.append(Coder.encodeUTF8(RightDataManager.DEFAULT_ROLE));
        } else {
            strBuf.append(Coder.encodeUTF8(groups));
        }

        URL accessURL;
        BufferedReader in = null;
        try {
            accessURL = SystemParam.getInstance().getURL(strBuf.toString());
            in = new BufferedReader(new InputStreamReader(accessURL.openStream(), "utf-8"));
            String outLine = in.readLine();
            if (outLine != null) {
                StringTokenizer token = new StringTokenizer(outLine, "@");
                // The reply describes the created account in the same six-field form as
                // getUserList; a different count is printed together with the raw line, and null
                // is returned.
                if (token.countTokens() == 6) {
                    // 构造用户对象
                    newUser = new User(Integer.parseInt(token.nextToken()), token.nextToken(), token.nextToken(), DateUtil.parseDate(token.nextToken()), token.nextToken(), getUserStatus(token.nextToken()));
                } else {
                    System.out.println("创建用户返回的信息不完整！");
                    System.out.println(outLine);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(in);
        }

        return newUser;
    }

    /**
     * 修改用户信息
     * 
     * @param name 用户名
     * @param groups 角色字符，','号分隔
     * @param comment 用户描述
     * @return true|false
     */
    public static boolean updateUser(String name, String groups, String comment) {
        boolean success = false;

        // groups replaces the user's whole role list instead of adding to it, so the role helpers
        // below build the complete comma-separated list before calling this.
        String accessString = "/elecroc/policy.aspx?act=updateaccount" + "&username=" + Coder.encodeUTF8(name) + "&userrole=" + Coder.encodeUTF8(groups) + "&usercomment=" + Coder.encodeUTF8(comment);

        URL accessURL;
        BufferedReader in = null;
        try {
            accessURL = SystemParam.getInstance().getURL(accessString);
            in = new BufferedReader(new InputStreamReader(accessURL.openStream()));
            String outLine = in.readLine();
            // A missing line or "-1" is logged and reported as failure; any other first line is
            // success.
            if (outLine == null || outLine.equals("-1")) {
                System.out.println("更新用户失败！");
                success = false;
            } else {
                success = true;
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(in);
        }

        return success;
    }

    /**
     * 删除一个用户
     * 
     * @param userName 用户名称
     * @return true|false
     */
    public static boolean deleteUser(String userName) {
        boolean success = false;
        String accessString = "/elecroc/policy.aspx?act=deleteaccount&username=" + Coder.encodeUTF8(userName);
        URL accessURL;
        BufferedReader in = null;
        try {
            accessURL = SystemParam.getInstance().getURL(accessString);
            in = new BufferedReader(new InputStreamReader(accessURL.openStream()));
            String outLine = in.readLine();
            // Same reply rule as updateUser; a failure is logged with the user name.
            if (outLine == null || outLine.equals("-1")) {
                System.out.println("remove account：" + userName + "failed!");
                success = false;
            } else {
                success = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(in);
        }
        return success;
    }

    /**
     * 删除一个角色
     * 
     * @param roleName 需要删除的角色名称
     * @return 是否删除成功
     */
    public static boolean deleteRole(String roleName) {
        boolean success = false;
        String accessString = "/elecroc/policy.aspx?act=deleterole&rolename=" + Coder.encodeUTF8(roleName);
        URL accessURL;
        BufferedReader in = null;
        try {
            accessURL = SystemParam.getInstance().getURL(accessString);
            in = new BufferedReader(new InputStreamReader(accessURL.openStream()));
            String outLine = in.readLine();
            // Any first line other than "-1" counts as success.
            if (outLine.equals("-1"))
                success = false;
            else
                success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(in);
        }
        return success;
    }

    /**
     * 创建一个角色，并将它的信息保存到数据库中
     * 
     * @param roleName 角色名称
     * @param comment 角色描述
     * @return 创建的角色，失败时为null
     */
    public static Role saveRole(String roleName, String comment) {

        Role new_role = null;
        String accessString = "/elecroc/policy.aspx?act=createrole&RoleName=" + Coder.encodeUTF8(roleName) + "&RoleComment=" + Coder.encodeUTF8(comment);
        URL accessURL;
        BufferedReader in = null;
        try {
            accessURL = SystemParam.getInstance().getURL(accessString);
            in = new BufferedReader(new InputStreamReader(accessURL.openStream(), "utf-8"));
            String outLine = in.readLine();
            if (outLine != null) {
                StringTokenizer token = new StringTokenizer(outLine, "@");
                // Four '@'-separated fields are needed to build the Role; otherwise null is
                // returned, as it is on I/O errors or an empty reply.
                if (token.countTokens() == 4)
                    // 构造一个角色对象
                    new_role = new Role(Integer.parseInt(token.nextToken()), token.nextToken(), token.nextToken(), DateUtil.parseDate(token.nextToken()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(in);
        }
        return new_role;
    }

    /**
     * 更新一个角色的描述信息到数据库中
     * 
     * @param roleName 角色名称
     * @param comment 角色描述
     * @return 更新结果，成功时为true，否则为false
     */
    public static boolean updateRole(String roleName, String comment) {
        boolean success = false;
        String accessString = "/elecroc/policy.aspx?act=updaterole&rolename=" + Coder.encodeUTF8(roleName) + "&rolecomment=" + Coder.encodeUTF8(comment);

        URL accessURL;
        BufferedReader in = null;
        try {
            accessURL = SystemParam.getInstance().getURL(accessString);
            in = new BufferedReader(new InputStreamReader(accessURL.openStream()));
            String outLine = in.readLine();
            // Same reply rule as deleteRole: only "-1" means the update failed.
            if (outLine.equals("-1"))
                success = false;
            else
                success = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            IOStreamUtil.close(in);
        }
        return success;
    }

    /**
     * 给用户列表信息中对应用户加组
     * 
     * @param roleName 组名
     * @param users 用户列表信息Vector
     */
    public static void updateUserRoles(String roleName, Vector users) {

        // Each user whose role list lacks roleName gets it appended: "dev" plus "ops" becomes
        // "dev,ops", and a blank list becomes just "ops". The User objects in the vector are not
        // changed; only the server record is updated.
        int n = users.size();
        for (int i = 0; i < n; i++) {
            User user = (User) users.elementAt(i);
            String oldRole = user.getRole();
            // Membership is checked as a whole comma-separated item (whole list, first, last or
            // middle), so "ops" does not count as present inside "devops" and is appended.
            if (!oldRole.equals(roleName) && !oldRole.startsWith(roleName + ",") && !oldRole.endsWith("," + roleName) && oldRole.indexOf("," + roleName + ",") <= 0) {
                String roles;
                if (oldRole.trim().equals("")) {
                    roles = roleName;
                } else {
                    roles = oldRole + ',' + roleName;
                }
                // One updateUser request per user that lacks the role; a failure is only logged
                // there, and the loop goes on with the next user.
                updateUser(user.getName(), roles, user.getDescription());
            }
        }
    }

    /**
     * 去掉用户列表信息中对应用户组
     * 
     * @param roleName 组名
     * @param users 用户列表信息Vector
     */
    public static void removeUsersRole(String roleName, Vector users) {
        // A null vector does nothing. The four checks below run one after another, not as
        // alternatives, and each cuts roleName together with one comma.
        if (users != null) {
            int n = roleName.length();
            int num = users.size();
            for (int i = 0; i < num; i++) {
                User tempUser = (User) users.elementAt(i);
                boolean change = false;
                int findNum;

                String rolelist = tempUser.getRole();
                if (rolelist.equals(roleName)) {
                    change = true;
                    rolelist = "";
                }
                // With roleName "ops" (n = 3), "ops,dev" becomes substring(4), which is "dev".
                if (rolelist.startsWith(roleName + ",")) {
                    change = true;
                    rolelist = rolelist.substring(n + 1);
                }
                // "dev,ops" has length 7, so it is cut to substring(0, 7 - 3 - 1), which is "dev".
                if (rolelist.endsWith("," + roleName)) {
                    change = true;
                    rolelist = rolelist.substring(0, rolelist.length() - n - 1);
                }
                // For "a,ops,b", findNum is 1, so the result is "a" plus substring(5), ",b",
                // giving "a,b"; starting at findNum + n + 1 keeps the comma that followed the
                // removed name.
                if ((findNum = rolelist.indexOf("," + roleName + ",")) > 0) {
                    change = true;
                    rolelist = rolelist.substring(0, findNum) + rolelist.substring(findNum + n + 1);
                }
                // Only users whose list actually changed trigger an updateUser request.
                if (change) {
                    updateUser(tempUser.getName(), rolelist, tempUser.getDescription());
                }
            }
        }
    }

    /**
     * 用户列表中属于该组的用户的组信息(以','号分隔)都去掉该组
     * 
     * @param roleName 组名
     */
    public static void deleteUserRoles(String roleName) {
        // Works on a fresh list from the server instead of a passed-in vector. This costs one list
        // request plus one update request per affected user.
        Vector users = getUserList();

        int n = roleName.length();
        int num = users.size();
        for (int i = 0; i < num; i++) {
            User tempUser = (User) users.elementAt(i);
            String newRole;
            String rolelist = tempUser.getRole();
            int findNum;
            // The cases are exclusive here, so only the first matching position is removed; with
            // "ops", "ops,dev" becomes "dev" and "x,ops,y" becomes "x,y".
            if (rolelist.equals(roleName)) {
                newRole = "";
            } else if (rolelist.startsWith(roleName + ",")) {
                newRole = rolelist.substring(n + 1);
            } else if (rolelist.endsWith("," + roleName)) {
                newRole = rolelist.substring(0, rolelist.length() - n - 1);
            } else if ((findNum = rolelist.indexOf("," + roleName + ",")) > 0) {
                newRole = rolelist.substring(0, findNum) + rolelist.substring(findNum + n + 1);
            } else {
                newRole = rolelist;
            }
            // Comparing with the original list skips the request for users who were not in the
            // role.
            if (!newRole.equals(rolelist)) {
                updateUser(tempUser.getName(), newRole, tempUser.getDescription());
            }
        }
    }

    /**
     * 根据用户状态值得到用户状态描述文字
     * 
     * @param userStatus 用户状态值
     * @return 描述文字
     */
    private static String getUserStatus(String userStatus) {
        // Only "1" gives the online text; null and any other value give the offline text.
        if ("1".equals(userStatus)) {
            return SystemParam.getInstance().getString("policy.Status1", "Online");
        } else {
            return SystemParam.getInstance().getString("policy.Status0", "Offline");
        }
    }

}
