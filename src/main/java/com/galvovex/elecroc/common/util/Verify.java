/*
 * Queries the server's verify.aspx page over HTTP, choosing the operation with the act query
 * parameter. Each method reads the first line or lines of the reply and turns them into a flag, a
 * string or a day count. Network and parse failures are caught and become a fallback value rather
 * than an exception, except where noted. procDongleReg instead copies dongle settings from an INI
 * accessor into a local INI file and records that file's path in the Windows registry. The nested
 * enum turns the numeric dongle error codes that the server returns into messages.
 */
package com.galvovex.elecroc.common.util;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;
import ca.beq.util.win32.registry.ValueType;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class Verify {
	public static final String E4LITE = "e4ncli.ini";
	public static final String BITANSWER = "BitAuthLic.ini";
	/**
	 * Pairs each English message with the numeric code the server reports. checkTimeDongle looks
	 * up its codes through parseSaveString.
	 */
	public enum DONGLERERROR{
		ERR_00000001("The dongle is absent", 1),
		ERR_00000002("Founder dongle is absent", 2),
		ERR_00000003("The dongle does not start",3),
		ERR_00000084("It is not Founder dongle",132),
		ERR_00000086("Date file is wrong",134),
		ERR_00000087("The dongle battery was lost",135),
		ERR_00000088("The dongle was expired",136),
		ERR_0000008A("It is not a timer dongle",138),
		ERR_00000302("The license file has already existed",770),
		ERR_00000303("There is no any user",771),
		ERR_00000304("It is an invalid license file",772),
		ERR_00000305("Communication Overtime",773),
		ERR_00000306("Communication data is wrong",774),
		ERR_00000307("There is no valid license file",775),
		ERR_00000309("Exceeding the total license count",777),
		ERR_00000310("Exceeding the module license count",784),
		ERR_00000311("Invalid Device",785),
		ERR_00000312("Verify the User Pin Error",786),
		ERR_00000324("Network Communication Overtime",804),
		/**
		 * Code 0 maps to this constant, so parseSaveString(0) returns it rather than null.
		 */
		ERR_ZERO("Command returns",0);
		
		private String errorInfo;
		private int errorCode;
		
		private DONGLERERROR(String errorInfo, int errorCode){
			this.errorInfo = errorInfo;
			this.errorCode = errorCode;
		}
		
		public String getErrorInfo(){
			return errorInfo;
		}
		
		public int getErrorCode(){
			return errorCode;
		}

		@Override
		public String toString() {
			return errorInfo;
		}
		
		/**
		 * Scans values() in declaration order and returns the first constant whose code matches,
		 * or null for an unlisted code; for example, 775 gives ERR_00000307.
		 */
		public static DONGLERERROR parseSaveString(int code){
			for(DONGLERERROR error : values()){
				if(error.errorCode == code) return error;
			}
			
			return null;
		}
	}
	
	private Verify(){
		super();
	}
	
	/**
	 * Always uses plain http on port 80. The aspx argument carries both the path and the query
	 * string.
	 */
	public final static URL getURLNoSession(String hostName, String aspx) throws MalformedURLException{
		URL url = new URL("http", hostName, 80, aspx);
		return url;
	}
	
	/**
	 * 判断客户机能否通过www连接到服务器，并对加密狗进行验证
	 * @param hostName
	 * @param msg
	 * @return
	 */
	public final static boolean isConnectedServer(String hostName, String[] msg) {
		boolean b = false;
		
		String aspx = "/elecroc/verify.aspx?act=isConnectedServer";
		
		BufferedReader br = null;
		try {
			URL url = getURLNoSession(hostName, aspx);
			br = new BufferedReader(new InputStreamReader(HttpUtil.openStream(url)));
			String result = br.readLine();
			if (result != null) {
				// The server counts as reached when the first line is "0" or "parameter error!".
				// An empty body or any other text returns false, and msg is left untouched.
				if (result.equals("0") || result.equals("parameter error!")) {
					b = true;
				}
			}
		} catch (Exception e) {
			b = false;
			// msg is an out-parameter: only its first slot is written, and only when an exception
			// is caught.
			if(msg != null && msg.length >= 1)
				msg[0] = e.toString();
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);br = null;
		}
		return b;
	}
	
	/**
	 * 判断客户机能否通过www连接到服务器
	 * @param hostName
	 * @param msg
	 * @return
	 */
	public final static boolean isServerRunning(String hostName, String[] msg) {
		boolean b = false;
		String aspx = "/elecroc/verify.aspx?act=isServerRunning";
		
		BufferedReader br = null;
		try {
			URL url = getURLNoSession(hostName, aspx);
			br = new BufferedReader(new InputStreamReader(HttpUtil.openStream(url)));
			String result = br.readLine();
			// Only an exact "0" counts as running; whitespace or other text gives false.
			if (result != null && result.equals("0")) {
				b = true;
			}
		} catch (Exception e) {
			b = false;
			if(msg !=null && msg.length >= 1)
				msg[0] = e.toString();
			e.printStackTrace();
		} finally {
			IOStreamUtil.close(br);br = null;
		}
		return b;
	}
	
	/**
	 * 获取服务器的操作系统
	 * 2000,2003,2008,XP,win7,win8,2012
	 * @param serverName 服务器IP地址或主机名
	 * @return Server OS Version
	 */
	public final static String getServerOSVersion(String serverName) {
		// "2003" is what a caller gets when the reply is empty or unrecognised. An IO failure
		// returns "2000" instead.
		String server_os_version = "2003";
		String aspx = "/elecroc/verify.aspx?act=getServerOSVersion";
		BufferedReader reader = null;
		try{
			// No port is given, so http's default port is used. The stream comes straight from
			// URL.openStream rather than HttpUtil.
			URL url = new URL("http", serverName, aspx);
			reader = new BufferedReader(new InputStreamReader(url.openStream()));
			String ver = reader.readLine();
			if(ver == null) ver = "";
			
			if(ver.equals("2000") || ver.equals("2003") || ver.equals("XP") || ver.equals("win7")){
				server_os_version = ver;
			}else if(ver.equals("2008") || ver.equalsIgnoreCase("2008R2")){
				server_os_version = "2008";
			}else if(ver.equals("2012")){
				server_os_version = "2012";
			}else if(ver.equals("win8")){
				server_os_version = "win8";
			}
		}catch(IOException ioe){
			ioe.printStackTrace(System.err);
			server_os_version = "2000";
		}finally{
			IOStreamUtil.close(reader);reader = null;
		}
		return server_os_version;
	}
	
	/**
	 * 设置BitLicSrv的dongle配置
	 * @param dongle 
	 * @return always true
	 */
	public static boolean procDongleReg(INIFileAccessor dongle){
		// begin check dongletype
		String dong = dongle.get("NET_CONFIG", "DONGLETYPE");

		String path = null;
		// A DONGLETYPE entry in NET_CONFIG selects the BitAuthLic.ini target; if it is absent,
		// e4ncli.ini is used. Both paths are relative to the working directory.
		if(dong == null){
			path = "./"+E4LITE;
		}else{
			path = "./"+BITANSWER;
		}
		
		File f = new File(path);
		try{
			RegistryKey r = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE,
			"SOFTWARE\\Founder\\ElecRoc");
			// The key must exist before setValue. It is created on first use.
			if(!r.exists())r.create();

			// generate BitLicSrv's dongle configuration files
			RegistryValue v = new RegistryValue("DongleServer", ValueType.REG_SZ,
			f.getCanonicalPath());
			r.setValue(v);
			INIFileAccessor ini = new INIFileAccessor(f);
			INIFileAccessor.Section sec;
			Map.Entry<String, String> entry;
			Enumeration<INIFileAccessor.Section> enumer = dongle.EnumSections();
			while(enumer.hasMoreElements()){//section
				sec = enumer.nextElement();
				String section = sec.getName();
				
				ini.addSection(section);// add Section to target ini file

				for(Iterator<Map.Entry<String, String>> it=sec.entrySet().iterator(); it.hasNext();){
					entry = it.next();
					// CONFIG entries are not copied, and DONGLETYPE is written as "NetlicSvr"
					// whatever its source value.
					if(!entry.getKey().equals("CONFIG")){
						if(entry.getKey().equals("DONGLETYPE")){
							entry.setValue("NetlicSvr");
						}
						ini.add(section, entry.getKey(), entry.getValue());
					}
				}
			}
			// Any failure from the registry, file path or save is printed and the method still
			// returns true.
			ini.save();
			return true;
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return true;
	}
        
	/**
	 * return the dongle Server info
	 * <p>OS Type</p>
	 * NTS - win2003<br>
	 * NTSW -win2008,win2012<br>
	 * MS - win2000<br>
	 * NT - win2003<br>
	 * Linux - Linux
	 */
	public final static INIFileAccessor getDongleServer() {		
		// The accessor is returned even if the request fails, so callers get an empty accessor
		// rather than null. The host comes from SystemParam's URL, not from a parameter.
		INIFileAccessor iniFile = new INIFileAccessor();
		String aspx = "/elecroc/verify.aspx?act=getDongleAddress";
		BufferedReader reader = null;
		try{
			URL url = SystemParam.getInstance().getURL(aspx);
			iniFile.reload(new InputStreamReader(url.openStream()));
			
		}catch(Exception ioe){
			ioe.printStackTrace(System.err);
		}finally{
			IOStreamUtil.close(reader);reader = null;
		}
		return iniFile;
	}

	/**
	 * when no jms connected, encoding UTF-8 by default, 
	 * @param server
	 * @return default encoding("utf-8") or Server software encoding, for example ("gb2312")
	 */
	public final static String getServerEncoding(String server) {
		String aspx = new StringBuilder("http://").append(server).append("/elecroc/verify.aspx?act=getServerDefaultEncoding").toString();
		BufferedReader br = null;
		try {
			URL url = new URL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream()));
			// An empty reply makes readLine return null. The resulting NullPointerException is
			// caught and yields "utf-8".
			return br.readLine().trim();
		} catch (Exception e) {
			e.printStackTrace();
			return "utf-8";
		} finally {
			IOStreamUtil.close(br);br =null;
		}
	}
	
	/**
	 * 验证客户端是否可以使用
	 * @param server 服务器IP地址或名称
	 * @param clientName 发起验证的客户端IP地址或计算机名称
	 * @return ret[0] client name,
	 * 			ret[1] one of -2,-1,0,1,4,3 (-2:ioexception,-1:no license file ,0:success, 1:there has existed one,4:exceed the max of license count, 3:fail to authorize)
	 */
	public final static String[] checkAuthorization(String server, String clientName){
		// clientName is UTF-8 encoded for the query string, and result[0] echoes it back
		// unencoded.
		String aspx = new StringBuilder("/elecroc/verify.aspx?act=isAuthorized&clientName=")
				.append(Coder.encodeUTF8(clientName)).toString();
		String[] result = new String[]{clientName, "0"};
		
		BufferedReader reader = null;
		try{
			URL url = getURLNoSession(server, aspx);
			reader = new BufferedReader(new InputStreamReader(HttpUtil.openStream(url)));
			String str = null;
			// result[1] takes the first reply line verbatim, so unlisted server values pass
			// through. An empty body gives "-1".
			if((str = reader.readLine()) != null){
				result[1] = str;
			}else{
				result[1] = "-1";
			}
		}catch(IOException ioe){
			// MalformedURLException is an IOException, so a bad host name also gives "-2".
			result[1] = "-2";
			ioe.printStackTrace();
		}finally{
			IOStreamUtil.close(reader);reader = null;
		}
		return result;
	}
	
	/**
	 * 获取时钟锁服务最新信息的标准格式数据 
	 * @return unit:days
	 */
	public final static int getTimeDongleInfoRemainDays() {
		String aspx = "/elecroc/verify.aspx?act=getTimeDongleInfo";
		// The first reply line is a return code. The value 1, the value -1, or text that will not
		// parse (which leaves retCode at -1) all return -1.
		List<String> strList = HttpUtil.getHttpResponseDataWithFirstLine(aspx);
		if (strList == null || strList.isEmpty()) {
			return -1;
		}
		int retCode = -1;
		try {
			retCode = Integer.parseInt(strList.get(0));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		if (retCode == 1) {
			return -1;
		} else if (retCode == -1) {
			return -1;
		}
		try {
			if(strList.size() >= 4){
				// With four or more lines, the day count is the text after the first '/' in the
				// fourth line; for example, "x/30" gives 30. If there is no '/', indexOf gives -1
				// and the whole line is parsed.
				String remainDays = strList.get(3).substring(strList.get(3).indexOf('/') + 1);
				return Integer.parseInt(remainDays);
			}else{
				// Otherwise the second and third lines are dates in MM/dd/yyyy. The result is
				// DateUtil's interval between them minus two, floored at zero, so an interval of
				// 10 gives 8 and an interval of 1 gives 0.
				String dateStr = strList.get(1);
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				Date today = sdf.parse(dateStr);
				dateStr = strList.get(2);
				java.util.Date endDay = sdf.parse(dateStr);
				int dayNum = DateUtil.getIntervalDays(today, endDay) - 2;
				if(dayNum < 0) dayNum = 0;
				
				return dayNum;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	/**
	 * 获取时钟锁服务器剩余验证天数的标准格式数据
	 * @return unit:days
	 */
	public final static int getDongleVerifyDays() {
		// Makes the same request and runs the same parsing steps as getTimeDongleInfoRemainDays,
		// so both return the same number for the same reply.
		String aspx = "/elecroc/verify.aspx?act=getTimeDongleInfo";
		List<String> strList = HttpUtil.getHttpResponseDataWithFirstLine(aspx);
		if (strList == null || strList.isEmpty()) {
			return -1;
		}
		int retCode = -1;
		try {
			retCode = Integer.parseInt(strList.get(0));
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		if (retCode == 1) {
			return -1;
		} else if (retCode == -1) {
			return -1;
		}
		try {
			if(strList.size() >= 4){
				String remainDays = strList.get(3).substring(strList.get(3).indexOf('/') + 1);
				return Integer.parseInt(remainDays);
			}else{
				String dateStr = strList.get(1);
				SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
				Date today = sdf.parse(dateStr);
				dateStr = strList.get(2);
				java.util.Date endDay = sdf.parse(dateStr);
				int dayNum = DateUtil.getIntervalDays(today, endDay) - 2;
				if(dayNum < 0) dayNum = 0;
				
				return dayNum;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * get left day for dongle
	 * @return ""(empty string) for error, or left day
	 */
	public final static String getTimeDongleInfoDays() {
		try{
			int remainDays = getTimeDongleInfoRemainDays();
			// Every negative count becomes "", which callers must treat as unknown.
			if(remainDays < 0) return "";
			
			return String.valueOf(remainDays);
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * 检查时钟锁的有效期并提示用户
	 * 
	 * @return true or false
	 * 
	 * @deprecated replaced by {@link #getDongleVerifyDays()}
	 */
	@Deprecated
	public final static boolean checkTimeDongle() {
		String aspx = "/elecroc/verify.aspx?act=getTimeDongleInfo";
		List<String> strList = HttpUtil.getHttpResponseDataWithFirstLine(aspx);
		if (strList == null || strList.size() == 0) {
			DialogUtil.showErrorDlg("Can not query the information of dongle,Please contact your local dealer for extension");
			return false;
		}
		// Unlike the newer methods, this parse is not guarded, so a non-numeric first line throws
		// NumberFormatException to the caller. Return code 1 returns true without checking any
		// dates.
		int retCode = Integer.parseInt(strList.get(0));
		if (retCode == 1) {
			return true;
		} else if (retCode == -1) {
			// For code -1 the third line holds the dongle error code; it is looked up in
			// DONGLERERROR, and an unlisted code is shown as "Unknown Error".
			int code = strList.get(2) == null ? 0 : Integer.parseInt(strList
					.get(2));
			String error = Verify.DONGLERERROR.parseSaveString(code) == null ? "Unknown Error"
					: Verify.DONGLERERROR.parseSaveString(code).getErrorInfo();
			DialogUtil
					.showErrorDlg("Error:" + error
							+ ",  Please contact your local dealer for extension.");
			return false;
		}
		try {
			String dateStr = strList.get(1);
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy");
			Date today = sdf.parse(dateStr);
			dateStr = strList.get(2);
			Date endDay = sdf.parse(dateStr);
			
			// A warning appears when 15 or fewer days remain, but the method still returns true.
			// Only a date ParseException returns false.
			if (DateUtil.getIntervalDays(today, endDay) <= 15) {
				DialogUtil.showWarningDlg("Your ElecRoc"
						+ " dongle will be expired by " + dateStr
						+ ", Please contact your local dealer for extension.");
			}
			return true;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return false;
	}
}
