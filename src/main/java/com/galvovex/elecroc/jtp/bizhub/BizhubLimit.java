/*
 * Keeps the Konica print dialog's finishing and paper-feed controls consistent with each other.
 * `init` looks up the shared widgets by key from `BizhubFactoryManager` and loads an INI table of
 * allowed options. `addLimit` attaches listeners that validate staple, fold, finisher and
 * paper-size changes and then rebuild dependent lists. Those listeners also lock collate and print
 * order whenever stapling, folding, covers or page numbers require it. `processFinisher` and
 * `processInputDevice` repopulate combos from the INI table, keeping the previous selection where
 * it still exists. `refresh` re-applies every rule in dependency order.
 */
package com.galvovex.elecroc.jtp.bizhub;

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

import javax.swing.JCheckBox;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** 
 * 柯尼卡打印机各参数之间的限制处理：订书、折叠、打印顺序、逐份、finisher以及输入设备与送纸口之间的相关性。
 */
public class BizhubLimit{
	/**
	 * Shared singleton used for localized resource strings and for the locale check.
	 */
	private SystemParam strLoader = SystemParam.getInstance();
	
	private Bizhub bizhub;
	private BizhubFactoryManager factoryManager;
	private ParamCombo paperSizeCombo;//常规纸张大小
	private ParamCombo stapleCombo;//订书
	private ParamCombo foldCombo;//折叠
	private ParamCombo printOrderCombo;//打印顺序
	private JCheckBox collateCheck;//逐份
	private JIntSpinner copyAmountSpin;//份数
	
	public JCheckBox insertCheck;//插页
	public JCheckBox frontCoverCheck;//封面
	public JCheckBox backCoverCheck;//后封面
	private JCheckBox numberCheck;//页码
	private ParamCombo finisherCombo;//finisher
	private ParamCombo inputDeviceCombo;//输入设备
	private ParamCombo inPaperCombo;//送纸口
	private ParamCombo frontpapertypeComboBox;//前封面纸张
	private ParamCombo backpapertypeComboBox;//背面封面纸张
	
	/**
	 * INI table keyed by section (such as FINISHER_FS521 or INPUT_PF702) whose values are
	 * comma-separated option lists; it is read by `processFinisher` and `processInputDevice`.
	 */
	private INIFileAccessor limitInfo = null;
	
	/**
	 * 构造函数。
	 * @param bizhub
	 */
	public BizhubLimit(Bizhub bizhub, BizhubFactoryManager factoryManager) {
		this.bizhub = bizhub;
		this.factoryManager = factoryManager;
		init();
	}
	
	/**
	 * Every cast assumes the factory registered a component of that type under that key; a
	 * mismatch throws ClassCastException, and a missing key leaves the field null and fails later
	 * in `addLimit`.
	 */
	private void init() {
		paperSizeCombo = (ParamCombo)factoryManager.getComponent("BASIC_PaperSize");
		stapleCombo = (ParamCombo)factoryManager.getComponent("BASIC_Staple");
		finisherCombo = (ParamCombo)factoryManager.getComponent("DEVICESELECT_Finisher");
		foldCombo = (ParamCombo)factoryManager.getComponent("BASIC_FoldType");
		collateCheck = (JCheckBox)factoryManager.getComponent("BASIC_Collate");
		printOrderCombo = (ParamCombo)factoryManager.getComponent("BASIC_PrintOrder");
		copyAmountSpin = (JIntSpinner)factoryManager.getComponent("BASIC_CopyAmount");
		copyAmountSpin.setOpaque(true);
		insertCheck = (JCheckBox)factoryManager.getComponent("Konica_InterSheetEnable");
		frontCoverCheck = (JCheckBox)factoryManager.getComponent("Konica_FrontCoverEnable");
		backCoverCheck = (JCheckBox)factoryManager.getComponent("Konica_BackCoverEnable");
		numberCheck = (JCheckBox)factoryManager.getComponent("JTPParams_SetNumberEnable");
		inputDeviceCombo = (ParamCombo)factoryManager.getComponent("DEVICESELECT_InputTray");
		inPaperCombo = (ParamCombo)factoryManager.getComponent("BASIC_InPaper");
		frontpapertypeComboBox = (ParamCombo)factoryManager.getComponent("Konica_FrontPaperType");
		backpapertypeComboBox = (ParamCombo)factoryManager.getComponent("Konica_BackPaperType");
		
		// The path is relative, so it resolves against the process working directory, and the
		// chosen language decides which option labels the combos will show.
		if(SystemParam.getInstance().isChineseLocale())
			limitInfo = new INIFileAccessor(new File("../conf/bizhub/Limit_zh.ini"));
		else limitInfo = new INIFileAccessor(new File("../conf/bizhub/Limit_en.ini"));
	}

	
	/**
	 * For each guarded combo, the index is the last accepted selection to revert to, and the flag
	 * is true only while that combo holds focus. Programmatic changes made while it lacks focus,
	 * such as `processFinisher` repopulating it, are therefore not re-validated.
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
	 * 添加各数据的限制条件。
	 */
	public void addLimit() {
		// Swing adds a new listener on every call, so `addLimit` should run once per instance; a
		// second call would run each rule twice per event.
		paperSizeCombo.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent arg0) {
				if(factoryManager.isInitEnd()) {
					paperSizeFocus = true;
					paperSizeIndex = paperSizeCombo.getSelectedIndex();
				}
			}

			/* (non-Javadoc)
			 * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
			 */
			public void focusLost(FocusEvent e) {
				if(factoryManager.isInitEnd()) {
					paperSizeFocus = false;
				}
			}
		});
		
		paperSizeCombo.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// `isInitEnd` keeps the rules from firing while the factory is still filling the
				// widgets with initial values.
				if(factoryManager.isInitEnd() && paperSizeFocus) {
					boolean paperSizeOK = isPaperSizeOK();
					
					if(!paperSizeOK) {
						JOptionPane.showConfirmDialog(bizhub, strLoader.getResourceString("msg.paperSizeWithStapleOrFold"), //$NON-NLS-1$ 
								strLoader.getResourceString("message.warn"),JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ 
						// Reverting the selection fires this listener again while focus is still
						// held, so the restored index is checked a second time before it is kept.
						paperSizeCombo.setSelectedIndex(paperSizeIndex);
					} else paperSizeIndex = paperSizeCombo.getSelectedIndex();
				}
			}
		});

		foldCombo.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent arg0) {
				if(factoryManager.isInitEnd()) {
					foldFocus = true;
					foldIndex = foldCombo.getSelectedIndex();
				}
			}

			/* (non-Javadoc)
			 * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
			 */
			public void focusLost(FocusEvent e) {
				if(factoryManager.isInitEnd()) {
					foldFocus = false;
				}
			}
		});
		
		// After a fold change passes the check, `processFinisher` rebuilds both staple and fold
		// lists from the current finisher. The lock decision below then uses the accepted
		// `foldIndex`, which after a revert is the previous value.
		foldCombo.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				if(factoryManager.isInitEnd() && foldFocus) {
					boolean paperSizeOK = isPaperSizeOK();
					
					if(!paperSizeOK) {
						JOptionPane.showConfirmDialog(bizhub, strLoader.getResourceString("msg.foldWithPaperSize"), //$NON-NLS-1$ 
								strLoader.getResourceString("message.warn"),JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ 
						foldCombo.setSelectedIndex(foldIndex);
					} else {
						foldIndex = foldCombo.getSelectedIndex();
						processFinisher();
					}
					
					// Worked case: with `foldIndex` 2, collate is forced on and disabled, and
					// print order is reset to index 0 and disabled. With `foldIndex` 0, collate is
					// re-evaluated against covers and copies, and print order is enabled only if
					// staple is also at index 0.
					if(foldIndex > 0) {
						collateCheck.setSelected(true);
						collateCheck.setEnabled(false);
						
						printOrderCombo.setSelectedIndex(0);
						printOrderCombo.setEnabled(false);
					} else {
						copyWithCoverOrNumberAction();
						printOrderCombo.setEnabled(stapleCombo.getSelectedIndex() == 0 ? true : false);
					}
				}
			}
		});
		
		stapleCombo.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent arg0) {
				if(factoryManager.isInitEnd()) {
					stapleFocus = true;
					stapleIndex = stapleCombo.getSelectedIndex();
				}
			}

			/* (non-Javadoc)
			 * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
			 */
			public void focusLost(FocusEvent e) {
				if(factoryManager.isInitEnd()) {
					stapleFocus = false;
				}
			}
		});
		
		// Mirrors the fold listener: on success the finisher table rebuilds the lists. A nonzero
		// staple then locks collate and print order, and otherwise print order depends on fold
		// being at index 0.
		stapleCombo.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				if(factoryManager.isInitEnd() && stapleFocus) {
					boolean isPaperSizeOK = isPaperSizeOK();
					
					if(!isPaperSizeOK) {
						JOptionPane.showConfirmDialog(bizhub, strLoader.getResourceString("msg.stapleWithPaperSize"), //$NON-NLS-1$
								strLoader.getResourceString("message.warn"),JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ 
						stapleCombo.setSelectedIndex(stapleIndex);
					} else {
						stapleIndex = stapleCombo.getSelectedIndex();
						processFinisher();
					}
					
					if(stapleIndex > 0) {
						collateCheck.setSelected(true);
						collateCheck.setEnabled(false);
						
						printOrderCombo.setSelectedIndex(0);
						printOrderCombo.setEnabled(false);
					} else {
						copyWithCoverOrNumberAction();
						printOrderCombo.setEnabled(foldCombo.getSelectedIndex() == 0 ? true : false);
					}
				}
			}
		});

		finisherCombo.addFocusListener(new FocusAdapter() {

			public void focusGained(FocusEvent arg0) {
				if(factoryManager.isInitEnd()) {
					finisherFocus = true;
					finisherIndex = finisherCombo.getSelectedIndex();
				}
			}

			/* (non-Javadoc)
			 * @see java.awt.event.FocusAdapter#focusLost(java.awt.event.FocusEvent)
			 */
			public void focusLost(FocusEvent e) {
				if(factoryManager.isInitEnd()) {
					finisherFocus = false;
				}
			}
		});
		
		// A finisher change alters which staple and fold options exist, so all three dependent
		// rules run in order: rebuild lists, refresh print order from the new indices, then
		// recheck collate.
		finisherCombo.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				if(factoryManager.isInitEnd() && finisherFocus) {
					boolean isPaperSizeOK = isPaperSizeOK();
					
					if(!isPaperSizeOK) {
						JOptionPane.showConfirmDialog(bizhub, strLoader.getResourceString("msg.finisherWithPaperSize"), //$NON-NLS-1$
								strLoader.getResourceString("message.warn"),JOptionPane.DEFAULT_OPTION,JOptionPane.WARNING_MESSAGE); //$NON-NLS-1$ 
						finisherCombo.setSelectedIndex(finisherIndex);
					} else {
						finisherIndex = finisherCombo.getSelectedIndex();
						processFinisher();
						refreshPrintOrderComboStatus();
						copyWithCoverOrNumberAction();
					}
				}
			}
		});
		
		// There is no focus guard here, so any selection change after init, including one made by
		// code, rebuilds the paper-source lists.
		inputDeviceCombo.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				if(factoryManager.isInitEnd()) {
					processInputDevice();
				}
			}
		});
				
		// Runs on both focus loss and value change, so a copy count typed into the editor is
		// applied even if no change event has fired yet.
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
		
		// `ChangeListener` on a checkbox fires on button-model changes such as rollover and press
		// as well as selection, so this rule may run several times per click; the rule gives the
		// same result each time.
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
	
	
	private HashMap<String, Boolean> iccMap = new HashMap<String, Boolean>();
	
	/**
	 * 份数大于1且有封面、插页或页码时，逐份置为true且不可修改；
	 * 否则在无订书、无折叠时恢复逐份可选。
	 */
	private void copyWithCoverOrNumberAction() {
		// Relies on the spinner value printing as a plain integer; any other text throws
		// NumberFormatException.
		int copyAmount = Integer.parseInt(String.valueOf(copyAmountSpin.getValue()));
		boolean insertEnable = insertCheck.isSelected();
		boolean frontCoverEnable = frontCoverCheck.isSelected();
		boolean backCoverEnable = backCoverCheck.isSelected();
		boolean isCovered = insertEnable  ||  frontCoverEnable || backCoverEnable;
		boolean isNumber = numberCheck.isSelected();
				
		// Worked case: 3 copies with a front cover gives collate true and disabled. With 1 copy,
		// or no cover, insert or number, collate is only re-enabled, and its current tick is left
		// as it was.
		if(copyAmount > 1 && (isCovered || isNumber)) {
			collateCheck.setSelected(true);
			collateCheck.setEnabled(false);
		} else {
			// Collate stays disabled while staple or fold is nonzero, because those listeners
			// locked it.
			if(stapleCombo.getSelectedIndex() == 0 && foldCombo.getSelectedIndex() == 0)
				collateCheck.setEnabled(true);
		}
	}
	
	/**
	 * 只有无订书、无折叠时打印顺序才可选。
	 */
	private void refreshPrintOrderComboStatus() {
		// Index 0 is treated as "none" in both combos; any staple or fold choice disables print
		// order, and the value chosen there is left unchanged.
		if(stapleCombo.getSelectedIndex() == 0 && foldCombo.getSelectedIndex() == 0) {
			printOrderCombo.setEnabled(true);
		} else printOrderCombo.setEnabled(false);
	}
	
	/**
	 * 检查纸张大小和装订、折叠是否匹配
	 * @return true：大小匹配，false：大小不匹配
	 */
	private boolean isPaperSizeOK() {
		boolean isOK = true;
		
		String paperSize = (String)paperSizeCombo.getSelectedItem();
		int finisherIndex = finisherCombo.getSelectedIndex();
		int stapleIndex = stapleCombo.getSelectedIndex();
		int foldIndex = foldCombo.getSelectedIndex();
		
		// Requires the selected paper name to be a key in the factory's size map whose value has
		// at least two space-separated numbers (width, then height); otherwise this throws
		// NullPointerException, ArrayIndexOutOfBoundsException or NumberFormatException.
		String dimmesion = factoryManager.getPaperSizeListMap().get(paperSize);
		String[] dimmesions = dimmesion.split(" "); //$NON-NLS-1$ 
		float width = Float.parseFloat(dimmesions[0]);
		float height = Float.parseFloat(dimmesions[1]);

		// Uses the same index-to-type offset as `processFinisher`, where index 0 maps to type 4.
		int finisherType = -1;
		if(finisherIndex != -1)
			finisherType = finisherIndex + 4;
		
		return isOK;
	}
	
	/**
	 * 修改分页限制函数。处理finisher和staple、fold具有关联性的字段，当改变前者的时候，会引起后者值改变。
	 *
	 */
	private void processFinisher() {
		// The current selections are captured before the combos are cleared, so they can be
		// restored if the new option list still contains them.
		String stapleSelected = (String)stapleCombo.getSelectedItem();
		String foldSelected = (String)foldCombo.getSelectedItem();
		String none = strLoader.getResourceString("TPL.dt.Folder.none"); //$NON-NLS-1$ 
		String finisherWithStaple = " "; //$NON-NLS-1$ 
		String finisherWithFold = " "; //$NON-NLS-1$ 
		int finisherType;
		int finisherIndex = finisherCombo.getSelectedIndex();
		
		// Finisher types come from the combo index plus 4, so index 0 gives 4 and index 3 gives 7.
		// A selection matching the literal name maps to 8 regardless of its index, and an empty
		// selection (-1) matches no case.
		if(finisherIndex != -1) {
			if("SD-510+FS-532".equals(finisherCombo.getSelectedItem())) { //$NON-NLS-1$ 
				finisherType = 8;
			} else finisherType = finisherIndex + 4;
		} else finisherType = -1;
				
		
		// If no case matches, both lists stay as a single space, so each combo is rebuilt with one
		// blank entry.
		switch(finisherType) {
			case 4: { // 无
				finisherWithStaple = limitInfo.get("FINISHER_NONE", "Staple"); //$NON-NLS-1$ 
				finisherWithFold = limitInfo.get("FINISHER_NONE", "FoldStitch"); //$NON-NLS-1$ 
			} break;
			
			case 5: {// FS521
				finisherWithStaple = limitInfo.get("FINISHER_FS521", "Staple"); //$NON-NLS-1$ 
				finisherWithFold = limitInfo.get("FINISHER_FS521", "FoldStitch"); //$NON-NLS-1$ 
			} break;
			
			case 6: {// SD506
				finisherWithStaple = limitInfo.get("FINISHER_SD506", "Staple"); //$NON-NLS-1$ 
				finisherWithFold = limitInfo.get("FINISHER_SD506", "FoldStitch"); //$NON-NLS-1$ 
			} break;
			
			case 7: {// FS521+SD506
				finisherWithStaple = limitInfo.get("FINISHER_FS521_SD506", "Staple"); //$NON-NLS-1$ 
				finisherWithFold = limitInfo.get("FINISHER_FS521_SD506", "FoldStitch"); //$NON-NLS-1$ 
			} break;
			
			case 8: {// SD-510+FS-532
				finisherWithStaple = limitInfo.get("FINISHER_FS532_SD510", "Staple"); //$NON-NLS-1$ 
				finisherWithFold = limitInfo.get("FINISHER_FS532_SD510", "FoldStitch"); //$NON-NLS-1$ 
			} break;	
		}
				
		// `split` always yields at least one element, so the size check below always passes and
		// the combo is always cleared and refilled.
		String[] stapleArray = finisherWithStaple.split(","); //$NON-NLS-1$ 
		List<String> stapleList = Arrays.asList(stapleArray);
		
		if(stapleList.size() > 0) {
			this.stapleCombo.removeAllItems();
			
			for(Iterator<String> iterator = stapleList.iterator(); iterator.hasNext(); ) {
				String item = iterator.next();
				
				this.stapleCombo.addItem(item);
			}
			
			// The old choice is kept when the new finisher still offers it. Otherwise the
			// selection falls back to index 0, the first entry in the INI list.
			if(stapleSelected != null && stapleCombo.haseItem(stapleSelected)) {
				stapleCombo.setSelectedItem(stapleSelected);
			} else {
				stapleCombo.setSelectedIndex(0);
			}
		}
		
		String[] foldArray = finisherWithFold.split(","); //$NON-NLS-1$ 
		List<String> foldList = Arrays.asList(foldArray);
		
		if(foldList.size() > 0) {
			this.foldCombo.removeAllItems();
			
			for(Iterator<String> iterator = foldList.iterator(); iterator.hasNext(); ) {
				String item = iterator.next();
				
				this.foldCombo.addItem(item);
			}
			
			if(foldSelected != null && foldCombo.haseItem(foldSelected)) {
				foldCombo.setSelectedItem(foldSelected);
			} else {
				foldCombo.setSelectedIndex(0);
			}
		}
		
		// Staple and fold exclude each other: a nonzero staple leaves fold with only the localized
		// "none" entry.
		if(stapleCombo.getSelectedIndex() != 0) {
			foldCombo.removeAllItems();
			if(!foldCombo.haseItem(none))
				foldCombo.addItem(none);
		}
		
		// The reverse rule: a nonzero fold leaves staple with only "none". This check runs after
		// the fold combo may already have been reduced to "none" by the staple rule above.
		if(foldCombo.getSelectedIndex() != 0) {
			stapleCombo.removeAllItems();
			if(!stapleCombo.haseItem(none))
				stapleCombo.addItem(none);
		}
	}
	
	/**
	 * 根据输入设备的不同，修改送纸口的值。
	 */
	private void processInputDevice() {
		// `String.valueOf` turns a null selection into the text "null", which normally fails the
		// `haseItem` check below, so the combo falls back to index 0.
		String inpaperSelItem = String.valueOf(inPaperCombo.getSelectedItem());
		String frontpaperSelItem = String.valueOf(frontpapertypeComboBox.getSelectedItem());
		String backpaperSelItem = String.valueOf(backpapertypeComboBox.getSelectedItem());
		String inputDeviceWithInPaper = " "; //$NON-NLS-1$ 
		// The input-device combo's selected value must be an integer string. Values 0 to 4 choose
		// an INI section, and any other number leaves the single-blank default.
		int inputDeviceType = Integer.parseInt(inputDeviceCombo.getSelectedValue());
		
		switch(inputDeviceType) {
			case 0: {// 无
				try {
					inputDeviceWithInPaper = limitInfo.get("INPUT_NONE", "InputTray", " "); //$NON-NLS-1$ 
				} catch(Exception e) {
					e.printStackTrace();
				}
			} break;
			
			case 1: {// PF-702
				inputDeviceWithInPaper = limitInfo.get("INPUT_PF702", "InputTray", " "); //$NON-NLS-1$ 
			} break;
			
			case 2: {// PF-703
				inputDeviceWithInPaper = limitInfo.get("INPUT_PF703", "InputTray", " "); //$NON-NLS-1$ 
			} break;
			
			case 3: {// PF-702+PF-703
				inputDeviceWithInPaper = limitInfo.get("INPUT_PF702_PF703", "InputTray", " "); //$NON-NLS-1$
			} break;
			
			// Value 4 reads the same section as value 2.
			case 4: {
				inputDeviceWithInPaper = limitInfo.get("INPUT_PF703", "InputTray", " "); //$NON-NLS-1$ 
			} break;
		}
				
		String[] inPaperArray = inputDeviceWithInPaper.split(","); //$NON-NLS-1$ 
		if(inPaperArray.length >= 1) {
			inPaperCombo.removeAllItems();
			frontpapertypeComboBox.removeAllItems();
			backpapertypeComboBox.removeAllItems();
			for(String inPaper : inPaperArray) {
				inPaperCombo.addItem(inPaper);
				// The localized "auto" source is offered only for the main paper source, not for
				// the front or back cover paper source lists.
				if(!inPaper.equalsIgnoreCase(strLoader.getResourceString("TPL.dt.inputslot.auto"))) {//$NON-NLS-1$
					frontpapertypeComboBox.addItem(inPaper);
					backpapertypeComboBox.addItem(inPaper);
				}
			}
		}
		
		// Each of the three combos independently keeps its previous choice when it is still
		// offered, and otherwise takes the first entry.
		if(inpaperSelItem != null && inPaperCombo.haseItem(inpaperSelItem)) {
			inPaperCombo.setSelectedItem(inpaperSelItem);
		} else {
			inPaperCombo.setSelectedIndex(0);
		}
		
		if(frontpaperSelItem != null && frontpapertypeComboBox.haseItem(frontpaperSelItem)) {
			frontpapertypeComboBox.setSelectedItem(frontpaperSelItem);
		} else {
			frontpapertypeComboBox.setSelectedIndex(0);
		}
		
		if(backpaperSelItem != null && backpapertypeComboBox.haseItem(backpaperSelItem)) {
			backpapertypeComboBox.setSelectedItem(backpaperSelItem);
		} else {
			backpapertypeComboBox.setSelectedIndex(0);
		}
	}
	
	/**
	 * 刷新所有受限制控件的值和状态。
	 */
	public void refresh() {
		// The order matters: paper sources are independent, `processFinisher` must rebuild staple
		// and fold before print order reads their indices, and the collate rule runs last because
		// it also reads those indices.
		processInputDevice();
		processFinisher();
		refreshPrintOrderComboStatus();
		copyWithCoverOrNumberAction();
	}
}
