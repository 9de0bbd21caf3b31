/*
 * Edits the width and height of a smart mark and carries a rotation pane that stays hidden but is
 * kept in sync. initComponents builds two labelled unit fields in one panel with the rotation pane
 * beside it. setSmartMark stores the mark and pulls width, height and rotation into the controls.
 * A single handler writes a changed field back in points, or writes the new rotation after a
 * rotation change. The handler reads the mark at event time, so the same instance can be rebound
 * to another mark.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties.smartmark;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIControlUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.editor.ui.RotationPane;
import com.galvovex.elecroc.impostpl.editor.ui.properties.SizeEditor;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.smartmark.BaseSmartMarkParam;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class SmartMarkSizeEditor extends SizeEditor implements SmartMarkPropertyEditor{
    private static final long serialVersionUID = -3341316960307607377L;

    private RotationPane rotationPane;

    /** 当前元素 */
    private SmartMark smartMark;

    @Override
    protected void initComponents() {
        heightLabel = new JLabel();
        heightField = new UnitValueField(8);
        widthLabel = new JLabel();
        widthField = new UnitValueField(8);

        // 设置标签文本
        widthLabel.setText(R.COMMON_WIDTH);
        heightLabel.setText(R.COMMON_HEIGHT);

        // 设置旋转
        rotationPane = new RotationPane();
        // The pane is laid out but hidden, so users cannot change rotation here; updateProperties
        // still sets its value.
        rotationPane.setVisible(false);

        // 主体面板构造
        this.setLayout(new GridBagLayout());
        this.setBorder(BorderFactory.createTitledBorder(R.WORD_SIZE));

        // 尺寸元件构造
        JPanel fieldPane = new JPanel();
        // Lays out the width pair before the height pair as label and field entries inside
        // fieldPane.
        UIControlUtil.layoutLabelComponentMatrix(fieldPane, 1, true, false, widthLabel, widthField, heightLabel,
                heightField);

        // The fields sit in column 0 and the rotation pane in column 1 of the same row; neither
        // stretches, because both use zero weights and no fill.
        this.add(fieldPane, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        this.add(rotationPane, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
    }

    @Override
    public JComponent getComponent() {
        return this;
    }

    @Override
    public void setSmartMark(SmartMark smartMark) {
        this.smartMark = smartMark;

        updateProperties();
    }

    @Override
    public void updateProperties() {
        // This throws ClassCastException if the mark's parameters are not BaseSmartMarkParam, and
        // a NullPointerException if no mark has been bound yet.
        BaseSmartMarkParam param = (BaseSmartMarkParam) smartMark.getParam();

        UnitValue width = param.getWidth().toSysUnitValue();
        UnitValue height = param.getHeight().toSysUnitValue();
        updateProperties(width, height);

        // Rotation is refreshed even though the pane is hidden, so its value always matches the
        // mark.
        rotationPane.setRotation(param.getRotation());
    }

    @Override
    protected void regListeners() {
        UpdateEventHandler updateEventHandler = new UpdateEventHandler();

        heightField.addActionListener(updateEventHandler);
        widthField.addActionListener(updateEventHandler);

        // 监听旋转
        rotationPane.addRotationChangeListener(updateEventHandler);

        InputFieldEventHandler.installOnTextFields(widthField, heightField);
    }

    class UpdateEventHandler implements ActionListener, ChangeListener {
        @Override
        public void actionPerformed(ActionEvent e) {
            Object evtSrc = e.getSource();

            // 当前输入值有错
            if ((evtSrc == widthField && !widthField.isValueValid())
                    || (evtSrc == heightField && !heightField.isValueValid())) {
                // Invalid input beeps and writes nothing.
                Toolkit.getDefaultToolkit().beep();
                return;
            }

            BaseSmartMarkParam param = (BaseSmartMarkParam) smartMark.getParam();
            float width;
            float height;
            
            // Only the field that raised the event is converted to points and stored; for example,
            // confirming the width leaves the stored height untouched.
            if (evtSrc == widthField) {
                width = widthField.getValue().toPtValue();
                param.setWidth(width);
            } else if (evtSrc == heightField) {
                height = heightField.getValue().toPtValue();
                param.setHeight(height);
            }
        }

        @Override
        public void stateChanged(ChangeEvent e) {
            // Every rotation change from the pane is written straight to the mark's parameters,
            // with no validity check.
            Rotation rotate = rotationPane.getRotation();

            BaseSmartMarkParam param = (BaseSmartMarkParam) smartMark.getParam();
            param.setRotation(rotate);
        }
    }

}
