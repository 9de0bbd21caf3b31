/*
 * Edits the device's media type and print quality through two label-and-combo pairs.
 * setAdvancedParamToUI fills each combo from the device properties and selects the display name of
 * the stored value. getParamDataFromUI maps the selected display name back to its value and also
 * stores the selected index. A color correction fixes the media type: setColorCorrection selects
 * the correction's media index and locks the combo until resetColorCorrection unlocks it.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;

/**
 * Canon打样设备高级参数控制类：纸张类型、打印质量
 */
public class CanonParamCtrl extends AdvancedCtrl {
	@ResAssociated
	private JLabel		mediaTypeLab	= new JLabel();
	@ResAssociated
	private JComboBox	mediaTypeBox	= new JComboBox();
	@ResAssociated
	private JLabel		qualityLab		= new JLabel();
	@ResAssociated
	private JComboBox	qualityBox		= new JComboBox();

	public CanonParamCtrl(Locale locale) {
		assemble(locale);
	}

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Keys are the field names of the four annotated components.
		HashMap<String, Component> map = new HashMap<String, Component>(4);
		map.put("mediaTypeLab", mediaTypeLab);
		map.put("mediaTypeBox", mediaTypeBox);
		map.put("qualityLab", qualityLab);
		map.put("qualityBox", qualityBox);
		return map;
	}

	@Override
	protected String getUIConfigPath(String deviceName) {
		return null;
	}

	@Override
	public void getParamDataFromUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		CanonParamData adPd = (CanonParamData) pd.getAdvancedParam();
		CannonProperties adProp = (CannonProperties) ((ProofProperties) properties).getAdvancedProperties();
		if (mediaTypeBox.getSelectedItem() != null) {
			// The stored value is saved, not the shown text; the second argument picks which list
			// of the properties is searched.
			adPd.fz_MediaType = adProp.getValueFromDisplayName(mediaTypeBox.getSelectedItem().toString(), "mediaType");
		}
		// getSelectedIndex gives -1 when nothing is selected, which is saved as "-1".
		adPd.fz_MediaTypeIndex = String.valueOf(mediaTypeBox.getSelectedIndex());
		if (qualityBox.getSelectedItem() != null) {
			adPd.fz_PrintQuality = adProp.getValueFromDisplayName(qualityBox.getSelectedItem().toString(), "quality");
		}
		adPd.fz_PrintQualityIndex = String.valueOf(qualityBox.getSelectedIndex());
	}

	@Override
	protected void setAdvancedParamToUI(IParamData paramData, IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		CanonParamData adPd = (CanonParamData) pd.getAdvancedParam();
		CannonProperties adProp = (CannonProperties) ((ProofProperties) properties).getAdvancedProperties();
		fillBox(mediaTypeLab, mediaTypeBox, adProp.getPaperTypeList(),
			adProp.getDisplayNameFromValue(adPd.fz_MediaType, "mediaType"));
		fillBox(qualityLab, qualityBox, adProp.getQualityList(),
			adProp.getDisplayNameFromValue(adPd.fz_PrintQuality, "quality"));
	}

	// 列表项为"值/显示名"，只显示显示名
	private void fillBox(JLabel lab, JComboBox box, ArrayList<String> list, String selected) {
		// Only the text after the first slash is shown, so "2/Glossy" shows "Glossy"; an item
		// without a slash shows whole, since indexOf gives -1. After the refill the model has the
		// first item selected, and a name not among the items leaves it that way.
		box.removeAllItems();
		// An empty list disables the label and the combo and skips the selection.
		boolean enable = list.size() != 0;
		for (String item : list) {
			box.addItem(item.substring(item.indexOf('/') + 1));
		}
		if (enable) {
			box.setSelectedItem(selected);
		}
		lab.setEnabled(enable);
		box.setEnabled(enable);
	}

	@Override
	@ImplementsInterface
	public void regListeners() {
	}

	@Override
	@ImplementsInterface
	public void removeListeners() {
	}

	@Override
	public void setColorCorrection(INIFileAccessor iniFile) {
		// 色彩校正指定纸张类型
		iniFile.setSectionIgnoreCase(true);
		LinkedHashMap<String, String> paramTable = iniFile.getSection("device parameter");
		int index = Integer.parseInt(paramTable.get("MediaType"));
		if (index >= 0 && index < mediaTypeBox.getItemCount())
			mediaTypeBox.setSelectedIndex(index);
		// The combo is disabled even when the index is out of range and the selection is left
		// unchanged.
		mediaTypeBox.setEnabled(false);
	}

	@Override
	public void resetColorCorrection(ProofParamData pd, ProofProperties prop) {
		mediaTypeBox.setEnabled(true);
	}

	@Override
	public boolean checkAdvanParam() {
		return true;
	}
}
