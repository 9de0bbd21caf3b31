/*
 * A Swing panel that builds the finisher and input-tray selectors and keeps the dependent option
 * lists consistent with them. It loads a locale-specific INI file of limits and fetches the
 * selectors, plus the paper size, staple, fold, tray and front/back paper type combos, from the
 * shared BizhubFactoryManager. Only the finisher and input-tray combos are placed on this panel.
 * Changes to size, staple, fold or finisher rebuild the staple and fold lists, and a change of
 * input tray rebuilds the three paper lists. Every listener does nothing until the manager reports
 * that initialization has ended. refresh() reselects both device combos so these rebuilds run
 * again on demand.
 */
package com.galvovex.elecroc.jtp.bizhub;

import com.galvovex.elecroc.common.ArrayUtil;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.jtp.factory.DeviceSelectFactory;
import com.galvovex.elecroc.jtp.factory.ListAndImagePane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * JTP参数 Form层
 *
 */
public class DeviceSelectPane extends JPanel {
	private static final long serialVersionUID = -292225393232109964L;
	
	public static final int INPUT_NONE = 0;
	public static final int INPUT_PF702 = 1;
	public static final int INPUT_PF703 = 2;
	public static final int INPUT_PF702_PF703 = 3;
	public static final int INPUT_PF709 = 4;
	
	/**
	 * Finisher codes are the finisher combo's position plus 4, so position 0 gives FINISHER_NONE
	 * (4) and position 3 gives FINISHER_FS521_SD506 (7); FINISHER_FS532_SD510 is chosen by the
	 * entry's text instead of its position.
	 */
	public final static int FINISHER_NONE = 4;
	public final static int FINISHER_FS521 = 5;
	public final static int FINISHER_SD506 = 6;
	public final static int FINISHER_FS521_SD506 = 7;
	public final static int FINISHER_FS532_SD510 = 8;
 
	private SystemParam param = SystemParam.getInstance();
	private BizhubFactoryManager factoryManager;
	private ListAndImagePane listPane;
	
	private ParamCombo finisherCombo;
	private ParamCombo inputDeviceCombo;
	private ParamCombo paperSizeCombo;
	private ParamCombo stapleCombo;
	private ParamCombo foldCombo;
	private ParamCombo inPaperCombo;//纸盘列表
	private ParamCombo frontpapertypeComboBox;//表面纸张列表
	private ParamCombo backpapertypeComboBox;//背面纸张列表
	/**
	 * Sections are keyed by paper size, finisher code name or input-tray name, with the keys
	 * Staple, FoldStitch and InputTray; each value is a comma-separated option list.
	 */
	private INIFileAccessor limitInfo; 
		
	public DeviceSelectPane(BizhubFactoryManager factoryManager) {
		this.factoryManager = factoryManager;
		// The limits file is set before initUI registers listeners that read it; its relative path
		// is resolved against the process working directory.
		if(SystemParam.getInstance().isChineseLocale()){
			this.limitInfo = new INIFileAccessor(new File("../conf/bizhub/Limit_zh.ini"));
		}else {
			this.limitInfo = new INIFileAccessor(new File("../conf/bizhub/Limit_en.ini"));			
		}
		initUI();
	}
	
	/**
	 * 初始化界面
	 */
	private void initUI() {
		DeviceSelectFactory devSelFactory = new DeviceSelectFactory(factoryManager);
		// These calls must run first, because they register in the manager the components that the
		// following getComponent lookups retrieve.
		devSelFactory.creatComp(601);
		devSelFactory.creatComp(602);

		JLabel finisherLabel = (JLabel)factoryManager.getComponent("DEVICESELECT_FinisherLabel");
		finisherCombo = (ParamCombo)factoryManager.getComponent("DEVICESELECT_Finisher");

		JLabel inputDeviceLabel = (JLabel)factoryManager.getComponent("DEVICESELECT_InputTrayLabel");
		inputDeviceCombo = (ParamCombo) factoryManager.getComponent("DEVICESELECT_InputTray");
		// Unlike the two device combos, these combos are not added to this panel; it only fetches
		// them so its listeners can rewrite their contents.
		paperSizeCombo = (ParamCombo)factoryManager.getComponent("BASIC_PaperSize");
		stapleCombo = (ParamCombo)factoryManager.getComponent("BASIC_Staple");
		foldCombo = (ParamCombo)factoryManager.getComponent("BASIC_FoldType");
		inPaperCombo = (ParamCombo) factoryManager.getComponent("BASIC_InPaper");
		//表面纸张与背面纸张列表
		frontpapertypeComboBox = (ParamCombo) factoryManager.getComponent("Konica_FrontPaperType");
		backpapertypeComboBox = (ParamCombo) factoryManager.getComponent("Konica_BackPaperType");
		// Even-numbered rows and columns are spacers, so labels sit in column 1 and combos in
		// column 3, in rows 1 and 3.
		double[][] size = {{5, -2, 10, 160, 5}, {10, 20, 10, 20, -1}};
		JPanel pane = new JPanel(new TableLayout(size));			
		pane.add(finisherLabel,"1,1,l,f");
		pane.add(finisherCombo,"3,1,f,f");
		pane.add(inputDeviceLabel,"1,3,l,f");
		pane.add(inputDeviceCombo,"3,3,f,f");
		pane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("c650.deviceSelect")));
		
		XYLayout layout = new XYLayout();
		setLayout(layout);
		add(pane, new XYConstraints(10, 10, 725, 360));
		addAction();
	}
	
	/**添加事件*/
	private void addAction(){
		// The isInitEnd guard keeps these rebuilds from running while the factory is still filling
		// the combos.
		paperSizeCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if (factoryManager.isInitEnd())
					processSizeAndFinisher();
			}
		});
		
		foldCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if (factoryManager.isInitEnd())
					processSizeAndFinisher();
			}
		});
		
		stapleCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				if (factoryManager.isInitEnd())
					processSizeAndFinisher();
			}
		});
		
		finisherCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){			
				if (factoryManager.isInitEnd())
					processSizeAndFinisher();
			}
		});

		inputDeviceCombo.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){			
				if (factoryManager.isInitEnd())
						processInputDevice();			
			}
		});
	}	

	/**
	 * 当纸张大小或装订选项改变时，所支持的装订选项或折叠选项改变
	 */
	private void processSizeAndFinisher(){
		// The current staple and fold choices are captured before the lists are rebuilt so they
		// can be restored if they are still allowed.
		String stapleSelected = (String) stapleCombo.getSelectedItem();
		String foldSelected = (String) foldCombo.getSelectedItem();
		String none = param.getResourceString("TPL.dt.Folder.none");
		String custom = param.getResourceString("TPL.dt.Folder.custom");

		String sizeWithStaple = " ";
		String sizeWithFold = " ";
		String size = (String) paperSizeCombo.getSelectedItem();
		if (size != null){
			// A size with no section of its own falls back to the section named by the localized
			// custom-size label.
			sizeWithStaple =  limitInfo.get(size, "Staple") == null ? limitInfo.get(custom, "Staple") : limitInfo.get(size, "Staple");
			sizeWithFold =  limitInfo.get(size, "FoldStitch") == null ? limitInfo.get(custom, "FoldStitch") : limitInfo.get(size, "FoldStitch");
		}
		
		String finisherWithStaple = " ";
		String finisherWithFold = " ";
		int fin_index;
		String imagePath = "icons/Bizhub.png";
		int index = finisherCombo.getSelectedIndex();
		if (index != -1) {
			if ("SD-510+FS-532".equals(finisherCombo.getSelectedItem())) {
				fin_index = FINISHER_FS532_SD510;
			} else {
				// The fifth entry, at position 4, also maps to 8; any text other than that one
				// combination uses the positional code.
				fin_index = index + 4;
			}
		} else {
			// With no finisher selected, both finisher lists stay " ", so the intersections below
			// share nothing with any real option list that lacks that entry.
			fin_index = -1;
		}
		
		switch (fin_index) {
		case 4:
			imagePath = "icons/Bizhub.png";
			finisherWithStaple = limitInfo.get("FINISHER_NONE", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_NONE", "FoldStitch");
			break;
		case 5:
			imagePath = "icons/Bizhub.png";
			finisherWithStaple = limitInfo.get("FINISHER_FS521", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_FS521", "FoldStitch");
			break;
		case 6:
			imagePath = "icons/Bizhub.png";
			finisherWithStaple = limitInfo.get("FINISHER_SD506", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_SD506", "FoldStitch");
			break;
		case 7:
			imagePath = "icons/Bizhub.png";
			finisherWithStaple = limitInfo.get("FINISHER_FS521_SD506", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_FS521_SD506", "FoldStitch");
			break;
		case 8:
			imagePath = "icons/Bizhub.png";
			finisherWithStaple = limitInfo.get("FINISHER_FS532_SD510", "Staple");
			finisherWithFold = limitInfo.get("FINISHER_FS532_SD510", "FoldStitch");
			break;
		default:
			break;
		}	

		String[] array1 = sizeWithStaple.split(",");
		String[] array2 = finisherWithStaple.split(",");
		// Allowed staple options are those listed both for the paper size and for the finisher;
		// for example, size "None,Corner,Double" and finisher "None,Corner" leave None and Corner.
		// An empty intersection leaves the combo untouched.
		List<String> stapleList = ArrayUtil.getIntersection(array1, array2);
		if (stapleList.size() > 0) {
			stapleCombo.removeAllItems();
			Iterator<String> it = stapleList.iterator();
			while (it.hasNext()) {
				String one = it.next();
				stapleCombo.addItem(one);
			}	
			//装订下拉列表刷新后防止清空，记录上次选择内容继续保持
			if (stapleSelected != null && stapleCombo.haseItem(stapleSelected)) {
				stapleCombo.setSelectedItem(stapleSelected);
			} else {
				stapleCombo.setSelectedIndex(0);
			}
		}
	
		String[] array3 = sizeWithFold.split(",");
		String[] array4 = finisherWithFold.split(",");
		List<String> foldList = ArrayUtil.getIntersection(array3, array4);
		if (foldList.size() > 0) {
			foldCombo.removeAllItems();
			Iterator<String> it = foldList.iterator();
			while (it.hasNext()) {
				String one = it.next();
				foldCombo.addItem(one);
			}	
			//折叠下拉列表刷新后防止清空，记录上次选择内容继续保持
			if (foldSelected != null && foldCombo.haseItem(foldSelected)) {
				foldCombo.setSelectedItem(foldSelected);
			} else {
				foldCombo.setSelectedIndex(0);
			}
		}
		
		//装订与折叠互斥：选了其中一个，另一个只保留"无"
		if (stapleCombo.getSelectedIndex() != 0) {
			foldCombo.removeAllItems();		
			if (foldCombo.haseItem(none) == false)
				foldCombo.addItem(none);
		} 
		if (foldCombo.getSelectedIndex() != 0) {
			stapleCombo.removeAllItems();		
			if (stapleCombo.haseItem(none) == false)
				stapleCombo.addItem(none);
		}
	}
	
	/**
	 * 当纸盘选项改变时，所支持的纸张种类改变 
	 */
	private void processInputDevice(){
		// String.valueOf turns a null selection into the text "null", which is then looked up as
		// an item like any other.
		String inpaperSelItem = String.valueOf(inPaperCombo.getSelectedItem());
		String frontpaperSelItem = String.valueOf(frontpapertypeComboBox.getSelectedItem());
		String backpaperSelItem = String.valueOf(backpapertypeComboBox.getSelectedItem());
		String inputDeviceWithInPaper = " ";
		
		inputDeviceCombo.getSelectedIndex();
		// Display text that matches no tray resolves to INPUT_NONE.
		InputTray inputTray = InputTray.findByDisp(inputDeviceCombo.getSelectedItem().toString());
		switch(inputTray){
		case INPUT_NONE:
			inputDeviceWithInPaper = limitInfo.get("INPUT_NONE", "InputTray", " ");
			break;
		case INPUT_PF702: 
		// Several trays share one INI section: PF-706 and PF-709 use the PF-702 list,
		// PF-706+PF-703 uses the PF-702+PF-703 list, and LU-409 uses the LU-410 list; a missing
		// section yields " ".
		case INPUT_PF706:
		case INPUT_PF709:
			inputDeviceWithInPaper = limitInfo.get("INPUT_PF702", "InputTray", " ");
			break;
		case INPUT_PF702_PF703:
		case INPUT_PF706_PF703:
			inputDeviceWithInPaper = limitInfo.get("INPUT_PF702_PF703", "InputTray", " ");
			break;
		case INPUT_PF703:
			inputDeviceWithInPaper = limitInfo.get("INPUT_PF703", "InputTray", " ");
			break;
		case INPUT_LU410: 
		case INPUT_LU409:
			inputDeviceWithInPaper = limitInfo.get("INPUT_LU410", "InputTray", " ");
			break;
		}
	
		String[] array1 = inputDeviceWithInPaper.split(",");
		
		// split returns at least one element for any string, so all three lists are always cleared
		// and rebuilt.
		if (array1.length >= 1) {
			inPaperCombo.removeAllItems();
			frontpapertypeComboBox.removeAllItems();
			backpapertypeComboBox.removeAllItems();
			for (String inPaper : array1) {
				inPaperCombo.addItem(inPaper);
				// The localized auto-tray entry is matched case-insensitively and stays in the
				// tray list while being left out of the front and back lists.
				if (!inPaper.equalsIgnoreCase(param.getResourceString("TPL.dt.inputslot.auto"))) {//自动不应该显示到页面按纸张选择里面
					frontpapertypeComboBox.addItem(inPaper);
					backpapertypeComboBox.addItem(inPaper);
				}
			}	
		}

		//刷新前的选项仍存在的话继续保持，否则选择第一个
		if (inpaperSelItem != null && inPaperCombo.haseItem(inpaperSelItem)) {
			inPaperCombo.setSelectedItem(inpaperSelItem);
		} else {
			inPaperCombo.setSelectedIndex(0);
		}
		//刷新前的选项仍存在的话继续保持，否则选择第一个
		if (frontpaperSelItem != null && frontpapertypeComboBox.haseItem(frontpaperSelItem)) {
			frontpapertypeComboBox.setSelectedItem(frontpaperSelItem);
		} else {
			frontpapertypeComboBox.setSelectedIndex(0);
		}
		//刷新前的选项仍存在的话继续保持，否则选择第一个
		if (backpaperSelItem != null && backpapertypeComboBox.haseItem(backpaperSelItem)) {
			backpapertypeComboBox.setSelectedItem(backpaperSelItem);
		} else {
			backpapertypeComboBox.setSelectedIndex(0);
		}
	}
	
	/**
	 * 重载JPanel的setEnabled方法，以控制某些组件在特定情况下的可编辑性
	 */
 	public void setEnabled(boolean Enabled){
		// Only the two device combos change. JPanel.setEnabled is not called, so the panel's own
		// enabled flag keeps its value, and the dependent combos are not touched.
		finisherCombo.setEnabled(Enabled);
		inputDeviceCombo.setEnabled(Enabled);		
	}
	
 	public void refresh(){
		// Moving each device combo to the next position and back fires its listener twice,
		// rebuilding the dependent lists against the current paper size; with 5 entries and index
		// 4 it goes to 0 and then back to 4. The saved staple, fold and paper choices are then
		// reapplied.
		String stapleSelected = (String) stapleCombo.getSelectedItem();
		String foldSelected = (String) foldCombo.getSelectedItem();
		
		int size = finisherCombo.getModel().getSize();
		int index = finisherCombo.getSelectedIndex();
		finisherCombo.setSelectedIndex((index + 1) % size);
		finisherCombo.setSelectedIndex(index);
		
		stapleCombo.setSelectedItem(stapleSelected);
		foldCombo.setSelectedItem(foldSelected);
		String inpaperSelected = (String)inPaperCombo.getSelectedItem();
		String frontpaperSelected = (String)frontpapertypeComboBox.getSelectedItem();
		String backpaperSelected = (String)backpapertypeComboBox.getSelectedItem();
		size = inputDeviceCombo.getModel().getSize();
		index = inputDeviceCombo.getSelectedIndex();
		inputDeviceCombo.setSelectedIndex((index + 1) % size);
		inputDeviceCombo.setSelectedIndex(index);
		// The paper choices are read after the finisher toggle but before the input-tray toggle,
		// so they are the ones the tray rebuild would otherwise reset.
		inPaperCombo.setSelectedItem(inpaperSelected);
		frontpapertypeComboBox.setSelectedItem(frontpaperSelected);
		backpapertypeComboBox.setSelectedItem(backpaperSelected);
 	}
 	
	/**
	 * 测试使用的MAIN方法
	 * @param args 程序用运行参数，在本测试方法中没有作用。
	 */
	public static void main(String[] args) {
	}
	
	/**
	 * Each constant holds the exact text shown in the input-tray combo, and processInputDevice
	 * maps that text to an INI section.
	 */
	public static enum InputTray{
		INPUT_NONE("None"),
		INPUT_PF702("PF-702"),
		INPUT_PF702_PF703("PF-702+PF-703"),
		INPUT_PF703("PF-703"), 
 		INPUT_PF706("PF-706"),
		INPUT_PF709("PF-709"),
		
		INPUT_LU410("LU-410"),  
		INPUT_LU409("LU-409"),
		INPUT_PF706_PF703("PF-706+PF-703");
		
		String display;
		
		private InputTray(String _disp){
			this.display = _disp;
		}
		
		public String getDisp(){
			return display;
		}

		/**
		 * Matching is exact and case-sensitive on the display text, falling back to INPUT_NONE, so
		 * a renamed combo entry silently gets the no-tray limits.
		 */
		public static InputTray findByDisp(String disp) {
			for(InputTray type:InputTray.values()){
				if(type.display.equals(disp)){
					return type;
				}
			}
			return InputTray.INPUT_NONE;
		}
	}
}
