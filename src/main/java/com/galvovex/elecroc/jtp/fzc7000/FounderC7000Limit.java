/*
 * Enforces cross-field rules among the print-option widgets that a component factory manager
 * builds for a printer settings panel. The constructor fetches each widget by string key and loads
 * size and list limits from a locale-specific INI file. addLimit then wires listeners. A paper
 * size, staple, fold or finisher change made while that combo holds focus is checked against INI
 * size ranges: it is either rolled back with a warning dialog or accepted, and for staple, fold
 * and finisher the staple and fold lists are then rebuilt. Per-combo focus flags and saved indices
 * link the focus listeners to the action listeners, and refresh re-derives tray lists, finisher
 * lists, print order and collate state from the current selections.
 */
package com.galvovex.elecroc.jtp.fzc7000;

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

public class FounderC7000Limit {
	/**
	 * Supplies the localized strings for the warning dialogs and for the list entries that
	 * processFinisher and processInputDevice compare against.
	 */
	private SystemParam strLoader = SystemParam.getInstance();
	/**
	 * Used as the parent component of every warning dialog shown by the action listeners.
	 */
	private FounderC7000 fc7000 = null;
	/**
	 * Source of every widget, the init-end flag that gates the listeners, the paper-size dimension
	 * map, the full component map and the device name.
	 */
	private C7000FactoryManager factoryManager = null;

	/**
	 * These widgets are not created here; init fetches each one by key, and addLimit calls methods
	 * on them without null checks, so every key must resolve before addLimit runs.
	 */
	private ParamCombo colorListCombo = null;
	private ParamCombo paperSizeCombo = null;
    private ParamCombo stapleCombo = null;
    private ParamCombo foldCombo = null;
    private ParamCombo printOrderCombo = null;
    private JCheckBox collateCheck = null;
    private JIntSpinner copyAmountSpin = null;
    public JCheckBox insertCheck = null;
    public JCheckBox frontCoverCheck = null;
    public JCheckBox backCoverCheck = null;
    private JCheckBox numberCheck = null;
    private ParamCombo finisherCombo = null;
    private ParamCombo inputDeviceCombo = null;
	private ParamCombo inPaperCombo = null;
	private ParamCombo frontpapertypeComboBox = null;
	private ParamCombo backpapertypeComboBox = null;
	
	/**
	 * Color-correction controls whose enabled and selected states are derived together in
	 * resetCalibration and refreshCalibration.
	 */
	private JCheckBox blackReservedCheck = null;
	private JCheckBox cmfCheck = null;
	private ParamCombo cmfCombo = null;
	private JCheckBox linerCheck = null;
	private ParamCombo lineCombo = null;
	private JCheckBox rgbCheck = null;
	private ParamCombo rgbCombo = null;
	private ParamCombo rgb2CmykCombo = null;
	private JCheckBox cmykCheck = null;
	private ParamCombo cmykCombo = null;
	private JCheckBox dotGainCheck = null;
	private ParamCombo dotGainCombo = null;
	private JCheckBox amountCheck = null;
	private ParamCombo amountCombo = null;
	private ParamCombo equipmentCombo = null;
	private ParamCombo colorIntentCombo = null;
	private ParamCombo rgbColorIntentCombo = null;
	private ParamCombo cmykColorIntentCombo = null;
	private JCheckBox calibrationCheck = null;
	
	/**
	 * Holds INI sections keyed by finisher or input device, read for size ranges and for
	 * comma-separated staple, fold and tray lists.
	 */
	private INIFileAccessor limitInfo = null;
	
	/**
	 * init runs at once, so factoryManager must already have built all the keyed components when
	 * this object is created.
	 */
	public FounderC7000Limit(FounderC7000 fc7000, C7000FactoryManager factoryManager){
		this.fc7000 = fc7000;
		this.factoryManager = factoryManager;
		init();
	}
	
	private void init(){
		colorListCombo = (ParamCombo)factoryManager.getComponent("IMAGE_ColorModel");
		paperSizeCombo = (ParamCombo)factoryManager.getComponent("BASIC_PaperSize");
		stapleCombo = (ParamCombo)factoryManager.getComponent("BASIC_Staple");
		finisherCombo = (ParamCombo)factoryManager.getComponent("DEVICESELECT_Finisher");
	    foldCombo = (ParamCombo)factoryManager.getComponent("BASIC_FoldType");
	    collateCheck = (JCheckBox)factoryManager.getComponent("BASIC_Collate");
	    printOrderCombo = (ParamCombo)factoryManager.getComponent("BASIC_PrintOrder");
	    copyAmountSpin = (JIntSpinner)factoryManager.getComponent("BASIC_CopyAmount");
	    // Opaque makes the spinner paint its whole background.
	    copyAmountSpin.setOpaque(true);
	    insertCheck = (JCheckBox)factoryManager.getComponent("Konica_InterSheetEnable");
	    frontCoverCheck = (JCheckBox)factoryManager.getComponent("Konica_FrontCoverEnable");
	    backCoverCheck = (JCheckBox)factoryManager.getComponent("Konica_BackCoverEnable");
	    numberCheck = (JCheckBox)factoryManager.getComponent("JTPParams_SetNumberEnable");
	    inputDeviceCombo  = (ParamCombo)factoryManager.getComponent("DEVICESELECT_InputTray");
		inPaperCombo = (ParamCombo)factoryManager.getComponent("BASIC_InPaper");
		frontpapertypeComboBox = (ParamCombo)factoryManager.getComponent("Konica_FrontPaperType");
		backpapertypeComboBox = (ParamCombo)factoryManager.getComponent("Konica_BackPaperType");
		
		cmfCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_CanCMF");
		blackReservedCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_BlackHold");
		cmfCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_CMF");
		linerCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_CanLinerization");
		rgbCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_CANUSERGBCheck");
		cmykCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_CANUSEICCCheck");
		dotGainCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_CanDotGain");
		dotGainCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_Inching");
		amountCheck = (JCheckBox)factoryManager.getComponent("COLORCORRECTION_InkAllow");
		cmykCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_CMYKICC");
		rgbCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_RGBICC");
		rgb2CmykCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_Rgb2Cmyk");
		amountCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_InkAmount");
		lineCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_Linearization");
		equipmentCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_EquipmentICC");
		colorIntentCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_Present");
		rgbColorIntentCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_RgbPresent");
		cmykColorIntentCombo = (ParamCombo)factoryManager.getComponent("COLORCORRECTION_CmykPresent");
		calibrationCheck = (JCheckBox)factoryManager.getComponent("CALIBRATION_SET");
		// The INI language must match the resource locale, because list entries read from it are
		// later compared to localized resource strings such as the "none" and tray entries. Both
		// paths are relative to the working directory.
		if (SystemParam.getInstance().isChineseLocale()) {
			limitInfo = new INIFileAccessor(new File("../conf/founder_c7000/Limit_zh.ini"));
		} else {
			limitInfo = new INIFileAccessor(new File("../conf/founder_c7000/Limit_en.ini"));
		}
	}
	
	/**
	 * Each index/focus pair works together: focusGained stores the selection at that moment, the
	 * action listener validates only while the flag is set, and the index is the value restored
	 * when a new selection is rejected.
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
	 * Registers listeners each time it is called, so calling it twice doubles every reaction. The
	 * listeners test isInitEnd themselves, so they may be registered before setup finishes.
	 */
	public void addLimit(){
		colorListCombo.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent e){
				// Only a change made while this combo owns focus resets calibration, so
				// programmatic selection changes do not trigger it.
				if (colorListCombo.isFocusOwner()) {
					resetCalibration();
				}
			}
		});
		paperSizeCombo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent arg0) {
            	// The snapshot is taken only after setup ends, so selections made while the panel
            	// is being filled are never treated as the rollback point.
            	if (factoryManager.isInitEnd()) {
            		paperSizeFocus = true;
            		paperSizeIndex = paperSizeCombo.getSelectedIndex();
            	}
            }

            public void focusLost(FocusEvent e) {
            	if (factoryManager.isInitEnd()) {
            		paperSizeFocus = false;
            	}
            }
        });
		paperSizeCombo.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent e){
				// Checks the new selection, because isPaperSizeOK reads the combos' current
				// values. On failure the previous index is restored; on success it becomes the new
				// rollback point.
				if (factoryManager.isInitEnd() && paperSizeFocus) {
					if (!isPaperSizeOK()) {
						JOptionPane.showConfirmDialog(fc7000,
								strLoader.getResourceString("msg.paperSizeWithStapleOrFold"),
								strLoader.getResourceString("message.warn"),
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE);
						paperSizeCombo.setSelectedIndex(paperSizeIndex);
					} else {
						paperSizeIndex = paperSizeCombo.getSelectedIndex();
					}
				}
			}
		});
		foldCombo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent arg0) {
            	if (factoryManager.isInitEnd()) {
            		foldFocus = true;
            		foldIndex = foldCombo.getSelectedIndex();
            	}
            }

            public void focusLost(FocusEvent e) {
            	if (factoryManager.isInitEnd()) {
            		foldFocus = false;
            	}
            }
        });
		foldCombo.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent e){
				// Unlike a paper size change, an accepted fold change also rebuilds the staple and
				// fold lists through processFinisher.
				if (factoryManager.isInitEnd() && foldFocus) {
					if (!isPaperSizeOK()) {
						JOptionPane.showConfirmDialog(fc7000,
								strLoader.getResourceString("msg.foldWithPaperSize"),
								strLoader.getResourceString("message.warn"),
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE);
						foldCombo.setSelectedIndex(foldIndex);
					} else {
						foldIndex = foldCombo.getSelectedIndex();
						processFinisher();
					}
					// Tests the saved index, which after a rollback is the restored fold. Any fold
					// other than index 0 forces collation on and locked and pins the print order
					// to index 2.
					if (foldIndex > 0) {
						collateCheck.setSelected(true);
						collateCheck.setEnabled(false);
						printOrderCombo.setSelectedIndex(2);
						printOrderCombo.setEnabled(false);
					} else {
						// With no fold, collation may be unlocked by the copy/cover rule, and
						// print order is enabled only if staple is also at index 0.
						copyWithCoverOrNumberAction();
						printOrderCombo.setEnabled(stapleCombo.getSelectedIndex() == 0);
					}
				}
			}
		});
		stapleCombo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent arg0) {
            	if (factoryManager.isInitEnd()) {
            		stapleFocus = true;
            		stapleIndex = stapleCombo.getSelectedIndex();
            	}
            }

            public void focusLost(FocusEvent e) {
            	if (factoryManager.isInitEnd()) {
            		stapleFocus = false;
            	}
            }
        });
		stapleCombo.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent e){
				// Mirrors the fold listener, with the staple warning text and the fold combo
				// taking the place of the staple combo in the print-order test.
				if (factoryManager.isInitEnd() && stapleFocus) {
					if (!isPaperSizeOK()) {
						JOptionPane.showConfirmDialog(fc7000,
								strLoader.getResourceString("msg.stapleWithPaperSize"),
								strLoader.getResourceString("message.warn"),
								JOptionPane.DEFAULT_OPTION,
								JOptionPane.WARNING_MESSAGE);
						stapleCombo.setSelectedIndex(stapleIndex);
					} else {
						stapleIndex = stapleCombo.getSelectedIndex();
						processFinisher();
					}
					// Any staple other than index 0 locks collation and print order, just as a
					// fold does.
					if (stapleIndex > 0) {
						collateCheck.setSelected(true);
						collateCheck.setEnabled(false);
						printOrderCombo.setSelectedIndex(2);
						printOrderCombo.setEnabled(false);
					} else {
						copyWithCoverOrNumberAction();
						printOrderCombo.setEnabled(foldCombo.getSelectedIndex() == 0);
					}
				}
			}
		});
		finisherCombo.addFocusListener(new FocusAdapter() {
            public void focusGained(FocusEvent arg0) {
            	if (factoryManager.isInitEnd()) {
            		finisherFocus = true;
            		finisherIndex = finisherCombo.getSelectedIndex();
            	}
            }

            public void focusLost(FocusEvent e) {
            	if (factoryManager.isInitEnd()) {
            		finisherFocus = false;
            	}
            }
        });
		finisherCombo.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent e){
				// An accepted finisher change only rebuilds the staple and fold lists; collation
				// and print order are not updated here.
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
		inputDeviceCombo.addActionListener(new ActionListener (){
			public void actionPerformed(ActionEvent e){
				// Any action after setup rebuilds the tray lists. There is no focus guard and no
				// size validation, and programmatic changes trigger it too.
				if (factoryManager.isInitEnd() == true) {
		    		processInputDevice();
				}
			}
		});
		// Both focus loss and every value change re-run the collate rule, so typed and stepped
		// edits are both caught.
		copyAmountSpin.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent e) {
            	copyWithCoverOrNumberAction();
            }
        });
		copyAmountSpin.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
            	copyWithCoverOrNumberAction();
            }
        });
		// A checkbox's change listener also fires on pressed, armed and rollover model changes, so
		// this rule runs often. It only sets collate state, so repeated runs give the same result.
		insertCheck.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
            	copyWithCoverOrNumberAction();
            }
		});
		frontCoverCheck.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
            	copyWithCoverOrNumberAction();
            }
        });
		backCoverCheck.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
            	copyWithCoverOrNumberAction();
            }
        });
		numberCheck.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent ce) {
            	copyWithCoverOrNumberAction();
            }
        });
	}
	
	/**
	 * Saves the five selection states when mode "0" is entered with calibration on, and restores
	 * them when another mode is chosen.
	 */
	private HashMap<String,Boolean> iccMap = new HashMap<String, Boolean>();
	/**
	 * Does nothing unless the calibration checkbox exists and is selected. In mode "0" it clears
	 * and disables the ICC, ink-amount, black-hold and CMF controls while leaving linearization
	 * and dot gain usable.
	 */
	private void resetCalibration(){
		String colorMode = colorListCombo.getSelectedValue();
		if (calibrationCheck != null && calibrationCheck.isSelected() == true) {
			if (colorMode.equalsIgnoreCase("0")) {
				// Snapshots only when empty. A second "0" selection would otherwise overwrite the
				// saved states with the false values this branch has just set.
				if (iccMap.isEmpty()) {
					iccMap.put("rgb", rgbCheck.isSelected());
					iccMap.put("icc", cmykCheck.isSelected());
					iccMap.put("amount", amountCheck.isSelected());
					iccMap.put("blackReserved", blackReservedCheck.isSelected());
					iccMap.put("cmf", cmfCheck.isSelected());
				}
				
				rgbCheck.setEnabled(false);
				rgbCheck.setSelected(false);
				rgbCombo.setEnabled(false);
				rgb2CmykCombo.setEnabled(false);
				cmykCheck.setEnabled(false);
				cmykCheck.setSelected(false);
				cmykCombo.setEnabled(false);
				amountCheck.setEnabled(false);
				amountCheck.setSelected(false);
				amountCombo.setEnabled(false);
				blackReservedCheck.setEnabled(false);
				blackReservedCheck.setSelected(false);
				cmfCheck.setEnabled(false);
				cmfCheck.setSelected(false);
				cmfCombo.setEnabled(false);
				colorIntentCombo.setEnabled(false);
				rgbColorIntentCombo.setEnabled(false);
				cmykColorIntentCombo.setEnabled(false);
				equipmentCombo.setEnabled(false);
				linerCheck.setEnabled(true);
				lineCombo.setEnabled(linerCheck.isSelected());
				dotGainCheck.setEnabled(true);
				dotGainCombo.setEnabled(dotGainCheck.isSelected());
			} else {
				if (iccMap.get("rgb") != null) {
					rgbCheck.setSelected(iccMap.get("rgb"));
				}
				if (iccMap.get("icc") != null) {
					cmykCheck.setSelected(iccMap.get("icc"));
				}
				if (iccMap.get("amount") != null) {
					amountCheck.setSelected(iccMap.get("amount"));
				}
				if (iccMap.get("blackReserved") != null) {
					blackReservedCheck.setSelected(iccMap.get("blackReserved"));
				}
				if (iccMap.get("cmf") != null) {
					cmfCheck.setSelected(iccMap.get("cmf"));
				}
				cmfCheck.setEnabled(true);
				boolean isCmf = cmfCheck.isSelected();
				cmfCombo.setEnabled(isCmf);
				rgbCheck.setEnabled(!isCmf);
				rgbCombo.setEnabled(rgbCheck.isSelected()&&!isCmf);
				rgb2CmykCombo.setEnabled(!rgbCheck.isSelected()&&!isCmf);
				cmykCheck.setEnabled(!isCmf);
				cmykCombo.setEnabled(!isCmf&&cmykCheck.isSelected());
				amountCheck.setEnabled(!isCmf);
				amountCombo.setEnabled(!isCmf&&amountCheck.isSelected());
				blackReservedCheck.setEnabled(!isCmf);
				// The four intent/equipment combos are enabled only when at least one ICC option
				// is checked and CMF is off.
				colorIntentCombo.setEnabled((rgbCheck.isSelected()||cmykCheck.isSelected())&&!isCmf);
				rgbColorIntentCombo.setEnabled((rgbCheck.isSelected()||cmykCheck.isSelected())&&!isCmf);
				cmykColorIntentCombo.setEnabled((rgbCheck.isSelected()||cmykCheck.isSelected())&&!isCmf);
				equipmentCombo.setEnabled((rgbCheck.isSelected()||cmykCheck.isSelected())&&!isCmf);
				linerCheck.setEnabled(!isCmf);
				lineCombo.setEnabled(linerCheck.isSelected()&&!isCmf);
				dotGainCheck.setEnabled(!isCmf);
				dotGainCombo.setEnabled(dotGainCheck.isSelected()&&!isCmf);
				// Clearing lets the next entry into mode "0" take a fresh snapshot.
				iccMap.clear();
			}
		}
	}
	
	/**
	 * Forces collation on and locked when more than one copy carries inserts, covers or numbering.
	 * For example, 3 copies with a front cover lock it. With 1 copy, collation is unlocked only
	 * when staple and fold are both at index 0; otherwise the lock those listeners set stays. This
	 * method never unchecks collation.
	 */
	private void copyWithCoverOrNumberAction() {
		// The spinner value goes through its string form, so it must print as an integer or
		// parseInt throws NumberFormatException.
		int copyAmount = Integer.parseInt(String.valueOf(copyAmountSpin.getValue()));
		boolean insertEnable = insertCheck.isSelected();
		boolean frontCoverEnable = frontCoverCheck.isSelected();
		boolean backCoverEnable = backCoverCheck.isSelected();
		boolean isCovered = insertEnable || frontCoverEnable || backCoverEnable;
		boolean isNumber = numberCheck.isSelected();
		if (copyAmount > 1 && (isCovered || isNumber)) {
			collateCheck.setSelected(true);
			collateCheck.setEnabled(false);
		} else if (stapleCombo.getSelectedIndex() == 0 && foldCombo.getSelectedIndex() == 0) {
			collateCheck.setEnabled(true);
		}
	}
	
	/**
	 * Same print-order rule the staple and fold listeners apply, without forcing index 2; refresh
	 * uses it after the finisher lists are rebuilt.
	 */
	private void refreshPrintOrderComboStatus() {
		if (stapleCombo.getSelectedIndex() == 0 && foldCombo.getSelectedIndex() == 0) {
			printOrderCombo.setEnabled(true);
		} else {
			printOrderCombo.setEnabled(false);
		}
	}
	
	/**
	 * Applies the same enablement rules as resetCalibration without the calibration-check guard or
	 * the save/restore map. Outside mode "0", the black-hold box here is enabled even when CMF is
	 * selected.
	 */
	private void refreshCalibration(){
		String colorMode = colorListCombo.getSelectedValue();
		if (colorMode.equalsIgnoreCase("0")) {
			rgbCheck.setEnabled(false);
			rgbCheck.setSelected(false);
			rgbCombo.setEnabled(false);
			rgb2CmykCombo.setEnabled(false);
			cmykCheck.setEnabled(false);
			cmykCheck.setSelected(false);
			cmykCombo.setEnabled(false);
			amountCheck.setEnabled(false);
			amountCheck.setSelected(false);
			amountCombo.setEnabled(false);
			blackReservedCheck.setEnabled(false);
			blackReservedCheck.setSelected(false);
			cmfCheck.setEnabled(false);
			cmfCheck.setSelected(false);
			cmfCombo.setEnabled(false);
			colorIntentCombo.setEnabled(false);
			rgbColorIntentCombo.setEnabled(false);
			cmykColorIntentCombo.setEnabled(false);
			equipmentCombo.setEnabled(false);
			linerCheck.setEnabled(true);
			lineCombo.setEnabled(linerCheck.isSelected());
			dotGainCheck.setEnabled(true);
			dotGainCombo.setEnabled(dotGainCheck.isSelected());
		} else {
			cmfCheck.setEnabled(true);
			boolean isCmf = cmfCheck.isSelected();
			cmfCombo.setEnabled(isCmf);
			rgbCheck.setEnabled(!isCmf);
			rgbCombo.setEnabled(rgbCheck.isSelected()&&!isCmf);
			rgb2CmykCombo.setEnabled(!rgbCheck.isSelected()&&!isCmf);
			cmykCheck.setEnabled(!isCmf);
			cmykCombo.setEnabled(!isCmf&&cmykCheck.isSelected());
			amountCheck.setEnabled(!isCmf);
			amountCombo.setEnabled(!isCmf&&amountCheck.isSelected());
			blackReservedCheck.setEnabled(true);
			colorIntentCombo.setEnabled((rgbCheck.isSelected()||cmykCheck.isSelected())&&!isCmf);
			rgbColorIntentCombo.setEnabled((rgbCheck.isSelected()||cmykCheck.isSelected())&&!isCmf);
			cmykColorIntentCombo.setEnabled((rgbCheck.isSelected()||cmykCheck.isSelected())&&!isCmf);
			equipmentCombo.setEnabled((rgbCheck.isSelected()||cmykCheck.isSelected())&&!isCmf);
			linerCheck.setEnabled(!isCmf);
			lineCombo.setEnabled(linerCheck.isSelected()&&!isCmf);
			dotGainCheck.setEnabled(!isCmf);
			dotGainCombo.setEnabled(dotGainCheck.isSelected()&&!isCmf);
		}
	}
	
	//设置可操作性
	private void setPaneEnabled(String typeScribe,boolean enabled){
		// Enables or disables every component whose key starts with the given prefix, skipping the
		// three CMF and black-hold keys so those keep their own state.
		HashMap<String, JComponent> compMap = factoryManager.getCompMap();
		String name = "";
		JComponent paneComp = null;
		for (Iterator<?> iterator = compMap.entrySet().iterator(); iterator.hasNext();) {
			Map.Entry e = (Map.Entry) iterator.next();
			name = (String) e.getKey();
			paneComp = (JComponent) e.getValue();
			// The prefix test is case-sensitive, while the skip list ignores case.
			if(name.startsWith(typeScribe)){
				if (name.equalsIgnoreCase("COLORCORRECTION_CanCMF") || name.equalsIgnoreCase("COLORCORRECTION_BlackHold") 
						|| name.equalsIgnoreCase("COLORCORRECTION_CMF")) {
					continue;
				}
				paneComp.setEnabled(enabled);
			}
		}
	}
	
	/**
	 * Returns false when the current paper's dimensions fall outside the INI range for the active
	 * staple or fold on the selected finisher. Bounds are inclusive. For example, with
	 * StapleWidthMin 100 and StapleWidthMax 300, a width of 320 fails.
	 */
	private boolean isPaperSizeOK() {
		boolean isOK = true;
		String paperSize = (String)paperSizeCombo.getSelectedItem();
		int finisherIndex = finisherCombo.getSelectedIndex();
		int stapleIndex = stapleCombo.getSelectedIndex();
		int foldIndex = foldCombo.getSelectedIndex();
		// The map value is a space-separated width and height such as "210 297". The selected
		// paper size must have an entry, or split is called on null.
		String dimmesion = factoryManager.getPaperSizeListMap().get(paperSize);
		String[] dimmesions = dimmesion.split(" ");
		float width = Float.parseFloat(dimmesions[0]);
		float height = Float.parseFloat(dimmesions[1]);
		int finisherType;
		// The finisher index is shifted by 5 to select a case. With no selection (-1), no case
		// matches and the result stays true.
		if(finisherIndex != -1)
			finisherType = finisherIndex + 5;
		else
			finisherType = -1;
		switch (finisherType) {
			case 5://无Finisher
				break;
			case 6://FS521
				// A missing INI key defaults to "0", making both bounds 0, so any positive size is
				// rejected.
				if (stapleIndex > 0) {
					float widthMin = limitInfo.getFloat("FINISHER_FS521", "StapleWidthMin", "0");
					float widthMax = limitInfo.getFloat("FINISHER_FS521", "StapleWidthMax", "0");
					float heightMin = limitInfo.getFloat("FINISHER_FS521", "StapleHeightMin", "0");
					float heightMax = limitInfo.getFloat("FINISHER_FS521", "StapleHeightMax", "0");
					if (width < widthMin || width > widthMax || height < heightMin || height > heightMax) {
						isOK = false;
					}
				}
				break;
			case 7://FS531
				if (stapleIndex > 0) {
					float widthMin = limitInfo.getFloat("FINISHER_FS531", "StapleWidthMin", "0");
					float widthMax = limitInfo.getFloat("FINISHER_FS531", "StapleWidthMax", "0");
					float heightMin = limitInfo.getFloat("FINISHER_FS531", "StapleHeightMin", "0");
					float heightMax = limitInfo.getFloat("FINISHER_FS531", "StapleHeightMax", "0");
					if (width < widthMin || width > widthMax || height < heightMin || height > heightMax) {
						isOK = false;
					}
				}
				break;
			case 8://FS612
				// Staple is checked first; fold limits are consulted only when staple is at index
				// 0. Cases 6 and 7 ignore fold entirely, and case 9 ignores staple.
				if (stapleIndex > 0) {
					float widthMin = limitInfo.getFloat("FINISHER_FS612", "StapleWidthMin", "0");
					float widthMax = limitInfo.getFloat("FINISHER_FS612", "StapleWidthMax", "0");
					float heightMin = limitInfo.getFloat("FINISHER_FS612", "StapleHeightMin", "0");
					float heightMax = limitInfo.getFloat("FINISHER_FS612", "StapleHeightMax", "0");
					if (width < widthMin || width > widthMax || height < heightMin || height > heightMax) {
						isOK = false;
					}
				} else if (foldIndex == 3) {// only A4R is allowed
					if (!paperSize.equalsIgnoreCase("A4R")) {
						isOK = false;
					}
				} else if (foldIndex > 0) {
					float widthMin = limitInfo.getFloat("FINISHER_FS612", "FoldWidthMin", "0");
					float widthMax = limitInfo.getFloat("FINISHER_FS612", "FoldWidthMax", "0");
					float heightMin = limitInfo.getFloat("FINISHER_FS612", "FoldHeightMin", "0");
					float heightMax = limitInfo.getFloat("FINISHER_FS612", "FoldHeightMax", "0");
					if (width < widthMin || width > widthMax || height < heightMin || height > heightMax) {
						isOK = false;
					}
				}
				break;
			case 9://SD506
				if (foldIndex == 3) {// only A4R is allowed
					if (!paperSize.equalsIgnoreCase("A4R")) {
						isOK = false;
					}
				} else if (foldIndex > 0) {
					float widthMin = limitInfo.getFloat("FINISHER_SD506", "FoldWidthMin", "0");
					float widthMax = limitInfo.getFloat("FINISHER_SD506", "FoldWidthMax", "0");
					float heightMin = limitInfo.getFloat("FINISHER_SD506", "FoldHeightMin", "0");
					float heightMax = limitInfo.getFloat("FINISHER_SD506", "FoldHeightMax", "0");
					if (width < widthMin || width > widthMax || height < heightMin || height > heightMax) {
						isOK = false;
					}
				}
				break;
			case 10://SD506_FS521
				if (stapleIndex > 0) {
					float widthMin = limitInfo.getFloat("FINISHER_SD506_FS521", "StapleWidthMin", "0");
					float widthMax = limitInfo.getFloat("FINISHER_SD506_FS521", "StapleWidthMax", "0");
					float heightMin = limitInfo.getFloat("FINISHER_SD506_FS521", "StapleHeightMin", "0");
					float heightMax = limitInfo.getFloat("FINISHER_SD506_FS521", "StapleHeightMax", "0");
					if (width < widthMin || width > widthMax || height < heightMin || height > heightMax) {
						isOK = false;
					}
				} else if(foldIndex == 3) {// only A4R is allowed
					if (!paperSize.equalsIgnoreCase("A4R")) {
						isOK = false;
					}
				} else if(foldIndex > 0) {
					float widthMin = limitInfo.getFloat("FINISHER_SD506_FS521", "FoldWidthMin", "0");
					float widthMax = limitInfo.getFloat("FINISHER_SD506_FS521", "FoldWidthMax", "0");
					float heightMin = limitInfo.getFloat("FINISHER_SD506_FS521", "FoldHeightMin", "0");
					float heightMax = limitInfo.getFloat("FINISHER_SD506_FS521", "FoldHeightMax", "0");
					if (width < widthMin || width > widthMax || height < heightMin || height > heightMax) {
						isOK = false;
					}
				}
				break;
		}
		return isOK;
	}
	
	/**
	 * Reads comma-separated staple and fold lists from the finisher's INI section and refills both
	 * combos. The previous choice is kept when it is still listed; otherwise index 0 is selected.
	 * Finally staple and fold are made mutually exclusive.
	 */
	private void processFinisher() {
		String stapleSelected =  (String)stapleCombo.getSelectedItem();
		String foldSelected =  (String)foldCombo.getSelectedItem();
		String none = strLoader.getResourceString("TPL.dt.Folder.none");
		String finisherWithStaple = " ";
		String finisherWithFold = " ";
		int finisherIndex = finisherCombo.getSelectedIndex();
		int finisherType;
		// With no finisher selected, no case matches and both lists stay " ", so each combo is
		// refilled with one blank entry.
		if(finisherIndex != -1)
			finisherType = finisherIndex + 5;
		else
			finisherType = -1;
		switch (finisherType) {
			case 5://无Finisher
				finisherWithStaple = limitInfo.get("FINISHER_NONE", "Staple");
				finisherWithFold = limitInfo.get("FINISHER_NONE", "FoldStitch");
				break;
			case 6://FS521
				finisherWithStaple = limitInfo.get("FINISHER_FS521", "Staple");
				finisherWithFold = limitInfo.get("FINISHER_FS521", "FoldStitch");
				break;
			case 7://FS531
				finisherWithStaple = limitInfo.get("FINISHER_FS531", "Staple");
				finisherWithFold = limitInfo.get("FINISHER_FS531", "FoldStitch");
				break;
			case 8://FS612
				finisherWithStaple = limitInfo.get("FINISHER_FS612", "Staple");
				finisherWithFold = limitInfo.get("FINISHER_FS612", "FoldStitch");
				break;
			case 9://SD506
				finisherWithStaple = limitInfo.get("FINISHER_SD506", "Staple");
				finisherWithFold = limitInfo.get("FINISHER_SD506", "FoldStitch");
				break;
			case 10://SD506_FS521
				finisherWithStaple = limitInfo.get("FINISHER_SD506_FS521", "Staple");
				finisherWithFold = limitInfo.get("FINISHER_SD506_FS521", "FoldStitch");
				break;
		}
        String[] stapleArray = finisherWithStaple.split(",");
        List<String> stapleList = Arrays.asList(stapleArray);
        // split drops trailing empty strings, so a value made only of commas yields an empty array
        // and leaves that combo untouched.
        if(stapleList.size()>0){
        	stapleCombo.removeAllItems();
        	for (Iterator<String> iterator = stapleList.iterator(); iterator.hasNext();) {
            	String item = iterator.next();
            	stapleCombo.addItem(item);
			}
        	if(stapleSelected!=null&&stapleCombo.haseItem(stapleSelected)){
        		stapleCombo.setSelectedItem(stapleSelected);
        	}else{
        		stapleCombo.setSelectedIndex(0);
        	}
        }
        String[] foldArray = finisherWithFold.split(",");
        List<String> foldList=Arrays.asList(foldArray);
        if(foldList.size()>0){
        	foldCombo.removeAllItems();
        	for (Iterator<String> iterator = foldList.iterator(); iterator.hasNext();) {
            	String item = iterator.next();
            	foldCombo.addItem(item);
			}
        	if(foldSelected!=null&&foldCombo.haseItem(foldSelected)){
        		foldCombo.setSelectedItem(foldSelected);
        	}else{
        		foldCombo.setSelectedIndex(0);
        	}
        }
        // A staple at any index but 0 reduces the fold list to the single localized "none" entry.
        // The next block does the reverse for a fold.
        if (stapleCombo.getSelectedIndex() != 0) {
        	foldCombo.removeAllItems();
        	if (!foldCombo.haseItem(none)) {
        		foldCombo.addItem(none);
        	}
        }
        if (foldCombo.getSelectedIndex() != 0) {
        	stapleCombo.removeAllItems();
        	if (!stapleCombo.haseItem(none)) {
        		stapleCombo.addItem(none);
        	}
        }
	}
	
	/**
	 * Refills the input-paper and front/back cover tray combos from the comma-separated InputTray
	 * list of the selected input device, then restores each previous choice when it is still
	 * present, falling back to index 0.
	 */
	private void processInputDevice(){
		// Current choices are captured as text before the lists are cleared, so they can be
		// matched after the refill.
		String inpaperSelItem = String.valueOf(inPaperCombo.getSelectedItem());
		String frontpaperSelItem = String.valueOf(frontpapertypeComboBox.getSelectedItem());
		String backpaperSelItem = String.valueOf(backpapertypeComboBox.getSelectedItem());
		String inputDeviceWithInPaper = " ";
		// The device combo's value must parse as an int. Values outside 0 to 4 match no case and
		// leave the list as a single " ".
		int inputDeviceType = Integer.parseInt(inputDeviceCombo.getSelectedValue());
		switch(inputDeviceType){
			case 0:
				try {
					inputDeviceWithInPaper = limitInfo.get("INPUT_NONE", "InputTray", " ");
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
				break;
			case 1://LU-202
				inputDeviceWithInPaper = limitInfo.get("INPUT_LU202", "InputTray", " ");
				break;
			case 2://PF-704
				inputDeviceWithInPaper = limitInfo.get("INPUT_PF704", "InputTray", " ");
				break;
			case 3://PF-705
				inputDeviceWithInPaper = limitInfo.get("INPUT_PF705", "InputTray", " ");
				break;
			case 4://PF-602
				inputDeviceWithInPaper = limitInfo.get("INPUT_PF602", "InputTray", " ");
				break;
		}
        String[] inPaperArray = inputDeviceWithInPaper.split(",");
        // A value made only of commas splits into zero entries, so the lists are left as they
        // were.
        if(inPaperArray.length >= 1){
        	inPaperCombo.removeAllItems();
        	frontpapertypeComboBox.removeAllItems();
        	backpapertypeComboBox.removeAllItems();
        	for (String inPaper : inPaperArray) {
        		// For one device name, the bypass entry is left out of all three lists. The auto
        		// entry is always left out of the cover lists, and for that device it is kept in
        		// the main list.
        		if(factoryManager.getDeviceName().equalsIgnoreCase("Founder_C8000")){
        			if(!inPaper.equalsIgnoreCase(strLoader.getResourceString("TPL.dt.inputslot.bypass")))
        				inPaperCombo.addItem(inPaper);
        			if(!inPaper.equalsIgnoreCase(strLoader.getResourceString("TPL.dt.inputslot.auto")) 
        					&& !inPaper.equalsIgnoreCase(strLoader.getResourceString("TPL.dt.inputslot.bypass"))){
        				frontpapertypeComboBox.addItem(inPaper);
        	        	backpapertypeComboBox.addItem(inPaper);
        			}
        		}else{
        			inPaperCombo.addItem(inPaper);
    				if(!inPaper.equalsIgnoreCase(strLoader.getResourceString("TPL.dt.inputslot.auto"))){
    					frontpapertypeComboBox.addItem(inPaper);
    		        	backpapertypeComboBox.addItem(inPaper);
    				}
        		}
        	}
        }
        if(inpaperSelItem!=null&&inPaperCombo.haseItem(inpaperSelItem)){
        	inPaperCombo.setSelectedItem(inpaperSelItem);
        }else{
        	inPaperCombo.setSelectedIndex(0);
        }
        if(frontpaperSelItem!=null&&frontpapertypeComboBox.haseItem(frontpaperSelItem)){
        	frontpapertypeComboBox.setSelectedItem(frontpaperSelItem);
        }else{
        	frontpapertypeComboBox.setSelectedIndex(0);
        }
        if(backpaperSelItem!=null&&backpapertypeComboBox.haseItem(backpaperSelItem)){
        	backpapertypeComboBox.setSelectedItem(backpaperSelItem);
        }else{
        	backpapertypeComboBox.setSelectedIndex(0);
        }
	}
	
	/**
	 * Order matters: processFinisher may change the staple and fold selections, and the
	 * print-order and collate rules read those selections, so they must run after it.
	 */
	public void refresh() {
		processInputDevice();
        processFinisher();
        refreshPrintOrderComboStatus();
        copyWithCoverOrNumberAction();
	}
}
