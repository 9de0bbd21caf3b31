/*
 * Wraps a toolbar button as a tree node that can be listed, named, and shown or hidden through the
 * button's visibility. Name, label and key all come from the button's Action, so the button must
 * have one or these calls throw.
 */
package com.galvovex.ganging.framework;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

class ButtonTreeNode extends DefaultMutableTreeNode implements IToolBarControlable {

    private AbstractButton button;

    public ButtonTreeNode(AbstractButton button) {
        this.button = button;
        this.setUserObject(button);
    }
    
    public String toString() {
        return (String) button.getAction().getValue(Action.NAME);
    }

    @ImplementsInterface
    public Icon getIcon() {
        return button.getIcon();
    }

    @ImplementsInterface
    public String getKey() {
        // The key is the Action's simple class name followed by the decimal hash of its name; two
        // buttons with the same Action class and the same name share a key.
        String key = button.getAction().getClass().getSimpleName() + getName().hashCode();
        return key;
    }

    @ImplementsInterface
    public String getName()
    {
        return (String) button.getAction().getValue(Action.NAME);
    }

    public boolean isVisible() {
        return button.isVisible();
    }

    public void setVisible(boolean b) {
        button.setVisible(b);
    }
    
    
}
