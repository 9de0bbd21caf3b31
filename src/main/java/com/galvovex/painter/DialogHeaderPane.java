package com.galvovex.painter;

import javax.swing.Icon;

/**
 * Header panel of a dialog; the background also fills the insets.
 */
public class DialogHeaderPane extends CommonHeaderPane
{
    public DialogHeaderPane(String title, Icon icon)
    {
        super(title, icon, true);
    }
}
