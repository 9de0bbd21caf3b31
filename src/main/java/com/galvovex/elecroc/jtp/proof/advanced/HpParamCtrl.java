/*
 * Binds the HP advanced print options to three combo boxes and an auto-cut checkbox. HpProperties
 * supplies the option lists as value/display strings. setAdvancedParamToUI refills the boxes and
 * selects the entries named by the stored HpParamData values. getParamDataFromUI maps the chosen
 * display names back to values and also saves each box's selected index. The media source
 * selection decides whether auto-cut is enabled, both when data is loaded and, through the
 * listener that regListeners adds, whenever the user changes it. setColorCorrection locks the
 * media type box until resetColorCorrection unlocks it.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
* 惠普参数控制类
*/
public class HpParamCtrl extends AdvancedCtrl {
	/** MediaSouce */
	@ResAssociated
	private JLabel		mediaSourceLab			= new JLabel();
	@ResAssociated
	private JComboBox	mediaSourceBox			= new JComboBox();

	private ActionListener	mediaSourceAction;

	private ActionListener	mediaTypeAction;
	/** PrintQuality */
	@ResAssociated
	private JLabel		qualityLab				= new JLabel();
	@ResAssociated
	private JComboBox	qualityBox				= new JComboBox();

	/** Media Type */
	@ResAssociated
	private JLabel		mediaTypeLab			= new JLabel();
	@ResAssociated
	private JComboBox	mediaTypeBox			= new JComboBox();

	@ResAssociated
	private JCheckBox	autoCut					= new JCheckBox();

	/**
	 * 设置局部组件，用于获取该区域界面语言更新时使用其资源
	 */
	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>(7);
		map.put("mediaSourceLab", mediaSourceLab);
		map.put("mediaSourceBox", mediaSourceBox);
		map.put("qualityLab", qualityLab);
		map.put("qualityBox", qualityBox);
		map.put("mediaTypeLab", mediaTypeLab);
		map.put("mediaTypeBox", mediaTypeBox);
		map.put("autoCut", autoCut);
		return map;
	}

	@Override
	protected String getUIConfigPath(String deviceName) {
		// Devices 120, 130, 50PS and 20PS share the 120 file and 10PS has its own. Any other name
		// leaves the suffix empty: "50PS" gives uicfg/hp/Hp_120.cfg and "90" gives
		// uicfg/hp/Hp_.cfg. deviceName must not be null.
		String suffix = "";
		if (deviceName.equals("120") || deviceName.equals("130") || deviceName.equals("50PS") || deviceName.equals("20PS")) {
			suffix = "120";
		}
		else if (deviceName.equals("10PS")) {
			suffix = "10PS";
		}
		return "uicfg/hp/Hp_" + suffix + ".cfg";
	}

	public static void main(String args[]) {
	}

	public HpParamCtrl(Locale locale) {
		initialize(locale);
	}

	private void initialize(Locale locale) {
		assemble(locale);
		// This runs after assemble(locale) has built the components. Only the media type box gets
		// the tooltip renderer, matching the tooltip its listener keeps updated.
		this.mediaTypeBox.setRenderer(new ToolTipCellRenderer());
	}

	/**
	 * 画面中高级参数值转为Data
	 */
	@Override
	public void getParamDataFromUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData)paramData;
		HpParamData adPd = (HpParamData)pd.getAdvancedParam();
		ProofProperties prop = (ProofProperties)properties;
		HpProperties hpProp = (HpProperties)prop.getAdvancedProperties();
		String valueDis;
		// A disabled box (empty option list, or media type locked by colour correction) leaves the
		// stored value untouched. For an enabled box, a display name not found in the list maps to
		// an empty string.
		if (this.mediaSourceBox.isEnabled()) {
			valueDis = mediaSourceBox.getSelectedItem().toString();
			adPd.fz_MediaSource = hpProp.getValueFromDisplayName(valueDis, "mediaSource");
		}

		if (this.mediaTypeBox.isEnabled()) {
			valueDis = mediaTypeBox.getSelectedItem().toString();
			adPd.fz_MediaType = hpProp.getValueFromDisplayName(valueDis, "mediaType");
		}

		if (this.qualityBox.isEnabled()) {
			valueDis = qualityBox.getSelectedItem().toString();
			adPd.fz_PrintQuality = hpProp.getValueFromDisplayName(valueDis, "quality");
		}

		// Saved as "true" only when the box is both enabled and ticked, so a ticked but disabled
		// box saves "false".
		adPd.fz_AutoCut = autoCut.isEnabled() && autoCut.isSelected() ? "true" : "false";
		// Indexes are saved even for disabled boxes; JComboBox reports -1 when a box has no items.
		adPd.fz_MediaTypeIndex = String.valueOf(mediaTypeBox.getSelectedIndex());
		adPd.fz_MediaSourceIndex = String.valueOf(mediaSourceBox.getSelectedIndex());
		adPd.fz_PrintQualityIndex = String.valueOf(qualityBox.getSelectedIndex());
	}

	/**
	 * 数据转为画面中高级参数值
	 */
	@Override
	public void setAdvancedParamToUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData)paramData;
		HpParamData adPd = (HpParamData)pd.getAdvancedParam();
		ProofProperties prop = (ProofProperties)properties;
		HpProperties adProp = (HpProperties)prop.getAdvancedProperties();
		ArrayList<String> mediaTypeList = adProp.getMediaTypeList();
		// Each block clears its box, then either fills it or disables the box and its label, so no
		// box keeps options from a previous device.
		mediaTypeBox.removeAllItems();
		if (mediaTypeList.size() != 0) {
			mediaTypeLab.setEnabled(true);
			mediaTypeBox.setEnabled(true);
			for (Iterator<String> iterator = mediaTypeList.iterator(); iterator.hasNext();) {
				String item = iterator.next();
				// Only the text after the first slash is shown. An entry without a slash is shown
				// whole, since indexOf returns -1 and the substring starts at 0.
				mediaTypeBox.addItem(item.substring(item.indexOf('/') + 1));
			}
			String valueDis = adProp.getDisplayNameFromValue(adPd.fz_MediaType, "mediaType");
			// An unmatched value looks up as an empty string, which is not an item, so the
			// non-editable box keeps the first entry that addItem selected.
			mediaTypeBox.setSelectedItem(valueDis);
			Object item = mediaTypeBox.getSelectedItem();
			// Sets the tooltip directly, as the media type listener does on each change, so the
			// full name shows right after loading.
			mediaTypeBox.setToolTipText(item==null?"":item.toString());
		}
		else {
			mediaTypeLab.setEnabled(false);
			mediaTypeBox.setEnabled(false);
		}

		ArrayList<String> mediaSourceList = adProp.getMediaSourceList();
		mediaSourceBox.removeAllItems();
		if (mediaSourceList.size() != 0) {
			mediaSourceLab.setEnabled(true);
			mediaSourceBox.setEnabled(true);
			String valueDis;
			for (Iterator<String> iterator = mediaSourceList.iterator(); iterator.hasNext();) {
				String item = iterator.next();
				mediaSourceBox.addItem(item.substring(item.indexOf('/') + 1));
			}
			valueDis = adProp.getDisplayNameFromValue(adPd.fz_MediaSource, "mediaSource");
			mediaSourceBox.setSelectedItem(valueDis);
		}
		else {
			mediaSourceLab.setEnabled(false);
			mediaSourceBox.setEnabled(false);
		}

		ArrayList<String> qualityList = adProp.getPrintQualityList();
		qualityBox.removeAllItems();
		if (qualityList.size() != 0) {
			qualityLab.setEnabled(true);
			qualityBox.setEnabled(true);
			String valueDis;
			for (Iterator<String> iterator = qualityList.iterator(); iterator.hasNext();) {
				String item = iterator.next();
				qualityBox.addItem(item.substring(item.indexOf('/') + 1));
			}
			valueDis = adProp.getDisplayNameFromValue(adPd.fz_PrintQuality, "quality");
			qualityBox.setSelectedItem(valueDis);
		}
		else {
			qualityLab.setEnabled(false);
			qualityBox.setEnabled(false);
		}

		
		// 进纸方式为空时不可自动裁切
		boolean isEnabled = false;
		// Must run after the media source box is refilled. Auto-cut is enabled for the roll entry
		// (matched by its English name or by the localized name), or when a fixed index is
		// selected: 0 in English, 3 otherwise.
		if (SystemParam.getInstance().isEnglishLocale()) {
			isEnabled = "Roll".equalsIgnoreCase(String.valueOf(mediaSourceBox.getSelectedItem()))|| mediaSourceBox.getSelectedIndex() == 0;
		}
		else {
			isEnabled = "卷筒纸".equalsIgnoreCase(String.valueOf(mediaSourceBox.getSelectedItem()))|| mediaSourceBox.getSelectedIndex() == 3;
		}
		
		autoCut.setEnabled(isEnabled);
		// The stored flag is applied even when the box is disabled; fz_AutoCut must not be null.
		autoCut.setSelected(adPd.fz_AutoCut.equals("true") ? true : false);
	}

	@Override
	@ImplementsInterface
	public void regListeners() {
		// Each listener is created once and reused, so removeListeners can detach the same
		// instance. Calls should alternate with removeListeners, since each regListeners call adds
		// the listener again.
		if (mediaSourceAction==null){
			mediaSourceAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					// Uses the same rule as setAdvancedParamToUI, but leaving the roll source here
					// also clears the tick.
					String item = mediaSourceBox.getSelectedItem().toString();
					boolean b = false;
					if (SystemParam.getInstance().isEnglishLocale()) {
						b = "Roll".equalsIgnoreCase(item) || mediaSourceBox.getSelectedIndex() == 0;
					}
					else {
						b = "卷筒纸".equalsIgnoreCase(item) || mediaSourceBox.getSelectedIndex() == 3;
					}
					
					if (b) {
						autoCut.setEnabled(true);
					}
					else {
						autoCut.setEnabled(false);
						autoCut.setSelected(false);
					}
				}
	
			};
		}
		this.mediaSourceBox.addActionListener(this.mediaSourceAction);
		if (mediaTypeAction == null) {
			mediaTypeAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					Object item = mediaTypeBox.getSelectedItem();
					mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
				}
			};
		}
		this.mediaTypeBox.addActionListener(this.mediaTypeAction);
	}

	@Override
	@ImplementsInterface
	public void removeListeners() {
		this.mediaSourceBox.removeActionListener(this.mediaSourceAction);
		this.mediaTypeBox.removeActionListener(this.mediaTypeAction);
	}

	@Override
	public void setColorCorrection(INIFileAccessor iniFile) {
		// 色彩校正
		iniFile.setSectionIgnoreCase(true);
		// The section name matches case-insensitively. The MediaType key must hold an integer,
		// because a missing or non-numeric value makes parseInt throw.
		LinkedHashMap<String, String> paramTable = iniFile.getSection("device parameter");
		int index = Integer.parseInt(paramTable.get("MediaType"));
		// An out-of-range index leaves the current selection. The box is locked either way, so
		// getParamDataFromUI skips fz_MediaType while colour correction is active.
		if (index >= 0 && index < mediaTypeBox.getItemCount())
			mediaTypeBox.setSelectedIndex(index);
		mediaTypeBox.setEnabled(false);
	}

	@Override
	public void resetColorCorrection(ProofParamData pd, ProofProperties prop) {
		// This only removes the lock; the selection that setColorCorrection forced stays.
		mediaTypeBox.setEnabled(true);
	}

	@Override
	public boolean checkAdvanParam() {
		// Always passes; these options have nothing to validate.
		return true;
	}
}
