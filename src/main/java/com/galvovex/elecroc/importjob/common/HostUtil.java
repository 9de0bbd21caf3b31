package com.galvovex.elecroc.importjob.common;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 获取当前主机配置信息的单例工具类。
 */
public class HostUtil {
	private static HostUtil util = null; // 单例工具类

	private String hostName = "localhost";
	private String hostAddress = "127.0.0.1";
	private int httpPort = 80;
	private String currentUser = null;
	private String pwd = "";

	// 用于进行上传操作的url路径
	private URL importURL = null;

	// 用于进行上传操作的主机名
	private String importAddress = "127.0.0.1";

	/**
	 * 将 HostUtil 的构造函数声明为私有，为了使它成为单点实例
	 */
	private HostUtil() {
	}

	/**
	 * 获取HostUtil的单例实例；
	 * 
	 * @return HostUtil的单例实例。
	 */
	public static synchronized HostUtil getInstance() {
		// Creation is lazy. The synchronized method keeps concurrent first calls from creating two
		// instances.
		if (util == null)
			util = new HostUtil();

		return util;
	}

	/**
	 * 根据相对路径取得URL对象。
	 * 
	 * @param file
	 *            文件路径
	 * @return 用于访问远程文件的URL对象
	 * @throws MalformedURLException
	 */
	public URL getURL(String file) throws MalformedURLException {
		// The URL is built from hostAddress and httpPort, not from hostName.
		return new URL(AspUtil.PROTOCOL, hostAddress, httpPort, file);
	}

	/**
	 * URL对象。
	 * 
	 * @return 用于访问远程文件的URL对象
	 * @throws MalformedURLException
	 */
	public URL getURL() throws MalformedURLException {
		return new URL(new StringBuilder().append(AspUtil.PROTOCOL).append("://").append(
				hostAddress).append(":").append(httpPort).toString());
	}

	/**
	 * 获取当前所操作的中心主机名/IP地址。
	 * 
	 * @return 中心主机名/IP地址
	 */
	public String getHostName() {
		return hostName;
	}

	/**
	 * 设置当前所操作的中心主机名/IP地址。
	 * 
	 * @param hostName
	 *            中心主机名/IP地址
	 */
	public void setHostName(String hostName) {
		this.hostName = hostName;
	}

	/**
	 * 获取http协议使用的端口号。
	 * 
	 * @return http端口号
	 */
	public int getHttpPort() {
		return httpPort;
	}

	/**
	 * 设置http协议使用的端口号。
	 * 
	 * @param httpPort
	 *            http端口号
	 */
	public void setHttpPort(int httpPort) {
		this.httpPort = httpPort;
	}

	/**
	 * 获取当前登录用户名。
	 * 
	 * @return 当前登录用户名
	 */
	public String getCurrentUser() {
		return currentUser;
	}

	/**
	 * 设置当前登录用户名。
	 * 
	 * @param currentUser
	 *            当前登录用户名
	 */
	public void setCurrentUser(String currentUser) {
		this.currentUser = currentUser;
	}

	/**
	 * 获取当前登录用户的登录密码。
	 * 
	 * @return 当前登录用户的登录密码
	 */
	public String getPwd() {
		return pwd;
	}

	/**
	 * 设置当前登录用户的登录密码。
	 * 
	 * @param pwd
	 *            当前登录用户的登录密码
	 */
	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	/**
	 * 获取中心主机的IP地址。
	 * 
	 * @return 中心主机的IP地址
	 */
	public String getHostAddress() {
		return hostAddress;
	}

	/**
	 * 设置中心主机的IP地址。
	 * 
	 * @param hostAddress
	 *            中心主机的IP地址
	 */
	public void setHostAddress(String hostAddress) {
		this.hostAddress = hostAddress;
	}

	/**
	 * 通过指定的Host得到远程文件访问的URL。
	 * 
	 * @param file
	 * @param host
	 * @return 远程文件访问的URL
	 * @throws MalformedURLException
	 */
	public URL getURLByHost(String file, String host)
			throws MalformedURLException {
		// Always uses port 80, whatever httpPort is set to.
		return new URL(AspUtil.PROTOCOL, host, AspUtil.PORT, file);
	}

	/**
	 * 得到导入操作的文件访问url。
	 * 
	 * @param file
	 *            文件路径
	 * @return 文件访问URL
	 * @throws MalformedURLException
	 */
	public URL getImportURL(String file) throws MalformedURLException {
		// setImportURL must have been called first. Only the host and port are taken from
		// importURL. If it has no explicit port, getPort() returns -1 and the protocol's default
		// port applies.
		return new URL(AspUtil.PROTOCOL, importURL.getHost(), importURL.getPort(), file);
	}

	/**
	 * 获取用于进行上传操作的url路径
	 * 
	 * @return 用于进行上传操作的url路径
	 */
	public URL getImportURL() {
		return importURL;
	}

	/**
	 * 设置用于进行上传操作的url路径
	 * 
	 * @param importURL
	 *            用于进行上传操作的url路径
	 */
	public void setImportURL(URL importURL) {
		this.importURL = importURL;
	}

	/**
	 * 获取用于进行上传操作的主机名
	 * 
	 * @return 用于进行上传操作的主机名
	 */
	public String getImportAddress() {
		return importAddress;
	}

	/**
	 * 设置用于进行上传操作的主机名
	 * 
	 * @param importAddress
	 *            用于进行上传操作的主机名
	 */
	public void setImportAddress(String importAddress) {
		this.importAddress = importAddress;
	}

	/**
	 * 将输入的服务器IP地址或主机名转为主机名(如果是用户输入的IP，则得到其对应的主机名；如果是主机名，则返回输入的主机名)
	 * 
	 * @return 主机名
	 */
	public String getActualHostName() {
		String actualHostName = this.hostName;
		// This is the local operating system's name, not the server's.
		String os = System.getProperty("os.name").toLowerCase();
		try {
			InetAddress inetAddress = InetAddress.getByName(hostName);
			// Does a reverse lookup of the configured name or address. If an exception is thrown,
			// the configured hostName is returned unchanged.
			actualHostName = inetAddress.getHostName();

			// Domain stripping is skipped when the local OS name ends in "2003".
			boolean is2003 = os.endsWith("2003");
			// 如果取到的服务器主机名带域名，则去掉域名部分；2003系列系统除外。
			if (actualHostName != null && actualHostName.length() > 0
					&& actualHostName.indexOf(".") > 0 && !is2003) {
				// Keeps only the text before the first dot, so "srv01.example.local" becomes
				// "srv01". The index > 0 check leaves a name that starts with a dot untouched.
				int index = actualHostName.indexOf(".");
				actualHostName = actualHostName.substring(0, index);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return actualHostName;
	}

	public boolean isLocalHost() {
		boolean isLocal = true;
		try {
			String serverAddress = HostUtil.getInstance().getHostAddress();
			// The literal loopback address counts as local without any lookup. Other values are
			// compared as plain strings with the local address.
			if(!serverAddress.equalsIgnoreCase("127.0.0.1")){
				String localAddress = InetAddress.getLocalHost().getHostAddress();
				isLocal = localAddress.equalsIgnoreCase(serverAddress);
			}
		}catch(Exception exp) {
			// A failed local address lookup is treated as remote.
			isLocal = false;
		}
		return isLocal;
	}
	
	public boolean isServerUIRunning(String host) {

		return true;
	}
}
