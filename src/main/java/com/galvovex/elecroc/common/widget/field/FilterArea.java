/*
 * Provides a Swing text area whose document filters each insertion by character and caps the input
 * length. Two modes share the filter: with limitMode off, any character in illegalChars is
 * dropped; with limitMode on, only characters in validateChars are kept. The setters switch
 * between the modes. Length is weighed with characters above 255 counting twice, and an insertion
 * that would go over maxLength is discarded whole. At most one error dialog appears per insertion,
 * listing the forbidden or allowed characters.
 */
package com.galvovex.elecroc.common.widget.field;

import com.galvovex.elecroc.common.util.StringUtil;
import com.galvovex.elecroc.importjob.common.StringLoader;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class FilterArea extends JTextArea
{
    private static final long serialVersionUID = 3721789775736422718L;

    /**
     * Shared string loader used for the localised dialog texts.
     */
    private StringLoader param = StringLoader.getInstance();

    /**
     * 最大录入长度
     */
    protected int maxLength = 9999;

    /**
     * 非法字符集合
     */
    protected char[] illegalChars = null;

    /**
     * 有效字符组合
     */
    protected char[] validateChars = null;

    /**
     * Chooses which array illegal() consults; setValidateChars turns it on, and all the
     * illegal-character setters turn it off.
     */
    protected boolean limitMode = false;

    protected String errorMsg;

    protected String errorTitle = param.getResourceString("area.FilterArea.errorTitle");

    /**
     * Installed by createDefaultModel, so every insertion, typed or pasted, is filtered here.
     */
    class FilterDocument extends PlainDocument
    {
        private static final long serialVersionUID = 9060825657145760011L;

        public FilterDocument()
        {
        }

        @Override
        public void insertString(int offset, String str, AttributeSet attr) throws BadLocationException
        {
            // The length is weighed before filtering, so characters that will be dropped still
            // count toward the limit.
            if (getLength(FilterArea.this.getText()) >= maxLength)
            {
                return;
            }

            // Nothing is truncated. For example, with maxLength 10 and 8 ASCII characters present,
            // inserting "中" (weight 2) fits, but "ab中" (weight 4) is discarded entirely.
            if (getLength(FilterArea.this.getText()) + getLength(str) > maxLength)
            {
                return;
            }

            char[] source = str.toCharArray();

            int len = source.length;

            char[] result = new char[len];

            int j = 0;

            // Goes true after the first rejected character so that illegal() shows its dialog only
            // once per insertion.
            boolean isTooltip = false;

            for (int i = 0; i < len; i++)
            {
                if (!illegal(source[i], isTooltip)) // 合法字符
                {
                    result[j++] = source[i];
                }
                else
                {
                    isTooltip = true;
                }
            }
            // Only the kept characters are inserted, in their original order.
            super.insertString(offset, new String(result, 0, j), attr);

        }

        /**
         * 计算字符串长度,全角字符按2个计
         *
         * @param str
         * @return
         */
        private int getLength(String str)
        {
            int len = 0;
            for (int i = 0; i < str.length(); i++)
            {
                int ch = str.charAt(i);
                // "a中" weighs 3: 1 for the ASCII letter and 2 for the character above 255.
                if (ch > 255)
                {
                    len += 2;
                }
                else
                {
                    len += 1;
                }
            }
            return len;
        }
    }

    public FilterArea()
    {
    }

    public FilterArea(boolean b)
    {
        if (b)
        {
            setDefaultIllegalChars();
        }
    }

    private String charArrayToString(char[] chars)
    {
        StringBuffer sb = new StringBuffer();

        int n = chars.length;

        for (int i = 0; i < n; i++)
        {
            // Each character is padded with spaces, and a line break follows every twentieth index
            // (20, 40, …), wrapping long lists in the dialog.
            sb.append(' ').append(chars[i]).append(' ');

            if (i != 0)
            {
                if (i % 20 == 0)
                {
                    sb.append('\n');
                }
            }
        }

        return sb.substring(0, sb.toString().length());
    }

    /**
     * 使用带字符过滤的文档模型
     *
     * @return Document
     */

    @Override
    protected Document createDefaultModel()
    {
        return new FilterDocument();
    }

    /**
     * 判断是否不合法.
     *
     * @param c char
     * @return boolean
     */
    protected boolean illegal(char c, boolean isTooltip)
    {
        // Limit mode assumes validateChars is set, which setValidateChars does at the same time it
        // switches the mode.
        if (!limitMode)
        {
            // 未设定时,全部有效,直接通过.
            if (illegalChars == null)
            {
                return false;
            }

            int n = illegalChars.length;

            for (int i = 0; i < n; i++)
            {
                if (illegalChars[i] == c)
                {
                    if (!isTooltip)
                    {
                    	// 该字符不可输入
                        errorMsg = new StringBuilder(param.getResourceString("area.FilterArea.illegalChar")).append('\n')
                            .append(charArrayToString(illegalChars)).toString();

                        JOptionPane.showMessageDialog(this, errorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
                    }

                    return true;
                }
            }
        }
        else
        {
            int n = validateChars.length;

            for (int i = 0; i < n; i++)
            {
                if (validateChars[i] == c)
                {
                    return false;
                }
            }

            if (!isTooltip)
            {
            	//请输入以下字符集合中的字符
                errorMsg = new StringBuilder(param.getResourceString("area.FilterArea.validateChar")).append('\n')
                    .append(charArrayToString(validateChars)).toString();

                JOptionPane.showMessageDialog(this, errorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
            }

            return true;
        }

        return false;
    }

    /**
     * 设定缺省的非法字符.
     */
    public void setDefaultIllegalChars()
    {
        // The default blacklist is common punctuation, so letters, digits and spaces pass.
        char[] cs = { '`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')', '{', '}', '[', ']', ';', ':', '\'', '"', '<', '>', '?', '\\', '/', ',', '.', '|' };

        this.illegalChars = cs;
        this.limitMode = false;
    }

    /**
     * 设定非法字符
     *
     * @param cs char[]
     */
    public void setIllegalChars(char[] cs)
    {
        this.illegalChars = cs;
        this.limitMode = false;
    }

    /**
     * 删除某个特定非法字符
     *
     * @param c char
     */
    public void removeIllegalChar(char c)
    {
        if (illegalChars == null)
        {
            return;
        }

        String s = new String(illegalChars);

        // A new array replaces the old one; removing a character that is not present leaves the
        // set unchanged.
        illegalChars = StringUtil.deleteChar(s, c).toCharArray();

        this.limitMode = false;
    }

    /**
     * 设定非法字符
     *
     * @param c char
     */
    public void addIllegalChar(char c)
    {
        if (illegalChars == null)
        {
            illegalChars = new char[] { c };
        }
        else
        {
            String s = new String(illegalChars);

            // Duplicates are not checked, so a repeated character appears twice in the error
            // dialog.
            illegalChars = new StringBuilder(s).append(c).toString().toCharArray();
        }

        this.limitMode = false;
    }

    /**
     * 设定非法字符
     *
     * @param cs char[]
     */
    public void addIllegalChar(char[] cs)
    {
        if (illegalChars == null)
        {
            illegalChars = new String(cs).toCharArray();
        }
        else
        {
            String s1 = new String(illegalChars);

            String s2 = new String(cs);

            illegalChars = new StringBuilder(s1).append(s2).toString().toCharArray();
        }

        this.limitMode = false;
    }

    public void setMaxLength(int len)
    {
        // Existing text is not trimmed; the cap applies to later insertions.
        this.maxLength = len;
    }

    public void setValidateChars(char[] cs)
    {
        this.validateChars = cs;
        // Any illegalChars are kept but ignored while this mode is on.
        this.limitMode = true;
    }

    public static void main(String[] args)
    {
        JFrame frm = new JFrame("Test");

        frm.setSize(100, 100);

        FilterArea filterArea = new FilterArea(true);

        char[] cs = new char[3];
        cs[0] = '1';
        cs[1] = '2';
        cs[2] = '3';

        // This overrides the defaults set by the constructor, so the demo accepts only the digits
        // 1, 2 and 3.
        filterArea.setValidateChars(cs);

        frm.getContentPane().add(filterArea);

        frm.setVisible(true);

        frm.setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
    }
}
