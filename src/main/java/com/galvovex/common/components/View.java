/*
 * Builds a panel with a title toolbar across the top and a replaceable content component below it.
 * The constructor creates the toolbar through the overridable createTitleToolBar, then puts a
 * left-aligned title label and horizontal glue into it, so buttons added later by addAction or
 * addToggleAction sit after the glue at the right. The content component lives inside a fixed
 * bordered container, which lets setContentPane swap it without disturbing the outer layout.
 * setViewHeaderVisible adjusts that container's border to match the header.
 */
package com.galvovex.common.components;

import com.galvovex.common.ActionSelectionKeyHandler;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;

import java.awt.BorderLayout;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

/**
 * @brief
 *   <li>The View-Component  is  composed of  header tool bar,content pane;
 *       the header bar is  under the BorderLayout.NORTH of the View;</li>
 *   <li>The View-Component  supports a custom icon image of header bar;
 *       the default icon is
 *       <code>ResourceLoader.getImageIcon(&quot;/images/common/view_title_icon.png&quot;)</code>
 *   </li>
 *
 */
public class View extends JPanel
{
    private static final long serialVersionUID = -1443504514818877769L;

    /**
     * header tool bar
     */
    protected JToolBar titleBar = null;
    /**
     * header title
     */
    protected JLabel titleLabel = null;
    /**
     * content pane
     */
    protected JComponent contentPane = null;
    /**
     * 以容器存放contentPane，contentPane可能被替换掉；
     */
    private JPanel contentPaneContainer = new JPanel(new BorderLayout());

    public View() {
        // Uses a one-space title and no icon, unlike the one-argument constructor, which loads the
        // default title icon.
        this(" ", null);
    }

    public View(String text) {
        this(text, ResourceLoader.getImageIcon("/images/common/view_title_icon.png"));
    }

    public View(String text, Icon icon) {
        super(new BorderLayout());

        // The toolbar is created first, through the overridable factory, so a subclass's bar is
        // the one that receives the style and the title label.
        titleBar = createTitleToolBar();
        UIUtil.setCustomStyle(titleBar, "ViewTitleBarStyle");

        titleLabel = new JLabel(text, icon, SwingConstants.LEFT);
        titleBar.add(titleLabel);
        // The glue takes all spare width and pushes everything added to the toolbar after it to
        // the right edge.
        titleBar.add(Box.createHorizontalGlue()); //水平空隙分开；

        contentPane = new JPanel(new BorderLayout());
        contentPaneContainer.add(contentPane, BorderLayout.CENTER);

        this.add(titleBar, BorderLayout.NORTH);
        this.add(contentPaneContainer, BorderLayout.CENTER);
        // The top border line is left out because the title bar sits directly above;
        // setViewHeaderVisible draws the top line when the bar is hidden.
        contentPaneContainer.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, UIUtil.BORDER_COLOR));
        UIUtil.setGridPanelStyle(contentPaneContainer);
    }

    /**
     * Override to supply a different bar; it is called from the constructor, before any subclass
     * field initializers have run, and the default bar uses rollover buttons and cannot be dragged
     * off.
     */
    protected JToolBar createTitleToolBar() {
        JToolBar titleToolBar = new JToolBar();
        titleToolBar.setRollover(true);
        titleToolBar.setFloatable(false);
        titleToolBar.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 5));
        return titleToolBar;
    }

    public void setTitleIcon(Icon titleIcon) {
        titleLabel.setIcon(titleIcon);
    }

    public Icon getTitleIcon() {
        return titleLabel.getIcon();
    }

    public void setTitleText(String titleText) {
        titleLabel.setText(titleText);
    }

    public String getTitleText() {
        return titleLabel.getText();
    }

    public JToolBar getTitleBar() {
        return titleBar;
    }

    public JComponent getContentPane() {
        return contentPane;
    }

    /**
     * @brief
     *   <li>将新的contentPane以容器的形式加进View中去；</li>
     */
    public void setContentPane(JComponent contentPane) {
        // The old component is removed before the new one goes into CENTER, so the container holds
        // one content component and the field names the one shown.
        contentPaneContainer.remove(this.contentPane);
        this.contentPane = contentPane;
        contentPaneContainer.add(contentPane, BorderLayout.CENTER);
    }

    public JPanel getContentPaneContainer() {
        return contentPaneContainer;
    }

    /**
     * @return 带action的JButton
     */
    public JButton addAction(final Action action) {
        // JToolBar.add(Action) builds the button from the action's properties; the empty border
        // and non-opaque setting let it blend into the styled bar.
        JButton btn = titleBar.add(action);
        btn.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        btn.setOpaque(false);
        return btn;
    }
    
    public JToggleButton addToggleAction(final Action action, ButtonGroup buttonGroup) {
        JToggleButton btn = new JToggleButton(action);
        btn.setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
        btn.setOpaque(false);
        // Clearing the text leaves only the action's icon on the button.
        btn.setText("");
        ActionSelectionKeyHandler.install(btn);
        // A null group leaves the button as an independent toggle.
        if (null != buttonGroup) {//加入ButtonGroup
        	buttonGroup.add(btn);
        }
        titleBar.add(btn);
        return btn;
    }

    public void setViewHeaderVisible(boolean b) {
        titleBar.setVisible(b);
        if (!b) {
            contentPaneContainer.setBorder(BorderFactory.createMatteBorder(1, 1, 1, 1, UIUtil.BORDER_COLOR));
        } else {
            contentPaneContainer.setBorder(BorderFactory.createMatteBorder(0, 1, 1, 1, UIUtil.BORDER_COLOR));
        }
        // revalidate makes the layout recompute after the bar's visibility changes.
        this.revalidate();
    }

    /**
     * Stand-alone demo that shows a titled view with no icon in a frame.
     */
    public static void main(String[] args)
    {
        JFrame f = new JFrame();

        JPanel p = new JPanel();
        p.add(new View("Hello", null));

        f.getContentPane().add(p, BorderLayout.CENTER);
        f.pack();
        f.setLocationRelativeTo(null);
        f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        f.setVisible(true);
    }
}
