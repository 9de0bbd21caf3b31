/*
 * Builds the margin clip parameter editor: a view whose content is one tabbed pane holding a
 * single ClipPanel tab, plus a header and an edit dialog. createContentPane builds the tab pane
 * and the panel, then creates a MarginClipProxy. That proxy reads clipPanel when it is created, so
 * the panel must exist before any proxy is made. Both proxy getters return that same proxy, which
 * moves values between the panel and the parameter data. When the language is es_ES, the pane and
 * the dialog are made 200 pixels wider.
 */
package com.galvovex.elecroc.jtp.MarginClip.jtpparam;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class MarginClip extends JtpParamView{
	
	/**
	 * Shared with MarginClipProxy, which reads this field directly in its constructor.
	 */
	ClipPanel clipPanel;
	JTabbedPane tabbedPane;
	MarginClipProxy marginProxy;

	/**
	 * 构造函数
	 */
	public MarginClip(JtpConfigInfo classInfo)
	{
		// 构造基类
		super(classInfo);
		initUI();
		// Replaces any proxy made in createContentPane; the new proxy takes whatever clipPanel
		// holds at this point.
		marginProxy = new MarginClipProxy(this);
	}

	/**
	 * 创建显示页面内容，基类调用。这里要创建TabbedPane和ClipPanel，将ClipPanel装入TabbedPane
	*/
	@Override
	protected JComponent createContentPane() {
		// 这里有2个任务
		// Step1。创建标准Tabbed pane，然后把它加入到当前面板，应该是“中”位置
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
				
		// STEP1。创建切片面板，注意由于切片这几使用的文字比较长，主要是在西班牙的时候居然会一排放不下，
		// 所以这里再特别设置整个对话框大小
		clipPanel = new ClipPanel();
		// Spanish labels need more room, so the pane is 825 pixels wide instead of 625; the height
		// is 400 either way.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			tabbedPane.setPreferredSize(new Dimension(825, 400));
		} else {
			tabbedPane.setPreferredSize(new Dimension(625, 400));
		}
		tabbedPane.addTab(param.getResourceString("profile.setup"), clipPanel);

		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			tabbedPane.setPreferredSize(new Dimension(825, 400));
		} else {
			tabbedPane.setPreferredSize(new Dimension(625, 400));
		}
		// Besides being returned, the pane is added to the CENTER of this view's layout.
		add(tabbedPane, BorderLayout.CENTER);
		
		// STEP2。创建代理
		marginProxy = new MarginClipProxy(this); // 注意这里，代理中要求初始化页面后才能new
		return tabbedPane;
	}

	/**
	 * 创建标题
	*/
	protected JPanel createTitlePane ()
	{
		return new JtpParamViewHeaderPane(
				param.getResourceString("jtp.marginclip.edit"), 
				JTPTypeIcons.getMiddleIcon(jtpType, true) 
				);	
	}
	
	public MarginClipProxy getOutputProxy() {
		return marginProxy;
	}

	/**
	 * 覆盖默认方法，获取代理
	 */
	public JtpParamProxy getJTPProxy()
	{
		return marginProxy;
	}
	
	private void initUI()
	{
		// 只有多标签页面板里面各部件透明
		UIUtil.setAllTransparent(tabbedPane);
	}
	
	// 重写默认方法，对话框内容使用TabbedPane
	public void showEditDialog() {
		// The dialog is built on the first call and reused on later calls.
		if (editDialog == null)
			// 调用基类方法初始化对话框，注意本类标题可以放在标题PANE，也可直接放在对话框（如果对话框有标题）
			initEditDialog(param.getResourceString("jtp.marginclip.edit"));

		// 设置对话框的页面,默认是第一页
		tabbedPane.setSelectedIndex(0);
		// The dialog always reopens on the first tab, and this view becomes its whole content.
		editDialog.setContentPane(this);
		//设置MarginClip页面大小
		if (SystemParam.getInstance().getLanguage().equals("es_ES")){
			// The width follows the tab pane: 896 versus 696 keeps the same 200-pixel gap as 825
			// versus 625.
			editDialog.setSize(896, 600);
		}else{
			editDialog.setSize(696, 600);
		}
		centerWindow(editDialog);
		editDialog.setResizable(false);
		editDialog.setVisible(true);
	}
	
	
}
