/*
 * Action bound to one text field; when fired it passes that field and a dialog title to
 * OutputUtil.selectPath, which handles choosing the path. It is used directly on buttons and as a
 * menu entry.
 */
package com.galvovex.elecroc.common.components.pathsetting;

import com.galvovex.elecroc.common.util.OutputUtil;
import com.galvovex.elecroc.common.widget.icon.ArrowIcon;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JTextField;

class BrowsePathAction extends AbstractAction
{
    private JTextField textfield;

    public BrowsePathAction(JTextField textfield)
    {
        putValue(SHORT_DESCRIPTION, "选择路径");
        putValue(SMALL_ICON, new ArrowIcon(12, Color.BLACK, 7).createImageIcon());
        this.textfield = textfield;
    }

    @Override
    public void actionPerformed(ActionEvent e)
    {
        OutputUtil.selectPath(textfield, "选择路径", false);
    }
}
