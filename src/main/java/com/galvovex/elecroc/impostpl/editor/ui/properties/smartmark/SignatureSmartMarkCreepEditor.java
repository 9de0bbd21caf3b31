/*
 * Edits the creep settings of a signature smart mark: a range value, a turnback flag and an
 * integer inner reflex count. setSmartMark stores the mark and loads its SignatureSmartMarkParam
 * into the inherited fields. UpdateEventHandler writes edits back in one of two ways: per field on
 * action events, or all three at once on change events.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SigSmartMarkCreepEditor;
import com.galvovex.elecroc.impostpl.template.smartmark.SignatureSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.values.FixedValue;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 签名智能印记爬移属性编辑器
 *
 */

public class SignatureSmartMarkCreepEditor extends SigSmartMarkCreepEditor
  implements SmartMarkPropertyEditor {

  private static final long serialVersionUID = -7308409465435208946L;

  /**
   * Both handler methods and updateProperties dereference this directly, so setSmartMark must come
   * before any field event.
   */
  private SmartMark smartMark;

  public JComponent getComponent() {
    return this;
  }

  public void setSmartMark(SmartMark smartMark) {
    this.smartMark = smartMark;
    updateProperties();
  }

  public void updateProperties() {
    SignatureSmartMarkParam param = (SignatureSmartMarkParam) smartMark.getParam();
    Value range = param.getRange();
    boolean reflex = param.isTurnback();
    int innerReflex = param.getReflex();
    updateProperties(range, reflex, innerReflex);
  }

  protected void regListeners() {
    UpdateEventHandler updateEventHandler = new UpdateEventHandler();
    rangeField.addActionListener(updateEventHandler);
    reflexBox.addActionListener(updateEventHandler);
    innerReflexField.addActionListener(updateEventHandler);

    // Install validating event handler on the text fields.
    InputFieldEventHandler.installOnTextFields(rangeField, innerReflexField);
  }

  class UpdateEventHandler implements ActionListener, ChangeListener {

    @Override
	public void actionPerformed(ActionEvent e) {
      Object evtSrc = e.getSource();
      // Invalid text in either field beeps and drops the edit, leaving the param unchanged; this
      // check also guards the Integer.parseInt call below.
      if (evtSrc == rangeField && !rangeField.isValueValid()
          || evtSrc == innerReflexField && !innerReflexField.isValueValid()) {
        Toolkit.getDefaultToolkit().beep();
        return;
      }

      SignatureSmartMarkParam param = (SignatureSmartMarkParam) smartMark.getParam();
      if (evtSrc == rangeField) {
        // The edited range is always stored as a FixedValue, whatever kind of Value the param held
        // before.
        Value range = new FixedValue(rangeField.getValue());
        param.setRange(range);
      } else if (evtSrc == innerReflexField) {
        int innerReflex = Integer.parseInt(innerReflexField.getText());
        param.setReflex(innerReflex);
      } else if (evtSrc == reflexBox) {
        param.setTurnback(reflexBox.isSelected());
      }
    }

    @Override
	public void stateChanged(ChangeEvent e) {
      // Rewrites all three settings from the current field contents; Integer.parseInt throws
      // NumberFormatException if the inner reflex text is not an integer.
      Value range = new FixedValue(rangeField.getValue());
      boolean reflex = reflexBox.isSelected();
      int innerReflex = Integer.parseInt(innerReflexField.getText());
      SignatureSmartMarkParam param = (SignatureSmartMarkParam) smartMark
          .getParam();
      param.setRange(range);
      param.setTurnback(reflex);
      param.setReflex(innerReflex);
    }
  }
}
