package com.galvovex.painter;

import javax.swing.Icon;

/**
 * Header panel of a processor parameter view.
 */
public class JtpParamViewHeaderPane extends CommonHeaderPane
{
    public JtpParamViewHeaderPane(String title, Icon icon)
    {
        super(title, icon, true);
    }
}
