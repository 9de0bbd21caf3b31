/*
 * Defines the menu actions for the two flip directions. Each action is configured from one
 * MirrorTypeEnum constant, which supplies its display name, tooltip, command key and icon path.
 * createMirrorActionGroup bundles a horizontal and a vertical instance into one PopupMenuAction.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Action entry for mirroring, Horizontally or Vertically.<br>
 * 
 */
public class MirrorAction extends AbstractAction implements UpdateAction {


    @ImplementsInterface
    public void actionPerformed(ActionEvent e) {
    }

    /**
     * Enum TYPE of the mirror.
     * 
     */
    enum MirrorTypeEnum {
        /**
         * Horizontal has value 0 and Vertical has value 1; the type string is reused in both the
         * icon path and the command key, while the name comes from R.
         */
        Horizontal("horizontal", 0, R.COMMAND_FLIP_HORIZONTAL), Vertical("vertical", 1, R.COMMAND_FLIP_VERTICAL);

        /**
         * Lower-case suffix, for example "horizontal", that selects the icon file and the command
         * key.
         */
        private String type;
        private int value;
        /**
         * Display text taken from R, used as the action name and tooltip.
         */
        private String name;

        private MirrorTypeEnum(String type, int value, String name) {
            this.type = type;
            this.value = value;
            this.name = name;
        }

        /**
         * Get Type
         * 
         * @return Type
         */
        public String getType() {
            return type;
        }

        /**
         * Get Value
         * 
         * @return Value
         */
        public int getValue() {
            return value;
        }

        /**
         * Get Name
         * 
         * @return Name
         */
        public String getName() {
            return name;
        }

        /**
         * Get icon image
         * 
         * @return img.
         */
        public ImageIcon getImageIcon() {
            // The icon path is built from the type, so Vertical resolves to
            // "/images/ganging/mirror_vertical.png".
            return ResourceLoader.getImageIcon("/images/ganging/mirror_" + type + ".png");
        }
    }

    /**
     * Fixed at construction; it decides every value the constructor puts on the action.
     */
    private MirrorTypeEnum mirrorType;

    /**
     * Constructor
     * 
     * @param mirrorType
     *            Type of mirror.
     */
    public MirrorAction(MirrorTypeEnum mirrorType) {
        // Set the action Name
        this.mirrorType = mirrorType;
        // SHORT_DESCRIPTION is read back from NAME on the next step, so NAME must be set first;
        // the command key becomes, for example, "ganging.object.mirror_horizontal".
        putValue(AbstractAction.NAME, this.mirrorType.getName());
        // Set the shortDescription
        putValue(AbstractAction.SHORT_DESCRIPTION, getValue(AbstractAction.NAME));
        // Set the command key
        putValue(AbstractAction.ACTION_COMMAND_KEY, "ganging.object.mirror_" + this.mirrorType.getType());
        // Establish action accelerators

        UIUtil.installAccelerator(this);
    }

    @Override
    @ImplementsInterface
    public void updateState(StateChangeEvent event) {
    }

    /**
     * Each call creates two new MirrorAction instances, so separate groups never share action
     * state.
     */
    static public PopupMenuAction createMirrorActionGroup() {
        PopupMenuAction actGroup = new PopupMenuAction(new MirrorAction(MirrorTypeEnum.Horizontal),
            new MirrorAction(MirrorTypeEnum.Vertical));

        // The group shows no icon of its own, and R.COMMAND_FLIP serves as both its label and its
        // tooltip.
        actGroup.setIcon(null);
        actGroup.setName(R.COMMAND_FLIP);
        actGroup.setToolTipText(R.COMMAND_FLIP);
        return actGroup;
    }

    @Override
    @ImplementsInterface
    public void setWorkspaceContext(WorkspaceContext workspaceContext) {
    }

}
