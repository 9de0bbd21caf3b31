package com.galvovex.swing.field;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Class Name : ValidateField
 * Description : 输入框的校验抽象类，用以规范接口
 * 			1:默认的错误提示和标题
 * 			2:设置和获取自定义的错误提示和标题
 * 			3:编辑框是否拥有tooltip，和默认tooltip的设置
 * 			4:编辑框获得焦点后的行为
 * 			5:是否通过数据校验
 */
public abstract class ValidateField extends JTextField {
	/**
	 * 默认错误提示，默认错误标题
	 */
	protected static String DEFAULT_WARNING = "Invalid value!";
    protected static String DEFAULT_TITLE = "Warning";

    /**
     * 设置是否有提示
     */
    protected boolean isTooltipEnable = false;
    
    /**
     * 错误提示，错误标题
     */
    protected String errorMsg;
    protected String errorTitle;

    public ValidateField() {
        this(DEFAULT_WARNING, DEFAULT_TITLE);
    }

    /**
     * Every subclass selects all text on focus, so typing replaces the whole value and NumDoc
     * checks the new entry on its own.
     */
    public ValidateField(String errorMsg, String errorTitle) {
        this.errorMsg = errorMsg;
        this.errorTitle = errorTitle;

        addDefaultFocusAdapter();
    }
    /**
     * @return Returns the errorMsg.
     */
    public String getErrorMsg() {
        return errorMsg;
    }
    /**
     * @param errorMsg The errorMsg to set.
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
 
    public String getErrorTitle() {
        return errorTitle;
    }
   
    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }
    

    /**
     * comp is the dialog's parent; nothing is shown when doValidate passes.
     */
    public void showWarnMsg(Component comp) {
        if(!doValidate()) {
            JOptionPane.showMessageDialog(comp,
                    errorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
        }
    }
  
    /**
     * Affects only fields built afterwards, since constructors copy the current defaults into
     * errorMsg and errorTitle.
     */
    public static void setDefaultWarning(String warn) {
        DEFAULT_WARNING = warn;
    }
    
    public static void setDefaultTitle(String title) {
        DEFAULT_TITLE = title;
    }

    /**
     * This abstract method should be inherent by subclass and return if has validated. 
     * @return  if has validated {@code true}, else {@code false}.
     */
    public abstract boolean doValidate();
    
    /**
     * This method is used to implement tool tip.
     * @return default tooltip text.
     */
    protected abstract String getDefaultToolTip();  
   
    
    /**
     * Subclasses call this after changing a bound so an enabled tooltip shows the new range.
     */
    protected void setDefaultToolTip() {
        if( isTooltipEnable() ) {
            setToolTipText(getDefaultToolTip());
        } else {
            setToolTipText(null);
        }
    }
   
    public void setTooltipEnable(boolean isEnable) {
        // Returns early when unchanged; otherwise the tooltip is set or cleared before the flag is
        // stored.
        if( isTooltipEnable == isEnable ) return;
        if( isEnable ) {
            setToolTipText(getDefaultToolTip());
        } else {
            setToolTipText(null);
        }
        isTooltipEnable = isEnable;
    }
   
    public boolean isTooltipEnable() {
        return isTooltipEnable;
    }
   
    private void addDefaultFocusAdapter() {
        this.addFocusListener(new FocusListener() {
            public void focusGained(FocusEvent e) {
                selectAll();
            }
            public void focusLost(FocusEvent e) {
            }
        });
    }
 
}
