/*
 * A text field for dates held as text in the shared yyyy-MM-dd format. The constructor installs a
 * DateDocument built from this field and that format, and getDate and setDate convert between the
 * text and java.util.Date through the same format object. Both conversions fall back to the
 * current time instead of throwing.
 */
package com.galvovex.swing.field;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JFrame;
import javax.swing.JTextField;

/**
 * 日期域
 * 
 * <p>
 * 该组件限制了键盘输入的内容,不允许输入非法的日期字符.
 * <p>
 * 该组件以字符串表示日期数据,按照yyyy-MM-dd格式化.
 * 
 */
public class DateField extends JTextField implements Serializable {

    private static final long serialVersionUID = 2232942213025690697L;

    /**
     * 所用的日期格式
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 构造函数
     * 
     */
    public DateField() {
        setPreferredSize(new Dimension(100, 25));
        // The document is replaced before any text is set, so all later text is held by the
        // DateDocument.
        setDocument(new DateDocument(this, dateFormat));
        super.setHorizontalAlignment(JTextField.CENTER);
    }

    /**
     * 返回日期值
     * 
     * <p>
     * 按照日期格式化将当前输入的日期字符串转换为java.util.Date
     * <p>
     * 解析失败时返回当前时间.
     * 
     * @return Date java.util.Date
     */
    public Date getDate() {
        try {
            // Empty or malformed text makes parse throw, and the catch turns that into the current
            // time, so callers cannot tell an empty field from a field holding today's date.
            return dateFormat.parse(getText());
        } catch (Exception e) {
            return new Date();
        }
    }

    /**
     * 设置日期值
     * 
     * <p>
     * 按照日期格式化将传入java.util.Date,并显示之.
     * <p>
     * 
     * @param date java.util.Date
     */
    public void setDate(Date date) {
        try {
            // If formatting throws, the field shows the current date instead.
            setText(dateFormat.format(date));
        } catch (Exception e) {
            setText(dateFormat.format(new Date()));
        }
    }

    public static void main(String[] args) {
        JFrame window = new JFrame("DateField Demo");
        window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

        window.setPreferredSize(new Dimension(320, 240));

        window.getContentPane().setLayout(new FlowLayout());

        DateField datefield = new DateField();

        window.getContentPane().add(datefield);

        window.pack();

        window.setLocationRelativeTo(null);// 屏幕居中

        window.setVisible(true);
    }

}
