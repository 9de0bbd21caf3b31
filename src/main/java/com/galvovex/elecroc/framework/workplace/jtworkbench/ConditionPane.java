/*
 * Edits one line condition. A title bar holds an expand toggle and an enable checkbox, and below
 * it sit four sub-panels for page size, colour mode, copies and page number. setExportSetting
 * loads a LineConditionSettings, shows only the sub-panels that the condition type allows and
 * restores their values. getConditionSetting reads the panel back into a settings object, and
 * getCondition reads it into a clause string. Both readers recover the condition type from the
 * title checkbox text, so that text is state shared with setExportSetting. Checkbox, combo and
 * field changes refresh the panel and call the owning LineEditPane's setConditionDisp.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.PlainToolBar;
import com.galvovex.elecroc.jtp.dataprocessexport.ExportSettingPane;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * @todo 条件设置面板
 */
@SuppressWarnings("serial")
public class ConditionPane extends JPanel
{
    /**
     * Shared singleton, used here only to look up the resource strings for the sub-panel border
     * titles.
     */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * The title bar background uses the first colour while titleCheckBox is selected and the
     * second otherwise.
     */
    private static final Color ENABLED_TITLE_COLOR = new Color(227, 236, 245),
    	DISABLED_TITLE_COLOR = new Color(227, 227, 227);

    /**
     * Loaded relative to ExportSettingPane. expandCheckBox shows the collapsed icon when
     * unselected and the expanded icon when selected, so it works as a disclosure toggle.
     */
    private static final Icon COLLAPSED_ICON = new ImageIcon(
        ExportSettingPane.class.getResource("tree_collapsed.png")), //$NON-NLS-1$
        EXPANDED_ICON = new ImageIcon(ExportSettingPane.class.getResource("tree_expanded.png")); //$NON-NLS-1$

    /**
     * Holds the four sub-panels; its visibility always follows expandCheckBox.
     */
    private JPanel contentPane;

    /**
     * Selection of titleCheckBox marks the condition enabled. Its text also carries the condition
     * description that the readers map back to a LineCondtions.
     */
    private JCheckBox titleCheckBox, expandCheckBox;

    private PlainToolBar titleToolBar;

    //尺寸条件
    private JPanel sizePanel = new JPanel();
    /**
     * Operator, size value and logic-operator choices for the page-size condition.
     */
    private JComboBox sizeConditionBox, sizeBox, sizeLogicBox;

    //色彩模式
    private JPanel colorPanel = new JPanel();
    private JComboBox colorConditionBox, colorModeBox, colorLogicBox;
    //份数面板
    private JPanel copyPanel = new JPanel();
    private JComboBox copyConditionBox, copyLogicBox;
    private JTextField copyField;

    //页码面板
    private JPanel numPanel = new JPanel();
    private JComboBox numConditionBox, numLogicBox;
    private JTextField numField;

    /**
     * Must not be null. setEnabledState already runs during construction and calls
     * setConditionDisp on it.
     */
    private LineEditPane parentPanel;

    /**
     * @todo 创建实例
     * @param parent LineEditPane
     */
    public ConditionPane(LineEditPane parent)
    {
        // Assigned before the two init calls, because customComponents ends with setEnabledState,
        // which dereferences parentPanel.
        this.parentPanel = parent;
        initComponents();
        // Must run after initComponents, which creates every checkbox, combo and field that this
        // method configures and wires.
        customComponents();
    }

    private void customComponents()
    {
        UIUtil.setAllTransparent(this, false);
        setBackground(Color.WHITE);

        setBorder(BorderFactory.createLineBorder(UIUtil.BORDER_COLOR));
        // A top-only line separates the content area from the title bar.
        UIUtil.appendBorder(contentPane, BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtil.BORDER_COLOR));
        //检查面板设置
        this.titleCheckBox.setText("页面尺寸");
        this.titleCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
        this.titleCheckBox.setVerticalTextPosition(SwingConstants.CENTER);
        this.expandCheckBox.setSelectedIcon(EXPANDED_ICON);
        this.expandCheckBox.setIcon(COLLAPSED_ICON);

        this.titleToolBar.add(Box.createHorizontalGlue());
        this.titleToolBar.setOpaque(true);
        // Refreshes visibility and title colour, and notifies the parent, for expand toggles and
        // value edits. It is not registered on titleCheckBox.
        ActionListener updateStateListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                setEnabledState();
                if(e.getSource() == titleCheckBox){
                    if(titleCheckBox.isSelected() && !expandCheckBox.isSelected()){
                        expandCheckBox.doClick(0);
                    }else if(!titleCheckBox.isSelected() && expandCheckBox.isSelected()){
                        expandCheckBox.doClick(0);
                    }
                }
            }
        };
        expandCheckBox.addActionListener(updateStateListener);
        // Keeps expansion in step with enabling: checking the title expands the panel and
        // unchecking collapses it. For example, title newly checked while expand is unchecked:
        // doClick(0) toggles expand on, and this fires expandCheckBox's action listeners, which
        // show contentPane. setSelected would not fire them.
        titleCheckBox.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                updateEnabledState();
                if(e.getSource() == titleCheckBox){
                    if(titleCheckBox.isSelected() && !expandCheckBox.isSelected()){
                        expandCheckBox.doClick(0);
                    }else if(!titleCheckBox.isSelected() && expandCheckBox.isSelected()){
                        expandCheckBox.doClick(0);
                    }
                }
            }
        });
        sizeBox.addActionListener(updateStateListener);
        sizeConditionBox.addActionListener(updateStateListener);
        sizeLogicBox.addActionListener(updateStateListener);
        colorModeBox.addActionListener(updateStateListener);
        colorConditionBox.addActionListener(updateStateListener);
        colorLogicBox.addActionListener(updateStateListener);
        copyConditionBox.addActionListener(updateStateListener);
        // A JTextField fires action events only when Enter is pressed, so edits without Enter do
        // not trigger a refresh here.
        copyField.addActionListener(updateStateListener);
        copyLogicBox.addActionListener(updateStateListener);
        numConditionBox.addActionListener(updateStateListener);
        numLogicBox.addActionListener(updateStateListener);
        // numField refreshes when it loses focus instead of through an action listener.
        numField.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                updateEnabledState();
            }
        });
        // Initial sync. Both checkboxes start unselected, so contentPane is hidden and the title
        // bar is grey.
        setEnabledState();

    }


    /**
     * @todo 获取条件
     * @return String
     */
    public String getCondition(){
        // Valid only after setExportSetting has put a condition description in the title text.
        // Produces "(" + type id + " " + operator + " " + value + ") " + logic id + " ". For
        // example, COPIES with >= and field text 3 gives "(<id> >= 3) <logic> ". Field text is
        // appended exactly as typed.
        LineCondtions lineCondtions = LineCondtions.findByDesc(titleCheckBox.getText());
        StringBuffer buffer = new StringBuffer();
        buffer.append("(");//$NON-NLS-1$
        buffer.append(lineCondtions.getID());
        switch (lineCondtions){
                case PAGESIZE:
                    buffer.append(" ").append(((ConditionOper)sizeConditionBox.getSelectedItem()).getID());//$NON-NLS-1$
                    // The SizeEnum text goes in, matching the form getConditionSetting stores.
                    buffer.append(" ").append(((SizeEnum)sizeBox.getSelectedItem()).toString());//$NON-NLS-1$
                    buffer.append(") ");//$NON-NLS-1$
                    buffer.append(((LogicOper)sizeLogicBox.getSelectedItem()).getID());
                    buffer.append(" ");//$NON-NLS-1$
                    break;
                case COLORMODE:
                    buffer.append(" ").append(((ConditionOper)colorConditionBox.getSelectedItem()).getID());//$NON-NLS-1$
                    // ColorModeEnum.toString returns its description, for example "RGB", not its
                    // numeric id.
                    buffer.append(" ").append(((ColorModeEnum)colorModeBox.getSelectedItem()).toString());//$NON-NLS-1$
                    buffer.append(") ");//$NON-NLS-1$
                    buffer.append(((LogicOper)colorLogicBox.getSelectedItem()).getID());
                    buffer.append(" ");//$NON-NLS-1$
                    break;
                case COPIES:
                    buffer.append(" ").append(((ConditionOper)copyConditionBox.getSelectedItem()).getID());//$NON-NLS-1$
                    buffer.append(" ").append(copyField.getText());//$NON-NLS-1$
                    buffer.append(") ");//$NON-NLS-1$
                    buffer.append(((LogicOper)copyLogicBox.getSelectedItem()).getID());
                    buffer.append(" ");//$NON-NLS-1$
                    break;
                case PAGENO:
                    buffer.append(" ").append(((ConditionOper)numConditionBox.getSelectedItem()).getID());//$NON-NLS-1$
                    buffer.append(" ").append(numField.getText());//$NON-NLS-1$
                    buffer.append(") ");//$NON-NLS-1$
                    buffer.append(((LogicOper)numLogicBox.getSelectedItem()).getID());
                    buffer.append(" ");//$NON-NLS-1$
                    break;
                default:
                    break;
        }
        return buffer.toString();
    }

    private void initComponents()
    {
        titleToolBar = new PlainToolBar();
        expandCheckBox = new JCheckBox();
        titleCheckBox = new JCheckBox();
        contentPane = new JPanel();

        //======== this ========
        setLayout(new GridBagLayout());

        //======== titleToolBar ========
        this.titleToolBar.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));

        //---- expandCheckBox ----
        this.expandCheckBox.setFocusable(false);
        this.titleToolBar.add(this.expandCheckBox);

        //---- titleCheckBox ----
        this.titleCheckBox.setFocusable(false);
        this.titleToolBar.add(this.titleCheckBox);

        sizePanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("condition.pagesize")));//$NON-NLS-1$

        // Page size offers only greater-than and less-than.
        Vector<ConditionOper> opers = new Vector<ConditionOper>();
        opers.add(ConditionOper.GT);
        opers.add(ConditionOper.LT);
        sizeConditionBox = new JComboBox(opers);
        sizeBox = new JComboBox(SizeEnum.values());
        sizeLogicBox = new JComboBox(LogicOper.values());
        sizePanel.setLayout(new BoxLayout(sizePanel,BoxLayout.X_AXIS));
        sizePanel.add(Box.createHorizontalStrut(10));
        sizePanel.add(this.sizeConditionBox);
        sizePanel.add(Box.createHorizontalStrut(10));
        sizePanel.add(this.sizeBox);
        sizePanel.add(Box.createHorizontalStrut(10));
        sizePanel.add(this.sizeLogicBox);


        colorPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("condition.colormode")));//$NON-NLS-1$

        // Colour mode offers only equals and not-equals.
        Vector<ConditionOper> opers1 = new Vector<ConditionOper>();
        opers1.add(ConditionOper.EQ);
        opers1.add(ConditionOper.NQ);
        colorConditionBox = new JComboBox(opers1);
        colorModeBox = new JComboBox(ColorModeEnum.values());
        colorLogicBox = new JComboBox(LogicOper.values());
        colorPanel.setLayout(new BoxLayout(colorPanel,BoxLayout.X_AXIS));
        colorPanel.add(Box.createHorizontalStrut(10));
        colorPanel.add(this.colorConditionBox);
        colorPanel.add(Box.createHorizontalStrut(10));
        colorPanel.add(this.colorModeBox);
        colorPanel.add(Box.createHorizontalStrut(10));
        colorPanel.add(this.colorLogicBox);
        colorPanel.add(Box.createHorizontalStrut(10));

        copyPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("condition.copies")));//$NON-NLS-1$

        // Copies offers the five comparison operators but not not-equals.
        Vector<ConditionOper> opers2 = new Vector<ConditionOper>();
        opers2.add(ConditionOper.GT);
        opers2.add(ConditionOper.LT);
        opers2.add(ConditionOper.GE);
        opers2.add(ConditionOper.LE);
        opers2.add(ConditionOper.EQ);
        copyConditionBox = new JComboBox(opers2);
        copyField = new JTextField();
        //建议JTextField的宽度
        copyField.setColumns(5);
        copyLogicBox = new JComboBox(LogicOper.values());
        copyPanel.setLayout(new BoxLayout(copyPanel,BoxLayout.X_AXIS));
        copyPanel.add(Box.createHorizontalStrut(10));
        // A fixed preferred size keeps the operator combo's width independent of its longest item.
        copyConditionBox.setPreferredSize(new Dimension(215, 23));
        this.copyPanel.add(this.copyConditionBox);
        copyPanel.add(Box.createHorizontalStrut(10));
        copyPanel.add(this.copyField);
        copyPanel.add(Box.createHorizontalStrut(10));
        copyPanel.add(this.copyLogicBox);
        copyPanel.add(Box.createHorizontalStrut(10));

        numPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("condition.pageno")));//$NON-NLS-1$

        // Page number offers only equals.
        Vector<ConditionOper> opers3 = new Vector<ConditionOper>();
        opers3.add(ConditionOper.EQ);
        numConditionBox = new JComboBox(opers3);
        numField = new JTextField();
        //建议JTextField的宽度
        numField.setColumns(5);
        numLogicBox = new JComboBox(LogicOper.values());
        numPanel.setLayout(new BoxLayout(numPanel,BoxLayout.X_AXIS));
        numPanel.add(Box.createHorizontalStrut(10));
        numConditionBox.setPreferredSize(new Dimension(215, 23));
        this.numPanel.add(this.numConditionBox);
        numPanel.add(Box.createHorizontalStrut(10));
        numPanel.add(this.numField);
        numPanel.add(Box.createHorizontalStrut(10));
        numPanel.add(this.numLogicBox);
        numPanel.add(Box.createHorizontalStrut(10));

        // The title bar takes row 0 with a vertical weight of 0, so any extra height goes to
        // contentPane in row 1.
        this.add(this.titleToolBar, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));


        //======== contentPane ========
        this.contentPane.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        this.contentPane.setLayout(new GridBagLayout());
        // Stacked in rows 0 to 3. GridBagLayout skips invisible components, so panels hidden by
        // setExportSetting take no space.
        contentPane.add(sizePanel, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(colorPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(copyPanel, new GridBagConstraints(0, 2, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        contentPane.add(numPanel, new GridBagConstraints(0, 3, 1, 1, 1, 1, GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        this.add(this.contentPane, new GridBagConstraints(0, 1, 1, 1, 2, 2, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

    }

    /**
     * Same body as setEnabledState. Enabling changes only the title colour; it does not enable or
     * disable the inner combos and fields.
     */
    protected void updateEnabledState()
    {
        boolean enabled = this.titleCheckBox.isSelected();
        boolean expand = this.expandCheckBox.isSelected();
        this.contentPane.setVisible(expand);
        this.titleToolBar.setBackground(enabled ? ENABLED_TITLE_COLOR : DISABLED_TITLE_COLOR);
        parentPanel.setConditionDisp();
    }

    /**
     * Also called at the end of setup and of setExportSetting, because setSelected there fires no
     * action events.
     */
    protected void setEnabledState()
    {
        boolean enabled = this.titleCheckBox.isSelected();
        boolean expand = this.expandCheckBox.isSelected();
        this.contentPane.setVisible(expand);
        this.titleToolBar.setBackground(enabled ? ENABLED_TITLE_COLOR : DISABLED_TITLE_COLOR);
        parentPanel.setConditionDisp();
    }

    /**
     * Adds the specified action to this panel's toolbar.
     *
     * @param action the Action to add.
     */
    public void addTitleAction(Action action)
    {
        // Actions are appended after the horizontal glue added in customComponents, so they sit at
        // the right end of the title bar.
        this.titleToolBar.add(action);
    }

    /**
     * Sets the expanded state of this panel.
     *
     * @param expand
     *        <code>true</code> if this panel should be expanded,
     *        <code>false</code> if not.
     */
    public void setExpand(boolean expand)
    {
        // setSelected fires no action events, so the refresh is called directly. Listeners added
        // through addExpandStateChangeListener are not notified here.
        this.expandCheckBox.setSelected(expand);
        updateEnabledState();
    }

    /**
     * @return <code>true</code> if this panel is expanded,
     * <code>false</code> if not.
     */
    public boolean isExpand()
    {
        return this.expandCheckBox.isSelected();
    }

    public void addExpandStateChangeListener(ActionListener l)
    {
        // The listener receives user clicks and the doClick calls made by the title checkbox. It
        // does not receive setExpand or setExportSetting changes.
        this.expandCheckBox.addActionListener(l);
    }

    /**
     * @todo 设置条件项
     * @param exportSetting LineConditionSettings
     */
    public void setExportSetting(LineConditionSettings exportSetting)
    {
        // Loading sets both checkboxes without firing listeners. The title text becomes
        // condtions.toString(), and the readers later turn it back into a type with findByDesc, so
        // those two must round-trip.
        LineCondtions condtions = LineCondtions.findByID(exportSetting.getConditionType());
        this.expandCheckBox.setSelected(exportSetting.isExpand());
        this.titleCheckBox.setSelected(exportSetting.isEnabled());
        titleCheckBox.setText(condtions.toString());
        // The condition type decides which sub-panels are shown. Values for hidden panels are not
        // restored.
        sizePanel.setVisible(condtions.isSizeVisible());
        copyPanel.setVisible(condtions.isCopyVisible());
        colorPanel.setVisible(condtions.isColorVisible());
        numPanel.setVisible(condtions.isNoVisible());
        switch (condtions){
            case PAGESIZE:
                // On a non-editable JComboBox, an operator outside this combo's choices leaves the
                // previous selection in place.
                sizeConditionBox.setSelectedItem(exportSetting.getConditionOper());
                sizeBox.setSelectedItem(SizeEnum.findByName(exportSetting.getRightCondition()));
                sizeLogicBox.setSelectedItem(exportSetting.getLogicOper());
                break;
            case COLORMODE:
                colorConditionBox.setSelectedItem(exportSetting.getConditionOper());
                // ColorModeEnum.findByName falls back to CMYK when the stored text matches no
                // description.
                colorModeBox.setSelectedItem(ColorModeEnum.findByName(exportSetting.getRightCondition()));
                colorLogicBox.setSelectedItem(exportSetting.getLogicOper());
                break;
            case COPIES:
                copyConditionBox.setSelectedItem(exportSetting.getConditionOper());
                // Restored verbatim. No numeric check is made on load or on read.
                copyField.setText(exportSetting.getRightCondition());
                copyLogicBox.setSelectedItem(exportSetting.getLogicOper());
                break;
            case PAGENO:
                numConditionBox.setSelectedItem(exportSetting.getConditionOper());
                numField.setText(exportSetting.getRightCondition());
                numLogicBox.setSelectedItem(exportSetting.getLogicOper());
                break;
            default:
                break;
        }
        // Applies the loaded expand and enable states to contentPane visibility and title colour,
        // and notifies the parent.
        this.setEnabledState();
    }
    /**
         * @todo 获取设置
         * @return LineConditionSettings
         */
    public LineConditionSettings getConditionSetting(){
        boolean enabled = this.titleCheckBox.isSelected();
        boolean expand = this.expandCheckBox.isSelected();
        LineCondtions lineCondtions = LineCondtions.findByDesc(titleCheckBox.getText());
        // Defaults used when the type matches no case: EQ, an empty value and AND.
        ConditionOper conditionOper = ConditionOper.EQ;
        String rightCondition = "";
        LogicOper logicOper = LogicOper.AND;
        switch (lineCondtions){
            case PAGESIZE:
                conditionOper = ((ConditionOper)sizeConditionBox.getSelectedItem());
                // Stored as the enum's text so setExportSetting can look it up again with
                // findByName. For colour, "GRAY" maps back to GRAY.
                rightCondition = ((SizeEnum)sizeBox.getSelectedItem()).toString();
                logicOper = ((LogicOper)sizeLogicBox.getSelectedItem());
                break;
            case COLORMODE:
                conditionOper = ((ConditionOper)colorConditionBox.getSelectedItem());
                rightCondition = ((ColorModeEnum)colorModeBox.getSelectedItem()).toString();
                logicOper = ((LogicOper)colorLogicBox.getSelectedItem());
                break;
            case COPIES:
                conditionOper = ((ConditionOper)copyConditionBox.getSelectedItem());
                rightCondition = copyField.getText();
                logicOper = ((LogicOper)copyLogicBox.getSelectedItem());
                break;
            case PAGENO:
                conditionOper = ((ConditionOper)numConditionBox.getSelectedItem());
                rightCondition = numField.getText();
                logicOper = ((LogicOper)numLogicBox.getSelectedItem());
                break;
            default:
                break;
        }
        // Constructor argument order is enabled, expand, operator, logic, value, then type id.
        return new LineConditionSettings(enabled,expand,conditionOper,logicOper,rightCondition,lineCondtions.getID());

    }

    public JCheckBox getTitleBox(){
        // Callers that call setSelected on the returned box bypass its action listener, so no
        // refresh or expand sync happens.
        return titleCheckBox;
    }

}
