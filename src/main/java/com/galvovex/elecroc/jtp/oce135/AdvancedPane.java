/*
 * Builds the advanced-options panel. AdvancedSetFactory creates three panels, which are placed
 * with absolute XY constraints, and a linearization combo is filled from an INI document fetched
 * from the server. Components are registered in and looked up from OceFactoryManager by string
 * keys, so that shared manager links this panel to the factory-built widgets. Construction runs
 * jbInit first, which already loads the INI while filling the combo. It then reloads the INI and
 * finally attaches the combo's key listener. refresh resyncs visibility and enablement from
 * checkbox states. checkParam validates the six mark-size fields. quickSearch lets the keyboard
 * cycle through the combo items.
 */
package com.galvovex.elecroc.jtp.oce135;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.XYConstraints;
import com.galvovex.elecroc.common.widget.XYLayout;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FloatField;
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

/*************************************************************
 *     
 *高级选项对应的界面面板 包括三个部分 ：输出文件名、输出标记、线性化   
 *
 *************************************************************/

public class AdvancedPane extends JPanel {

	private static final long serialVersionUID = -8169563452193258219L;
	
	/**
	 * Key under which lineCombo is stored in the factory manager.
	 */
	public static final String COLORCORRECTION_Linearization = "COLORCORRECTION_Linearization";
	
	//获取资源文件
	private SystemParam param = SystemParam.getInstance();
	//输出文件设置面板
	private JPanel outputPane;
	//输出文件名面板
	private JPanel outputNamePane;
	//输出标记面板
	private JPanel outputMarkPane;
	//线性化面板
	private JPanel linePane;
	//类工厂管理
	private OceFactoryManager factoryManager;
	//配置文件操作器
	private INIFileAccessor iniFile;
	//正面标记宽
	private FloatField frontMarkWidthField;
	//正面标记高
	private FloatField frontMarkHeightField;
	//正面标记距离
	private FloatField frontMarkDistanceField;
	//背面标记宽
	private FloatField backMarkWidthField;
	//背面标记高
	private FloatField backMarkHeightField;
	//背面标记距离
	private FloatField backMarkDistanceField;

	/**
	 * Index selected by the previous quickSearch; it is passed back in so that pressing the same
	 * letter again moves on to the next match.
	 */
	private int lineCursorPos;

	public AdvancedPane(OceFactoryManager factoryManager) {
		//界面初始化
		jbInit(factoryManager);
		//从服务端获取配置文件信息并给配置文件赋值
		initIniFileValue();
		//光标位置初始化为0
		lineCursorPos = 0;
		//对线性化cmb添加响应动作
		this.quickSearchListener();
	}

	private void jbInit(OceFactoryManager factoryManager) {
		XYLayout layout = new XYLayout();
		AdvancedSetFactory advance_factory = new AdvancedSetFactory(
				factoryManager);
		// Must be set before createLinePane runs, because setParamToCombo calls initIniFileValue,
		// which reads factoryManager.getJtpID().
		this.factoryManager = factoryManager;
		this.setLayout(layout);
		//创建输出文件设置面板并传递到factoryManager
		outputPane = (JPanel) advance_factory.creatComp(502, true);
		//创建输出文件名面板并传递到factoryManager
		outputNamePane = (JPanel) advance_factory.creatComp(521, true);
		//创建输出标记面板并传递到factoryManager
		outputMarkPane = (JPanel) advance_factory.creatComp(522, true);

		// These keys must hold FloatField instances once the panels above are created; otherwise
		// the cast throws ClassCastException here.
		frontMarkWidthField = ((FloatField) factoryManager
				.getComponent("ADVANCED_FrontWidth"));
		frontMarkHeightField = ((FloatField) factoryManager
				.getComponent("ADVANCED_FrontHeight"));
		frontMarkDistanceField = ((FloatField) factoryManager
				.getComponent("ADVANCED_FrontDistance"));
		backMarkWidthField = ((FloatField) factoryManager
				.getComponent("ADVANCED_BackWidth"));
		backMarkHeightField = ((FloatField) factoryManager
				.getComponent("ADVANCED_BackHeight"));
		backMarkDistanceField = ((FloatField) factoryManager
				.getComponent("ADVANCED_BackDistance"));
		//创建建线性化面板并传递到factoryManager
		linePane = createLinePane();
        //将输出文件面板、输出文件名面板及输出标记面板置于上方
		this.add(outputPane, new XYConstraints(10, 5, 370, 110));
		// outputPane (x=10) and outputNamePane (x=385) sit side by side, each 370 wide, and
		// outputMarkPane spans 745 beneath them from y=120.
		this.add(outputNamePane, new XYConstraints(385, 5, 370, 110));
		this.add(outputMarkPane, new XYConstraints(10, 120, 745, 250));
        //将线性化面板置于下方
		this.add(linePane, new XYConstraints(10, 380, 745, 60));

		this.addAction();
	}

	/**
	 * A field initializer, so the combo already exists when jbInit calls createLinePane from the
	 * constructor.
	 */
	final ParamCombo lineCombo = new ParamCombo();

	private JPanel createLinePane() {
		JPanel pane = new JPanel();
		BorderFactory.createEtchedBorder(1);
		//给”线性化面板”四周添加边框
		String title = param.getResourceString("k1051.advance.lineSet");
		pane.setBorder(BorderFactory.createTitledBorder(title));
		//给“线性化”添加标签文字
		String linearizationDisc = param
				.getResourceString("colorCalibration.linearization");
		JLabel lineLabel = new JLabel(linearizationDisc);	
		//从服务端配置加载线性化项到lineCombo组件
		this.setParamToCombo(lineCombo, "Linearization");
		//将lineCombo组件存储到factoryManager的comp中
		factoryManager.putComp(COLORCORRECTION_Linearization, lineCombo);
        //给lineCombo添加响应动作
		lineCombo.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent e) {
				Object selectObject = lineCombo.getSelectedItem();

				if (selectObject != null) {
					lineCombo.setToolTipText(selectObject.toString());
				}
			}
		});

		// Columns are a 10-pixel gap, the label at preferred width (-2), a 10-pixel gap, the combo
		// filling the remaining width (-1), and a 5-pixel margin. Rows are a 5-pixel gap, a
		// 20-pixel row and a filling row.
		double[][] size = { { 10, -2, 10, -1, 5 }, { 5, 20, -1 } };

		TableLayout layout = new TableLayout(size);
		//给pane设置布局layout
		pane.setLayout(layout);
        //将lineLabel置于第2列第2行
		pane.add(lineLabel, "1,1,l,f");
        //将lineCombo置于第4列第2行
		pane.add(lineCombo, "3,1,f,f");
		
		return pane;
	}

	// 添加数据
	public void setParamToCombo(ParamCombo combo, String name) {
		//从服务端获取配置文件信息并给配置文件赋值
		initIniFileValue();
		//representation用于表示是否将路径重加到项中
		combo.setHasPath(true);
		//将所有项清空
		combo.removeAllItems();
		//从配置文件中读取以下信息
		//nNumber=Linearization中Number的值
		int nNumber = Integer.parseInt(iniFile.get(name, "Number", "0"));
		//根据nNumber的值不同，循环次数不同
		for (int i = 0; i < nNumber; i++) {
			//strNumber为"Number***"
			String strNumber = "Number";
			// Keys are Number0 up to Number(n-1). A missing Number count defaults to "0" and
			// leaves the combo empty, while non-numeric text makes parseInt throw.
			strNumber = strNumber + String.valueOf(i);
			//strName为Linearization中Number***的取值
			String strName = iniFile.get(name, strNumber, "");
			//将取值作为一个项添加进combo
			// 本地运行时，将服务端安装路径替换为主机共享路径
			if (SystemUtil.isLocal()) {
				// Only in local mode, entries starting with the server's install directory plus
				// "\SERVER" are rewritten to a UNC path on this host's Elecroc share.
				strName = strName.replace(SystemUtil.serverInstallDir()
						+ "\\SERVER", "\\\\"
						+ SystemParam.getInstance().getHostName()
						+ "\\Elecroc");
			}
			// Blank entries are skipped, so the combo can hold fewer items than the Number count.
			if (strName.length() > 0) {
				//取文件名作为项名
				String itemName = strName
						.substring(strName.lastIndexOf('\\') + 1);
				//截取路径
				String path = strName.substring(strName.indexOf("\\\\") + 1,
						strName.lastIndexOf("\\"));
				// Each of these two steps drops everything up to and including the first
				// backslash. For example, \\HOST\Elecroc\Lin\curve.lin gives item "curve.lin". The
				// path is first "\HOST\Elecroc\Lin", then "HOST\Elecroc\Lin", then "Elecroc\Lin".
				path = path.substring(path.indexOf("\\") + 1);
				path = path.substring(path.indexOf("\\") + 1);
				//接收路径path
				combo.setPath(path);
				//将itemName项添加到combo中
				combo.addItem(itemName);
			}
		}
	}
	//从服务端获取配置文件信息并给配置文件赋值
	private void initIniFileValue() {
		// An accessor with no values added is serialised and UTF-8 encoded as the request's param
		// value.
		INIFileAccessor iniFile2 = new INIFileAccessor(true);
		//访问服务端的“Device.aspx?act=loadindigores& ”
		String aspxName = "Device.aspx?act=loadindigores&";
		try {
			//url=当前主机名（带协议头http://）+“aspx请求”
			String url = HostUtil.getInstance().getURL().toString() + "/Elecroc/" + aspxName;
			//请求信息param=配置内容的UTF-8编码
			String param = "param="
					+ Coder.encodeUTF8(iniFile2.dumpObject());
			//urlName=当前主机名+“aspx请求”+配置内容的UTF-8编码+“&jtpID=打印机ID”
			String urlName = url + param + "&jtpID="
					+ factoryManager.getJtpID();
			// If the URL is malformed the exception is only printed, and iniFile keeps whatever it
			// held before.
			URL urlRes = new URL(urlName);
			//系统调取服务端的数据
			iniFile = new INIFileAccessor(urlRes);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
	}
	//添加响应动作
	private void addAction() {
		//获得正面标记类型组件
		final ParamCombo frontMarkTypeCmb = ((ParamCombo) factoryManager
				.getComponent("ADVANCED_FrontMarkType"));
		//获得背面标记类型组件
		final ParamCombo backMarkTypeCmb = ((ParamCombo) factoryManager
				.getComponent("ADVANCED_BackMarkType"));
		//设为false
		frontMarkTypeCmb.setEnabled(false);
		//设为false
		backMarkTypeCmb.setEnabled(false);
	}
	//界面刷新
	public void refresh() {
		//获得“输出标记文件名”组件
		JCheckBox markCheck = ((JCheckBox) factoryManager
				.getComponent("ADVANCED_OutputMarkName"));
		//获得“标识符”组件
		FilterField fileMarkField = ((FilterField) factoryManager
				.getComponent("ADVANCED_FileRemark"));
		//是否可见
		fileMarkField.setVisible(markCheck.isSelected());
		//获得“正面和背面设置中的选项卡”组件
		JCheckBox frontEnableCheck = ((JCheckBox) factoryManager
				.getComponent("ADVANCED_FrontEnable"));

		JCheckBox backEnableCheck = ((JCheckBox) factoryManager
				.getComponent("ADVANCED_BackEnable"));

		// The front and back checkboxes are null-checked, unlike the two lookups above. Their
		// selection drives the static AdvancedSetFactory pane enablement, and the checkbox itself
		// is re-enabled.
		if (frontEnableCheck != null) {
			//是否选中
			boolean isFront = frontEnableCheck.isSelected();
			AdvancedSetFactory.setFrontMarkPaneEnable(isFront);
			//设为true
			frontEnableCheck.setEnabled(true);
		}
		if (backEnableCheck != null) {
			//是否选中
			boolean isBack = backEnableCheck.isSelected();
			AdvancedSetFactory.setBackMarkPaneEnable(isBack);
			//设为true
			backEnableCheck.setEnabled(true);
		}
	}
	//对数据的有效性进行检查
	public boolean checkParam() {
		// Delegates straight to isParameterValid.
		if (isParameterValid()) {
			return true;
		}

		return false;
	}

	public boolean isParameterValid() {
		// Every field that reports isShouldYieldFocus false requests focus, in order from front
		// width to back distance.
		if (!frontMarkWidthField.isShouldYieldFocus())
			frontMarkWidthField.requestFocus();
		if (!frontMarkHeightField.isShouldYieldFocus())
			frontMarkHeightField.requestFocus();
		if (!frontMarkDistanceField.isShouldYieldFocus())
			frontMarkDistanceField.requestFocus();
		if (!backMarkWidthField.isShouldYieldFocus())
			backMarkWidthField.requestFocus();
		if (!backMarkHeightField.isShouldYieldFocus())
			backMarkHeightField.requestFocus();
		if (!backMarkDistanceField.isShouldYieldFocus())
			backMarkDistanceField.requestFocus();

		// The result is true only when all six fields pass.
		if (frontMarkWidthField.isShouldYieldFocus()
				&& frontMarkHeightField.isShouldYieldFocus()
				&& frontMarkDistanceField.isShouldYieldFocus()
				&& backMarkWidthField.isShouldYieldFocus()
				&& backMarkHeightField.isShouldYieldFocus()
				&& backMarkDistanceField.isShouldYieldFocus()) {
			return true;
		}
		return false;
	}

	// 监听快速搜索事件
	public void quickSearchListener() {
		//对“线性化”组件lineCombo添加键盘事件
		lineCombo.addKeyListener(new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			public void keyReleased(KeyEvent e) {
			}
			//摁下事件
			public void keyPressed(KeyEvent e) {
				//记录快速搜索后当前选中项的位置
				lineCursorPos = quickSearch(e, lineCombo, lineCursorPos);
			}
		});
	}

	/**
	 * Up and Down wrap around: with 3 items, Up at index 0 selects 2 and Down at index 2 selects
	 * 0. Any other key collects the indices whose converted, lowercased text starts with the typed
	 * char. If cursorPos is among them, the next match is selected, wrapping to the first;
	 * otherwise the first match is selected. For example, matches [0,2] with cursorPos 0 select 2,
	 * and then cursorPos 2 wraps back to 0. With no match the selection is left unchanged. The
	 * returned index becomes the next cursorPos.
	 */
	public int quickSearch(KeyEvent e, JComboBox comboBox, int cursorPos) {
		int itemInx;
		//获取当前选中项的索引
		itemInx = comboBox.getSelectedIndex();
		//获取item的个数
		int itemCount = comboBox.getItemCount();
		//获取键值
		char ch = e.getKeyChar();
		//向上键
		if (e.getKeyCode() == KeyEvent.VK_UP) {
			//如果当前选中项已是第一个，则将最后一个设为当前选中项
			if (itemInx - 1 < 0) {
				//如果item的个数大于0
				if (itemCount > 0) {
					//将最后一个设为当前选中项
					comboBox.setSelectedIndex(itemCount - 1);
				}
			} else {
			    //将上一个设为当前选中项
				comboBox.setSelectedIndex(itemInx - 1);
			}
		} else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
			//如果当前选中项的索引加上1大于等于item的个数
			if ((itemInx + 1) >= itemCount) {
				//将第一个设为当前选中项
				comboBox.setSelectedIndex(0);
			} else {
				//将下一个设为当前选中项
				comboBox.setSelectedIndex(itemInx + 1);
			}
		} else {
			//其他按键：按拼音首字母查找匹配项
			ArrayList<Integer> cursorPosList = new ArrayList<Integer>();
			for (int inx = 0; inx < itemCount; inx++) {
				//取出第inx项的信息转换为字符串型
				String item = comboBox.getItemAt(inx).toString();
				//如果第inx项的信息转换为全拼，且小写，是否以键值为开头
				if (ChineseToSpell.converterToSpell(item).toLowerCase()
						.startsWith(String.valueOf(ch))) {
					cursorPosList.add(inx);
				}
			}
			// 上次的位置如果在数组列表中
			if (cursorPosList.contains(cursorPos)) {
				// 选中上次出现位置的下一个位置的项
				if (cursorPosList.indexOf(cursorPos) + 1 < cursorPosList.size()) {
					comboBox.setSelectedIndex(cursorPosList.get(cursorPosList
							.indexOf(cursorPos) + 1));
				} else {
					comboBox.setSelectedIndex(cursorPosList.get(0));
				}
			} else {
				if (cursorPosList.size() > 0) {
					comboBox.setSelectedIndex(cursorPosList.get(0));
				}
			}
		}
		return comboBox.getSelectedIndex();
	}

	public static void main(String[] args) {
	}
}
