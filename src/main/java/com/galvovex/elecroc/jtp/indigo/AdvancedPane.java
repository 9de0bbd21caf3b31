/*
 * Lays out the Indigo advanced settings tab with absolute bounds. The setting, separation and job
 * groups are built as three titled panels. The factories create each control from a numeric ID and
 * register it in the shared manager, and this pane then fetches the control back by its string key
 * and casts it. Action listeners tie the thin-line spinner to its check box and the server combo
 * to the output check box, and refresh reapplies both links after data is loaded. isParameterValid
 * asks six input fields whether they may yield focus and fails if any may not.
 */
package com.galvovex.elecroc.jtp.indigo;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.util.ComponentUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.jtp.factory.AdvancedSetFactory;
import com.galvovex.elecroc.jtp.factory.BasicSetFactory;
import com.galvovex.elecroc.jtp.factory.combincomponets.AdvancedRetainPane;
import com.galvovex.elecroc.jtp.factory.combincomponets.EditParamButton;
import com.galvovex.elecroc.jtp.factory.combincomponets.SepColorPane;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AdvancedPane extends JPanel {
    private static final long serialVersionUID = 5247763675955289185L;
    private IndigoFactoryManager factoryManager;
    private SystemParam param = SystemParam.getInstance();
    private JCheckBox lineThinenabledCheck;
    private JIntSpinner thinValueSpinner;
    private JCheckBox socketCheck;
    private ParamCombo serverCombo;
    private SepColorPane sepCyanPane;//青
    private SepColorPane sepMagentaPane;//洋红
    private SepColorPane sepYellowPane;//黄
    private SepColorPane sepBlackPane;//黑
    private SepColorPane sepOrangePane;//橙
    private SepColorPane sepVioletPane;//紫
    private AdvancedRetainPane retainPane;

    public AdvancedPane(IndigoFactoryManager factoryManager) {
        super();
        this.factoryManager = factoryManager;
        jbInit();
    }

    private void jbInit() {
        // A null layout is used, so the three group panels are placed only by the setBounds calls
        // near the end of jbInit.
        setLayout(null);

        AdvancedSetFactory advancedFactory = new AdvancedSetFactory(factoryManager);
        BasicSetFactory basicSetFactory = new BasicSetFactory(factoryManager);

        // creatComp returns the wrapping pane that gets placed; the bare check box inside it is
        // fetched separately under its key, so the listeners can reach it.
        JComponent isOutputPane = advancedFactory.creatComp(503, false);
        socketCheck = (JCheckBox) factoryManager.getComponent("ADVANCED_isOutput");

        advancedFactory.creatComp(504, false);
        JLabel serverLabel = (JLabel) factoryManager.getComponent("ADVANCED_ServerNameLabel");
        serverCombo = (ParamCombo) factoryManager.getComponent("ADVANCED_ServerName");
        serverCombo.setDoubleName(false);
        // The edit button is tied to serverCombo, so both have to exist before it is placed next
        // to the output check.
        EditParamButton button = new EditParamButton(factoryManager, 1, "ServerName");
        button.setParamCombo(serverCombo);

        advancedFactory.creatComp(506, false);
        JComponent lineThinenabledPane = advancedFactory.creatComp(507, false);
        lineThinenabledCheck = (JCheckBox) factoryManager.getComponent("ADVANCED_lineThinEnabled");

        advancedFactory.creatComp(508, false);
        JLabel thinValueLabel = (JLabel) factoryManager.getComponent("ADVANCED_lineThinValueLabel");
        thinValueSpinner = (JIntSpinner) factoryManager.getComponent("ADVANCED_lineThinValue");
        JLabel microLabel = new JLabel("μm");
        thinValueSpinner.setOpaque(true);

        //设备输出网点频率

        basicSetFactory.creatComp(132, false);
        JLabel deviceFrequencyLabel = (JLabel) factoryManager.getComponent("BASIC_ScreenFrequencyLabel");
        ParamCombo deviceFrequencyCombo = (ParamCombo) factoryManager.getComponent("BASIC_ScreenFrequency");


        //设置部分				
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        panel.add(isOutputPane);
        panel.add(button);

        // -2 = preferred size, -1 = fill
        double size[][] = new double[][]{
                {5, -2, 10, -1, 3, -2, 5},
                {5, 30, -1, 20, -1, 20, -1, 20, -1, 20, -1, 20, -1}
        };
        JPanel setPane = new JPanel(new TableLayout(size));
        setPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("indigo.advanced.set")));
        // "1,1,5,1,f,f" spans columns 1 to 5 of row 1 and fills the cell both ways.
        setPane.add(panel, "1,1,5,1,f,f"); //入网

        JPanel serPane = new JPanel();
        serPane.setLayout(new BoxLayout(serPane, BoxLayout.LINE_AXIS));
        // The 22 px strut indents the server line under the output check box it depends on; the
        // thin-value line below uses the same indent.
        serPane.add(Box.createHorizontalStrut(22));
        serPane.add(serverLabel);
        serPane.add(Box.createHorizontalStrut(10));
        serverCombo.setPreferredSize(new Dimension(180, 25));
        serPane.add(serverCombo);
        setPane.add(serPane, "1,3,l,f");

        setPane.add(lineThinenabledPane, "1,5,5,5,l,f"); //细线加重

        JPanel thinPane = new JPanel();
        thinPane.setLayout(new BoxLayout(thinPane, BoxLayout.LINE_AXIS));
        thinPane.add(Box.createHorizontalStrut(22));
        thinPane.add(thinValueLabel);
        thinPane.add(Box.createHorizontalStrut(10));
        thinValueSpinner.setPreferredSize(new Dimension(115, 25));
        thinPane.add(thinValueSpinner);
        thinPane.add(microLabel);
        setPane.add(thinPane, "1,7,l,f"); //细线加重值

        deviceFrequencyCombo.setPreferredSize(new Dimension(180, 25));
        JPanel device = new JPanel();
        device.setLayout(new BoxLayout(device, BoxLayout.LINE_AXIS));
        device.add(Box.createHorizontalStrut(10));
        device.add(deviceFrequencyLabel);
        device.add(Box.createHorizontalStrut(10));
        device.add(deviceFrequencyCombo);

        setPane.add(device, "1,9,l,f"); //设备网点频率


        sepCyanPane = (SepColorPane) advancedFactory.creatComp(515, false);
        sepMagentaPane = (SepColorPane) advancedFactory.creatComp(516, false);
        sepYellowPane = (SepColorPane) advancedFactory.creatComp(517, false);
        sepBlackPane = (SepColorPane) advancedFactory.creatComp(518, false);
        JLabel sepTitleLabel = new JLabel(param.getResourceString("Word.separationname"));
        JLabel oilTitleLabel = new JLabel(param.getResourceString("indigo.advanced.oil"));

        JLabel netAngleTitleLabel = new JLabel(param.getResourceString("Word.screenangle"));
        JLabel repeatTitleLabel = new JLabel(param.getResourceString("indigo.advanced.repeat"));


        //分色设置 
        JPanel sepPane = new JPanel();
        sepPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("indigo.advanced.sepInfo")));
        double sepSize[][] = {
                {5, 80, 8, 90, 8, 110, 8, -1, 5},
                {8, 20, -1, 20, -1, 20, -1, 20, -1, 20, -1, 20, -1, 20, -1}
        };
        sepPane.setLayout(new TableLayout(sepSize));
        sepPane.add(sepTitleLabel, "1,1,c,f");
        sepPane.add(oilTitleLabel, "3,1,c,f");
        sepPane.add(netAngleTitleLabel, "5,1,c,f");
        sepPane.add(repeatTitleLabel, "7,1,c,f");
        sepPane.add(sepCyanPane, "1,3,7,3,f,f");
        sepPane.add(sepMagentaPane, "1,5,7,5,f,f");
        sepPane.add(sepYellowPane, "1,7,7,7,f,f");
        sepPane.add(sepBlackPane, "1,9,7,9,f,f");


        //加工设置	

        advancedFactory.creatComp(513, false);
        JLabel priorityLabel = (JLabel) factoryManager.getComponent("ADVANCED_priorityLabel");
        ParamCombo priorityCombo = (ParamCombo) factoryManager.getComponent("ADVANCED_priority");


        advancedFactory.creatComp(514, false);
        retainPane = (AdvancedRetainPane) factoryManager.getComponent("ADVANCED_retain");
        JLabel minuteLabel = new JLabel(param.getResourceString("Word.Minute"));


        JComponent adaptiveHalftonePane = advancedFactory.creatComp(509, false); //自适应网点扩大
        JComponent ignoreDotGainCorrectionPane = advancedFactory.creatComp(511, false); //忽略网点增益校正
        JComponent holdPane = advancedFactory.creatComp(512, false); //保留作业
        JPanel checkPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        checkPanel.add(holdPane);
        checkPanel.add(ignoreDotGainCorrectionPane);
        checkPanel.add(adaptiveHalftonePane);

        double size2[][] = {
                {10, -2, 10, -2, 30, -1, 5, -2, 10},
                {5, 20, -1, 30, -1, 5}
        };
        JPanel jobPane = new JPanel();
        jobPane.setLayout(new TableLayout(size2));
        jobPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("indigo.advanced.jobSet")));
        priorityCombo.setPreferredSize(new Dimension(245, 25));
        jobPane.add(priorityLabel, "1,1,l,f"); //优先级
        jobPane.add(priorityCombo, "3,1,l,f");
        jobPane.add(retainPane, "5,1,f,f"); //保留
        jobPane.add(minuteLabel, "7,1,l,f");
        jobPane.add(checkPanel, "1,3,7,3,f,f");


        // Group widths depend on the language. For es_ES, the 410 px setting panel ends at 420,
        // where the separation panel starts, and 420+410 gives 830, the same right edge as the job
        // panel (10+820). Otherwise the panels are 340 wide: 350+340 and 10+680 both end at 690.
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            setPane.setBounds(10, 5, 410, 200);
            sepPane.setBounds(420, 5, 410, 200);
            jobPane.setBounds(10, 210, 820, 100);
        } else {
            setPane.setBounds(10, 5, 340, 200);
            sepPane.setBounds(350, 5, 340, 200);
            jobPane.setBounds(10, 210, 680, 100);
        }
        add(setPane);
        add(sepPane);
        add(jobPane);

        addListeners();
    }

    private void addListeners() {
        // These listeners handle user clicks only; setSelected does not fire action events, so
        // refresh repeats the same enabling after values are loaded.
        lineThinenabledCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean isSel = lineThinenabledCheck.isSelected();
                thinValueSpinner.setEnabled(isSel);
            }
        });
        socketCheck.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                boolean isSel = socketCheck.isSelected();
                serverCombo.setEnabled(isSel);
            }
        });
    }

    /**
     * Only the cyan, magenta, yellow and black rows are switched, matching the four rows placed in
     * the separation panel.
     */
    public void setSepEnable(boolean b) { //设置分色属性是否可用
        ComponentUtil.setPaneEnable(sepCyanPane, b);
        ComponentUtil.setPaneEnable(sepMagentaPane, b);
        ComponentUtil.setPaneEnable(sepYellowPane, b);
        ComponentUtil.setPaneEnable(sepBlackPane, b);
    }

    /**
     * Reapplies the check-box-to-control enabling that the listeners handle for clicks, and lets
     * the retain pane refresh its own state.
     */
    public void refresh() { //根据勾选状态刷新控件可用性
        boolean isSel = lineThinenabledCheck.isSelected();
        thinValueSpinner.setEnabled(isSel);

        isSel = socketCheck.isSelected();
        serverCombo.setEnabled(isSel);

        retainPane.refresh();
    }

    public boolean checkParam() {
        if (!isParameterValid()) {
            return false;
        }
        return true;
    }

    public boolean isParameterValid() {
        // Focus is requested on each field that reports it should not yield focus, in the order
        // thin value, retain, then cyan, magenta, yellow and black.
        if (!thinValueSpinner.isShouldYieldFocus()) {
            thinValueSpinner.requestFocus();
        }
        if (!retainPane.isShouldYieldFocus()) {
            retainPane.requestFocus();
        }
        if (!sepCyanPane.isShouldYieldFocus()) {
            sepCyanPane.requestFocus();
        }
        if (!sepMagentaPane.isShouldYieldFocus()) {
            sepMagentaPane.requestFocus();
        }
        if (!sepYellowPane.isShouldYieldFocus()) {
            sepYellowPane.requestFocus();
        }
        if (!sepBlackPane.isShouldYieldFocus()) {
            sepBlackPane.requestFocus();
        }

        // The six fields are queried again, so the method returns false if any one of them still
        // refuses to yield focus, and true only when all six accept.
        if (!thinValueSpinner.isShouldYieldFocus() ||
                !retainPane.isShouldYieldFocus() ||
                !sepCyanPane.isShouldYieldFocus() ||
                !sepMagentaPane.isShouldYieldFocus() ||
                !sepYellowPane.isShouldYieldFocus() ||
                !sepBlackPane.isShouldYieldFocus()
        ) {
            return false;
        }
        return true;
    }

    public static void main(String[] args) {
    }
}
