/*
 * Edits one set of page-number print settings in a Swing dialog, copying them between a
 * NumberEntry and its controls. The constructor builds every control through jbInit, which also
 * fills defaults via setInitValue; a caller can then load an entry with setValue, show the dialog,
 * and after it closes read getRet to learn whether OK was accepted and getValue to get a fresh
 * NumberEntry. Interval and position lengths are held in millimetres in the entry but shown in the
 * system's current unit, so setNeedConvertValue and getValue convert in opposite directions using
 * the unit type read from SystemParam. Colour editing depends on the mode string given at
 * construction: a fixed black swatch, a black/red toggle, or a reusable CMYK/RGB chooser dialog
 * whose OK and Cancel events come back to this dialog's own actionPerformed.
 */
package com.galvovex.elecroc.jtp.factory.number;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.colorchooser.CmykRgbColorChooser;
import com.galvovex.elecroc.common.components.ComponentFactory;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntEditableCombo;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * 制版-页码-页码设置
 */
public class NumberParamDlg extends JDialog implements ActionListener {

    private static final long serialVersionUID = -9130041500377833700L;

    /**
     * Shared SystemParam singleton supplying every label text and the unit type; the unit is read
     * when setValue or getValue runs, not when the dialog is built, so those two calls must see
     * the same unit for values to round-trip.
     */
    private SystemParam strLoader = SystemParam.getInstance();

    private JPanel numberPanel = new JPanel();

    private JPanel controlPanel = new JPanel();

    /**
     * Groups the three page radio buttons so selecting one clears the others; getNumberPage relies
     * on that to fall through to pageField when neither first nor last page is chosen.
     */
    private ButtonGroup pageGroup = new ButtonGroup();

    private JRadioButton firstPage = new JRadioButton();

    private JRadioButton lastPage = new JRadioButton();

    private JRadioButton setPage = new JRadioButton();

    /**
     * Page number for the specified-page choice; jbInit sets its minimum to 1, keeping it apart
     * from the 0 and -1 codes used for first and last page.
     */
    private IntField pageField = new IntField();

    private JLabel positionLabel = new JLabel();

    private JComboBox positionBox = new JComboBox();

    private JLabel lengthLabel = new JLabel();

    JIntSpinner lengthField = new JIntSpinner(7, 1, 10, 1);

    private JLabel startLabel = new JLabel();

    IntField startField = new IntField(1, Integer.MAX_VALUE, 1);

    private JLabel prefixLabel = new JLabel();

    FilterField prefixField = new FilterField();

    private JLabel postfixLabel = new JLabel();

    FilterField postfixField = new FilterField();

    private JLabel intervalLabel = new JLabel();

    IntField intervalField = new IntField(0, Integer.MAX_VALUE, 0);

    private JLabel intervalunitLabel = new JLabel();

    private JLabel prefixIntervalLabel = new JLabel();

    FloatField prefixIntervalField = new FloatField(0, Float.MAX_VALUE, 0);

    private JLabel prefixIntervalunitLabel = new JLabel();

    private JLabel postfixIntervalLabel = new JLabel();

    FloatField postfixIntervalField = new FloatField(0, Float.MAX_VALUE, 0);

    private JLabel postfixIntervalunitLabel = new JLabel();

    private JLabel posxLabel = new JLabel();

    FloatField posxField = new FloatField(0, Float.MAX_VALUE, 0);

    private JLabel posxunitLabel = new JLabel();

    private JLabel posyLabel = new JLabel();

    FloatField posyField = new FloatField(0, Float.MAX_VALUE, 0);

    private JLabel posyunitLabel = new JLabel();

    private JLabel fontsizeLabel = new JLabel();

    IntEditableCombo fontsizeField = new IntEditableCombo();

    private JLabel fontsizeunitLabel = new JLabel();

    private JLabel colorLabel = new JLabel();

    /**
     * Swatch whose background is the chosen number colour; getValue reads the colour straight from
     * this background, and jbInit makes it opaque so the colour is visible.
     */
    private JLabel colorviewLabel = new JLabel();

    /**
     * Seeds the swatch in setInitValue and later holds the last colour accepted in the chooser;
     * the chooser's first opening copies it from the swatch.
     */
    private Color color = Color.BLACK;

    private JButton colorButton = new JButton();

    JCheckBox transparentCheckBox = new JCheckBox();

    JCheckBox reverseCheckBox = new JCheckBox();

    private JLabel ratateLabel = new JLabel();

    /**
     * Built in jbInit from four angle strings; getValue parses the selected string with
     * Integer.parseInt, so every item must be integer text.
     */
    private JComboBox rotateCombo;

    private JButton okButton = ComponentFactory.createRoundButton();

    private JButton cancelButton = ComponentFactory.createRoundButton();

    // 返回值为true,表示按确认返回,反之为取消
    private boolean returnType = false;

    /**
     * Chooser dialog created on the first colour-button click and afterwards only shown and
     * hidden, never rebuilt.
     */
    private JDialog dialog;

    /**
     * Chooser component kept across openings; it is created once, with the swatch colour at that
     * moment, and later openings reuse the same object rather than re-seeding it.
     */
    private CmykRgbColorChooser chooser = null;

    // 0:灰度模式，1:黑/红两色切换，其他:使用颜色选择器
    private String colorMode;

    /**
     * @param mode
     *            0:灰度模式，1:黑/红两色切换，其他:使用颜色选择器
     */
    public NumberParamDlg(Frame frame, String title, boolean modal,
            String mode) {
        // The mode is stored before jbInit because jbInit calls equalsIgnoreCase on it to wire the
        // colour button and to lock the colour in mode "0"; a null mode throws
        // NullPointerException there.
        super(frame, title, modal);
        this.colorMode = mode;
        jbInit();
    }

    public String getColorMode() {
        return colorMode;
    }

    /**
     * Later clicks on the colour button read colorMode each time, so a new mode takes effect for
     * them; the mode "0" lock (black swatch, disabled button) was applied once in jbInit and is
     * not redone or undone here.
     */
    public void setColorMode(String colorMode) {
        this.colorMode = colorMode;
    }

    /** 把传入的页码信息里的值显示在界面上 **/
    public void setValue(NumberEntry numEntry) {
        // numEntry must not be null, nor its NumPosition, since setNumPosition calls
        // equalsIgnoreCase on it; the four lengths go through setNeedConvertValue so millimetre
        // values appear in the current display unit.
        setNumberPage(numEntry.NumPage);
        setNumPosition(numEntry.NumPosition);
        lengthField.setInitValue(numEntry.NumLength);
        startField.setText(String.valueOf(numEntry.NumStart));
        prefixField.setText(numEntry.NumPrefix);
        intervalField.setText(String.valueOf(numEntry.NumInterval));
        postfixField.setText(numEntry.NumPostfix);
        setNeedConvertValue(numEntry.NumPrefixInterval,
                numEntry.NumPostfixInterval, numEntry.NumPositionX,
                numEntry.NumPositionY);
        fontsizeField.setSelectedItem(String.valueOf(numEntry.NumFontSize));
        reverseCheckBox.setSelected(numEntry.NumReverse);
        // rotateCombo is not editable, so an angle other than 0, 90, 180 or 270 is not in its list
        // and Swing leaves the current selection unchanged.
        rotateCombo.setSelectedItem(String.valueOf(numEntry.NumRotate));
        // The swatch is overwritten even in mode "0", where jbInit forced black; that mode only
        // disables the button.
        colorviewLabel.setBackground(numEntry.NumColor);
        transparentCheckBox.setSelected(numEntry.Transparent);
    }

    /** 从界面上读出用户设定的值，生成配置对象返回 **/
    public NumberEntry getValue() {
        // A new entry is built on every call rather than editing the one passed to setValue.
        // Integer.parseInt on the start, font size and rotation text throws NumberFormatException
        // for non-integer text, so read this after okButton_actionPerformed has checked start and
        // font size.
        NumberEntry numEntry = new NumberEntry();
        numEntry.NumPage = getNumberPage();
        numEntry.NumPosition = getNumPosition();
        numEntry.NumLength = lengthField.getSpinnerValue();
        numEntry.NumStart = Integer.parseInt(startField.getText());
        numEntry.NumPrefix = prefixField.getText();
        numEntry.NumPostfix = postfixField.getText();
        numEntry.NumInterval = intervalField.getIntValue();
        // Unit type 2 is points, 0 is millimetres and any other value is inches, matching the
        // branches in setNeedConvertValue.
        int unitType = strLoader.getUnitType();
        // 把界面上按当前单位显示的值换算为毫米值
        if (unitType == 2) {
            // Points to millimetres: 28.35 pt gives 28.35 * 25.4 / 72 ≈ 10.0 mm, the default X
            // position.
            numEntry.NumPrefixInterval = (prefixIntervalField.getFloatValue())
                    * 25.4f / 72;
            numEntry.NumPostfixInterval = (postfixIntervalField.getFloatValue())
                    * 25.4f / 72;
            numEntry.NumPositionX = (posxField.getFloatValue()) * 25.4f / 72;
            numEntry.NumPositionY = (posyField.getFloatValue()) * 25.4f / 72;
        } else {
            // Millimetres are the entry's own unit, so the values pass through unchanged.
            if (unitType == 0) {
                numEntry.NumPrefixInterval = prefixIntervalField
                        .getFloatValue();
                numEntry.NumPostfixInterval = postfixIntervalField
                        .getFloatValue();
                numEntry.NumPositionX = posxField.getFloatValue();
                numEntry.NumPositionY = posyField.getFloatValue();

            } else {
                // Inches to millimetres: 0.5 in gives 0.5 * 25.4 = 12.7 mm.
                numEntry.NumPrefixInterval = (prefixIntervalField
                        .getFloatValue()) * 25.4f;
                numEntry.NumPostfixInterval = (postfixIntervalField
                        .getFloatValue()) * 25.4f;
                numEntry.NumPositionX = (posxField.getFloatValue()) * 25.4f;
                numEntry.NumPositionY = (posyField.getFloatValue()) * 25.4f;
            }
        }

        // The font size is parsed from the selected item's text, which okButton_actionPerformed
        // has checked to be non-empty and between 1 and 100.
        numEntry.NumFontSize = Integer.parseInt(fontsizeField.getSelectedItem()
                .toString());
        numEntry.NumReverse = reverseCheckBox.isSelected();
        numEntry.NumRotate = Integer
                .parseInt((String) rotateCombo.getSelectedItem());
        // Whichever path last changed the swatch background (setValue, the black/red toggle or the
        // chooser's OK) decides the colour returned here.
        numEntry.NumColor = colorviewLabel.getBackground();
        numEntry.Transparent = transparentCheckBox.isSelected();
        return numEntry;
    }

    /**
     * 设置页码页数
     *
     * @param numberPage
     *            页码页数值： -1 最后一页； 0 第一页；>0 指定页
     */
    public void setNumberPage(int numberPage) {
        // 当页码为最后一页
        if (numberPage == -1) {
            // setSelected does not fire the radio buttons' action listeners, so each branch sets
            // pageField visibility itself to match the choice.
            lastPage.setSelected(true);
            pageField.setVisible(false);
        }
        // 当页码为第一页
        else if (numberPage == 0) {
            firstPage.setSelected(true);
            pageField.setVisible(false);
        } else if (numberPage > 0) {
            // Only positive numbers reach this branch; values below -1 match no branch and leave
            // the current selection and page field as they were.
            setPage.setSelected(true);
            pageField.setVisible(true);
            pageField.setIntValue(numberPage);
        }
    }

    /** 返回当前选择的页码页数, -1 最后一页，0 第一页，>0指定页 **/
    public int getNumberPage() {
        // First page returns 0 and last page -1; any other state returns pageField's value, which
        // is the setPage case since setInitValue always leaves one button selected.
        if (firstPage.isSelected()) {
            return 0;
        }
        if (lastPage.isSelected()) {
            return -1;
        }
        return pageField.getIntValue();
    }

    /**
     * 设置当前位置
     *
     * @param numPosition
     * 当前位置。如左上为"LeftUp"
     */
    public void setNumPosition(String numPosition) {
        // Maps the four position names, ignoring case, to combo indexes in the order jbInit added
        // them; for example "rightdown" selects index 3, and an unknown name leaves the selection
        // unchanged.
        if (numPosition.equalsIgnoreCase("LeftUp")) {
            positionBox.setSelectedIndex(0);
        } else if (numPosition.equalsIgnoreCase("RightUp")) {
            positionBox.setSelectedIndex(1);
        } else if (numPosition.equalsIgnoreCase("LeftDown")) {
            positionBox.setSelectedIndex(2);
        } else if (numPosition.equalsIgnoreCase("RightDown")) {
            positionBox.setSelectedIndex(3);
        }
    }

    /**
     * 返回当前位置
     *
     * @return java.lang.String 返回当前位置。如左上为"LeftUp"
     */
    public String getNumPosition() {
        // Inverse of setNumPosition; any index other than 0, 1 or 2, including -1 when nothing is
        // selected, yields "RightDown".
        int selectedIndex = positionBox.getSelectedIndex();
        if (selectedIndex == 0) {
            return "LeftUp";
        }
        if (selectedIndex == 1) {
            return "RightUp";
        }
        if (selectedIndex == 2) {
            return "LeftDown";
        }
        return "RightDown";
    }

    /**
     * 返回当前选择的按钮类型，true--确认按钮； false--取消按钮
     *
     * @return boolean
     */
    public boolean getRet() {
        // Stays false until okButton_actionPerformed passes every check; closing the window by its
        // frame button changes nothing, so the earlier value is kept.
        return returnType;
    }

    /**
     * Builds the controls in a fixed order: texts and listeners, the TableLayout grids, the
     * OK/Cancel panel, window size, then defaults. setInitValue must run after positionBox has its
     * four items, because it selects index 0.
     */
    private void jbInit() {
        firstPage.setText(strLoader.getResourceString("number.first"));
        lastPage.setText(strLoader.getResourceString("number.last"));
        setPage.setText(strLoader.getResourceString("number.appoint"));
        pageGroup.add(firstPage);
        pageGroup.add(lastPage);
        pageGroup.add(setPage);
        pageField.setMin(1);
        pageField.setMax(Integer.MAX_VALUE);
        // Hidden at start because setInitValue selects the first-page option.
        pageField.setVisible(false);
        // Each radio listener sets pageField visibility from its own state: first and last hide it
        // when they become selected, and only setPage shows it.
        firstPage.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                pageField.setVisible(!firstPage.isSelected()); // 隐藏页数输入框
            }
        });
        lastPage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pageField.setVisible(!lastPage.isSelected());
            }
        });
        setPage.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                pageField.setVisible(setPage.isSelected());
            }
        });

        // 布局尺寸中 -1 表示填充剩余空间，-2 表示首选尺寸
        double[][] pageSize = { {

        0, -2, -1, -2, -1, -2, 20, 60, -1

        }, { 0, 25, 0 }

        };
        // Three preferred-width radio buttons sit in columns 1, 3 and 5 with filling gaps between,
        // then a gap of 20 and the page field 60 wide in column 7; the single content row is row
        // 1, height 25.
        JPanel pagePane = new JPanel(new TableLayout(pageSize));
        pagePane.add(firstPage, "1,1,f,f");
        pagePane.add(lastPage, "3,1,f,f");
        pagePane.add(setPage, "5,1,f,f");
        pagePane.add(pageField, "7,1,f,f");

        positionLabel.setText(strLoader.getResourceString("number.position"));
        // Item order must match the index mapping in setNumPosition and getNumPosition: 0 left-up,
        // 1 right-up, 2 left-down, 3 right-down.
        positionBox.addItem(strLoader.getResourceString("number.leftUp"));  // 左上
        positionBox.addItem(strLoader.getResourceString("number.rightUp")); // 右上
        positionBox.addItem(strLoader.getResourceString("number.leftDown")); // 左下
        positionBox.addItem(strLoader.getResourceString("number.rightDown")); // 右下
        lengthLabel.setText(strLoader.getResourceString("number.length"));
        startLabel.setText(strLoader.getResourceString("number.start"));
        prefixLabel.setText(strLoader.getResourceString("number.prefix"));
        prefixField.setIllegalChars(new char[] {'=', '%', '&'});
        prefixField.setMaxLength(12);
        postfixLabel.setText(strLoader.getResourceString("number.postfix"));
        postfixField.setIllegalChars(new char[] {'=', '%', '&'});
        postfixField.setMaxLength(12);
        intervalLabel.setText(strLoader.getResourceString("number.interval"));
        // The number interval shares the resource word used for the font-size unit, not the locale
        // length unit of the four float fields below, and setNeedConvertValue never converts it.
        intervalunitLabel.setText(strLoader.getResourceString("word.pound"));
        prefixIntervalLabel.setText(strLoader.getResourceString("number.prefixInterval"));
        // Each of the four length fields is set to at most one fraction digit, so converted values
        // such as 10 mm in points (about 28.35) are shown shortened.
        prefixIntervalField.setMaximumFractionDigits(1);
        prefixIntervalunitLabel.setText(Unit.getLocaleUnitLabel());
        postfixIntervalLabel.setText(strLoader
                .getResourceString("number.postfixInterval"));
        postfixIntervalField.setMaximumFractionDigits(1);
        postfixIntervalunitLabel.setText(Unit.getLocaleUnitLabel());
        posxLabel.setText(strLoader.getResourceString("number.positionx"));
        posxField.setMaximumFractionDigits(1);
        posxunitLabel.setText(Unit.getLocaleUnitLabel());
        posyLabel.setText(strLoader.getResourceString("number.positiony"));
        posyField.setMaximumFractionDigits(1);
        posyunitLabel.setText(Unit.getLocaleUnitLabel());
        fontsizeLabel.setText(strLoader.getResourceString("number.fontsize"));
        fontsizeField.addItem("12");
        fontsizeField.addItem("18");
        fontsizeField.addItem("24");
        fontsizeField.addItem("36");
        fontsizeField.addItem("48");
        fontsizeField.addItem("60");
        fontsizeField.addItem("72");
        // The 1 to 100 bounds match the explicit font-size range check in
        // okButton_actionPerformed.
        fontsizeField.setMax(100);
        fontsizeField.setMin(1);
        fontsizeunitLabel.setText(strLoader.getResourceString("word.pound"));
        colorLabel.setText(strLoader.getResourceString("number.color"));
        colorviewLabel.setOpaque(true);
        colorButton.setText("...");
        // In mode "1" each click flips the swatch: black becomes red, and any other colour, for
        // example one set by setValue, counts as not black and becomes black. Other modes open the
        // chooser; in mode "0" the button is disabled, so clicks do not reach this handler.
        colorButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (colorMode.equalsIgnoreCase("1")) {
                    if (colorviewLabel.getBackground().equals(Color.black)) {
                        colorviewLabel.setBackground(Color.red);
                    } else {
                        colorviewLabel.setBackground(Color.black);
                    }

                } else {
                    colorButton_actionPerformed();
                }
            }
        });

        // Mode "0" locks the swatch to black once here; setInitValue later sets the swatch to
        // color, which is still black at that point.
        if (colorMode.equalsIgnoreCase("0")) { // 如果是灰度模式
            colorviewLabel.setBackground(Color.black);
            colorButton.setEnabled(false);
        }

        // Rotation choices as strings; setValue selects by the same text and getValue parses the
        // selection back to an int.
        String[] day = { "0", "90", "180", "270" };
        rotateCombo = new JComboBox(day);
        ratateLabel.setText(strLoader.getResourceString("number.rotate"));
        reverseCheckBox.setText(strLoader.getResourceString("number.reverse"));
        transparentCheckBox.setText(strLoader
                .getResourceString("number.transparent"));
        numberPanel.setBorder(BorderFactory.createTitledBorder("")); // 显示边框

        // Thirteen columns give two label/field/unit groups at columns 1, 3, 5 and 7, 9, 11 with
        // spacer columns between; seventeen rows alternate gaps with eight 25-high content rows at
        // odd indexes 1 to 15.
        double[][] numberSize = {

        { 10, -2, 15, -1, 8,
                45, 15, -2, 15, -1, 8, 45, 10 },


        { 10, 25, 10, 25, 10, 25, 10, 25, 10, 25, 10, 25, 10, 25, 10, 25, 15
        } };

        numberPanel.setLayout(new TableLayout(numberSize));
        // The page selector spans columns 1 to 11 of row 1; the left group fills rows 3 to 15, the
        // right group rows 3 to 13, and the check boxes take row 15 across columns 7 to 11.
        numberPanel.add(pagePane, "1,1,11,1,f,f");
        numberPanel.add(positionLabel, "1,3,r,f");
        numberPanel.add(positionBox, "3,3,f,f");
        numberPanel.add(lengthLabel, "1,5,r,f");
        numberPanel.add(lengthField, "3,5,f,f");
        numberPanel.add(startLabel, "1,7,r,f");
        numberPanel.add(startField, "3,7,f,f");
        numberPanel.add(prefixLabel, "1,9,r,f");
        numberPanel.add(prefixField, "3,9,f,f");
        numberPanel.add(postfixLabel, "1,11,r,f");
        numberPanel.add(postfixField, "3,11,f,f");
        numberPanel.add(intervalLabel, "1,13,r,f");
        numberPanel.add(intervalField, "3,13,f,f");
        numberPanel.add(intervalunitLabel, "5,13,l,f");
        numberPanel.add(prefixIntervalLabel, "1,15,r,f");
        numberPanel.add(prefixIntervalField, "3,15,f,f");
        numberPanel.add(prefixIntervalunitLabel, "5,15,l,f");
        numberPanel.add(postfixIntervalLabel, "7,3,r,f");
        numberPanel.add(postfixIntervalField, "9,3,f,f");
        numberPanel.add(postfixIntervalunitLabel, "11,3,f,f");
        numberPanel.add(posxLabel, "7,5,r,f");
        numberPanel.add(posxField, "9,5,f,f");
        numberPanel.add(posxunitLabel, "11,5,f,f");
        numberPanel.add(posyLabel, "7,7,r,f");
        numberPanel.add(posyField, "9,7,f,f");
        numberPanel.add(posyunitLabel, "11,7,f,f");
        numberPanel.add(fontsizeLabel, "7,9,r,f");
        numberPanel.add(fontsizeField, "9,9,f,f");
        numberPanel.add(fontsizeunitLabel, "11,9,f,f");
        numberPanel.add(colorLabel, "7,11,r,f");
        numberPanel.add(colorviewLabel, "9,11,f,f");
        numberPanel.add(colorButton, "11,11,f,f");
        numberPanel.add(ratateLabel, "7,13,r,f");
        numberPanel.add(rotateCombo, "9,13,11,13,f,f");

        JPanel checkPane = new JPanel();
        double[][] checkSize = {

        { 0, -2, 30, -2,
                -1 },

        { 0, 25, 0 }

        };
        // Two preferred-width check boxes 30 apart in a single 25-high row.
        checkPane.setLayout(new TableLayout(checkSize));
        checkPane.add(reverseCheckBox, "1,1,f,f");
        checkPane.add(transparentCheckBox, "3,1,f,f");
        numberPanel.add(checkPane, "7,15,11,15,f,f");

        okButton.setText(strLoader.getResourceString("dialog.OK"));
        cancelButton.setText(strLoader.getResourceString("dialog.Cancel"));

        controlPanel
                .setLayout(new TableLayout(new double[][] {

        { -1, 80, 20, 80, -1 },

        { 10, 25, 10 }

                }));

        controlPanel.add(okButton, "1,1,f,f");
        controlPanel.add(cancelButton, "3,1,f,f");

        getContentPane().add(numberPanel, BorderLayout.CENTER);
        getContentPane().add(controlPanel, BorderLayout.SOUTH);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        // The English locale gets a wider window, 629 versus 450, with the same height; the dialog
        // is not resizable, so the grids must fit these sizes.
        if (SystemParam.getInstance().isEnglishLocale()) {
            setSize(629, 375);
        } else {
            setSize(450, 375);
        }
        setResizable(false);
        // Defaults are applied once every control exists, before the OK/Cancel listeners are
        // attached; setValue can overwrite them afterwards.
        setInitValue();

        okButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
        cancelButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                cancelButton_actionPerformed(e);
            }
        });

    }

    // 选择颜色
    void colorButton_actionPerformed() {
        // The chooser is seeded from the swatch only on this first call; later calls reuse it as
        // it stands. The dialog is modal, so setVisible blocks until actionPerformed hides it.
        if (chooser == null)
        {
            // 以当前显示的颜色作为初始颜色
            color = colorviewLabel.getBackground();
            chooser = new CmykRgbColorChooser(color, false);
        }

        if (dialog == null)
        {
            // This dialog passes itself as both the OK and the Cancel listener, so both chooser
            // buttons arrive at actionPerformed below, told apart by action command.
            dialog = CmykRgbColorChooser.createDialog(this, strLoader
                    .getResourceString("number.color"), true, // modal
                    chooser, this, // onOK listener
                    this); // onCancel listener

            dialog.setVisible(true);
        } else {
            dialog.setVisible(true);
        }
    }

    /**
     * Handles only the colour chooser's buttons; the dialog's own OK and Cancel use separate
     * anonymous listeners. OK copies the chooser's colour into color and the swatch, and both
     * commands hide the reused dialog instead of disposing it.
     */
    public void actionPerformed(ActionEvent e) {
        if (e.getActionCommand().equals("OK"))
        {
            color = chooser.getColor();
            colorviewLabel.setBackground(color);
            dialog.setVisible(false);
        }
        if (e.getActionCommand().equals("Cancel"))
        {
            dialog.setVisible(false);
        }
    }

    /**
     * Checks run in screen order and stop at the first failure, showing a message and focusing the
     * offending control, so returnType stays false and the dialog stays open until all checks
     * pass.
     */
    void okButton_actionPerformed(ActionEvent e) {

        // The spinner's int is checked as text by Unit.checkIntegerValue; on failure focus goes to
        // the spinner's editor rather than the spinner.
        if (!Unit.checkIntegerValue(String.valueOf(lengthField.getSpinnerValue()), false))
        {
            JOptionPane
                    .showConfirmDialog(
                            this,
                            strLoader
                                    .getResourceString("param.Print.BitsNumberInvalidate"), // 位数应该为非负整数
                            strLoader.getResourceString("param.AlertTitle"), // 提示
                            JOptionPane.DEFAULT_OPTION);
            lengthField.getEditor().requestFocus();
            return;
        }

        // The remaining numeric fields are only checked for non-empty text after trimming, so "
        // " is rejected; this keeps getValue's parseInt of the start field from seeing "". Prefix
        // and postfix are not checked, so empty affixes pass.
        if (startField.getText().trim().compareTo("") == 0)
        {
            JOptionPane
                    .showConfirmDialog(
                            this,
                            strLoader.getResourceString("param.Value.Invalid"), // 值非法
                            strLoader.getResourceString("param.AlertTitle"), // 提示
                            JOptionPane.DEFAULT_OPTION);
            startField.requestFocus();
            return;
        }

        if (intervalField.getText().trim().compareTo("") == 0)
        {
            JOptionPane
                    .showConfirmDialog(
                            this,
                            strLoader.getResourceString("param.Value.Invalid"), // 值非法
                            strLoader.getResourceString("param.AlertTitle"), // 提示
                            JOptionPane.DEFAULT_OPTION);
            intervalField.requestFocus();
            return;
        }

        if (prefixIntervalField.getText().trim().compareTo("") == 0)
        {
            JOptionPane
                    .showConfirmDialog(
                            this,
                            strLoader.getResourceString("param.Value.Invalid"), // 值非法
                            strLoader.getResourceString("param.AlertTitle"), // 提示
                            JOptionPane.DEFAULT_OPTION);
            prefixIntervalField.requestFocus();
            return;
        }

        if (postfixIntervalField.getText().trim().compareTo("") == 0)
        {
            JOptionPane
                    .showConfirmDialog(
                            this,
                            strLoader.getResourceString("param.Value.Invalid"), // 值非法
                            strLoader.getResourceString("param.AlertTitle"), // 提示
                            JOptionPane.DEFAULT_OPTION);
            postfixIntervalField.requestFocus();
            return;
        }

        if (posxField.getText().trim().compareTo("") == 0)
        {
            JOptionPane
                    .showConfirmDialog(
                            this,
                            strLoader.getResourceString("param.Value.Invalid"), // 值非法
                            strLoader.getResourceString("param.AlertTitle"), // 提示
                            JOptionPane.DEFAULT_OPTION);
            posxField.requestFocus();
            return;
        }

        if (posyField.getText().trim().compareTo("") == 0)
        {
            JOptionPane
                    .showConfirmDialog(
                            this,
                            strLoader.getResourceString("param.Value.Invalid"), // 值非法
                            strLoader.getResourceString("param.AlertTitle"), // 提示
                            JOptionPane.DEFAULT_OPTION);
            posyField.requestFocus();
            return;
        }

        // 检查字号是否合法，空值按非法处理
        String fontValue = fontsizeField.getSelectedItem().toString().trim();
        // Empty text maps to 0 so parseInt never sees "", and 0 then fails the range test too.
        // Example: "150" parses to 150, above 100, so the message shows and focus returns to the
        // combo; "36" passes.
        int fontIntVal = fontValue.compareTo("") == 0 ? 0 : Integer.parseInt(fontValue);
        if (fontValue.compareTo("") == 0 || fontIntVal > 100
                || fontIntVal < 1)
        {
            JOptionPane.showConfirmDialog(this, strLoader
                    .getResourceString("param.Print.InvalidateFontSize"), // 字号取值范围1～100
                    strLoader.getResourceString("param.AlertTitle"), // 提示
                    JOptionPane.DEFAULT_OPTION);
            fontsizeField.requestFocus();
            return;
        }

        // Set before dispose so a caller reading getRet after the dialog closes sees true.
        returnType = true;
        this.dispose();
    }

    void cancelButton_actionPerformed(ActionEvent e) {
        // Records a cancel, so getRet returns false even if an earlier OK had set it true.
        returnType = false;
        this.dispose();
    }

    /** 初始化对话框字段的值 */
    private void setInitValue() {
        // Rotation and transparency are not set here, so they keep the combo's first item "0" and
        // an unchecked box.
        firstPage.setSelected(true);
        positionBox.setSelectedIndex(0);
        lengthField.setInitValue(7);
        startField.setText("1");
        prefixField.setText("");
        intervalField.setIntValue(2);
        postfixField.setText("");
        // Defaults are in millimetres and converted for display: in points X shows about 28.35 (10
        // / 25.4 * 72) and Y about 42.52; in inches about 0.394 and 0.591.
        setNeedConvertValue(0f, 0f, 10f, 15f);
        fontsizeField.setSelectedItem("18");
        reverseCheckBox.setSelected(false);
        colorviewLabel.setBackground(color);
    }

    // 设置需要转换的值的单位
    private void setNeedConvertValue(float prefixInterval,
            float postfixInterval, float posx, float poxy) {
        // 在“毫米”单位下，使用的值和系统是一致的
        int unitType = strLoader.getUnitType();

        // Mirror of the conversion in getValue: millimetres become the display unit here, and
        // getValue applies the inverse factor for the same unit type.
        if (unitType == 2) { // 在“点”单位情况下，需要转换为对应的值
            // 先除于25.4把值变成英寸，再乘于72
            prefixIntervalField
                    .setFloatValue((prefixInterval / 25.4f * 72));
            postfixIntervalField
                    .setFloatValue((postfixInterval / 25.4f * 72));
            posxField.setFloatValue((posx / 25.4f * 72));
            posyField.setFloatValue((poxy / 25.4f * 72));
        } else {
            // Unit 0 needs no scaling; any value other than 0 or 2 is treated as inches, as in
            // getValue's last branch.
            if (unitType == 0) {
                prefixIntervalField.setFloatValue(prefixInterval);
                postfixIntervalField.setFloatValue(postfixInterval);
                posxField.setFloatValue(posx);
                posyField.setFloatValue(poxy);
            } else { // 在“英寸”单位情况下，需要转换为对应的值
                // 先除于25.4把值变成英寸
                prefixIntervalField.setFloatValue((prefixInterval / 25.4f));
                postfixIntervalField
                        .setFloatValue((postfixInterval / 25.4f));
                posxField.setFloatValue((posx / 25.4f));
                posyField.setFloatValue((poxy / 25.4f));
            }
        }
    }

    public static void main(String[] args) {

    }

}
