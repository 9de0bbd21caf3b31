/*
 * Keeps the print job property widgets consistent with each other. It takes each staple, fold,
 * finisher, paper, tray, punch, copy-count and colour-correction widget from the factory manager
 * by parameter key, loads size and item-list limits from a locale-specific INI file, and attaches
 * listeners in addLimit. User changes to paper size, fold, staple or finisher are checked by
 * isPaperSizeOK against the selected finisher's limits; changes that do not fit are reverted with
 * a warning, and accepted ones make processFinisher rebuild the staple, fold and output lists.
 * Input device and punch choices rebuild the tray and punch lists, cover, insert, numbering and
 * copy-count changes drive the collate box, and a colour-model change under calibration disables
 * or restores the correction controls. The expected order is construction, then addLimit once,
 * then refresh after the dialog is populated.
 */
package com.galvovex.elecroc.jtp.c2060;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.ParamCombo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class FounderC2060Limit {
	
	/**
	 * Source of the localized warning texts and of the localized "none", "auto" and "bypass"
	 * labels that list entries are compared against.
	 */
	private SystemParam strLoader = SystemParam.getInstance();
	/**
	 * Used only as the parent component of the warning dialogs.
	 */
	private FounderC2060 fc7000 ;
	/**
	 * Supplies every widget by its parameter key, the paper-size dimension map, the device name
	 * and the isInitEnd flag that gates most listeners.
	 */
	private C2060FactoryManager factoryManager;
	private ParamCombo colorListCombo;
	private ParamCombo paperSizeCombo;
	private ParamCombo stapleCombo;
	private ParamCombo foldCombo;
	private ParamCombo printOrderCombo;
	private JCheckBox collateCheck;
	private JIntSpinner copyAmountSpin;
	private ParamCombo outPaperCombo;
	
	/**
	 * Unlike the other widgets these three are public, so code outside this class can reach them;
	 * any change to them still runs the collate rule through their change listeners.
	 */
	public JCheckBox insertCheck;
	public JCheckBox frontCoverCheck;
	public JCheckBox backCoverCheck;
	private JCheckBox numberCheck;
	
	private ParamCombo finisherCombo;
	private ParamCombo punchDeviceCombo;
	private ParamCombo punchCombo;
	
	private ParamCombo inputDeviceCombo;
	private ParamCombo inPaperCombo;
	
	private ParamCombo frontpapertypeComboBox;
	private ParamCombo backpapertypeComboBox;
	
	
	// 校正限制
	private JCheckBox blackReservedCheck;
	private JCheckBox cmfCheck;
	private ParamCombo cmfCombo;
	private JCheckBox linerCheck;
	private ParamCombo lineCombo;
	
	private JCheckBox rgbCheck;
	private ParamCombo rgbCombo;
	private ParamCombo rgb2CmykCombo;
	
	private JCheckBox cmykCheck;
	private ParamCombo cmykCombo;
	
	private JCheckBox dotGainCheck;
	private ParamCombo dotGainCombo;
	
	private JCheckBox amountCheck;
	private ParamCombo amountCombo;
	private ParamCombo equipmentCombo;
	private ParamCombo colorIntentCombo;
	private ParamCombo rgbColorIntentCombo;
	private ParamCombo cmykColorIntentCombo;
	private JCheckBox calibrationCheck;
	
	
	/**
	 * Limit table from the INI file. Sections are named per finisher, input device or punch unit,
	 * and their keys hold either comma-separated item lists or numeric size bounds.
	 */
	private INIFileAccessor limitInfo;
	/**
	 * 构造函数
	 * @param fc7000
	 * @param factoryManager
	 */
	public FounderC2060Limit(FounderC2060 fc7000,C2060FactoryManager factoryManager){
		this.fc7000 = fc7000;
		this.factoryManager = factoryManager;
		init();
	}
	
	/**
	 * Each lookup casts to the widget type its key is expected to map to, so a key bound to
	 * another type fails here with ClassCastException. The copy spinner is dereferenced
	 * immediately, and most other fields only when addLimit registers listeners on them.
	 */
	private void init() {
		
		this.colorListCombo = (ParamCombo)factoryManager.getComponent("IMAGE_ColorModel");
		this.paperSizeCombo = (ParamCombo) factoryManager.getComponent("BASIC_PaperSize");
		this.stapleCombo = (ParamCombo) factoryManager.getComponent("BASIC_Staple");
		this.finisherCombo = (ParamCombo) factoryManager.getComponent("DEVICESELECT_Finisher");
		this.punchDeviceCombo = (ParamCombo) factoryManager.getComponent("DEVICESELECT_Punch");
		this.punchCombo = (ParamCombo) factoryManager.getComponent("BASIC_Punch");
		this.foldCombo = (ParamCombo) factoryManager.getComponent("BASIC_FoldType");
		this.outPaperCombo = (ParamCombo) factoryManager.getComponent("BASIC_OutPaper");
		this.collateCheck =(JCheckBox)factoryManager.getComponent("BASIC_Collate");
		this.printOrderCombo = (ParamCombo) factoryManager.getComponent("BASIC_PrintOrder");
		this.copyAmountSpin = (JIntSpinner)factoryManager.getComponent("BASIC_CopyAmount");
		copyAmountSpin.setOpaque(true);
		
		this.insertCheck = (JCheckBox)factoryManager.getComponent("Konica_InterSheetEnable");
		this.frontCoverCheck = (JCheckBox)factoryManager.getComponent("Konica_FrontCoverEnable");
		this.backCoverCheck = (JCheckBox)factoryManager.getComponent("Konica_BackCoverEnable");
		this.numberCheck = (JCheckBox)factoryManager.getComponent("JTPParams_SetNumberEnable");
		//纸盘处理
		this.inputDeviceCombo = (ParamCombo) factoryManager.getComponent("DEVICESELECT_InputTray");
		this.inPaperCombo = (ParamCombo) factoryManager.getComponent("BASIC_InPaper"); 
		this.frontpapertypeComboBox = (ParamCombo) factoryManager.getComponent("Konica_FrontPaperType");
		this.backpapertypeComboBox = (ParamCombo) factoryManager.getComponent("Konica_BackPaperType");
		
		// 校正限制
		this.cmfCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_CanCMF");
		this.blackReservedCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_BlackHold");
		this.cmfCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_CMF");
		
		this.linerCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_CanLinerization");
		
		this.rgbCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_CANUSERGBCheck");
		this.cmykCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_CANUSEICCCheck");
		
		this.dotGainCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_CanDotGain");
		this.dotGainCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_Inching");
		
		this.amountCheck = (JCheckBox) factoryManager.getComponent("COLORCORRECTION_InkAllow");
		this.cmykCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_CMYKICC");
		this.rgbCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_RGBICC");
		this.rgb2CmykCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_Rgb2Cmyk");
		this.amountCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_InkAmount");
		this.lineCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_Linearization");
		this.equipmentCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_EquipmentICC");
		
		this.colorIntentCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_Present");
		this.rgbColorIntentCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_RgbPresent");
		this.cmykColorIntentCombo = (ParamCombo) factoryManager.getComponent("COLORCORRECTION_CmykPresent");
	
		this.calibrationCheck =  (JCheckBox) this.factoryManager.getComponent("CALIBRATION_SET");
		// The relative path resolves against the process working directory. The Chinese or English
		// limit file is chosen here and chosen again on every processFinisher call.
		if(SystemParam.getInstance().isChineseLocale())
			this.limitInfo = new INIFileAccessor(new File("../conf/founder_c2060/Limit_zh.ini"));
		else
			this.limitInfo = new INIFileAccessor(new File("../conf/founder_c2060/Limit_en.ini"));
	   
	}
	
	/**
	 * For each guarded combo: the last accepted selection index and a flag that is true only
	 * between focus gain and focus loss. The action listeners use the flag to react only while the
	 * user is on that combo, and the index to undo a rejected choice.
	 */
	private int paperSizeIndex = 0;
	private boolean paperSizeFocus = false;
	private int foldIndex = 0;
	private boolean foldFocus = false;
	
	private int stapleIndex = 0;
	private boolean stapleFocus = false;
	
	private int finisherIndex = 0;
	private boolean finisherFocus = false;
	
	/**
	 * Registers every listener. Call it once after construction, because each call adds another
	 * full set of listeners and every event would then run its rule repeatedly.
	 */
	public void addLimit(){
		
		// 颜色限制
		colorListCombo.addActionListener(new ActionListener() {
					@Override
					public void actionPerformed(ActionEvent e) {
						// The focus test restricts the calibration reset to choices the user makes
						// on this combo. A colour model set by code while another widget has focus
						// leaves the correction controls untouched.
						if(colorListCombo.isFocusOwner()){
							resetCalibration();
						}
					}
			   });
		
		
		
		paperSizeCombo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent arg0) {
				// Checking isInitEnd means selections made while the dialog is still being filled
				// neither record a baseline nor raise warnings.
				if (factoryManager.isInitEnd()) {
					paperSizeFocus = true;
					paperSizeIndex = paperSizeCombo.getSelectedIndex();
				}
			}

			@Override
			public void focusLost(FocusEvent e) {
				if (factoryManager.isInitEnd()) {
					paperSizeFocus = false;
				}
			}
		});
		

		paperSizeCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// If the new size breaks the staple or fold limits of the current finisher, the
				// user is warned and the index recorded on focus or last acceptance is put back.
				// That setSelectedIndex fires this listener again while focus is still held, so
				// the restored size is checked once more.
				if (factoryManager.isInitEnd() && paperSizeFocus) {
					if(!isPaperSizeOK()){
						
						JOptionPane.showConfirmDialog(fc7000,
							strLoader.getResourceString("msg.paperSizeWithStapleOrFold"),
							strLoader.getResourceString("message.warn"),
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE);
						
						paperSizeCombo.setSelectedIndex(paperSizeIndex);
						
					}else{
						paperSizeIndex = paperSizeCombo.getSelectedIndex();
					}
					
				}
			}
		});
		
		// 处理折
		foldCombo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent arg0) {
				if (factoryManager.isInitEnd()) {
					foldFocus = true;
					foldIndex = foldCombo.getSelectedIndex();
				}
			}

			@Override
			public void focusLost(FocusEvent e) {
				if (factoryManager.isInitEnd()) {
					foldFocus = false;
				}
			}
		});
		
		foldCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (factoryManager.isInitEnd() && foldFocus) {
					// isPaperSizeOK reads the fold just selected together with the current paper
					// size, staple and finisher, so a fold that is valid alone can still be
					// rejected for the paper.
					if(!isPaperSizeOK()){
						JOptionPane.showConfirmDialog(fc7000,
							strLoader.getResourceString("msg.foldWithPaperSize"),
							strLoader.getResourceString("message.warn"),
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE);
						
						foldCombo.setSelectedIndex(foldIndex);
						
					}else{
						foldIndex = foldCombo.getSelectedIndex();
						// Accepting a fold rebuilds the staple, fold and output lists. When the
						// fold is not at its first entry, processFinisher leaves the staple list
						// holding only the none entry, so stapling and folding exclude each other.
						processFinisher();
					}
					
					// By now foldIndex holds the selection in effect, whether accepted or
					// restored. Any fold forces collate on and locks it, and locks print order at
					// entry 1 for fold index 3 or entry 2 for other folds. With no fold, collate
					// falls back to the copies-and-covers rule, and print order unlocks only if
					// staple is also at its first entry.
					if(foldIndex>0){
						collateCheck.setSelected(true);
						collateCheck.setEnabled(false);
						if (foldIndex == 3) {
							printOrderCombo.setSelectedIndex(1);
						} else {
							printOrderCombo.setSelectedIndex(2);
						}
						printOrderCombo.setEnabled(false);
					}else{
						copyWithCoverOrNumberAction();
						printOrderCombo.setEnabled(stapleCombo.getSelectedIndex()==0);
					}
				}
			}	
		});
		
		// 处理钉
		stapleCombo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent arg0) {
				if (factoryManager.isInitEnd()) {
					stapleFocus = true;
					stapleIndex = stapleCombo.getSelectedIndex();
				}
			}

			@Override
			public void focusLost(FocusEvent e) {
				if (factoryManager.isInitEnd()) {
					stapleFocus = false;
				}
			}
		});
	

		stapleCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (factoryManager.isInitEnd() && stapleFocus) {
					if(!isPaperSizeOK()){
						JOptionPane.showConfirmDialog(fc7000,
							strLoader.getResourceString("msg.stapleWithPaperSize"),
							strLoader.getResourceString("message.warn"),
							JOptionPane.DEFAULT_OPTION,
							JOptionPane.WARNING_MESSAGE);
						
						stapleCombo.setSelectedIndex(stapleIndex);
						
					}else{
						// Accepting a staple rebuilds the lists the same way, and a staple other
						// than the first entry reduces the fold list to the none entry.
						stapleIndex = stapleCombo.getSelectedIndex();
						processFinisher();
					}
					
					// This mirrors the fold rule: any staple forces collate on and fixes print
					// order at entry 2. Print order is unlocked again only when fold is also at
					// its first entry.
					if(stapleIndex>0){
						collateCheck.setSelected(true);
						collateCheck.setEnabled(false);
						printOrderCombo.setSelectedIndex(2);
						printOrderCombo.setEnabled(false);
					}else{
						copyWithCoverOrNumberAction();
						printOrderCombo.setEnabled(foldCombo.getSelectedIndex()==0);
					}
				
				}
			}	
		});
		
		finisherCombo.addFocusListener(new FocusAdapter() {
			@Override
			public void focusGained(FocusEvent arg0) {
				if (factoryManager.isInitEnd()) {
					finisherFocus = true;
					finisherIndex = finisherCombo.getSelectedIndex();
				}
			}

			@Override
			public void focusLost(FocusEvent e) {
				if (factoryManager.isInitEnd()) {
					finisherFocus = false;
				}
			}
		});
		
		finisherCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				// A finisher change is checked against the staple and fold already chosen. The new
				// finisher's size bounds may reject them, in which case the old finisher is
				// restored; otherwise the three dependent lists are rebuilt for the new finisher.
				if (factoryManager.isInitEnd() && finisherFocus) {
					if (!isPaperSizeOK()) {

						JOptionPane.showConfirmDialog(fc7000,
								strLoader.getResourceString("msg.finisherWithPaperSize"),
								strLoader.getResourceString("message.warn"),
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE);

						finisherCombo.setSelectedIndex(finisherIndex);

					} else {
						finisherIndex = finisherCombo.getSelectedIndex();
						processFinisher();
					}
					
				}
			}
		});
		
		// The input device and punch unit listeners need no focus guard or revert. They only
		// rebuild the dependent lists, keeping previous selections that are still offered.
		inputDeviceCombo.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (factoryManager.isInitEnd()) {
					processInputDevice();
				}
			}
		});
		
		punchDeviceCombo.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {
				if (factoryManager.isInitEnd()) {
					processPunchDevice();
				}
			}
		});
		
		// 时数量与装订相关限制
		copyAmountSpin.addFocusListener(new FocusAdapter() {
			// Both focus loss and every value change on the spinner rerun the collate rule, so the
			// rule reacts to the copy count however it gets changed.
			@Override
			public void focusLost(FocusEvent e) {
				copyWithCoverOrNumberAction();
			}
		});
		
		copyAmountSpin.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent ce) {
				copyWithCoverOrNumberAction();
			}
		});
		
		// Insert sheets, front cover, back cover and numbering all feed the same collate rule, so
		// toggling any one of them re-evaluates it.
		insertCheck.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent ce) {
				copyWithCoverOrNumberAction();
			}
		});
		
		frontCoverCheck.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent ce) {
				copyWithCoverOrNumberAction();
			}
		});
		
		backCoverCheck.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent ce) {
				copyWithCoverOrNumberAction();
			}
		});
		
		numberCheck.addChangeListener(new ChangeListener(){
			@Override
			public void stateChanged(ChangeEvent ce) {
				copyWithCoverOrNumberAction();
			}
		});
		
		
	}
	
	
	/**
	 * Snapshot of five correction check boxes, keyed "rgb", "icc", "amount", "blackReserved" and
	 * "cmf". It is taken when the colour model switches to value "0" under calibration, and an
	 * empty map means no snapshot is pending.
	 */
	private HashMap<String,Boolean> iccMap = new HashMap<String,Boolean>();
	/**
	 * 重置校正
	 */
	private void resetCalibration(){
		String colorMode = this.colorListCombo.getSelectedValue();
		// Nothing happens unless the calibration check box exists and is selected, so without
		// calibration the correction controls keep whatever state they had.
		if(this.calibrationCheck!=null&&this.calibrationCheck.isSelected()){
			// The comparison uses the combo's parameter value, not its display text.
			if(colorMode.equalsIgnoreCase("0")){
				
				// The snapshot is taken only when the map is empty. A second switch into mode "0"
				// would otherwise overwrite the user's states with the forced-off ones set below.
				if(this.iccMap.isEmpty()){
					this.iccMap.put("rgb", this.rgbCheck.isSelected());
					this.iccMap.put("icc",this.cmykCheck.isSelected());
					this.iccMap.put("amount",this.amountCheck.isSelected());
					this.iccMap.put("blackReserved",this.blackReservedCheck.isSelected());
					this.iccMap.put("cmf", this.cmfCheck.isSelected());
				}
				
				// In mode "0" the ICC, ink amount, black hold and CMF options are switched off and
				// locked, and their combos disabled, while linearization and dot gain stay usable
				// with their combos following their check boxes.
				rgbCheck.setEnabled(false);
				rgbCheck.setSelected(false);
				this.rgbCombo.setEnabled(false);
				this.rgb2CmykCombo.setEnabled(false);
				
				cmykCheck.setEnabled(false);
				cmykCheck.setSelected(false);
				this.cmykCombo.setEnabled(false);
				
				amountCheck.setEnabled(false);
				amountCheck.setSelected(false);
				this.amountCombo.setEnabled(false);
		
				blackReservedCheck.setEnabled(false);
				blackReservedCheck.setSelected(false);
				cmfCheck.setEnabled(false);
				cmfCheck.setSelected(false);
				
				this.cmfCombo.setEnabled(false);
				this.colorIntentCombo.setEnabled(false);
				this.rgbColorIntentCombo.setEnabled(false);
				this.cmykColorIntentCombo.setEnabled(false);
				this.equipmentCombo.setEnabled(false);
				
				linerCheck.setEnabled(true);
				this.lineCombo.setEnabled(linerCheck.isSelected());
				dotGainCheck.setEnabled(true);
				this.dotGainCombo.setEnabled(dotGainCheck.isSelected());
				
			}else {
				// Leaving mode "0" restores each saved state that exists. Without a prior
				// snapshot, every get returns null and the boxes keep their current values.
				if(this.iccMap.get("rgb")!=null)
					rgbCheck.setSelected(this.iccMap.get("rgb"));
				if(this.iccMap.get("icc")!=null)
					cmykCheck.setSelected(this.iccMap.get("icc"));
				if(this.iccMap.get("amount")!=null)
					amountCheck.setSelected(this.iccMap.get("amount"));
			
				if(this.iccMap.get("blackReserved")!=null)
					blackReservedCheck.setSelected(this.iccMap.get("blackReserved"));
				if(this.iccMap.get("cmf")!=null)
					cmfCheck.setSelected(this.iccMap.get("cmf"));
				
				// Enablement is then driven by CMF: when CMF is checked only its combo is usable
				// and the ICC, amount, black hold, linearization and dot gain controls are locked.
				cmfCheck.setEnabled(true);
				boolean isCmf = cmfCheck.isSelected();
			
				this.cmfCombo.setEnabled(isCmf);
				this.rgbCheck.setEnabled(!isCmf);
				this.rgbCombo.setEnabled(this.rgbCheck.isSelected()&&!isCmf);
				// The RGB-to-CMYK combo is enabled only when the RGB profile is off. For example,
				// with CMF off and RGB checked, the RGB profile combo is enabled and the
				// RGB-to-CMYK combo disabled.
				this.rgb2CmykCombo.setEnabled((!this.rgbCheck.isSelected())&&!isCmf);
				this.cmykCheck.setEnabled(!isCmf);
				this.cmykCombo.setEnabled(!isCmf&&this.cmykCheck.isSelected());
				this.amountCheck.setEnabled(!isCmf);
				this.amountCombo.setEnabled(!isCmf&&this.amountCheck.isSelected());
				
				this.blackReservedCheck.setEnabled(!isCmf);
				// The intent and equipment combos need at least one of the RGB or CMYK profile
				// boxes checked and CMF off. Checking only CMYK is enough to enable all four of
				// them.
				this.colorIntentCombo.setEnabled((this.rgbCheck.isSelected()||this.cmykCheck.isSelected())&&!isCmf);
				this.rgbColorIntentCombo.setEnabled((this.rgbCheck.isSelected()||this.cmykCheck.isSelected())&&!isCmf);
				this.cmykColorIntentCombo.setEnabled((this.rgbCheck.isSelected()||this.cmykCheck.isSelected())&&!isCmf);
				this.equipmentCombo.setEnabled((this.rgbCheck.isSelected()||this.cmykCheck.isSelected())&&!isCmf);
				
				this.linerCheck.setEnabled(!isCmf);
				lineCombo.setEnabled(this.linerCheck.isSelected()&&!isCmf);
				this.dotGainCheck.setEnabled(!isCmf);
				this.dotGainCombo.setEnabled(this.dotGainCheck.isSelected() && !isCmf);
				
				// Clearing the map lets the next switch into mode "0" record fresh states instead
				// of reusing old ones.
				this.iccMap.clear();
			}
		}
	}
	
	/**
	 * 当时数量和装订类型有关时做相关的联动
	 */
	private void copyWithCoverOrNumberAction(){
		
		// The spinner value is turned into text and parsed, so a value whose text is not an
		// integer throws NumberFormatException here.
		int copyAmount = Integer.parseInt(String.valueOf(this.copyAmountSpin.getValue()));
		boolean insertEnable = this.insertCheck.isSelected();
		boolean frontCoverEnable = this.frontCoverCheck.isSelected();
		boolean backCoverEnable = this.backCoverCheck.isSelected();
		boolean isCovered = insertEnable||frontCoverEnable||backCoverEnable;
		boolean isNumber = this.numberCheck.isSelected();
		// For example, 3 copies with a front cover forces collate on and locks it, and 1 copy with
		// the same cover does not.
		if(copyAmount>1&&(isCovered||isNumber)){
			collateCheck.setSelected(true);
			collateCheck.setEnabled(false);
			
		}else{
			
			// In the other case collate is only re-enabled, never unchecked, and only when both
			// staple and fold are at their first entry, because those choices hold their own lock
			// on collate.
			if (stapleCombo.getSelectedIndex() == 0
					&& foldCombo.getSelectedIndex() == 0) {
				
				collateCheck.setEnabled(true);
			}
			
		}
	
	}
	
	/**
	 * Applies the same print order rule as the staple and fold listeners. refresh uses it after
	 * the lists have been rebuilt.
	 */
	private void refreshPrintOrderComboStatus() {
		if (stapleCombo.getSelectedIndex() == 0
				&& foldCombo.getSelectedIndex() == 0) {
			printOrderCombo.setEnabled(true);
		} else {
			printOrderCombo.setEnabled(false);
		}
	}
	
	/**
	 * 刷新校正
	 */
	private void refreshCalibration(){
		String colorMode = this.colorListCombo.getSelectedValue();
		if(colorMode.equalsIgnoreCase("0")){
			
			rgbCheck.setEnabled(false);
			rgbCheck.setSelected(false);
			this.rgbCombo.setEnabled(false);
			this.rgb2CmykCombo.setEnabled(false);
			
			cmykCheck.setEnabled(false);
			cmykCheck.setSelected(false);
			this.cmykCombo.setEnabled(false);
			
			amountCheck.setEnabled(false);
			amountCheck.setSelected(false);
			this.amountCombo.setEnabled(false);
			
			blackReservedCheck.setEnabled(false);
			blackReservedCheck.setSelected(false);
			cmfCheck.setEnabled(false);
			cmfCheck.setSelected(false);
			
			this.cmfCombo.setEnabled(false);
			
			this.colorIntentCombo.setEnabled(false);
			this.rgbColorIntentCombo.setEnabled(false);
			this.cmykColorIntentCombo.setEnabled(false);
			this.equipmentCombo.setEnabled(false);
			
			linerCheck.setEnabled(true);
			this.lineCombo.setEnabled(linerCheck.isSelected());
			dotGainCheck.setEnabled(true);
			this.dotGainCombo.setEnabled(dotGainCheck.isSelected());
			
	}else {
		cmfCheck.setEnabled(true);
		boolean isCmf = cmfCheck.isSelected();
	
		this.cmfCombo.setEnabled(isCmf);
		this.rgbCheck.setEnabled(!isCmf);
		this.rgbCombo.setEnabled(this.rgbCheck.isSelected()&&!isCmf);
		this.rgb2CmykCombo.setEnabled((!this.rgbCheck.isSelected())&&!isCmf);
		this.cmykCheck.setEnabled(!isCmf);
		this.cmykCombo.setEnabled(!isCmf&&this.cmykCheck.isSelected());
		this.amountCheck.setEnabled(!isCmf);
		this.amountCombo.setEnabled(!isCmf&&this.amountCheck.isSelected());
		
		this.blackReservedCheck.setEnabled(true);
		this.colorIntentCombo.setEnabled((this.rgbCheck.isSelected()||this.cmykCheck.isSelected())&&!isCmf);
		this.rgbColorIntentCombo.setEnabled((this.rgbCheck.isSelected()||this.cmykCheck.isSelected())&&!isCmf);
		this.cmykColorIntentCombo.setEnabled((this.rgbCheck.isSelected()||this.cmykCheck.isSelected())&&!isCmf);
		this.equipmentCombo.setEnabled((this.rgbCheck.isSelected()||this.cmykCheck.isSelected())&&!isCmf);
		
		this.linerCheck.setEnabled(!isCmf);
		lineCombo.setEnabled(this.linerCheck.isSelected()&&!isCmf);
		this.dotGainCheck.setEnabled(!isCmf);
		this.dotGainCombo.setEnabled(this.dotGainCheck.isSelected() && !isCmf);
		
	}
	}
	
	/**
	 * 使Pane中所有组件处于可用状态或不可用状态
	 * @param typeScribe Pane所对应的标志
	 */
	private void setPaneEnabled(String typeScribe, boolean enabled){
		HashMap<String, JComponent> compMap = this.factoryManager.getCompMap();
		String name="";
		JComponent paneComp = null;
		Iterator<?> iterator = compMap.entrySet().iterator();
		while (iterator.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry e = (Map.Entry) iterator.next();
			name = ((String) e.getKey());
			paneComp = (JComponent) e.getValue();
			if (name.startsWith(typeScribe)){
				if(!name.equalsIgnoreCase("COLORCORRECTION_CanCMF")&&
						!name.equalsIgnoreCase("COLORCORRECTION_BlackHold")&&
						!name.equalsIgnoreCase("COLORCORRECTION_CMF")){
					paneComp.setEnabled(enabled);
				}
			}
				
		}	 	
		}
	
	//检查所选装订和折与当前纸张的匹配关系：
	//当要输出的纸张尺寸不满足装订或折叠的限制时,返回false
	private boolean isPaperSizeOK(){
		
		boolean isOK = true;
		// The display text of the paper size is both the key into the dimension map and the name
		// compared for the Z-fold checks.
		String paperSize = (String)paperSizeCombo.getSelectedItem();
		// Finisher, staple and fold play different roles here: the finisher contributes its
		// parameter value, while staple and fold contribute only list positions, with 0 meaning
		// none.
		int finisherIndex = Integer.parseInt(finisherCombo.getSelectedValue()); // 精加工选择的值
		int stapleIndex = stapleCombo.getSelectedIndex(); // 装订选择的下标值
		int foldIndex = foldCombo.getSelectedIndex(); // 处理折选择的下标值
		// The map value holds width and height separated by a space; for example "210 297" gives
		// width 210 and height 297.
		String dimmesion = factoryManager.getPaperSizeListMap().get(paperSize);
		String[] dimmesions = dimmesion.split(" ");
		float width = Float.parseFloat(dimmesions[0]);
		float height = Float.parseFloat(dimmesions[1]);
		int finisherType;
		// The finisher value is offset into case numbers, with one extra step on Founder_C8000.
		// Value 1 gives 7 (SD_506 rules) on that device and 6 (FS_532 rules) elsewhere, and value
		// -1 becomes -1, which falls to default so every combination is accepted.
		if(finisherIndex!=-1){
			if (factoryManager.getDeviceName().equals("Founder_C8000")) {
				finisherType = finisherIndex+6;
			} else {
				finisherType = finisherIndex+5;
			}
		}else{
			finisherType = -1;
		}
		switch (finisherType) {
		case 6: //FS_532
			//判断装订
			if(stapleIndex>0){
				float widthMin = this.limitInfo.getFloat("FINISHER_FS532","StapleWidthMin","0");
				float widthMax = this.limitInfo.getFloat("FINISHER_FS532","StapleWidthMax","0");
				float heightMin = this.limitInfo.getFloat("FINISHER_FS532","StapleHeightMin","0");
				float heightMax = this.limitInfo.getFloat("FINISHER_FS532","StapleHeightMax","0");
				if(width < widthMin || width > widthMax || height < heightMin || height > heightMax){
					isOK = false;
				}
			}
			break;
			
		// This finisher has only fold limits, so a staple selection is never checked against paper
		// size here.
		case 7: //SD_506
			//判断折是否可以折叠
			if(foldIndex==3){ //判断Z折的是否为A4R
				// 用于Z折的尺寸限制有所区别
				if(!paperSize.equalsIgnoreCase("A4R")){
					isOK = false;
				}
				
			}else if(foldIndex>0){
				// Folds other than the Z-fold use the fold range bounds from the same section.
				float widthMin = this.limitInfo.getFloat("FINISHER_SD506","FoldWidthMin","0");
				float widthMax = this.limitInfo.getFloat("FINISHER_SD506","FoldWidthMax","0");
				float heightMin = this.limitInfo.getFloat("FINISHER_SD506","FoldHeightMin","0");
				float heightMax = this.limitInfo.getFloat("FINISHER_SD506","FoldHeightMax","0");
				if(width < widthMin || width > widthMax || height < heightMin || height > heightMax){
					isOK = false;
				}
			}

			break;
			
		case 8: //SD_506_FS_532
			//判断装订
			if(stapleIndex>0){
				float widthMin = this.limitInfo.getFloat("FINISHER_SD506_FS532","StapleWidthMin","0");
				float widthMax = this.limitInfo.getFloat("FINISHER_SD506_FS532","StapleWidthMax","0");
				float heightMin = this.limitInfo.getFloat("FINISHER_SD506_FS532","StapleHeightMin","0");
				float heightMax = this.limitInfo.getFloat("FINISHER_SD506_FS532","StapleHeightMax","0");
				if(width < widthMin || width > widthMax || height < heightMin || height > heightMax){
					isOK = false;
				}
				// For combined units, a chosen staple ends the check here, so folds are not
				// examined. That is consistent because processFinisher never leaves both a staple
				// and a fold selected.
				break;
			}
			
			//判断折是否可以折叠
			if(foldIndex==3){
				if(!paperSize.equalsIgnoreCase("A4")){
					isOK = false;
				}
			}else if(foldIndex>0){
				float widthMin = this.limitInfo.getFloat("FINISHER_SD506_FS532","FoldWidthMin","0");
				float widthMax = this.limitInfo.getFloat("FINISHER_SD506_FS532","FoldWidthMax","0");
				float heightMin = this.limitInfo.getFloat("FINISHER_SD506_FS532","FoldHeightMin","0");
				float heightMax = this.limitInfo.getFloat("FINISHER_SD506_FS532","FoldHeightMax","0");
				if(width < widthMin || width > widthMax || height < heightMin || height > heightMax){
					isOK = false;
				}
			}
			break;
			
		case 9: //SD_510_FS_532
			//判断装订
			if(stapleIndex>0){
				float widthMin = this.limitInfo.getFloat("FINISHER_SD510_FS532","StapleWidthMin","0");
				float widthMax = this.limitInfo.getFloat("FINISHER_SD510_FS532","StapleWidthMax","0");
				float heightMin = this.limitInfo.getFloat("FINISHER_SD510_FS532","StapleHeightMin","0");
				float heightMax = this.limitInfo.getFloat("FINISHER_SD510_FS532","StapleHeightMax","0");
				if(width < widthMin || width > widthMax || height < heightMin || height > heightMax){
					isOK = false;
				}
				break;
			}
			
			//判断折是否可以折叠
			if(foldIndex==3){
				if(!paperSize.equalsIgnoreCase("A4R")){
					isOK = false;
				}
			}else if(foldIndex>0){
				float widthMin = this.limitInfo.getFloat("FINISHER_SD510_FS532","FoldWidthMin","0");
				float widthMax = this.limitInfo.getFloat("FINISHER_SD510_FS532","FoldWidthMax","0");
				float heightMin = this.limitInfo.getFloat("FINISHER_SD510_FS532","FoldHeightMin","0");
				float heightMax = this.limitInfo.getFloat("FINISHER_SD510_FS532","FoldHeightMax","0");
				if(width < widthMin || width > widthMax || height < heightMin || height > heightMax){
					isOK = false;
				}
			}
			break;
			
		case 10: // FS_612
			//判断装订
			if(stapleIndex>0){
				float widthMin = this.limitInfo.getFloat("FINISHER_FS612","StapleWidthMin","0");
				float widthMax = this.limitInfo.getFloat("FINISHER_FS612","StapleWidthMax","0");
				float heightMin = this.limitInfo.getFloat("FINISHER_FS612","StapleHeightMin","0");
				float heightMax = this.limitInfo.getFloat("FINISHER_FS612","StapleHeightMax","0");
				if(width < widthMin || width > widthMax || height < heightMin || height > heightMax){
					isOK = false;
				}
				break;
			}
			
			//判断折是否可以折叠
			if(foldIndex==3){
				if(!paperSize.equalsIgnoreCase("A4R")){
					isOK = false;
				}
			}else if(foldIndex>0){
				float widthMin = this.limitInfo.getFloat("FINISHER_FS612","FoldWidthMin","0");
				float widthMax = this.limitInfo.getFloat("FINISHER_FS612","FoldWidthMax","0");
				float heightMin = this.limitInfo.getFloat("FINISHER_FS612","FoldHeightMin","0");
				float heightMax = this.limitInfo.getFloat("FINISHER_FS612","FoldHeightMax","0");
				if(width < widthMin || width > widthMax || height < heightMin || height > heightMax){
					isOK = false;
				}
			}
			break;
			
		// Any other value, including -1 and the plain case 5, has no size limits, so the result
		// stays true.
		default:
			break;
		}
	
		return isOK;
	}

	private void processFinisher2(){
	}
	
	
	private void processFinisher(){
		// The limit file is loaded again on every call, so edits to it are picked up the next time
		// the finisher, staple or fold changes.
		if(SystemParam.getInstance().isChineseLocale())
			limitInfo = new INIFileAccessor(new File("../conf/founder_c2060/Limit_zh.ini"));
		else
			limitInfo = new INIFileAccessor(new File("../conf/founder_c2060/Limit_en.ini"));
		// The current selections are read first, because removeAllItems below clears them and they
		// are needed to reselect afterwards.
		String stapleSelected = (String)stapleCombo.getSelectedItem();
		String foldSelected = (String)foldCombo.getSelectedItem();
		String OutputSelected = (String)outPaperCombo.getSelectedItem();
		String none = strLoader.getResourceString("TPL.dt.Folder.none");
		// If no case matches, these single-space defaults remain, and each list is rebuilt with
		// one blank entry.
		String finisherWithStaple = " ";
		String finisherWithFold = " ";
		String finishWithOutput =" ";
		int finisherIndex = Integer.parseInt(finisherCombo.getSelectedValue()); // 精加工选择的值
		int finisherType;
		if(finisherIndex!=-1){
			if (factoryManager.getDeviceName().equals("Founder_C8000")) {
				finisherType = finisherIndex+6;
			} else {
				finisherType = finisherIndex+5;
			}
		}else{
			finisherType = -1;
		}
		// Uses the same offset mapping as isPaperSizeOK. Case 5 is reachable only with finisher
		// value 0 on devices other than Founder_C8000.
		switch(finisherType){
		case 5: 
			finisherWithStaple = limitInfo.get("FINISHER_NONE", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_NONE", "FoldStitch");
			finishWithOutput =limitInfo.get("FINISHER_NONE", "Output");
			break;
		case 6:
			finisherWithStaple= limitInfo.get("FINISHER_FS532", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_FS532", "FoldStitch");
			finishWithOutput =limitInfo.get("FINISHER_FS532", "Output");
			break;
		case 7: 
			finisherWithStaple = limitInfo.get("FINISHER_SD506", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_SD506", "FoldStitch");
			finishWithOutput  = limitInfo.get("FINISHER_SD506", "Output");
			break;
		case 8: 
			finisherWithStaple = limitInfo.get("FINISHER_SD506_FS532", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_SD506_FS532", "FoldStitch");
			finishWithOutput = limitInfo.get("FINISHER_SD506_FS532", "Output");
			break;  
		case 9: 
			finisherWithStaple = limitInfo.get("FINISHER_SD510_FS532", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_SD510_FS532", "FoldStitch");
			finishWithOutput = limitInfo.get("FINISHER_SD510_FS532", "Output");
			break;
		case 10: 
			finisherWithStaple = limitInfo.get("FINISHER_FS612", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_FS612", "FoldStitch");
			finishWithOutput = limitInfo.get("FINISHER_FS612", "Output");
			break;
		default:
			break;
		}
		
		// Arrays.asList keeps the split order, so the INI item order becomes the combo order, and
		// index 0 must be the none entry that the staple, fold and collate rules treat as no
		// finishing.
		String[] stapleArray = finisherWithStaple.split(",");
		List<String> stapleList = Arrays.asList(stapleArray);
		// split yields an empty array only for text made solely of commas, so this guard almost
		// always lets the rebuild run.
		if(stapleList.size()>0){
			stapleCombo.removeAllItems(); 
			for (String item : stapleList) {
				stapleCombo.addItem(item);
			}
			
			// A previous choice is kept if the rebuilt list still offers it; otherwise the first
			// entry is selected.
			if (stapleSelected != null && stapleCombo.haseItem(stapleSelected)) {
				stapleCombo.setSelectedItem(stapleSelected);
			} else {
				stapleCombo.setSelectedIndex(0);
			}
			
		}
		
		String[] foldArray = finisherWithFold.split(",");
		List<String> foldList = Arrays.asList(foldArray);
		if(foldList.size()>0){
			foldCombo.removeAllItems(); 
			for (String item : foldList) {
				foldCombo.addItem(item);
				
			}
			
			if (foldSelected != null && foldCombo.haseItem(foldSelected)) {
				foldCombo.setSelectedItem(foldSelected);
			} else {
				foldCombo.setSelectedIndex(0);
			}
			
		}
		
		String[] outputArray = finishWithOutput.split(",");
		List<String> outputList = Arrays.asList(outputArray);
		if(outputList.size()>0){
			outPaperCombo.removeAllItems(); 
			for (String item : outputList) {
				outPaperCombo.addItem(item);
				
			}
			
			if (OutputSelected != null && outPaperCombo.haseItem(OutputSelected)) {
				outPaperCombo.setSelectedItem(OutputSelected);
			} else {
				outPaperCombo.setSelectedIndex(0);
			}
			
		}
		
		
		
		//当装订选择的值不为无时,把折重新设为只有无
		if (stapleCombo.getSelectedIndex() != 0) {
			
			// Because the list has just been emptied, the haseItem test always fails and none is
			// added, leaving it as the only fold entry.
			foldCombo.removeAllItems();
			if (!foldCombo.haseItem(none)) {
				foldCombo.addItem(none);
			}
		}

		//当折选择的值不为无时,把装订重新设为只有无
		if (foldCombo.getSelectedIndex() != 0) {
			// This check runs after the fold list may already have been cut to none. A remaining
			// fold beyond index 0 means no staple was chosen, and the staple list is reduced to
			// none in turn.
			stapleCombo.removeAllItems();
			if (!stapleCombo.haseItem(none)) {
				stapleCombo.addItem(none);
			}
		}

	}
	private void processInputDevice() {
		// All three selections are captured before the lists are cleared, so they can be restored
		// below when still offered.
		String inpaperSelItem =  String.valueOf(inPaperCombo.getSelectedItem());
		String frontpaperSelItem =  String.valueOf(frontpapertypeComboBox.getSelectedItem());
		String backpaperSelItem =  String.valueOf(backpapertypeComboBox.getSelectedItem());
		String inputDeviceWithInPaper = " ";
		int inputDeviceType = Integer.parseInt(inputDeviceCombo.getSelectedValue());
		// The device value maps to a limit section: 0 none, 1 LU202, 2 PF707, 3 PF708, 4 PF602, 5
		// PF711. Any other value leaves a single blank tray entry.
		switch(inputDeviceType){
		case 0: 
			try {
			inputDeviceWithInPaper = limitInfo.get("INPUT_NONE", "InputTray",
					" ");
		} catch (Exception e) {
			e.printStackTrace();
		}
			break;
		case 1: 
			inputDeviceWithInPaper = limitInfo.get("INPUT_LU202", "InputTray",
					" ");
			break;
		case 2: 
			inputDeviceWithInPaper = limitInfo.get("INPUT_PF707", "InputTray",
					" ");
			break;
		case 3: 
			inputDeviceWithInPaper = limitInfo.get("INPUT_PF708", "InputTray",
					" ");
			break;
		case 4: 
			inputDeviceWithInPaper = limitInfo.get("INPUT_PF602", "InputTray",
					" ");
			break;
		case 5: 
			inputDeviceWithInPaper = limitInfo.get("INPUT_PF711", "InputTray",
					" ");
			break;
		default:
			break;
		}
		// The front and back paper-type lists are built from the same tray list as the input tray
		// list.
		String[] inPaperArray = inputDeviceWithInPaper.split(",");
		if(inPaperArray.length>=1){
			inPaperCombo.removeAllItems(); 
			frontpapertypeComboBox.removeAllItems(); 
			backpapertypeComboBox.removeAllItems();
			for (String inPaper : inPaperArray) {
				// On Founder_C8000 the bypass tray is left out of every list, and auto is also
				// left out of the front and back lists. Other devices drop only auto from the
				// front and back lists.
				if(factoryManager.getDeviceName().equalsIgnoreCase("Founder_C8000"))
				{
					if(!inPaper.equalsIgnoreCase(strLoader.getResourceString("TPL.dt.inputslot.bypass")))
					{
						inPaperCombo.addItem(inPaper);
					}	
					
					if(!inPaper.equalsIgnoreCase(strLoader.getResourceString("TPL.dt.inputslot.auto")) && !inPaper.equalsIgnoreCase(strLoader.getResourceString("TPL.dt.inputslot.bypass")))
					{
						frontpapertypeComboBox.addItem(inPaper);
						backpapertypeComboBox.addItem(inPaper);
					}
				}
				else
				{
					inPaperCombo.addItem(inPaper);
					
					if(!inPaper.equalsIgnoreCase(strLoader.getResourceString("TPL.dt.inputslot.auto")))
					{
						frontpapertypeComboBox.addItem(inPaper);
						backpapertypeComboBox.addItem(inPaper);
					}
					
				}
			 }
		}
	
		// Each combo independently keeps its old choice if still present, and otherwise falls back
		// to its first entry.
		if (inpaperSelItem != null && inPaperCombo.haseItem(inpaperSelItem)) {
			inPaperCombo.setSelectedItem(inpaperSelItem);
		} else {
			inPaperCombo.setSelectedIndex(0);
		}
		
		if (frontpaperSelItem != null && frontpapertypeComboBox.haseItem(frontpaperSelItem)) {
			frontpapertypeComboBox.setSelectedItem(frontpaperSelItem);
		} else {
			frontpapertypeComboBox.setSelectedIndex(0);
		}
		
		if (backpaperSelItem != null && backpapertypeComboBox.haseItem(backpaperSelItem)) {
			backpapertypeComboBox.setSelectedItem(backpaperSelItem);
		} else {
			backpapertypeComboBox.setSelectedIndex(0);
		}
		
	}
	
	
	private void processPunchDevice() {
		String punchSelItem =  String.valueOf(punchCombo.getSelectedItem());
		// The punch value is offset by 12, so 0 selects PUNCH_NONE and 1 selects PUNCH_PK512. Any
		// other value leaves an empty string, which rebuilds the list with one empty entry.
		int inputDeviceType = Integer.parseInt(punchDeviceCombo.getSelectedValue()) ;
		inputDeviceType +=12;
		String punch = "";
		
		switch(inputDeviceType){
		case 12: 
			punch = limitInfo.get("PUNCH_NONE", "Punch",
					" ");
			break;
		case 13: 
			punch = limitInfo.get("PUNCH_PK512", "Punch",
					" ");
			break;
		default:
			break;
		}
		// The punch list is rebuilt the same way as the tray lists, and the earlier selection is
		// kept when it is still offered.
		String[] punchArray = punch.split(",");
		if(punchArray.length>=1){
			punchCombo.removeAllItems(); 
			for (String punchItem : punchArray) {
				punchCombo.addItem(punchItem);
			}
		}
	
		if (punchSelItem != null && punchCombo.haseItem(punchSelItem)) {
			punchCombo.setSelectedItem(punchSelItem);
		} else {
			punchCombo.setSelectedIndex(0);
		}
		
	}

	/**
	 * 当属性对话框初始化之后，需要再做一些限制检查
	 */
	public void refresh(){
		// The list rebuilds run first because the print order and collate rules after them read
		// the staple and fold selections that processFinisher may have reset.
		this.processInputDevice();
		this.processFinisher();
		this.processPunchDevice();
		this.refreshPrintOrderComboStatus();
		this.copyWithCoverOrNumberAction();
	}
	
}
