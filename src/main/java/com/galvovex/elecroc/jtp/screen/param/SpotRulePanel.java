/*
 * Swing panel that edits the spot-color rule settings of the screen parameters: an enable
 * checkbox, a combo of rule files, a table of the rules in the chosen file, and a combo for the
 * default spot operation. setParamDataToUI copies ScreenParamData string fields into the controls,
 * and getParamDataFromUI writes them back. While the rule is enabled, the file combo is refilled
 * from RuleDataManager and the table is reloaded for the selected file; disabling it empties the
 * table. regListeners makes the checkbox and file combo react, and updateDefaultSpot picks which
 * choices the default-spot combo offers for a color mode.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.StringUtils;
import com.galvovex.elecroc.common.widget.sort.SortableTable;
import com.galvovex.elecroc.manager.spotcolor.rule.Rule;
import com.galvovex.elecroc.manager.spotcolor.rule.RuleDataManager;
import com.galvovex.elecroc.manager.spotcolor.rule.RuleTableModel;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.manager.FileInfo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.table.TableColumnModel;

public class SpotRulePanel extends JPanel implements IParamUI {
    private static final long serialVersionUID = 9527200607131515L;

    private SortableTable table;

    private RuleTableModel tableModel;

    private JCheckBox enableRule;

    private JComboBox ruleFileList;

    private JLabel replaceNotice;

    public SpotRulePanel(Locale locale) {
        initialize(locale);
    }

    /**
     * Each style has two texts: toString gives the localized label the combo box shows, and
     * toSaveString gives a fixed value stored in the param data and read back by parseSaveString.
     */
    public enum DefaultSpotOperationStyle {
        CMYK, IGNORE, GAY, SEPARATION;

        /**
         * Looks up the label through the shared SystemParam, using the English text given here
         * when the key has no entry.
         */
        @Override
        public String toString() {
            switch (this) {
                case CMYK:
                    return param.getString("jtp.screen.spotPanel.defaultSpotOperation.toCmyk",
                            "CMYK");
                case IGNORE:
                    return param.getString("jtp.screen.spotPanel.defaultSpotOperation.ignore",
                            "Ignore");
                case GAY:
                    return param.getString("jtp.screen.spotPanel.defaultSpotOperation.gay",
                            "Gray");
                case SEPARATION:
                    return param.getString("jtp.screen.spotPanel.defaultSpotOperation.separation",
                            "Separation");
                default:
                    return null;
            }
        }

        /**
         * These values do not depend on the locale, so a setting saved under one language still
         * parses under another.
         */
        public String toSaveString() {
            switch (this) {
                case CMYK:
                    return "CMYK";
                case IGNORE:
                    return "Ignore";
                case GAY:
                    return "Gray";
                case SEPARATION:
                    return "Separation";
                default:
                    return null;
            }
        }

        /**
         * Matching is exact and case-sensitive, e.g. "Gray" gives GAY while "gray" or null gives
         * null, because no save string equals them.
         */
        public static DefaultSpotOperationStyle parseSaveString(String value) {
            for (DefaultSpotOperationStyle defaultSpotOperationStyle : values()) {
                if (defaultSpotOperationStyle.toSaveString().equals(value)) {
                    return defaultSpotOperationStyle;
                }
            }

            return null;
        }

    }

    /**
     * Used by both the panel and the enum's toString to fetch localized text.
     */
    private static SystemParam param = SystemParam.getInstance();

    private JLabel defaultSpotlab;

    private JComboBox defaultSpotBox;

    /**
     * Choices for non-gray modes; updateDefaultSpot installs it or gayModel into defaultSpotBox,
     * which has an empty model until then.
     */
    private ComboBoxModel cmykModel;

    /**
     * Choices for Gray mode, the same as cmykModel but with GAY in place of CMYK.
     */
    private ComboBoxModel gayModel;

    private void initialize(Locale locale) {
        enableRule = new JCheckBox(SystemParam.getInstance().getString(
                "jtp.screen.spotPanel.enableSpot", "Enable spot rule"));
        // Positions are absolute because the panel uses a null layout, set below.
        enableRule.setBounds(20, 12, 130, 22);
        enableRule.setOpaque(false);
        ruleFileList = new JComboBox();
        ruleFileList.setBounds(145, 12, 250, 22);
        String text = param.getString("label.notice", "Notice:")
                + param.getResourceString("jtp.screen.spotPanel.replaceNotice");
        replaceNotice = new JLabel(text);
        replaceNotice.setForeground(Color.RED);
        replaceNotice.setBounds(40, 40, 400, 22);
        replaceNotice.setOpaque(false);

        defaultSpotlab = new JLabel(param.getString("jtp.screen.spotPanel.defaultSpotLab",
                "Default Spot"));
        defaultSpotlab.setBounds(550, 12, 80, 22);
        defaultSpotBox = new JComboBox();
        defaultSpotBox.setBounds(620, 12, 95, 22);
        cmykModel = new DefaultComboBoxModel(new DefaultSpotOperationStyle[] {
                DefaultSpotOperationStyle.CMYK, DefaultSpotOperationStyle.IGNORE,
                DefaultSpotOperationStyle.SEPARATION });
        cmykModel.setSelectedItem(DefaultSpotOperationStyle.SEPARATION);
        gayModel = new DefaultComboBoxModel(new DefaultSpotOperationStyle[] {
                DefaultSpotOperationStyle.GAY, DefaultSpotOperationStyle.IGNORE,
                DefaultSpotOperationStyle.SEPARATION });

        table = new SortableTable();
        tableModel = new RuleTableModel();
        table.setModel(tableModel);
        // Assumes RuleTableModel has at least seven columns; getColumn throws if fewer exist.
        TableColumnModel colModel = table.getColumnModel();
        colModel.getColumn(0).setPreferredWidth(180);
        colModel.getColumn(1).setPreferredWidth(120);
        colModel.getColumn(2).setPreferredWidth(180);
        colModel.getColumn(3).setPreferredWidth(45);
        colModel.getColumn(4).setPreferredWidth(45);
        colModel.getColumn(5).setPreferredWidth(45);
        colModel.getColumn(6).setPreferredWidth(45);

        JScrollPane sp = new JScrollPane(table);
        sp.setBounds(20, 45, 700, 275);
        setLayout(null);
        add(enableRule);
        add(ruleFileList);
        add(defaultSpotlab);
        add(defaultSpotBox);
        add(replaceNotice);

        add(sp);
    }

    private void refreshTable() {
        // Nothing selected leaves the table showing its previous rows.
        Object o = ruleFileList.getSelectedItem();
        if (o != null) {
            String ruleFile = (String) o;
            // Old rows are removed first so a reload does not append a second copy of the rules.
            tableModel.getData().removeAllElements();
            // Items carry the ".spt" suffix that fillRuleList adds, so the name goes through
            // StringUtils.trimPostfix before the lookup.
            Vector<Rule> rules = RuleDataManager.getRulesData(StringUtils.trimPostfix(ruleFile));
            tableModel.addRules(rules);
        }
    }

    /**
     * 清空表格中的数据。
     */
    public void clearTableData() {
        tableModel.getData().clear();
        tableModel.fireTableDataChanged();
    }

    @ImplementsInterface
    public void getParamDataFromUI(IParamData paramData) {
        // paramData must be a ScreenParamData; any other type throws ClassCastException.
        ScreenParamData sp = (ScreenParamData) paramData;
        boolean b = enableRule.isSelected();
        sp.fz_EnableSpotRule = b ? "true" : "false";
        Object obj = ruleFileList.getSelectedItem();
        // With no rule file selected the rule is saved as disabled with an empty file name, even
        // if the checkbox is ticked.
        if (obj == null) {
            sp.fz_EnableSpotRule = "false";
            sp.fz_SpotRuleFile = "";
        } else {
            sp.fz_SpotRuleFile = obj.toString();
        }

        // 设置专色处理
        DefaultSpotOperationStyle operation = (DefaultSpotOperationStyle) defaultSpotBox
                .getSelectedItem();
        // An empty combo gives null, which leaves the stored default operation unchanged.
        if (operation != null) {
            sp.fz_DefaultSpotOperation = operation.toSaveString();
        }
    }

    @ImplementsInterface
    public void setParamDataToUI(IParamData paramData, IProperties properties) {
        ScreenParamData sp = (ScreenParamData) paramData;
        // Only the exact text "true" enables the rule; the field must not be null.
        boolean b = sp.fz_EnableSpotRule.equals("true");

        enableRule.setSelected(b);
        replaceNotice.setVisible(b);
        ruleFileList.setEnabled(b);
        if (b) {
            // The list must be filled before the saved file can be selected; if that name is not
            // among the items, the selection stays on the first listed file.
            fillRuleList();
            ruleFileList.setSelectedItem(sp.fz_SpotRuleFile);
            refreshTable();
        } else {
            clearTableData();
        }

        // 设置默认的专色处理方式
        DefaultSpotOperationStyle selectDefaultSpot = DefaultSpotOperationStyle
                .parseSaveString(sp.fz_DefaultSpotOperation);
        defaultSpotBox.setSelectedItem(selectDefaultSpot);
    }

    /*
     * 适应于不同的颜色模式，设置目标色彩模式的默认专色，当模式为CMYK时为分色，当模式为Gray时为转灰，当模式为
     * HifI时，专色默认为分色而且使能为不可用！
     */
    public void updateDefaultSpot(String colorMode) {
        // colorMode must not be null. Every mode other than "Gray", "N" included, gets cmykModel
        // below.
        boolean isHiFI = colorMode.equals("N");
        defaultSpotlab.setEnabled(!isHiFI);// HIFI模式下不可用
        defaultSpotBox.setEnabled(!isHiFI);

        // 改变颜色中可选取的内容
        if (colorMode.equals("Gray")) {
            // Each call resets the selection to the mode's default, so calling it after
            // setParamDataToUI discards the loaded default operation.
            defaultSpotBox.setModel(gayModel);
            gayModel.setSelectedItem(DefaultSpotOperationStyle.GAY); // 设置默认处理方式
        } else {
            defaultSpotBox.setModel(cmykModel);
            cmykModel.setSelectedItem(DefaultSpotOperationStyle.SEPARATION); // 设置默认处理方式
        }
    }

    private void fillRuleList() {
        ruleFileList.removeAllItems();
        Vector<FileInfo> data = RuleDataManager.getRuleFileList();
        for (int i = 0; i < data.size(); i++) {
            // The ".spt" suffix added here is what refreshTable strips off again.
            ruleFileList.addItem(data.get(i).getFileName() + ".spt");
        }
    }

    @ImplementsInterface
    public void regListeners() {
        // Ticking fills the file list and loads the table; unticking disables the list and empties
        // the table, as clearTableData does.
        enableRule.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (enableRule.isSelected()) {
                    ruleFileList.setEnabled(true);
                    fillRuleList();
                    replaceNotice.setVisible(true);
                    refreshTable();
                } else {
                    ruleFileList.setEnabled(false);
                    replaceNotice.setVisible(false);
                    tableModel.getData().clear();
                    tableModel.fireTableDataChanged();
                }
            }
        });

        // Any change of the selected rule file reloads the table for that file.
        ruleFileList.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                refreshTable();
            }
        });
    }

    @ImplementsInterface
    public void removeListeners() {
        // Only the first listener of each control is removed, which matches the single listener
        // regListeners adds.
        ActionListener[] l = enableRule.getActionListeners();
        if (l.length > 0) {
            enableRule.removeActionListener(l[0]);
        }
        l = ruleFileList.getActionListeners();
        if (l.length > 0) {
            ruleFileList.removeActionListener(l[0]);
        }
    }

    /**
     * true unticks and disables the checkbox and empties the table itself, since setSelected does
     * not fire the action listener; false only re-enables the checkbox, without ticking it or
     * reloading anything.
     */
    public void GrayEnableButton(boolean bGray) {
        if (bGray) {
            enableRule.setSelected(false);
            ruleFileList.setEnabled(false);
            replaceNotice.setVisible(false);
            tableModel.getData().clear();
            tableModel.fireTableDataChanged();
            enableRule.setEnabled(false);
        } else {
            enableRule.setEnabled(true);
        }
    }
}
