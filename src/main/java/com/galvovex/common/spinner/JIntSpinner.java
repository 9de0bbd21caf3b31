/*
 * Provides an integer spinner that pairs a SpinnerNumberModel with an IntSpinEditor text field and
 * keeps the two in step in both directions. Releasing a digit, Delete or Backspace key pushes the
 * editor text into the model, and every model change is written back into the editor text; both
 * paths then notify the optional action set through setAction. The limits and step are held three
 * times, in this class's fields, in the editor and in the model, and each of setMin, setMax and
 * setStep updates all three.
 */
package com.galvovex.common.spinner;

import com.galvovex.common.spinner.editor.IntSpinEditor;

import java.awt.event.ActionEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.Action;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>JIntSpinner</p>
 * <p>自定义Spinner控件</p>
 */
public class JIntSpinner extends JSpinner {

    private static final long serialVersionUID = -2574625222613586298L;
    /**
     * 初始值
     */
    private int initValue;
    /**
     * 最小值
     */
    private int min;
    /**
     * 最大值
     */
    private int max;
    /**
     * 步长
     */
    private int step;
    /**
     * 文本水平对齐方式
     */
    private int position;

    /**
     * Spinner对应文本框
     */
    private IntSpinEditor intSpinEditor;
    private Action action;

    /**
     * 构造函数
     */
    public JIntSpinner() {
        // Range 0 to 100 starting at 50 with step 1, text left-aligned.
        this(50, 0, 100, 1);
    }

    /**
     * 构造函数
     *
     * @param initValue 初始值
     * @param min       最小值
     * @param max       最大值
     * @param step      步长
     */
    public JIntSpinner(int initValue, int min, int max, int step) {
        this(initValue, min, max, step, SwingConstants.LEFT);
    }

    public JIntSpinner(int initValue, int min, int max, int step, int position) {
        // SpinnerNumberModel throws IllegalArgumentException unless min <= initValue <= max, so
        // invalid arguments fail before any field is set.
        super(new SpinnerNumberModel(initValue, min, max, step));
        this.initValue = initValue;
        this.min = min;
        this.max = max;
        this.step = step;
        this.position = position;
        // The editor gets the same limits, so its own typing checks match the model's range.
        intSpinEditor = new IntSpinEditor(min, max, initValue, step);
        this.formatText();
        this.addAction();
    }

    /**
     * 是否有符号
     *
     * @param sig 是否带符号
     */
    public void setSig(boolean sig) {
        // Lets the editor accept a minus sign; the model's minimum still bounds the arrow buttons.
        this.intSpinEditor.setSignedSupport(sig);
    }

    /**
     * 格式化文本框
     */
    private void formatText() {
        intSpinEditor.setHorizontalAlignment(position);
        // Replaces the default spinner editor, so the arrow buttons change the model while typing
        // goes into this field.
        this.setEditor(intSpinEditor);
    }

    /**
     * 添加相关的按键事件
     */
    private void addAction() {
        intSpinEditor.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent e) {
                int key = e.getKeyCode();
                // Key codes 48 to 57 are the top-row digits, 96 to 105 the keypad digits, 127
                // Delete and 8 Backspace; other keys, including the minus key, do not update the
                // model.
                if (((key >= 48) && (key <= 57)) || ((key >= 96) && (key <= 105)) || (key == 127) || (key == 8)) {
                    if (intSpinEditor.isValid()) {
                        // Captured so the code below can tell whether the model value actually
                        // changed.
                        Object before = JIntSpinner.this.getValue();
                        JIntSpinner.this.updateModelValue(intSpinEditor.getCaretPosition());

                        // A changed value has already been reported by the change listener.
                        if (action != null && before.equals(JIntSpinner.this.getValue())) {
                            ActionEvent ae = new ActionEvent(e.getSource(), e.getID(), "", e.getWhen(),
                                                             e.getModifiers());
                            action.actionPerformed(ae);
                        }
                    }
                }
            }
        });
        this.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                // Writes the model value back into the editor text; the model fires no event when
                // the value is unchanged, so this does not recurse.
                JIntSpinner.this.setValue(JIntSpinner.this.getValue());
                if (action != null) {
                    ActionEvent ae = new ActionEvent(e.getSource(), 0, "");
                    action.actionPerformed(ae);
                }
            }
        });
    }

    /**
     * 修改值，并修改文本框内容
     */
    @Override
    public void setValue(Object value) {
        // Converts any value through its string form to an Integer, so an Integer or a numeric
        // string works, while text that is not an integer throws NumberFormatException.
        super.setValue(Integer.parseInt(value.toString()));
        this.intSpinEditor.setText(value.toString());
    }

    /**
     * 修改对应文本框的内容，并设置光标位置
     *
     * @param position 光标位置
     */
    private void updateModelValue(int position) {
        String text = this.intSpinEditor.getText();
        // Blank text or a lone minus sign returns without touching the model.
        if (text == null || text.trim().equalsIgnoreCase(" ".trim()) || "-".equals(text.trim())) {
            return;
        }
        // setValue rewrites the editor text from the parsed number, which may be shorter; 007
        // becomes 7.
        this.setValue(Integer.parseInt(text));
        int length = intSpinEditor.getText().length();
        // The caret returns to its old position, clamped to the new length; for 007 with the caret
        // at 3 it ends at 1.
        if (position < length) {
            this.intSpinEditor.setCaretPosition(position);
        } else {
            this.intSpinEditor.setCaretPosition(length);
        }
    }

    /**
     * 获取文本框的内容
     *
     * @return 文本框内容
     */
    public int getSpinnerValue() {
        String value = this.intSpinEditor.getText();
        // Reads the editor text rather than the model, and throws NumberFormatException when the
        // text is blank or a lone minus sign.
        return Integer.parseInt(value);
    }

    /**
     * 获取初始值
     *
     * @return int
     */
    public int getInitValue() {
        return this.initValue;
    }

    /**
     * 设置初始值
     *
     * @param initValue int
     */
    public void setInitValue(int initValue) {
        // Updates the editor text, the model and the stored initial value together; if the model
        // value differs, the change listener fires and notifies the action.
        this.intSpinEditor.setIntValue(initValue);
        ((SpinnerNumberModel) this.getModel()).setValue(initValue);
        this.initValue = initValue;
    }

    /**
     * 获取最小值
     *
     * @return int
     */
    public int getMin() {
        return min;
    }

    /**
     * 设置最小值
     *
     * @param min int
     */
    public void setMin(int min) {
        this.min = min;
        // The minimum drives both the editor's typing check and the model's arrow limit, so both
        // are updated.
        this.intSpinEditor.setMin(min);
        ((SpinnerNumberModel) this.getModel()).setMinimum(min);
    }

    /**
     * 获取最大值
     *
     * @return int
     */
    public int getMax() {
        return max;
    }

    /**
     * 设置最大值
     *
     * @param max int
     */

    public void setMax(int max) {
        this.max = max;
        // As with setMin, the editor and the model receive the new maximum together.
        this.intSpinEditor.setMax(max);
        ((SpinnerNumberModel) this.getModel()).setMaximum(max);
    }

    /**
     * 获取步长
     *
     * @return int
     */
    public int getStep() {
        return step;
    }

    /**
     * 设置步长
     *
     * @param step int
     */
    public void setStep(int step) {
        this.step = step;
        // The step is passed to the editor and to the model, whose arrows move by it.
        this.intSpinEditor.setStep(step);
        ((SpinnerNumberModel) this.getModel()).setStepSize(step);
    }

    /**
     * 获取文本水平对齐方式
     *
     * @return int
     */
    public int getPosition() {
        return position;
    }

    /**
     * 设置文本水平对齐方式
     *
     * @param position int
     */
    public void setPosition(int position) {
        this.position = position;
        this.intSpinEditor.setHorizontalAlignment(position);
    }

    /**
     * 设置动作
     *
     * @param action Action
     */
    public void setAction(Action action) {
        // A null action turns notification off; both listeners read this field each time they
        // fire.
        this.action = action;
    }

    /**
     * 设置组件获得焦点
     */
    public void requestFocus() {
        // Sends focus to the text field so typing starts there.
        intSpinEditor.requestFocus();
    }
}
