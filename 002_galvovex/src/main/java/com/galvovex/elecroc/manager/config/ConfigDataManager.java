/*
 * Loads and saves a user's ConfigData against the server's policy page. getUserConfigData starts
 * from ConfigData defaults plus the locally stored main frame settings, then reads key=value lines
 * from the page with type=load and overwrites each field it recognises. saveUserConfigData does
 * the reverse: it writes every field into the ConfigData section of an INIFileAccessor and posts
 * it through the DataConfig proxy with type "save". Only when the server reports success does it
 * store the main frame settings locally. Both methods are static and share only the proxy.
 */
package com.galvovex.elecroc.manager.config;

import com.galvovex.elecroc.common.ConfigData;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.web.WebUtil;

import java.awt.Color;
import java.awt.Font;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.StringTokenizer;

public class ConfigDataManager {
	
	/**
	 * Proxy built by WebUtil for the DataConfig interface, created once when the class loads and
	 * used by saveUserConfigData for every save.
	 */
	private static DataConfig dataConfigService = (DataConfig) WebUtil.getHTTPProxyInstance(DataConfig.class);

	private ConfigDataManager() {}

	/**
	 * Returns a ConfigData in every path that does not throw: on a -1 first line, on a connection
	 * or read error, or when the page sends nothing, the caller gets the defaults plus whatever
	 * fields were set so far. A NumberFormatException or NoSuchElementException from a badly
	 * formed value is not caught and leaves the method, though the reader is still closed.
	 */
	public static ConfigData getUserConfigData(String user) {
		ConfigData cd = new ConfigData(); //use defaults
		// Runs before the server lines are read, so any main frame size the server sends
		// overwrites the value loaded here.
		cd.loadMainFrameConfig(user);
		String aspx = new StringBuilder("/elecroc/policy.aspx?act=userconfig&type=load&user=").append(Coder.encodeUTF8(user)).toString();
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			br = new BufferedReader(new InputStreamReader(url.openStream(), "utf-8"));
			String line = null;
			boolean first = true;
			while ((line = br.readLine()) != null) {
				// Only a first line of exactly "-1" ends reading early and returns the current
				// defaults; a -1 on any later line matches no key and is ignored.
				if (first && line.equals("-1")) {
					return cd;
				}
				first = false;
				// Each branch needs the key prefix and a non-empty value, so a bare "BigFont=" is
				// skipped and the default stays. Lines matching no key are ignored, and a key seen
				// twice keeps its last value.
				if (line.startsWith("BigFont=") && !line.endsWith("BigFont=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					// The value is name,style,size; for example "Serif,1,14" gives new
					// Font("Serif", 1, 14). Fewer than three tokens throw NoSuchElementException.
					StringTokenizer token = new StringTokenizer(s, ",");
					cd.setBigFont(new Font(token.nextToken(), Integer
							.parseInt(token.nextToken()), Integer
							.parseInt(token.nextToken())));
				} else if (line.startsWith("DefaultFont=")
						&& !line.endsWith("DefaultFont=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					StringTokenizer token = new StringTokenizer(s, ",");
					cd.setDefaultFont(new Font(token.nextToken(), Integer
							.parseInt(token.nextToken()), Integer
							.parseInt(token.nextToken())));
				} else if (line.startsWith("SmallFont=")
						&& !line.endsWith("SmallFont=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					StringTokenizer token = new StringTokenizer(s, ",");
					cd.setSmallFont(new Font(token.nextToken(), Integer
							.parseInt(token.nextToken()), Integer
							.parseInt(token.nextToken())));
				} else if (line.startsWith("BgColor=")
						&& !line.endsWith("BgColor=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					// The value is red,green,blue; for example "255,255,255" gives white. A
					// component outside 0 to 255 makes the Color constructor throw
					// IllegalArgumentException.
					StringTokenizer token = new StringTokenizer(s, ",");
					cd.setBgColor(new Color(Integer.parseInt(token.nextToken()), Integer.parseInt(token.nextToken()),
							Integer.parseInt(token.nextToken())));
				} else if (line.startsWith("FgColor=")
						&& !line.endsWith("FgColor=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					StringTokenizer token = new StringTokenizer(s, ",");
					cd.setFgColor(new Color(Integer.parseInt(token.nextToken()), Integer.parseInt(token.nextToken()),
							Integer.parseInt(token.nextToken())));
				} else if (line.startsWith("MainFrameWidth=")
						&& !line.endsWith("MainFrameWidth=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setMainFrameWidth(Integer.parseInt(s));
				} else if (line.startsWith("MainFrameHeight=")
						&& !line.endsWith("MainFrameHeight=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setMainFrameHeight(Integer.parseInt(s));
				} else if (line.startsWith("MainFrameHeight=")
						&& !line.endsWith("MainFrameHeight=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setMainFrameHeight(Integer.parseInt(s));
				} else if (line.startsWith("MainFrameLeftWidth=")
						&& !line.endsWith("MainFrameLeftWidth=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setMainFrameLeftWidth(Integer.parseInt(s));
				} else if (line.startsWith("MainFrameBottomHeight=")
						&& !line.endsWith("MainFrameBottomHeight=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setMainFrameBottomHeight(Integer.parseInt(s));
				} else if (line.startsWith("JTTreeWidth=")
						&& !line.endsWith("JTTreeWidth=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setJtTreeWidth(Integer.parseInt(s));
				} else if (line.startsWith("JTEditorHeight=")
						&& !line.endsWith("JTEditorHeight=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setJtEditorHeight(Integer.parseInt(s));
				} else if (line.startsWith("RunListWidth=")
						&& !line.endsWith("RunListWidth=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setRunListWidth(Integer.parseInt(s));
				} else if (line.startsWith("UnitType=")
						&& !line.endsWith("UnitType=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setUnitType(Integer.parseInt(s));
				} else if (line.startsWith("UnitLabel=")
						&& !line.endsWith("UnitLabel=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setUnitLabel(s);
				} else if ((line.startsWith("UnitPrecision=")
						&& !line.endsWith("UnitPrecision="))
						|| (line.startsWith("Precision=")
						&& !line.endsWith("Precision="))) {
					// Both UnitPrecision= and Precision= set the same field; saveUserConfigData
					// writes the Precision key.
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setUnitPrecision(Integer.parseInt(s));
				} else if (line.startsWith("PDFScale=")
						&& !line.endsWith("PDFScale=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					// new Float(s) accepts forms such as "1.5" or "2"; anything else throws
					// NumberFormatException.
					cd.setPdfScale(new Float(s));
				} else if (line.startsWith("ImposScale=")
						&& !line.endsWith("ImposScale=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setImposScale(new Float(s));
				} else if (line.startsWith("ShowImageRect=")
						&& !line.endsWith("ShowImageRect=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					// Boolean.parseBoolean yields true only for "true" in any letter case, so any
					// other value gives false.
					cd.setShowImageRect(Boolean.parseBoolean(s));
				} else if (line.startsWith("JtpSelectionAttribute=")
						&& !line.endsWith("JtpSelectionAttribute=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					// Any value other than the string form of CURRENT_JTP_SELECTED maps to
					// NEW_JTP_SELECTED.
					cd.setJtpSubmittedMode(s.equals(ConfigData.JtpSubmittedMode.CURRENT_JTP_SELECTED.toString())?ConfigData.JtpSubmittedMode.CURRENT_JTP_SELECTED:ConfigData.JtpSubmittedMode.NEW_JTP_SELECTED);
				} else if (line.startsWith("OpenRunInfoDlg=")
						&& !line.endsWith("OpenRunInfoDlg=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setOpenRunInfoDlg(Boolean.parseBoolean(s));
				} else if (line.startsWith("ManualPriority=")
						&& !line.endsWith("ManualPriority=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setManualPriority(Integer.parseInt(s));
				}  else if (line.startsWith("HotfolderPriority=")
						&& !line.endsWith("HotfolderPriority=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setHotfolderPriority(Integer.parseInt(s));
				} else if (line.startsWith("QuickSearchColumn=")
						&& !line.endsWith("QuickSearchColumn=")) {
					int index = line.indexOf("=");
					String s = line.substring(index + 1);
					cd.setQuickSearchColumn(s);
				}
			}
			// Normal end of the response: every recognised line has been applied.
			return cd;
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes the reader on every path, including the early return and uncaught parse
			// exceptions.
			IOStreamUtil.close(br);
		}
		// Reached only after a URL or I/O error; fields parsed before the error are kept.
		return cd;
	}

	/**
	 * Returns the server's answer to the save. The fonts, colors and submitted mode of cd must not
	 * be null, since their methods are called directly. The main frame settings are stored through
	 * cd only after a successful save, so a failed save leaves the local main frame settings
	 * unchanged.
	 */
	public static boolean saveUserConfigData(String user, ConfigData cd) {
		boolean bRet = false;
		INIFileAccessor ini = new INIFileAccessor();
		// Fonts are written as name,style,size with the name passed through Coder.encodeUTF8, the
		// same three-part comma layout getUserConfigData splits.
		ini.add("ConfigData", "BigFont", new StringBuilder(String.valueOf(Coder.encodeUTF8(cd.getBigFont().getName()))).append(",")
				.append(cd.getBigFont().getStyle()).append(",").append(cd.getBigFont().getSize()).toString());
		ini.add("ConfigData", "DefaultFont", new StringBuilder(String.valueOf(Coder.encodeUTF8(cd.getDefaultFont().getName()))).append(",")
				.append(cd.getDefaultFont().getStyle()).append(",").append(cd.getDefaultFont().getSize()).toString());
		ini.add("ConfigData", "SmallFont", new StringBuilder(String.valueOf(Coder.encodeUTF8(cd.getSmallFont().getName()))).append(",")
				.append(cd.getSmallFont().getStyle()).append(",").append(cd.getSmallFont().getSize()).toString());
		// Colors are written as red,green,blue; for example white becomes 255,255,255.
		ini.add("ConfigData", "BgColor", new StringBuilder().append(cd.getBgColor().getRed()).append(",")
				.append(cd.getBgColor().getGreen()).append(",").append(cd.getBgColor().getBlue()).toString());
		ini.add("ConfigData", "FgColor", new StringBuilder().append(cd.getFgColor().getRed()).append(",")
				.append(cd.getFgColor().getGreen()).append(",").append(cd.getFgColor().getBlue()).toString());
		ini.add("ConfigData", "MainFrameWidth", cd.getMainFrameWidth());
		ini.add("ConfigData", "MainFrameHeight", cd.getMainFrameHeight());
		ini.add("ConfigData", "MainFrameLeftWidth", cd.getMainFrameLeftWidth());
		ini.add("ConfigData", "MainFrameBottomHeight", cd.getMainFrameBottomHeight());
		ini.add("ConfigData", "JTTreeWidth", cd.getJtTreeWidth());
		ini.add("ConfigData", "JTEditorHeight", cd.getJtEditorHeight());
		ini.add("ConfigData", "RunListWidth", cd.getRunListWidth());
		ini.add("ConfigData", "UnitType", cd.getUnitType());
		ini.add("ConfigData", "UnitLabel", cd.getUnitLabel());
		// Written under Precision, one of the two keys getUserConfigData reads for the unit
		// precision.
		ini.add("ConfigData", "Precision", cd.getUnitPrecision());
		ini.add("ConfigData", "PDFScale", cd.getPdfScale());
		ini.add("ConfigData", "ImposScale", cd.getImposScale());
		ini.add("ConfigData", "ShowImageRect", cd.isShowImageRect());
		ini.add("ConfigData", "JtpSelectionAttribute", cd.getJtpSubmittedMode().name());
		ini.add("ConfigData", "OpenRunInfoDlg", cd.isOpenRunInfoDlg());
		ini.add("ConfigData", "ManualPriority", cd.getManualPriority());
		ini.add("ConfigData", "HotfolderPriority", cd.getHotfolderPriority());
		ini.add("ConfigData", "QuickSearchColumn", cd.getQuickSearchColumn());
		// Sends the INI data with type "save" and the user name as parameters; loading reads the
		// same page directly with type=load.
		bRet = dataConfigService.saveDataConfigInfo(ini, "save", user);
		if (bRet) cd.saveMainFrameConfig(user);
		return bRet;
	}

}
