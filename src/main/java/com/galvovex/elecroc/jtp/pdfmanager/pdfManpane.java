/*
 * Builds a Swing settings panel for PDF output with four sections: body and fixed font choices,
 * front and back page offsets, numbering start, prefix, suffix and two page-range filters, and a
 * blank-page size picked from a media list. The constructor runs jbInit, which stacks the four
 * titled sub-panels in one TableLayout column, then fills the media combo, sets precision and
 * tooltips, and finally wires listeners. Validation goes through checkParam: isParameterValid asks
 * eleven widgets whether they would yield focus, then checkPageRange parses each filter string.
 * checkPageRange and numRepeat share beginList and lastList as scratch state, cleared on every
 * call, holding the ranges accepted so far.
 */
package com.galvovex.elecroc.jtp.pdfmanager;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.components.layout.TableLayout;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.tools.spinner.JDoubleSpinner;
import com.galvovex.elecroc.common.tools.spinner.JIntSpinner;
import com.galvovex.elecroc.common.widget.components.ComponentTitledBorderPane;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.jtp.jtpparam.JtpParamView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Settings are held only in the widgets. The panel has no getters, so the package-visible widget
 * fields are how other code reads the values.
 */
public class pdfManpane
    extends JPanel {

	private static final long serialVersionUID = 1L;

//系统参数
  private SystemParam systemParam = SystemParam.getInstance();
  //所属类
  private JtpParamView parent = null;
  //设备参数
  private MediaDimension[] medias;
  /**
   * These default strings for the custom media entry are the same as the A4 entry built in
   * initDeviceParam.
   */
  protected String widthValue = "595.2756";
  protected String heightValue = "841.8898";

  //字体设置
  private JPanel fontSetPane = new JPanel();
  private JLabel fontLabel = new JLabel(systemParam.getResourceString("pdf_manager.fontname"));
  FontCombo fontCmb = new FontCombo();
  private JLabel fontSizeLabel = new JLabel(systemParam.getResourceString("pdf_manager.fontsize"));
  /**
   * The tooltip set in setSizeRange reads "1.0~200.0"; keep it in step if these spinner bounds
   * change.
   */
  JDoubleSpinner fontSizeSpinner = new JDoubleSpinner(12.0, 1.0, 200.0, 1.0, 2, 1);
  private JLabel poundLabel = new JLabel(systemParam.getResourceString("word.pound"));
  private JLabel fixFontLabel = new JLabel(systemParam.getResourceString("pdf_manager.fixfontname"));
  FontCombo fixFontCmb = new FontCombo();
  private JLabel fixFontSizeLabel = new JLabel(systemParam.getResourceString("pdf_manager.fontsize"));
  JDoubleSpinner fixFontSizeSpinner = new JDoubleSpinner(12.0, 1.0, 200.0, 1.0, 2, 1);
  private JLabel fixPoundLabel = new JLabel(systemParam.getResourceString("word.pound"));
  private JLabel fontSpaceLabel = new JLabel(systemParam.getResourceString("pdf_manager.fontSpace"));
  FloatField fontSpaceField = new FloatField(0f, 100f);
  private JLabel spaceMmLabel = new JLabel(systemParam.getUnitLabel());
  private JLabel padNumLabel = new JLabel(systemParam.getResourceString("pdf_manager.padnum"));
  /**
   * The tooltip set in setSizeRange reads "0~10" for this spinner.
   */
  JIntSpinner padNumSpinner = new JIntSpinner(0,0,10,1,2);

  //页面位置
  private JPanel offsetPane = new JPanel();
  //正面
  private JPanel frontPane = new JPanel();
  private JLabel frontXLabel = new JLabel(systemParam.getResourceString("pdf_manager.horcoordin"));
  /**
   * setSizeRange turns on signed input for the four offset fields, so negative offsets can be
   * typed.
   */
  FloatField frontXField = new FloatField( -100f, 500f, 0f);
  private JLabel mmLabel1 = new JLabel(systemParam.getUnitLabel());
  private JLabel frontYLabel = new JLabel(systemParam.getResourceString("pdf_manager.vercoordin"));
  FloatField frontYField = new FloatField( -100f, 500f, 0f);
  private JLabel mmLabel2 = new JLabel(systemParam.getUnitLabel());
  //反面
  private JPanel backPane = new JPanel();
  private JLabel backXLabel = new JLabel(systemParam.getResourceString("pdf_manager.horcoordin"));
  FloatField backXField = new FloatField( -100f, 500f, 0f);
  private JLabel mmLabel3 = new JLabel(systemParam.getUnitLabel());
  private JLabel backYLabel = new JLabel(systemParam.getResourceString("pdf_manager.vercoordin"));
  FloatField backYField = new FloatField( -100f, 500f, 0f);
  private JLabel mmLabel4 = new JLabel(systemParam.getUnitLabel());

  /**
   * This checkbox is drawn as the title of backPane's border by ComponentTitledBorderPane. Its
   * change listener enables or disables the two back offset fields.
   */
  JCheckBox selBack = new JCheckBox(systemParam.getResourceString("pdf_manager.back"));

  //扩展设置
  private JPanel advancedPane = new JPanel();
  private JLabel startNumLabel = new JLabel();
  /**
   * The tooltip set in setSizeRange reads "1~10000000" for this spinner.
   */
  JIntSpinner startNumSpinner = new JIntSpinner(1,1,10000000,1,2);
  private JLabel prefixLabel = new JLabel();
  FilterField prefixField = new FilterField();
  private JLabel suffixLabel = new JLabel();
  FilterField suffixField = new FilterField();

  private JPanel ignorPagePane = new JPanel();
  private JLabel filtLabel = new JLabel();
  FilterField filtField = new FilterField();
  /**
   * The sample text next to filtField shows the syntax that checkPageRange accepts: single pages
   * and dash ranges separated by commas.
   */
  private JLabel filtLabel1 = new JLabel("1,3-7,9");
  private JLabel increaseFiltLabel = new JLabel();
  FilterField increaseFiltField = new FilterField();
  private JLabel increaseFiltLabel1 = new JLabel("1,3-7,9");

  //页面尺寸设置
  protected JPanel mp = new JPanel();
  /**
   * initDeviceParam gives this combo a MediaComboBoxModel. mediaTypeBox_actionPerformed casts the
   * model to that type, so the model must not be replaced with another kind.
   */
  JComboBox mediaTypeBox = new JComboBox();
  protected JLabel widthLabel = new JLabel();
  /**
   * The width and height fields are enabled only while the custom media entry is selected. For a
   * standard entry they are filled from that media's size.
   */
  FloatField widthField = new FloatField(1f, 1000f, 297f);
  protected JLabel heightLabel = new JLabel();
  FloatField heightField = new FloatField(1f, 1200f, 420f);

  public pdfManpane() {
    jbInit();
  }

  /**
   * Each TableLayout constraint string is "column,row,horizontal,vertical". Components go only at
   * odd indices, and the even rows and columns serve as gaps or spacers.
   */
  private void jbInit() {
    // 布局尺寸中 -1 为填充，-2 为首选尺寸
    JPanel fontSetLeftPane = new JPanel();
    // Columns: zero edge, preferred-width label, 10-pixel gap, fill-width field, 3-pixel gap,
    // preferred-width unit label, zero edge. The rows alternate fill spacers with 20-pixel rows,
    // so the three fields sit in rows 1, 3 and 5.
    double size12[][] = {
        { 0, -2, 10, -1, 3, -2, 0}, {-1, 20, -1, 20, -1, 20, -1}};
    fontSetLeftPane.setLayout(new TableLayout(size12));
    fontSetLeftPane.add(fontLabel, "1,1,l,f");
    fontSetLeftPane.add(fontCmb, "3,1,f,f");
    fontSetLeftPane.add(fixFontLabel, "1,3,l,f");
    fontSetLeftPane.add(fixFontCmb, "3,3,f,f");
    fontSetLeftPane.add(fontSpaceLabel, "1,5,l,f");
    fontSetLeftPane.add(fontSpaceField, "3,5,f,f");
    fontSetLeftPane.add(spaceMmLabel, "5,5,l,f");

    JPanel fontSetRightPane = new JPanel();
    double size13[][] = {
        { 0, -2, 10, -1, 3, -2, 0}, {-1, 20, -1, 20, -1, 20, -1}};
    fontSetRightPane.setLayout(new TableLayout(size13));
    fontSetRightPane.add(fontSizeLabel, "1,1,l,f");
    fontSetRightPane.add(fontSizeSpinner, "3,1,f,f");
    fontSetRightPane.add(poundLabel, "5,1,l,f");
    fontSetRightPane.add(fixFontSizeLabel, "1,3,l,f");
    fontSetRightPane.add(fixFontSizeSpinner, "3,3,f,f");
    fontSetRightPane.add(fixPoundLabel, "5,3,l,f");
    fontSetRightPane.add(padNumLabel, "1,5,l,f");
    fontSetRightPane.add(padNumSpinner, "3,5,f,f");

    double size11[][] = {
        { 5, -1, 20, -1, 5}, {0, -1, 0}};
    fontSetPane.setLayout(new TableLayout(size11));
    fontSetPane.setBorder(BorderFactory.createTitledBorder(systemParam.
        getResourceString("pdf_manager.fontset")));
    fontSetPane.add(fontSetLeftPane, "1,1,f,f");
    fontSetPane.add(fontSetRightPane, "3,1,f,f");

    offsetPane.setBorder(BorderFactory.createTitledBorder(systemParam.
        getResourceString("pdf_manager.pageLoc")));
    double size21[][] = {
        { 5, -2, 10, -1, 3, -2, 10}, {-1, 20, -1, 20, -1}};
    frontPane.setLayout(new TableLayout(size21));
    frontPane.setBorder(BorderFactory.createTitledBorder(systemParam.
        getResourceString("pdf_manager.front")));
    frontPane.add(frontXLabel, "1,1,l,f");
    frontPane.add(frontXField, "3,1,f,f");
    frontPane.add(mmLabel1, "5,1,l,f");
    frontPane.add(frontYLabel, "1,3,l,f");
    frontPane.add(frontYField, "3,3,f,f");
    frontPane.add(mmLabel2, "5,3,l,f");
    // backPane reuses the front layout but gets no border here. Its titled border, with selBack as
    // the title, comes from the wrapper built next.
    backPane.setLayout(new TableLayout(size21));
    backPane.add(backXLabel, "1,1,l,f");
    backPane.add(backXField, "3,1,f,f");
    backPane.add(mmLabel3, "5,1,l,f");
    backPane.add(backYLabel, "1,3,l,f");
    backPane.add(backYField, "3,3,f,f");
    backPane.add(mmLabel4, "5,3,l,f");

    ComponentTitledBorderPane backEnablePanel = new ComponentTitledBorderPane(selBack, backPane, BorderFactory.createTitledBorder(" "));

    double size22[][] = {
        { 5, -1, 20, -1, 5}, {5, -1, 5}};
    offsetPane.setLayout(new TableLayout(size22));
    offsetPane.add(frontPane, "1,1,f,f");
    offsetPane.add(backEnablePanel, "3,1,f,f");

    startNumLabel.setText(systemParam.getResourceString("pdf_manager.startnum"));
    prefixLabel.setText(systemParam.getResourceString("pdf_manager.prefix"));
    suffixLabel.setText(systemParam.getResourceString("pdf_manager.postfix"));
    filtLabel.setText(systemParam.getResourceString("pdf_manager.pagereserve"));
    increaseFiltLabel.setText(systemParam.getResourceString("pdf_manager.pagefilter"));

    // Prefix and suffix both reject these punctuation characters. Their maximum length comes from
    // the "length"/"fixLength" system setting, or "15" if that setting is absent.
    char[] cs = {'`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '|',
        '\\', '{', '}', '[', ']', ':', ';', '"', '\'', '<', '>',
        '?', ',', '.', '/', '＠', '·'};
    prefixField.setIllegalChars(cs);
    prefixField.setMaxLength(systemParam.getInt("length", "fixLength", "15"));
    suffixField.setIllegalChars(cs);
    suffixField.setMaxLength(systemParam.getInt("length", "fixLength", "15"));
    // The character set allowed here (digits, dash, comma) is exactly what checkPageRange parses.
    filtField.setValidateChars(new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', ','});
    increaseFiltField.setValidateChars(new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', '-', ','});

    JPanel advancedLeftPane = new JPanel();
    double size3[][] = {
        { 0, -2, 10, -1, 0}, {-1, 20, -1, 20, -1, 20, -1}};
    advancedLeftPane.setLayout(new TableLayout(size3));
    advancedLeftPane.add(startNumLabel, "1,1,l,f");
    advancedLeftPane.add(startNumSpinner, "3,1,f,f");
    advancedLeftPane.add(prefixLabel, "1,3,l,f");
    advancedLeftPane.add(prefixField, "3,3,f,f");
    advancedLeftPane.add(suffixLabel, "1,5,l,f");
    advancedLeftPane.add(suffixField, "3,5,f,f");

    double ignorPage[][] = {
        { 5, -2, 10, -1, 3, -2, 5}, {-1, 20, -1, 20, -1}};
    ignorPagePane.setLayout(new TableLayout(ignorPage));
    ignorPagePane.add(filtLabel, "1,1,l,f");
    ignorPagePane.add(filtField, "3,1,f,f");
    ignorPagePane.add(increaseFiltLabel, "1,3,l,f");
    ignorPagePane.add(increaseFiltField, "3,3,f,f");
    ignorPagePane.add(filtLabel1, "5,1,l,f");
    ignorPagePane.add(increaseFiltLabel1, "5,3,l,f");
    ignorPagePane.setBorder(BorderFactory.createTitledBorder(systemParam.
        getResourceString("pdf_manager.ignorpage") + ":"));
    double size4[][] = {
        { 5, -1, 20, -1, 5}, {0, -1, 5}};
    advancedPane.setLayout(new TableLayout(size4));
    advancedPane.setBorder(BorderFactory.createTitledBorder(systemParam.
        getResourceString("pdf_manager.advanced")));
    advancedPane.add(advancedLeftPane, "1,1,f,f");
    advancedPane.add(ignorPagePane, "3,1,f,f");
    widthLabel.setText(systemParam.getResourceString("word.width"));
    heightLabel.setText(systemParam.getResourceString("word.height"));
    widthLabel.setHorizontalAlignment(SwingConstants.CENTER);
    widthLabel.setHorizontalAlignment(SwingConstants.CENTER);
    heightLabel.setHorizontalAlignment(SwingConstants.CENTER);
    heightLabel.setHorizontalAlignment(SwingConstants.CENTER);

    // The media combo fills column 1. The width label and field take columns 3 and 5, and the
    // height label and field take columns 7 and 9, with 30-pixel gaps before each label.
    double size61[][] = {
        { 5, -1, 30, -2, 10, -1,
        30, -2, 10, -1, 5},
        {-1, 20, -1}};
    this.mp.setLayout(new TableLayout(size61));
    mp.setBorder(BorderFactory.createTitledBorder(systemParam.
        getResourceString("pdf_manager.blankpagesize") +
        "  (" + this.systemParam.getUnitLabel() + ")"));
    mp.add(mediaTypeBox, "1,1,f,f");
    mp.add(widthLabel, "3,1,f,f");
    mp.add(widthField, "5,1,f,f");
    mp.add(heightLabel, "7,1,f,f");
    mp.add(heightField, "9,1,f,f");
    // One fixed 580-pixel column holds the four sections in rows 1, 3, 5 and 7, with heights of
    // 120, 140, 130 and 70 pixels.
    double size[][] = {
        { 10, 580, -1},
        { 10, 120, 5, 140, 5, 130, 5, 70, -1}};

    this.setLayout(new TableLayout(size));
    this.add(fontSetPane, "1,1,f,f");
    this.add(offsetPane, "1,3,f,f");
    this.add(advancedPane, "1,5,f,f");
    this.add(mp, "1,7,f,f");

    //初始化介质类型
    this.initDeviceParam();
    this.setSizeRange();
    // Listeners are added last, so the initial setSelectedItem in initDeviceParam triggers no
    // mediaTypeBox_actionPerformed. The width and height fields keep their constructed state until
    // the user picks a media entry.
    this.addListeners();
  }

  //设置组件的精度和取值范围提示
  private void setSizeRange() {
    // The space, offset and size fields allow three fraction digits. Only the four offset fields
    // are made signed. The spinner tooltips restate their ranges.
    this.fontSpaceField.setMaximumFractionDigits(3);
    this.fontSpaceField.setTooltipEnable(true);
    this.fontSizeSpinner.setToolTipText("1.0~200.0");
    this.fixFontSizeSpinner.setToolTipText("1.0~200.0");
    this.padNumSpinner.setToolTipText("0~10");

    this.frontXField.setMaximumFractionDigits(3);
    this.frontYField.setMaximumFractionDigits(3);
    this.backXField.setMaximumFractionDigits(3);
    this.backYField.setMaximumFractionDigits(3);
    this.frontXField.setTooltipEnable(true);
    this.frontXField.setSignedSupport(true);
    this.frontYField.setTooltipEnable(true);
    this.frontYField.setSignedSupport(true);
    this.backXField.setTooltipEnable(true);
    this.backXField.setSignedSupport(true);
    this.backYField.setTooltipEnable(true);
    this.backYField.setSignedSupport(true);

    this.startNumSpinner.setToolTipText("1~10000000");

    this.widthField.setMaximumFractionDigits(3);
    this.heightField.setMaximumFractionDigits(3);
    this.widthField.setTooltipEnable(true);
    this.heightField.setTooltipEnable(true);
  }

  /**
   * 检查pdfmanger界面所有的参数是否合法。
   * @return boolean: 如果全部合法，返回true，否则返回false
   */
  public boolean checkParam() {
    // Widget checks run first. The page filters are parsed only if those checks pass. Each
    // checkPageRange call clears the shared range lists, so overlaps are checked within one field
    // and never across the two filter fields.
    if (isParameterValid()) {
      if (!checkPageRange(filtField.getText())) {
        return false;
      }
      if (!checkPageRange(increaseFiltField.getText())) {
        return false;
      }
      return true;
    }
    return false;
  }

  /**检查各种参数是否合法
   *
   * @return boolean
   */
  public boolean isParameterValid() {
    // Each widget that would not yield focus gets a focus request, in top-to-bottom layout order.
    // These requests do not affect the return value.
    if (!fontSizeSpinner.isShouldYieldFocus()) {
      fontSizeSpinner.requestFocus();
    }
    if (!fixFontSizeSpinner.isShouldYieldFocus()) {
      fixFontSizeSpinner.requestFocus();
    }
    if (!fontSpaceField.isShouldYieldFocus()) {
      fontSpaceField.requestFocus();
    }
    if (!padNumSpinner.isShouldYieldFocus()) {
      padNumSpinner.requestFocus();
    }
    if (!frontXField.isShouldYieldFocus()) {
      frontXField.requestFocus();
    }
    if (!frontYField.isShouldYieldFocus()) {
      frontYField.requestFocus();
    }
    if (!backXField.isShouldYieldFocus()) {
      backXField.requestFocus();
    }
    if (!backYField.isShouldYieldFocus()) {
      backYField.requestFocus();
    }
    if (!startNumSpinner.isShouldYieldFocus()) {
      startNumSpinner.requestFocus();
    }
    if (!widthField.isShouldYieldFocus()) {
      widthField.requestFocus();
    }
    if (!heightField.isShouldYieldFocus()) {
      heightField.requestFocus();
    }
    // Every widget is queried again here rather than reusing the results above. The method returns
    // true only when all eleven would yield focus.
    if (fontSizeSpinner.isShouldYieldFocus() &&
        fixFontSizeSpinner.isShouldYieldFocus() &&
        fontSpaceField.isShouldYieldFocus() &&
        padNumSpinner.isShouldYieldFocus() &&
        frontXField.isShouldYieldFocus() &&
        frontYField.isShouldYieldFocus() &&
        backXField.isShouldYieldFocus() &&
        backYField.isShouldYieldFocus() &&
        startNumSpinner.isShouldYieldFocus() &&
        widthField.isShouldYieldFocus() &&
        heightField.isShouldYieldFocus()) {
      return true;
    }
    return false;
  }

  //初始化设备参数
  private void initDeviceParam() {

    // The localized custom name serves as the last media entry's name and as the initial
    // selection, so the combo starts on the custom entry.
    String customMediaName = this.systemParam.getResourceString(
        "normalizerjtp.PSToPDFPanel.MediaCustom");
    // The custom entry takes widthValue and heightValue, which equal the A4 strings by default.
    this.medias = new MediaDimension[] {
        new MediaDimension("A0", "2383.937", "3370.3937"),
        new MediaDimension("A1", "1683.7795", "2383.937"),
        new MediaDimension("A2", "1190.5511", "1683.7795"),
        new MediaDimension("A3", "841.8898", "1190.5511"),
        new MediaDimension("A4", "595.2756", "841.8898"),
        new MediaDimension(customMediaName, widthValue, heightValue)};
    // Items are cleared from any earlier model before a new model is set, which matters only if
    // this method runs again.
    if (this.mediaTypeBox.getItemCount() > 0) {
      this.mediaTypeBox.removeAllItems();
    }
    this.mediaTypeBox.setModel(new MediaComboBoxModel(this.medias));
    // The selection is made with the name string, not with the MediaDimension object.
    this.mediaTypeBox.setSelectedItem(customMediaName);
  }

  private void addListeners() {
    //combox添加提示信息
    this.fontCmb.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        // The tooltip shows the selected font name. The cast expects FontCombo items to be
        // Strings.
        fontCmb.setToolTipText( (String) fontCmb.getSelectedItem());
      }
    });
    //添加提示信息
    this.fixFontCmb.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        fixFontCmb.setToolTipText( (String) fixFontCmb.getSelectedItem());
      }
    });
    //是否打印背面
    this.selBack.addChangeListener(new ChangeListener() {
      public void stateChanged(ChangeEvent e) {
        // JCheckBox change events also fire on rollover and press. Reading isSelected each time
        // keeps the back fields in step with the real checked state.
        boolean isSel = selBack.isSelected();
        backXField.setEnabled(isSel);
        backYField.setEnabled(isSel);
      }
    });
    //忽略页添加内容检查
    //减少页码
    this.filtField.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        // On invalid text, an error dialog is shown, the field is cleared and focus is pulled
        // back. The cleared text is empty, which checkPageRange accepts, so the next focus loss
        // passes.
        if (!checkPageRange(filtField.getText())) {
          JOptionPane.showMessageDialog(parent,
                                        systemParam.getResourceString(
                                            "Message.Warn.ParamRangeErr"),
                                        systemParam.getResourceString(
                                            "message.error"),
                                        JOptionPane.ERROR_MESSAGE);
          filtField.setText("");
          filtField.requestFocus();
        }
      }
    });
    //增加页码
    this.increaseFiltField.addFocusListener(new FocusAdapter() {
      public void focusLost(FocusEvent e) {
        // Same handling as the filter above, for the second page list.
        if (!checkPageRange(increaseFiltField.getText())) {
          JOptionPane.showMessageDialog(parent,
                                        systemParam.getResourceString(
                                            "Message.Warn.ParamRangeErr"),
                                        systemParam.getResourceString(
                                            "message.error"),
                                        JOptionPane.ERROR_MESSAGE);
          increaseFiltField.setText("");
          increaseFiltField.requestFocus();
        }
      }
    });
    //指定空白页的页面尺寸
    this.mediaTypeBox.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        mediaTypeBox_actionPerformed();
      }
    });
  }

  /**
   * 指定空白页的页面尺寸
   */
  private void mediaTypeBox_actionPerformed() {
    // getSelectedMedia may return null, in which case nothing changes.
    MediaDimension media = ( (MediaComboBoxModel) this.mediaTypeBox.getModel()).
        getSelectedMedia();
    if (media != null) {
      // For a standard size, both fields are locked and overwritten with the media's size,
      // converted for display in the current system unit type. For custom media the fields are
      // unlocked and their text is left as it is.
      boolean b = media.isCustomMedia();
      this.widthField.setEnabled(b);
      this.heightField.setEnabled(b);
      if (!b) {
        this.widthField.setText(Unit.parseToDisplayData2(this.systemParam.
            getUnitType(), media.getWidth(), 2));
        this.heightField.setText(Unit.parseToDisplayData2(this.systemParam.
            getUnitType(), media.getHeight(), 2));
      }
    }
  }

  /**
   * These are parallel lists: index i holds the start and end of the i-th accepted range, and a
   * single page n is stored as n to n. They are shared scratch state for checkPageRange and
   * numRepeat.
   */
  private List<Integer> beginList = new ArrayList<Integer>();
  private List<Integer> lastList = new ArrayList<Integer>();

  /**
   * 检查页码是否合法
   *          格式：2，5-9
   * @param s 页码范围
   * @return boolean: true = ok
   */
  private boolean checkPageRange(final String s) {
    // Both lists are cleared before any early return, so ranges from an earlier call never affect
    // this one.
    beginList.clear();
    lastList.clear();
    // Null or empty text means no filter, which is valid.
    if (s == null || s.equals("")) {
      return true;
    }
    //开头和结尾不能有逗号或横线
    if (s.startsWith(",")) {
      return false;
    }
    if (s.startsWith("-")) {
      return false;
    }
    if (s.endsWith(",")) {
      return false;
    }
    if (s.endsWith("-")) {
      return false;
    }
    // StringTokenizer skips empty tokens, so without this check "1,,3" would parse as "1" and "3"
    // and be accepted.
    if (s.indexOf(",,") >= 0) {
      return false;
    }
    if (s.indexOf("--") >= 0) {
      return false;
    }
    //对每一个子串检查
    StringTokenizer token = new StringTokenizer(s, ",");
    while (token.hasMoreTokens()) {
      String sub = token.nextToken();
      // This catches a token such as "3-" in "3-,5", which the whole-string end checks miss.
      if (sub.endsWith("-")) {
        return false;
      }
      if (sub.startsWith("-")) {
        return false;
      }
      //如果子串中包含横线，则是一个页码范围
      int index = sub.indexOf("-");
      if (index > 0) {
        String lastNum = sub.substring(index + 1);
        // Example: in "3-7-9", lastNum is "7-9", whose dash sits at index 1, so the token is
        // rejected.
        if (lastNum.indexOf("-") > 0) {
          return false;
        }
        int n1;
        int n2;
        // Non-numeric text or a value beyond int range, such as "99999999999", throws
        // NumberFormatException, and the token is rejected.
        try {
          n1 = Integer.parseInt(sub.substring(0, index));
          n2 = Integer.parseInt(lastNum);
        }
        catch (NumberFormatException ne) {
          return false;
        }
        //如果起始页大于结束页
        if (n1 > n2) {
          return false;
        }
        // Negative numbers cannot reach this point because of the dash checks, so after this test
        // 1 <= n1 <= n2.
        if (n1 == 0) {
          return false;
        }
        // Only n2 needs checking against the "pdfmanager"/"pageRange" limit (default "10000"),
        // since n1 <= n2.
        if (n2 > this.systemParam.getInt("pdfmanager", "pageRange", "10000")) {
          return false;
        }
        //检查页码重复
        if (numRepeat(n1, n2)) {
          return false;
        }
        //将页码保存
        beginList.add(n1);
        lastList.add(n2);
      }
      //如果子串中不包含横线，则是一个页码
      else {
        // A single page is stored as a range of one page, so numRepeat handles both forms the same
        // way.
        int n = 0;
        try {
          n = Integer.parseInt(sub);
        }
        catch (NumberFormatException ne) {
          return false;
        }
        // The same limit and zero checks as for ranges apply to a single page.
        if (n > this.systemParam.getInt("pdfmanager", "pageRange", "10000")) {
          return false;
        }
        if (n == 0) {
          return false;
        }
        //检查页码重复
        if (numRepeat(n, n)) {
          return false;
        }
        //将页码保存
        beginList.add(n);
        lastList.add(n);
      }
    }
    return true;
  }

  /**
   * 判断页码是否重复
   * @param x 起始页
   * @param y 结束页
   * @return boolean
   */
  private boolean numRepeat(int x, int y) {
    boolean result = false;
    // A new range x..y is refused if an accepted range contains x or y, if x..y encloses it, or if
    // x..y starts and ends before it. With 3-7 accepted, a later "5", "1-4", "1-9", "1-2" or "1"
    // is refused, while "9" or "8-12" passes. So entries must be written in ascending order.
    for (int i = 0; i < this.beginList.size(); i++) {
      int beginScope = this.beginList.get(i).intValue();
      int lastScope = this.lastList.get(i).intValue();
      boolean beginRes = x >= beginScope && x <= lastScope;
      boolean lastRes = y >= beginScope && y <= lastScope;
      boolean rangeRes = x < beginScope && y > lastScope;
      boolean isPreBig = x < beginScope && y < lastScope;
      if (beginRes || lastRes || rangeRes || isPreBig) {
        return true;
      }
    }
    return result;
  }

  public static void main(String[] args) {
  }
}
