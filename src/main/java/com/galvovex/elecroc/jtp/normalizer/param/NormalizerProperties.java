/*
 * Provides normalizer lookups: a lazily created singleton that holds the fixed list of page sizes,
 * and static helpers. The helpers fetch the server font list and the absent-font list through
 * FontFactory, keep a shared maximum for recorded absent fonts, and ask the server to delete one
 * absent font.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.jtp.factory.font.FontFactory;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Vector;

/**
 * 规范化处理器属性：默认页面尺寸列表，服务器字库及缺失字体列表
 */
public class NormalizerProperties {
	/**
	 * Created on the first getInstance call; the synchronized getter keeps two threads from
	 * creating two instances.
	 */
	private static NormalizerProperties instance;

	/** 缺失字体最多记录的个数 */
	private static int absentFontMaxNumber = FontPanel.MAX_VALID_NUMBER;

	private MediaDimension[] mediaList;

	private NormalizerProperties() {
		// The sizes are in points, for example A4 is 210 mm × 72 / 25.4 = 595.2756 wide. The
		// custom entry has width and height 0 and a localized label.
		String custom = SystemParam.getInstance().getResourceString("normalizerjtp.PSToPDFPanel.MediaCustom");
		// 自定义项放在最后，与已有尺寸都不匹配时选中它
		mediaList = new MediaDimension[] {
			new MediaDimension("A3", "841.8898", "1190.5511"),
			new MediaDimension("A4", "595.2756", "841.8898"),
			new MediaDimension("A5", "419.5276", "595.2756"),
			new MediaDimension("B4", "728.50397", "1031.811"),
			new MediaDimension("B5", "515.9055", "728.50397"),
			new MediaDimension("Letter", "612", "792"),
			new MediaDimension("Legal", "612", "1008"),
			new MediaDimension(custom, "0", "0")};
	}

	public static synchronized NormalizerProperties getInstance() {
		if (instance == null) {
			instance = new NormalizerProperties();
		}
		return instance;
	}

	/**
	 * Returns the internal array itself, so callers share and can change it.
	 */
	public MediaDimension[] getMediaList() {
		return mediaList;
	}

	/** 服务器字库中的字体 */
	public static Vector<String> getFontList() {
		return FontFactory.loadFontList();
	}

	/** 服务器登记的缺失字体 */
	public static Vector<String> getAbsentFontList() {
		return FontFactory.loadAbsenteeList();
	}

	public static int getAbsentFontMaxNumber() {
		return absentFontMaxNumber;
	}

	/**
	 * Changes a static value, so the new limit applies to every caller, not just one instance.
	 */
	public static void setAbsentFontMaxNumber(int number) {
		absentFontMaxNumber = number;
	}

	/**
	 * 从服务器的缺失字体表中删除字体，服务器有应答时返回true
	 */
	public static boolean deleteAbsentFont(String font) {
		// The font name is UTF-8 encoded into the query, so spaces and non-ASCII names reach the
		// server intact.
		String aspFile = "/elecroc/font.aspx?act=deletelackfont&lackfont=" + Coder.encodeUTF8(font);
		try {
			URL url = SystemParam.getInstance().getURL(aspFile);
			BufferedReader br = new BufferedReader(new InputStreamReader(url.openStream()));
			try {
				String read = br.readLine();
				// Only checks that at least one line came back, whatever that line says; an empty
				// reply gives false.
				return read != null;
			} finally {
				br.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
