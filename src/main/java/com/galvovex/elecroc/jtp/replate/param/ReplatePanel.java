/*
 * Builds a Swing form for replate settings and converts between its widgets and ReplateParamData:
 * media size, split with overlap, gang layout with directions, priority, spacing, rotation and
 * repeat count, marks, and preview resolution. The constructor lays out the widgets at fixed pixel
 * bounds inside null layouts, then sets unit-based limits and the media list, and attaches
 * listeners last so none of the setup reaches a handler. setParameter copies stored values into
 * the widgets, converting sizes into the current display unit. getParameter validates through
 * checkParameter and turns the widget text back into a new ReplateParamData in save units.
 * Listeners keep dependent controls enabled or disabled as the checkboxes and the media choice
 * change, and the isInit flag mutes the media handler while values are loaded.
 */
package com.galvovex.elecroc.jtp.replate.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.CalculateUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.IntField;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Vector;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ReplatePanel extends JPanel {
  private static final long serialVersionUID = -701078230589902120L;
  /**
   * Shared settings singleton that supplies the unit type, language and localized strings used
   * throughout; the field limits in initUI are computed from its unit type only once, at
   * construction.
   */
  private SystemParam param = SystemParam.getInstance();
  /**
   * Stays false until setParameter finishes; while it is false mediaSize_itemStateChanged returns
   * at once, so combo changes before the first setParameter and during each reload are ignored.
   */
  private boolean isInit = false;

  private TitledBorder mediaBorder;
  private JPanel mediaPane = new JPanel();
  private JLabel lblMediaWidth = new JLabel();
  private JLabel lblMediaHeight = new JLabel();
  private FloatField txtMediaHeight = new FloatField();
  private FloatField txtMediaWidth = new FloatField();
  private JComboBox comboxMedia = new JComboBox();

  private TitledBorder splitBorder;
  private JPanel splitPane = new JPanel();
  private JCheckBox chkboxSplit = new JCheckBox();

  private TitledBorder overlapBorder;
  private JPanel overlapPane = new JPanel();
  private JLabel lblOverlapWidth = new JLabel();
  private JLabel lblOverlapHeight = new JLabel();
  private FloatField txtOverlapWidth = new FloatField();
  private FloatField txtOverlapHeight = new FloatField();

  private TitledBorder gangBorder;
  private JPanel gangPane = new JPanel();
  private JCheckBox chkboxGang = new JCheckBox();

  private TitledBorder directoryBorder;
  private JPanel directoryPane = new JPanel();
  private JCheckBox chkboxEnableX = new JCheckBox();
  private JCheckBox chkboxEnableY = new JCheckBox();

  private TitledBorder priorityBorder;
  private JPanel priorityPane = new JPanel();
  private ButtonGroup priorityGroup = new ButtonGroup();
  private JRadioButton radioXPriority = new JRadioButton();
  private JRadioButton radioYPriority = new JRadioButton();

  private TitledBorder layBorder;
  private JPanel layPanel = new JPanel();
  private ButtonGroup layGroup = new ButtonGroup();
  private JRadioButton keepLayRadioButton = new JRadioButton();
  private JRadioButton onlyReplateButton = new JRadioButton();

  private TitledBorder interpageBorder;
  private JPanel interpagePane = new JPanel();
  private JLabel lblInterpageWidth = new JLabel();
  private JLabel lblInterpageHeight = new JLabel();
  private FloatField txtInterpageWidth = new FloatField();
  private FloatField txtInterpageHeight = new FloatField();
  private JPanel markPane = new JPanel();

  private TitledBorder markBorder;

  private JCheckBox chkboxSurface = new JCheckBox();

  private JCheckBox chkboxPage = new JCheckBox();
  private JCheckBox chkboxAutoOverlap = new JCheckBox();

  private JLabel resolutionUnitLabel = new JLabel();
  /**
   * Package-private, unlike the other widgets; jbInit bounds it to 18..72 and checkParameter
   * checks it with doValidate.
   */
  IntField previewResolutionField = new IntField();
  private JPanel previewPanel = new JPanel();
  private JLabel previewResolutionLabel = new JLabel();
  private Border border1;
  private JPanel rotatePan = new JPanel();
  private JLabel rotateLab = new JLabel(param.getResourceString("option.rotate"));
  private JComboBox rotateBox = new JComboBox();
  /**
   * The order fixes the meaning of the stored rotate value: getParameter saves rotateBox's
   * selected index and setParameter restores it by index, so reordering this array changes what
   * existing saved values mean.
   */
  private String rotateStrs[] = { param.getResourceString("option.rotate.no"),
      param.getResourceString("option.rotate.90"), param.getResourceString("option.rotate.180"),
      param.getResourceString("option.rotate.270"), param.getResourceString("option.rotate.auto") };

  private JLabel repeatLab = new JLabel(param.getResourceString("replate.repeatCount"));
  private IntField repeatCountField = new IntField(1, 10, 1);

  /**
   * 构造函数
   */
  public ReplatePanel() {
    // The order matters: jbInit builds and localizes the widgets, initUI sets limits and the media
    // model, and installListener comes last so none of the setup calls trigger a handler.
    jbInit();
    initUI();
    installListener();
  }

  /**
   * 校验参数
   *
   * @return boolean
   */
  public boolean checkParameter() {
    // Each failing check shows its own dialog and clears bRet, but the method goes on, so one call
    // can show several warnings and focus ends on the last failing field.
    boolean bRet = true;
    try {
      float InterPageWidth = this.txtInterpageWidth.getFloatValue();
      float InterPageHeight = this.txtInterpageHeight.getFloatValue();
      float Width = this.txtMediaWidth.getFloatValue();
      float Height = this.txtMediaHeight.getFloatValue();
      float OverlapWidth = this.txtOverlapWidth.getFloatValue();
      float OverlapHeight = this.txtOverlapHeight.getFloatValue();
      // Every comparison is made in save units, with each display value first passed through
      // Unit.parseToSaveData with the current unit type.
      float saveWid = (float) Unit.parseToSaveData(param.getUnitType(), Width);
      float saveHei = (float) Unit.parseToSaveData(param.getUnitType(), Height);
      // A zero, negative or above-42520 media size throws here. The catch below turns that into
      // the generic invalid-parameter warning instead of a field-specific one, and none of the
      // later checks run in that case.
      if (saveWid > 42520 || saveHei > 42520 || saveWid <= 0 || saveHei <= 0) {
        throw new IllegalArgumentException("Media size is to large");
      }
      float saveInterWidth = (float) Unit.parseToSaveData(param.getUnitType(), InterPageWidth);
      // Spacing is checked against media size whether or not gang is enabled. For example, an
      // interpage width of 300 against a media width of 200 (both in save units) warns even with
      // gang off.
      if (saveInterWidth > saveWid) {
        JOptionPane.showMessageDialog(this, param.getString("replate.msg.invalidWidth1", "页间距水平方向不能超过介质宽度"),
            param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
        this.txtInterpageWidth.selectAll();
        this.txtInterpageWidth.requestFocus();
        bRet = false;
      }
      float saveOverWidth = (float) Unit.parseToSaveData(param.getUnitType(), OverlapWidth);
      // Overlap limits apply only while split is selected; with split off, any overlap value
      // passes.
      if (saveOverWidth > saveWid && this.chkboxSplit.isSelected()) {
        JOptionPane.showMessageDialog(this, param.getString("replate.msg.invalidWidth2", "重叠间距水平方向不能超过介质宽度"),
            param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
        this.txtOverlapWidth.selectAll();
        this.txtOverlapWidth.requestFocus();
        bRet = false;
      }
      float saveInterHeight = (float) Unit.parseToSaveData(param.getUnitType(), InterPageHeight);
      if (saveInterHeight > saveHei) {
        JOptionPane.showMessageDialog(this, param.getString("replate.msg.invalidHeight1", "页间距垂直方向不能超过介质高"),
            param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
        this.txtInterpageHeight.selectAll();
        this.txtInterpageHeight.requestFocus();
        bRet = false;
      }
      float saveOverHeight = (float) Unit.parseToSaveData(param.getUnitType(), OverlapHeight);
      if (saveOverHeight > saveHei && this.chkboxSplit.isSelected()) {
        JOptionPane.showMessageDialog(this, param.getString("replate.msg.invalidHeight2", "重叠间距垂直方向不能超过介质高度"),
            param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
        this.txtOverlapHeight.selectAll();
        this.txtOverlapHeight.requestFocus();
        bRet = false;
      }

      // When neither gang nor split is selected the user must confirm. Any answer other than
      // YES_OPTION (0) fails the check, including closing the dialog, which returns -1.
      if (!chkboxGang.isSelected() && !chkboxSplit.isSelected()) {
        int val = JOptionPane.showConfirmDialog(this,
            param.getResourceString("replate.msg.paramwarn"), param.getResourceString("message.warn"),
            JOptionPane.YES_NO_OPTION);
        if (val != 0) {
          bRet = false;
        }
      }
      // The repeat count and preview resolution fields validate against their own bounds; the
      // preview bounds are set to 18..72 in jbInit.
      if (!this.repeatCountField.doValidate()) {
        JOptionPane.showMessageDialog(this, param.getResourceString("replate.repeatCount.Invalid"),
            param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
        this.repeatCountField.selectAll();
        this.repeatCountField.requestFocus();
        bRet = false;
      }
      if (!this.previewResolutionField.doValidate()) {
        JOptionPane.showMessageDialog(this, param.getResourceString("replate.msg.invalidparam"),
            param.getResourceString("message.warn"), JOptionPane.WARNING_MESSAGE);
        this.previewResolutionField.selectAll();
        this.previewResolutionField.requestFocus();
        bRet = false;
      }
    } catch (Exception exp) {
      // Catches any failure above, including unparsable field text and the media-size exception; 2
      // is the value of JOptionPane.WARNING_MESSAGE.
      JOptionPane.showMessageDialog(this, param.getResourceString("replate.msg.invalidparam"),
          param.getResourceString("message.warn"), 2);
      bRet = false;
    }
    return bRet;
  }

  /**
   * 获取参数
   *
   * @return ReplateParamData
   */
  public ReplateParamData getParameter() {
    // Returns null when checkParameter fails, so callers must check the result; by then the
    // warning dialogs have already been shown.
    ReplateParamData replateParam = null;
    if (this.checkParameter()) {
      replateParam = new ReplateParamData();
      // Sizes are re-read from the field text through getSaveData, which accepts a comma decimal
      // separator under es_ES and converts to save units, rather than from the float values
      // checked above.
      replateParam.setMediaWdith(this.getSaveData(txtMediaWidth.getText()));
      replateParam.setMediaHeight(this.getSaveData(txtMediaHeight.getText()));
      replateParam.setEnableSplit(chkboxSplit.isSelected());
      replateParam.setOverlapWidth(this.getSaveData(txtOverlapWidth.getText()));
      replateParam.setOverlapHeight(this.getSaveData(txtOverlapHeight.getText()));
      replateParam.setEnableGang(chkboxGang.isSelected());
      replateParam.setEnableXDirectory(chkboxEnableX.isSelected());
      replateParam.setEnableYDirectory(chkboxEnableY.isSelected());
      // Resolution is parsed from the trimmed text, after checkParameter has already run
      // doValidate on this field.
      replateParam.setResolution(Integer.parseInt(previewResolutionField.getText().trim()));

      // If neither priority radio is selected, XPriority is left at whatever the newly constructed
      // object holds.
      if (this.radioXPriority.isSelected()) {
        replateParam.setXPriority(true);
      } else if (this.radioYPriority.isSelected()) {
        replateParam.setXPriority(false);
      }
      replateParam.setInterpageWidth(this.getSaveData(txtInterpageWidth.getText()));
      replateParam.setInterpageHeight(this.getSaveData(txtInterpageHeight.getText()));
      replateParam.setEnablePageMark(chkboxPage.isSelected());
      replateParam.setEnableSurfaceMark(chkboxSurface.isSelected());
      replateParam.setAutoOverlap(chkboxAutoOverlap.isSelected());
      // Rotate is stored as the combo index, in the order of rotateStrs.
      replateParam.setRotate(rotateBox.getSelectedIndex());
      // Layout adjust is the inverse of the keep-layout radio, so it is true when only-replate is
      // chosen and also when neither radio is selected.
      replateParam.setLayAdjust(!keepLayRadioButton.isSelected());
      replateParam.setRepeatCount(this.repeatCountField.getIntValue());
    }
    return replateParam;
  }

  /**
   * Decides between preset and custom media for the stored width and height, which are in save
   * units. The first list entry whose width and height both pass CalculateUtil.approximate with
   * the 1.0D argument is selected and its size fields are locked. Otherwise the fields are
   * unlocked, filled from the stored values, and the last list entry is selected as the custom
   * one.
   */
  private void setMedia(ReplateParamData replateParam) {
    double dw = replateParam.getMediaWdith();
    double dh = replateParam.getMediaHeight();

    boolean custom = true;
    Vector medias = ReplateProperties.getInstance().getMediaList();
    for (int i = 0; i < medias.size(); i++) {
      MediaDimension d = (MediaDimension) medias.get(i);
      if (CalculateUtil.approximate(dw, d.getWidth(), 1.0D) && CalculateUtil.approximate(dh, d.getHeight(), 1.0D)) {
        custom = false;
        comboxMedia.setSelectedItem(d.getMediaName());
        // The preset's own dimensions fill the fields rather than the stored ones, so a near match
        // is shown with the preset's exact size.
        txtMediaWidth.setText(Unit.parseToDisplayData2(param.getUnitType(), d.getWidth(), 2));
        txtMediaWidth.setEnabled(false);
        txtMediaHeight.setText(Unit.parseToDisplayData2(param.getUnitType(), d.getHeight(), 2));
        txtMediaHeight.setEnabled(false);
        break;
      }
    }
    if (custom) {
      txtMediaWidth.setEnabled(true);
      txtMediaHeight.setEnabled(true);

      // Unit type 1 is formatted from the string form of the value with parseToDisplayData4, in
      // line with the five fraction digits initUI allows for that unit; other units use two
      // digits.
      if (param.getUnitType() == 1) {
        String s = Unit.parseToDisplayData4(param.getUnitType(), String.valueOf(dw));
        txtMediaWidth.setText(s);
        s = Unit.parseToDisplayData4(param.getUnitType(), String.valueOf(dh));
        txtMediaHeight.setText(s);
      } else {
        String s = Unit.parseToDisplayData2(param.getUnitType(), dw, 2);
        txtMediaWidth.setText(s);
        s = Unit.parseToDisplayData2(param.getUnitType(), dh, 2);
        txtMediaHeight.setText(s);
      }

      // Relies on a non-empty media list with the custom entry last. Selecting it fires an item
      // event that mediaSize_itemStateChanged ignores, because isInit is false at this point.
      MediaDimension customMedia = (MediaDimension) medias.get(medias.size() - 1);
      comboxMedia.setSelectedItem(customMedia.getMediaName());
    }
  }

  /**
   * 设置参数
   *
   * @param replateParam
   *          ReplateParamData
   * @return boolean
   */
  public boolean setParameter(ReplateParamData replateParam) {
    // Mutes the media handler so that the combo selection made in setMedia cannot overwrite the
    // size text it has just set; it is turned back on at the end.
    isInit = false;
    setMedia(replateParam);
    // Auto overlap is set before setSplitEnable because that method reads it to decide whether to
    // change the overlap fields' enabled state.
    chkboxAutoOverlap.setSelected(replateParam.isAutoOverlap());
    boolean b = replateParam.isEnableSplit();
    chkboxSplit.setSelected(b);
    // setSelected does not fire ActionListeners, so chkboxSplit_stateChanged never runs here and
    // the split controls have to be updated explicitly.
    this.setSplitEnable(replateParam.isEnableSplit());
    String ow = Unit.parseToDisplatDataString(SystemParam.getInstance().getUnitType(), replateParam.getOverlapWidth());
    String oh = Unit.parseToDisplatDataString(SystemParam.getInstance().getUnitType(), replateParam.getOverlapHeight());
    txtOverlapWidth.setText(ow);
    txtOverlapHeight.setText(oh);
    // Gang is selected before setGangEnable because setGangParamStatus acts only while chkboxGang
    // is selected; this call may also fire the gang ChangeListener.
    chkboxGang.setSelected(replateParam.isEnableGang());
    this.setGangEnable(replateParam.isEnableGang());
    // A change to either direction checkbox fires its ChangeListener, which re-runs
    // setGangParamStatus with the new flags, so the interpage fields and priority radios end up
    // matching the loaded X and Y values.
    chkboxEnableX.setSelected(replateParam.isEnableXDirectory());
    chkboxEnableY.setSelected(replateParam.isEnableYDirectory());
    // Selecting one radio deselects the other through priorityGroup, so exactly one is selected
    // after loading.
    if (replateParam.isXPriority()) {
      radioXPriority.setSelected(true);
    } else {
      radioYPriority.setSelected(true);
    }
    String iw = Unit.parseToDisplatDataString(SystemParam.getInstance().getUnitType(), replateParam.getInterpageWidth());
    String ih = Unit.parseToDisplatDataString(SystemParam.getInstance().getUnitType(),
        replateParam.getInterpageHeight());
    txtInterpageWidth.setText(iw);
    txtInterpageHeight.setText(ih);
    chkboxSurface.setSelected(replateParam.isEnableSurfaceMark());

    chkboxPage.setSelected(replateParam.isEnablePageMark());
    previewResolutionField.setText(String.valueOf(replateParam.getResolution()));
    // The stored rotate must be -1 or a valid index 0..4; JComboBox.setSelectedIndex throws
    // IllegalArgumentException for any other value.
    rotateBox.setSelectedIndex(replateParam.getRotate());
    // Both lay radios are set explicitly, and a true layAdjust selects only-replate.
    this.keepLayRadioButton.setSelected(!replateParam.isLayAdjust());
    this.onlyReplateButton.setSelected(replateParam.isLayAdjust());
    this.repeatCountField.setIntValue(replateParam.getRepeatCount());
    this.repeatCountField.setTooltipEnable(true);

    isInit = true;
    // Always returns true; invalid values surface later, in checkParameter.
    return true;
  }

  /**
   * Turns the split controls on or off. The overlap fields' editable flag always follows enable,
   * but their enabled flag changes only when auto overlap is off, because with auto overlap on
   * setOverlapParamStatus keeps them disabled.
   */
  void setSplitEnable(boolean enable) {
    chkboxAutoOverlap.setEnabled(enable);
    txtOverlapWidth.setEditable(enable);
    txtOverlapHeight.setEditable(enable);
    if (!chkboxAutoOverlap.isSelected()) {
      txtOverlapWidth.setEnabled(enable);
      txtOverlapHeight.setEnabled(enable);
    }
  }

  /**
   * 当选择/不选择拼版选项时，灰化、激活拼版参数
   *
   * @param enable
   *          boolean
   */
  void setGangEnable(boolean enable) {
    this.chkboxEnableY.setEnabled(enable);
    this.chkboxEnableX.setEnabled(enable);
    keepLayRadioButton.setEnabled(enable);
    onlyReplateButton.setEnabled(enable);
    this.lblInterpageWidth.setEnabled(enable);
    this.lblInterpageHeight.setEnabled(enable);
    this.txtInterpageWidth.setEnabled(enable);
    this.txtInterpageHeight.setEnabled(enable);
    this.rotateLab.setEnabled(enable);
    this.rotateBox.setEnabled(enable);
    this.repeatLab.setEnabled(enable);
    this.repeatCountField.setEnabled(enable);
    // When enabling, setGangParamStatus narrows the general enable above: the priority radios stay
    // on only when both directions are on, and each interpage field follows its own direction. It
    // does nothing if chkboxGang is not selected.
    if (enable) {
      this.setGangParamStatus();
    } else {
      // When disabling, the priority radios and interpage editability are switched off directly,
      // since setGangParamStatus is not involved.
      this.radioXPriority.setEnabled(enable);
      this.radioYPriority.setEnabled(enable);
      this.txtInterpageWidth.setEditable(enable);
      this.txtInterpageHeight.setEditable(enable);
    }
  }

  /**
   * Runs from a ChangeListener, which fires on rollover and press as well as on selection, so it
   * runs often; setGangEnable only derives flags from the current state, so repeated calls give
   * the same result.
   */
  void chkboxGang_stateChanged(ChangeEvent evt) {
    this.setGangEnable(this.chkboxGang.isSelected());
  }

  /**
   * User toggles of split arrive here through the ActionListener. Turning split off also disables
   * the overlap fields even when auto overlap is on, a case setSplitEnable alone leaves unchanged.
   */
  void chkboxSplit_stateChanged(ActionEvent e) {
    boolean b = this.chkboxSplit.isSelected();
    this.setSplitEnable(b);
    if (!b) {
      txtOverlapWidth.setEnabled(b);
      txtOverlapHeight.setEnabled(b);
    }
  }

  /**
   * Gang, X, Y and auto overlap use ChangeListeners, split uses an ActionListener so that only
   * user clicks reach its handler, and the media combo uses an ItemListener.
   */
  private void installListener() {
    this.chkboxGang.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        chkboxGang_stateChanged(e);
      }
    });
    this.chkboxSplit.addActionListener(new ActionListener() {

      @Override
      public void actionPerformed(ActionEvent e) {
        chkboxSplit_stateChanged(e);
      }
    });
    chkboxEnableX.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        setGangParamStatus();
      }
    });

    chkboxEnableY.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        setGangParamStatus();
      }
    });
    chkboxAutoOverlap.addChangeListener(new ChangeListener() {

      @Override
      public void stateChanged(ChangeEvent e) {
        setOverlapParamStatus();
      }
    });
    comboxMedia.addItemListener(new ItemListener() {

      @Override
      public void itemStateChanged(ItemEvent e) {
        mediaSize_itemStateChanged(e);
      }
    });
  }

  /**
   * Runs for both the deselect and the select event of a change and reads the current selection
   * each time. A preset locks the size fields and fills them with its size in display units to two
   * decimals; custom unlocks them and keeps whatever text they already hold.
   */
  private void mediaSize_itemStateChanged(ItemEvent e) {
    if (!isInit) {
      return;
    }
    MediaDimension mediaSize = ((MediaComboBoxModel) comboxMedia.getModel()).getSelectedMedia();
    if (!mediaSize.isCustomMedia()) {
      this.txtMediaWidth.setEnabled(false);
      txtMediaHeight.setEnabled(false);
      String w = Unit.parseToDisplayData2(param.getUnitType(), mediaSize.getWidth(), 2);
      String h = Unit.parseToDisplayData2(param.getUnitType(), mediaSize.getHeight(), 2);
      txtMediaWidth.setText(w);
      txtMediaHeight.setText(h);
    } else {
      txtMediaWidth.setEnabled(true);
      txtMediaHeight.setEnabled(true);
    }
  }

  /**
   * Auto overlap on disables both overlap fields and off enables them, regardless of split; while
   * split is off, setSplitEnable has disabled the checkbox, so users reach this only with split
   * on.
   */
  private void setOverlapParamStatus() {
    if (this.chkboxAutoOverlap.isSelected()) {
      this.txtOverlapWidth.setEnabled(false);
      this.txtOverlapHeight.setEnabled(false);
    } else {
      this.txtOverlapWidth.setEnabled(true);
      this.txtOverlapHeight.setEnabled(true);
    }
  }

  /**
   * Applies the direction choice while gang is selected. The priority radios are enabled only when
   * both X and Y are on, the interpage width field is editable and enabled exactly when X is on,
   * and the height field exactly when Y is on. For example, X on and Y off gives an active width
   * field, an inactive height field and disabled priority radios. With gang off, nothing changes.
   */
  private void setGangParamStatus() {
    if (this.chkboxGang.isSelected()) {
      boolean isPriorityEnable = this.chkboxEnableX.isSelected() && this.chkboxEnableY.isSelected();
      this.radioXPriority.setEnabled(isPriorityEnable);
      this.radioYPriority.setEnabled(isPriorityEnable);

      // The four branches amount to width editable equals X and height editable equals Y.
      if (this.chkboxEnableX.isSelected() && this.chkboxEnableY.isSelected()) {
        this.txtInterpageWidth.setEditable(true);
        this.txtInterpageHeight.setEditable(true);
      } else if (this.chkboxEnableX.isSelected() && !this.chkboxEnableY.isSelected()) {
        this.txtInterpageWidth.setEditable(true);
        this.txtInterpageHeight.setEditable(false);
      } else if (!this.chkboxEnableX.isSelected() && this.chkboxEnableY.isSelected()) {
        this.txtInterpageWidth.setEditable(false);
        this.txtInterpageHeight.setEditable(true);
      } else {
        this.txtInterpageWidth.setEditable(false);
        this.txtInterpageHeight.setEditable(false);
      }
      this.txtInterpageWidth.setEnabled(this.chkboxEnableX.isSelected());
      this.txtInterpageHeight.setEnabled(this.chkboxEnableY.isSelected());

    }
  }

  /**
   * Builds the widget tree with null layouts and fixed bounds, using wider bounds for es_ES. Most
   * texts set here are defaults that setLocalization replaces at the end.
   */
  private void jbInit() {
    splitBorder = new TitledBorder("");
    mediaBorder = new TitledBorder("");
    gangBorder = new TitledBorder("");
    overlapBorder = new TitledBorder("");
    interpageBorder = new TitledBorder("");
    priorityBorder = new TitledBorder("");
    layBorder = new TitledBorder("");
    directoryBorder = new TitledBorder("");
    markBorder = new TitledBorder("");
    // border1 frames the preview resolution panel.
    border1 = new TitledBorder(param.getResourceString("command.preview"));
    chkboxGang.setOpaque(false);
    chkboxGang.setText(param.getString("replate.enablegang", "Enable Gang"));
    chkboxGang.setBounds(new Rectangle(20, 20, 130, 26));
    // With a null layout, every child added below needs explicit bounds to get a size and appear.
    this.setLayout(null);
    txtMediaHeight.setText(param.getString("replate.zero", "0.0"));
    txtMediaHeight.setBounds(new Rectangle(165, 48, 73, 23));
    lblMediaWidth.setText(param.getString("label.width", "Width"));
    lblMediaWidth.setBounds(new Rectangle(120, 22, 54, 18));
    lblMediaHeight.setText(param.getString("label.height", "Height"));
    lblMediaHeight.setBounds(new Rectangle(120, 49, 54, 18));
    mediaPane.setBorder(mediaBorder);
    mediaPane.setOpaque(false);
    mediaPane.setBounds(new Rectangle(10, 10, 290, 80));
    mediaPane.setLayout(null);
    splitBorder.setTitleColor(Color.black);
    splitBorder.setTitle(param.getString("replate.splitparam", "Split Parameter"));
    mediaBorder.setTitle(param.getString("replate.media", "Media"));
    txtMediaWidth.setText("0.0");
    txtMediaWidth.setBounds(new Rectangle(165, 20, 73, 23));
    chkboxSplit.setOpaque(false);
    chkboxSplit.setText(param.getString("replate.eaglesplit", "Enagle Split"));
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      chkboxSplit.setBounds(new Rectangle(8, 20, 145, 26));
    } else {
      chkboxSplit.setBounds(new Rectangle(8, 20, 125, 26));
    }
    splitPane.setBorder(splitBorder);
    splitPane.setMaximumSize(new Dimension(32767, 32767));
    splitPane.setOpaque(false);
    splitPane.setBounds(new Rectangle(10, 180, 290, 178));
    splitPane.setLayout(null);
    txtOverlapHeight.setBounds(new Rectangle(80, 49, 75, 23));
    txtOverlapHeight.setText(param.getString("replate.zero", "0.0"));
    lblOverlapWidth.setBounds(new Rectangle(12, 22, 65, 18));
    lblOverlapWidth.setHorizontalAlignment(SwingConstants.LEADING);
    lblOverlapWidth.setHorizontalTextPosition(SwingConstants.TRAILING);
    lblOverlapWidth.setText(param.getString("label.horizontal", "Horizontal"));
    lblOverlapHeight.setBounds(new Rectangle(12, 50, 65, 18));
    lblOverlapHeight.setText(param.getString("label.Vertical", "Vertical"));
    txtOverlapWidth.setBounds(new Rectangle(80, 20, 75, 23));
    txtOverlapWidth.setText(param.getString("replate.zero", "0.0"));
    gangPane.setBorder(gangBorder);
    gangPane.setOpaque(false);

    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      gangPane.setBounds(new Rectangle(305, 69, 400, 290));
    } else {
      gangPane.setBounds(new Rectangle(305, 69, 347, 290));
    }
    gangPane.setLayout(null);
    gangBorder.setTitle(param.getString("replate.gangparam", "Gang Parameter"));
    chkboxEnableX.setOpaque(false);
    chkboxEnableX.setText(param.getString("replate.enablex", "Enable X Directory"));
    chkboxEnableX.setBounds(new Rectangle(9, 16, 140, 26));
    chkboxEnableY.setOpaque(false);
    chkboxEnableY.setText(param.getString("replate.enabley", "Enable Y Directory"));
    chkboxEnableY.setBounds(new Rectangle(165, 16, 140, 26));
    radioXPriority.setOpaque(false);
    radioXPriority.setActionCommand("jRadioButton1");
    radioXPriority.setText(param.getString("replate.xfirst", "X Directory First"));

    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      radioXPriority.setBounds(new Rectangle(7, 16, 145, 26));
      radioYPriority.setBounds(new Rectangle(167, 16, 145, 26));
    } else {
      radioXPriority.setBounds(new Rectangle(7, 16, 125, 26));
      radioYPriority.setBounds(new Rectangle(167, 16, 125, 26));
    }
    radioYPriority.setOpaque(false);
    radioYPriority.setActionCommand("jRadioButton1");
    radioYPriority.setText(param.getString("replate.yfirst", "Y Directory First"));
    lblInterpageWidth.setText(param.getString("label.horizontal", "Horizontal"));
    lblInterpageWidth.setBounds(new Rectangle(11, 26, 65, 18));
    txtInterpageWidth.setText(param.getString("replate.zero", "0.0"));
    txtInterpageWidth.setBounds(new Rectangle(80, 24, 63, 23));
    txtInterpageHeight.setText(param.getString("replate.zero", "0.0"));
    txtInterpageHeight.setBounds(new Rectangle(80, 53, 63, 23));
    lblInterpageHeight.setText(param.getString("label.Vertical", "Vertical"));
    lblInterpageHeight.setBounds(new Rectangle(11, 53, 65, 18));
    overlapPane.setBorder(overlapBorder);
    overlapPane.setOpaque(false);
    overlapPane.setBounds(new Rectangle(8, 75, 273, 85));
    overlapPane.setLayout(null);
    overlapBorder.setTitle(param.getResourceString("replate.overlapTitle"));
    interpagePane.setBorder(interpageBorder);
    interpagePane.setDebugGraphicsOptions(0);
    interpagePane.setOpaque(false);
    interpagePane.setBounds(new Rectangle(10, 189, 150, 90));
    interpagePane.setLayout(null);
    interpageBorder.setTitle("Page margin(mm)");
    priorityPane.setBorder(priorityBorder);
    priorityPane.setOpaque(false);

    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      priorityPane.setBounds(new Rectangle(10, 91, 380, 48));
    } else {
      priorityPane.setBounds(new Rectangle(10, 91, 328, 48));
    }
    priorityPane.setLayout(null);
    priorityBorder.setTitle("Priority");
    layPanel.setBorder(layBorder);
    layPanel.setOpaque(false);
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      layPanel.setBounds(new Rectangle(10, 139, 380, 48));
    } else {
      layPanel.setBounds(new Rectangle(10, 139, 328, 48));
    }
    layPanel.setLayout(null);
    layBorder.setTitle("Adjust layout");
    directoryPane.setBorder(directoryBorder);
    directoryPane.setOpaque(false);
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      directoryPane.setBounds(new Rectangle(10, 44, 380, 48));
    } else {
      directoryPane.setBounds(new Rectangle(10, 44, 328, 48));
    }

    directoryPane.setLayout(null);
    directoryBorder.setTitle("Directory");
    rotateLab.setBounds(10, 20, 50, 25);
    rotateLab.setOpaque(false);
    rotateBox.setOpaque(false);
    rotateBox.setBounds(59, 20, 100, 25);
    // The combo is refilled from rotateStrs, so its indices line up with the stored rotate values.
    rotateBox.removeAllItems();
    for (String str : rotateStrs) {
      rotateBox.addItem(str);
    }
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      repeatLab.setBounds(170, 250, 850, 25);
      repeatCountField.setBounds(320, 250, 60, 25);
    } else {
      repeatLab.setBounds(170, 250, 800, 25);
      repeatCountField.setBounds(250, 250, 60, 25);
    }

    repeatLab.setOpaque(false);
    repeatCountField.setOpaque(false);
    rotatePan.setOpaque(false);
    rotatePan.setBounds(new Rectangle(165, 189, 170, 55));
    rotatePan.setLayout(null);
    rotatePan.setBorder(new TitledBorder(param.getResourceString("option.rotate")));
    rotatePan.add(rotateLab);
    rotatePan.add(rotateBox);

    // The repeat label and field sit directly in gangPane, at fixed positions that differ for
    // es_ES.
    gangPane.add(repeatLab);
    gangPane.add(repeatCountField);

    markPane.setBorder(markBorder);
    markPane.setBounds(new Rectangle(10, 93, 290, 85));
    markPane.setLayout(null);
    markBorder.setTitle("Mark Parameter");
    chkboxSurface.setText("Enable Surface Mark");
    chkboxSurface.setOpaque(false);

    chkboxSurface.setBounds(new Rectangle(8, 23, 150, 26));
    chkboxPage.setText("Enable Page Mark");
    chkboxPage.setOpaque(false);
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      chkboxPage.setBounds(new Rectangle(8, 48, 170, 26));
    } else {
      chkboxPage.setBounds(new Rectangle(8, 48, 150, 26));
    }
    chkboxAutoOverlap.setText("Auto Overlap");
    chkboxAutoOverlap.setOpaque(false);
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      chkboxAutoOverlap.setBounds(new Rectangle(8, 42, 140, 26));
    } else {
      chkboxAutoOverlap.setBounds(new Rectangle(8, 42, 120, 26));
    }
    comboxMedia.setBounds(new Rectangle(9, 33, 100, 22));
    comboxMedia.setFocusable(false);

    resolutionUnitLabel.setText(" DPI");
    resolutionUnitLabel.setBounds(new Rectangle(153, 25, 38, 22));
    // Preview resolution defaults to 72 and is bounded to 18..72, the range doValidate enforces in
    // checkParameter.
    previewResolutionField.setBounds(new Rectangle(77, 25, 75, 22));
    previewResolutionField.setText("72");
    previewResolutionField.setMin(18);
    previewResolutionField.setMax(72);
    previewResolutionField.setTooltipEnable(true);
    previewResolutionField.setColumns(8);
    previewPanel.setLayout(null);

    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      previewPanel.setBounds(new Rectangle(305, 10, 400, 55));
    } else {
      previewPanel.setBounds(new Rectangle(305, 10, 347, 55));
    }
    previewPanel.setBorder(border1);
    previewPanel.setOpaque(false);
    previewResolutionLabel.setBounds(new Rectangle(10, 25, 70, 22));
    previewResolutionLabel.setText(param.getResourceString("label.resolution"));
    previewResolutionLabel.setAlignmentX(0.0F);
    previewResolutionLabel.setHorizontalAlignment(SwingConstants.LEFT);
    mediaPane.add(txtMediaWidth, null);
    mediaPane.add(txtMediaHeight, null);
    mediaPane.add(lblMediaHeight, null);
    mediaPane.add(lblMediaWidth, null);
    mediaPane.add(comboxMedia, null);
    this.add(previewPanel, null);
    previewPanel.add(previewResolutionField, null);
    previewPanel.add(resolutionUnitLabel, null);
    previewPanel.add(previewResolutionLabel, null);
    this.add(gangPane, null);
    markPane.setOpaque(false);
    markPane.add(chkboxSurface, null);
    markPane.add(chkboxPage, null);
    this.add(markPane, null);
    rotatePan.add(rotateLab);
    rotatePan.add(rotateBox);
    // The ButtonGroup makes the X-first and Y-first radios mutually exclusive.
    priorityGroup.add(radioXPriority);
    priorityGroup.add(radioYPriority);
    interpagePane.add(txtInterpageHeight, null);
    interpagePane.add(txtInterpageWidth, null);
    interpagePane.add(lblInterpageWidth, null);
    interpagePane.add(lblInterpageHeight, null);
    priorityPane.add(radioXPriority, null);
    priorityPane.add(radioYPriority, null);

    gangPane.add(directoryPane, null);
    gangPane.add(chkboxGang, null);
    gangPane.add(interpagePane, null);
    gangPane.add(rotatePan, null);
    this.add(splitPane, null);
    directoryPane.add(chkboxEnableY, null);
    directoryPane.add(chkboxEnableX, null);
    gangPane.add(priorityPane, null);
    // Same exclusivity for the keep-layout and only-replate pair.
    layGroup.add(keepLayRadioButton);
    layGroup.add(onlyReplateButton);
    layPanel.add(keepLayRadioButton, null);
    layPanel.add(onlyReplateButton, null);
    gangPane.add(layPanel, null);
    overlapPane.add(lblOverlapHeight, null);
    overlapPane.add(txtOverlapHeight, null);
    overlapPane.add(txtOverlapWidth, null);
    overlapPane.add(lblOverlapWidth, null);
    splitPane.add(chkboxSplit, null);
    splitPane.add(overlapPane, null);
    splitPane.add(chkboxAutoOverlap, null);
    this.add(mediaPane, null);
    // Runs last so that its localized texts and unit-suffixed titles replace the defaults set
    // above.
    this.setLocalization();
  }

  /**
   * Field limits come from a 42520 save-unit ceiling converted into the current display unit, the
   * same upper bound checkParameter enforces on media size. They are set once and do not follow a
   * later unit change.
   */
  private void initUI() {
    float wid = (float) Unit.parseToDisplayData(param.getUnitType(), 42520D);
    float hei = (float) Unit.parseToDisplayData(param.getUnitType(), 42520D);
    this.txtMediaWidth.setMax(wid);
    this.txtMediaWidth.setMin(0F);
    this.txtMediaWidth.setMaximumFractionDigits(2);
    this.txtMediaHeight.setMax(hei);
    this.txtMediaHeight.setMin(0F);
    this.txtMediaHeight.setMaximumFractionDigits(2);
    // Unit type 1 gets five fraction digits on the media fields; other units keep two.
    if (param.getUnitType() == 1) {
      this.txtMediaWidth.setMaximumFractionDigits(5);
      txtMediaHeight.setMaximumFractionDigits(5);
    }
    // The spacing and overlap fields share the media ceiling as their maximum and zero as their
    // minimum.
    this.txtInterpageHeight.setMax(hei);
    this.txtInterpageHeight.setMin(0F);
    this.txtInterpageWidth.setMax(wid);
    this.txtInterpageWidth.setMin(0F);
    this.txtOverlapHeight.setMax(hei);
    this.txtOverlapHeight.setMin(0F);
    this.txtOverlapWidth.setMax(wid);
    this.txtOverlapWidth.setMin(0F);
    // Clears any existing items before the model is replaced; from then on the combo's entries
    // come from the ReplateProperties media list.
    if (comboxMedia.getItemCount() > 0) {
      comboxMedia.removeAllItems();
    }
    Vector v = ReplateProperties.getInstance().getMediaList();
    comboxMedia.setModel(new MediaComboBoxModel(v));
    // Starts on the entry named by the localized custom word; no listeners are installed yet, so
    // nothing reacts to this selection.
    comboxMedia.setSelectedItem(param.getResourceString("word.custom"));
  }

  /**
   * Replaces the default texts with resource strings. It appends the locale unit label in
   * parentheses to the titles of the media, overlap and interpage groups, the groups whose values
   * are lengths.
   */
  private void setLocalization() {

    String unitLabel = " ("+ Unit.getLocaleUnitLabel() + ")";

    mediaBorder.setTitle(param.getResourceString("replate.media") + unitLabel);

    lblMediaWidth.setText(param.getResourceString("word.width"));

    lblMediaHeight.setText(param.getResourceString("word.height"));

    // 是否拆分
    splitBorder.setTitle(param.getResourceString("replate.split"));
    chkboxSplit.setText(param.getResourceString("replate.enablesplit"));
    overlapBorder.setTitle(param.getResourceString("replate.overlap") + unitLabel);
    lblOverlapWidth.setText(param.getResourceString("word.horizontal"));
    lblOverlapHeight.setText(param.getResourceString("word.vertical"));
    gangBorder.setTitle(param.getResourceString("replate.gang"));
    chkboxGang.setText(param.getResourceString("replate.enablegang"));
    directoryBorder.setTitle(param.getResourceString("replate.directory"));
    chkboxEnableX.setText(param.getResourceString("replate.enableX"));
    chkboxEnableY.setText(param.getResourceString("replate.enableY"));
    priorityBorder.setTitle(param.getResourceString("replate.priority"));
    radioXPriority.setText(param.getResourceString("replate.firstX"));
    radioYPriority.setText(param.getResourceString("replate.firstY"));
    layBorder.setTitle(param.getResourceString("replate.layAdjust"));
    keepLayRadioButton.setText(param.getResourceString("replate.layAdjust.keepLay"));
    onlyReplateButton.setText(param.getResourceString("replate.layAdjust.onlyReplate"));
    keepLayRadioButton.setOpaque(false);
    if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
      keepLayRadioButton.setBounds(new Rectangle(7, 16, 165, 26));
    } else {
      keepLayRadioButton.setBounds(new Rectangle(7, 16, 125, 26));
    }
    onlyReplateButton.setOpaque(false);
    // The position of only-replate depends on both isEnglishLocale and es_ES: es_ES inside the
    // English branch gets x 205, other English locales 150, and non-English locales 165.
    if (param.isEnglishLocale()) {
      if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
        onlyReplateButton.setBounds(new Rectangle(205, 16, 170, 26));
      } else {
        onlyReplateButton.setBounds(new Rectangle(150, 16, 170, 26));
      }
    } else {
      onlyReplateButton.setBounds(new Rectangle(165, 16, 150, 26));
    }
    interpageBorder.setTitle(param.getResourceString("replate.interpage") + unitLabel);
    lblInterpageWidth.setText(param.getResourceString("word.horizontal"));
    lblInterpageHeight.setText(param.getResourceString("word.vertical"));
    markBorder.setTitle(param.getResourceString("replate.markparam"));
    chkboxSurface.setText(param.getResourceString("replate.sufacemark"));
    chkboxPage.setText(param.getResourceString("replate.pagemark"));
    chkboxAutoOverlap.setText(param.getResourceString("replate.autooverlap"));
  }

  /**
   * Converts a save-unit value to display units and returns String.valueOf of the double, so no
   * rounding or locale formatting is applied.
   */
  private String getDisplayText(float f) {
    int type = param.getUnitType();
    double val = Unit.parseToDisplayData(type, f);
    return String.valueOf(val);
  }

  /**
   * Converts field text to a save-unit value. Under es_ES every comma becomes a dot, so "12,5" is
   * parsed as 12.5, and the number then goes through Unit.parseToSaveData for the current unit
   * type.
   */
  private double getSaveData(String text) {

    int type = param.getUnitType();

    // 西班牙语是用的","，另一种语言是使用的"."
    if (SystemParam.getInstance().getLanguage().equals("es_ES") && text.indexOf(",") != -1) {
      text = text.replace(",", ".");
    }

    // Non-numeric text throws NumberFormatException here, and getParameter does not catch it.
    double trueValue = new Double(text).doubleValue();
    trueValue = Unit.parseToSaveData(type, trueValue);

    return trueValue;
  }
}
