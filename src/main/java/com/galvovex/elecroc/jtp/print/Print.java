/*
 * Builds a print-parameter view for a JTP. It has a tabbed pane with print, mark and tune-curve
 * tabs, a header whose title depends on the JTP type, and an edit dialog that is created once and
 * sized by language. The constructor runs the base setup, makes every tab non-opaque, and then
 * creates a PrintParamProxy bound to this view, which both proxy getters return.
 */
package com.galvovex.elecroc.jtp.print;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.button.ImageButton;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class Print extends JtpParamView {
    
	PrintPanel printPane;
	MarkParamPane markPane;
	TuneCurvePan curvePane;
	PrintParamProxy printProxy;
	JTabbedPane tabbedPane;
	ImageButton saveButton;
	/**
	 * 构造函数
	 * 
	 * @param classInfo
	 *           JtpConfigInfo
	 */
	public Print(JtpConfigInfo classInfo) {
		super(classInfo);		
		// initUI reads tabbedPane, and only createContentPane assigns it, so the content must
		// already be created here or the loop fails on null.
		initUI();
		// The proxy is built last, so getJTPProxy and getPrintProxy return null until the
		// constructor finishes.
		printProxy = new PrintParamProxy(this);
	}

	/**
	 * 功能描述: 创建内容面板.
	 * @return
	 */
	@Override
	protected JComponent createContentPane() {
		printPane = new PrintPanel(this);
		curvePane = new TuneCurvePan();
		tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
	
		tabbedPane.addTab(param.getResourceString("printjtp.PrintPanelTitle"),
				printPane);
		
		markPane = new MarkParamPane();
		tabbedPane.addTab(param.getResourceString("Markupjtp.MarkupOptionPanel.Title")
				, markPane);
	
		// Tab order matters: index 0 is the print tab, and both this method and showEditDialog
		// select it.
		tabbedPane.addTab(param.getResourceString("printjtp.curve"),
				curvePane);
		tabbedPane.setSelectedIndex(0);
		// Spanish gets a pane 90 pixels wider (760 versus 670), with the height kept at 300.
		if(SystemParam.getInstance().getLanguage().equals("es_ES"))
		{
			tabbedPane.setPreferredSize(new Dimension(760,300));
		}
		else
		{
			tabbedPane.setPreferredSize(new Dimension(670,300));
		}
		return tabbedPane;
	}

	public JtpParamProxy getJTPProxy() {
		return this.printProxy;
	}

	public PrintParamProxy getPrintProxy() {
		return this.printProxy;
	}

	/**
	 * 功能描述: 创建标题面板.
	 * @return
	 */
	@Override
	protected JPanel createTitlePane() {
		// JTP type 241 uses the "new" title text
		if(jtpType==JtpTypeConst.i_PRINTNEW_JTP){
			return new JtpParamViewHeaderPane(param.getResourceString("printjtp.new.paramTitle"),
					JTPTypeIcons.getMiddleIcon(jtpType, true));
		}else{
		return new JtpParamViewHeaderPane(param.getResourceString("printjtp.paramTitle")
				, JTPTypeIcons.getMiddleIcon(jtpType, true));
		}
	}


	/**
	 * 初始化界面: 将各标签页组件设为不透明=false.
	 * 
	 */
	private void initUI() {
		int count =tabbedPane.getTabCount();
		for(int i=0; i<count; i++){
			JComponent comp = (JComponent)tabbedPane.getComponentAt(i);
			// Non-opaque tabs let the parent's background show through.
			comp.setOpaque(false);
		}
	}

	/**
	 * 生成对话框 .
	 * 
	 */
	@Override
	public void showEditDialog() {
		// The dialog is made only once, so the JTP type at the first call fixes its title for
		// later shows.
		if (editDialog == null) {
			if(jtpType==JtpTypeConst.i_PRINTNEW_JTP){
				initEditDialog(param.getResourceString("printjtp.new.paramTitle"));
			}else{	
			initEditDialog(param.getResourceString("printjtp.paramTitle"));
			}
		}

		tabbedPane.setSelectedIndex(0);
		editDialog.setContentPane(this);
		
		// The Chinese locale is checked first, so it wins over es_ES and gets 100 pixels more
		// height (730 versus 630).
		if(param.isChineseLocale())
		{
			editDialog.setSize(696, 730);
		}
		else if(SystemParam.getInstance().getLanguage().equals("es_ES")){
			editDialog.setSize(786, 630);
		}
		else
		{
			editDialog.setSize(696, 630);
		}
		editDialog.setResizable(false);
		this.centerWindow(editDialog);
		editDialog.setVisible(true);
	}
}
