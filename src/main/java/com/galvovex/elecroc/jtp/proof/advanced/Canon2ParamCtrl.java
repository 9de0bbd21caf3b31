/*
 * Swing panel for a device's advanced print options: paper type, paper source, auto cut,
 * unidirectional printing and print quality. setAdvancedParamToUI fills the boxes from
 * Cannon2Properties and from a per-device delegate built by Cannon2AdvancedPropertyFactory, then
 * selects the saved values. getParamDataFromUI writes the selections back into Canon2ParamData.
 * Selection changes cascade through listeners: a new paper type rebuilds the paper sources and
 * print qualities, and a new paper source enables auto cut only for roll sources. The delegate
 * must be set by setAdvancedParamToUI before that cascade runs.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.jtp.proof.advanced.Cannon2AdvancedPropertyFactory.PaperType;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

public class Canon2ParamCtrl extends AdvancedCtrl {

	@ResAssociated
	private JPanel mediaChoisePan = new JPanel();
	ActionListener rollAction;
	@ResAssociated(topContainer = "mediaChoisePan")
	private JLabel paperTypeLab = new JLabel();
	@ResAssociated(topContainer = "mediaChoisePan")
	private JComboBox paperTypeBox = new JComboBox();
	@ResAssociated(topContainer = "mediaChoisePan")
	private JLabel paperSourcLab = new JLabel();
	@ResAssociated(topContainer = "mediaChoisePan")
	private JComboBox paperSourceBox = new JComboBox();

	@ResAssociated
	private JPanel rollChoisePan = new JPanel();
	@ResAssociated(topContainer = "rollChoisePan")
	private JLabel autoCutLab = new JLabel();
	@ResAssociated(topContainer = "rollChoisePan")
	private JComboBox autoCutBox = new JComboBox();
	@ResAssociated
	private JCheckBox unidirectional = new JCheckBox();
	@ResAssociated
	private JLabel printQualityLab = new JLabel();
	@ResAssociated
	private JComboBox printQualityBox = new JComboBox();

	/**
	 * Supplies paper types per resolution and paper sources per paper type, and is replaced on
	 * each setAdvancedParamToUI call. Until it is set, resetPaperTypeBoxd does nothing.
	 */
	private Cannon2AdvancedPropertyFactory.Canon2AdvancedProperty delegate;
	/**
	 * Paper source list last loaded into paperSourceBox. updatePaperSource compares against it to
	 * skip rebuilding an unchanged list.
	 */
	private List<String> oldPaperTypes;


	/**
	 * Static so that the enum's toString can reach the localized labels.
	 */
	private static SystemParam param = SystemParam.getInstance();
	private ItemListener paperSourceBoxItemListener;
	private ItemListener paperTypeBoxItemListener;
	private ItemListener autoCutBoxItemListener;

	public enum PrintQulity {
		NORMAL(0), HIGHT(1);
		private int index;

		public int getIndex() {
			return index;
		}

		private PrintQulity(int index) {
			this.index = index;
		}

		@Override
		public String toString() {
			switch (this) {
			case NORMAL:
				return param.getString("proofjtp.canonIPF.normal", "Normal");
			case HIGHT:
				return param.getString("proofjtp.canonIPF.high", "High");
			}
			return null;
		}
	}

	public Canon2ParamCtrl(Locale locale) {
		initialize(locale);
	}

	@Override
	public void setColorCorrection(INIFileAccessor iniFile) {
		iniFile.setSectionIgnoreCase(true);
		int mediaType = iniFile.getInt("device parameter", "MediaType", -1);
		LinkedHashMap<String, String> paramTable = iniFile
				.getSection("device parameter");
		// ResolutionX is parsed as a double and truncated, so "600.0" gives 600.
		int resX=(int)Double.parseDouble(paramTable.get("ResolutionX"));
				
		// -1 (absent) or 255 leaves the paper type free to choose. Any other index is matched by
		// paper type index among the types for the resolution, then selected and locked. An
		// unmatched index selects and locks nothing.
		if (mediaType == -1 || mediaType == 255) {
			paperTypeBox.setEnabled(true);
		} else {
			resetPaperTypeBoxd(resX);
			for (int i = 0; i < paperTypeBox.getItemCount(); i++) {
				if (((PaperType) paperTypeBox.getItemAt(i)).getIndex() == mediaType) {
					paperTypeBox.setSelectedIndex(i);
					paperTypeBox.setEnabled(false);
					break;
				}
			}
		}
	}

	public void initialize(Locale locale) {
		this.assemble(locale);
		mediaChoisePan.setBorder(new TitledBorder(param
				.getResourceString("proofjtp.Canon2.mediaChoise")));
		rollChoisePan.setBorder(new TitledBorder(param
				.getResourceString("proofjtp.Canon2.rollChoise")));

		// Reacts only to SELECTED, so each change runs once and not again on the deselection
		// event. The quality chosen before is kept when the new paper type still offers it;
		// otherwise NORMAL is tried.
		paperTypeBoxItemListener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if (e.getStateChange() == ItemEvent.SELECTED) {
					updatePaperSource();
					Object printQuality = printQualityBox.getSelectedItem();
					updateprintQualityBoxList();
					printQualityBox.setSelectedItem(printQuality);
					if (printQualityBox.getSelectedItem()==null) {
						printQualityBox.setSelectedItem(PrintQulity.NORMAL);
					}
					paperTypeBox.setToolTipText(paperTypeBox.getSelectedItem() == null 
							? "" : paperTypeBox.getSelectedItem().toString());
				}
			}
		};
		paperTypeBox.addItemListener(paperTypeBoxItemListener);
		
		// Registered in regListeners, not here. It runs on selection and deselection events alike.
		paperSourceBoxItemListener = new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				updateAutoCut();
			}
		};
		// Starting content only. Once a paper type is selected, the box is rebuilt with the
		// qualities that type supports.
		for (PrintQulity p : PrintQulity.values()) {
			printQualityBox.addItem(p);
		}
		
		paperTypeBox.setRenderer(new ToolTipCellRenderer());
		autoCutBox.setRenderer(new ToolTipCellRenderer());
		paperSourceBox.setRenderer(new ToolTipCellRenderer());
	}
	
	/**
	 * When the source is not a roll, the first item is selected, if the box holds any.
	 */
	private void updateAutoCut(){
		// The box shows display names, and the delegate maps the chosen one back to its resource
		// name, which also becomes the tooltip.
		String name = delegate.getPaperResourceName((String) paperSourceBox.getSelectedItem());
		// A resource name starting with "roll" in any case, such as "Roll1", enables auto cut; any
		// other name, or null, disables it.
		boolean isRoll = name != null && name.matches("^(?i)roll.*");
		autoCutBox.setEnabled(isRoll);
		if (!isRoll && autoCutBox.getItemCount() > 0)
			autoCutBox.setSelectedIndex(0);
		paperSourceBox.setToolTipText(name);
	}
	
 
	@Override
	public void resetColorCorrection(ProofParamData pd, ProofProperties prop) {
		// Undoes the lock that setColorCorrection may place on the paper type box.
		paperTypeBox.setEnabled(true);
	}

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		// Keys are the field names, which are also the topContainer names used in the annotations.
		HashMap<String, Component> map = new HashMap<String, Component>(14);
		map.put("mediaChoisePan", mediaChoisePan);
		map.put("paperTypeLab", paperTypeLab);
		map.put("paperTypeBox", paperTypeBox);
		map.put("paperSourcLab", paperSourcLab);
		map.put("paperSourceBox", paperSourceBox);
		map.put("rollChoisePan", rollChoisePan);
		map.put("autoCutLab", autoCutLab);
		map.put("autoCutBox", autoCutBox);
		map.put("unidirectional", unidirectional);
		map.put("printQualityLab", printQualityLab);
		map.put("printQualityBox", printQualityBox);
		return map;
	}

	@Override
	protected String getUIConfigPath(String deviceName) {
		return "";
	}


	@Override
	@ImplementsInterface
	public void regListeners() {
		paperSourceBox.addItemListener(paperSourceBoxItemListener);
		// Created once and kept, so removeListeners detaches the same instance that was added.
		if (autoCutBoxItemListener == null) autoCutBoxItemListener = new ItemListener() {
			
			@Override
			@ImplementsInterface
			public void itemStateChanged(ItemEvent e) {
				Object item = autoCutBox.getSelectedItem();
				autoCutBox.setToolTipText(item == null ? "" : item.toString());
			}
		};
		autoCutBox.addItemListener(autoCutBoxItemListener);
	}

	@Override
	public void setAdvancedParamToUI(IParamData paramData,
			IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		Canon2ParamData adPd = (Canon2ParamData) pd.getAdvancedParam();
		ProofProperties prop = (ProofProperties) properties;
		Cannon2Properties adProp = ((Cannon2Properties) prop
				.getAdvancedProperties());
		// Takes the first whitespace-separated token, so "600 x 600" gives 600.
		int res_x = new Integer(pd.fz_Resolution.split("\\s")[0]);
		List<String> paperTypeList = adProp.getPaperTypeList();
		
		// Must be set before resetPaperTypeBoxd, which returns early when there is no delegate.
		delegate = Cannon2AdvancedPropertyFactory.getInstance(adPd.fz_deviceName, adProp);
		if (paperTypeList != null) {
			paperTypeLab.setEnabled(true);
			paperTypeBox.setEnabled(true);
			resetPaperTypeBoxd(res_x);
			boolean flag=false;
			// Types are matched by their stored index, not by list position. An index that is
			// absent at this resolution falls back to the first type.
			for (int i = 0; i < paperTypeBox.getItemCount(); i++) {
				PaperType type=(PaperType)paperTypeBox.getItemAt(i);
				if (type.getIndex()==adPd.fz_MediaTypeIndex) {
					paperTypeBox.setSelectedIndex(i);
					flag = true;
					break;
				}
			}
			if (!flag && paperTypeBox.getItemCount() > 0) {
				paperTypeBox.setSelectedIndex(0);
			}
		} else {
			paperTypeLab.setEnabled(false);
			paperTypeBox.setEnabled(false);
		}
		
		// The paper type selection above may already have disabled this box through
		// updatePaperSource, when the type has no sources. The saved source is restored by
		// position, so the list must keep the order it had when saved.
		if (paperSourceBox.isEnabled()) {
			updatePaperSource();
			paperSourceBox.setSelectedIndex(adPd.fz_PaperSource);
		}

		ArrayList<String> autoCutList = adProp.getAutoCutList();
		autoCutBox.removeAllItems();
		if (autoCutList != null) {
			autoCutLab.setEnabled(true);
			for (String item : autoCutList) {
				// Shows the text after the first '/', so "1/On" shows "On". An entry with no '/'
				// shows whole, since indexOf then returns -1.
				autoCutBox.addItem(item.substring(item.indexOf('/') + 1));
			}
			// The saved value is turned into its display name before it is selected.
			String valueDis = adProp.getDisplayNameFromValue(adPd.fz_AutoCut, "autoCut");  
			autoCutBox.setSelectedItem(valueDis);
		} else {
			autoCutLab.setEnabled(false);
			autoCutBox.setEnabled(false);
		}
		// Runs after the saved auto cut is selected, so a non-roll source replaces it with the
		// first entry.
		updateAutoCut();
		
		
		// Only the exact string "true" checks the box.
		unidirectional.setSelected("true".equals(adPd.fz_Unidirection));
		// Rebuilt for the paper type chosen above before the saved quality is selected.
		updateprintQualityBoxList();
		printQualityBox.setSelectedItem(adPd.fz_printQuality);
		Object item = autoCutBox.getSelectedItem();
		autoCutBox.setToolTipText(item == null ? "" : item.toString());
		item = paperTypeBox.getSelectedItem();
		paperTypeBox.setToolTipText(item==null?"":item.toString());
	}
	
	/**
	 * With no paper type selected, the box is left empty.
	 */
	private void updateprintQualityBoxList() {
		printQualityBox.removeAllItems();
		PaperType paperType = (PaperType) paperTypeBox.getSelectedItem();
		if (paperType==null)return;
		PrintQulity[] pqs = paperType.getPrintQulitySupported();

		for (PrintQulity pq : pqs) {
			printQualityBox.addItem(pq);
		}
	}
	
	

	@Override
	@ImplementsInterface
	public void removeListeners() {
		paperSourceBox.removeItemListener(paperSourceBoxItemListener);
		autoCutBox.removeItemListener(autoCutBoxItemListener);
	}

	public void resetPaperTypeBoxd(int res_x) {
		if (delegate == null) return ;
		// The selected text is remembered so that the same type can be reselected by name after
		// the list is rebuilt for another resolution.
		String tmp = paperTypeBox.getSelectedItem() == null ? null : paperTypeBox
				.getSelectedItem().toString();
		ItemListener[] ls = paperTypeBox.getItemListeners();

		// Listeners are detached while items are removed and added, so the intermediate selections
		// do not run the paper type cascade. They are back in place before the final selection
		// below.
		UIUtil.removeAllItemListeners(new JComboBox[]{paperTypeBox});
		paperTypeBox.removeAllItems();
		List<PaperType> paperTypes = delegate.getPaperTypes(res_x);
		for (PaperType type : paperTypes) {
			paperTypeBox.addItem(type);
		}
		UIUtil.addAllItemListeners(paperTypeBox, ls);

		// If "Glossy" was chosen and the new resolution still offers it, it stays selected;
		// otherwise the first type is taken.
		boolean exsit = false;
		if (tmp != null) {
			for (int i = 0; i < paperTypeBox.getItemCount(); i++) {
				if (paperTypeBox.getItemAt(i).toString().equals(tmp)) {
					paperTypeBox.setSelectedIndex(i);
					exsit = true;
					break;
				}
			}
		}
		if (!exsit && paperTypeBox.getItemCount() > 0) {
			paperTypeBox.setSelectedIndex(0);
		}
	}

	private void updatePaperSource() {
		// Needs a selected paper type, because its index picks the source list.
		PaperType paperType = (PaperType) paperTypeBox.getSelectedItem();
		List<String> paperSourceList = delegate.getPaperResource(paperType
				.getIndex());
		// An equal list leaves the box and its current selection untouched.
		if (paperSourceList != null && oldPaperTypes != null
				&& paperSourceList.equals(oldPaperTypes)) {
			return;
		}

		paperSourceBox.removeAllItems();
		if (paperSourceList != null) {
			paperSourcLab.setEnabled(true);
			paperSourceBox.setEnabled(true);
			for (String item : paperSourceList) {
				paperSourceBox.addItem(item.substring(item.indexOf('/') + 1));
			}
		} else {
			paperSourcLab.setEnabled(false);
			paperSourceBox.setEnabled(false);
		}
		// Stored even when null, and a null list always rebuilds the box on the next call.
		oldPaperTypes = paperSourceList;
	}

	@Override
	public void getParamDataFromUI(IParamData paramData,
			IProperties properties) {
		ProofParamData pd = (ProofParamData) paramData;
		Canon2ParamData adPd = (Canon2ParamData) pd.getAdvancedParam();
		ProofProperties prop = (ProofProperties) properties;
		Cannon2Properties cannonProp = (Cannon2Properties) prop
		.getAdvancedProperties();

		// The paper type's text is mapped back to its value through the media type list. This step
		// and the index below both need a selected paper type.
		String valueDis = paperTypeBox.getSelectedItem().toString();
		adPd.fz_PaperType = cannonProp.getValueFromDisplayName(
				valueDis, "mediaType");

		PaperType paperType = (PaperType) paperTypeBox.getSelectedItem();
		adPd.fz_MediaTypeIndex = paperType.getIndex();

		// Saved as a position, the same way setAdvancedParamToUI restores it.
		adPd.fz_PaperSource = paperSourceBox.getSelectedIndex();
		// An empty box (no auto cut entries) leaves the saved value as it was.
		if (autoCutBox.getSelectedItem() != null) {
			valueDis = autoCutBox.getSelectedItem().toString();
			adPd.fz_AutoCut = cannonProp.getValueFromDisplayName(
					valueDis, "autoCut");
		}

		// A disabled checkbox always saves "false", whatever its checked state.
		adPd.fz_Unidirection = unidirectional.isEnabled()
				&& unidirectional.isSelected() ? "true" : "false";
		adPd.fz_printQuality = (PrintQulity) printQualityBox.getSelectedItem();

	}


	@Override
	public boolean checkAdvanParam() {
		return true;
	}

}
