/*
 * The ink-save processor's parameter view: it fills the content area with a tabbed pane holding a
 * single AdvancedParamsPanel tab and shows it in a fixed-size edit dialog. The proxy is created
 * last, after initUI has run, and receives this view.
 */
package com.galvovex.elecroc.jtp.inksave.param;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class InkSave extends JtpParamView {
	/**
	 * These fields have no initializers, so any value assigned to them while the superclass
	 * constructor runs survives the subclass's field initialization.
	 */
	AdvancedParamsPanel advancedParamsPanel;
	InkSaveParamProxy paramProxy;
	JTabbedPane tabbedPane;

    public InkSave(JtpConfigInfo classInfo) {
    	super(classInfo);
    	initUI();
    	paramProxy = new InkSaveParamProxy(this);
    }
    
	protected JPanel createTitlePane() {
		return new JtpParamViewHeaderPane(param.getString("PDFInkSaveJTP.InkSaveParamsSetup","省油墨处理器参数设置"), JTPTypeIcons.getMiddleIcon(jtpType,true));
	}

	protected JComponent createContentPane() {
    	advancedParamsPanel = new AdvancedParamsPanel();
    	tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
    	tabbedPane.addTab(param.getString("PDFInkSaveJTP.panel.Title","常规"), advancedParamsPanel);
		return tabbedPane;
	}
    
    public JtpParamProxy getJTPProxy() {
        return paramProxy;
    }

    /**
     * The edit dialog is created once and then reused. Each call selects the first tab again,
     * reinstalls this view as the content, and fixes the size at 736 by 465, not resizable.
     */
    public void showEditDialog() {
        if(editDialog == null) {
        	initEditDialog(param.getString("PDFInkSaveJTP.AdvancedParamsPanel.Tiltle","省油墨处理器参数设置"));
        }
        tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);
        editDialog.setSize(736, 465);
        editDialog.setResizable(false);
        centerWindow(editDialog);
        editDialog.setVisible(true);
    }

	public AdvancedParamsPanel getAdvancedParamsPanel() {
		return advancedParamsPanel;
	}

	public void setAdvancedParamsPanel(AdvancedParamsPanel advancedParamsPanel) {
		this.advancedParamsPanel = advancedParamsPanel;
	}

    /**
     * Requires createContentPane to have already assigned tabbedPane and advancedParamsPanel,
     * because both are passed straight to setAllTransparent.
     */
    private void initUI() {
        UIUtil.setAllTransparent(tabbedPane);
        UIUtil.setAllTransparent(advancedParamsPanel);
    }
}
