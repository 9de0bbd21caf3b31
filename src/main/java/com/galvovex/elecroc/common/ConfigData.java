/*
 * Holds one user's interface and job settings (fonts, colours, frame sizes, units, dialog
 * switches, priorities and quick-search columns), each starting from a field default and changed
 * through plain getters and setters. The quick-search column string is the one value with derived
 * state: setting it also parses it into an index array. clone() builds a separate copy field by
 * field through the constructor. Three of the settings can be written to and read from the
 * java.util.prefs user tree under a node named after the user, and a separate fixed node is
 * provided for login data.
 */
package com.galvovex.elecroc.common;

import java.awt.Color;
import java.awt.Font;
import java.util.prefs.Preferences;

/**
 * 配置数据类.
 */
public class ConfigData implements Cloneable {	

	/**
	 * Chooses which board a submitted job goes to; fields start at NEW_JTP_SELECTED, and clone()
	 * copies the constant itself.
	 */
	public static enum JtpSubmittedMode {
		CURRENT_JTP_SELECTED,	// 将作业提交到作业模块当前选中的作业板
		NEW_JTP_SELECTED	// 将作业提交到作业板管理中当前选中的作业板
	}
	
	// 字体相关
	private Font bigFont = new Font("Dialog", Font.BOLD, 12);
	/**
	 * clone() rebuilds each font from its name, style and size, so the copy does not share Font
	 * objects with the original.
	 */
	private Font defaultFont = new Font("Dialog", Font.PLAIN, 12);
	private Font smallFont = new Font("Dialog", Font.PLAIN, 11);
	/**
	 * Defaults are black text on a light grey background; clone() rebuilds both colours from their
	 * red, green and blue parts.
	 */
	private Color fgColor = new Color(0, 0, 0);
	private Color bgColor = new Color(212, 208, 200);

	// 宽度、高度相关
	private int mainFrameWidth = 1000;	
	private int mainFrameHeight = 730;
	private int mainFrameLeftWidth = 100;
	private int mainFrameBottomHeight = 48;
	private int jtTreeWidth = 160;
	private int jtEditorHeight = 250;
	private int runListWidth = 220;
	
	// 几个尺寸
	private int unitType = 0;		
	/**
	 * The label and unitType are set independently, so changing one through its setter does not
	 * update the other.
	 */
	private String unitLabel = "mm";	// 单位标签
	private int unitPrecision = 2;	// 单位精度	
	/**
	 * Both scales start at 0.0f, and their setters store any float without range checks.
	 */
	private float imposScale = 0.0f;
	private float pdfScale = 0.0f;
	
	private Color textColor1 = Color.BLACK;
	private Color textColor2 = Color.BLACK;
	private Color textColor3 = Color.BLACK;	
	private boolean isSimpFileName = true;	// 是否用简化的输出文件名 不带页码
	private boolean isOpenRunInfoDlg = true;	// 是否打开运行信息对话框
	private boolean isOptimizationDlg = false; // 是否打开优化面对话框
	private boolean isCloseEffect = true; // 关闭效果
	private boolean isCloseShare = true; // 关闭分享
	private boolean isJobLoad = true;
	
	/** 作业提交的模式 */
	private JtpSubmittedMode submittedMode = JtpSubmittedMode.NEW_JTP_SELECTED;
	
	private boolean isOpenRunConfirmDlg = true;   //是否打开是否立即运行作业对话框
	
	/** 管控优先级 */
	private int manualPriority = 60;
	/**
	 * Defaults give manual jobs 60 and hotfolder jobs 50; the setters store any int unchecked, and
	 * clone() copies both.
	 */
	private int hotfolderPriority = 50;
	private int delay = 7;
	
	// 瑞普量查看最大支持输出分辨率
	private int dotPreviewResolution = 0;
	
	/** 电子工单第一次打开显示的地方 */
	private boolean isSwitchView = true;
	
	private boolean isPop = false;
	
	private boolean isSelected = true;
	
	private boolean showImageRect = false;
	
	/**
	 * The string and the index array below are kept in step only by setQuickSearchColumn. Their
	 * defaults, "" and {1}, match what the parser yields for an empty string.
	 */
	private String quickSearchColumn = "";
	private int [] quickSearchColumnIndexs = {1};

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

	public boolean isSwitchView() {
		return isSwitchView;
	}

	public void setSwitchView(boolean isSwitchView) {
		this.isSwitchView = isSwitchView;
	}
	
	public boolean isPop() {
		return isPop;
	}

	public void setPop(boolean isPop) {
		this.isPop = isPop;
	}

	public boolean isSelected(){
		return isSelected;
	}
	
	public void setSelected(boolean isSelected){
		this.isSelected = isSelected;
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
		return pdfScale;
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
	

	/**
	 * @return the dotPreviewResolution 支持的最大预览分辨率
	 */
	public int getDotPreviewResolution() {
		return dotPreviewResolution;
	}

	/**
	 * @param dotPreviewResolution the dotPreviewResolution to set 支持的最大预览分辨率
	 */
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
		// The string is stored first and then parsed, so one call updates both values. A string
		// that fails to parse is still stored, even though the indexes fall back to {1}.
		setQuickSearchColumnIndexs(quickSearchColumn);
	}
	
	/**
	 * Returns the stored array itself, so a caller that writes into it changes this
	 * configuration's indexes directly.
	 */
	public int[] getQuickSearchColumnIndexs(){
		return quickSearchColumnIndexs;
	}
	/**
	 * Turns a space-separated list of integers into column indexes and falls back to {1} whenever
	 * nothing usable results. For example, "2 5" gives {2, 5}, and "3" gives {3}.
	 */
	private void setQuickSearchColumnIndexs(String quickSearchColumn) {
		
		int [] searchColumn = null;

		// A null or empty string takes the else branch and gets {1} without attempting any parse.
		if(quickSearchColumn != null && !"".equals(quickSearchColumn)){
			try {
				// Splitting is on one space character, so "2  5" with two spaces yields an empty
				// token. Integer.valueOf then throws on that token, and the whole result falls
				// back to {1}. Trailing spaces are dropped by split and are harmless.
				String [] col = quickSearchColumn.split(" ");
				searchColumn = new int[col.length];
				for(int i=0; i<col.length; i++){
					searchColumn[i] = Integer.valueOf(col[i]);
				}
			}  catch (Exception e) {
				// Parse errors are only printed, and nothing is thrown to the caller. The string
				// already stored by setQuickSearchColumn is kept as given; the indexes fall back
				// to the default below.
				e.printStackTrace();				 
				searchColumn = null;
			}
		}else{
			searchColumn = new int[]{1};
		}
		// Covers the null left by a failed parse, and also a string made only of spaces, which
		// split turns into an array of length zero.
		if(searchColumn == null || searchColumn.length<1){
			 searchColumn = new int[]{1};
		}
		
		// The field is always replaced with a new array rather than edited in place, so an array
		// returned earlier by the getter keeps its old contents.
		this.quickSearchColumnIndexs = searchColumn;
	}

	public boolean isShowImageRect() {
		return showImageRect;
	}

	public void setShowImageRect(boolean showImageRect) {
		this.showImageRect = showImageRect;
	}
	

	@Override
	public Object clone() {
		// The copy is made with the constructor, not super.clone(), so every field has to be
		// listed here by hand. A field added to the class but not copied below would silently keep
		// its default in the clone.
		ConfigData cd = new ConfigData();
		
		cd.bigFont = new Font(this.bigFont.getName(), this.bigFont.getStyle(),this.bigFont.getSize());
		cd.defaultFont = new Font(this.defaultFont.getName(), this.defaultFont.getStyle(), this.defaultFont.getSize());
		cd.smallFont = new Font(this.smallFont.getName(), this.smallFont.getStyle(), this.smallFont.getSize());
		cd.fgColor = new Color(this.fgColor.getRed(), this.fgColor.getGreen(), this.fgColor.getBlue());
		cd.bgColor = new Color(this.bgColor.getRed(), this.bgColor.getGreen(), this.bgColor.getBlue());

		cd.mainFrameWidth = this.mainFrameWidth;
		cd.mainFrameHeight = this.mainFrameHeight;
		cd.mainFrameLeftWidth = this.mainFrameLeftWidth;
		cd.mainFrameBottomHeight = this.mainFrameBottomHeight;
		cd.jtTreeWidth = this.jtTreeWidth;
		cd.jtEditorHeight = this.jtEditorHeight;
		cd.runListWidth = this.runListWidth;

		cd.unitType = this.unitType;
		cd.unitLabel = new String(this.unitLabel.toCharArray());
		cd.unitPrecision = this.unitPrecision;
		cd.imposScale = this.imposScale;
		cd.pdfScale = this.pdfScale;

		// The three text colours and the submitted mode are assigned by reference, so the copy
		// shares these objects with the original.
		cd.textColor1 = this.textColor1;
		cd.textColor2 = this.textColor2;
		cd.textColor3 = this.textColor3;
		cd.isSimpFileName = this.isSimpFileName;
		cd.dotPreviewResolution = this.dotPreviewResolution;
		cd.isOpenRunInfoDlg = this.isOpenRunInfoDlg;
		cd.submittedMode = this.submittedMode;
		cd.isOpenRunConfirmDlg = this.isOpenRunConfirmDlg;
		
		cd.manualPriority = this.manualPriority;
		cd.hotfolderPriority = this.hotfolderPriority;
		
		
		cd.isCloseEffect = this.isCloseEffect;
		cd.isCloseShare = this.isCloseShare;
		cd.isJobLoad = this.isJobLoad;
		cd.isOptimizationDlg = this.isOptimizationDlg;
		
		cd.delay = this.delay;
		cd.showImageRect = this.showImageRect;
		
		cd.isSwitchView = this.isSwitchView;
		cd.isPop = this.isPop;
		cd.isSelected = this.isSelected;
		// Going through the setter re-parses the string, so the copy gets its own index array
		// instead of sharing the original's.
		cd.setQuickSearchColumn(this.quickSearchColumn);

		return cd;
	}
	
	
	/**
	 * 保存界面相关的配置
	 * @param userName
	 */
	public void saveMainFrameConfig(String userName) {	
		// Of all the settings, these three are the only ones written, under the keys shown. Fonts,
		// sizes, priorities and the other fields are not persisted by this method.
		Preferences pref = userConfigRootNode(userName);			 
		pref.putInt("DotPreviewResolution", dotPreviewResolution);	
		pref.putBoolean("OpenRunConfirmDlg", isOpenRunConfirmDlg);
		pref.putBoolean("Optimization", isOptimizationDlg);
	}
	
	/**
	 * 加载界面相关配置
	 * @param userName
	 */
	public void loadMainFrameConfig(String userName) {	
		Preferences pref = userConfigRootNode(userName);			 
		// Each read passes the current field value as its default, so a key that was never saved
		// leaves that field unchanged. On a fresh object this means the class defaults survive
		// until a save has happened.
		this.dotPreviewResolution = pref.getInt("DotPreviewResolution",this.dotPreviewResolution);	
		this.isOpenRunConfirmDlg = pref.getBoolean("OpenRunConfirmDlg", this.isOpenRunConfirmDlg);	
		this.isOptimizationDlg = pref.getBoolean("Optimization", this.isOptimizationDlg);
	}


	/**
	 * 获取存放用户个人配置信息的节点.
	 * @param name String
	 * @return Preferences
	 */
	public final static Preferences userConfigRootNode(String name) {
		// Resolves the user-tree node for this class's package, then the child named by the
		// argument; Preferences.node creates that child if it does not exist yet.
		return Preferences.userNodeForPackage(ConfigData.class).node(name);
	}
	
	    public final static Preferences loginConfigRootNode() {
        // Uses a fixed child named "login" under the same package node that holds the per-user
        // nodes.
        return Preferences.userNodeForPackage(ConfigData.class).node("login");
    }

}
