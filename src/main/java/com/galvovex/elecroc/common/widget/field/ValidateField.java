/*
 * Abstract text-field base that holds the error message and title for showWarnMsg, the class-wide
 * defaults for them, and the tooltip switch. Subclasses supply doValidate and the range text
 * returned by getDefaultToolTip. Every instance gets a focus listener that selects all text when
 * focus arrives.
 */
package com.galvovex.elecroc.common.widget.field;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JOptionPane;
import javax.swing.JTextField;

/**
 * Validate Field
 * 
 * 有效域
 * 
 */
public abstract class ValidateField extends JTextField {
    /**
     * Static and mutable: setDefaultWarning changes the value for every later construction, while
     * existing fields keep the message they copied.
     */
    protected static String DEFAULT_WARNING = "Invalid value!"; //$NON-NLS-1$
    
    protected static String DEFAULT_TITLE = "Warning";
    
    //displayed the tooltip or not
    protected boolean isTooltipEnable = false;
    
    protected String errorMsg;
    protected String errorTitle;
    

    public ValidateField() {
        this(DEFAULT_WARNING, DEFAULT_TITLE);
    }

    public ValidateField(String errorMsg, String errorTitle) {
        this.errorMsg = errorMsg;
        this.errorTitle = errorTitle;
        addDefaultFocusAdapter();
    }

    /**
     * @return the errorMsg
     */
    public String getErrorMsg() {
        return errorMsg;
    }

    /**
     * @param errorMsg
     *            the errorMsg
     */
    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }


    /**
     * @return the errorTitle
     */
    public String getErrorTitle() {
        return errorTitle;
    }


    /**
     * @param errorTitle
     *            the errorTitle to set
     */
    public void setErrorTitle(String errorTitle) {
        this.errorTitle = errorTitle;
    }

    public void showWarnMsg(Component comp) {
        // Shows the message only when doValidate reports false; the dialog is placed relative to
        // comp.
        if (! doValidate()) {
            JOptionPane.showMessageDialog(comp, errorMsg, errorTitle, JOptionPane.ERROR_MESSAGE);
        }
    }

    public static void setDefaultWarning(String warn) {
        DEFAULT_WARNING = warn;
    }

    public static void setDefaultTitle(String title) {
        DEFAULT_TITLE = title;
    }


    public abstract boolean doValidate();
    
    protected abstract String getDefaultToolTip();
    
    /**
     * 数值范围显示
     */
    protected void setDefaultToolTip() {
        // Called after a bound changes, so the tooltip shows the new range only while tooltips are
        // enabled.
        if (isTooltipEnable()) {
            setToolTipText(getDefaultToolTip());
        } else {
            setToolTipText(null);
        }
    }

    public void setTooltipEnable(boolean isEnable) {
        // Returns early when the flag is unchanged; otherwise it sets or clears the tooltip before
        // storing the new flag.
        if (isTooltipEnable == isEnable) {
            return;
        }
        
        if (isEnable) {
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
