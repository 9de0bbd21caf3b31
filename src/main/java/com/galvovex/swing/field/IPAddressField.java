/*
 * A text field used as a container: it lays out four IntField boxes, one per octet, with dot
 * labels between them, and reports their values as dotted text through getValue, getText and
 * toString. setValue splits a dotted string across the four boxes. Moving between boxes takes two
 * steps. A shared key listener fires a LEFT or RIGHT property change on the box whose caret sits
 * at its edge. A property-change listener on each box, which holds that box's neighbours, then
 * moves focus to the box on that side.
 */
package com.galvovex.swing.field;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.StringTokenizer;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * IP 输入组件
 * 
 * <p>
 * IP地址将以<code>"xxx.xxx.xxx.xxx"</code>字符串形式表示.
 * <p>
 * 
 * 
 */
public class IPAddressField extends JTextField {

    private static final long serialVersionUID = -7529301661784903760L;

    /**
     * The boxes are created during field initialisation, before the constructor body adds them to
     * the layout.
     */
    private IntField firstOctet = new IntField(0, 255, 0);
    private IntField secondOctet = new IntField(0, 255, 0);
    private IntField thirdOctet = new IntField(0, 255, 0);
    private IntField fourthOctet = new IntField(0, 255, 0);

    /**
     * 构造函数
     */
    public IPAddressField() {
        this("");
    }

    /**
     * 构造函数
     * 
     * @param ip
     *                IP地址
     */
    public IPAddressField(String ip) {
        this.setPreferredSize(new Dimension(160, 22));
        // The wrapper never takes focus, so focus and typing go to the octet boxes inside it.
        this.setFocusable(false);
        this.setLayout(new BoxLayout(this, BoxLayout.X_AXIS));

        // The octets lose their own borders, so the row sits inside the wrapper's border and looks
        // like one field.
        firstOctet.setBorder(null);
        firstOctet.setHorizontalAlignment(JTextField.CENTER);
        add(firstOctet);
        add(createDotLabel("."));
        secondOctet.setBorder(null);
        secondOctet.setHorizontalAlignment(JTextField.CENTER);
        add(secondOctet);
        add(createDotLabel("."));
        thirdOctet.setBorder(null);
        thirdOctet.setHorizontalAlignment(JTextField.CENTER);
        add(thirdOctet);
        add(createDotLabel("."));
        fourthOctet.setBorder(null);
        fourthOctet.setHorizontalAlignment(JTextField.CENTER);
        add(fourthOctet);

        // 为了方便用户操作, 绑定键盘的左右键
        final LeftRightKeyListener keyListener = new LeftRightKeyListener();
        // One listener serves all four boxes because it takes the box from each event.
        firstOctet.addKeyListener(keyListener);
        secondOctet.addKeyListener(keyListener);
        thirdOctet.addKeyListener(keyListener);
        fourthOctet.addKeyListener(keyListener);
        // The end boxes get null for the missing side, so Left at the start of the first box and
        // Right at the end of the last box do nothing.
        firstOctet.addPropertyChangeListener(new LeftRigthChangeListener(null,
                secondOctet));
        secondOctet.addPropertyChangeListener(new LeftRigthChangeListener(
                firstOctet, thirdOctet));
        thirdOctet.addPropertyChangeListener(new LeftRigthChangeListener(
                secondOctet, fourthOctet));
        fourthOctet.addPropertyChangeListener(new LeftRigthChangeListener(
                thirdOctet, null));

        // 设置值
        setValue(ip);
    }

    /**
     * 设置IP地址
     * 
     * @param value
     *                点分表示的IP地址
     */
    public void setValue(String value) {
        if (value == null || value.equals("")) {
            firstOctet.setText("");
            secondOctet.setText("");
            thirdOctet.setText("");
            fourthOctet.setText("");
        } else {
            // Parts are parsed in order. Fewer than four parts makes nextToken throw
            // NoSuchElementException, a non-numeric part makes parseInt throw
            // NumberFormatException, and parts after the fourth are ignored. Boxes set before a
            // failure keep their new values.
            StringTokenizer st = new StringTokenizer(value, ".");
            firstOctet.setIntValue(Integer.parseInt(st.nextToken()));
            secondOctet.setIntValue(Integer.parseInt(st.nextToken()));
            thirdOctet.setIntValue(Integer.parseInt(st.nextToken()));
            fourthOctet.setIntValue(Integer.parseInt(st.nextToken()));
        }
    }

    /**
     * 获取xxx.xxx.xxx.xxx 形式的ip地址
     * 
     * @return ip地址字符串
     */
    public String getValue() {
        StringBuffer sb = new StringBuffer();
        // Each part comes from the box's getIntValue, not from its raw text.
        sb.append(firstOctet.getIntValue());
        sb.append(".");
        sb.append(secondOctet.getIntValue());
        sb.append(".");
        sb.append(thirdOctet.getIntValue());
        sb.append(".");
        sb.append(fourthOctet.getIntValue());

        return sb.toString();
    }

    /**
     * 获取点分字符(.)标签
     * 
     * @param dot
     *                点分字符标签
     * @return 不透明的点字符
     */
    private JLabel createDotLabel(String dot) {
        JLabel label = new JLabel(dot);
        label.setOpaque(false);
        return label;
    }

    /*****************************************************************************
     * <ul>
     * IPAddressField 的键盘事件处理
     * <li>
     * 当左键按下的时候触发"LEFT"属性改变事件 <li>
     * 当右键或者"."按下的时候触发"RIGHT"属性改变事件
     * </ul>
     ****************************************************************************/
    class LeftRightKeyListener extends KeyAdapter {
        public static final String LEFT = "LEFT";
        public static final String RIGHT = "RIGHT";

        public void keyPressed(KeyEvent e) {
            JTextComponent txt = ((JTextComponent) (e.getComponent()));
            if (e.getKeyCode() == KeyEvent.VK_LEFT) {
                if (txt.getCaretPosition() == 0) {
                    // Left leaves the box only at caret position 0; elsewhere it moves the caret
                    // as usual. The old and new values 0 and 1 must differ, or no change event is
                    // delivered.
                    txt.firePropertyChange(LEFT, 0, 1);
                }
            } else if (e.getKeyCode() == KeyEvent.VK_RIGHT
                    || e.getKeyChar() == '.') {
                // Right or '.' moves on only when the caret is at the end of the box's text.
                if (txt.getCaretPosition() == txt.getText().length()) {
                    txt.firePropertyChange(RIGHT, 0, 1);
                }
            }
        }
    }

    /*****************************************************************************
     * ip任意一个域键盘点击左、右键事件的处理(触发属性改变事件的输入框)
     * 
     ****************************************************************************/
    class LeftRigthChangeListener implements PropertyChangeListener {
        private Component leftComponent;
        private Component rightComponent;

        public LeftRigthChangeListener(Component leftComponent,
                Component rightComponent) {
            this.leftComponent = leftComponent;
            this.rightComponent = rightComponent;
        }

        public void propertyChange(PropertyChangeEvent evt) {
            // Names are compared with ==, which works because the key listener fires these same
            // String constants.
            if (evt.getPropertyName() == LeftRightKeyListener.LEFT) {
                if (leftComponent != null) {
                    leftComponent.requestFocus();
                }
            } else if (evt.getPropertyName() == LeftRightKeyListener.RIGHT) {
                if (rightComponent != null) {
                    rightComponent.requestFocus();
                }
            }
        }
    }

    public String getText() {
        // Callers reading this field's text get the dotted octet values instead of the wrapper's
        // own document, which this class never fills.
        return getValue();
    }

    public String toString() {
        return getValue();
    }

    /**
     * Demo window with one empty field and one filled from a dotted string.
     */
    public static void main(String[] args) {
        JFrame window = new JFrame("IP Address Demo");
        window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        window.setPreferredSize(new Dimension(320, 240));

        window.getContentPane().setLayout(new FlowLayout());

        IPAddressField ipfield = new IPAddressField();
        window.getContentPane().add(ipfield);

        IPAddressField ipfield2 = new IPAddressField("255.255.255.255");
        window.getContentPane().add(ipfield2);

        window.pack();

        window.setLocationRelativeTo(null);// 屏幕居中

        window.setVisible(true);
    }

}
