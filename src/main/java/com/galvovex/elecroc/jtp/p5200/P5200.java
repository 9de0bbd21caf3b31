/*
 * Builds the P5200 parameter editor as a tabbed view. Every pane registers its controls with one
 * P5200FactoryManager, which the data object and the proxy then use to read and write parameter
 * values. createContentPane builds the tabs and the proxy, and loadJTPParamData passes the node's
 * identifiers to the proxy for loading. showEditDialog calls refresh so every pane, plus the
 * Linearization combo filled from a server-supplied INI list, shows the current data. Keyboard
 * quick search on that combo keeps the last selected index in lineCursorPos between key presses.
 */
package com.galvovex.elecroc.jtp.p5200;

import com.galvovex.elecroc.jtp.v5200.AdvancedPane;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.common.util.Coder;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.INIFileAccessor;
import com.galvovex.elecroc.common.util.SystemUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.ParamCombo;
import com.galvovex.elecroc.common.widget.quicksearch.ChineseToSpell;
import com.galvovex.elecroc.importjob.common.HostUtil;
import com.galvovex.elecroc.jtp.JtpConfigInfo;
import com.galvovex.elecroc.jtp.calibration.CalibrationPanel;
import com.galvovex.elecroc.jtp.factory.number.NumberFactory;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamProxy;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;
import com.galvovex.elecroc.model.jtp.node.JtpNodeInfo;
import com.galvovex.elecroc.model.output.mark.MarkParamPane;
import com.galvovex.painter.JtpParamViewHeaderPane;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class P5200 extends JtpParamView {
    public static final String IMAGE_PATH = "/images/normalizerjtp/";
    public P5200ParamsData p5200Data;
    public P5200ParamsProxy proxy;
    private SystemParam strLoader;
    private RipPane ripPane;
    public CalibrationPanel colorCorrectionPane;
    private AdvancedPane advancedPane;
    private OutputPane outputPane;
    private NumberFactory numPane;
    public MarkParamPane markPane;
    private P5200FactoryManager factoryManager;
    private P5200Limit limit;

    JTabbedPane tabbedPane;
    String deviceName = "";
    private INIFileAccessor iniFile;
    public static final String COLORCORRECTION_Linearization = "COLORCORRECTION_Linearization";
    ParamCombo lineCombo;
    /**
     * Static, so one value is shared by every P5200 instance; setParamToCombo selects it when the
     * combo holds that item.
     */
    public static String checkedLine;
    /**
     * Index chosen by the last quick-search key press; quickSearch uses it to step on to the next
     * item starting with the same letter.
     */
    private int lineCursorPos;

    public P5200(JtpConfigInfo classInfo) {
        super(classInfo);
        initUI();
        lineCursorPos = 0;
        quickSearchListener();
    }

    @Override
    protected JComponent createContentPane() {
        // The factory is created first because every pane below is built with it and registers its
        // controls there by parameter name.
        factoryManager = new P5200FactoryManager();
        strLoader = SystemParam.getInstance();
        factoryManager.setParent(this);
        factoryManager.setJtpID(getJTPID());
        ripPane = new RipPane(this, factoryManager);
        this.colorCorrectionPane = new CalibrationPanel(factoryManager);

        // 增加一个Linearization的下拉列表框
        lineCombo = new ParamCombo();
        String linearizationDisc = param.getResourceString("output.p1.calibration");
        JLabel lineLabel = new JLabel(linearizationDisc);
        // Registered under this key, the combo is read and written by the factory like any other
        // parameter control.
        factoryManager.putComp(COLORCORRECTION_Linearization, lineCombo);
        // Keeps the tooltip equal to the selected item's text; when nothing is selected the
        // previous tooltip stays.
        lineCombo.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object selectObject = lineCombo.getSelectedItem();
                if (selectObject != null) {
                    lineCombo.setToolTipText(selectObject.toString());
                }
            }
        });
        // Label and combo share grid row 3 of the calibration pane's other panel: the label in
        // column 0, and the combo in column 1 stretching horizontally.
        this.colorCorrectionPane.other.add(lineLabel, new GridBagConstraints(0,
                3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(5, 32, 5, 5), 0, 0));

        this.colorCorrectionPane.other.add(lineCombo, new GridBagConstraints(1,
                3, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));

        advancedPane = new AdvancedPane(factoryManager);
        numPane = new NumberFactory(this, factoryManager);
        outputPane = new OutputPane(factoryManager);
        tabbedPane = ControlUtil.createJtpParamDlgTabbedPane();
        tabbedPane.addTab(strLoader.getResourceString("indigo.basicSet"),
                outputPane);
        tabbedPane.addTab(strLoader.getResourceString("indigo.rip"), ripPane);
        tabbedPane.addTab(strLoader.getResourceString("indigo.calibrition"),
                colorCorrectionPane);

        // The numbering tab exists only when marking is licensed, which shifts the mark tab's
        // index; numPane is still built and refreshed in both cases.
        if (SystemParam.isMarkingLicenced()) {
            tabbedPane.addTab(strLoader.getResourceString("number.title"),
                    numPane);
        }
        this.markPane = new MarkParamPane();
        tabbedPane.addTab(
                param.getResourceString("Markupjtp.MarkupOptionPanel.Title"),
                this.markPane);

        // Order matters from here: the proxy constructor reads markPane and getFactory() from this
        // view, and addAction looks up controls the panes registered with the factory.
        limit = new P5200Limit(this, factoryManager);
        p5200Data = new P5200ParamsData(factoryManager);
        proxy = new P5200ParamsProxy(this);
        ripPane.setP5200Data(p5200Data);
        tabbedPane.setSelectedIndex(0);
        addAction();
        // The language check picks one of two preferred sizes; showEditDialog applies the same two
        // sizes.
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            this.setPreferredSize(new Dimension(830, 660));
        } else {
            this.setPreferredSize(new Dimension(680, 660));
        }
        return tabbedPane;
    }

    /**
     * 设置某个下拉列表框选中的值“none”,首先清空列表框所有选项值，创建无选项，其次把文件列表读出放到列表框取，最后判断一下如果该列表框有查询值，则选中
     *
     * @param combo
     *            下拉列表框
     * @param name
     *            从相应的.ini文件中保留的规则或三色信息
     */
    public void setParamToCombo(ParamCombo combo, String name) {
        // A new INI is requested from the server on every call, so each refresh rebuilds the list
        // from the current server reply.
        initIniFileValue();
        // 为设置路径做准备
        combo.setHasPath(true);
        // 先清空列表框所有选项值
        combo.removeAllItems();
        combo.addItem("None");
        // The section's Number key gives the entry count, and the entries are read from Number0 up
        // to Number(count-1); a missing key gives 0, leaving only None.
        int nNumber = Integer.parseInt(iniFile.get(name, "Number", "0"));
        for (int i = 0; i < nNumber; i++) {
            String strNumber = "Number";
            strNumber = strNumber + String.valueOf(i);
            String strName = iniFile.get(name, strNumber, "");
            // On a local install, paths under the server install directory's SERVER folder are
            // rewritten to a UNC path on the host name held by SystemParam.
            if (SystemUtil.isLocal()) {
                strName = strName.replace(SystemUtil.serverInstallDir()
                        + "\\SERVER", "\\\\"
                        + SystemParam.getInstance().getHostName() + "\\Elecroc");
            }
            if (strName.length() > 0) {
                // Empty entries are skipped. For \\srv\share\Lin\a.lin, itemName is a.lin, and
                // path first becomes \srv\share\Lin (from just after the first backslash up to the
                // last backslash). The two trims below each drop everything up to and including
                // the next backslash, leaving share\Lin, which is set as the combo path.
                String itemName = strName.substring(strName.lastIndexOf('\\') + 1);
                String path = strName.substring(strName.indexOf("\\\\") + 1,
                        strName.lastIndexOf("\\"));
                path = path.substring(path.indexOf("\\") + 1);
                path = path.substring(path.indexOf("\\") + 1);
                combo.setPath(path);
                combo.addItem(itemName);
            }
        }
        // 判断一下如果该列表框有查询值，则选中
        if ((checkedLine != null) && combo.haseItem(checkedLine))
            combo.setSelectedItemIgnoreCase(checkedLine);
    }

    /**
     * Requests the linearization list from the web server and keeps the reply in iniFile; on a
     * malformed URL the trace is printed and iniFile keeps what it held before.
     */
    private void initIniFileValue() {
        // 实例化ini文档
        INIFileAccessor iniFile2 = new INIFileAccessor(true);
        String aspxName = "Device.aspx?act=loadindigores&"; // ?p1=value1&p2=value2
        try {
            // Web服务器地址
            String url = HostUtil.getInstance().getURL().toString() + "/Elecroc/" + aspxName;

            // The request is the server URL and the fixed page, then a param argument holding the
            // UTF-8-encoded dump of a newly created accessor, then this view's jtpID from the
            // factory.
            String param = "param=" + Coder.encodeUTF8(iniFile2.dumpObject());

            String urlName = url + param + "&" + "jtpID=" + factoryManager.getJtpID();
            URL urlRes = new URL(urlName);
            // 利用ini文档来中转数据
            iniFile = new INIFileAccessor(urlRes);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        // 设置透明
        UIUtil.setAllTransparent(tabbedPane);
    }

    /**
     * Aligns every pane with the proxy's current data. The rip pane receives the proxy's data
     * object, which can differ from the p5200Data field once setParamDataToProxy has given the
     * proxy another object.
     */
    private void refresh() {
        ripPane.refresh();
        ripPane.setP5200Data((P5200ParamsData) proxy.getJTPParam());
        colorCorrectionPane.setStatus();
        advancedPane.refresh();
        numPane.numberCheck__changed();
        outputPane.refresh();
        limit.refresh();
        // The combo is repopulated first so that the saved value below can be found among its
        // items.
        setParamToCombo(lineCombo, "Linearization");
        if (proxy.getJTPParam() instanceof P5200ParamsData) {
            P5200ParamsData p5200Data = (P5200ParamsData) proxy.getJTPParam();
            // The stored value is a path, and only the text after its last backslash is matched,
            // ignoring case: X:\curves\lin1.crv selects lin1.crv, and a value with no backslash is
            // used whole.
            String linearization = p5200Data.data.get("JTPParams_ColorCorrection","COLORCORRECTION_Linearization");
            linearization = linearization.substring(linearization.lastIndexOf("\\") + 1);
            lineCombo.setSelectedItemIgnoreCase(linearization);
        }
    }

    public P5200FactoryManager getFactory() {
        return factoryManager;
    }

    public JtpParamProxy getJTPProxy() {
        return proxy;
    }

    @Override
    public boolean loadJTPParamData(JtpNodeInfo nodeInfo) {
        // 接收NodeInfo对象
        this.nodeInfo = nodeInfo;
        // 设置Job ID、Node ID、JTP类型、设备/工艺ID
        jobID = nodeInfo.getJobID();
        nodeID = nodeInfo.getNodeID();
        jtpType = nodeInfo.getJtpType();
        jtpID = nodeInfo.getJtpID();
        shareNodeType = nodeInfo.isShareObject();
        // showEditDialog later appends deviceName to the dialog title.
        deviceName = nodeInfo.getNodeName();
        getJTPProxy().setJTPID(jtpID);

        return getJTPProxy().loadParamData(jobID, nodeID, jtpType);
    }

    @Override
    protected void showEditDialog() {
        String title = param.getResourceString("p5200.title") + "-" + deviceName;
        // The dialog is created once and then reused; each call resets only its title, content and
        // size.
        if (editDialog == null) {
            initEditDialog(param.getResourceString("p5200.title"));
        }
        editDialog.setTitle(title);
        refresh();
        tabbedPane.setSelectedIndex(0);
        editDialog.setContentPane(this);
        if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
            editDialog.setSize(830, 660);
        } else {
            editDialog.setSize(680, 660);
        }

        // pack resizes the dialog to its preferred size, which createContentPane set to the same
        // per-language dimensions.
        editDialog.pack();
        centerWindow(editDialog);
        editDialog.setResizable(true);
        editDialog.setVisible(true);
    }

    @Override
    protected JPanel createTitlePane() {
        return new JtpParamViewHeaderPane(param.getResourceString("p5200.title"),JTPTypeIcons.getMiddleIcon(jtpType, true));
    }

    /**
     * The button's enabled state follows later changes of the checkbox only; its starting state is
     * whatever the panes gave it.
     */
    private void addAction() {
        // 为IMAGE_SpecialColorProcessing增加一个事件
        final JCheckBox specialColorProcessingCheck = (JCheckBox) factoryManager
                .getComponent("IMAGE_SpecialColorProcessing");
        final JButton specialColorSettingButton = (JButton) factoryManager
                .getComponent("IMAGE_SpecialColorSetting");
        specialColorProcessingCheck.addChangeListener(new ChangeListener() {

            @Override
            public void stateChanged(ChangeEvent e) {
                if (specialColorProcessingCheck.isSelected()) {
                    specialColorSettingButton.setEnabled(true);
                } else {
                    specialColorSettingButton.setEnabled(false);
                }
            }
        });
    }

    /**
     *
     * 下拉列表框快速搜索监听
     */
    public void quickSearchListener() {
        // Every key press in lineCombo goes through quickSearch, and the index it returns becomes
        // the cursor for the next press.
        lineCombo.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
            }

            @Override
            public void keyPressed(KeyEvent e) {
                lineCursorPos = quickSearch(e, lineCombo, lineCursorPos);
            }
        });
    }

    /**
     *
     * 下拉列表框快速搜索
     *
     * @param e
     * @param comboBox
     * @param cursorPos
     * @return
     */
    public int quickSearch(KeyEvent e, JComboBox comboBox, int cursorPos) {
        int itemInx = comboBox.getSelectedIndex();
        int itemCount = comboBox.getItemCount();
        char ch = e.getKeyChar();

        // Up and Down wrap around: Up on the first item, or with nothing selected, jumps to the
        // last item, and Down on the last item goes to index 0.
        if (e.getKeyCode() == KeyEvent.VK_UP) {
            if ((itemInx - 1) < 0) {
                if (itemCount > 0)
                    comboBox.setSelectedIndex(itemCount - 1);
            } else {
                comboBox.setSelectedIndex(itemInx - 1);
            }
        } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
            if ((itemInx + 1) >= itemCount) {
                comboBox.setSelectedIndex(0);
            } else {
                comboBox.setSelectedIndex(itemInx + 1);
            }
        } else {
            // Any other key collects the indexes of items whose ChineseToSpell form, lower-cased,
            // starts with the typed character, also lower-cased.
            ArrayList<Integer> cursorPosList = new ArrayList<Integer>();
            for (int inx = 0; inx < itemCount; inx++) {
                String item = comboBox.getItemAt(inx).toString();
                if (ChineseToSpell.converterToSpell(item).toLowerCase()
                        .startsWith(String.valueOf(Character.toLowerCase(ch)))) {
                    cursorPosList.add(inx);
                }
            }

            // Repeated presses of one letter cycle through its matches. With items None, abc,
            // apple, b and cursorPos 1, typing a gives matches [1, 2] and selects 2; typing a
            // again with cursorPos 2 wraps back to 1. A cursor outside the matches selects the
            // first match, and with no match the selection stays as it was.
            if (cursorPosList.contains(cursorPos)) {
                if ((cursorPosList.indexOf(cursorPos) + 1) < cursorPosList
                        .size()) {
                    comboBox.setSelectedIndex(cursorPosList.get(cursorPosList
                            .indexOf(cursorPos) + 1));
                } else {
                    comboBox.setSelectedIndex(cursorPosList.get(0));
                }
            } else {
                if (cursorPosList.size() > 0) {
                    comboBox.setSelectedIndex(cursorPosList.get(0));
                }
            }
        }
        return comboBox.getSelectedIndex();
    }

}
