package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.IOStreamUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.List;
import java.util.Vector;

/** The ink saving plans kept on the server (InkSave.aspx): list, read, save, delete, export, ICC generation state. */
public class InkSavePlanManager {
	private static final String ASPX = "/elecroc/InkSave.aspx?act=";

	/** One plan a line: "name|modified time". */
	public static Vector<InkSavePlan> getInkSavePlanList() {
		Vector<InkSavePlan> plans = new Vector<InkSavePlan>();
		List<String> lines = HttpUtil.getHttpResponseData(ASPX + "list");
		if (lines != null) {
			for (String line : lines) {
				String[] sa = line.split("\\|");
				if (sa[0].trim().length() > 0)
					plans.add(new InkSavePlan(sa[0].trim(), sa.length > 1 ? sa[1].trim() : ""));
			}
		}
		return plans;
	}

	/** The settings of the plan, or null when they can't be read. */
	public static InkSaveParam getInkSaveParam(String name) {
		InputStream in = null;
		try {
			in = HttpUtil.openStream(SystemParam.getInstance().getURL(ASPX + "getParam&name=" + Coder.encodeUTF8(name)));
			INIFileAccessor ini = new INIFileAccessor();
			ini.load(new InputStreamReader(in, "UTF-8"));
			InkSaveParam p = InkSaveParam.parse(ini);
			p.setName(name);
			return p;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			IOStreamUtil.close(in);
		}
	}

	/**
	 * Saves the plan. Returns -1 on failure, 0 when saved and its ICC stays valid, 1 when saved and the
	 * server started generating its ICC anew.
	 */
	public static int saveInkSaveParam(InkSaveParam param) {
		InkSaveParam old = getInkSaveParam(param.getName());
		boolean genIcc = param.needsNewIcc(old);
		String asp = ASPX + "save&name=" + Coder.encodeUTF8(param.getName()) + "&genIcc=" + (genIcc ? 1 : 0);
		if (!HttpUtil.writeCharData(asp, param.toIni().dumpObject().split("\n")))
			return -1;
		return genIcc ? 1 : 0;
	}

	public static boolean deleteInkSavePlan(InkSavePlan plan) {
		return HttpUtil.getHttpRequest(ASPX + "delete&name=" + Coder.encodeUTF8(plan.getName()));
	}

	/** Downloads the plan (settings and ICC files) as a zip file. */
	public static boolean exportInkSavePlan(InkSavePlan plan, File destFile) {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = HttpUtil.openStream(SystemParam.getInstance().getURL(ASPX + "export&name=" + Coder.encodeUTF8(plan.getName())));
			out = new FileOutputStream(destFile);
			byte[] buf = new byte[16 * 1024];
			int n;
			while ((n = in.read(buf)) > 0)
				out.write(buf, 0, n);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			IOStreamUtil.close(in);
			IOStreamUtil.close(out);
		}
	}

	/** True while the server is generating the ICC files of the plan. */
	public static boolean checkICCGenProcess(String name) {
		return getICCGenProgress(name) >= 0;
	}

	/** Percent done of the plan's ICC generation, or -1 when none runs. */
	public static int getICCGenProgress(String name) {
		List<String> lines = HttpUtil.getHttpResponseData(ASPX + "genProgress&name=" + Coder.encodeUTF8(name));
		if (lines == null || lines.isEmpty())
			return -1;
		try {
			return Integer.parseInt(lines.get(0).trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
