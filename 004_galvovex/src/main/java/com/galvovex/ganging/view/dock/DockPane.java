/*
 * A side panel that keeps a vertical toolbar of toggle buttons, one per Dockable, and shows at
 * most one dockable's view component at a time in its center. Pressing a button runs its
 * DockAction, which calls show or hide depending on the button's new selected state. show swaps in
 * the chosen view and syncs every button's selection. hide removes the view and collapses the
 * enclosing JSplitPane once the panel is empty, saving the divider position so a later show can
 * restore it. The constructor does not add the toolbar to this panel; callers get it from
 * getButtonBar and place it themselves.
 */
package com.galvovex.ganging.view.dock;

import com.galvovex.common.CustomFocusTraversalPolicy;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DockPane extends JPanel {

    private static final long serialVersionUID = 8727767814531616371L;

    private JToolBar buttonBar;

    /**
     * Keeps buttons in insertion order and maps each one to its dockable. show, hide and
     * DockAction look dockables up by identity here, and the key set is handed to the focus
     * policy.
     */
    protected Map<JToggleButton, Dockable> buttonDockableMap = new LinkedHashMap<JToggleButton, Dockable>();

    /**
     * Stays -1 until hide has recorded a divider position; show restores the divider only when
     * this is above 0.
     */
    private int lastDividerLocation = -1;

    public DockPane() {
        super(new BorderLayout());

        buttonBar = new JToolBar(SwingConstants.VERTICAL);
        buttonBar.setFloatable(false);
        buttonBar.setBorder(BorderFactory.createEmptyBorder(0, 1, 0, 0));
    }

    public Component getButtonBar() {
        return buttonBar;
    }

    public void addDockable(Dockable dockable) {
        JToggleButton viewBtn = new JToggleButton(new DockAction(dockable));
        viewBtn.putClientProperty("ActionIcon", dockable.getViewIcon());
        viewBtn.putClientProperty("ActionName", dockable.getViewName());
        viewBtn.setIconTextGap(2);
        viewBtn.setVerticalTextPosition(SwingConstants.BOTTOM);
        viewBtn.setHorizontalTextPosition(SwingConstants.CENTER);
        // The Page view gets the top button style and every other view gets the center style,
        // matched case-insensitively on the view's display name.
        if (dockable.getViewName().equalsIgnoreCase(ViewTypeEnum.Page.getName())) {
            UIUtil.setCustomStyle(viewBtn, "DockToggleButtonTopStyle");
        } else {
            UIUtil.setCustomStyle(viewBtn, "DockToggleButtonCenterStyle");
        }
        buttonBar.add(viewBtn);
        buttonDockableMap.put(viewBtn, dockable);
    }

    public void addSeparator() {
        buttonBar.add(Box.createVerticalStrut(5));
    }

    public void show(Dockable dockable) {
        // Does nothing, not even updating the buttons, when the view is already inside this panel.
        if (!isAncestorOf(dockable.getViewComponent())) {
            // Removes any child that is not the toolbar, so only one view is ever in the center.
            for (Component c : getComponents()) {
                if (c != buttonBar) {
                    remove(c);
                }
            }

            add(dockable.getViewComponent(), BorderLayout.CENTER);
            setVisible(true);

            JSplitPane splitPane = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
            // Before any hide has saved a position, the split pane keeps its own divider location.
            // Setting the size to 5 undoes the 0 that hide sets.
            if (splitPane != null && lastDividerLocation > 0) {
                splitPane.setDividerSize(5);
                splitPane.setDividerLocation(lastDividerLocation);
            }

            revalidate();
            repaint();

            // Selects only the button mapped to this exact dockable and clears all others.
            for (Map.Entry<JToggleButton, Dockable> entry : buttonDockableMap.entrySet()) {
                JToggleButton btn = entry.getKey();
                btn.setSelected(dockable == entry.getValue());
            }
        }
    }

    public void hide(Dockable dockable) {
        // Only a view that is a direct child is removed. Views of other dockables stay.
        for (Component c : getComponents()) {
            if (c == dockable.getViewComponent()) {
                remove(c);
            }
        }

        // Collapses only when no child is left. For example, a divider at 240 is saved and then
        // hidden by a size of 0.
        if (getComponentCount() == 0) {
            JSplitPane splitPane = (JSplitPane) SwingUtilities.getAncestorOfClass(JSplitPane.class, this);
            if (splitPane != null) {
                lastDividerLocation = splitPane.getDividerLocation();
                splitPane.setDividerSize(0);
            }
            setVisible(false);
        }

        revalidate();
        repaint();

        // Clears just this dockable's button, so calling hide from code keeps the toolbar in step.
        for (Map.Entry<JToggleButton, Dockable> entry : buttonDockableMap.entrySet()) {
            if (entry.getValue() == dockable) {
                JToggleButton btn = entry.getKey();
                btn.setSelected(false);
            }
        }
    }

    protected Icon getDockIcon(ViewTypeEnum viewType) {
        return viewType.getIcon();
    }

    /**
     * Makes the toolbar its own focus cycle root, so focus moves among the dock buttons under the
     * policy built from the map's buttons.
     */
    protected void customFocusTraversalPolicy() {
        buttonBar.setFocusCycleRoot(true);
        buttonBar.setFocusTraversalPolicy(new CustomFocusTraversalPolicy(buttonDockableMap.keySet()));
    }

    /**
     * Button action bound to one dockable. Its icon comes from the overridable getDockIcon using
     * the dockable's view type.
     */
    class DockAction extends AbstractAction {

        private static final long serialVersionUID = -3227274063611640822L;

        private Dockable dockable;

        public DockAction(Dockable dockable) {
            this.dockable = dockable;

            putValue(SMALL_ICON, getDockIcon(dockable.getViewType()));
        }

        /**
         * Runs after the toggle button has flipped, so isSelected is the new state. Selected shows
         * the view and deselected hides it. The search stops at the first entry whose dockable is
         * this action's dockable, and null entries are skipped.
         */
        public void actionPerformed(ActionEvent e) {
            for (Iterator<Map.Entry<JToggleButton, Dockable>> it = buttonDockableMap.entrySet().iterator(); it.hasNext();) {
                Map.Entry<JToggleButton, Dockable> temp = it.next();
                Dockable dockable = temp.getValue();
                if (dockable == null) {
                    continue;
                }

                if (dockable == this.dockable) {
                    JToggleButton btn = temp.getKey();
                    if (btn.isSelected()) {
                        show(dockable);
                    } else {
                        hide(dockable);
                    }
                    break;
                }
            }

        }
    }

    /**
     * Demo that fills a pane with four test dockables and puts it on the left side of a split pane
     * in a frame.
     */
    public static void main(String[] args) {
        DockPane dockPane = new DockPane();
        dockPane.addDockable(new TestDockable("Page"));
        dockPane.addDockable(new TestDockable("Surface"));
        dockPane.addDockable(new TestDockable("Template"));
        dockPane.addDockable(new TestDockable("Mark"));

        JSplitPane sp = new JSplitPane();
        sp.setLeftComponent(dockPane);
        sp.setRightComponent(new JPanel());

        JFrame f = new JFrame();
        f.getContentPane().add(sp, BorderLayout.CENTER);
        f.setSize(800, 600);
        f.setLocationRelativeTo(null);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);
    }

}
