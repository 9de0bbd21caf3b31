/*
 * Wraps another tree or list cell renderer in a panel that shows a check box to its left, taking
 * each cell's check state from the abstract getSelectionState. One check box and panel serve every
 * cell, so each render call resets the box's state before returning the panel. When enabled, the
 * renderer also registers itself as a mouse listener on the tree or list it first renders for, and
 * a left press over the check box area toggles the value through setValueSelected, which
 * subclasses must override because the base version throws.
 */
package com.galvovex.elecroc.common.widget.icon;

import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;

public abstract class CheckBoxCellRenderer extends JPanel implements TreeCellRenderer, ListCellRenderer, MouseListener {
    /**
     * Shown in place of the normal check box look for any state other than SELECTED or UNSELECTED.
     */
    protected static final ImageIcon PARTLY_SEL_CHECKBOX_ICON = ResourceLoader.getImageIcon("/images/jobdesktop/graycheckbox.png");
    public final static int SELECTED = 0;
    public final static int UNSELECTED = 1;
    public final static int PARTLY_SELECTED = 2;

    protected JCheckBox checkbox = new JCheckBox();
    protected TreeCellRenderer treeCellRenderer = null;
    protected ListCellRenderer listCellRenderer = null;
    private boolean mouseListenerAdded = false;
    protected boolean addMouseListener = false;
    /**
     * Horizontal hit area for the check box: its preferred width plus the 3-pixel layout gap.
     * Example: a preferred width of 21 gives 24, so a press 20 pixels past the cell's left edge
     * toggles and one at 24 does not.
     */
    protected int checkBoxWidth = -1;


    public CheckBoxCellRenderer(ListCellRenderer listCellRenderer, boolean mouseListener) {
        this();
        this.listCellRenderer = listCellRenderer;
        this.addMouseListener = mouseListener;
    }

    /**
     * Only the tree entry point can be used with this constructor, since the list renderer stays
     * null; the list constructor has the matching rule.
     */
    public CheckBoxCellRenderer(TreeCellRenderer treeCellRenderer, boolean mouseListener) {
        this();
        this.treeCellRenderer = treeCellRenderer;
        this.addMouseListener = mouseListener;
    }

    protected CheckBoxCellRenderer() {
        super(new BorderLayout(3, 0));
        checkBoxWidth = checkbox.getPreferredSize().width + 3;
        add(checkbox, BorderLayout.WEST);
        checkbox.setOpaque(false);
        setOpaque(false);
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
        // The listener is attached once, to the first tree this renderer serves; the flag is
        // shared with the list path.
        if (addMouseListener && !mouseListenerAdded) {
            tree.addMouseListener(this);
            mouseListenerAdded = true;
        }
        Component c = treeCellRenderer.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
        add(c, BorderLayout.CENTER);
        updateCheckBoxState(value);
        return this;
    }

    private void updateCheckBoxState(Object value) {
        // Clearing the icon first matters because the check box is reused: without it the
        // partly-selected image would stay on cells rendered after one that needed it.
        checkbox.setIcon(null);
        int selectionState = getSelectionState(value);
        if (selectionState == SELECTED) {
            checkbox.setSelected(true);
        } else if (selectionState == UNSELECTED) {
            checkbox.setSelected(false);
        } else {
            checkbox.setSelected(true);
            checkbox.setIcon(PARTLY_SEL_CHECKBOX_ICON);
        }
    }

    /* ListCellRenderer */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if (addMouseListener && !mouseListenerAdded) {
            list.addMouseListener(this);
            mouseListenerAdded = true;
        }
        Component c = listCellRenderer.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        add(c, BorderLayout.CENTER);
        updateCheckBoxState(value);
        return this;
    }

    protected abstract int getSelectionState(Object value);

    public void mousePressed(MouseEvent e) {
        if (!SwingUtilities.isLeftMouseButton(e))
            return;
        if (e.getComponent() instanceof JTree) {
            JTree tree = (JTree) e.getComponent();
            TreePath path = tree.getPathForLocation(e.getX(), e.getY());
            if (path != null) {
                Rectangle pathBounds = tree.getPathBounds(path);
                // Only presses left of the check box's right edge count; presses on the delegate's
                // content fall through untouched.
                if (e.getX() < (pathBounds.x + checkBoxWidth)) {
                    Object value = path.getLastPathComponent();
                    int state = getSelectionState(value);
                    // Unselected values become selected; selected and partly selected ones are
                    // both cleared.
                    if (state == UNSELECTED) {
                        setValueSelected(value, true);
                    } else {
                        setValueSelected(value, false);
                    }
                }
            }
        } else {
            JList list = (JList) e.getComponent();
            // An index of -1 means no cell was found at the point, as for an empty list.
            int index = list.locationToIndex(e.getPoint());
            if (index != -1) {
                Rectangle cellRect = list.getCellBounds(index, index);
                if (e.getX() < (cellRect.x + checkBoxWidth)) {
                    Object value = list.getModel().getElementAt(index);
                    int state = getSelectionState(value);
                    if (state == UNSELECTED) {
                        setValueSelected(value, true);
                    } else {
                        setValueSelected(value, false);
                    }
                }
            }
        }
    }

    protected void setValueSelected(Object value, boolean select) {
        throw new UnsupportedOperationException("");
    }

    public void mouseEntered(MouseEvent e) {
    }

    public void mouseExited(MouseEvent e) {
    }

    public void mouseClicked(MouseEvent e) {
    }

    public void mouseReleased(MouseEvent e) {
    }
}
