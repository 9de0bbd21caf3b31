/*
 * Builds the tabbed parameter editor for one job-ticket node and ties it to an
 * IndigoFactoryManager that every pane is constructed with. createContentPane creates the panes,
 * the IndigoParamsData model and the IndigoParamsProxy in a fixed order, because later objects
 * depend on what earlier ones set up. loadJTPParamData copies the node identity and asks the proxy
 * to load the stored parameters. showEditDialog then refreshes all panes and shows them in a
 * dialog that is created on first use. checkParam validates the output, RIP and advanced panes in
 * turn, and tabPaneRefresh adds or removes the font and range tabs according to flags held by the
 * manager.
 */
package com.galvovex.elecroc.jtp.indigo;

import com.galvovex.elecroc.jtp.c2060.SettingPane;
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
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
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

    /**
     * Assigned in createContentPane; the tab change listener, showEditDialog and tabPaneRefresh
     * all rely on it being set there.
     */
    JTabbedPane tabbedPane;

    // ----------------data & param------------
    public IndigoParamsData indigoData;
    public IndigoParamsProxy proxy;
    // ------------panes-------------------------
    private SettingPane totalSetPane;
    public RipPane ripPane;
    public OutputPane outputPane;

    private FontFactory fontPane;
    private AdvancedFactory rangePane;
    public CalibrationPanel colorCorrectionPane;
    private AdvancedPane advancedPane;
    LayoutPlanPane layoutPane;
    private NumberFactory numPane;
    public MarkParamPane markPane;

    // -----------factory manager--------------
    private IndigoFactoryManager factoryManager;

    private IndigoLimit limit;

    /**
     * Filled from the node name in loadJTPParamData and appended to the dialog title; it stays
     * empty until a node is loaded.
     */
    String deviceName = "";

    public Indigo(JtpConfigInfo classInfo) {
        super(classInfo);
        initUI();
    }

    private void initUI() {
        UIUtil.setAllTransparent(tabbedPane);
    }

    protected JComponent createContentPane() {
        // The manager must exist before any pane, since every pane below receives it, and the jtp
        // ID is passed to it before the panes are built.
        factoryManager = new IndigoFactoryManager();
        factoryManager.setParent(this);
        param = SystemParam.getInstance();

        factoryManager.setJtpID(this.getJTPID());

        ripPane = new RipPane(factoryManager);

        colorCorrectionPane = new CalibrationPanel(factoryManager);

        outputPane = new OutputPane(factoryManager);

        fontPane = new FontFactory(null, factoryManager);
        // The font and range factories are handed back to the manager so it can reach them later,
        // as the proxy does through getAdvancedFactory when saving.
        factoryManager.setFontFactory(fontPane);

        rangePane = new AdvancedFactory(null, factoryManager);
        factoryManager.setAdvancedFactory(rangePane);

        advancedPane = new AdvancedPane(factoryManager);

        // The data model is created after the panes and before the layout pane, which is built
        // directly from its plan parameters.
        indigoData = new IndigoParamsData(factoryManager);

        layoutPane = new LayoutPlanPane(indigoData.getPlanParams());

        numPane = new NumberFactory(this, factoryManager);

        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        tabbedPane.addTab(param.getResourceString("cps.basicSet"), outputPane);
        tabbedPane.addTab(param.getResourceString("param.layoutPlan.Plan"), layoutPane);

        tabbedPane.addTab(param.getResourceString("indigo.rip"), ripPane);

        tabbedPane.addTab(param.getResourceString("indigo.calibrition"), colorCorrectionPane);

        tabbedPane.addTab(param.getResourceString("bizhub.AdvancedPane.Title"), advancedPane);

        // The numbering tab is added only with a marking licence, but numPane is still created
        // here and refreshed in refresh either way.
        if (SystemParam.isMarkingLicenced()) {
            tabbedPane.addTab(param.getResourceString("number.title"), numPane);
        }

        markPane = new MarkParamPane();
        tabbedPane.addTab(param.getResourceString("Markupjtp.MarkupOptionPanel.Title"), markPane);

        // The proxy is created after the manager and the panes because its constructor calls
        // getFactory and builds its own IndigoParamsData from that manager.
        limit = new IndigoLimit(this, factoryManager);
        proxy = new IndigoParamsProxy(this);
        tabbedPane.setSelectedIndex(0);
        ripPane.setIndigoData(this.indigoData);

        addAction();
        // Spanish gets a wider content size, 855 instead of 775 pixels, with the same height of
        // 680; showEditDialog repeats this choice for the dialog.
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            setPreferredSize(new Dimension(855, 680));
        } else {
            setPreferredSize(new Dimension(775, 680));
        }
        return tabbedPane;
    }

    private void addAction() {
        JCheckBox ripCheck = (JCheckBox) factoryManager.getComponent("RIP_SET");

        final JCheckBox calibrationCheck = (JCheckBox) factoryManager.getComponent("CALIBRATION_SET");

        final JCheckBox specialColorProcessingCheck = (JCheckBox) factoryManager
                .getComponent("IMAGE_SpecialColorProcessing");
        final JButton specialColorSettingButton = (JButton) factoryManager.getComponent("IMAGE_SpecialColorSetting");

        // Keeps the special color setting button enabled only while its checkbox is selected; a
        // ChangeListener also reacts when the box is changed through code rather than by a click.
        specialColorProcessingCheck.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent e) {
                if (specialColorProcessingCheck.isSelected()) {
                    specialColorSettingButton.setEnabled(true);
                } else {
                    specialColorSettingButton.setEnabled(false);
                }

            }
        });
        // Each time the layout tab becomes selected, the duplex choice is copied from the output
        // pane: doubleCombo index 0 makes b true and so calls setParamDoubleFace(false), and any
        // other index passes true.
        tabbedPane.addChangeListener(new ChangeListener() {

            public void stateChanged(ChangeEvent arg0) {

                Component tab = tabbedPane.getSelectedComponent();
                if (tab instanceof LayoutPlanPane) {
                    boolean b = outputPane.doubleCombo.getSelectedIndex() == 0 ? true : false;
                    layoutPane.setParamDoubleFace(!b);

                }
            }
        });

    }

    public IndigoFactoryManager getFactory() {
        return factoryManager;
    }

    /**
     * Copies the node's identity into the inherited fields, then passes the ID to the proxy and
     * the manager before loading so the load works on this node; it returns the proxy's load
     * result.
     */
    public boolean loadJTPParamData(JtpNodeInfo nodeInfo) {
        this.nodeInfo = nodeInfo;
        jobID = nodeInfo.getJobID();
        nodeID = nodeInfo.getNodeID();
        jtpType = nodeInfo.getJtpType();
        jtpID = nodeInfo.getJtpID();
        shareNodeType = nodeInfo.isShareObject();
        deviceName = nodeInfo.getNodeName();
        this.getJTPProxy().setJTPID(jtpID);
        factoryManager.setJtpID(jtpID);
        return getJTPProxy().loadParamData(jobID, nodeID, jtpType);
    }

    /**
     * The dialog is created once and reused; each call retitles it with the device name, returns
     * to the first tab and refreshes every pane before showing it.
     */
    protected void showEditDialog() {
        String title = param.getResourceString("HP.title") + "-" + deviceName;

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
        // pack resizes the dialog to fit the content's preferred size set in createContentPane, so
        // it overrides the setSize just above.
        editDialog.pack();
        centerWindow(editDialog);
        this.refresh();
        editDialog.setResizable(true);
        editDialog.setVisible(true);
    }

    protected JPanel createTitlePane() {
        return new JtpParamViewHeaderPane(param.getResourceString("HP.title"),
                JTPTypeIcons.getMiddleIcon(jtpType, true));
    }

    /**
     * Stops at the first pane whose own check fails, in the order output, RIP, advanced; the
     * calibration, numbering and mark panes are not checked here.
     */
    public boolean checkParam() {
        if (!outputPane.checkParam()) {
            return false;
        }
        if (!ripPane.checkParam()) {
            return false;
        }

        if (!advancedPane.checkParam()) {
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

    /**
     * Brings every pane in line with the current view values; numPane is refreshed even when its
     * tab was never added.
     */
    private void refresh() {
        ripPane.refresh();
        colorCorrectionPane.setStatus();
        advancedPane.refresh();
        numPane.numberCheck__changed();
        outputPane.refresh();
        tabPaneRefresh();
        limit.refresh();
    }

    public JtpParamProxy getJTPProxy() {
        return proxy;
    }

    /**
     * Re-adding a pane that is already a tab moves it to the end instead of duplicating it, so
     * after repeated refreshes the font tab, then the range tab, sit last when both flags are set.
     */
    private void tabPaneRefresh() {
        boolean hasFontPane = factoryManager.isHasFont();
        boolean hasAdvancedPane = factoryManager.isHasAdvanced();

        String fontTitle = param.getResourceString("normalizerjtp.FontPanel.Title");
        if (hasFontPane) {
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
