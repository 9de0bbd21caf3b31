/*
 * Builds the first tab of the 8-bit TIFF parameter dialog: color mode with a spot-color option,
 * resolution, a curve selector, an anti-aliasing level and a box of other rendering options. Every
 * widget is placed with absolute bounds, and these widen when the language is es_ES. The owning
 * Tiff8Bit view is kept, and a color-mode selection is forwarded at event time to that view's
 * outputProxy. Getters turn the current widget state into values: a DeviceResolution from either
 * the resolution combo or the typed number, an anti-aliasing keyword, and an upper-cased color
 * mode.
 */
package com.galvovex.elecroc.jtp.tiff8bit;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.widget.field.FloatField;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.TitledBorder;

public class RipPanel extends JPanel {

  /**
   * Shared settings singleton; supplies localized labels through getResourceString, and through
   * getString with an English fallback text.
   */
  private SystemParam param = SystemParam.getInstance();

  /**
   * Owning view; its outputProxy receives color-mode changes, and it is made transparent during
   * setup.
   */
  private Tiff8Bit output;

  JLabel lblColorMode = new JLabel();
  /**
   * Items are treated as Strings, both when forwarded to the proxy and in getColorMode.
   */
  JComboBox colorModeList = new JComboBox();
  Vector colorModeListDim = new Vector();
  JCheckBox enable8TiffSpot = new JCheckBox();

  /**
   * resolutionselect and resolutiontext occupy the same spot at x=450; getResolution reads the
   * combo while it is visible and the typed number otherwise.
   */
  JComboBox resolutionselect = new JComboBox();
  FloatField resolutiontext = new FloatField();
  JLabel resolutionlabel = new JLabel();
  JLabel dpilabel = new JLabel();

  private JPanel curvePane = new JPanel();
  private JLabel lblTune = new JLabel();
  JComboBox tuneComboBox = new JComboBox();

  private JPanel otherParamPane = new JPanel();
  JLabel shadingLab = new JLabel();
  JComboBox shadingQuality = new JComboBox();
  JLabel imgQualityLab = new JLabel();
  JComboBox imgQuality = new JComboBox();

  JCheckBox userdefineoverprint = new JCheckBox();
  JComboBox overprint = new JComboBox();
  JCheckBox blackplane = new JCheckBox();
  JLabel overprintLab = new JLabel();
  JCheckBox strokeAdjustment = new JCheckBox();

  JCheckBox overrideStroke = new JCheckBox();
  JCheckBox checkLine = new JCheckBox();

  private JPanel antiAlisingPane = new JPanel();
  JRadioButton anti_DisableBtn = new JRadioButton();
  JRadioButton anti_NormalBtn = new JRadioButton();
  JRadioButton anti_FineBtn = new JRadioButton();
  ButtonGroup antiAlisingGroup = new ButtonGroup();

  public RipPanel(Tiff8Bit output) {
    this.output = output;

    // Spanish labels are longer, so the panel is 100 pixels wider; the same language test repeats
    // below for each group of widgets.
    if (SystemParam.getInstance().getLanguage().equals("es_ES"))
      this.setPreferredSize(new Dimension(655, 520));
    else
      this.setPreferredSize(new Dimension(555, 520));
    jbInit();
  }

  /**
   * Creates every widget and adds it to a null-layout container, so each position comes only from
   * the setBounds calls here. The boxes stack vertically: top controls at y=20, curve box at y=50,
   * anti-aliasing at y=120 and others at y=180.
   */
  private void jbInit() {

    blackplane.setVisible(true);
    blackplane.setOpaque(false);
    blackplane.setSelected(true);
    blackplane.setText(param.getResourceString("output.rip.outputemptypage"));
    blackplane.setBounds(new Rectangle(18, 20, 110, 22));

    shadingLab.setText(param.getString("param.output.rip.gradient", "Shading Quality"));
    // The first row of the others box ends at 529+90=619 in the default layout and at 649+90=739
    // for es_ES, inside box widths of 650 and 750.
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      shadingLab.setBounds(305, 20, 170, 22);
      shadingQuality.setBounds(423, 20, 100, 22);
      imgQualityLab.setBounds(540, 20, 120, 22);
      imgQuality.setBounds(649, 20, 90, 22);

      checkLine.setBounds(18, 110, 100, 22);
    }
    else {
      shadingLab.setBounds(225, 20, 170, 22);
      shadingQuality.setBounds(323, 20, 100, 22);
      imgQualityLab.setBounds(440, 20, 100, 22);
      imgQuality.setBounds(529, 20, 90, 22);

      checkLine.setBounds(435, 80, 100, 22);
    }
    shadingQuality.addItem(param.getString("param.output.rip.gradientLow", "Normal"));
    shadingQuality.addItem(param.getString("param.output.rip.gradientFine", "Higher"));
    shadingQuality.addItem(param.getString("param.output.rip.gradientBest", "Best"));
    imgQualityLab.setText(param.getString("param.output.rip.imageQuality", "Image Quality"));
    imgQuality.addItem(param.getString("param.output.rip.imageQualityLow", "Proof"));
    imgQuality.addItem(param.getString("param.output.rip.imageQualityMediam", "Normal"));
    imgQuality.addItem(param.getString("param.output.rip.imageQualityHigth", "Fine"));

    //其他
    checkLine.setVisible(false);
    // The line-check option is hidden, though it is still positioned and added to the others box.
    checkLine.setOpaque(false);
    checkLine.setText(param.getResourceString("output.p1.checkLine"));

    strokeAdjustment.setText(param.getResourceString("output.p1.strokeAdjustment"));
    strokeAdjustment.setOpaque(false);
    strokeAdjustment.setSelected(false);
    // overrideStroke has not been selected at this point, so stroke adjustment starts disabled
    // until the override is checked.
    strokeAdjustment.setEnabled(overrideStroke.isSelected());

    overrideStroke.setText(param.getResourceString("output.p1.overrideStroke"));
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      overrideStroke.setBounds(new Rectangle(18, 52, 280, 22));
      strokeAdjustment.setBounds(new Rectangle(303, 52, 145, 22));
    }
    else {
      overrideStroke.setBounds(new Rectangle(18, 52, 200, 22));
      strokeAdjustment.setBounds(new Rectangle(223, 52, 135, 22));
    }
    overrideStroke.setOpaque(false);
    overrideStroke.setSelected(false);
    overrideStroke.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        if (overrideStroke.isSelected()) {
          strokeAdjustment.setEnabled(true);
        }
        else {
          // Clearing the selection as well as disabling it means stroke adjustment never stays
          // checked while the override is off.
          strokeAdjustment.setSelected(false);
          strokeAdjustment.setEnabled(false);
        }
      }
    });

    userdefineoverprint.setText(param.getResourceString("output.rip.userdefineoverprint"));
    if (SystemParam.getInstance().getLanguage().equals("es_ES"))
      userdefineoverprint.setBounds(new Rectangle(18, 80, 340, 22));
    else
      userdefineoverprint.setBounds(new Rectangle(18, 80, 180, 22));
    userdefineoverprint.setOpaque(false);
    userdefineoverprint.setSelected(true);
    // The overprint label and combo are shown only while this box is checked; it is selected
    // before the listener is added, so the initial visibility comes from the widgets' defaults
    // rather than from this handler.
    userdefineoverprint.addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        if (userdefineoverprint.isSelected()) {
          overprint.setVisible(true);
          overprintLab.setVisible(true);
        }
        else {
          overprint.setVisible(false);
          overprintLab.setVisible(false);
        }
      }
    });

    overprintLab.setText(param.getResourceString("output.rip.overprint"));
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      overprintLab.setBounds(new Rectangle(365, 80, 140, 22));
      overprint.setBounds(new Rectangle(503, 80, 100, 22));
    }
    else {
      overprintLab.setBounds(new Rectangle(225, 80, 140, 22));
      overprint.setBounds(new Rectangle(323, 80, 100, 22));
    }
    // Item order fixes the index of each overprint mode in this combo.
    overprint.addItem(param.getResourceString("output.rip.NoOverPrint"));
    overprint.addItem(param.getResourceString("output.rip.OverPrint"));
    overprint.addItem(param.getResourceString("output.rip.BlackNoOverPrint"));

    lblColorMode.setText(param.getResourceString("output.p1.colorModeLabel"));
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      lblColorMode.setBounds(new Rectangle(15, 20, 105, 22));
      colorModeList.setBounds(new Rectangle(105, 20, 103, 22));
    }
    else {
      lblColorMode.setBounds(new Rectangle(15, 20, 85, 22));
      colorModeList.setBounds(new Rectangle(85, 20, 103, 22));
    }
    // Fires on every selection change, including ones made by code, and hands off to
    // colorModeList_itemStateChanged.
    colorModeList.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        colorModeList_itemStateChanged();
      }
    });

    enable8TiffSpot.setOpaque(false);
    enable8TiffSpot.setText(param.getResourceString("output.p1.enablespotcolor"));
    // The spot-color checkbox uses the same bounds in both languages.
    enable8TiffSpot.setBounds(new Rectangle(225, 20, 100, 22));

    resolutionlabel.setText(param.getResourceString("label.resolution"));
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      resolutionlabel.setBounds(new Rectangle(450, 20, 85, 22));
      resolutiontext.setBounds(new Rectangle(525, 20, 85, 22));
      dpilabel.setBounds(new Rectangle(610, 20, 30, 22));
    }
    else {
      resolutionlabel.setBounds(new Rectangle(450, 20, 65, 22));
      resolutiontext.setBounds(new Rectangle(515, 20, 85, 22));
      dpilabel.setBounds(new Rectangle(600, 20, 30, 22));
    }
    resolutiontext.setLimitedSupport(false);
    resolutiontext.setTooltipEnable(true);
    // Same rectangle as the default-language label position, so the combo covers the label when it
    // is shown.
    resolutionselect.setBounds(new Rectangle(450, 20, 85, 22));

    dpilabel.setText(param.getResourceString("word.dpi"));

    lblTune.setText(param.getResourceString("output.p1.tune"));

    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      lblTune.setBounds(new Rectangle(21, 23, 186, 22));
      tuneComboBox.setBounds(new Rectangle(120, 23, 605, 22));

    }
    else {
      lblTune.setBounds(new Rectangle(21, 23, 126, 22));
      tuneComboBox.setBounds(new Rectangle(90, 23, 500, 22));

    }
    output.setOpaque(false);
    // With a null layout, each child below is sized only by its own setBounds call.
    this.setLayout(null);
    this.add(colorModeList, null);
    this.add(lblColorMode, null);
    this.add(enable8TiffSpot, null);
    this.add(resolutiontext, null);
    this.add(resolutionselect, null);
    this.add(dpilabel, null);
    this.add(resolutionlabel, null);

    curvePane.setLayout(null);
    curvePane.setBorder(new TitledBorder(param.getResourceString("word.curve")));
    curvePane.setOpaque(false);
    if (SystemParam.getInstance().getLanguage().equals("es_ES"))
      curvePane.setBounds(new Rectangle(10, 50, 750, 60));
    else
      curvePane.setBounds(new Rectangle(10, 50, 650, 60));
    curvePane.add(lblTune, null);
    curvePane.add(tuneComboBox, null);
    this.add(curvePane, null);

    otherParamPane.setLayout(null);
    otherParamPane.setBorder(BorderFactory.createTitledBorder(param.getString("word.others", "Others")));
    otherParamPane.add(overprintLab, null);
    otherParamPane.add(overprint, null);
    otherParamPane.add(blackplane, null);
    otherParamPane.add(userdefineoverprint, null);
    otherParamPane.add(strokeAdjustment, null);
    otherParamPane.add(shadingLab, null);
    otherParamPane.add(shadingQuality, null);
    otherParamPane.add(imgQualityLab, null);
    otherParamPane.add(imgQuality, null);

    otherParamPane.add(overrideStroke, null);
    otherParamPane.add(checkLine, null);
    // The Spanish layout needs a 140-pixel box because checkLine moves to a third row at y=110,
    // ending at 132; in the default layout the last row ends at 80+22=102.
    if (SystemParam.getInstance().getLanguage().equals("es_ES"))
      otherParamPane.setBounds(10, 180, 750, 140);
    else
      otherParamPane.setBounds(10, 180, 650, 120);
    this.add(otherParamPane, null);

    // Grouping makes the three radio buttons mutually exclusive; none is preselected here.
    antiAlisingGroup.add(anti_DisableBtn);
    antiAlisingGroup.add(anti_NormalBtn);
    antiAlisingGroup.add(anti_FineBtn);

    anti_DisableBtn.setText(param.getResourceString("output.rip.antiAliasing.forbidden"));
    anti_DisableBtn.setOpaque(false);
    // es_ES widens the box and the disable button, while the normal and fine buttons keep fixed
    // positions at x=125 and x=220.
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      antiAlisingPane.setBounds(10, 120, 750, 50);
      anti_DisableBtn.setBounds(18, 20, 95, 22);
    }
    else {
      antiAlisingPane.setBounds(10, 120, 650, 50);
      anti_DisableBtn.setBounds(18, 20, 75, 22);
    }
    anti_NormalBtn.setText(param.getResourceString("output.rip.antiAliasing.normal"));
    anti_NormalBtn.setOpaque(false);
    anti_NormalBtn.setBounds(125, 20, 75, 22);
    anti_FineBtn.setText(param.getResourceString("output.rip.antiAliasing.fine"));
    anti_FineBtn.setOpaque(false);
    anti_FineBtn.setBounds(220, 20, 75, 22);

    antiAlisingPane.setLayout(null);
    antiAlisingPane.setOpaque(false);
    antiAlisingPane.setBorder(BorderFactory.createTitledBorder(param.getResourceString("output.rip.antiAliasing")));
    antiAlisingPane.add(anti_DisableBtn, null);
    antiAlisingPane.add(anti_NormalBtn, null);
    antiAlisingPane.add(anti_FineBtn, null);

    this.add(antiAlisingPane, null);
  }

  protected void setLocalization() {
  }

  /**
   * ColorMode List事件
   */
  private void colorModeList_itemStateChanged() {
    // Index -1 means nothing is selected, for example while the list is empty, so the proxy is
    // called only with a real item.
    if (colorModeList.getSelectedIndex() > -1) {
      output.outputProxy.changeColorMode((String) colorModeList.getSelectedItem());
    }
  }

  /**
   * getDotShapeMap
   */
  public String getDotShapeMap() {
    String a = new String();
    return a;
  }

  /**
   * getResolution
   */

  public DeviceResolution getResolution() {
    // Items in resolutionselect are cast to DeviceResolution, so the combo must hold only that
    // type.
    DeviceResolution res = null;
    if (this.resolutionselect.isVisible()) {
      res = (DeviceResolution) resolutionselect.getSelectedItem();
    }
    else {
      // One typed value is used for both axes; for example, 300 gives DeviceResolution(300, 300).
      float val = resolutiontext.getFloatValue();
      res = new DeviceResolution(val, val);
    }
    return res;
  }

  /**
   *Anti-Aliasing
   */
  public String getAntiAliasing() {
    // Checks run in the order Fine, Disable, Normal; because of the button group, at most one can
    // match.
    if (this.anti_FineBtn.isSelected()) {
      return "Fine";
    }
    else if (this.anti_DisableBtn.isSelected()) {
      return "Disable";
    }
    else if (this.anti_NormalBtn.isSelected()) {
      return "Normal";
    }
    // Returned while no button has been chosen, since none starts selected.
    return "";
  }

  //******************************************************************************
  //getColorMode
  //******************************************************************************

  public String getColorMode() {
    // A blank selection comes back empty; any other item is returned upper-cased, so cmyk becomes
    // CMYK.
    if (colorModeList.getSelectedItem().equals("")) {
      return "";
    }
    String s = (String) colorModeList.getSelectedItem();
    s = s.toUpperCase();
    return s;
  }

  /**
   * 编辑属性组件
   */
  class ScreenParamEditor
      implements ComboBoxEditor {
    /**
     * A combo-box editor built on a FloatField, which selects its whole text on focus so that
     * typing replaces the value.
     */
    private FloatField editField = new FloatField();

    public ScreenParamEditor() {
      editField.setSignedSupport(false);
      editField.setBorder(null);
      editField.addFocusListener(new FocusAdapter() {
        public void focusGained(FocusEvent e) {
          editField.selectAll();
        }
      });
    }

    public void addActionListener(ActionListener l) {
    }

    public void removeActionListener(ActionListener l) {
      colorModeList.removeActionListener(l);
    }

    public Component getEditorComponent() {
      return editField;
    }

    /**
     * Returns the raw text, not a parsed number.
     */
    public Object getItem() {
      return editField.getText();
    }

    public void setItem(Object anObject) {
      // A null item leaves the previous text in place.
      if (anObject != null) {
        editField.setText(anObject.toString());
      }
    }

    public void selectAll() {
      editField.selectAll();
    }
  }
}
