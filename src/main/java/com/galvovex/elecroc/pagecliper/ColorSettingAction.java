/*
 * A Swing action that lets the user choose the color for one of three editor settings and applies
 * it to a workspace. Each enum constant pairs a display-name string with the RSKey under which its
 * color is stored, and the action's menu name and tooltip are built from that string. When the
 * action fires, a color chooser opens with the current color, and only a confirmed choice is saved
 * and repainted.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.RSKey;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JColorChooser;

public class ColorSettingAction extends AbstractAction {

    public static enum ColorSettingEnum{
        CLIPBOXEDGE(R.WORD_CUTLINE,RSKey.PAGE_BOX_COLOR),
        GRIDLINE(R.GANGING_GRID,RSKey.GRIDLINE_COLOR),
        GUIDELINE(R.GANGING_GUIDE,RSKey.GUIDELINE_COLOR);

        private String name;
        private RSKey key;
        private Icon icon;

        private ColorSettingEnum(String name,RSKey key){
            this.name=name;
            this.key=key;
        }

        /**
         * Joins R.WORD_CHOOSE, the setting's name and R.COMMON_COLOR; the result serves as both
         * the tooltip and the chooser dialog's title.
         */
        public String getDescription() {
            return R.WORD_CHOOSE+name+R.COMMON_COLOR;
        }

        /**
         * The trailing "..." in the menu text marks that the action opens a dialog.
         */
        public String getActionName(){
            return name+R.COMMON_COLOR+"...";
        }

        public String getName(){
            return name;
        }

        public RSKey getKey(){
            return key;
        }
        
    }

    private WorkSpacePane workspace;

    private ColorSettingEnum colorSetting;

    public ColorSettingAction(WorkSpacePane workspace, ColorSettingEnum colorSetting) {
        super(colorSetting.getActionName());
        putValue(Action.SHORT_DESCRIPTION, colorSetting.getDescription());

        this.workspace = workspace;
        this.colorSetting=colorSetting;
    }

    @ImplementsInterface
    public void actionPerformed(ActionEvent ae) {
        // The window from the event becomes the parent of the color dialog.
        Window win = UIUtil.windowForEvent(ae);
        // The dialog starts from the color currently stored under this setting's key.
        Color color = JColorChooser.showDialog(win, colorSetting.getDescription(),
                workspace.getEditorSetting().getColor(colorSetting.getKey()));
        // JColorChooser.showDialog returns null when the user cancels, in which case nothing is
        // changed.
        if (color != null) {
            workspace.getEditorSetting().put(colorSetting.getKey(), color, true);
            workspace.repaintBothSides();
        }
    }
}
