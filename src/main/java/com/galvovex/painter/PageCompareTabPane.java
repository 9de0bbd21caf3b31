/*
 * Builds a tab header from two caller-supplied toggle buttons, placed in a ButtonGroup so only one
 * can be selected at a time. A skin behind the buttons highlights the selected side. The header's
 * width is tied to the screen: the header is a quarter of the screen width and each highlight is
 * an eighth. Glue to its right takes up the remaining width. Clicking a button only recolours both
 * buttons and repaints; this class shows no content for either tab.
 */
package com.galvovex.painter;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JPanel;
import javax.swing.JToggleButton;

public class PageCompareTabPane extends JPanel implements ActionListener {

    /**
     * The three skins are protected and per instance, so subclasses can replace them before
     * painting.
     */
    protected Skin bgSkin = new Skin(ResourceLoader.getImage("/images/framework/palette_tab_bg.png"), 0, 2, 5, 2);

    protected Skin leftSelSkin = new Skin(ResourceLoader
            .getImage("/images/framework/palette_tab_left_sel_bg.png"), 1, 1, 5, 47);

    protected Skin rightSelSkin = new Skin(ResourceLoader
            .getImage("/images/framework/palette_tab_right_sel_bg.png"), 1, 48, 5, 1);

    protected JPanel titlePane;

    protected JPanel headerPane;

    protected JPanel contentPane;

    protected JToggleButton leftBtn;

    protected JToggleButton rightBtn;

    public PageCompareTabPane(final JToggleButton leftBtn, final JToggleButton rightBtn) {
        super(new GridBagLayout());

        // Read once at construction. On a 1920px-wide screen the header is 480px wide and each
        // highlight is 240px.
        final int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        // Header panel
        headerPane = new JPanel(new GridBagLayout()) {

            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                bgSkin.draw(this, g, true);

                // The right highlight is used only when both buttons are visible and the left one
                // is unselected; every other case paints the left highlight, including when the
                // left button is hidden.
                if (!leftBtn.isSelected() && leftBtn.isVisible() && rightBtn.isVisible()) {
                    // The right highlight starts at screenWidth/8, so it covers the second half of
                    // the quarter-width header.
                    rightSelSkin.draw(this, g, (screenWidth / 8), 0, (screenWidth / 8), getHeight());
                } else {
                    leftSelSkin.draw(this, g, 0, 0, (screenWidth / 8), getHeight());
                    // Only the right tab is shown: keep it selected
                    if (!leftBtn.isVisible()) {
                        // Because this runs on every paint, the right button stays selected even
                        // if something later selects the hidden left one.
                        leftBtn.setSelected(false);
                        rightBtn.setSelected(true);
                    }
                }
            }

        };

        // The anonymous header above reads the final constructor parameters, not these fields, so
        // reassigning the fields later would not change what it paints.
        this.leftBtn = leftBtn;
        this.rightBtn = rightBtn;

        leftBtn.setFocusable(false);
        leftBtn.setContentAreaFilled(false);
        // No border and no filled content area, so only the skin shows behind the button text.
        leftBtn.setBorder(BorderFactory.createEmptyBorder());

        rightBtn.setFocusable(false);
        rightBtn.setContentAreaFilled(false);
        rightBtn.setBorder(BorderFactory.createEmptyBorder());

        ButtonGroup bg = new ButtonGroup();
        bg.add(leftBtn);
        bg.add(rightBtn);

        // Visibility is checked only here. When both buttons are shown they fill equal horizontal
        // cells; otherwise they keep their natural size with a 20px left inset, and later
        // visibility changes do not redo this layout.
        if (leftBtn.isVisible() && rightBtn.isVisible()) {
            headerPane.add(leftBtn, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 0), 0, 0));
            headerPane.add(rightBtn, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.HORIZONTAL, new Insets(0, 20, 0, 0), 0, 0));
        } else {
            headerPane.add(leftBtn, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
            headerPane.add(rightBtn, new GridBagConstraints(1, 0, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                    GridBagConstraints.NONE, new Insets(0, 20, 0, 0), 0, 0));
        }
        // 头部Panel大小
        headerPane.setPreferredSize(new Dimension((screenWidth / 4), 28));
        // Making the minimum equal to the preferred size keeps GridBagLayout from shrinking the
        // header below a quarter of the screen.
        headerPane.setMinimumSize(new Dimension((screenWidth / 4), 28));
        add(headerPane, new GridBagConstraints(0, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));

        // The glue has weight 1 in both directions, so it absorbs all extra space and the header
        // keeps its fixed width at the left.
        add(Box.createGlue(), new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        setBorder(BorderFactory.createLineBorder(new Color(180, 180, 180)));

        // setSelected fires no ActionEvent, so the black and grey foregrounds are first applied on
        // the first click.
        leftBtn.setSelected(true);
        leftBtn.addActionListener(this);
        rightBtn.addActionListener(this);

    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // The selected button turns black and the other grey.
        leftBtn.setForeground(leftBtn.isSelected() ? Color.BLACK : Color.GRAY);
        rightBtn.setForeground(rightBtn.isSelected() ? Color.BLACK : Color.GRAY);

        // Repainting makes the header's highlight follow the new selection.
        repaint();

    }

}
