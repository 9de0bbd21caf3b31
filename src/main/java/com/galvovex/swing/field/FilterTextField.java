/*
 * A text field whose document trims each insertion. It first drops the whole insertion if it would
 * push a weighted length past maxLength, then removes every character that illegal() rejects and
 * inserts the rest. illegal() works in one of two modes chosen by limitMode: by default it rejects
 * the characters in illegalChars, and after setValidateChars it rejects everything except
 * validateChars. Each illegal-character setter switches back to the first mode. The fields are
 * read on each insertion, so changes affect later typing only.
 */
package com.galvovex.swing.field;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * 带过滤功能的文本框
 * <p>
 * 可以指定非法字符,比如输入nnhello ,输入的内容只有hello
 */
public class FilterTextField extends JTextField {

    private static final long serialVersionUID = -3734815899829315990L;

    /**
     * 非法字符
     */
    protected char[] illegalChars = null;

    //默认的最大字符长度
    protected int maxLength = 9999;

    /**
     * 是否限制合法字符输入
     */
    protected boolean limitMode = false;

    //合法的字符
    protected char[] validateChars = null;

    public FilterTextField() {};

    public FilterTextField(boolean b) {
        if (b) {
            setDefaultIllegalChars();
        }
    };

    @Override
    protected Document createDefaultModel() {
        // JTextField's constructors install the model returned here, so each instance filters
        // input from the start.
        return new FilterDocument();
    }

    class FilterDocument extends PlainDocument {

        private static final long serialVersionUID = -4984073756267678075L;

        public void insertString(int offset, String insertion,
                AttributeSet attr) throws BadLocationException {

            // 以字符为单位控制textfield可输入的最大长度，汉字占两个字符，数字和字母占一个字符。
            if (getLength(FilterTextField.this.getText()) >= maxLength) {
                // Characters above 255 count as two units and others as one. With maxLength 4 and
                // text "ab", inserting one such character gives 4 and is allowed, but that
                // character plus one letter gives 5, and the whole insertion is dropped rather
                // than cut short. The insertion is measured before filtering, so characters
                // removed later still count.
                return;
            }else if( getLength(FilterTextField.this.getText()) + getLength(insertion) > maxLength ){
                return;
            }

            // 过滤非法字符
            char[] source = insertion.toCharArray();
            int len = source.length;
            // Kept characters are packed at the front of result, with j counting them. For "a$b"
            // with '$' banned, only "ab" is inserted.
            char[] result = new char[len];
            int j = 0;

            for (int i = 0; i < len; i++) {
                if (!illegal(source[i])) {
                    result[j++] = source[i];
                }
            }
            super.insertString(offset, new String(result, 0, j), attr);

        }

        /**
         * 获取字符串长度，汉字占两个字符，数字和字母占一个字符
         * 
         * @param text
         *                要计算的字符串
         * @return 返回text的长度
         */
        private int getLength(String text) {
            int len = 0;
            for (int i = 0; i < text.length(); i++) {
                int ch = (int) text.charAt(i);
                if (ch > 255)
                    len += 2;
                else
                    len += 1;
            }
            return len;
        }
    }

    /**
     * 是否是非法的输入字符
     * 
     * @param c
     *                要判断的字符
     * @return true代表是非法字符,false代表不是非法字符
     */
    protected boolean illegal(char c) {

        // In limit mode validateChars must already be set; setValidateChars is the only method
        // that turns this mode on.
        if (!limitMode) {
            // 字符串中是否含有非法字符参见{@link #illegalChars}
            if (illegalChars == null)
                return false;

            int n = illegalChars.length;
            for (int i = 0; i < n; i++) {
                if (illegalChars[i] == c)
                    return true;
            }

            return false;

        } else {
            int n = validateChars.length;
            for (int i = 0; i < n; i++) {
                if (validateChars[i] == c)
                    return false;
            }
            return true;
        }
    }

    /**
     * 设置默认的非法字符
     * 
     * <pre>
     * <b>`~!@#$%^&amp;*(){}[];:'&quot;&lt;&gt;?\/,.| 空格</b>
     * 非法字符
     * </pre>
     */
    public void setDefaultIllegalChars() {
        char[] ichars = { ' ', '`', '~', '!', '@', '#', '$', '%', '^', '&',
                '&', '*', '(', ')', '{', '}', '[', ']', ';', ':', '\'', '"',
                '<', '>', '?', '\\', '/', ',', '.', '|' };
        illegalChars = ichars;
        limitMode = false;
    }

    /**
     * 设置要过滤掉的非法字符
     * <p>
     * 比如在url中不能出现+-/&,所以将这些字符认为是非法字符
     * <p>
     * 
     * @param ichars
     *                非法字符
     */
    public void setIllegalChars(char[] ichars) {
        illegalChars = ichars;
        limitMode = false;
    }

    /**
     * 添加一个非法字符
     * <p>
     * 比如在url中不能出现+-/&,所以将这些字符认为是非法字符
     * <p>
     * 
     * @param ch
     *                要添加的非法字符
     */
    public void addIllegalChar(char ch) {
        if (illegalChars == null) {
            illegalChars = new char[] { ch };
        } else {
            // A new, longer array replaces the old one. A character already present is simply
            // added again.
            String str = new String(illegalChars);
            str += ch;
            illegalChars = str.toCharArray();
        }
        limitMode = false;
    }

    /**
     * 添加一个非法字符数组
     * <p>
     * 比如在url中不能出现+-/&,所以将这些字符认为是非法字符
     * <p>
     * 
     * @param chs
     *                要添加的非法字符数组
     */
    public void addIllegalChar(char[] chs) {
        if (illegalChars == null) {
            // The characters are copied through a String, so later changes to the caller's array
            // do not affect the filter.
            illegalChars = new String(chs).toCharArray();
        } else {
            String str = new String(illegalChars);
            str += new String(chs);
            illegalChars = str.toCharArray();
        }
        limitMode = false;
    }

    /**
     * 设置文本框可以输入的字符长度 默认9999个字符 以字符为单位控制textfield可输入的最大长度
     * <p>
     * 
     * @param maxLength
     *                要设置的最大长度
     */
    public void setMaxLength(int maxLength) {
        // Takes effect on the next insertion. Text already longer than the limit is kept, but
        // every later insertion is refused.
        this.maxLength = maxLength;
    }

    /**
     * 设置必须验证的字符,只能输入这些字符
     * 
     * @param chs
     *                指定要验证的字符
     */
    public void setValidateChars(char[] chs) {
        validateChars = chs;
        limitMode = true;
    }
}
