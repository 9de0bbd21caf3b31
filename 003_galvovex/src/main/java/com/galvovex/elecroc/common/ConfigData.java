/*
 * Holds user-interface and job-submission settings as one mutable bean: fonts, colors, window and
 * panel sizes, measurement unit, scales, dialog switches, job priorities and quick-search columns,
 * each with a plain getter and setter. clone builds an independent copy field by field. It
 * recreates the fonts and the two main colors and re-derives the quick-search indexes. Only three
 * settings reach persistent storage: dot preview resolution, the run-confirm dialog switch and the
 * optimization dialog switch. They go through saveMainFrameConfig and loadMainFrameConfig on a
 * per-user java.util.prefs node; every other setting lives only in memory as far as this class
 * goes.
 */
package com.galvovex.elecroc.common;

import java.awt.Color;
import java.awt.Font;
import java.util.prefs.Preferences;

/**
 * Declares Cloneable, but clone below builds the copy with the constructor rather than
 * Object.clone, so a new field must be added to clone by hand or the copy gets that field's
 * default instead of the current value.
 */
public class ConfigData implements Cloneable {

	/**
	 * clone copies the submittedMode reference directly, which is enough because enum constants
	 * are single shared instances.
	 */
	public static enum JtpSubmittedMode {
		CURRENT_JTP_SELECTED, NEW_JTP_SELECTED
	};

	/**
	 * All three fonts use the Dialog logical family; clone rebuilds each from name, style and size
	 * only, so those three properties are what carry over into the copy.
	 */
	private Font bigFont = new Font("Dialog", Font.BOLD, 12);
	private Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
	private Font smallFont = new Font("Dialog", Font.PLAIN, 11);
	/**
	 * fgColor and bgColor get new Color objects in clone, built from their red, green and blue
	 * components.
	 */
	private Color fgColor = new Color(0, 0, 0);
	private Color bgColor = new Color(212, 208, 200);
	/**
	 * Layout sizes are plain ints with no range checks, so the setters store zero or negative
	 * values unchanged.
	 */
	private int mainFrameWidth = 1000;
	private int mainFrameHeight = 730;
	private int mainFrameLeftWidth = 100;
	private int mainFrameBottomHeight = 48;
	private int jtTreeWidth = 160;
	private int jtEditorHeight = 250;
	private int runListWidth = 220;

	/**
	 * unitType, unitLabel and unitPrecision are stored independently; nothing in this class keeps
	 * them consistent when one of them is set.
	 */
	private int unitType = 0;

	private String unitLabel = "mm";
	private int unitPrecision = 2;
	/**
	 * Both scales start at 0f and are copied as is; no code here treats zero specially.
	 */
	private float imposScale = 0f;
	private float pdfScale = 0f;
	/**
	 * Unlike fgColor and bgColor, the three text colors are copied by reference in clone, so copy
	 * and original hold the same Color objects.
	 */
	private Color textColor1 = Color.BLACK;
	private Color textColor2 = Color.BLACK;
	private Color textColor3 = Color.BLACK;

	//新的简约模式文件名
	private boolean isSimpFileName = true;
	
	private boolean isOpenRunInfoDlg = true;
	
	/**
	 * Persisted under the preference key Optimization, not under its field name.
	 */
	private boolean isOptimizationDlg = false;
	
	private boolean isCloseEffect = true;
	
	private boolean isCloseShare = true;
	
	private boolean isJobLoad = true;

	/**
	 * New instances start with NEW_JTP_SELECTED until setJtpSubmittedMode changes it.
	 */
	private JtpSubmittedMode submittedMode = JtpSubmittedMode.NEW_JTP_SELECTED;

	// 提交任务时，手动加入任务的优先级
	private int manualPriority = 60;

	// hotfolder任务的优先级
	private int hotfolderPriority = 50;

	/**
	 * Copied by clone; no unit or range is enforced in this class.
	 */
	private int delay = 7;

	// 开始运行任务时是否需要确认 的对话框
	private boolean isOpenRunConfirmDlg = true;
	
	/**
	 * Persisted under the key DotPreviewResolution; starts at 0 and is replaced by a stored value
	 * on loadMainFrameConfig.
	 */
	private int dotPreviewResolution = 0;
	//是否显示页面参考线
	private boolean showImageRect = false;
	
	//快速搜索字段
	private String quickSearchColumn = "";
	/**
	 * Kept in step with quickSearchColumn only through setQuickSearchColumn; the initial {1}
	 * matches what the initial empty quickSearchColumn parses to.
	 */
	private int[] quickSearchColumnIndexs = {1};

	public ConfigData() {
	}

	public Font getBigFont() {
		return bigFont;
	}

	public void setBigFont(Font bigFont) {
		this.bigFont = bigFont;
	}

	public void setDefaultFont(Font defaultFont) {
		this.defaultFont = defaultFont;
	}

	public Font getDefaultFont() {
		return defaultFont;
	}

	public void setSmallFont(Font smallFont) {
		this.smallFont = smallFont;
	}

	public Font getSmallFont() {
		return smallFont;
	}

	public void setFgColor(Color fgColor) {
		this.fgColor = fgColor;
	}

	public Color getFgColor() {
		return fgColor;
	}

	public void setBgColor(Color bgColor) {
		this.bgColor = bgColor;
	}

	public Color getBgColor() {
		return bgColor;
	}

	public boolean isOptimizationDlg() {
		return isOptimizationDlg;
	}

	public void setOptimizationDlg(boolean isOptimizationDlg) {
		this.isOptimizationDlg = isOptimizationDlg;
	}

	public boolean isCloseShare() {
		return isCloseShare;
	}

	public void setCloseShare(boolean isCloseShare) {
		this.isCloseShare = isCloseShare;
	}

	public boolean isJobLoad() {
		return isJobLoad;
	}

	public void setJobLoad(boolean isJobLoad) {
		this.isJobLoad = isJobLoad;
	}
	
	public void setMainFrameWidth(int mainFrameWidth) {
		this.mainFrameWidth = mainFrameWidth;
	}

	public int getMainFrameWidth() {
		return mainFrameWidth;
	}

	public void setMainFrameHeight(int mainFrameHeight) {
		this.mainFrameHeight = mainFrameHeight;
	}

	public int getMainFrameHeight() {
		return mainFrameHeight;
	}

	public void setMainFrameLeftWidth(int mainFrameLeftWidth) {
		this.mainFrameLeftWidth = mainFrameLeftWidth;
	}

	public int getMainFrameLeftWidth() {
		return mainFrameLeftWidth;
	}

	public void setMainFrameBottomHeight(int mainFrameBottomHeight) {
		this.mainFrameBottomHeight = mainFrameBottomHeight;
	}

	public int getMainFrameBottomHeight() {
		return mainFrameBottomHeight;
	}

	public void setJtTreeWidth(int jtTreeWidth) {
		this.jtTreeWidth = jtTreeWidth;
	}

	public int getJtTreeWidth() {
		return jtTreeWidth;
	}

	public void setJtEditorHeight(int jtEditorHeight) {
		this.jtEditorHeight = jtEditorHeight;
	}

	public int getJtEditorHeight() {
		return jtEditorHeight;
	}

	public void setRunListWidth(int runListWidth) {
		this.runListWidth = runListWidth;
	}

	public int getRunListWidth() {
		return runListWidth;
	}

	public void setUnitType(int unitType) {
		this.unitType = unitType;
	}

	public int getUnitType() {
		return unitType;
	}

	public void setUnitLabel(String unitLabel) {
		this.unitLabel = unitLabel;
	}

	public String getUnitLabel() {
		return unitLabel;
	}

	public void setUnitPrecision(int unitPrecision) {
		this.unitPrecision = unitPrecision;
	}

	public int getUnitPrecision() {
		return unitPrecision;
	}

	public void setPdfScale(float pdfScale) {
		this.pdfScale = pdfScale;
	}

	public float getPdfScale() {
		return this.pdfScale;
	}

	public void setImposScale(float imposScale) {
		this.imposScale = imposScale;
	}

	public float getImposScale() {
		return imposScale;
	}

	public Color getTextColor1() {
		return textColor1;
	}

	public void setTextColor1(Color textColor1) {
		this.textColor1 = textColor1;
	}

	public Color getTextColor2() {
		return textColor2;
	}

	public void setTextColor2(Color textColor2) {
		this.textColor2 = textColor2;
	}

	public Color getTextColor3() {
		return textColor3;
	}

	public void setTextColor3(Color textColor3) {
		this.textColor3 = textColor3;
	}

	public boolean getSimpFileName() {
		return isSimpFileName;
	}

	public void setSimpFileName(boolean b) {
		this.isSimpFileName = b;
	}
	
	public boolean isOpenRunInfoDlg() {
		return isOpenRunInfoDlg;
	}

	public void setOpenRunInfoDlg(boolean b) {
		this.isOpenRunInfoDlg = b;
	}

	public JtpSubmittedMode getJtpSubmittedMode() {
		return submittedMode;
	}

	public void setJtpSubmittedMode(JtpSubmittedMode mode) {
		this.submittedMode = mode;
	}

	public boolean isOpenRunConfirmDlg() {
		return isOpenRunConfirmDlg;
	}

	public void setOpenRunConfirmDlg(boolean b) {
		this.isOpenRunConfirmDlg = b;
	}

	public boolean isCloseEffect() {
		return isCloseEffect;
	}

	public void setCloseEffect(boolean b) {
		this.isCloseEffect = b;
	}

	public int getDotPreviewResolution() {
		return dotPreviewResolution;
	}

	public void setDotPreviewResolution(int dotPreviewResolution) {
		this.dotPreviewResolution = dotPreviewResolution;
	}

	public int getManualPriority() {
		return manualPriority;
	}

	public void setManualPriority(int manualPriority) {
		this.manualPriority = manualPriority;
	}

	public int getHotfolderPriority() {
		return hotfolderPriority;
	}

	public void setHotfolderPriority(int hotfolderPriority) {
		this.hotfolderPriority = hotfolderPriority;
	}

	public int getDelay() {
		return delay;
	}

	public void setDelay(int delay) {
		this.delay = delay;
	}
	
	public String getQuickSearchColumn() {
		return quickSearchColumn;
	}

	public void setQuickSearchColumn(String quickSearchColumn) {
		this.quickSearchColumn = quickSearchColumn;
		// Re-parsing here means the text and the index array always match after this call.
		setQuickSearchColumnIndexs(quickSearchColumn);
	}
	/**
	 * Returns the internal array itself, so a caller that writes into it changes this object's
	 * state.
	 */
	public int[] getQuickSearchColumnIndexs() {
		return quickSearchColumnIndexs;
	}
	
	/**
	 * Parses space-separated integers into column indexes and falls back to {1} for any unusable
	 * input; for example "2 5" gives {2, 5}, while null or "" gives {1}.
	 */
	private void setQuickSearchColumnIndexs(String quickSearchColumn) {
		int[] searchColumn = null;
		// Whitespace-only input such as " " is not empty, but split drops trailing empty strings
		// and returns a zero-length array, which the check after the try block turns into {1}.
		if(quickSearchColumn != null && !"".equals(quickSearchColumn)){
			try{
				// Tokens must be separated by exactly one space; a leading space or two adjacent
				// spaces produce an empty token, which Integer.valueOf rejects with
				// NumberFormatException.
				String[] col = quickSearchColumn.split(" ");
				searchColumn = new int[col.length];
				for(int i = 0;i< col.length;i++){
					// Values are not range-checked, so "0" or "-1" pass through as column indexes.
					searchColumn[i] = Integer.valueOf(col[i]);
				}
			}catch(Exception e){
				e.printStackTrace();
				// A single bad token discards the whole partial array, e.g. "2 x" yields {1}, not
				// {2}.
				searchColumn = null;
			}
		}else{
			searchColumn = new int[]{1};
		}
		// Covers both the failed parse and a zero-length split result, so the stored array is
		// never null or empty.
		if(searchColumn == null || searchColumn.length <1)searchColumn = new int[]{1};
				quickSearchColumnIndexs = searchColumn;
				return;
	}

	public boolean isShowImageRect() {
		return showImageRect;
	}

	public void setShowImageRect(boolean showImageRect) {
		this.showImageRect = showImageRect;
	}

	/**
	 * Expects bigFont, defaultFont, smallFont, fgColor, bgColor and unitLabel to be non-null,
	 * since it calls methods on each; quickSearchColumn may be null because its setter handles
	 * that.
	 */
	public Object clone() {
		ConfigData cd = new ConfigData();

		cd.bigFont = new Font(bigFont.getName(), bigFont.getStyle(), bigFont
				.getSize());
		cd.defaultFont = new Font(defaultFont.getName(), defaultFont.getStyle(),
				defaultFont.getSize());
		cd.smallFont = new Font(smallFont.getName(), smallFont.getStyle(),
				smallFont.getSize());
		cd.fgColor = new Color(fgColor.getRed(), fgColor.getGreen(), fgColor
				.getBlue());
		cd.bgColor = new Color(bgColor.getRed(), bgColor.getGreen(), bgColor
				.getBlue());

		cd.mainFrameWidth = mainFrameWidth;
		cd.mainFrameHeight = mainFrameHeight;
		cd.mainFrameLeftWidth = mainFrameLeftWidth;
		cd.mainFrameBottomHeight = mainFrameBottomHeight;
		cd.jtTreeWidth = jtTreeWidth;
		cd.jtEditorHeight = jtEditorHeight;
		cd.runListWidth = runListWidth;

		cd.unitType = unitType;
		cd.unitLabel = new String(unitLabel.toCharArray());
		cd.unitPrecision = unitPrecision;

		cd.imposScale = imposScale;
		cd.pdfScale = pdfScale;

		cd.textColor1 = textColor1;
		cd.textColor2 = textColor2;
		cd.textColor3 = textColor3;

		cd.isSimpFileName = isSimpFileName;
		cd.dotPreviewResolution = dotPreviewResolution;
		cd.isOpenRunInfoDlg = isOpenRunInfoDlg;
		cd.submittedMode = submittedMode;
		cd.isOpenRunConfirmDlg = isOpenRunConfirmDlg;

		cd.manualPriority = manualPriority;
		cd.hotfolderPriority = hotfolderPriority;
		cd.isCloseEffect = isCloseEffect;
		cd.isCloseShare = isCloseShare;
		cd.isJobLoad = isJobLoad;
		cd.isOptimizationDlg = isOptimizationDlg;
		cd.delay = delay;
		
		cd.showImageRect = showImageRect;
		// Goes through the setter so the copy gets its own freshly parsed index array instead of
		// sharing the original's.
		cd.setQuickSearchColumn(quickSearchColumn);

		return cd;
	}
	
	/**
	 * Writes only three values, and its keys must match those read in loadMainFrameConfig; no
	 * flush is called, so when they reach the backing store is left to the Preferences
	 * implementation.
	 */
	public void saveMainFrameConfig(String userName){
		Preferences pref = ConfigData.userConfigRootNode(userName);
		pref.putInt("DotPreviewResolution", dotPreviewResolution);
		pref.putBoolean("OpenRunConfirmDlg", isOpenRunConfirmDlg);
		pref.putBoolean("Optimization", isOptimizationDlg);
	}
	
	/**
	 * Each stored value defaults to the field's current value, so when no keys are stored yet the
	 * fields keep whatever they held before.
	 */
	public void loadMainFrameConfig(String userName){
		Preferences pref =  ConfigData.userConfigRootNode(userName);
		dotPreviewResolution = pref.getInt("DotPreviewResolution", dotPreviewResolution);
		isOpenRunConfirmDlg = pref.getBoolean("OpenRunConfirmDlg", isOpenRunConfirmDlg);
		isOptimizationDlg = pref.getBoolean("Optimization", isOptimizationDlg);
	}
	
	/**
	 * Returns a child of the user preference node for this class's package, named by userName; a
	 * name containing a slash is read as a relative path of nested nodes.
	 */
	public static final Preferences userConfigRootNode(String userName) {
		return Preferences.userNodeForPackage(ConfigData.class).node(userName);
	}
	/**
	 * A fixed child named login under the same package node, which is also the node
	 * userConfigRootNode returns for the user name login.
	 */
	public static final Preferences loginConfigRootNode(){
		return Preferences.userNodeForPackage(ConfigData.class).node("login");
	}
}
