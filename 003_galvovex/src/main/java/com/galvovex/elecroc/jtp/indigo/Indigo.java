/*
 * Builds the Indigo parameter view. createContentPane makes one IndigoFactoryManager, builds every
 * settings pane around it and places the panes in a tab pane. The manager is a shared registry:
 * panes look up each other's components through it by string key, so every pane must exist before
 * addAction fetches and wires those components. loadJTPParamData records the node's identity and
 * loads its parameters through the proxy. showEditDialog then refreshes all panes from that state
 * and shows the dialog, and checkParam validates the output, RIP and advanced panes in that order.
 */
package com.galvovex.elecroc.jtp.indigo;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.calibration.CalibrationPanel;
import com.galvovex.elecroc.jtp.factory.advanced.AdvancedFactory;
import com.galvovex.elecroc.jtp.factory.font.FontFactory;
import com.galvovex.elecroc.jtp.factory.number.NumberFactory;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamData;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.jtp.layoutPlan.LayoutPlanPane;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class Indigo extends JtpParamView {

    private static final long serialVersionUID = 2675076775752283121L;
    JTabbedPane tabbedPane;
    //数据
    public IndigoParamsData indigoData;
    public IndigoParamsProxy proxy;
    //面板

    private SettingPane totalSetPane;
    private RipPane ripPane;
    public OutputPane outputPane;
    private FontFactory fontPane;
    private AdvancedFactory rangePane;
    public CalibrationPanel colorCorrectionPane;
    private AdvancedPane advancedPane;
    LayoutPlanPane layoutPane;
    private NumberFactory numPane;

    /**
     * Shared by every pane built in createContentPane; components created by one pane are fetched
     * from it by key elsewhere in this view.
     */
    private IndigoFactoryManager factoryManager;

    private IndigoLimit limit;

    String deviceName = "";

    public Indigo(JtpConfigInfo classInfo) {
        super(classInfo);
        initUI();
    }

    private void initUI() {
        // Relies on tabbedPane having already been built by createContentPane; it is not assigned
        // anywhere else in this view.
        UIUtil.setAllTransparent(tabbedPane);
    }

    //总体面板
    protected JComponent createContentPane() {

        // The manager is made first and given this view and the JTP ID because every pane built
        // below takes it in its constructor.
        factoryManager = new IndigoFactoryManager();
        factoryManager.setParent(this);
        param = SystemParam.getInstance();
        factoryManager.setJtpID(getJTPID());
        ripPane = new RipPane(factoryManager);

        colorCorrectionPane = new CalibrationPanel(factoryManager);

        outputPane = new OutputPane(factoryManager);
        fontPane = new FontFactory(null, factoryManager);
        // The font and advanced factories are only registered here, not added as tabs;
        // tabPaneRefresh adds or removes them later from the manager's isHasFont and isHasAdvanced
        // flags.
        factoryManager.setFontFactory(fontPane);

        rangePane = new AdvancedFactory(null, factoryManager); //高级
        factoryManager.setAdvancedFactory(rangePane);
        advancedPane = new AdvancedPane(factoryManager);

        indigoData = new IndigoParamsData(factoryManager);

        // indigoData must already exist here, because the layout pane is bound to its plan
        // parameters.
        layoutPane = new LayoutPlanPane(indigoData.getPlanParams());
        numPane = new NumberFactory(this, factoryManager);

        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        tabbedPane.addTab(param.getResourceString("cps.basicSet"), outputPane);
        tabbedPane.addTab(param.getResourceString("param.layoutPlan.Plan"), layoutPane);
        tabbedPane.addTab(param.getResourceString("indigo.rip"), ripPane);

        tabbedPane.addTab(param.getResourceString("indigo.calibrition"), colorCorrectionPane);
        tabbedPane.addTab(param.getResourceString("bizhub.AdvancedPane.Title"), advancedPane);
        // The numbering tab is shown only with the marking licence, but numPane is built either
        // way because refresh calls it unconditionally.
        if(SystemParam.isMarkingLicenced()){
        	tabbedPane.addTab(param.getResourceString("number.title"), numPane);
        }


        limit = new IndigoLimit(this, factoryManager);
        proxy = new IndigoParamsProxy(this);
        tabbedPane.setSelectedIndex(0);

        ripPane.setIndigoData(indigoData);

        // Must run after all panes are built, since it casts components that those panes
        // registered in the manager.
        addAction();


        // The dialog is 855 px wide for es_ES and 775 px otherwise, with a height of 680 in both
        // cases; showEditDialog and AdvancedPane's bounds use the same pair of widths.
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            this.setPreferredSize(new Dimension(855, 680));
        } else {
            this.setPreferredSize(new Dimension(775, 680));
        }

        return tabbedPane;
    }


    private void addAction() {
        JCheckBox ripCheck = (JCheckBox) factoryManager.getComponent("RIP_SET");
        JCheckBox calibrationCheck = (JCheckBox) factoryManager.getComponent("CALIBRATION_SET");
        final JCheckBox specialColorProcessingCheck = (JCheckBox) factoryManager.getComponent("IMAGE_SpecialColorProcessing");
        final JButton specialColorSettingButton = (JButton) factoryManager.getComponent("IMAGE_SpecialColorSetting");
        // A ChangeListener fires on any change to the check box model, including programmatic
        // setSelected, so loaded values also update the button's enabled state.
        specialColorProcessingCheck.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                if (specialColorProcessingCheck.isSelected()) {
                    specialColorSettingButton.setEnabled(true);
                } else {
                    specialColorSettingButton.setEnabled(false);
                }
            }
        });
        // The double-sided flag is recomputed each time the layout plan tab is selected, because
        // the output pane's combo may have changed since. Example: index 0 gives b true, so
        // setParamDoubleFace(false); any other index gives true.
        tabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent arg0) {
                Component tab = tabbedPane.getSelectedComponent();
                if (tab instanceof LayoutPlanPane) {
                    boolean b = outputPane.doubleCombo.getSelectedIndex() == 0;
                    layoutPane.setParamDoubleFace(!b);
                }
            }

        });
    }

    public IndigoFactoryManager getFactory() {
        return factoryManager;
    }

    public boolean loadJTPParamData(JtpNodeInfo nodeInfo) {

        this.nodeInfo = nodeInfo;
        // deviceName is kept so showEditDialog can append it to the dialog title.
        jobID = nodeInfo.getJobID();
        nodeID = nodeInfo.getNodeID();
        jtpType = nodeInfo.getJtpType();
        jtpID = nodeInfo.getJtpID();
        shareNodeType = nodeInfo.isShareObject();
        deviceName = nodeInfo.getNodeName();

        // The JTP ID is pushed to the proxy and the manager before loading, so the load and later
        // component lookups use the new node's ID.
        getJTPProxy().setJTPID(jtpID);
        factoryManager.setJtpID(jtpID);

        return getJTPProxy().loadParamData(jobID, nodeID, jtpType);
    }


    protected void showEditDialog() {
        String title = param.getResourceString("HP.title") + "-" + deviceName;
        // The dialog is created once and reused; the title is set on every call because the device
        // name can differ between nodes.
        if (editDialog == null) {
            initEditDialog(param.getResourceString("HP.title"));
        }
        editDialog.setTitle(title);
        tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            editDialog.setSize(855, 680);
        } else {
            editDialog.setSize(775, 680);
        }
        // pack resizes the dialog to its preferred size, so the preferred size set in
        // createContentPane, not the setSize call above, decides the final size.
        editDialog.pack();
        centerWindow(editDialog);
        // Runs before setVisible so every control shows the loaded data and the optional tabs
        // match the manager flags.
        refresh();
        editDialog.setResizable(true);
        editDialog.setVisible(true);
    }

    protected JPanel createTitlePane() {
        return new JtpParamViewHeaderPane(
                param.getResourceString("HP.title"),
                JTPTypeIcons.getMiddleIcon(jtpType, true));

    }


    public boolean checkParam() {
        // Checking stops at the first pane that fails, so later panes are not validated in that
        // case.
        if (!outputPane.checkParam()) {
            return false;
        } else if (!ripPane.checkParam()) {
            return false;
        } else if (!advancedPane.checkParam()) {
            return false;
        }

        return true;
    }

    public JtpParamData getParamsData() {
        return indigoData;
    }

    public JtpParamProxy getParamProxy() {
        return proxy;
    }

    private void refresh() {
        ripPane.refresh();

        colorCorrectionPane.setStatus();

        advancedPane.refresh();
        numPane.numberCheck__changed();
        outputPane.refresh();
        tabPaneRefresh();
        // The limit refresh runs last, after every pane and the optional tabs have been updated.
        limit.refresh();
    }


    public JtpParamProxy getJTPProxy() {
        return proxy;
    }


    private void tabPaneRefresh() {
        boolean hasFontPane = factoryManager.isHasFont();
        boolean hasAdvancedPane = factoryManager.isHasAdvanced();

        String fontTitle = param.getResourceString("normalizerjtp.FontPanel.Title");
        if (hasFontPane) {
            // JTabbedPane drops any existing tab for the same component before inserting it, so
            // repeated refreshes do not duplicate the tab; it moves to the end instead.
            tabbedPane.add(fontPane, fontTitle);
        } else {
            tabbedPane.remove(fontPane);
        }

        String advancedTitle = param.getResourceString("normalizerjtp.PSToPDFPanel.Advanced");
        if (hasAdvancedPane) {
            tabbedPane.add(rangePane, advancedTitle);
        } else {
            tabbedPane.remove(rangePane);
        }
    }
}
