/*
 * Shows a small undecorated search dialog above a component's scroll pane when the user types into
 * that component or presses Ctrl+F, and passes the dialog's text to the subclass's match,
 * matchNext and matchPrevious. install wires up the component, and showDialog builds the dialog
 * once through initDialog and then reuses it. TextFieldEventHandler runs match again on every edit
 * and handles the Enter, Escape and arrow keys. The shared matches flag sets the text colour and
 * decides whether Enter calls approved. Closing disposes the dialog and clears the text, so the
 * next opening starts empty.
 */
package com.galvovex.common.components.quicksearch;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.BorderFactory;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * 将焦点针对某控件，且不显示筛选器，而直接键入文字时，会弹出一个小的窗口，在其中可键入需要筛选匹配的文字。
 * 且在焦点在此窗口内时可跳转到符合要求的前一个或下一个实体。
 */
public abstract class QuickSearchPopup extends KeyAdapter {
    /**
     * The first showDialog creates this and it is kept afterwards; after dispose, setVisible shows
     * the same window again, so later openings reuse this dialog and its text field.
     */
    private JDialog dlg = null;

    /** 内容输入框 */
    private JTextField textfield = null;

    private JButton nextBtn = new JButton(ResourceLoader.getImageIcon("/images/common/down.png"));

    private JButton prevBtn = new JButton(ResourceLoader.getImageIcon("/images/common/up.png"));

    private JButton disposeBtn = new JButton(ResourceLoader.getImageIcon("/images/common/cross.png"));

    /** 查询的内容的已有匹配项 */
    private boolean matches = false;

    /**
     * 为指定的组件安装，将安装Ctrl+F快捷键，并为其开启选中项的快速查找功能（仅提供接口）
     * */
    public void install(final JComponent c) {
        // 监听直接键入的字符
        c.addKeyListener(this);

        // 安装快捷键
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK);
        // The binding is added only when Ctrl+F is still free in the focused input map, so an
        // existing Ctrl+F action of the component is kept; the key listener above is added either
        // way.
        InputMap inputMap = c.getInputMap(JComponent.WHEN_FOCUSED);
        if (inputMap.get(keyStroke) == null) {
            // 加入动作
            ActionMap actionMap = c.getActionMap();
            Action action = new AbstractAction() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // 显示寻找对话框
                    showDialog(c);
                }
            };

            inputMap.put(keyStroke, "QuickSearch");
            actionMap.put("QuickSearch", action);
        }
    }

    /**
     * 进行指定内容的筛选动作。
     * 
     * @param text 要匹配的内容
     * @return true 如果存在匹配的元素，否则返回false
     */
    protected abstract boolean match(String text);

    /**
     * 进行突出下一个匹配元素的动作。
     * 
     * @param text 要匹配的内容
     * @return true 如果存在匹配的元素，否则返回false
     */
    protected abstract boolean matchNext(String text);

    /**
     * 进行突出上一个匹配元素的动作。
     * 
     * @param text 要匹配的内容
     * @return true 如果存在匹配的元素，否则返回false
     */
    protected abstract boolean matchPrevious(String text);

    /**
     * 发送肯定的确认回答的响应动作。可供子类重载。该方法在回车且存在匹配项时触发执行。
     */
    protected void approved() {
    }

    /***
     * 显示匹配对话框。返回对话框此前是否已经显示。
     */
    private boolean showDialog(Component c) {
        if (dlg == null) {
            initDialog(c);
        }

        boolean ret = true;
        // Returns true when the dialog was already showing; keyTyped uses this to decide between
        // replacing the query and appending to it.
        if (!dlg.isVisible()) {
            ret = false;
            // The location is computed after initDialog has packed the dialog, because
            // getPopupLocation reads its height.
            Point p = getPopupLocation(c);
            dlg.setLocation(p.x, p.y);
            dlg.setVisible(true);
            // 使输入框获得焦点
            textfield.requestFocusInWindow();
        }

        return ret;
    }

    /**
     * 获得显示弹出窗口的位置。
     * @param c
     * @return
     */
    protected Point getPopupLocation(Component c) {
        JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, c);
        Point p = scrollPane.getLocationOnScreen();
        // Places the dialog just above the enclosing scroll pane with a one-pixel gap: a pane at
        // screen y 300 and a dialog 30 high give y 269.
        p.y -= (dlg.getHeight() + 1);

        return p;
    }

    @Override
    public void keyTyped(KeyEvent e) {
        // Control and Alt combinations, ignorable characters and Tab are left to the component, so
        // shortcuts and focus traversal still work.
        if (e.isControlDown() || e.isAltDown() || Character.isIdentifierIgnorable(e.getKeyChar())
                || e.getKeyChar() == KeyEvent.VK_TAB) {
            return;
        }
        
        boolean dlgAlreadyVisible = showDialog(e.getComponent());
        // Enter only opens the dialog and moves focus; it is not added to the query.
        if (e.getKeyChar() != KeyEvent.VK_ENTER) {
            if (!dlgAlreadyVisible) {
                // 在新显示对话框的时候，空格键对于菜单会执行展开动作。当然如果对话框
                // 中的文本框中的光标停留的化也不会执行这个动作。
                // 在按空格时，若菜单操作可用，对话框中无法输入空格，这个问题也无法解决
                // 故此处不将空格设置为初始字符
                if (e.getKeyChar() != KeyEvent.VK_SPACE) {
                    // Replacing the text rather than appending to it drops any earlier query, and
                    // setText fires insertUpdate, which runs match on the new single character.
                    textfield.setText(String.valueOf(e.getKeyChar()));
                }
            } else {
                // Reached when the dialog is open but the key still went to the component, so the
                // character is added to the existing query.
                textfield.setText(textfield.getText() + e.getKeyChar());
            }
        }

        // 获得焦点
        textfield.requestFocusInWindow();
    }

    /***
     * 初始化快速查找的弹出框
     */
    private void initDialog(Component component) {
        Window w = SwingUtilities.getWindowAncestor(component);
        if (w instanceof Frame) {
            // The dialog is not modal and is owned by the component's window, a Frame if it is one
            // and otherwise treated as a Dialog.
            dlg = new JDialog((Frame) w, "", false);
        } else {
            dlg = new JDialog((Dialog) w, "", false);
        }
        dlg.setUndecorated(true);
        dlg.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        textfield = new JTextField(10);
        TextFieldEventHandler tfEvtHandler = new TextFieldEventHandler();
        // One handler listens to the document, the keys and the focus, so every edit, key and
        // focus loss of the field updates the same shared state.
        textfield.getDocument().addDocumentListener(tfEvtHandler);
        textfield.addKeyListener(tfEvtHandler);
        textfield.addFocusListener(tfEvtHandler);

        // 下列按钮不可获得焦点。这样在点击按钮后焦点仍在输入表格域上。可以下次继续点击按钮。
        // 在为了操作方便同时因为这个窗口并不大，就不做例如上面专门为空格键未做特殊的处理。
        // 对此不加处理也并不影响正常的回车键、上下键、Escape键的使用。
        prevBtn.setFocusable(false);
        // If a button took focus, clicking it would fire focusLost on the field and close the
        // dialog before the button acted.
        nextBtn.setFocusable(false);
        disposeBtn.setFocusable(false);
        prevBtn.setToolTipText(R.WORD_LAST + "(↑)");
        nextBtn.setToolTipText(R.WORD_NEXT + "(↓)");
        disposeBtn.setToolTipText(R.DIALOG_CANCEL + "(Esc)");

        dlg.getContentPane().setLayout(new BorderLayout(5, 0));
        dlg.add(new JLabel(R.WORD_SEARCH), BorderLayout.WEST);
        dlg.add(textfield, BorderLayout.CENTER);

        JToolBar tb = new JToolBar();
        tb.setOpaque(false);
        tb.setRollover(true);
        tb.setFloatable(false);
        tb.add(prevBtn);
        tb.add(nextBtn);
        tb.add(disposeBtn);
        tb.setBorder(null);
        nextBtn.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        nextBtn.setOpaque(false);
        prevBtn.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        prevBtn.setOpaque(false);
        disposeBtn.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));
        disposeBtn.setOpaque(false);
        nextBtn.addActionListener(new ActionListener() {
            @Override
            @ImplementsInterface
            public void actionPerformed(ActionEvent e) {
                matchNext();
            }
        });
        prevBtn.addActionListener(new ActionListener() {
            @Override
            @ImplementsInterface
            public void actionPerformed(ActionEvent e) {
                matchPrev();
            }
        });
        disposeBtn.addActionListener(new ActionListener() {
            @Override
            @ImplementsInterface
            public void actionPerformed(ActionEvent e) {
                disposeDlg();
            }
        });
        dlg.add(tb, BorderLayout.EAST);

        ((JComponent) dlg.getContentPane()).setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.GRAY), BorderFactory.createEmptyBorder(5, 5, 5, 5)));

        dlg.pack();
    }

    /**
     * 进入上一个符合要求的实体的的动作，在按下向上键或“上一个”按钮时激活。
     */
    private void matchPrev() {
        String text = textfield.getText();
        if (!"".equals(text)) {
            // Combines with OR, so once a match has been found the flag stays true until the next
            // edit recomputes it with match.
            matches |= matchPrevious(text);
            updateTextColor();
        }
    }

    /**
     * 进入下一个符合要求的实体的的动作，在按下向下键或“下一个”按钮时激活。
     */
    private void matchNext() {
        String text = textfield.getText();
        if (!"".equals(text)) {
            matches |= matchNext(text);
            updateTextColor();
        }
    }

    /***
     * 刷新文本框字体颜色
     */
    private void updateTextColor() {
        // Black while the last search found something, red when it did not.
        textfield.setForeground(matches ? Color.BLACK : Color.RED);
    }

    /***
     * 执行退出对话框
     */
    private void disposeDlg() {
        if (dlg != null && dlg.isVisible()) {
            dlg.dispose();
            // Clearing the text fires removeUpdate with an empty text, which skips match, so
            // matches keeps its last value.
            textfield.setText("");
        }
    }

    /**
     * 快捷键输入框的文档变更事件、键盘事件及焦点事件监听器
     */
    class TextFieldEventHandler extends KeyAdapter implements DocumentListener, FocusListener {
        /**
         * 响应回车、向上、向下、Esc键。<br>
         * 回车后关闭窗口， 并执行选中的项，没有选中项不做任何操作。<br>
         * Escape时关闭窗口，不做任何动作。<br>
         * 向上向下键则跳到上一个或下一个匹配项。
         */
        @Override
        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                // The dialog closes first; approved then runs only if the last search matched.
                disposeDlg();
                if (matches) {
                    approved();
                }
            } else if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                disposeDlg();
            } else if (e.getKeyCode() == KeyEvent.VK_UP) {
                matchPrev();
            } else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
                matchNext();
            }
        }

        @Override
        public void changedUpdate(DocumentEvent e) {
            String text = textfield.getText();
            if (!"".equals(text)) {
                // Each edit replaces the flag with a fresh result for the whole text, not just the
                // changed character.
                matches = match(text);
                updateTextColor();
            }
        }

        /**
         * 输入文字时按当前输入进行筛选。
         */
        @Override
        public void insertUpdate(DocumentEvent e) {
            String text = textfield.getText();
            if (!"".equals(text)) {
                matches = match(text);
                updateTextColor();
            }
        }

        /**
         * 移去一个字符时按当前输入进行筛选。
         */
        @Override
        public void removeUpdate(DocumentEvent e) {
            String text = textfield.getText();
            if (!"".equals(text)) {
                matches = match(text);
                updateTextColor();
            }
        }
        
        @Override
        public void focusGained(FocusEvent e) {
        }

        @Override
        public void focusLost(FocusEvent e) {
            // Losing focus closes the dialog the same way disposeDlg does, so clicking elsewhere
            // ends the search.
            if (dlg != null && dlg.isVisible()) {
                dlg.dispose();
                textfield.setText("");
            }
        }
    }
}
