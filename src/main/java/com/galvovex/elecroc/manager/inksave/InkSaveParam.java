package com.galvovex.elecroc.manager.inksave;

import com.galvovex.elecroc.common.util.INIFileAccessor;

/**
 * The settings of an ink saving plan: the source ICC profile the saving ICC is generated from, the
 * total ink limit (%), the black ink limit (%) and the gray component replacement strength (%).
 */
public class InkSaveParam {
	private static final String SECTION = "InkSaveParam";
	public static final int MIN_TOTAL_INK = 200, MAX_TOTAL_INK = 400;
	public static final int MIN_BLACK_INK = 50, MAX_BLACK_INK = 100;
	public static final int MIN_GCR = 0, MAX_GCR = 100;

	private String name = "";
	private String srcIccName = "";
	private int totalInkLimit = 300;
	private int blackInkLimit = 95;
	private int gcr = 50;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSrcIccName() {
		return srcIccName;
	}

	public void setSrcIccName(String srcIccName) {
		this.srcIccName = srcIccName;
	}

	public int getTotalInkLimit() {
		return totalInkLimit;
	}

	public void setTotalInkLimit(int totalInkLimit) {
		this.totalInkLimit = totalInkLimit;
	}

	public int getBlackInkLimit() {
		return blackInkLimit;
	}

	public void setBlackInkLimit(int blackInkLimit) {
		this.blackInkLimit = blackInkLimit;
	}

	public int getGcr() {
		return gcr;
	}

	public void setGcr(int gcr) {
		this.gcr = gcr;
	}

	/** Reads the [InkSaveParam] section; missing keys keep their defaults. */
	public static InkSaveParam parse(INIFileAccessor ini) {
		InkSaveParam p = new InkSaveParam();
		p.name = ini.get(SECTION, "Name", "");
		p.srcIccName = ini.get(SECTION, "SrcIcc", "");
		p.totalInkLimit = Integer.parseInt(ini.get(SECTION, "TotalInkLimit", String.valueOf(p.totalInkLimit)));
		p.blackInkLimit = Integer.parseInt(ini.get(SECTION, "BlackInkLimit", String.valueOf(p.blackInkLimit)));
		p.gcr = Integer.parseInt(ini.get(SECTION, "GCR", String.valueOf(p.gcr)));
		return p;
	}

	public INIFileAccessor toIni() {
		INIFileAccessor ini = new INIFileAccessor();
		ini.add(SECTION, "Name", name);
		ini.add(SECTION, "SrcIcc", srcIccName);
		ini.add(SECTION, "TotalInkLimit", String.valueOf(totalInkLimit));
		ini.add(SECTION, "BlackInkLimit", String.valueOf(blackInkLimit));
		ini.add(SECTION, "GCR", String.valueOf(gcr));
		return ini;
	}

	/** True when the saving ICC must be generated anew, i.e. a value it is made from differs. */
	public boolean needsNewIcc(InkSaveParam old) {
		return old == null || !srcIccName.equals(old.srcIccName) || totalInkLimit != old.totalInkLimit
				|| blackInkLimit != old.blackInkLimit || gcr != old.gcr;
	}
}
