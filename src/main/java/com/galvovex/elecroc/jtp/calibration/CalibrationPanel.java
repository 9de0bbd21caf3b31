/*
 * Builds the color-correction settings panel: a checkbox-gated CMF source combo, plus an "other"
 * group holding the spot table, tone curve, black-reserve choice and an overwrite-minimum field.
 * On construction it lays out the widgets, loads an INI dump from the host's Device.aspx endpoint
 * and the custom spot table from SpecialColor.aspx, fills the combos from them, and registers five
 * widgets with the FactoryManager under COLORCORRECTION_ keys. Action listeners link enablement:
 * the CMF checkbox and the black-reserve choice decide whether minField is editable and, for three
 * JTP types, whether the other group is. Key listeners on four combos give first-letter quick
 * search, and per-combo cursor fields carry the position from one key press to the next. setStatus
 * repeats the fetch and refill while keeping current selections.
 */
package com.galvovex.elecroc.jtp.calibration;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.http.HttpUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.combobox.ToolTipCellRenderer;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.quicksearch.ChineseToSpell;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.jtp.factory.manager.FactoryManager;
import com.galvovex.elecroc.model.manager.Info;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CalibrationPanel extends JPanel{
	private SystemParam		param = SystemParam.getInstance();
	
	public JCheckBox		cmfCheck = new JCheckBox(param.getResourceString("calibration.useFounderCMF"));
	
	public ParamCombo		cmfCombo = new ParamCombo();
	
	public JLabel spot = new JLabel(param.getResourceString("calibration.spotReplace"));
	
	public JLabel flow = new JLabel(param.getResourceString("calibration.spotTable"));
	
	public ParamCombo 		box = new ParamCombo();
	
	public JLabel bLabel = new JLabel(param.getResourceString("TPL.calib.icc.blackreserved"));
	
	public ParamCombo 		blackBox = new ParamCombo();
	
	public JLabel overwriteLab = new JLabel(param.getResourceString("calibration.overwrite"));
	
	public IntField 		minField = new IntField(1,100,1);
	
	public JLabel 		maxlblJLabel = new JLabel("-100");
	
	public JLabel caLabel = new JLabel(param.getResourceString("calibration.toneCurve"));
	
	public ParamCombo calCombo = new ParamCombo();
	
	INIFileAccessor iniFile = null;
	
	FactoryManager		factoryManager = null;
	
	/**
	 * Keys for registering widgets with the FactoryManager; jbInit uses only CMF, CanCMF, Inching,
	 * MinBlack and SPOT.
	 */
	public static final String COLORCORRECTION_CMF		= "COLORCORRECTION_CMF";
	public static final String COLORCORRECTION_CanCMF	= "COLORCORRECTION_CanCMF";
	public static final String COLORCORRECTION_Inching	= "COLORCORRECTION_Inching";
	public static final String COLORCORRECTION_USEIMITATE = "COLORCORRECTION_USEIMITATE";
	public static final String COLORCORRECTION_Graphic		= "COLORCORRECTION_Graphic";
	public static final String COLORCORRECTION_Image		= "COLORCORRECTION_Image";
	public static final String COLORCORRECTION_MinBlack	= "COLORCORRECTION_MinBlack";
	public static final String COLORCORRECTION_SPOTUSE		= "COLORCORRECTION_SPOTUSE";
	public static final String COLORCORRECTION_SPOT	= "COLORCORRECTION_SPOT";
	
	
	/**
	 * Kept as a field because the checkbox listener walks its children to toggle every ParamCombo
	 * and IntField placed in it.
	 */
	public JPanel other;
	
	/**
	 * factoryManager must be set before jbInit, which reads its JTP id to build the INI URL and
	 * registers widgets with it.
	 */
	public CalibrationPanel(FactoryManager manager) {
		factoryManager = manager;
		jbInit();
		regListeners();
		
		// Every quick-search cursor starts at index 0, which is the "None" entry in all four
		// combos.
		cmfCursorPos   = 0;
		blackCursorPos = 0;
		calCursorPos   = 0;
		spotCursorPos   = 0;
		quickSearchListener();
	} // constructor

	private void jbInit() {
		setLayout(new GridBagLayout());
		JPanel selectCmfPanel = new JPanel();
		selectCmfPanel.setLayout(new BoxLayout(selectCmfPanel, BoxLayout.X_AXIS));
		selectCmfPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("calibration.group")));
		selectCmfPanel.add(Box.createHorizontalStrut(10));
		selectCmfPanel.add(cmfCheck);
		selectCmfPanel.add(Box.createHorizontalStrut(37));
		selectCmfPanel.add(cmfCombo);
		selectCmfPanel.add(Box.createVerticalStrut(10));
		
		// Pins the width at 255 but keeps the combo's natural height, so the X-axis BoxLayout
		// neither stretches nor squeezes it.
		Dimension dim = cmfCombo.getPreferredSize();
		Dimension minDim = new Dimension(255, dim.height);
		Dimension maxDim = new Dimension(255, dim.height);
		Dimension preDim = new Dimension(255, dim.height);
		cmfCombo.setMaximumSize(maxDim);
		cmfCombo.setMinimumSize(minDim);
		cmfCombo.setPreferredSize(preDim);
		
		cmfCombo.setRenderer(new ToolTipCellRenderer());
		
		minField.setPreferredSize(new Dimension(50, 25));
		other = new JPanel(new GridBagLayout());
		other.setBorder(BorderFactory.createTitledBorder(param.getResourceString("word.other")));
		
		box.setPreferredSize(new Dimension(200,                                    25));
		
		JPanel spotPane = new JPanel(new GridBagLayout());
		spotPane.add(spot, new GridBagConstraints(0, 0, 1, 1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL , new Insets(5, 0, 5, 10), 0, 0));
		spotPane.add(box, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE , new Insets(5, 10, 5, 10), 0, 0));
		
		JPanel cal = new JPanel();
		cal.setLayout(new BoxLayout(cal, BoxLayout.X_AXIS));
		cal.add(caLabel);
		cal.add(Box.createHorizontalStrut(10));
		calCombo.setPreferredSize(new Dimension(250, 25));
		cal.add(calCombo);
		cal.add(Box.createHorizontalStrut(10));
		
		JPanel blackJPanel = new JPanel();
		blackJPanel.setLayout(new BoxLayout(blackJPanel, BoxLayout.X_AXIS));
		blackJPanel.add(bLabel);
		blackJPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		// Index 0 ("None") is the value the listeners and setStatus test with getSelectedIndex()
		// != 0 to decide whether minField is editable.
		blackBox.addItem("None");
		blackBox.addItem(param.getResourceString("all"));
		blackBox.addItem(param.getResourceString("all.but"));
		blackBox.setPreferredSize(new Dimension(250,                                         25));
		blackJPanel.add(blackBox);
		blackJPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		blackJPanel.add(overwriteLab);
		blackJPanel.add(Box.createRigidArea(new Dimension(10, 0)));
		blackJPanel.add(minField);
		minField.setTooltipEnable(true);
		blackJPanel.add(maxlblJLabel);
		blackJPanel.add(Box.createHorizontalGlue());
		
		// Final grid of the other group: labels in column 0 with a 32-pixel left inset, combos in
		// column 1, and the overwrite label, field and "-100" label in columns 3 to 5 of row 2.
		other.add(spot ,                       new GridBagConstraints(0, 0, 1,                            1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE , new Insets(5, 32, 5, 5), 0, 0));
		other.add(box,                          new GridBagConstraints(1, 0, 1,                            1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL , new Insets(5,  0, 5, 5), 0, 0));
		other.add(caLabel,                     new GridBagConstraints(0, 1, 1,                            1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(5, 32, 5, 5), 0, 0));
		other.add(calCombo,                    new GridBagConstraints(1, 1, 1,                            1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,  0, 5, 5), 0, 0));
		other.add(bLabel,                      new GridBagConstraints(0, 2, 1,                            1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(5, 32, 5, 5), 0, 0));
		other.add(blackBox,                    new GridBagConstraints(1, 2, 1,                            1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,  0, 5, 5), 0, 0));
		other.add(overwriteLab,                new GridBagConstraints(3, 2, 1,                            1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(5,  0, 5, 5), 0, 0));
		other.add(minField,                    new GridBagConstraints(4, 2, 1,                            1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5,  0, 5, 5), 0, 0));
		other.add(maxlblJLabel,                new GridBagConstraints(5, 2, 1,                            1, 1.0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,       new Insets(5,  0, 5, 5), 0, 0));
		add(selectCmfPanel, new GridBagConstraints(0, 0,1,1, 1.0, 0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 8, 10), 0, 0));
		add(other, new GridBagConstraints(0, 1,1,1, 1.0, 0,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 10), 0, 0));
		// The glue in row 2 has weighty 1.0, so it takes all spare height and keeps both groups at
		// the top.
		add(Box.createGlue(),new GridBagConstraints(0, 2, 1,1, 1.0, 1.0,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(5, 10, 5, 10), 0, 0));
		
		// The INI data must be loaded first, because fillCmfBox fills cmfCombo and calCombo from
		// iniFile; passing true skips reading box's selection while box is still empty.
		initIniFileValue();
		fillCmfBox(true);
		
		factoryManager.putComp(COLORCORRECTION_CanCMF, cmfCheck);
		factoryManager.putComp(COLORCORRECTION_CMF, cmfCombo);
		factoryManager.putComp(COLORCORRECTION_Inching, calCombo);
		factoryManager.putComp(COLORCORRECTION_MinBlack, minField);
		factoryManager.putComp(COLORCORRECTION_SPOT, box);
		
	}
	
	/**
	 * Refreshes the lists while keeping the chosen items, then applies the cmfCombo and minField
	 * enablement rules; it does not touch the other group's combos the way the checkbox listener
	 * does.
	 */
	public void setStatus() {
		initIniFileValue();
		fillCmfBox(false);
		cmfCombo.setEnabled(cmfCheck.isSelected());
		minField.setEnabled(blackBox.getSelectedIndex() != 0 && !cmfCheck.isSelected());
	}
	private void initIniFileValue(){
		// The dump of this fresh accessor is URL-encoded and sent as the request's param value.
		INIFileAccessor iniFile2 = new INIFileAccessor(true);
		String aspxName = "Device.aspx?act=loadindigores&";
		
		try {
		// The result is host URL + "/Elecroc/Device.aspx?act=loadindigores&param=<encoded
		// dump>&jtpID=<id>".
		String url = HostUtil.getInstance().getURL().toString() + "/Elecroc/"+ aspxName;
		String param = "param=" + Coder.encodeUTF8(iniFile2.dumpObject()) ;
		String urlName = url + param + "&jtpID=" + factoryManager.getJtpID();
		URL urlRes = new URL(urlName);
		
		// iniFile is replaced only when the URL parses; on MalformedURLException the trace is
		// printed and the previous iniFile stays, which is null on the first call.
		iniFile = new INIFileAccessor(urlRes);

		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns each response line of the form "name:number" into an Info of name and parsed int, so
	 * "Table A:3" becomes {"Table A", 3}. A null response gives an empty vector, while a line
	 * without ':' or with a non-numeric part throws.
	 */
	public static Vector<Info> getCustomCatalogInfoList2() {

		String aspx = "/elecroc/SpecialColor.aspx?act=getCustomTable";
		List<String> strList = HttpUtil.getHttpResponseData(aspx);

		if (strList == null)
			return new Vector<Info>(0);

		Vector<Info> data = new Vector<Info>(strList.size());

		for (String item : strList) {
			String[] parts = item.split(":");
			Info info = new Info(new Object[] { parts[0],
					Integer.parseInt(parts[1]) });
			data.add(info);
		}
		return data;
	}
	
	/**
	 * Rebuilds the combo as "None" plus one entry per path stored under keys Number0 to
	 * Number(n-1) of the INI section, where n is the section's "Number" value. The previous choice
	 * is restored only if its name is still listed.
	 */
	private void setParamToComboForRefresh(ParamCombo combo, String name) {
		combo.setHasPath(true);
		String selectItem = (String)combo.getSelectedItem();
		boolean flag = false;
		combo.removeAllItems();
		combo.addItem("None");
		// A missing count reads as "0", leaving only "None"; a non-numeric count throws
		// NumberFormatException.
		int nNumber = Integer.parseInt(iniFile.get(name, "Number", "0"));

		for (int i = 0; i < nNumber; ++i) {
			String strNumber = "Number";
			strNumber += String.valueOf(i);
			String strName = iniFile.get(name, strNumber, "");
			
			// on a local install, map the server directory to its network share
			if(SystemUtil.isLocal()){
				strName = strName.replace(SystemUtil.serverInstallDir() + "\\SERVER", "\\\\" + SystemParam.getInstance().getHostName() + "\\Elecroc");
			}
			
			if (strName.length() > 0) {
				// For \\host\Elecroc\CMF\a.cmf, the item is "a.cmf"; the substring between the
				// first backslash and the last is \host\Elecroc\CMF, and dropping the text up to
				// the first and then the second backslash leaves the path Elecroc\CMF.
				String itemName = strName.substring(strName.lastIndexOf('\\') + 1);
				String path = strName.substring(strName.indexOf("\\\\") + 1,strName.lastIndexOf("\\"));
				path = path.substring(path.indexOf("\\") + 1);
				path = path.substring(path.indexOf("\\") + 1);
				// setPath runs once for each non-empty entry, with that entry's directory.
				combo.setPath(path);
				combo.addItem(itemName);
				if (itemName.equals(selectItem)) {
					flag = true;
				}
			}
		}
		// If the old name is gone, the selection is whatever the refill left.
		if (flag)
			combo.setSelectedItem(selectItem);
	}
	
	/**
	 * b is true only for the first fill from jbInit. Any other call needs box to hold a selection,
	 * because its item is read with toString before box is cleared.
	 */
	private void fillCmfBox(boolean b) {
		String itemString = "";
		if (!b)
			itemString = box.getSelectedItem().toString();
		box.removeAllItems();
		box.addItem("None");
		// The catalog is fetched again on each call; only the names (value 0) go into box.
		Vector<Info> infos = getCustomCatalogInfoList2();
		for (Iterator iterator = infos.iterator(); iterator.hasNext();) {
			Info info = (Info) iterator.next();
			box.addItem(info.getValue(0));
		}
		if (!b) {
			// The old spot name is reselected, and an empty name falls back to "None" at index 0.
			if (itemString != null && itemString.length() != 0)
				box.setSelectedItem(itemString);
			else
				box.setSelectedIndex(0);
		}
		
		// The CMF and tone-curve lists come from the INI sections CMFSource and Dotgain.
		setParamToComboForRefresh(cmfCombo, "CMFSource");
		setParamToComboForRefresh(calCombo, "Dotgain");
	}


	public void regListeners() {
		cmfCheck.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				cmfCombo.setEnabled(cmfCheck.isSelected());
				// Only for the P5200, V5200 and LInject JTP types does ticking CMF disable every
				// ParamCombo and IntField in the other group. Unticking re-enables them, but
				// minField comes back only if a black-reserve option other than "None" is chosen.
				if(factoryManager.getParent().getJTPType() == JtpTypeConst.i_P5200_JTP || factoryManager.getParent().getJTPType() == JtpTypeConst.i_V5200_JTP || factoryManager.getParent().getJTPType() == JtpTypeConst.i_LInject_JTP){
					int  count = other.getComponentCount();
					for (int i = 0; i < count; i++) {
						Object obj = other.getComponent(i);
						if(obj instanceof ParamCombo)
							((ParamCombo)obj).setEnabled(!cmfCheck.isSelected());
						if(obj instanceof IntField){
							if (blackBox.getSelectedIndex() != 0)
								((IntField)obj).setEnabled(!cmfCheck.isSelected());
							else
								((IntField)obj).setEnabled(false);
						}
					}
				}
			}
		});
		blackBox.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				// For example, choosing index 1 with CMF unticked enables minField, while "None"
				// or a ticked CMF box disables it.
				minField.setEnabled(blackBox.getSelectedIndex() != 0 && !cmfCheck.isSelected());
			}
		});
	}
	
	/**
	 * Hold the index each combo's last quick search left selected; it is passed back into the next
	 * call so that repeated presses of one letter step through the matches.
	 */
	private int          cmfCursorPos;
	private int          blackCursorPos;
	private int          spotCursorPos;
	private int          calCursorPos;
	public void quickSearchListener() {
		cmfCombo.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			public void keyReleased(KeyEvent e) {
			}
			public void keyPressed(KeyEvent e) {
				cmfCursorPos = quickSearch(e, cmfCombo, cmfCursorPos);
			}
		});
		blackBox.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			public void keyReleased(KeyEvent e) {
			}
			public void keyPressed(KeyEvent e) {
				blackCursorPos = quickSearch(e, blackBox, blackCursorPos);
			}
		});
		box.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			public void keyReleased(KeyEvent e) {
			}
			public void keyPressed(KeyEvent e) {
				spotCursorPos = quickSearch(e, box, spotCursorPos);
			}
		});
		calCombo.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			public void keyReleased(KeyEvent e) {
			}
			public void keyPressed(KeyEvent e) {
				calCursorPos = quickSearch(e, calCombo, calCursorPos);
			}
		});
	}
	/**
	 * Up and Down move the selection with wraparound: Up from index 0 goes to the last item and
	 * Down from the last goes to 0. Any other key gathers the indices whose converted, lowercased
	 * text starts with the typed char. If cursorPos is among them, the next match is chosen: with
	 * matches [1, 4], cursor 1 selects 4 and cursor 4 wraps to 1. Otherwise the first match is
	 * chosen, and with no match the selection stays. The selected index is returned to become the
	 * new cursor.
	 */
	public int quickSearch(KeyEvent e, JComboBox comboBox, int cursorPos) {
		int itemInx = comboBox.getSelectedIndex();
		int itemCount = comboBox.getItemCount();
		char ch = e.getKeyChar();  // a-z 0-9 ？
		if(e.getKeyCode() == KeyEvent.VK_UP) {
			if((itemInx-1) < 0) {
				if(itemCount > 0) {
					comboBox.setSelectedIndex(itemCount-1);
				}
			} else {
				comboBox.setSelectedIndex(itemInx-1);
			}
		} else if(e.getKeyCode() == KeyEvent.VK_DOWN) {
			if((itemInx+1) >= itemCount) {
				comboBox.setSelectedIndex(0);
			} else {
				comboBox.setSelectedIndex(itemInx+1);
			}
		} else {
			String item;
			ArrayList<Integer> cursorPosList = new ArrayList<Integer>();
			for(int inx = 0; inx < itemCount; inx++) {
				item = comboBox.getItemAt(inx).toString();
				if(ChineseToSpell.converterToSpell(item).toLowerCase().startsWith(String.valueOf(ch))) {
					cursorPosList.add(inx);
				}
			}
			if(cursorPosList.contains(cursorPos)) {
				if((cursorPosList.indexOf(cursorPos) + 1) < cursorPosList.size()) {
					comboBox.setSelectedIndex(cursorPosList.get(cursorPosList.indexOf(cursorPos)+1));
				} else {
					comboBox.setSelectedIndex(cursorPosList.get(0));
				}
			} else {
				if(cursorPosList.size() > 0) {
					comboBox.setSelectedIndex(cursorPosList.get(0));
				}
			}
		}
		return comboBox.getSelectedIndex();
	}
}
