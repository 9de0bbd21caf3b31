/*
 * Builds and drives a Swing panel of advanced proof-printing settings for a family of devices
 * identified by model strings: ink type, black ink type, media source, paper suction strength,
 * feed adjustment, print quality and media type. setAdvancedParamToUI loads stored parameter
 * strings and device properties into the widgets and records deviceName, adProp and mediaTypeList,
 * which the listeners and resetMediaTypeByCoated read later. getParamDataFromUI copies the widgets
 * back into the parameter object as strings. regListeners wires the widgets to each other and
 * removeListeners detaches them again. setColorCorrection locks the ink and media widgets to
 * values read from an INI file, and resetColorCorrection re-enables them.
 */
package com.galvovex.elecroc.jtp.proof.advanced;

import com.galvovex.elecroc.common.AccessURL;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.jtp.proof.ProofParamData;
import com.galvovex.elecroc.jtp.proof.ProofParamView;
import com.galvovex.elecroc.jtp.proof.ProofProperties;
import com.galvovex.elecroc.model.CoatedProofMode;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

/**
 * Device-specific advanced panel; the widget fields it manipulates are declared at the end of the
 * class and are laid out by the inherited assemble call.
 */
public class Epson3ParamCtrl extends AdvancedCtrl {
	private static final long serialVersionUID = -6749135681272091266L;
	
	/**
	 * Leaves view null, so the paper-in test action, which dereferences view, needs the other
	 * constructor.
	 */
	public Epson3ParamCtrl(Locale locale) {
		initialize(locale);
	}
	
	public Epson3ParamCtrl(ProofParamView v,Locale locale) {
		this.view = v;
		initialize(locale);
	}
	
	/**
	 * assemble must run first because it builds the layout that the later range, model and border
	 * settings configure; the default strength range 0–51 is later widened or kept by
	 * updateByDevice.
	 */
	private void initialize(Locale locale) {
		assemble(locale);
		// The two entries are chosen by locale. Index 0 means default feed adjustment and index 1
		// means custom, and both the bestResultBox listener and setAdvancedParamToUI rely on that
		// order.
		if(param.isChineseLocale()){
			ComboBoxModel = new DefaultComboBoxModel<>(new String[]{"默认","自定义"});
		}else{
			ComboBoxModel=new DefaultComboBoxModel<>(new String[]{"Default","Custom"});
		}
		strengthField.setMin(0);
		strengthField.setMax(51);
		strengthField.setLimitedSupport(false);
		noMarginBox.setVisible(false);
		bestResultField.setMin(0);
		bestResultField.setMax(254);
		bestResultField.setLimitedSupport(false);
		// Starts as "0" and disabled, matching the default entry selected in bestResultBox.
		bestResultField.setText("0");
		bestResultField.setEnabled(false);
		bestResultBox.setModel(ComboBoxModel);
		inkTypePan.setBorder(new TitledBorder(param.getResourceString("param.ink.inkType")));
		blackInkTypePan.setBorder(new TitledBorder(param.getResourceString("param.ink.bkInkType")));
		paperInTestPan.setBorder(new TitledBorder(param.getResourceString("param.ink.paper")));
		mediaTypeBox.setRenderer(new ToolTipCellRenderer());
	}
	
	/**
	 * Standalone preview in a Chinese locale with no view or parameters loaded; closing the window
	 * ends the JVM.
	 */
	public static void main(String[] args) {
		JFrame frame = new JFrame();
		frame.setSize(500, 400);
		frame.getContentPane().add(new com.galvovex.elecroc.jtp.proof.advanced.Epson3ParamCtrl(Locale.CHINA));
		frame.addWindowListener(new WindowAdapter() {			
			public void windowClosing(WindowEvent e) {
				super.windowClosing(e);				
				System.exit(0);
			}
			
		});
		frame.setVisible(true);
	}
	
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<>();
		map.put("inkTypePan", inkTypePan);
		map.put("pigmentRadioBtn", pigmentRadioBtn);
		map.put("dyeRadioBtn", dyeRadioBtn);
		map.put("blackInkTypePan", blackInkTypePan);
		map.put("photokRadioBtn", photokRadioBtn);
		map.put("mattekRadioBtn", mattekRadioBtn);
		map.put("paperInTestPan", paperInTestPan);
		map.put("mediaSourceLab", mediaSourceLab);
		map.put("mediaSourceBox", mediaSourceBox);
		map.put("strengthLab", strengthLab);
		map.put("strengthField", strengthField);
		map.put("autoCutBox", autoCutBox);
		map.put("biDirectionBox", biDirectionBox);
		map.put("nozzleCheckBox", nozzleCheckBox);
		map.put("noMarginBox", noMarginBox);
		map.put("mediaTypeLab", mediaTypeLab);
		map.put("mediaTypeBox", mediaTypeBox);
		map.put("bestResultLab", bestResultLab);
		map.put("bestResultField", bestResultField);
		map.put("qualityResultLab", qualityResultLab);
		map.put("qualityResultBox", qualityResultBox);
		map.put("bestResultBox", bestResultBox);
		map.put("paperInTestBtn", paperInTestBtn);
		return map;
	}
	
	/**
	 * Maps a device model string to a UI config file path, with many models sharing one file; for
	 * example "4880" and "9900" both resolve to the 7800 file, and "3800C" resolves to the file
	 * without the suffix.
	 */
	protected String getUIConfigPath(String d) {
		String devicename = d;
		String cfg = "";
		if (devicename.equals("4000")||devicename.equals("4450")||devicename.equals("4880")||devicename.equals("4800")
				||devicename.equals("6080")||devicename.equals("7450")||devicename.equals("7600")||devicename.equals("7710")
				||devicename.equals("7700")||devicename.equals("7800")||devicename.equals("7880")||devicename.equals("7910")
				||devicename.equals("7900")||devicename.equals("7890")||devicename.equals("9890")||devicename.equals("9450")
				||devicename.equals("9600")||devicename.equals("9710")||devicename.equals("9700")||devicename.equals("9800")
				||devicename.equals("9880")||devicename.equals("9910")||devicename.equals("9900")||devicename.equals("11880")
				||devicename.equals("4910")||devicename.equals("4900")||devicename.equals("3080")||devicename.equals("5080")
				||devicename.equals("7080")||devicename.equals("P6080")||devicename.equals("P8080")||devicename.equals("3000")
				||devicename.equals("5000")||devicename.equals("7000")) {
			cfg = "7800";
		} else if (devicename.equals("B7080")) {
			cfg = "B7080";
		} else if (devicename.equals("7400")||devicename.equals("9400")||devicename.equals("4400")) {
			cfg = "7400";
		} else if (devicename.equals("10600")) {
			cfg = "10600";
		} else if (devicename.equals("3800C")) {
			cfg = "3800";
		} else if (devicename.equals("2100")) {
			cfg = "2100";
		} else if (devicename.equals("2400")) {
			cfg = "2400";
		} else if (devicename.equals("1520")||devicename.equals("1290")||devicename.equals("5500")||devicename.equals("7000")
				||devicename.equals("9000")) {
			cfg = "1520";
		} else if (devicename.equals("7500") || devicename.equals("9500")) {
			cfg = "7500";
		} else if (devicename.equals("10000") || devicename.equals("10000CF")) {
			cfg = "10000";
		} else if (devicename.equals("1390")) {
			cfg = "1390";
		}
		// An unmatched model leaves cfg empty, and the method then returns "" instead of a path.
		if(!cfg.equalsIgnoreCase("")) {
			return "uicfg/epson/Epson_" + cfg + ".cfg";}else {
				return "";
			}
	}
	
	/**
	 * The casts require a ProofParamData whose advanced part is Epson3ParamData and a
	 * ProofProperties whose advanced part is Epson3Properties; any other type throws
	 * ClassCastException. Flags are stored as the strings "true" and "false".
	 */
	public void getParamDataFromUI(IParamData paramData, IProperties properties) {		
		ProofParamData pd = (ProofParamData) paramData;
		Epson3ParamData adPd = (Epson3ParamData) pd.getAdvancedParam();
		ProofProperties prop = (ProofProperties) properties;
		Epson3Properties epsProp = (Epson3Properties) prop.getAdvancedProperties();
		adPd.fz_inkType = dyeRadioBtn.isSelected() ? "Dye" : "Pigment";
		adPd.fz_bkInkType = photokRadioBtn.isSelected() ? "Photok" : "MatteK";
		// Media source and media type are only overwritten when something is selected, so an empty
		// combo keeps the previously stored values.
		if(mediaSourceBox.getSelectedItem() != null) {			
			adPd.fz_mediaSource = mediaSourceBox.getSelectedItem().toString();
			adPd.fz_mediaSourceIndex = String.valueOf(mediaSourceBox.getSelectedIndex());
		}		
		adPd.fz_strength = strengthField.getText();
		// Stores "true" only when the box is both enabled and checked, so a checked box that is
		// disabled for a non-roll source or a no-auto-cut model saves "false".
		adPd.fz_autoCut = autoCutBox.isEnabled() && autoCutBox.isSelected() ? "true" : "false";
		adPd.fz_biDirection = biDirectionBox.isSelected() ? "true" : "false";
		adPd.fz_nozzleCheck = nozzleCheckBox.isSelected() ? "true" : "false";
		adPd.fz_noMargin = noMarginBox.isSelected() ? "true" : "false";
		if(mediaTypeBox.getSelectedItem() != null) {			
			// Saves the property value mapped back from the shown display name, not the display
			// text, together with the selected index.
			adPd.fz_mediaType = epsProp.getValueFromDisplayName(mediaTypeBox.getSelectedItem().toString());
			adPd.fz_mediaTypeIndex = String.valueOf(mediaTypeBox.getSelectedIndex());
		}
		adPd.fz_bestResult = bestResultField.getText();	
		// Print quality is saved as an index and only while the box is enabled, which
		// setAdvancedParamToUI allows just for the listed locale and model pairs; otherwise the
		// old value stays.
		if(qualityResultBox.isEnabled()){
			if(qualityResultBox.getSelectedItem() != null){
				adPd.fz_PrintQuality = String.valueOf(qualityResultBox.getSelectedIndex());
			}	
		}
		// The paper-in test panel writes its own settings into the same parameter object.
		paperInTestPanel.getParamDataFromUI(pd);
	}

	
	/**
	 * Created once and reused, so removeListeners can detach exactly this instance.
	 */
	private ActionListener mediaSourceAction;
	
	@ImplementsInterface
    public void regListeners() {

		if(mediaSourceAction==null){
			mediaSourceAction = new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					String item = mediaSourceBox.getSelectedItem().toString();
					// Treats the source as a roll when its text is "Roll" (case-insensitive) or it
					// is the first entry. For example, device "2400" with Roll selected still gets
					// auto cut disabled and unchecked.
					boolean isRoll = "Roll".equalsIgnoreCase(item) || mediaSourceBox.getSelectedIndex() == 0;
					boolean noAutoCut = "2400".equals(deviceName)|| "B7080".equals(deviceName)||"3800C".equalsIgnoreCase(deviceName);
					if (isRoll  && !noAutoCut) {						
						autoCutBox.setEnabled(true);
					} else {						
						autoCutBox.setEnabled(false);
						autoCutBox.setSelected(false);
					}					
				}
			};
		}		
		mediaSourceBox.addActionListener(mediaSourceAction);
		
		// Programmatic setSelected does not fire action listeners, so these handlers keep each
		// pair mutually exclusive by hand. Choosing dye clears pigment and both black-ink buttons
		// and locks the black-ink choice, while deselecting dye restores pigment with photo black.
		dyeRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean b = dyeRadioBtn.isSelected();
				if(b){
					photokRadioBtn.setSelected(false);
					mattekRadioBtn.setSelected(false);
					pigmentRadioBtn.setSelected(false);
				}else{
					photokRadioBtn.setSelected(true);
					pigmentRadioBtn.setSelected(true);
				}
				photokRadioBtn.setEnabled(!b);
				mattekRadioBtn.setEnabled(!b);
			}
		});
		
		// Black-ink choice is enabled only while pigment is selected.
		pigmentRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean b=pigmentRadioBtn.isSelected();
				if(b){
					dyeRadioBtn.setSelected(false);
				}else{
					dyeRadioBtn.setSelected(true);
				}
				photokRadioBtn.setEnabled(b);
				mattekRadioBtn.setEnabled(b);
			}
		});
		// Photo black and matte black mirror each other, so exactly one of the pair stays selected
		// after a click.
		photokRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean b=photokRadioBtn.isSelected();
				if(b){
					mattekRadioBtn.setSelected(false);
				}else{
					mattekRadioBtn.setSelected(true);
				}
			}
		});
		
		mattekRadioBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean b=mattekRadioBtn.isSelected();
				if(b){
					photokRadioBtn.setSelected(false);
				}else{
					photokRadioBtn.setSelected(true);
				}
			}
		});
		
		// Re-applies the same locale and model test as setAdvancedParamToUI. && binds tighter than
		// ||, so each clause is one locale and model pair; for example, the English locale with
		// "7700" shows the box, while the Chinese locale with "7700" hides it.
		qualityResultBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(param.isChineseLocale() && deviceName.equals("6080") ||
						param.isChineseLocale() && deviceName.equals("B7080") || 
						param.isChineseLocale() && deviceName.equals("7710") || 
						param.isEnglishLocale() && deviceName.equals("7700") ||
						param.isChineseLocale() && deviceName.equals("9710") || 
						param.isEnglishLocale() && deviceName.equals("9700") || 
						param.isChineseLocale() && (deviceName.equals("3080")||deviceName.equals("5080")||deviceName.equals("7080"))|| 
						param.isEnglishLocale() && (deviceName.equals("3000")||deviceName.equals("5000")||deviceName.equals("7000"))){
					qualityResultBox.setVisible(true);
					qualityResultLab.setVisible(true);
					qualityResultBox.setEnabled(true);
					qualityResultLab.setEnabled(true);
				}else{	
					qualityResultBox.setVisible(false);
					qualityResultLab.setVisible(false);
					qualityResultBox.setEnabled(false);
					qualityResultLab.setEnabled(false);
				}		
				
			}
		});
		
		// Default mode forces the value "0" and locks the field; custom mode unlocks it and
		// presets 122. setAdvancedParamToUI treats a stored "0" as default mode.
		bestResultBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(bestResultBox.getSelectedIndex() == 0){
					bestResultField.setText("0");
					bestResultField.setEnabled(false);
				}else{
					bestResultField.setEnabled(true);
					bestResultField.setText("122");
				}
			}
		});
		
		// Keeps the tooltip equal to the full item text, since long media names may not fit the
		// combo.
		mediaTypeBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				
				Object item = mediaTypeBox.getSelectedItem();
				if(mediaTypeBox.getSelectedIndex()!=-1){										
					mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
				}
				// For these models the black ink follows the media. If the property value behind
				// the selected display name contains "photo" (any case), photo black is selected;
				// otherwise, including when nothing is selected, matte black is selected. adProp
				// must already be set by setAdvancedParamToUI.
				if(deviceName.equals("7900") || deviceName.equals("9900")||deviceName.equals("7890")||
						deviceName.equals("9890")|| deviceName.equals("4910")){
					if(item!=null &&adProp.getValueFromDisplayName(item.toString()).toLowerCase().contains("photo")){
						photokRadioBtn.setSelected(true);
						mattekRadioBtn.setSelected(false);
					}else{
						mattekRadioBtn.setSelected(true);
						photokRadioBtn.setSelected(false);
					}
				}
			}
		});
		
		// When the dialog is confirmed, the whole UI is first pulled into the parameters, and a
		// false result stops the action. The parameters are then saved to an INI accessor and the
		// view before the proof is submitted for the current job and the view's node, with no page
		// range or export index.
		paperInTestBtn.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				paperInTestPanel.showDialog(paperInTestPan);
				if(paperInTestPanel.isOkPressed){
					if(! view.getJTPProxy().getParamDataFromUI())
						return;
					
					ProofParamData pd = (ProofParamData)view.getJTPProxy().getJTPParam();
					INIFileAccessor iniFile = new INIFileAccessor(true);
					pd.saveParam(iniFile);
					view.saveJTPParamData();					
					submitProof(param.getCurrentJobID(), view.getNodeID(), null, null);
				}
			}
		});
	}
	/**
	 * Builds the submit request URL from the configured host, job, node and current user. The page
	 * range is UTF-8 encoded through Coder, and the optional parameters are omitted when null.
	 * Static so it can use the static param.
	 */
	private static String getAccessURL(int jobID, int nodeID, String pageRange, String exportInx) {
		StringBuffer buf = new StringBuffer();
		buf.append("http://").append(param.getHostName());
		buf.append("/elecroc/process.aspx?act=submit");
		buf.append("&jobID=").append(jobID);
		buf.append("&nodeID=").append(nodeID);
		buf.append("&userID=").append(param.getCurrentUserID());
		if (pageRange != null)
			buf.append("&pageRange=").append(Coder.encodeUTF8(pageRange));
		if (exportInx != null)
			buf.append("&exportInx=").append(exportInx);
		return buf.toString();
	}
	/**
	 * Posts the body "1" followed by a newline as UTF-8 bytes with an explicit length. UTF-8 is
	 * always available, so the catch exists only for the checked exception; failures elsewhere
	 * depend on AccessURL.
	 */
	private void submitProof(int jobID, int nodeID, String pageRange, String exportInx) {
		String aspx = getAccessURL(jobID, nodeID, pageRange, exportInx);
		AccessURL au = new AccessURL();
		StringBuffer sb = new StringBuffer();
		sb.append("1");
		sb.append('\n');
		try {
			byte[] bytes = sb.toString().getBytes("UTF-8");
			au.writeUrl(aspx, bytes, bytes.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Sets ink and paper suction limits according to the device model.
	 */
	private void updateByDevice(String deviceName2) {
		// "11880" is in none of the lists below, so it keeps this 0–85 range and its strength
		// field's enabled state is left unchanged.
		if("11880".equals(deviceName2)){
			strengthField.setMin(0);
			strengthField.setMax(85);
		}
		// The first matching group returns, so a model is configured by one group only. This group
		// locks black ink, allows strength 0–85 and caps feed at 141, except 6080 and B7080, which
		// keep 254.
		String[] deviceNameArray = { "6080","B7080","7710","7700","7910","7900","9910","9900","7890","9890","4910","3080","5080","7080","3000","5000","7000","P6080","P8080"};
		for (String n : deviceNameArray) {
			if (n.equalsIgnoreCase(deviceName2)) {
				photokRadioBtn.setEnabled(false);
				mattekRadioBtn.setEnabled(false);
				strengthField.setMin(0);
				strengthField.setMax(85);			
				if(!deviceName2.equalsIgnoreCase("6080")&&!deviceName2.equalsIgnoreCase("B7080")){
					bestResultField.setMax(141);
				}else{
					bestResultField.setMax(254);
				}
				strengthField.setEnabled(true);
				return;
			}
		}
	    // Strength limit 0–51 for this group, the same as the initial default.
	    deviceNameArray = new String[]{"10600","10000","10000CF","9600","7600","4000"};
		for (String n : deviceNameArray) {
			if (n.equalsIgnoreCase(deviceName2)) {
				strengthField.setMin(0);
				strengthField.setMax(51);
				strengthField.setEnabled(true);
				return;
			}
		}
		// Strength limit 0–76 for this group.
		deviceNameArray = new String[] {"9880","9800", "9450", "9400", "7880","7800","7450","7400","4880","4800","4450","4400" };
		for (String n : deviceNameArray) {
			if (n.equalsIgnoreCase(deviceName2)) {
				strengthField.setMin(0);
				strengthField.setMax(76);	
				strengthField.setEnabled(true);
				return;
			}
		}		
		// These models cannot set suction, so the field is disabled and its range is left as it
		// was. Models in no list keep whatever range and enabled state the previous device left.
		deviceNameArray = new String[] {"9500", "9000","7500","7000","5500","3800C","1520","2400","2100","1390","1290" };
		for (String n : deviceNameArray) {
			if (n.equalsIgnoreCase(deviceName2)) {
				strengthField.setEnabled(false);
				return;
			}
		}
		
	}
	
	/**
	 * Every non-matching entry re-enables the box before a later match disables it and returns, so
	 * the final state is disabled exactly for listed models and enabled for all others.
	 */
	private void updateResultBox(String deviceName2) {
		String[] deviceNameArray = new String[] { "9000","7000","5500","1520","2400","2100","1390","1290" };
		for (String n : deviceNameArray) {
			if (n.equalsIgnoreCase(deviceName2)) {
				bestResultBox.setEnabled(false);
				return;
			}else{
				bestResultBox.setEnabled(true);
			}
		}
	}
	/**
	 * Fixed two-entry model built in initialize and shared with bestResultBox.
	 */
	private DefaultComboBoxModel ComboBoxModel=null;
	/**
	 * Order matters here. All ink buttons are enabled first, updateByDevice may then lock black
	 * ink, and stored selections are applied next. Ink strings other than the two recognised
	 * values leave the buttons as they were.
	 */
	public void setAdvancedParamToUI(IParamData paramData, IProperties properties) {	
		ProofParamData pd = (ProofParamData) paramData;
		Epson3ParamData adPd = (Epson3ParamData) pd.getAdvancedParam();
		ProofProperties prop = (ProofProperties) properties;
		adProp = (Epson3Properties) prop.getAdvancedProperties();
		// Stored for the listeners, which test it against model strings.
		deviceName = pd.getAdvancedParam().getDeviceName();
		pigmentRadioBtn.setEnabled(true);
		dyeRadioBtn.setEnabled(true);
		photokRadioBtn.setEnabled(true);
		mattekRadioBtn.setEnabled(true);
		updateByDevice(deviceName);
		if(adPd.fz_inkType.equals("Dye")){
			pigmentRadioBtn.setSelected(false);
			dyeRadioBtn.setSelected(true);
		}else if(adPd.fz_inkType.equals("Pigment")){
			pigmentRadioBtn.setSelected(true);
			dyeRadioBtn.setSelected(false);
		}
		if(adPd.fz_bkInkType.equals("MatteK")){
			photokRadioBtn.setSelected(false);
			mattekRadioBtn.setSelected(true);
		}else if(adPd.fz_bkInkType.equals("Photok")){
			photokRadioBtn.setSelected(true);
			mattekRadioBtn.setSelected(false);
		}		
		ArrayList<String> mediaSourceList = adProp.getPaperSourceList();		
		mediaSourceBox.removeAllItems();
		if (mediaSourceList.size() != 0) {
			mediaSourceLab.setEnabled(true);
			mediaSourceBox.setEnabled(true);
			for (String item : mediaSourceList) {
				// Shows only the part after the first '/'; for example "0/Roll" becomes "Roll",
				// and an item without '/' is kept whole because indexOf returns -1.
				mediaSourceBox.addItem(item.substring(item.indexOf('/') + 1));
			}//end for
			// The stored index must be numeric and within the refilled list; otherwise
			// Integer.valueOf or setSelectedIndex throws.
			int mediaSourceIndex=Integer.valueOf(adPd.fz_mediaSourceIndex);
			mediaSourceBox.setSelectedIndex(mediaSourceIndex);
		} else {
			mediaSourceLab.setEnabled(false);
			mediaSourceBox.setEnabled(false);
		}
		ArrayList<String> qualityList = adProp.getQualityList();
		qualityResultBox.removeAllItems();
		for (String item : qualityList) {
			// For B7080 the entry equal to that literal (case-insensitive) is omitted, so its list
			// is one shorter and stored indices refer to the shortened list.
			if(deviceName.equals("B7080")){
				if(!item.equalsIgnoreCase("低")){
					qualityResultBox.addItem(item);
				}
			}else{
				qualityResultBox.addItem(item);
			}//end if
		}//end for		
		if(param.isChineseLocale() && deviceName.equals("6080") ||
				param.isChineseLocale() && deviceName.equals("B7080") || 
				param.isChineseLocale() && deviceName.equals("7710") || 
				param.isEnglishLocale() && deviceName.equals("7700") ||
				param.isChineseLocale() && deviceName.equals("9710") || 
				param.isEnglishLocale() && deviceName.equals("9700") || 
				param.isChineseLocale() && (deviceName.equals("3080")||deviceName.equals("5080")||deviceName.equals("7080"))|| 
				param.isEnglishLocale() && (deviceName.equals("3000")||deviceName.equals("5000")||deviceName.equals("7000"))){
			qualityResultBox.setVisible(true);
			qualityResultLab.setVisible(true);
			qualityResultBox.setEnabled(true);
			qualityResultLab.setEnabled(true);
		}else{						
			qualityResultBox.setVisible(false);
			qualityResultLab.setVisible(false);
			qualityResultBox.setEnabled(false);
			qualityResultLab.setEnabled(false);
		}		
		String valueQuality = adPd.fz_PrintQuality;
		// Selected even when the box is hidden, so the stored quality must be a valid integer
		// index into the list just filled.
		qualityResultBox.setSelectedIndex(Integer.parseInt(valueQuality));
		mediaTypeList = adProp.getMediaTypeList();
		mediaTypeBox.removeAllItems();
		// A coated proof replaces the media list with one locked coated entry, except on 7910,
		// 9910 and 4910, which keep their real media list.
		if(pd.isCoatedProof() && !deviceName.equals("7910") && !deviceName.equals("9910") && !deviceName.equals("4910")){
			mediaTypeBox.addItem(param.getResourceString("proofjtp.coated"));
			mediaTypeBox.setSelectedIndex(0);
			mediaTypeBox.setEnabled(false);
		}else{							
			if (mediaTypeList.size() != 0) {
				mediaTypeLab.setEnabled(true);
				mediaTypeBox.setEnabled(true);
				for (String item : mediaTypeList) {
					mediaTypeBox.addItem(item.substring(item.indexOf('/') + 1));
				}
				// A "" display name means the stored value is not a known property value, so it is
				// tried as an index. NumberFormatException is an IllegalArgumentException, so both
				// non-numeric text and an out-of-range index are caught and printed, and the first
				// added item stays selected.
				String valueDis = adProp.getDisplayNameFromValue(adPd.fz_mediaType);
				if("".equals(valueDis)){
					try{
						int mediaTypeIndex = Integer.parseInt(adPd.fz_mediaType);
						if(mediaTypeIndex!=-1){
							mediaTypeBox.setSelectedIndex(mediaTypeIndex);								
							Object item = mediaTypeBox.getSelectedItem();
							mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
						}
					}catch(IllegalArgumentException e){
						e.printStackTrace();
					}
				}else{					
					mediaTypeBox.setSelectedItem(valueDis);	
					mediaTypeBox.setToolTipText(valueDis);
				}//end if						
			} else {
				mediaTypeLab.setEnabled(false);
				mediaTypeBox.setEnabled(false);
			}
		}		
		strengthField.setText(adPd.fz_strength);
		bestResultField.setText(adPd.fz_bestResult);
		// A stored "0" selects default mode with the field locked; any other value selects custom
		// mode with the field editable.
		if(adPd.fz_bestResult.equals("0")){
			bestResultBox.setSelectedIndex(0);
			bestResultField.setEnabled(false);
		}else{
			bestResultBox.setSelectedIndex(1);
			bestResultField.setEnabled(true);
		}
		biDirectionBox.setSelected(adPd.fz_biDirection.equals("true"));
		// Auto cut is enabled when the stored or current source index is 0 or the shown item is
		// "Roll".
		boolean isEnabled = "0".equals(adPd.fz_mediaSourceIndex)|| mediaSourceBox.getSelectedIndex() == 0 || "Roll".equalsIgnoreCase(String.valueOf(mediaSourceBox.getSelectedItem()));
		autoCutBox.setEnabled(isEnabled);
		autoCutBox.setSelected(adPd.fz_autoCut.equals("true"));
		nozzleCheckBox.setSelected(adPd.fz_nozzleCheck.equals("true"));
		noMarginBox.setSelected(adPd.fz_noMargin.equals("true"));
		// Runs after the stored ink selections so that a device with a single ink mode overrides
		// them.
		setInkModeStatus(adProp.getInkModeList());
		// Tests fz_deviceName, not the deviceName field used elsewhere in this method.
		if(adPd.fz_deviceName.equals("Epson10000")){
			noMarginBox.setEnabled(false);
		}	
		updateResultBox(deviceName);
		paperInTestPanel.setParamDataToUI(pd, properties);
		// The paper-in test button is only usable while proofing.
		paperInTestBtn.setEnabled(pd.isProofing);
	}

	
	/**
	 * 根据盖印模式重置Ink信息
	 * @param coatedProof
	 */
	private void resetBlackTypeByCoated(CoatedProofMode coatedProof){
		// Tone and un-general coated modes force matte black, detail and general force photo
		// black, and any other mode leaves the buttons untouched.
		switch(coatedProof){	
		case TONE:
		case UN_GENERAL:
				photokRadioBtn.setSelected(false);
				mattekRadioBtn.setSelected(true);
			break;
		case DETAIL:
		case GENERAL:
			    photokRadioBtn.setSelected(true);
				mattekRadioBtn.setSelected(false);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 重置Media信息
	 * @param isCoated
	 */
	public void resetMediaTypeByCoated(boolean isCoated){	
		// Reads mediaTypeList from the last setAdvancedParamToUI, which must have run first. The
		// non-coated branch rebuilds the list and selects the first entry, discarding the earlier
		// choice.
		mediaTypeBox.removeAllItems();
		if(isCoated){
			mediaTypeBox.addItem(param.getResourceString("proofjtp.coated"));
			mediaTypeBox.setSelectedIndex(0);
			mediaTypeBox.setEnabled(false);
		}else{							
			if (mediaTypeList.size() != 0) {
				mediaTypeLab.setEnabled(true);
				mediaTypeBox.setEnabled(true);
				for (String item : mediaTypeList) {
					mediaTypeBox.addItem(item.substring(item.indexOf('/') + 1));
				}				
				mediaTypeBox.setSelectedIndex(0);				
			} else {
				mediaTypeLab.setEnabled(false);
				mediaTypeBox.setEnabled(false);
			}
		}		
	}
	
	/**
	 * Only a list with exactly one mode locks the ink type, compared case-insensitively; an empty
	 * list or several modes leave the buttons editable.
	 */
	private void setInkModeStatus(ArrayList<String> inkMode) {
		ArrayList<String> inkModeList = inkMode;
		if(inkModeList.size()==1){
			if(inkModeList.get(0).toLowerCase().equals("pigment")){
				pigmentRadioBtn.setSelected(true);
				pigmentRadioBtn.setEnabled(false);
				dyeRadioBtn.setEnabled(false);
			}else if(inkModeList.get(0).toLowerCase().equals("dye")){
				dyeRadioBtn.setSelected(true);
				pigmentRadioBtn.setEnabled(false);
				dyeRadioBtn.setEnabled(false);
			}
		}
	}
	
	@ImplementsInterface
    public void removeListeners() {	
		// Detaches the media-source listener, every listener on bestResultBox, qualityResultBox,
		// mediaTypeBox, the ink radio buttons and paperInTestBtn, and the panel's own listeners.
		mediaSourceBox.removeActionListener(mediaSourceAction);
		
		UIUtil.removeAllActionListeners(new JRadioButton[] { dyeRadioBtn, pigmentRadioBtn, photokRadioBtn, mattekRadioBtn });
		UIUtil.removeAllActionListeners(new JComboBox[] { bestResultBox, qualityResultBox, mediaTypeBox });	
		
		UIUtil.removeAllActionListeners(new JButton[] { paperInTestBtn });
		paperInTestPanel.removeListeners();
	}	
	
	/**
	 * Reads the "device parameter" section with case-insensitive section names. InkType 0 means
	 * pigment and 1 dye, BlackType 0 means photo and 1 matte, and -1 or other codes leave the
	 * buttons unchanged. A missing key makes the equals calls or parseInt throw.
	 */
	public void setColorCorrection(INIFileAccessor iniFile) {
		iniFile.setSectionIgnoreCase(true);
		LinkedHashMap<String,String> paramTable= iniFile.getSection("device parameter");
		String inkType = paramTable.get("InkType");
		String blackType =paramTable.get("BlackType");
		int mediaType = Integer.parseInt(paramTable.get("MediaType"));
		if(!inkType.equals("-1")){
			if(inkType.equals("0")){
				pigmentRadioBtn.setSelected(true);
				dyeRadioBtn.setSelected(false);
			}else if(inkType.equals("1")){
				dyeRadioBtn.setSelected(true);
				pigmentRadioBtn.setSelected(false);
			}
		}
		
		if(!blackType.equals("-1")){
			if(blackType.equals("0")){
				photokRadioBtn.setSelected(true);				
				mattekRadioBtn.setSelected(false);
			}else if(blackType.equals("1")){
				mattekRadioBtn.setSelected(true);
				photokRadioBtn.setSelected(false);
			}
		}
		
		// The media code is applied as an index only inside the current list, and 255 is ignored;
		// for example, 3 with five items selects the fourth, while 7 changes nothing.
		if(mediaType!=-1&&mediaType!=255&&mediaType>=0&&mediaType<mediaTypeBox.getItemCount()){
			mediaTypeBox.setSelectedIndex(mediaType);
		}
		if(mediaTypeBox.getSelectedIndex()!=-1){
			Object item = mediaTypeBox.getSelectedItem();					
			mediaTypeBox.setToolTipText(item == null ? "" : item.toString());
		}
		// Once the values come from the file, the user cannot change ink or media here until
		// resetColorCorrection runs.
		pigmentRadioBtn.setEnabled(false);
		dyeRadioBtn.setEnabled(false);		
		photokRadioBtn.setEnabled(false);
		mattekRadioBtn.setEnabled(false);		
		mediaTypeBox.setEnabled(false);
		
		// The coated mode comes from General_Infor/CoatedProof, defaulting to 0 when absent, and a
		// coated mode overrides the black ink and media values read above.
		int value = iniFile.getInt("General_Infor", "CoatedProof", 0);
		CoatedProofMode coatedProof = CoatedProofMode.parse(value);
		boolean isCoated = coatedProof.isCoatedProof(value);
		if(isCoated){
			resetBlackTypeByCoated(coatedProof);
			resetMediaTypeByCoated(isCoated);
		}
	}
	
	/**
	 * Re-enables the media combo only when the current properties offer a non-empty media list,
	 * then lets the inherited configUI reconfigure for the device; 9710 additionally gets its
	 * black-ink choice unlocked with photo black.
	 */
	public void resetColorCorrection(ProofParamData pd,ProofProperties prop) {
		if(prop.getAdvancedProperties() instanceof Epson3Properties){
			ArrayList<String> mediaTypeList=((Epson3Properties)prop.getAdvancedProperties()).getMediaTypeList();
			if(mediaTypeList!=null&&mediaTypeList.size()>0){
				mediaTypeBox.setEnabled(true);
			}
		}
		configUI(pd.getAdvancedParam().getDeviceName());
		if (pd.getAdvancedParam().getDeviceName().equals("9710")) {
			setInkBkStatus();
		}
	}

	/**
	 * Unlocks both black-ink buttons and selects photo black.
	 */
	public void setInkBkStatus() {
		photokRadioBtn.setEnabled(true);
		mattekRadioBtn.setEnabled(true);
		photokRadioBtn.setSelected(true);
		mattekRadioBtn.setSelected(false);
	}

	@Override
	public boolean checkAdvanParam() {
		if (!strengthField.doValidate()){
			String msg = param.isEnglishLocale() ? "The value of paper suction must be between " + strengthField.getMin() + " and "+ strengthField.getMax()+"!"
					: param.getResourceString("proofjtp.paramError.paperSuction") + strengthField.getMin() + "~" + strengthField.getMax()
					+ "之间!";
			JOptionPane.showMessageDialog(null, msg, param.getString("message.info", "Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}else if(!bestResultField.doValidate()){			
			String msg = param.isEnglishLocale() ? "The value of feed paper adjustment must be between " + bestResultField.getMin() + " and "+ bestResultField.getMax()+"!"
					: param.getResourceString("proofjtp.paramError.feedPaper") + bestResultField.getMin() + "~" + bestResultField.getMax()
					+ "之间!";
			JOptionPane.showMessageDialog(null, msg, param.getString("message.info", "Information"),
					JOptionPane.WARNING_MESSAGE);
			return false;
		}
		return true;
	}
	
	/**
	 * Shared singleton used for locale tests, resources, host and user.
	 */
	private static SystemParam param = SystemParam.getInstance();

	/**
	 * Holds the paper-in test dialog state; isOkPressed is checked after showDialog returns.
	 */
	protected PaperInTestPanel paperInTestPanel=new PaperInTestPanel();
	@ResAssociated
	private JPanel inkTypePan = new JPanel();
	@ResAssociated(topContainer="inkTypePan")
	private JRadioButton pigmentRadioBtn = new JRadioButton();
	@ResAssociated(topContainer="inkTypePan")
	private JRadioButton dyeRadioBtn = new JRadioButton();
	@ResAssociated
	private JPanel blackInkTypePan = new JPanel();        
    @ResAssociated(topContainer="blackInkTypePan")
	private JRadioButton photokRadioBtn = new JRadioButton();
    @ResAssociated(topContainer="blackInkTypePan")
	private JRadioButton mattekRadioBtn = new JRadioButton();	
    @ResAssociated
	private JPanel paperInTestPan = new JPanel();
    @ResAssociated(topContainer="paperInTestPan")
	private JLabel mediaSourceLab = new JLabel();
    @ResAssociated(topContainer="paperInTestPan")
	private JComboBox mediaSourceBox = new JComboBox<>();
    @ResAssociated(topContainer="paperInTestPan")
	private JLabel strengthLab = new JLabel();
    @ResAssociated(topContainer="paperInTestPan")
	private IntField strengthField = new IntField();	 
    @ResAssociated(topContainer="paperInTestPan")
	private JCheckBox autoCutBox = new JCheckBox();
    @ResAssociated(topContainer="paperInTestPan")
	private JCheckBox biDirectionBox = new JCheckBox();
    @ResAssociated(topContainer="paperInTestPan")
	private JCheckBox nozzleCheckBox = new JCheckBox();
    @ResAssociated(topContainer="paperInTestPan")
	private JCheckBox noMarginBox = new JCheckBox();        
    @ResAssociated
	private JLabel mediaTypeLab = new JLabel();
    @ResAssociated
	private JComboBox mediaTypeBox = new JComboBox<>();
    @ResAssociated(topContainer="paperInTestPan")
	private JLabel bestResultLab = new JLabel();
    @ResAssociated(topContainer="paperInTestPan")
	private IntField bestResultField = new IntField();	
    @ResAssociated(topContainer="paperInTestPan")
	private JLabel qualityResultLab = new JLabel();
    @ResAssociated(topContainer="paperInTestPan")
	private JComboBox qualityResultBox = new JComboBox<>();
    @ResAssociated(topContainer="paperInTestPan")
	private JComboBox bestResultBox = new JComboBox<>();
    @ResAssociated(topContainer="paperInTestPan")
	private JButton paperInTestBtn = new JButton();
    /**
     * Null when built with the locale-only constructor.
     */
    protected ProofParamView view;
    /**
     * Set by setAdvancedParamToUI and read by the media-type listener.
     */
    private Epson3Properties adProp;
	/**
	 * Kept so resetMediaTypeByCoated can rebuild the media list without the properties.
	 */
	private ArrayList<String> mediaTypeList;
	/**
	 * Empty until setAdvancedParamToUI runs, so the device-dependent listeners take their default
	 * branches.
	 */
	private String deviceName = "";
}
