/*
 * Builds the Swing panel where the user picks which parts make up a generated name in business
 * mode, and shows a live sample of that name. The constructor lays out the widgets and attaches
 * listeners. Each option checkbox ends in updateSampleLabel_Busi, which joins the words of the
 * selected parts with underscores. The enable checkbox drives updateComponentState, which turns
 * all options on or off together. Two static helpers convert between stored type keys and the
 * localized words that the labels also use.
 */
package com.galvovex.elecroc.jtp.impo.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * 命名参数面板
 *
 */
class NamePanel extends JPanel {
    private static final long serialVersionUID = 1642252051003312953L;

    /**
     * Stored keys that parse2Display turns into the localized BUSI and NEWS words, and that
     * parse2Data returns for them.
     */
    public static final String TYPE_BUSINESS = "Business";
    public static final String TYPE_NEWS = "News";

    /**
     * Must stay above the resource constants, because static initializers run in textual order;
     * declared later, it would still be null when they call getResourceString, and class
     * initialization would fail with a NullPointerException.
     */
    private static SystemParam param = SystemParam.getInstance();

    /**
     * Used only by parse2Data, where it maps to the business key just as BUSI does.
     */
    protected static final String DEFAULT = param.getResourceString("word.default");
    protected static final String BUSI = param.getResourceString("word.commercial");
    protected static final String NEWS = param.getResourceString("word.news");
    protected static final String JOB = param.getResourceString("word.job");
    protected static final String NODENAME = param.getResourceString("word.node.name");
    protected static final String NODEID = param.getResourceString("word.node.id");
    protected static final String FILENAME = param.getResourceString("word.file_name");
    protected static final String DIRPATH = param.getResourceString("word.DirPath");
    protected static final String SURFACE = param.getResourceString("word.surface");
    protected static final String DATE = param.getResourceString("word.date");
    protected static final String SIGNATURE = param.getResourceString("word.signature");
    protected static final String FOLD = param.getResourceString("word.fold");
    protected static final String COLOR = param.getResourceString("word.color");
    protected static final String OTHER = param.getResourceString("word.other");

    protected static final String PAGE = param.getResourceString("word.page");
    protected static final String FORSHORT = param.getResourceString("impos.p3.forShort");
    protected static final String SURFACESERIAL = param.getResourceString("impos.p3.surfaceSerial");
    protected static final String SHEET = param.getResourceString("word.sheet");
    protected static final String SHEETID = param.getResourceString("word.sheetId");
    protected static final String SHEETNAME = param.getResourceString("word.sheetname");

    private static final String SAMPLE = param.getResourceString("word.sample");

    /**
     * parse2Display returns this word for the key "Surface", while parse2Data accepts either it or
     * SURFACE and gives back "Surface".
     */
    private static final String POSTSCRIPT = param.getResourceString("impos.p3.postscript");

    /**
     * Created in jbInit rather than at declaration, so it is null until the constructor has run.
     */
    protected JCheckBox enabledCheckBox;
    // 商业
    private JPanel busiPanel = new JPanel();
    protected JCheckBox jobCheckBox_Busi = new JCheckBox();
    protected JCheckBox nodeIDCheckBox_Busi = new JCheckBox();
    protected JCheckBox fileNameCheckBox_Busi = new JCheckBox();
    protected JCheckBox dirPathCheckBox_Busi = new JCheckBox();

    protected JCheckBox surfaceNameCheckBox_Busi = new JCheckBox();
    protected FilterField surfaceNameField_Busi = new FilterField();
    protected JCheckBox dateCheckBox_Busi = new JCheckBox();
    protected FilterField dateField_Busi = new FilterField(true);
    protected JCheckBox signatureNumCheckBox_Busi = new JCheckBox();
    protected IntField signatureNumField_Busi = new IntField(1, 9999, 1);
    protected JCheckBox sheetCheckBox_Busi = new JCheckBox();
    protected JCheckBox sheetNameCheckBox_Busi = new JCheckBox();
    protected JLabel sampleLabel_Busi = new JLabel();

    /**
     * Builds the layout and listeners; any exception is only printed, so a failure leaves a partly
     * built panel instead of reaching the caller.
     */
    public NamePanel() {
        try {
            jbInit();
            initUI();
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    /**
     * Matches the stored key exactly and case-sensitively, testing each known key in turn; an
     * unknown key gives an empty string, and a null argument throws because equals is called on
     * it. For example, "Surface" gives POSTSCRIPT, not SURFACE.
     */
    public static String parse2Display(String data) {

        if (data.equals(TYPE_BUSINESS)) {
            return BUSI;
        } else if (data.equals(TYPE_NEWS)) {
            return NEWS;
        } else if (data.equals("Job")) {
            return JOB;
        } else if (data.equals("Surface")) {
            return POSTSCRIPT;
        } else if (data.equals("Date")) {
            return DATE;
        } else if (data.equals("Fold")) {
            return FOLD;
        } else if (data.equals("Color")) {
            return COLOR;
        } else if (data.equals("Other")) {
            return OTHER;
        } else if (data.equals("Page")) {
            return PAGE;
        } else if (data.equals("ForShort")) {
            return FORSHORT;
        } else if (data.equals("SurfaceSerial")) {
            return SURFACESERIAL;
        }
        return "";
    }

    /**
     * Tests the display word against each localized word in a fixed order, and the first match
     * wins, so if two resource words share the same text the earlier branch decides. Only the last
     * two comparisons ignore case. An unmatched word gives an empty string, and null throws. Round
     * trip example: parse2Display("Surface") gives POSTSCRIPT, and parse2Data(POSTSCRIPT) gives
     * "Surface" again.
     */
    public static String parse2Data(String display) {
        if (display.equals(BUSI) || display.equals(DEFAULT)) {
            return NamePanel.TYPE_BUSINESS;
        } else if (display.equals(NEWS)) {
            return NamePanel.TYPE_NEWS;
        } else if (display.equals(JOB)) {
            return "Job";
        } else if (display.equals(SURFACE)) {
            return "Surface";
        } else if (display.equals(POSTSCRIPT)) {
            return "Surface";
        } else if (display.equals(DATE)) {
            return "Date";
        } else if (display.equals(FOLD)) {
            return "Fold";
        } else if (display.equals(COLOR)) {
            return "Color";
        } else if (display.equals(OTHER)) {
            return "Other";
        } else if (display.equals(PAGE)) {
            return "Page";
        } else if (display.equalsIgnoreCase(SURFACESERIAL)) {
            return "SurfaceSerial";
        } else if (display.equalsIgnoreCase(FORSHORT)) {
            return "ForShort";
        } else {
            return "";
        }
    }

    private void jbInit() throws Exception {
        // Falls back to the text "Enable" when the resource has no value for this key.
        enabledCheckBox = new JCheckBox(param.getString("word.enable", "Enable"));

        createBusiPanel();

        this.setLayout(new GridBagLayout());

        add(enabledCheckBox, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, 18, new Insets(
                10, 10, 0, 0), 0, 0));

        // The options panel sits below the enable box and gets weight 1 in both directions, so it
        // takes any extra space.
        add(busiPanel, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0,
                0, 0), 0, 0));

        // updateComponentState runs only from this listener, so the options keep the states set in
        // createBusiPanel until the box is first clicked.
        enabledCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateComponentState();
            }
        });
    }

    private void initUI() {

    }

    /**
     * 创建商业类型的命名组件，并添加进面板
     */
    private void createBusiPanel() {
        // The three text fields start disabled because their checkboxes start unselected; the
        // listeners in addListener_Busi enable them.
        sampleLabel_Busi.setText(SAMPLE + ":");

        jobCheckBox_Busi.setText(JOB);
        nodeIDCheckBox_Busi.setText(NODEID);
        fileNameCheckBox_Busi.setText(param.getResourceString("word.FileName"));
        dirPathCheckBox_Busi.setText(param.getResourceString("word.DirPath"));
        surfaceNameCheckBox_Busi.setText(NamePanel.SURFACE);
        surfaceNameField_Busi.setIllegalChars(FilterField.LIMITED_2);
        surfaceNameField_Busi.setEnabled(false);
        surfaceNameField_Busi.setColumns(20);
        dateCheckBox_Busi.setText(DATE);
        dateField_Busi.setEnabled(false);
        dateField_Busi.setColumns(20);
        signatureNumCheckBox_Busi.setText(SIGNATURE);
        signatureNumField_Busi.setEnabled(false);
        signatureNumField_Busi.setColumns(20);
        sheetCheckBox_Busi.setText(SHEET);
        sheetNameCheckBox_Busi.setText(SHEETNAME);

        // Checkboxes fill column 0 in rows 0 to 9, with row 2 left empty. The surface, date and
        // signature fields sit in column 1 beside their checkboxes in rows 5 to 7.
        JPanel topPanel = new JPanel(new GridBagLayout());
        topPanel.setBorder(BorderFactory.createTitledBorder(param.getResourceString("param.Impos.nameOption")));
        topPanel
                .add(jobCheckBox_Busi, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                        new Insets(10, 10, 5, 5), 0, 0));
        topPanel.add(nodeIDCheckBox_Busi, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));
        topPanel.add(fileNameCheckBox_Busi, new GridBagConstraints(0, 3, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        topPanel.add(dirPathCheckBox_Busi, new GridBagConstraints(0, 4, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        topPanel.add(surfaceNameCheckBox_Busi, new GridBagConstraints(0, 5, 1, 1, 0, 0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        topPanel.add(dateCheckBox_Busi, new GridBagConstraints(0, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));
        topPanel.add(signatureNumCheckBox_Busi, new GridBagConstraints(0, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));

        topPanel.add(sheetCheckBox_Busi, new GridBagConstraints(0, 8, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 5, 5), 0, 0));
        topPanel.add(sheetNameCheckBox_Busi, new GridBagConstraints(0, 9, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 10, 10, 5), 0, 0));

        topPanel.add(surfaceNameField_Busi, new GridBagConstraints(1, 5, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10), 0, 0));
        topPanel.add(dateField_Busi, new GridBagConstraints(1, 6, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10), 0, 0));
        topPanel.add(signatureNumField_Busi, new GridBagConstraints(1, 7, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 10), 0, 0));
        // The glue in column 2 is the only cell with horizontal weight, so it absorbs extra width
        // and keeps the first two columns packed to the left.
        topPanel.add(Box.createGlue(), new GridBagConstraints(2, 8, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 10), 0, 0));

        busiPanel.setLayout(new GridBagLayout());

        // The sample label goes under the options group, indented 30 pixels so it lines up inside
        // the titled border.
        busiPanel.add(topPanel, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(
                10, 10, 5, 10), 0, 0));
        busiPanel.add(sampleLabel_Busi, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 30, 10, 10), 0, 0));

        // Runs after every component is configured, so no listener fires during setup.
        addListener_Busi();
    }

    /**
     * 给商业模式添加监听器
     */
    private void addListener_Busi() {
        // One shared listener for the four checkboxes that have no paired field; each of them only
        // refreshes the sample.
        ActionListener updateSampleListener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateSampleLabel_Busi();
            }
        };

        jobCheckBox_Busi.addActionListener(updateSampleListener);
        nodeIDCheckBox_Busi.addActionListener(updateSampleListener);
        fileNameCheckBox_Busi.addActionListener(updateSampleListener);
        dirPathCheckBox_Busi.addActionListener(updateSampleListener);

        // Checking the box enables the field and fills it with the SURFACE word; unchecking clears
        // it. The sample uses the SURFACE constant, not the field text, so edits in the field do
        // not change the sample.
        surfaceNameCheckBox_Busi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boolean b = surfaceNameCheckBox_Busi.isSelected();
                surfaceNameField_Busi.setEnabled(b);
                if (b) {
                    surfaceNameField_Busi.setText(NamePanel.SURFACE);
                } else {
                    surfaceNameField_Busi.setText("");
                }
                updateSampleLabel_Busi();
            }
        });

        // Checking the box fills the field with the current date as a four-digit year, month and
        // day joined by hyphens; unchecking empties it. The field's enabled state follows the
        // checkbox.
        dateCheckBox_Busi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boolean b = dateCheckBox_Busi.isSelected();
                if (b) {
                    Date date = new Date();
                    DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    String s = format.format(date);
                    dateField_Busi.setText(s);
                } else {
                    dateField_Busi.setText("");
                }
                dateField_Busi.setEnabled(b);

                updateSampleLabel_Busi();
            }
        });

        // The field is reset to "1" only when the box is checked, and that happens after the
        // sample refresh. The order has no effect on the label, because the sample does not read
        // the field.
        signatureNumCheckBox_Busi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                boolean b = signatureNumCheckBox_Busi.isSelected();
                signatureNumField_Busi.setEnabled(b);
                updateSampleLabel_Busi();
                if (b)
                    signatureNumField_Busi.setText("1");
            }
        });

        // Swing has already toggled the box when this runs, so an unselected state means the user
        // just unchecked it. Cancel, or closing the dialog, which also differs from OK_OPTION,
        // puts the check back. Checking the box needs no confirmation.
        sheetCheckBox_Busi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (!sheetCheckBox_Busi.isSelected()) {
                    int result = JOptionPane.showConfirmDialog(null, param.getResourceString("sheet.alert"), param
                            .getResourceString("message.warn"), JOptionPane.OK_CANCEL_OPTION);
                    if (result != JOptionPane.OK_OPTION) {
                        sheetCheckBox_Busi.setSelected(true);
                        updateSampleLabel_Busi();
                    } else {
                        sheetCheckBox_Busi.setSelected(false);
                        updateSampleLabel_Busi();
                    }
                } else {
                    updateSampleLabel_Busi();
                }

            }
        });

        // Same confirmation rule as the sheet checkbox: unchecking sticks only when the user
        // answers OK, and checking only refreshes the sample.
        sheetNameCheckBox_Busi.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (!sheetNameCheckBox_Busi.isSelected()) {
                    int result = JOptionPane.showConfirmDialog(null, param.getResourceString("sheet.alert"), param
                            .getResourceString("message.warn"), JOptionPane.OK_CANCEL_OPTION);
                    if (result != JOptionPane.OK_OPTION) {
                        sheetNameCheckBox_Busi.setSelected(true);
                        updateSampleLabel_Busi();
                    } else {
                        sheetNameCheckBox_Busi.setSelected(false);
                        updateSampleLabel_Busi();
                    }
                } else {
                    updateSampleLabel_Busi();
                }

            }
        });
    }

    /**
     * 点击“命名”复选框时，更新各组件的状态<br>
     * <ul>
     * <li>选中：命名项可选；</li>
     * <li>未选中：各命名项取消；</li>
     * </ul>
     */
    protected void updateComponentState() {
        // Every option checkbox follows the enable box. Each text field is enabled only when the
        // enable box and its own checkbox are both selected.
        boolean b = enabledCheckBox.isSelected();

        jobCheckBox_Busi.setEnabled(b);
        nodeIDCheckBox_Busi.setEnabled(b);
        fileNameCheckBox_Busi.setEnabled(b);
        dirPathCheckBox_Busi.setEnabled(b);
        surfaceNameCheckBox_Busi.setEnabled(b);
        dateCheckBox_Busi.setEnabled(b);
        signatureNumCheckBox_Busi.setEnabled(b);
        sheetCheckBox_Busi.setEnabled(b);
        sheetNameCheckBox_Busi.setEnabled(b);

        surfaceNameField_Busi.setEnabled(b && surfaceNameCheckBox_Busi.isSelected());
        dateField_Busi.setEnabled(b && dateCheckBox_Busi.isSelected());
        signatureNumField_Busi.setEnabled(b && signatureNumCheckBox_Busi.isSelected());

        // When disabled, every option is unselected except the signature checkbox, which is set to
        // !b and so stays selected. The fields are reset, with the signature field set back to
        // "1".
        if (!b) {
            jobCheckBox_Busi.setSelected(b);
            nodeIDCheckBox_Busi.setSelected(b);
            fileNameCheckBox_Busi.setSelected(b);
            dirPathCheckBox_Busi.setSelected(b);
            surfaceNameCheckBox_Busi.setSelected(b);
            dateCheckBox_Busi.setSelected(b);
            signatureNumCheckBox_Busi.setSelected(!b);

            sheetCheckBox_Busi.setSelected(b);
            sheetNameCheckBox_Busi.setSelected(b);

            surfaceNameField_Busi.setText("");
            dateField_Busi.setText("");
            signatureNumField_Busi.setText("1");

            // Clears the whole text, including the sample prefix, so nothing is shown until the
            // panel is enabled again.
            sampleLabel_Busi.setText("");
        } else {
            // When enabled, signature, sheet and sheet name start selected. The signature checkbox
            // is then disabled, so it stays on while its number field stays editable.
            signatureNumCheckBox_Busi.setSelected(b);
            sheetCheckBox_Busi.setSelected(b);
            sheetNameCheckBox_Busi.setSelected(b);

            signatureNumCheckBox_Busi.setEnabled(false);
            signatureNumField_Busi.setText("1");
            signatureNumField_Busi.setEnabled(b);

            updateSampleLabel_Busi();
        }
    }

    /**
     * 使命名示例Label随着复选项的改变而更新<br>
     * 该标签的作用是实时显示命名的实例
     */
    public void updateSampleLabel_Busi() {
        // Appends the parts in a fixed order, whatever order they were clicked in, each followed
        // by an underscore. Example: with job and date selected the label reads SAMPLE + ": " +
        // JOB + "_" + DATE. The sheet checkbox adds the SHEETID word rather than its own label.
        StringBuffer sb = new StringBuffer();

        sb.append(NamePanel.SAMPLE).append(": ");
        if (jobCheckBox_Busi.isSelected()) {
            sb.append(NamePanel.JOB).append("_");
        }

        if (nodeIDCheckBox_Busi.isSelected()) {
            sb.append(NamePanel.NODEID).append("_");
        }

        if (fileNameCheckBox_Busi.isSelected()) {
            sb.append(NamePanel.FILENAME).append("_");
        }

        if (dirPathCheckBox_Busi.isSelected()) {
            sb.append(NamePanel.DIRPATH).append("_");
        }

        if (surfaceNameCheckBox_Busi.isSelected()) {
            sb.append(NamePanel.SURFACE).append("_");
        }

        if (dateCheckBox_Busi.isSelected()) {
            sb.append(NamePanel.DATE).append("_");
        }

        if (signatureNumCheckBox_Busi.isSelected()) {
            sb.append(NamePanel.SIGNATURE).append("_");
        }

        if (sheetCheckBox_Busi.isSelected()) {
            sb.append(NamePanel.SHEETID).append("_");
        }

        if (sheetNameCheckBox_Busi.isSelected()) {
            sb.append(NamePanel.SHEETNAME).append("_");
        }

        // 删除后面的"_"
        if (sb.charAt(sb.length() - 1) == '_') {
            sb.deleteCharAt(sb.length() - 1);
        }

        sampleLabel_Busi.setText(sb.toString());
    }
}
