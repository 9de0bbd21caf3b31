/*
 * Builds the DoubleBurn job parameter view as a tabbed pane with two tabs, an Align panel and a
 * Rule panel, plus a parameter proxy bound to this view. The tabs are created in
 * createContentPane. The proxy is built in the constructor after initUI. showEditDialog creates
 * the edit dialog on first use, resets it to the first tab and shows it at a fixed size.
 */
package com.galvovex.elecroc.jtp.doubleburn.param;

import com.galvovex.elecroc.common.SystemParam;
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

/**
 * DoubleBurn 作业参数设置视图
 **/
public class DoubleBurn extends JtpParamView
{
    // tab_中的第一个面板
    private DoubleBurnPanel doubleBurnPanel;

    // tab_中的第二个面板
    private RulePanel rulePanel;

    /**
     * Created last in the constructor, with this view passed in, and handed out by getJTPProxy.
     */
    private DoubleBurnParamProxy paramProxy;

    private JTabbedPane tabbedPane;

    public DoubleBurn(JtpConfigInfo classInfo)
    {
        super(classInfo);
        // initUI reads tabbedPane, which only createContentPane assigns, so the tabbed pane must
        // already exist when this runs.
        initUI();

        paramProxy = new DoubleBurnParamProxy(this);
    }

    protected JPanel createTitlePane()
    {
        return new JtpParamViewHeaderPane(param.getResourceString("doubleburnjtp.paraTitle"),
                JTPTypeIcons.getMiddleIcon(this.jtpType, true));
    }

    protected JComponent createContentPane()
    {
        doubleBurnPanel = new DoubleBurnPanel();
        rulePanel = new RulePanel();

        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();

        tabbedPane.addTab(param.getString("doubleburnjtp.Alignpanel.Title", "Align"), doubleBurnPanel);
        tabbedPane.addTab(param.getString("doubleburnjtp.RulePanel.Title", "Rule"), rulePanel);
        tabbedPane.setSelectedIndex(0);

        return tabbedPane;
    }

    public JtpParamProxy getJTPProxy()
    {
        return paramProxy;
    }

    public void showEditDialog()
    {
        // The dialog is created once and then reused, so later calls only reset the tab, the size
        // and the position.
        if (editDialog == null)
        {
            this.initEditDialog(this.param.getResourceString("doubleburnjtp.paraTitle"));
        }

        // Each opening starts on the Align tab, whichever tab was selected when the dialog was
        // last closed.
        tabbedPane.setSelectedIndex(0);

        editDialog.setContentPane(this);

        editDialog.pack();

        // The fixed size set below replaces the packed size; only the width varies: 900 for es_ES
        // on a window system, 740 for other languages there, and 780 elsewhere, with height always
        // 590.
        if (param.isWindowSystem())
        {
            if(SystemParam.getInstance().getLanguage().equals("es_ES")){
                editDialog.setSize(900, 590);
            } else {
                editDialog.setSize(740, 590);
            }
        }
        else
        {
            editDialog.setSize(780, 590);
        }

        // Centering comes after setSize, so the position is worked out from the final size.
        centerWindow(editDialog);

        editDialog.setResizable(false);

        editDialog.setVisible(true);
    }

    public DoubleBurnPanel getDoubleBurnPanel()
    {
        return doubleBurnPanel;
    }

    public RulePanel getRulePanel()
    {
        return rulePanel;
    }

    /**
     * Replaces only the field; the panel already added as the first tab stays in the tabbed pane.
     */
    public void setDoubleBurnPanel(DoubleBurnPanel doubleBurnPanel)
    {
        this.doubleBurnPanel = doubleBurnPanel;
    }

    private void initUI()
    {
        UIUtil.setAllTransparent(tabbedPane);
    }
}
