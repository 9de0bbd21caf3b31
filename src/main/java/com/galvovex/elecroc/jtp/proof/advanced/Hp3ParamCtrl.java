/*
 * Builds a Swing panel for the HP Designjet advanced proof settings: a media type box, a pass box
 * and a hidden drying-time field. setAdvancedParamToUI fills the boxes from the ini lists in
 * Hp3Properties and selects the stored values. setColorCorrection and setAdvancedParamByResolution
 * then rebuild the lists from a device parameter section and its resolution, and
 * getParamDataFromUI writes the selections back into Hp3ParamData. isZ2100 and passIndex are set
 * while loading and read by the later rebuilds, so setMediaPass does nothing until
 * setAdvancedParamToUI has seen a Z2100.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

public class Hp3ParamCtrl extends AdvancedCtrl {

	// 打印类型
	@ResAssociated
	private JLabel mediaTypeLab = new JLabel();
	@ResAssociated
	private JComboBox mediaTypeBox = new JComboBox();
	// 网宽
	@ResAssociated
	private JLabel passLab = new JLabel();
	@ResAssociated
	private JComboBox passBox = new JComboBox();
	// 干燥时间
	@ResAssociated
	private JLabel dryTimeLab = new JLabel();
	@ResAssociated
	private IntField dryTimeField = new IntField();
	@ResAssociated
	private JLabel secondLab = new JLabel();

	/**
	 * Pass box index last read from fz_PassIndex. The rebuilds in setAdvancedParamByResolution and
	 * setMediaPass select it again, so the choice survives a list swap when the new list is long
	 * enough.
	 */
	private int passIndex = 0;
	/**
	 * Set to true only in setAdvancedParamToUI and never cleared. It turns on the built-in Z2100
	 * lists in setMediaPass and the name-table fallbacks when loading and saving.
	 */
	private boolean isZ2100 = false;
	/* 存储媒质类型和网宽英文和中文的名称 */
	HashMap<String, String> mediaTypeAndPassMap = new HashMap<String, String>();
	/**
	 * Shared source of the localized strings; each getString call here also passes an English
	 * fallback text.
	 */
	private static SystemParam param = SystemParam.getInstance();
	/** ini中原有的网宽列表,供L25500非1200分辨率时恢复使用 */
	private final ArrayList<String> passList25500 = new ArrayList<String>();

	public Hp3ParamCtrl(Locale locale) {
		initialize(locale);
	}

	private void initialize(Locale locale) {
		assemble(locale);

		// The drying-time controls stay hidden, but checkAdvanParam still validates the field and
		// getParamDataFromUI still copies its text.
		this.dryTimeLab.setVisible(false);
		this.dryTimeField.setVisible(false);
		this.secondLab.setVisible(false);
		this.mediaTypeBox.setRenderer(new ToolTipCellRenderer());

		// Filled once per panel; the Z2100 fallbacks in setAdvancedParamToUI and
		// getParamDataFromUI read it.
		loadParamMap();
	}

	/**
	 * 程序入口,用于测试
	 */
	public static void main(String[] args) {
		// Shows the panel alone in a 500x400 frame with the Chinese locale; closing the window
		// ends the JVM.
		JFrame frame = new JFrame();
		frame.setSize(500, 400);
		frame.getContentPane().add(new Hp3ParamCtrl(Locale.CHINA));
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);
				System.exit(0);
			}
		});
		frame.setVisible(true);
	}

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Keys are the field names, and the initial capacity of 7 matches the seven entries put
		// here.
		HashMap<String, Component> map = new HashMap<String, Component>(7);
		map.put("mediaTypeLab", mediaTypeLab);
		map.put("mediaTypeBox", mediaTypeBox);

		map.put("passLab", passLab);
		map.put("passBox", passBox);

		map.put("dryTimeLab", dryTimeLab);
		map.put("dryTimeField", dryTimeField);
		map.put("secondLab", secondLab);

		return map;
	}

	@Override
	protected String getUIConfigPath(String deviceName) {
		return null;
	}

	@Override
	@ImplementsInterface
	public void regListeners() {
		this.mediaTypeBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Skips the update while nothing is selected; otherwise the tooltip repeats the
				// selected item's text.
				if (mediaTypeBox.getSelectedIndex() != -1) {
					Object item = mediaTypeBox.getSelectedItem();
					mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
				}
			}
		});
	}

	@Override
	public void removeListeners() {
	}

	@Override
	public void setAdvancedParamToUI(IParamData paramData, IProperties properties) {
		// The casts expect ProofParamData holding Hp3ParamData and ProofProperties holding
		// Hp3Properties; any other type throws ClassCastException.
		ProofParamData pd = (ProofParamData) paramData;
		Hp3ParamData adPd = (Hp3ParamData) (pd.getAdvancedParam());
		ProofProperties prop = (ProofProperties) properties;
		Hp3Properties adProp = (Hp3Properties) (prop.getAdvancedProperties());
		AdvancedParam adParam = pd.getAdvancedParam();

		// 判断是否为Z2100设备
		String deviceName = adParam.getDeviceName();
		// Exact, case-sensitive match on the device name; a null name throws here.
		if (deviceName.equals("Z2100")) {
			isZ2100 = true;
		}

		// 加载媒质类别列表
		final ArrayList<String> mediaTypeList = adProp.getMediaTypeList();
		// Emptied even when the ini has no media types, so an empty list leaves an empty, disabled
		// box.
		mediaTypeBox.removeAllItems();
		if (mediaTypeList.size() != 0) {
			this.mediaTypeLab.setEnabled(true);
			this.mediaTypeBox.setEnabled(true);
			for (String item : mediaTypeList) {
				// Media entries are 'value/display' and only the part after the first '/' is
				// shown, e.g. 'G1/Gloss' shows 'Gloss'. With no '/', indexOf gives -1 and the
				// whole entry is shown.
				this.mediaTypeBox.addItem(item.substring(item.indexOf('/') + 1));
			}
			String displayName = adProp.getDisplayNameFromMediaValue(adPd.fz_MediaType);
			
			// For a Z2100 whose value is not in the ini, the box is rebuilt with the colormode-7
			// list and the value is mapped through mediaTypeAndPassMap. An unmapped value comes
			// back unchanged.
			if(isZ2100 && "".equals(displayName)){
				// Z2100在ini中找不到时,改用内置的对照表
				setMediaPass(7);
				displayName = getDisplayNameFromValue(adPd.fz_MediaType);
				
			}
			// An empty name selects the first entry. A non-empty name that is not among the items
			// leaves the selection as it was, because a non-editable JComboBox ignores unknown
			// items.
			if ("".equals(displayName)) {
				this.mediaTypeBox.setSelectedIndex(0);
			} else {
				this.mediaTypeBox.setSelectedItem(displayName);
			}
			
			//支持提示框
			Object item = mediaTypeBox.getSelectedItem();
			mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
		} else {
			this.mediaTypeLab.setEnabled(false);
			this.mediaTypeBox.setEnabled(false);
		}

		// 加载网宽列表
		final ArrayList<String> passList = adProp.getPassList();
		this.passBox.removeAllItems();
		if (passList.size() != 0) {
			this.passLab.setEnabled(true);
			this.passBox.setEnabled(true);
			// Refilled on every load, so the saved copy always matches the pass list just read
			// from the ini.
			this.passList25500.clear();
			for (String item : passList) {
				// Pass entries are 'display/value', the reverse of media entries, so the part
				// before the first '/' is shown. An entry without '/' makes substring(0, -1)
				// throw.
				this.passBox.addItem(item.substring(0, item.indexOf('/')));
				this.passList25500.add(item.substring(0, item.indexOf('/')));
			}
			
			String displayName = adProp.getDisplayNameFromPassValue(adPd.fz_Pass);
			if(isZ2100 && "".equals(displayName)){
				// setMediaPass rebuilds the media box as well, which drops its selection, so the
				// media item chosen above is saved and selected again.
				Object selectedMedia = this.mediaTypeBox.getSelectedItem();
				setMediaPass(7);
				if (selectedMedia != null) {
					this.mediaTypeBox.setSelectedItem(selectedMedia);
				}
				// Maps the stored pass value to its localized name. That name then follows the
				// same empty and unknown rules as the media box.
				displayName = getDisplayNameFromValue(adPd.fz_Pass);
				
			}
			
			
			if("".equals(displayName)){
				this.passBox.setSelectedIndex(0);
			}else{
				this.passBox.setSelectedItem(displayName);
			}

			// passIndex is reused after setAdvancedParamByResolution and setMediaPass rebuild
			// passBox. setAdvancedParamByResolution selects the first item for an index past the
			// end, while setMediaPass needs it to fit. A non-numeric fz_PassIndex throws here.
			this.passIndex = Integer.valueOf(adPd.fz_PassIndex);
		} else {
			this.passLab.setEnabled(false);
			this.passBox.setEnabled(false);
		}

		// fz_DryTiem is copied unchanged into the hidden field.
		this.dryTimeField.setText(adPd.fz_DryTiem);
	}

	/**
	 * Rebuilds the pass box, and for non-L25500 devices the media box, for a resolution given as
	 * 'X Y', e.g. '1200 1200'. Only X decides the lists, and passIndex is selected again where it
	 * fits.
	 */
	public void setAdvancedParamByResolution(String resolution, String deviceName) {

		// 加载网宽列表
		if (deviceName.indexOf("HP Designjet") != -1) {
			// Strips the prefix so that full ini names such as 'HP Designjet T1200' and bare names
			// both match below. replaceAll reads this text as a regex, which matches it literally.
			deviceName = deviceName.replaceAll("HP Designjet ", "");
		}
		if (resolution == null || resolution.length() == 0) {
			return;
		}
		// Without a space there is no 'X Y' pair, so the boxes are left untouched. A non-numeric X
		// makes parseInt throw.
		int index = resolution.indexOf(" ");
		if (index == -1) {
			return;
		}
		String[] res = resolution.split(" ");
		int resX = Integer.parseInt(res[0]);
		if (deviceName.equalsIgnoreCase("l25500")) {
			this.passBox.removeAllItems();
			// At 1200 dpi the L25500 offers only the two 18-pass modes; a larger passIndex selects
			// the first. Other resolutions restore the ini list saved in passList25500.
			if (resX == 1200) {
				this.passBox.addItem(param.getString("proofjtp.Hp3.Pass18Bidir", "18 Pass Bidir"));
				this.passBox.addItem(param.getString("proofjtp.Hp3.Pass18Unidir", "18 Pass Unidir"));
				this.passBox.setEnabled(true);
				this.passBox.setSelectedIndex(passIndex < this.passBox.getItemCount() ? passIndex : 0);
			} else {
				for (String pass : this.passList25500) {
					this.passBox.addItem(pass);
				}
				this.passBox.setSelectedIndex(passIndex);
			}
		} else {
			// At 600 dpi every non-L25500 device gets plain paper only and a disabled box holding
			// the single 2-pass entry.
			if (resX == 600) {
				this.mediaTypeBox.removeAllItems();
				this.mediaTypeBox.addItem(param.getResourceString("proofjtp.plainpaper"));
				this.mediaTypeBox.setSelectedIndex(0);

				this.passBox.removeAllItems();
				this.passBox.addItem(param.getResourceString("proofjtp.Hp3.Pass2Bidir"));
				this.passBox.setSelectedIndex(0);
				this.passBox.setEnabled(false);
			} else {
				// Any other resolution starts with coated paper and 6 Pass Unidir, both disabled,
				// before the model checks below.
				this.mediaTypeBox.removeAllItems();
				this.mediaTypeBox.addItem(param.getResourceString("proofjtp.Hp3.coatedpaper"));
				this.mediaTypeBox.setEnabled(false);
				this.passBox.removeAllItems();
				this.passBox.addItem(param.getResourceString("proofjtp.Hp3.Pass6Unidir"));

				this.passBox.setEnabled(false);
				// 针对T1100打印机设置网宽
				if (deviceName.toUpperCase().equals("T1100") || deviceName.equalsIgnoreCase("T790") || deviceName.equalsIgnoreCase("T1300")) {
					this.passBox.addItem(param.getString("proofjtp.Hp3.Pass4Bidir", "4 Pass Bidir"));
					this.passBox.setEnabled(true);
				}
				// 针对T1200打印机设置网宽
				else if (deviceName.equalsIgnoreCase("T1200") || deviceName.equalsIgnoreCase("T770")) {
					// T1200 and T770 get only 4 Pass Bidir and the box stays disabled, so
					// getParamDataFromUI keeps the previous fz_Pass.
					this.passBox.removeAllItems();
					this.passBox.addItem(param.getString("proofjtp.Hp3.Pass4Bidir", "4 Pass Bidir"));
				}
				// With one item, any passIndex above 0 falls back to index 0; with two items,
				// index 1 is kept.
				this.passBox.setSelectedIndex(passIndex < this.passBox.getItemCount() ? passIndex : 0);
			}
		}

	}

	/**
	 * Acts only for a Z2100. Colormode 7 gives six media types and four pass modes, and any other
	 * value gives two media types and three pass modes. The item texts use the same resource keys
	 * as loadParamMap, so the reverse lookups find them.
	 */
	public void setMediaPass(int colormode) {
		if (isZ2100) {
			if (colormode == 7) {
				this.mediaTypeBox.removeAllItems();
				this.mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.PhotoGloss", "Photo Gloss"));
				this.mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.ProofingGloss", "Proofing Gloss"));
				this.mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.PhotoSatin", "Photo Satin"));
				this.mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.HPHG", "HP HG contract proofing"));
				this.mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.HPSG", "HP SG contract proofing"));
				this.mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.PhotoSemigloss", "Photo Semigloss Paper"));

				this.passBox.removeAllItems();
				this.passBox.addItem(param.getString("proofjtp.Hp3.Pass8Bidir", "8 Pass Bidir"));
				this.passBox.addItem(param.getString("proofjtp.Hp3.Pass12Unidir", "12 Pass Unidir"));
				this.passBox.addItem(param.getString("proofjtp.Hp3.Pass16Bidir", "16 Pass Bidir"));
				this.passBox.addItem(param.getString("proofjtp.Hp3.Pass16Unidir", "16 Pass Unidir"));
				this.passBox.setSelectedIndex(this.passIndex);
			} else {
				this.mediaTypeBox.removeAllItems();
				this.mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.PhotoMatte", "Photo Matte"));
				this.mediaTypeBox.addItem(param.getString("proofjtp.Hp3.mediaType.ProofingSemiLuster", "Proofing SemiLuster"));

				this.passBox.removeAllItems();
				this.passBox.addItem(param.getString("proofjtp.Hp3.Pass8Bidir", "8 Pass Bidir"));
				this.passBox.addItem(param.getString("proofjtp.Hp3.Pass8Unidir", "8 Pass Unidir"));
				// No index is set here, so the JComboBox selects the first item added after
				// removeAllItems.
				this.passBox.addItem(param.getString("proofjtp.Hp3.Pass12Unidir", "12 Pass Unidir"));
			}
		}
	}

	@Override
	public void setColorCorrection(INIFileAccessor iniFile) {
		iniFile.setSectionIgnoreCase(true);
		LinkedHashMap<String, String> paramTable = iniFile.getSection("device parameter");
		// A missing DeviceName gives null, and the equals calls below then throw
		// NullPointerException.
		String deviceName = paramTable.get("DeviceName");
		if (deviceName.equals("HP Designjet Z2100") || deviceName.equals("HP Designjet Z3200") || deviceName.equals("HP Designjet Z6100") || deviceName.equals("HP Designjet Z5200")
				|| deviceName.equals("HP Designjet Z6200")|| deviceName.equals("HP Designjet L25500")) {
			// 改变纸张和网宽的文字
			int colorplane = Integer.parseInt(paramTable.get("ColorPlane"));
			// Changes the boxes only for a Z2100, because setMediaPass checks isZ2100.
			setMediaPass(colorplane);
			/* 设置ini对应的打印类型 */
			int mediaType = Integer.parseInt(paramTable.get("MediaType"));
			// The ini MediaType is used as a box index. Both -1 and any index past the end select
			// the first item, e.g. 6 with the six-item Z2100 list selects index 0.
			if (mediaType != (-1) && mediaType < this.mediaTypeBox.getItemCount()) {
				this.mediaTypeBox.setSelectedIndex(mediaType);
			} else {
				this.mediaTypeBox.setSelectedIndex(0);
			}
			
			//支持提示框
			if (this.mediaTypeBox.getSelectedIndex() != -1) {
				Object item = this.mediaTypeBox.getSelectedItem();
				mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
			}
		}

		// The media box leaves this method disabled for every device; resetColorCorrection enables
		// it again.
		this.mediaTypeBox.setEnabled(false);

		// 针对T1200打印机设置网宽
		if (deviceName.equals("HP Designjet T1200") || deviceName.equals("HP Designjet T1100") || deviceName.equals("HP Designjet T770") || deviceName.equals("HP Designjet L25500") || deviceName.equals("HP Designjet T790")
				|| deviceName.equals("HP Designjet T1300")) {
			// ResolutionX/Y may be written as floats such as '1200.0'. They are turned into ints
			// and joined as '1200 1200', the form setAdvancedParamByResolution splits. The full
			// device name is passed, and that method strips the prefix.
			int resX = CalculateUtil.floatToInt(Float.valueOf(paramTable.get("ResolutionX")));
			int resY = CalculateUtil.floatToInt(Float.valueOf(paramTable.get("ResolutionY")));
			String resolution = String.valueOf(resX) + " " + String.valueOf(resY);
			setAdvancedParamByResolution(resolution, deviceName);
		}

	}

	@Override
	public void resetColorCorrection(ProofParamData pd, ProofProperties prop) {

		// Only the media box is enabled again; the pass box keeps whatever state the last rebuild
		// left.
		this.mediaTypeBox.setEnabled(true);

	}

	@Override
	public void getParamDataFromUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		Hp3ParamData adPd = (Hp3ParamData) (pd.getAdvancedParam());
		ProofProperties prop = (ProofProperties) properties;
		Hp3Properties hp3Prop = (Hp3Properties) (prop.getAdvancedProperties());

		// 打印类别
		adPd.fz_MediaTypeIndex = String.valueOf(this.mediaTypeBox.getSelectedIndex());

		// An empty media box (no media types in the ini) leaves fz_MediaType as it was, as the
		// pass box below does.
		String display = "";
		String value = "";
		if (this.mediaTypeBox.getSelectedItem() != null) {
			display = this.mediaTypeBox.getSelectedItem().toString();
			value = hp3Prop.getMediaValueFromDisplayName(display);
			// Lookup order: the ini list first, then the built-in table for a Z2100, and finally
			// the shown name itself.
			if(isZ2100 && "".equals(value)){
				value = getValueFromDisplayName(display);
			}
			if("".equals(value)){
				value = display;
			}
			adPd.fz_MediaType = value;
		}

		// The index is saved even when the box is disabled, but fz_Pass changes only for an
		// enabled box that has a selection.
		adPd.fz_PassIndex = String.valueOf(this.passBox.getSelectedIndex());
		if (this.passBox.isEnabled()) {
			
			if(this.passBox.getSelectedItem() != null){
				display = this.passBox.getSelectedItem().toString();
				value = hp3Prop.getPassValueFromDisplayName(display);
				if(isZ2100 && "".equals(value)){
					value = getValueFromDisplayName(display);
				}
				if("".equals(value)){
					value = display;
				}
				adPd.fz_Pass = value;
			}
			
		}

		adPd.fz_DryTiem = this.dryTimeField.getText();
	}

	@Override
	public boolean checkAdvanParam() {
		// Validates the field even though it is hidden. On failure, a warning dialog with no
		// parent component is shown and false is returned.
		if (!dryTimeField.doValidate()) {
			JOptionPane.showMessageDialog(null, param.getString("proofjtp.Hp3.dryTime.errorMsg", "Drying time must be a integer value"), param
					.getString("profile.alertitle", "Message"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}

	/* 仅为Z2100加载媒质类型和网宽的英文和中文对照 */
	private void loadParamMap() {
		// Keys are the English default texts and values are the localized texts from the same
		// resource keys that setMediaPass uses. Media and pass names share this one map.
		this.mediaTypeAndPassMap.put("Photo Matte", this.param.getString("proofjtp.Hp3.mediaType.PhotoMatte", "Photo Matte"));
		this.mediaTypeAndPassMap.put("Proofing SemiLuster", this.param.getString("proofjtp.Hp3.mediaType.ProofingSemiLuster", "Proofing SemiLuster"));
		this.mediaTypeAndPassMap.put("Photo Gloss", this.param.getString("proofjtp.Hp3.mediaType.PhotoGloss", "Photo Gloss"));
		this.mediaTypeAndPassMap.put("Proofing Gloss", this.param.getString("proofjtp.Hp3.mediaType.ProofingGloss", "Proofing Gloss"));
		this.mediaTypeAndPassMap.put("Photo Satin", this.param.getString("proofjtp.Hp3.mediaType.PhotoSatin", "Photo Satin"));
		this.mediaTypeAndPassMap.put("HP HG contract proofing", this.param.getString("proofjtp.Hp3.mediaType.HPHG", "HP HG contract proofing"));
		this.mediaTypeAndPassMap.put("HP SG contract proofing", this.param.getString("proofjtp.Hp3.mediaType.HPSG", "HP SG contract proofing"));
		this.mediaTypeAndPassMap.put("Photo Semigloss Paper", this.param.getString("proofjtp.Hp3.mediaType.PhotoSemigloss", "Photo Semigloss Paper"));
		this.mediaTypeAndPassMap.put("8 Pass Bidir", this.param.getString("proofjtp.Hp3.Pass8Bidir", "8 Pass Bidir"));
		this.mediaTypeAndPassMap.put("16 Pass Bidir", this.param.getString("proofjtp.Hp3.Pass16Bidir", "16 Pass Bidir"));
		this.mediaTypeAndPassMap.put("8 Pass Unidir", this.param.getString("proofjtp.Hp3.Pass8Unidir", "8 Pass Unidir"));
		this.mediaTypeAndPassMap.put("12 Pass Unidir", this.param.getString("proofjtp.Hp3.Pass12Unidir", "12 Pass Unidir"));
		this.mediaTypeAndPassMap.put("16 Pass Unidir", this.param.getString("proofjtp.Hp3.Pass16Unidir", "16 Pass Unidir"));
	}

	/* 根据显示名称得到媒质类型 */
	public String getValueFromDisplayName(String display) {
		// Matches the localized value ignoring case and returns its English key; if two values
		// match, HashMap order decides which key wins. No match returns the input, so callers only
		// get '' for an empty display.
		for (String key : this.mediaTypeAndPassMap.keySet()) {
			if (display.equalsIgnoreCase(this.mediaTypeAndPassMap.get(key))) {
				return key;
			}
		}
		return display;
	}
	
	/* 根据值得到显示名称  */
	public String getDisplayNameFromValue(String val){
	    // A value that is not in the map, or whose localized text is empty, is returned as it is.
	    String display = this.mediaTypeAndPassMap.get(val);
	    if(display == null || "".equals(display)){
	    	return val;
	    }
	    return display;
	}
}
