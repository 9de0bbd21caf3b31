/*
 * Loads and saves a user's interface settings, such as fonts, colours, panel sizes, units, scales,
 * priorities and flags, by way of a remote server. Loading starts from a ConfigData that has read
 * the user's local main-frame config. It then reads "Key=value" lines over HTTP and lets each
 * recognised key override the matching field. Saving builds every field into an INIFileAccessor
 * under one section and hands it to a shared proxy. The local main-frame config is written only
 * after the proxy reports success.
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
import java.net.URLDecoder;
import java.util.StringTokenizer;

public class ConfigDataManager {
	/**
	 * Section name under which saveUserConfigData stores every key; the loader ignores sections
	 * and matches only on key prefixes.
	 */
	private static final String SECTION = "ConfigData";
	
	/**
	 * The proxy is obtained once, when the class is initialised, and every save goes through this
	 * single instance.
	 */
	private static DataConfig dataConfigService = (DataConfig)WebUtil.getHTTPProxyInstance(DataConfig.class);
	
	/**
	 * The class has only static members, so the private constructor blocks instances.
	 */
	private ConfigDataManager() {
		
	}
	
	/**
	 * The result is never null. On a URL or read failure the trace is printed, and the object
	 * comes back with the values set up to that point.
	 */
	public static ConfigData getUserConfigData(String user) {
		ConfigData cd = new ConfigData();
		// Local config is loaded before the server is read, so server lines take precedence for
		// any field both set.
		cd.loadMainFrameConfig(user);
		
		// The user name passes through Coder.encodeUTF8 before it is appended as the query value.
		String aspx = "/elecroc/policy.aspx?act=userconfig&type=load&user="+Coder.encodeUTF8(user);
		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspx);
			// The response is read as UTF-8, matching how saved font names are decoded below.
			br = new BufferedReader(new InputStreamReader(url.openStream(),"utf-8"));
			String line = null;
			// Only the first line is tested for "-1". A "-1" later in the response matches no key
			// and is skipped.
			boolean first = true;
			while ((line = br.readLine())!=null) {
				// a first line of "-1" means there is no stored config for the user
				if (first && line.equals("-1")) {
					break;
				} else {
					first = false;
				}
				// The endsWith test skips keys with an empty value, so "BigFont=" leaves the
				// preloaded font unchanged.
				if (line.startsWith("BigFont=") && !line.endsWith("BigFont=")) {
					// The value is split at the first "=", so later "=" characters stay in it. For
					// "BigFont=Arial,1,14" the result is Font("Arial", 1, 14). With fewer than
					// three parts nextToken throws NoSuchElementException, and a non-number makes
					// parseInt throw NumberFormatException; neither is caught here.
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					StringTokenizer token = new StringTokenizer(s, ",");
					// The font name is URL-decoded, reversing the Coder.encodeUTF8 applied when
					// saving. Style and size stay plain integers.
					cd.setBigFont(new Font(URLDecoder.decode(token.nextToken(),"UTF-8"), Integer.parseInt(token.nextToken()), Integer.parseInt(token.nextToken())));
				} else if (line.startsWith("DefaultFont=") && !line.endsWith("DefaultFont=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					StringTokenizer token = new StringTokenizer(s, ",");
					cd.setDefaultFont(new Font(URLDecoder.decode(token.nextToken(),"UTF-8"), Integer.parseInt(token.nextToken()), Integer.parseInt(token.nextToken())));
				} else if (line.startsWith("SmallFont=") && !line.endsWith("SmallFont=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					StringTokenizer token = new StringTokenizer(s, ",");
					cd.setSmallFont(new Font(URLDecoder.decode(token.nextToken(),"UTF-8"), Integer.parseInt(token.nextToken()), Integer.parseInt(token.nextToken())));
				} else if (line.startsWith("BgColor=") && !line.endsWith("BgColor=")) {
					// Parts are red, green and blue in that order. For example,
					// "BgColor=255,255,255" gives white. The Color constructor throws
					// IllegalArgumentException for a part outside 0 to 255.
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					StringTokenizer token = new StringTokenizer(s, ",");
					cd.setBgColor(new Color(Integer.parseInt(token.nextToken()), Integer.parseInt(token.nextToken()), Integer.parseInt(token.nextToken())));
				} else if (line.startsWith("FgColor=") && !line.endsWith("FgColor=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					StringTokenizer token = new StringTokenizer(s, ",");
					cd.setFgColor(new Color(Integer.parseInt(token.nextToken()), Integer.parseInt(token.nextToken()), Integer.parseInt(token.nextToken())));
				} else if (line.startsWith("MainFrameWidth=") && !line.endsWith("MainFrameWidth=")) {
					// Integer values go through parseInt, so "MainFrameWidth=800" sets 800, while
					// a decimal such as "800.5" throws.
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setMainFrameWidth(Integer.parseInt(s));
				} else if (line.startsWith("MainFrameHeight=") && !line.endsWith("MainFrameHeight=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setMainFrameHeight(Integer.parseInt(s));
				} else if (line.startsWith("MainFrameHeight=") && !line.endsWith("MainFrameHeight=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setMainFrameHeight(Integer.parseInt(s));
				} else if (line.startsWith("MainFrameLeftWidth=") && !line.endsWith("MainFrameLeftWidth=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setMainFrameLeftWidth(Integer.parseInt(s));
				} else if (line.startsWith("MainFrameBottomHeight=") && !line.endsWith("MainFrameBottomHeight=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setMainFrameBottomHeight(Integer.parseInt(s));
				} else if (line.startsWith("JTTreeWidth=") && !line.endsWith("JTTreeWidth=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setJtTreeWidth(Integer.parseInt(s));
				} else if (line.startsWith("JTEditorHeight=") && !line.endsWith("JTEditorHeight=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setJtEditorHeight(Integer.parseInt(s));
				} else if (line.startsWith("RunListWidth=") && !line.endsWith("RunListWidth=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setRunListWidth(Integer.parseInt(s));
				} else if (line.startsWith("UnitType=") && !line.endsWith("UnitType=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setUnitType(Integer.parseInt(s));
				} else if (line.startsWith("UnitLabel=") && !line.endsWith("UnitLabel=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					// The label is stored as sent, without the URL decoding that font names get.
					cd.setUnitLabel(s);
				} else if ((line.startsWith("UnitPrecision=") || line.startsWith("Precision=")) && !line.endsWith("Precision=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setUnitPrecision(Integer.parseInt(s));
				} else if (line.startsWith("PDFScale=") && !line.endsWith("PDFScale=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					// new Float parses decimal text, so "PDFScale=1.5" gives 1.5f.
					cd.setPdfScale(new Float(s));
				} else if (line.startsWith("ImposScale=") && !line.endsWith("ImposScale=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setImposScale(new Float(s));
				} else if (line.startsWith("ShowImageRect=") && !line.endsWith("ShowImageRect=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					// Boolean.parseBoolean returns true only for "true" in any letter case; any
					// other text gives false.
					cd.setShowImageRect(Boolean.parseBoolean(s));
				} else if (line.startsWith("JtpSelectionAttribute=") && !line.endsWith("JtpSelectionAttribute=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					// Any value other than the CURRENT_JTP_SELECTED text falls back to
					// NEW_JTP_SELECTED. The load matches on toString(), while the save writes
					// name(); these agree as long as the enum keeps the default toString.
					cd.setJtpSubmittedMode(s.equals(ConfigData.JtpSubmittedMode.CURRENT_JTP_SELECTED.toString())?
									ConfigData.JtpSubmittedMode.CURRENT_JTP_SELECTED:
									ConfigData.JtpSubmittedMode.NEW_JTP_SELECTED);
				} else if (line.startsWith("OpenRunInfoDlg=") && !line.endsWith("OpenRunInfoDlg=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setOpenRunInfoDlg(Boolean.parseBoolean(s));
				} else if (line.startsWith("ManualPriority=") && !line.endsWith("ManualPriority=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setManualPriority(Integer.parseInt(s));
				} else if (line.startsWith("HotfolderPriority=") && !line.endsWith("HotfolderPriority=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setHotfolderPriority(Integer.parseInt(s));
				} else if (line.startsWith("QuickSearchColumn=") && !line.endsWith("QuickSearchColumn=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					// The column is kept as the raw text after "=".
					cd.setQuickSearchColumn(s);
				} else if (line.startsWith("SwitchView=") && !line.endsWith("SwitchView=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setSwitchView(Boolean.parseBoolean(s));
				}
				else if (line.startsWith("Selected=") && !line.endsWith("Selected=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setSelected(Boolean.parseBoolean(s));
				}
				else if (line.startsWith("CloseEffect=") && !line.endsWith("CloseEffect=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setCloseEffect(Boolean.parseBoolean(s));
				}
				else if (line.startsWith("CloseShare=") && !line.endsWith("CloseShare=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setCloseShare(Boolean.parseBoolean(s));
				}
				
				else if (line.startsWith("Pop=") && !line.endsWith("Pop=")) {
					int index = line.indexOf("=");
					String s = line.substring(index+1);
					cd.setPop(Boolean.parseBoolean(s));
				}
				
			
			}
			
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		}finally {
			// br is still null if the failure comes before the reader is built.
			IOStreamUtil.close(br);
		}
		return cd;
	}
	
	/**
	 * Returns the service's result. Each getter result is dereferenced for fonts, colours and the
	 * mode, so a null there throws NullPointerException before anything is sent.
	 */
	public static boolean saveUserConfigData(String user, ConfigData cd) {
		boolean bRet = false;
		INIFileAccessor ini = new INIFileAccessor();
		
		// Fonts are written as "encodedName,style,size", the same three comma parts the loader
		// splits. For example, a bold size-14 font gives "<encoded name>,1,14".
		ini.add(SECTION, "BigFont", Coder.encodeUTF8(cd.getBigFont().getName())+","+cd.getBigFont().getStyle()+","+cd.getBigFont().getSize());
		ini.add(SECTION, "DefaultFont", Coder.encodeUTF8(cd.getDefaultFont().getName())+","+cd.getDefaultFont().getStyle()+","+cd.getDefaultFont().getSize());
		ini.add(SECTION, "SmallFont", Coder.encodeUTF8(cd.getSmallFont().getName())+","+cd.getSmallFont().getStyle()+","+cd.getSmallFont().getSize());
		// Colours are written as "red,green,blue", matching the three parseInt calls in the
		// loader.
		ini.add(SECTION, "BgColor", cd.getBgColor().getRed()+","+cd.getBgColor().getGreen()+","+cd.getBgColor().getBlue());
		ini.add(SECTION, "FgColor", cd.getFgColor().getRed()+","+cd.getFgColor().getGreen()+","+cd.getFgColor().getBlue());
		ini.add(SECTION, "MainFrameWidth", cd.getMainFrameWidth());
		ini.add(SECTION, "MainFrameHeight", cd.getMainFrameHeight());
		ini.add(SECTION, "MainFrameLeftWidth", cd.getMainFrameLeftWidth());
		ini.add(SECTION, "MainFrameBottomHeight", cd.getMainFrameBottomHeight());
		ini.add(SECTION, "JTTreeWidth", cd.getJtTreeWidth());
		ini.add(SECTION, "JTEditorHeight", cd.getJtEditorHeight());
		ini.add(SECTION, "RunListWidth", cd.getRunListWidth());
		ini.add(SECTION, "UnitType", cd.getUnitType());
		ini.add(SECTION, "UnitLabel", cd.getUnitLabel());
		// Saved under "Precision", which the loader accepts alongside "UnitPrecision".
		ini.add(SECTION, "Precision", cd.getUnitPrecision());	
		ini.add(SECTION, "PDFScale", cd.getPdfScale());
		ini.add(SECTION, "ImposScale", cd.getImposScale());
		ini.add(SECTION, "ShowImageRect", cd.isShowImageRect());
		// name() gives the constant's identifier, which the loader compares with
		// CURRENT_JTP_SELECTED.
		ini.add(SECTION, "JtpSelectionAttribute", cd.getJtpSubmittedMode().name());
		ini.add(SECTION, "OpenRunInfoDlg", cd.isOpenRunInfoDlg());
		ini.add(SECTION, "ManualPriority", cd.getManualPriority());
		ini.add(SECTION, "HotfolderPriority", cd.getHotfolderPriority());
		ini.add(SECTION, "QuickSearchColumn", cd.getQuickSearchColumn());
		ini.add(SECTION, "SwitchView", cd.isSwitchView());
		ini.add(SECTION, "Pop", cd.isPop());
		ini.add(SECTION, "Selected", cd.isSelected());
		ini.add(SECTION, "CloseEffect", cd.isCloseEffect());
		ini.add(SECTION, "CloseShare", cd.isCloseShare());
		// The whole INI set, the "save" action and the user are sent in one call.
		bRet = dataConfigService.saveDataConfigInfo(ini, "save", user);
		// If the remote save fails, the local main-frame config is left untouched, so local and
		// server copies are never updated separately by this method.
		if (bRet)
			cd.saveMainFrameConfig(user);
		return bRet;
	}
}
