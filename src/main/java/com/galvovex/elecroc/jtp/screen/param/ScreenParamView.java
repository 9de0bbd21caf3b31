/*
 * Builds the screening output parameter editor as four tabs and passes every load, save, listener
 * and check call on to the page controls. The proxy is handed to the screen and device pages,
 * while the colour and spot-rule pages get only the locale. Loading unhooks listeners on every
 * page, fills each page from the same paramData, then hooks them back. showEditDialog reuses one
 * dialog and reopens it on the first tab.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.screen.param.rip.ScreenPane;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 加网输出(PDF 加网, 类型 162/163)参数视图：挂网与曲线、设备与介质、色彩管理、专色规则四页，
 * 参数经 ScreenParamProxy 与服务器交换
 */
public class ScreenParamView extends JtpParamView implements IParamUI {
	private static final long serialVersionUID = 1L;

	/**
	 * These fields have no initializers, so values assigned to them while the superclass
	 * constructor is still running are not reset afterwards.
	 */
	private ScreenParamProxy proxy;
	private JTabbedPane tabbedPane;
	private ScreenPane screenPane;
	private RipPane devicePane;
	private ColManagePanel colManagePanel;
	private SpotRulePanel spotRulePanel;

	public ScreenParamView(JtpConfigInfo classInfo) {
		super(classInfo);
		// tabbedPane is assigned only in createContentPane, so that method must have run by the
		// time super(classInfo) returns.
		UIUtil.setAllTransparent(tabbedPane);
	}

	protected JComponent createContentPane() {
		// 各页构造时即通过代理读取处理器类型，代理须先创建
		proxy = new ScreenParamProxy(this);
		Locale locale = param.getLocale();
		screenPane = new ScreenPane(proxy, locale);
		devicePane = new RipPane(proxy, locale);
		colManagePanel = new ColManagePanel(locale);
		spotRulePanel = new SpotRulePanel(locale);

		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
		tabbedPane.addTab(param.getString("output.p1.title", "Screening"), screenPane);
		tabbedPane.addTab(param.getResourceString("output.p2.device"), devicePane);
		tabbedPane.addTab(param.getResourceString("word.color"), colManagePanel);
		tabbedPane.addTab(param.getString("output.spotRule.title", "Spot Color Rules"), spotRulePanel);
		tabbedPane.setSelectedIndex(0);
		return tabbedPane;
	}

	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getString("output.screen.paramTitle", "Screening parameters"),
				JTPTypeIcons.getMiddleIcon(jtpType, true));
	}

	/**
	 * Returns null until createContentPane has run.
	 */
	public JtpParamProxy getJTPProxy() {
		return proxy;
	}

	/** 挂网与曲线页 */
	public ScreenPane getRipPanel() {
		return screenPane;
	}

	public ColManagePanel getColManagePanel() {
		return colManagePanel;
	}

	public void setDefaultUI() {
		screenPane.setDefaultUI();
	}

	/**
	 * Pages are checked in the order screen, device, colour. The first page that fails is brought
	 * to the front, and later pages are not checked.
	 */
	boolean checkParam() {
		if (!screenPane.checkParam()) {
			tabbedPane.setSelectedComponent(screenPane);
			return false;
		}
		if (!devicePane.checkParam()) {
			tabbedPane.setSelectedComponent(devicePane);
			return false;
		}
		if (!colManagePanel.checkParam()) {
			tabbedPane.setSelectedComponent(colManagePanel);
			return false;
		}
		return true;
	}

	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		// 填值时不触发各页的事件处理
		removeListeners();
		screenPane.setParamDataToUI(paramData, properties);
		devicePane.setParamDataToUI(paramData, properties);
		colManagePanel.setParamDataToUI(paramData, properties);
		spotRulePanel.setParamDataToUI(paramData, properties);
		regListeners();
	}

	/**
	 * Each page writes its own fields into the same paramData object.
	 */
	public void getParamDataFromUI(IParamData paramData) {
		screenPane.getParamDataFromUI(paramData);
		devicePane.getParamDataFromUI(paramData);
		colManagePanel.getParamDataFromUI(paramData);
		spotRulePanel.getParamDataFromUI(paramData);
	}

	public void regListeners() {
		screenPane.regListeners();
		devicePane.regListeners();
		colManagePanel.regListeners();
		spotRulePanel.regListeners();
	}

	public void removeListeners() {
		screenPane.removeListeners();
		devicePane.removeListeners();
		colManagePanel.removeListeners();
		spotRulePanel.removeListeners();
	}

	protected void showEditDialog() {
		String title = param.getString("output.screen.paramTitle", "Screening parameters");
		// A node named A gives the title "Screening parameters - A". A null or empty node name
		// leaves the plain title.
		if (nodeInfo != null && nodeInfo.getNodeName() != null && !"".equals(nodeInfo.getNodeName()))
			title += " - " + nodeInfo.getNodeName();
		// The dialog is built once and reused. Its title is set on every call because the node
		// name may differ.
		if (editDialog == null)
			initEditDialog(title);
		editDialog.setTitle(title);
		// Reset to the first tab on each opening, whatever tab was left selected before.
		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		editDialog.setSize(760, 700);
		centerWindow(editDialog);
		editDialog.setResizable(true);
		editDialog.setVisible(true);
	}
}
