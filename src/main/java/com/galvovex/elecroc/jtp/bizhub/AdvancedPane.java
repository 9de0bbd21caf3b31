/*
 * Builds the advanced-settings tab of the Bizhub dialog: two factory-made output panels plus a
 * linearization combo filled from an INI listing fetched over HTTP. initIniFileValue downloads the
 * listing into iniFile, and setParamToCombo reads it into lineCombo on construction and again on
 * every refresh. lineCombo is registered with the shared BizhubFactoryManager under
 * COLORCORRECTION_Linearization, which is how refresh finds it again. A key listener lets the user
 * jump through the combo items by typed letter, with lineCursorPos carrying the last hit from one
 * key press to the next.
 */
package com.galvovex.elecroc.jtp.bizhub;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.quicksearch.ChineseToSpell;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.jtp.factory.AdvancedSetFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class AdvancedPane extends JPanel{
	private static final long serialVersionUID = -9083481682706692501L;
	public static final String COLORCORRECTION_Linearization = "COLORCORRECTION_Linearization";//线性化
	private SystemParam param = SystemParam.getInstance();
	private BizhubFactoryManager factoryManager;
	private INIFileAccessor iniFile ;
	private JPanel outputPane;
	private JPanel outputNamePane;
	private JPanel linePane;
	/**
	 * Index returned by the last quickSearch call, so that repeated presses of the same letter
	 * step to the next match instead of starting over.
	 */
	private int lineCursorPos;//上一次掠过的位置在列表中的序号
	
	ParamCombo lineCombo;
	
	/**
	 * Order matters: the INI listing is loaded before jbInit fills lineCombo from it, and
	 * quickSearchListener comes after jbInit because lineCombo is only created in createLinePane.
	 */
	public AdvancedPane(BizhubFactoryManager factoryManager){
		this.factoryManager=factoryManager;
		initIniFileValue();
		jbInit(factoryManager);
		lineCursorPos = 0;
		quickSearchListener();//添加quicksearch事件
	}
	private void jbInit(BizhubFactoryManager factoryManager) {
		XYLayout layout=new XYLayout();
		// The panels come from the factory by numeric id. XYLayout places them at fixed pixel
		// bounds: two 355-wide panels side by side, with the linearization pane spanning 720 below
		// them.
		AdvancedSetFactory advance_factory = new AdvancedSetFactory(factoryManager);
		setLayout(layout);
		//输出设置
		outputPane = (JPanel)advance_factory.creatComp(502, true);
		outputNamePane = (JPanel)advance_factory.creatComp(521, true);
		//线性化
		linePane = createLinePane();
		add(outputPane, new XYConstraints(10, 5, 355, 140));
		add(outputNamePane, new XYConstraints(375, 5, 355, 140));
		add(linePane, new XYConstraints(10, 160, 720, 140));
		addAction();
	}
	private JPanel createLinePane(){
		JPanel pane = new JPanel();
		BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		String title = param.getResourceString("k1051.advance.lineSet");
		pane.setBorder(BorderFactory.createTitledBorder(title));
		String linearizationDisc = param.getResourceString("colorCalibration.linearization");
		JLabel lineLabel = new JLabel(linearizationDisc);
		lineCombo = new ParamCombo();
		setParamToCombo(lineCombo, "Linearization");
		// Registering the combo lets refresh and other code look it up by this key.
		factoryManager.putComp(COLORCORRECTION_Linearization, lineCombo);
		// Copies the selected item's text into the tooltip, so a name cut off by the combo width
		// can still be read.
		lineCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
            	Object selectObject = lineCombo.getSelectedItem();
                if (selectObject != null) {
                	lineCombo.setToolTipText(selectObject.toString());
                }
            }
        });
		// Columns are a 10 px margin, the label at its preferred width, a 10 px gap, the combo
		// filling the rest and a 5 px margin. Rows are a 5 px margin, a 20 px row for the
		// controls, then filler.
		double[][] size = {
				// colums
				{ 10, TableLayout.PREFERRED, 10, TableLayout.FILL, 5 },
				// rows
				{ 5, 20, TableLayout.FILL }, };
		TableLayout layout = new TableLayout(size);
		pane.setLayout(layout);
		pane.add(lineLabel, "1,1,l,f");
		pane.add(lineCombo, "3,1,f,f");
		return pane;
	}
	private void addAction() {
	}
	public void refresh(){
		JCheckBox markCheck = (JCheckBox)factoryManager.getComponent("ADVANCED_OutputMarkName");
		FilterField fileMarkField=(FilterField)factoryManager.getComponent("ADVANCED_FileRemark");
		// The file remark field is shown only while the output-mark-name box is checked.
		fileMarkField.setVisible(markCheck.isSelected());
		
		// The list is rebuilt from a freshly downloaded listing, so the current selection is saved
		// first and set again afterwards.
		ParamCombo lineCombo = (ParamCombo) factoryManager.getComponent(COLORCORRECTION_Linearization);
		Object selItem = lineCombo.getSelectedItem();
		setParamToCombo(lineCombo, "Linearization");
		if(selItem != null ) lineCombo.setSelectedItem(selItem);
	}
	private  void setParamToCombo(ParamCombo combo ,String name){
        // Downloads the listing again on every call, so each refresh sees the server's current
        // entries.
        initIniFileValue();
        combo.setHasPath(true);//设置Item能显示路径，save的时候只保存名字         
        combo.removeAllItems();
        // Section name holds a count under "Number", defaulting to 0 so that a missing section
        // gives an empty combo. The entries sit under Number0 to Number(count-1). A non-numeric
        // count makes parseInt throw NumberFormatException.
        int nNumber = Integer.parseInt(iniFile.get( name,"Number","0"));
        for(int i=0;i<nNumber;i++){
            String strNumber = "Number";
            strNumber += String.valueOf(i);
            String strName = iniFile.get(name,strNumber,"");
            // When running locally, the server install directory plus "\SERVER" is rewritten to
            // the \\host\Elecroc share path for this host.
            if(SystemUtil.isLocal()){
            	strName = strName.replace(SystemUtil.serverInstallDir()+"\\SERVER", 
            			"\\\\"+SystemParam.getInstance().getHostName()+"\\Elecroc");
            }
            // Empty entries are skipped.
            if(strName.length() > 0){
                // Example: "\\srv\share\dir\file" gives the item "file". The path cut runs from
                // index 1 up to the last backslash, giving "\srv\share\dir". Each of the next two
                // lines then strips everything up to and including the first backslash, which
                // leaves "share\dir".
                String itemName = strName.substring(strName.lastIndexOf('\\')+1);
                String path = strName.substring(strName.indexOf("\\\\")+1,strName.lastIndexOf("\\"));
                path = path.substring(path.indexOf("\\")+1);
                path = path.substring(path.indexOf("\\")+1);
                combo.setPath(path);//设置Item能显示路径，save的时候只保存名字
                combo.addItem(itemName);
            }
        }   
	}
	/**
	 * Builds the request URL from the host URL, the UTF-8 encoded dump of a new
	 * INIFileAccessor(true) and this tab's jtpID, then reads the listing from it. On a malformed
	 * URL the stack trace is printed and iniFile keeps its previous value, which is null before
	 * the first successful call.
	 */
	private void initIniFileValue(){
		INIFileAccessor iniFile2 = new INIFileAccessor(true);
		String aspxName = "Device.aspx?act=loadindigores&";
		try{
			String url = HostUtil.getInstance().getURL().toString()+ "/Elecroc/"+ aspxName;
			String param=  "param="+Coder.encodeUTF8(iniFile2.dumpObject());
			String urlName = url+param+"&jtpID="+factoryManager.getJtpID();
			URL urlRes = new URL(urlName);
			iniFile = new INIFileAccessor(urlRes);
		} catch (MalformedURLException e){
			e.printStackTrace();
		}
	
	}
	public static void main(String[] arg){
		
	}
	/**
	 * 增加QuickSearch事件
	 * 
	 */
	public void quickSearchListener(){
		// Only keyPressed acts. The returned index is stored so the next press continues from it.
		lineCombo.addKeyListener(new KeyListener() {
			@Override
			public void keyTyped(KeyEvent e) {}
			@Override
			public void keyReleased(KeyEvent e) {}
			@Override
			public void keyPressed(KeyEvent e) {
				lineCursorPos = quickSearch(e, (JComboBox) lineCombo, lineCursorPos);
			}
		});
	}
	/**
	 * 当键盘位于指定comboBox时，敲击字母，快速定位到该字母位开头的Item。上下键符合Windows操作。
	 * 
	 * @param e		<code> KeyEvent</code> 当按键被按下或释放时产生的<code>KeyEvent</code>
	 * @param comboBox	<code>JComboBox</code>	触发该<code>event</code>的<code>comboBox</code>
	 * @param cursorPos <code>int</code>	KeyListener的成员变量(全局变量)，表示前一次掠过的位置在列表中的序号
	 * 
	 * @return	<code>int</code> 返回当前选中的item的Index。
	 */
	public int quickSearch(KeyEvent e, JComboBox comboBox, int cursorPos) {
		// Up and Down wrap around. Up on the first item, or with nothing selected (index -1),
		// jumps to the last item, and Down on the last item jumps to the first. Both do nothing on
		// an empty list.
		int itemInx = comboBox.getSelectedIndex();
		int itemCount = comboBox.getItemCount();
		char ch = e.getKeyChar();
		// 上下方向键
		if (e.getKeyCode() == KeyEvent.VK_UP) {
			if (itemInx - 1 < 0) {
				if (itemCount > 0) comboBox.setSelectedIndex(itemCount - 1);
			} else {
				comboBox.setSelectedIndex(itemInx - 1);
			}
		} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			if (itemInx + 1 >= itemCount) {
				if (itemCount > 0) comboBox.setSelectedIndex(0);
			} else {
				comboBox.setSelectedIndex(itemInx + 1);
			}
		// 非上下方向键
		} else {
			// Example with items alpha, beta, apple, avocado and the key 'a': the matches are [0,
			// 2, 3]. A cursorPos of 2 selects 3, a cursorPos of 3 wraps to 0, and a cursorPos of
			// 1, which is not a match, selects 0. With no match the selection is unchanged.
			ArrayList<Integer> cursorPosList = new ArrayList<Integer>();
			for (int inx = 0; inx < itemCount; inx++) {
				String item = comboBox.getItemAt(inx).toString();
				// Each item is compared in its ChineseToSpell.converterToSpell form, lowercased,
				// against the typed character.
				if (ChineseToSpell.converterToSpell(item).toLowerCase()
						.startsWith( String.valueOf(ch))) {
					cursorPosList.add(inx);
				}
			}
			// 该ch曾有若干Item以ch为起始字母，且该次Item在其中
			if (cursorPosList.contains(cursorPos)) {
				if (cursorPosList.indexOf(cursorPos) + 1 < cursorPosList.size()) {
					comboBox.setSelectedIndex(cursorPosList.get(cursorPosList.indexOf(cursorPos) + 1));
				} else {
					comboBox.setSelectedIndex(cursorPosList.get(0));
				}
			} else if (cursorPosList.size() > 0) {	// 其他情况
				comboBox.setSelectedIndex(cursorPosList.get(0));
			}
		}
		// Returns the resulting selection, which is -1 when the combo is empty.
		return comboBox.getSelectedIndex();
	}
	
}
