/*
 * Builds the parameter editor for CIP4 ink preset generation. It puts a single "general" tab
 * holding a CIPGeneratorPanel under a header with the type icon, and shows it in a fixed-size edit
 * dialog. The constructor lets the superclass set up first, then runs initUI, and only then
 * creates the CIPGeneratorProxy. The proxy reaches straight into cipGeneratorPanel and tabbedPane
 * to move values between the controls and the stored parameters.
 */
package com.galvovex.elecroc.jtp.cipgenerator.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

public class CIPGenerator extends JtpParamView {

    private static final long serialVersionUID = 5532031255370343326L;
    
    /**
     * Created in createContentPane and read by the proxy on every transfer, so any panel installed
     * through the setter is the one the proxy uses from then on.
     */
    CIPGeneratorPanel cipGeneratorPanel;
    
    CIPGeneratorProxy cipGeneratorProxy;

    /**
     * 主选项框
     */
    JTabbedPane tabbedPane;
    
    public CIPGenerator(JtpConfigInfo classInfo) {
        super(classInfo);
        initUI();
        cipGeneratorProxy = new CIPGeneratorProxy(this);
    }

    /**
     * 初始化界面
     */
    private void initUI() {
        // tabbedPane is assigned only in createContentPane, so that method must already have run
        // when the constructor reaches this call.
        UIUtil.setAllTransparent(tabbedPane);
    }

    @Override
    protected JComponent createContentPane() {
        cipGeneratorPanel = new CIPGeneratorPanel();
        cipGeneratorPanel.setPreferredSize(new Dimension(550, 320));
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        SystemParam para = SystemParam.getInstance();
        tabbedPane.addTab(para.getString("cip_genertor.common", "常规"), cipGeneratorPanel);
        tabbedPane.setSelectedIndex(0);
        // Spanish gets a shorter preferred height (500 instead of 555); every other language uses
        // 555.
        if (para.getLanguage().equals("es_ES")) {
            tabbedPane.setPreferredSize(new Dimension(600, 500));
        }else {
            tabbedPane.setPreferredSize(new Dimension(600, 555));
        }
        
        return tabbedPane;
    }

    @Override
    protected JPanel createTitlePane() {
        return new JtpParamViewHeaderPane(SystemParam.getInstance().getString("cip_genertor.paraTitle",
                "CIP4油墨预置参数设置"), JTPTypeIcons.getMiddleIcon(jtpType, true));
    }

    @Override
    public JtpParamProxy getJTPProxy() {
        return cipGeneratorProxy;
    }

    /**
     * The dialog is built once, on the first call, and reused after that. Each showing goes back
     * to the first tab and uses a fixed, non-resizable size.
     */
    protected void showEditDialog() {
        if (editDialog == null) {
            initEditDialog(SystemParam.getInstance().getString("cip_genertor.paraTitle", "CIP4油墨预置参数设置"));
        }
        tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);
        
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            editDialog.setSize(630, 765);
        }else {
            editDialog.setSize(630, 765);
        }
        centerWindow(editDialog);
        editDialog.setResizable(false);
        editDialog.setVisible(true);
    }

    public CIPGeneratorPanel getCipGeneratorPanel() {
        return cipGeneratorPanel;
    }

    public void setCipGeneratorPanel(CIPGeneratorPanel cipGeneratorPanel) {
        this.cipGeneratorPanel = cipGeneratorPanel;
    }

}
