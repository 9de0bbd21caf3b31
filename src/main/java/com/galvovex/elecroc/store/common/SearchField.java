/*
 * Combines a text field and a clear button into one search box that tells ChangeListeners about
 * edits only after typing pauses. Each document edit restarts a one-shot 500 ms timer, and when
 * the timer fires, actionPerformed notifies the listeners. Enter notifies at once, cancels the
 * pending timer and also forwards the event to the registered ActionListeners. The clear button
 * and the Esc key empty the text through setText, whose skipTextEvent flag keeps programmatic
 * edits from starting the timer. One instance listens to the timer, the field and the button, and
 * actionPerformed tells them apart by event source.
 */
package com.galvovex.elecroc.store.common;

import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.Timer;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 搜索输入框，文本变化后延时通知监听器
 * 
 */
public class SearchField extends JPanel implements DocumentListener, ActionListener, KeyListener {

    private static final long serialVersionUID = -8265919535956593703L;

    private static final Color NOT_EMPTY_BG_COLOR = new Color(0xDEE9F3);

    private JTextField textfield = null;

    private JButton clearButton = new JButton(ResourceLoader.getImageIcon("/images/common/cross.png"));

    /**
     * Timer events carry the timer as their source, so they reach the last branch of
     * actionPerformed.
     */
    private Timer timer = new Timer(500, this);

    /**
     * These listeners are called only when Enter is pressed in the field, after the
     * ChangeListeners have been notified.
     */
    private List<ActionListener> textfieldActionListenerList = new ArrayList<ActionListener>(1);

    /**
     * True while setText runs, so the document events it causes still refresh colours and button
     * visibility but do not restart the timer.
     */
    private boolean skipTextEvent = false;

    /**
     * 构造函数
     */
    public SearchField() {
        this.setLayout(new GridBagLayout());
        this.setOpaque(false);

        clearButton.setFocusable(false);
        clearButton.setToolTipText("清除 (Esc)");
        clearButton.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 1));
        clearButton.setVisible(false);

        textfield = new JTextField(8) {
            private static final long serialVersionUID = 2365832646746792636L;

            @Override
            public Dimension getPreferredSize() {
                Dimension size = super.getPreferredSize();
                // Height is fixed at 28 pixels, and the panel copies this value into its own
                // preferred and minimum heights.
                size.height = 28;
                return size;
            }
        };
        textfield.setBorder(BorderFactory.createEmptyBorder());
        // Runs once while the field is still empty, so the clear button is hidden and the
        // backgrounds are white before the first edit.
        updateUIStates();
        this.add(textfield, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        this.add(clearButton, new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.CENTER,
                GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));

        textfield.getDocument().addDocumentListener(this);
        textfield.addKeyListener(this);
        textfield.addActionListener(this);
        clearButton.addActionListener(this);
        // Gives one shot per pause; without this the timer would keep firing every 500 ms and
        // notify over and over.
        timer.setRepeats(false);

        ControlUtil.setStyle(clearButton, "ToolBarButtonStyle1");
        ControlUtil.setStyle(this, "RoundFieldPanelStyle");
    }

    /**
     * 获得文本框列数
     * 
     * @return
     */
    public int getColumns() {
        return textfield.getColumns();
    }

    /**
     * 设置文本框列数
     * 
     * @param columns
     */
    public void setColumns(int columns) {
        textfield.setColumns(columns);
    }

    /**
     * 控制是否可用
     * 
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        textfield.setEnabled(enabled);
        clearButton.setEnabled(enabled);
    }

    /**
     * 增加Action事件监听接口
     * 
     * @param l
     */
    public void addActionListener(ActionListener l) {
        textfieldActionListenerList.add(l);
    }

    /**
     * 删除Action事件监听接口
     * 
     * @param l
     */
    public void removeActionListener(ActionListener l) {
        textfieldActionListenerList.remove(l);
    }

    /**
     * 将文本框内文字全选
     */
    public void selectAll() {
        textfield.selectAll();
    }

    /**
     * 将光标设置到文本框内
     */
    public void focus() {
        textfield.requestFocusInWindow();
    }

    public String getText() {
        return textfield.getText();
    }

    public void setText(String txt, boolean fireEvent) {
        // The flag is set before the edit because JTextField.setText replaces the content through
        // remove and insert document events. Those events fire during the call and would otherwise
        // restart the timer.
        skipTextEvent = true;

        textfield.setText(txt);

        // With fireEvent the listeners hear of the change at once; without it no notification
        // follows at all.
        if (fireEvent) {
            fireTextChanged();
        }

        skipTextEvent = false;
    }

    /**
     * Restarting rather than just starting resets the countdown. For example, typing "abc" with
     * 200 ms between keys gives one notification, 500 ms after the "c".
     */
    private void textUpdate() {
        clearButton.setVisible(!"".equals(getText()));

        timer.stop();
        timer.start();
    }

    @Override
    public Dimension getPreferredSize() {
        Dimension size = super.getPreferredSize();

        size.height = textfield.getPreferredSize().height;

        // Width is reserved for the clear button even while it is hidden, so the box keeps the
        // same preferred width when the button appears or disappears.
        if (!clearButton.isVisible()) {
            size.width += clearButton.getPreferredSize().width;
        }

        return size;
    }

    @Override
    public Dimension getMaximumSize() {
        return getPreferredSize();
    }

    @Override
    public Dimension getMinimumSize() {
        Dimension size = super.getMinimumSize();

        size.height = textfield.getPreferredSize().height;

        if (!clearButton.isVisible()) {
            size.width += clearButton.getMinimumSize().width;
        }

        return size;
    }

    /**
     * 添加文本变化监听器
     * 
     * @param l
     */
    public void addTextChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    /**
     * 删除文本变化监听器
     * 
     * @param l
     */
    public void removeTextChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    /**
     * 告诉所有监听器文本发生变化
     */
    protected void fireTextChanged() {
        // Uses JComponent's listener list. One event object is shared by all listeners, and none
        // is built when nobody listens.
        ChangeListener[] listeners = listenerList.getListeners(ChangeListener.class);

        if (listeners.length > 0) {
            ChangeEvent e = new ChangeEvent(this);

            for (ChangeListener l : listeners) {
                l.stateChanged(e);
            }
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == clearButton) { // 清除
            // Clearing notifies immediately, and the skip flag set inside setText keeps the
            // removal from also starting the timer.
            setText("", true);
        } else if (e.getSource() == textfield) { // 回车,立即触发监听器，不等待定时器超时
            // Stopping first cancels any pending timer, so the same text is not reported a second
            // time 500 ms later.
            timer.stop();
            fireTextChanged();
            for (ActionListener l : textfieldActionListenerList) {
                l.actionPerformed(e);
            }
        } else { // 定时器超时，触发监听器
            fireTextChanged();
        }
    }

    /**
     * All three DocumentListener methods do the same work: update the colours, then restart the
     * timer unless setText is running.
     */
    public void changedUpdate(DocumentEvent e) {
        updateUIStates();
        if (!skipTextEvent)
            textUpdate();
    }

    private void updateUIStates() {
        if ("".equals(getText())) {
            clearButton.setVisible(false);
            textfield.setBackground(Color.WHITE);
            clearButton.setBackground(Color.WHITE);
        } else {
            clearButton.setVisible(true);
            textfield.setBackground(NOT_EMPTY_BG_COLOR);
            clearButton.setBackground(NOT_EMPTY_BG_COLOR);
        }
    }

    public void insertUpdate(DocumentEvent e) {
        updateUIStates();
        if (!skipTextEvent)
            textUpdate();
    }

    public void removeUpdate(DocumentEvent e) {
        updateUIStates();
        if (!skipTextEvent)
            textUpdate();
    }

    public void keyPressed(KeyEvent e) {
        // Esc acts only on non-empty text. doClick(0) routes through the clear branch of
        // actionPerformed, and consuming the event keeps later key handlers from acting on it too.
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE && !"".equals(getText())) {
            clearButton.doClick(0);
            e.consume();
        }
    }

    public void keyReleased(KeyEvent e) {
    }

    public void keyTyped(KeyEvent e) {
    }
}
