/*
 * Lists ICC colour profile file names held on the server and fills a combo box with them. It also
 * builds Windows-style folder paths for profile resources and asks the server for the colour mode
 * of given profile files. loadProfileData calls getProfile, which reads a listing over HTTP and
 * keeps only names ending in icc or icm. A failed request is printed and gives an empty list, so
 * the combo box is just emptied. getProfileDetailPathWithHost builds on getProfileDetailPath, and
 * the class keeps no state.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.utils;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.importjob.common.HostUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.StringTokenizer;

import javax.swing.JComboBox;

public class ICCProfileLoader {
	/**
	 * 取得IccProfil一覧
	 */
	public static void loadProfileData(final JComboBox comboBox, String profileType, boolean bIsOutICC) {
		ArrayList<String> ProValList = new ArrayList<String>();
		// For example, profileType "DeviceN" gives the sub-directory "icc/devicen".
		String profilePath = new StringBuilder("icc/").append(profileType.toLowerCase()).toString();
		ProValList = getProfile(profilePath, bIsOutICC);
		// The box is cleared even when the listing is empty or failed, so entries from an earlier
		// profile type never remain.
		comboBox.removeAllItems();

		if (ProValList.size() != 0) {
			if (profileType.toLowerCase().equals("devicen")) {
				// matches needs the whole name to fit, so only HI-FI_CMYK plus one of the listed
				// ink suffixes and a lower-case .icc extension is kept, such as HI-FI_CMYKOG.icc.
				String regex = "HI-FI\\_(CMYK(O|G|B|OG|OB|GB|OGB))\\.icc";

				for (String item : ProValList) {
					if (item.matches(regex)) {
						comboBox.addItem(item);
					}
				}
			} else {
				for (String item : ProValList) {
					comboBox.addItem(item);
				}
			}
		}
	}

	/**
	 * 加载ICC配置文件名称
	 * 
	 * @param subDir
	 *            配置文件所在目录
	 * @return ICC配置文件名称列表
	 */
	private static ArrayList<String> getProfile(String subDir, boolean isOutIcc) {
		ArrayList<String> resultList = new ArrayList<String>();

		String dst = subDir;
		StringBuffer aspFile = new StringBuffer();
		aspFile.append("/elecroc/filesysutil.aspx");
		aspFile.append("?act=").append("profile");
		aspFile.append("&dst=").append(dst);
		aspFile.append("&type=").append("list");
		// The boolean is sent as the text "true" or "false".
		aspFile.append("&outIcc=").append(isOutIcc);

		BufferedReader br = null;
		try {
			URL url = SystemParam.getInstance().getURL(aspFile.toString());

			br = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));

			// the first line is skipped; each following line is "fileName|..."
			String read = br.readLine();
			if (read != null) {
				while ((read = br.readLine()) != null) {
					StringTokenizer token = new StringTokenizer(read, "|");
					// StringTokenizer drops empty fields, so a line like "a||b" still counts as
					// two tokens, while lines with any other count are skipped.
					if (token.countTokens() == 2) {
						String fileName = token.nextToken();
						// The suffix check ignores case and needs no dot before icc or icm.
						if (fileName.toLowerCase().endsWith("icc") || fileName.toLowerCase().endsWith("icm")) {
							resultList.add(fileName);
						}
					}
				}
			}
			br.close();
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		} catch (IOException e2) {
			e2.printStackTrace();
		} finally {
			// This also closes the reader when an exception is thrown before the close above.
			IOStreamUtil.close(br);
		}

		return resultList;
	}

	/**
	 * 根据颜色模式获取资源路径
	 * 
	 * @param colorSpace
	 *            CMYK或Lab或RGB
	 */
	public static String getProfileDetailPath(String colorSpace, String profileType) {
		String res = "";
		String path = "Elecroc\\Resources\\profile\\icc";
		if (profileType.equalsIgnoreCase("Device Link")) {
			// For example, "CMYK" with "Device Link" gives Elecroc\Resources\profile\icc\CMYKLink\
			// and any other type gives ...\icc\CMYK\, always with a trailing backslash.
			res = new StringBuilder(path).append("\\").append(colorSpace).append("Link\\").toString();
		} else {
			res = new StringBuilder(path).append("\\").append(colorSpace).append("\\").toString();
		}

		return res;
	}

	/**
	 * 根据颜色模式获取资源路径
	 * 
	 * @param colorSpace
	 *            CMYK或Lab或RGB
	 */
	public static String getProfileDetailPathWithHost(String colorSpace, String profileType) {
		String res = "";

		String host = SystemParam.getInstance().getHostName();
		String path = getProfileDetailPath(colorSpace, profileType);
		// When local, the leading Elecroc\ folder becomes SERVER\ under the server install
		// directory; otherwise the result is a UNC path such as
		// \\host\Elecroc\Resources\profile\icc\RGB\.
		if (SystemUtil.isLocal()) {
			res = new StringBuilder(String.valueOf(SystemUtil.serverInstallDir())).append("\\")
					.append(path.replace("Elecroc\\", "SERVER\\")).toString();
		} else {
			res = new StringBuilder("\\\\").append(host).append("\\").append(path).toString();
		}

		return res;
	}

	public static String[] getIccColorMode(String[] iccFiles) {
		ArrayList<String> resultList = new ArrayList<String>();
		StringBuffer param = new StringBuffer();

		// one file name per line is posted to the server
		for (int i = 0; i < iccFiles.length; i++) {
			param.append(iccFiles[i]);
			param.append("\n");
		}
		AccessURL au = new AccessURL();
		String aspx = null;
		aspx = new StringBuilder("http://").append(HostUtil.getInstance().getHostName())
				.append("/elecroc/filesysutil.aspx?act=iccColorMode").toString();
		try {
			byte[] bytes = param.toString().getBytes("UTF-8");
			// Each response line becomes one result entry, and the count is not checked against
			// the number of files sent.
			String strRet = au.writeUrl(aspx, bytes, bytes.length);
			BufferedReader br = new BufferedReader(new StringReader(strRet));
			String line;
			while ((line = br.readLine()) != null) {
				resultList.add(line);
			}
		} catch (UnsupportedEncodingException ee) {
			ee.printStackTrace();
			// Unlike getProfile, failures return null, so callers must check for it.
			return null;
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}

		// An empty response yields a zero-length array rather than null.
		String[] strRet = new String[resultList.size()];
		for (int i = 0; i < strRet.length; i++) {
			strRet[i] = resultList.get(i);
		}
		return strRet;
	}
}
