/*
 * Builds the marker parameter view: a single-tab content pane holding a MarkerPanel, a header with
 * title and icon, and an edit dialog that reloads the template list each time it opens. A
 * MarkerProxy created in the constructor moves values between that panel and the parameter data.
 */
package com.galvovex.elecroc.jtp.Marker;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.painter.JtpParamViewHeaderPane;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * 
 * 打标参数界面。
 * 
 */

public class Marker extends JtpParamView
{
    private static final long serialVersionUID = 8298038861081845342L;

    MarkerPanel markerPanel;
    MarkerProxy markerProxy;
    JTabbedPane tabbedPane;

    /**
     * 
     * 构造函数
     * 
     * @param classInfo JtpConfigInfo 类型
     * 
     */
    public Marker(JtpConfigInfo classInfo)
    {
        super(classInfo);
        initUI();
        // Created last, so getJTPProxy returns null until the constructor has finished.
        markerProxy = new MarkerProxy(this);
    }

    private void initUI()
    {

    }

    /**
     * 
     * 参数内容界面。
     * 
     * 
     * @return JComponent
     */
    protected JComponent createContentPane()
    {
        // markerPanel and tabbedPane are assigned only here, and MarkerProxy and showEditDialog
        // read them, so this must run before either is used.
        markerPanel = new MarkerPanel();
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();

        tabbedPane.addTab(param.getResourceString("Marker.Panel.title"), markerPanel);
        tabbedPane.setSelectedIndex(0);

        return tabbedPane;
    }

    /**
     * 
     * 参数标题界面。
     * 
     * @return JPanel
     */
    protected JPanel createTitlePane()
    {
        return new JtpParamViewHeaderPane(param.getResourceString("Marker.title"),
                JTPTypeIcons.getMiddleIcon(jtpType, true));
    }

    public void showEditDialog()
    {

        // The dialog is built once and reused on later calls.
        if (editDialog == null)
        {
            initEditDialog(param.getResourceString("Marker.title"));
        }
        tabbedPane.setSelectedIndex(0);
        // Rescans the template folder so that files added since the last opening appear in the
        // list.
        MarkerPanel.RefreshTplPanel();
        editDialog.setContentPane(this);
        editDialog.setSize(696, 548);
        centerWindow(editDialog);

        editDialog.setResizable(false);

        editDialog.setVisible(true);
    }

    public JtpParamProxy getJTPProxy()
    {
        return markerProxy;
    }

}
