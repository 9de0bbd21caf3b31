/*
 * Swing panel for the proof media size. It offers preset sizes from the properties, plus a final
 * custom entry except on Winprint devices, and width and height fields that can be edited only for
 * the custom entry. A label shows the printable area, which is the size minus the unprintable
 * widths from the properties. setParamDataToUI rebuilds the list with its listeners detached, and
 * getParamDataFromUI writes the selection back. Outside Winprint, each recalculation also bounds
 * the margin control, so setMarginCtrl must be called before setParamDataToUI.
 */
package com.galvovex.elecroc.jtp.proof;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.widget.combobox.ComboSeparatorsRenderer;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.OutputParamData;
import com.galvovex.elecroc.jtp.jtpparam.outputjtp.ctrl.MarginCtrl;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;
import com.galvovex.elecroc.model.jtp.JTPInfo;
import com.galvovex.elecroc.model.output.ProofDeviceType;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

public class ProofMediaCtrl extends Control {

	private static final long serialVersionUID = 2516079241277355303L;
	
	@ResAssociated
	private JComboBox mediaSizeBox = new JComboBox();
	@ResAssociated
	private JLabel hightLab = new JLabel();
	@ResAssociated
	private FloatField hightField = new FloatField();
	@ResAssociated
	private JLabel widthLab = new JLabel();
	@ResAssociated
	private FloatField widthField = new FloatField();
	@ResAssociated
	private JLabel printLab = new JLabel();
	@ResAssociated
	private JLabel displayLab = new JLabel();
	
	/**
	 * Unprintable width and height in saved units, set by setParamDataToUI and subtracted from the
	 * size in each printable-area calculation.
	 */
	private double uprintw = 0.0;
	private double uprinth = 0.0;
	
	private MarginCtrl marginCtrl;
	
	private ProofParamProxy proxy;
	
	/**
	 * Kept so that removeListeners detaches exactly the instances that were added; before the
	 * first regListeners they are null, which the Swing remove methods ignore.
	 */
	private ActionListener mediaSizeListener;
	private KeyListener mediaSizeKeyListener;
	
	private static SystemParam param = SystemParam.getInstance();

	@Override
	protected HashMap<String, Component> getResComponentMap() {
		HashMap<String, Component> map = new HashMap<String, Component>();
		map.put("mediaSizeBox", mediaSizeBox);
		map.put("hightLab", hightLab);
		map.put("hightField", hightField);
		map.put("widthLab", widthLab);
		map.put("widthField", widthField);
		map.put("printLab", printLab);
		map.put("displayLab", displayLab);
		return map;
	}

	public static void main(String[] args) {
	}

	public ProofMediaCtrl(ProofParamProxy proxy, Locale locale, String resDir) {
		this.proxy = proxy;
		initialize(locale, resDir);
	}

	private void initialize(Locale locale, String resDir) {
		String unitLabel = "(" + Unit.getLocaleUnitLabel() + ")";
		setBorder(new TitledBorder(param.getResourceString("output.p2.medasize") + " " + unitLabel));
		
		assemble(locale, resDir);
		mediaSizeBox.setFocusable(false);
		widthField.setDefaultMaximumFractionDigits();
		hightField.setDefaultMaximumFractionDigits();
		
		widthField.setTooltipEnable(true);
		hightField.setTooltipEnable(true);
		
		// Draws a separator only after the first entry.
		mediaSizeBox.setRenderer(new ComboSeparatorsRenderer(mediaSizeBox.getRenderer())
			{
				@ImplementsInterface
				protected boolean addSeparatorAfter(JList list, Object value, int index)
				{
					if (index == 0) return true;
					return false;
				}
			});
	}
	
	/**
	 * Update jtp param data from ui
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		OutputParamData pd = (OutputParamData) paramData;
		String selectStr = mediaSizeBox.getSelectedItem().toString();
		// The localized Default word, matched without case, is stored as the literal "Default" so
		// the saved data does not depend on the locale.
		if (selectStr.equalsIgnoreCase(param.getString("word.Default","Default")))
			pd.userMediaType = "Default";
		else
			pd.userMediaType = selectStr;
		
		MediaDimension dim = (MediaDimension) mediaSizeBox.getSelectedItem();
		// Custom sizes are read from the fields and converted from the user's unit; presets are
		// cloned so the stored data does not share the combo's item.
		if (dim.isCustomMedia()) {
			int unitType = param.getUnitType();
			String width = Unit.parseToSaveData(unitType, widthField.getText());
			String height = Unit.parseToSaveData(unitType, hightField.getText());
			
			pd.mediaDimension = new MediaDimension(width, height);
		}
		else
			pd.mediaDimension = (MediaDimension) dim.clone();
	}

	/** 
	 * Update ui from parameter data
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		String device = ProofUtil.getDriver(proxy.getDeviceType().name());
		List<JTPInfo> jtpInfoList = JTPInfo.getJTPList();
		JTPInfo infos = null;
		// Finds the JTP entry whose id matches the JTP node's object id, or the proxy's JTP id
		// when there is no node object; a match is required, because getName is called on the
		// result.
		for(JTPInfo info: jtpInfoList){
			int id = 0;
			if(proxy.getJTPNode()==null || proxy.getJTPNode().getJtpObject()==null){
				id = proxy.getJTPID();
			}else{
				id = proxy.getJTPNode().getJtpObject().getId();
			}
			if(info.getId()==id){
				infos = info;
				break;
			}
		}
		String real = proxy.getParamView().getDeviceRealName(infos.getName());
		ProofParamProxy.CustomStruct struct = proxy.getDeviceSize(device,real);
		// The device's minimum and maximum width and its minimum height are applied, while the
		// maximum height is fixed at 10000 before getDisplay converts it.
		setLimited(struct.minW, struct.maxW, struct.minH, 10000f);
		
		String unitLabel = "(" + Unit.getLocaleUnitLabel() + ")";
		setBorder(new TitledBorder(param.getResourceString("output.p2.medasize") + " " + unitLabel));
		
		ProofParamData pd = (ProofParamData) paramData;
		ProofProperties prop = (ProofProperties) properties;
		// Listeners stay off while the list is refilled, so removeAllItems, addItem and the
		// selection calls below do not run mediaSize_Action; regListeners at the end puts them
		// back.
		removeListeners();
		mediaSizeBox.removeAllItems();
		int selectedIndex = -1;
		ArrayList<MediaDimension> mediaList = prop.getMediaList();
		for (int i = 0; i < mediaList.size(); i++) {
			MediaDimension md = mediaList.get(i);
			if ("Default".equalsIgnoreCase(md.getMediaName())) {
				md.setMediaName(param.getString("word.Default", "Default"));
			}
			mediaSizeBox.addItem(md);
			// When several entries match, the last index wins.
			if (md.equals(pd.mediaDimension))
				selectedIndex = i;
		}
		MediaDimension custom = new MediaDimension();
		// Winprint gets no custom entry and a disabled list that starts on its first entry; other
		// devices get a new custom entry appended last.
		if (proxy.getDeviceType() == ProofDeviceType.Winprint) {
			mediaSizeBox.setSelectedIndex(0);
			mediaSizeBox.setEnabled(false);
		} else {
			mediaSizeBox.addItem(custom);
			mediaSizeBox.setEnabled(true);
		}
		
		// Custom data, or a preset not found in the list, selects the custom entry; on Winprint
		// that entry was not added, so the non-editable JComboBox keeps its current selection.
		boolean isCustom = pd.mediaDimension.isCustomMedia();
		if (!isCustom && (selectedIndex != -1))
			mediaSizeBox.setSelectedIndex(selectedIndex);
		else
			mediaSizeBox.setSelectedItem(custom);

		MediaDimension dim = (MediaDimension) mediaSizeBox.getSelectedItem();
		double width = dim.getWidth();
		double height = dim.getHeight();
		
		widthField.setEnabled(isCustom);
		hightField.setEnabled(isCustom);
		// For custom data the fields show the stored size, not the size of the new custom entry.
		if (isCustom) {
			width = pd.mediaDimension.getWidth();
			height = pd.mediaDimension.getHeight();
		}
		int unitType = param.getUnitType();
		uprintw = Unit.parseToSaveData2(0, prop.getUnprintw());
		uprinth = Unit.parseToSaveData2(0, prop.getUnprinth());
		if (isCustom) {
			widthField.setText(Unit.parseToDisplayData(unitType, width, 2));
			hightField.setText(Unit.parseToDisplayData(unitType, height, 2));
		} else {
			widthField.setText(Unit.parseToDisplayData2(unitType, String.valueOf(width), 2));
			hightField.setText(Unit.parseToDisplayData2(unitType, String.valueOf(height), 2));
		}
		// Winprint shows the page size itself and leaves the margin limits unchanged.
		if(proxy.getDeviceType() == ProofDeviceType.Winprint) {
			displayLab.setText(widthField.getText() + "*" + hightField.getText());
		}else{
			// Printable size is the size minus the unprintable width, clamped at 0 and converted
			// for display with two fraction digits; the margin may then range from minus to plus
			// that value. Width 210 with uprintw 10 gives 200 in saved units, while width 5 gives
			// 0 and locks the margin at 0.
			float printw = width - uprintw <= 0 ? 0 : (float) Unit.parseToDisplayData3(unitType, String.valueOf(width - uprintw), 2);
			float printh = height - uprinth <= 0 ? 0 : (float) Unit.parseToDisplayData3(unitType, String.valueOf(height - uprinth), 2);
			marginCtrl.setLimit(-1f * printw, printw,-1f * printh, printh);
			displayLab.setText(String.valueOf(printw) + "*" + String.valueOf(printh));
		}
		regListeners();
	}

	/**
	 * register the listeners for mediaSize combobox and customMediaSize textEdit
	 */
	@ImplementsInterface
	public void regListeners() {
		// setParamDataToUI registers them too, so the ones registered before are taken off first.
		removeListeners();
		mediaSizeListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) { 
				mediaSize_Action();
			}
		};
		mediaSizeBox.addActionListener(mediaSizeListener);
		
		mediaSizeKeyListener = new customMediaSizeKeyListener();
		widthField.addKeyListener(mediaSizeKeyListener);
		hightField.addKeyListener(mediaSizeKeyListener);
	}

	@ImplementsInterface
	public void removeListeners() {
		mediaSizeBox.removeActionListener(mediaSizeListener);
		widthField.removeKeyListener(mediaSizeKeyListener);
		hightField.removeKeyListener(mediaSizeKeyListener);
	}

	/**
	 * select mediaSize
	 */
	public void mediaSize_Action() {
		MediaDimension dim = (MediaDimension) mediaSizeBox.getSelectedItem();
		// Emptying the list while it is refilled selects nothing.
		if (dim == null)
			return;
		boolean b = dim.isCustomMedia();

		widthField.setEnabled(b);
		hightField.setEnabled(b);
		mediaSizeBox.setFocusable(false);
		// Focus moves to the width field even when that field was just disabled for a preset.
		widthField.requestFocus();
		
		int unitType = param.getUnitType();
		double width, height;
		// Both fields are parsed and converted to saved units even for presets.
		width = Unit.parseToSaveData2(unitType, widthField.getText());
		height = Unit.parseToSaveData2(unitType, hightField.getText());
		if (!b) {
			width = dim.getWidth();
			height = dim.getHeight();
			widthField.setText(Unit.parseToDisplayData2(unitType, width, 2));
			hightField.setText(Unit.parseToDisplayData2(unitType, height, 2));
		} else {
			// A custom entry keeps the typed values, reformatted in the display unit.
			widthField.setText(Unit.parseToDisplayData2(unitType, width, 2));
			hightField.setText(Unit.parseToDisplayData2(unitType, height, 2));
		}
		if(proxy.getDeviceType() == ProofDeviceType.Winprint) {
			displayLab.setText(widthField.getText() + "*" + hightField.getText());
		}else{
			float printw = width - uprintw <= 0 ? 0 : (float) Unit.parseToDisplayData3(unitType, String.valueOf(width - uprintw), 2);
			float printh = height - uprinth <= 0 ? 0 : (float) Unit.parseToDisplayData3(unitType, String.valueOf(height - uprinth), 2);
			marginCtrl.setLimit(-1f * printw, printw,-1f * printh, printh);
			// For the custom entry the label stays as customMedia_Action last set it; only the
			// margin limits follow the new values.
			if (b) {
				displayLab.setText(displayLab.getText());
			} else {
				displayLab.setText(String.valueOf(printw) + "*" + String.valueOf(printh));
			}
		}
	}

	/**
	 * custom mediaSize validate
	 */
	private void customMedia_Action() {
		int unitType = param.getUnitType();

		String strWidth = widthField.getText();
		String strHeight = hightField.getText();
				
		// An empty width, or one starting with "00" such as "007", is reset to "0" and selected so
		// the next keystroke replaces it; "0.5" passes. Width is checked first, so when both
		// values are bad only width is reset on this pass, and the margin limits stay unchanged.
		if (strWidth == null || "".equals(strWidth.trim()) || strWidth.trim().indexOf("00") == 0) {
			widthField.setText("0");
			widthField.selectAll();
			displayLab.setText("0*0");
		} else if (strHeight == null || "".equals(strHeight.trim()) || strHeight.trim().indexOf("00") == 0) {
			hightField.setText("0");
			hightField.selectAll();
			displayLab.setText("0*0");
		} else {
			strWidth = strWidth.trim();
			strHeight = strHeight.trim();
			// The values are trimmed, converted from the user's unit and run through the same
			// printable-area calculation as setParamDataToUI.
			double width = Unit.parseToSaveData2(unitType, strWidth);
			double height = Unit.parseToSaveData2(unitType, strHeight);
			if(proxy.getDeviceType() == ProofDeviceType.Winprint) {
				displayLab.setText(widthField.getText() + "*" + hightField.getText());
			}else{
				float printw = width - uprintw <= 0 ? 0 : (float) Unit.parseToDisplayData3(unitType, String.valueOf(width - uprintw), 2);
				float printh = height - uprinth <= 0 ? 0 : (float) Unit.parseToDisplayData3(unitType, String.valueOf(height - uprinth), 2);
				marginCtrl.setLimit(-1f * printw, printw, -1f * printh, printh);
				displayLab.setText(String.valueOf(printw) + "*" + String.valueOf(printh));
			}
		}
	}

	/**
	 * mediasize Key Listener
	 */
	private class customMediaSizeKeyListener implements KeyListener {

		public void keyPressed(KeyEvent e) {
		}

		/**
		 * Runs on key release, so the field text already includes the typed key.
		 */
		public void keyReleased(KeyEvent e) {
			customMedia_Action();
		}

		public void keyTyped(KeyEvent e) {
		}
	}
	
	/**
	 * The limits arrive in millimetres and are converted by getDisplay; both fields then enforce
	 * them.
	 */
	public void setLimited(float minW, float maxW, float minH, float maxH){
		widthField.setMin(getDisplay(minW));
		widthField.setMax(getDisplay(maxW));
		widthField.setLimitedSupport(true);
		hightField.setMin(getDisplay(minH));
		hightField.setMax(getDisplay(maxH));
		hightField.setLimitedSupport(true);
	}
	
	private float getDisplay(float inValue){
		int unitType = param.getUnitType();
		float value = inValue;
		// Unit type 1 divides by 25.4, turning millimetres into inches, and type 2 multiplies by
		// 72/25.4 to give points; any other type is returned unchanged. For example, 254 becomes
		// 10 for type 1 and 720 for type 2.
		if(unitType == 2){
			value = inValue * 72f / 25.4f;
		}else if(unitType == 1){
			value = inValue / 25.4f ;
		}
		return value;
	}
	
	public void setMarginCtrl(MarginCtrl mgCtrl){
		this.marginCtrl = mgCtrl;
	}
	
	public boolean checkParam(){
		String message = "";
		// Width is checked first, so only one message is shown, and %1 and %2 in the resource text
		// become the failing field's limits. On failure a warning dialog opens with no parent and
		// the method returns false.
		if(widthField.getFloatValue() <= 0 || !widthField.doValidate()){
			message = param.getString("jtp.media.invalidProofMediaSize", "The media size value is invalid!");
			message = message.replaceFirst("%1", String.valueOf(widthField.getMin()));
			message = message.replaceFirst("%2", String.valueOf(widthField.getMax()));
		}else if(hightField.getFloatValue() <= 0 || !hightField.doValidate()){
			message = param.getString("jtp.media.invalidProofMediaSize", "The media size value is invalid!");
			message = message.replaceFirst("%1", String.valueOf(hightField.getMin()));
			message = message.replaceFirst("%2", String.valueOf(hightField.getMax()));
		}
		if("".equals(message)){
			return true;
		}else{
			JOptionPane.showMessageDialog(null, message, param.getString("message.info", "Information"), JOptionPane.WARNING_MESSAGE);
			return false;
		}
	}
	
}
