/*
 * Header panel that acts as its own layout manager and paints a skinned background image loaded
 * from the classpath. Children are registered into five named slots by string constraint and
 * placed at fixed pixel offsets. Unrecognised names are ignored, and a repeated name replaces the
 * earlier component in that slot. Minimum and preferred size both come from the skin, so the
 * background image sets the header's size.
 */
package com.galvovex.elecroc.common.widget.plaf;

import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JPanel;

public class MainFrameHeader extends JPanel implements LayoutManager {
    private Skin bgSkin;
    private Component menubar;
    private Component toolbox;
    private Component founderbutton;
    private Component warningicon;
    private Component logo;
    
    public MainFrameHeader() {
        super(null);
        // super(null) leaves no manager, so this is required; adding with a String constraint then
        // reaches addLayoutComponent(String, Component).
        setLayout(this);
        
        try {
            BufferedImage bgImg = ImageIO.read(MainFrameHeader.class.getResource("/images/framework/header_bg_noborder.png"));
            bgSkin = new Skin(bgImg, 0, 277, 0, 165);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        
        bgSkin.draw(this, g, true);
    }
    
    @Override
    public Insets getInsets() {
        // A fixed 5-pixel bottom inset, which the warning icon's placement accounts for.
        return new Insets(0, 0, 5, 0);
    }
    
    @Override
    public void addLayoutComponent(String name, Component comp) {
        if ("menubar".equals(name)) {
            this.menubar = comp;
        } else if ("toolbox".equals(name)) {
            this.toolbox = comp;
        } else if ("founderbutton".equals(name)) {
            founderbutton = comp;
        } else if ("warningicon".equals(name)) {
            warningicon = comp;
        } else if ("logo".equals(name)) {
            this.logo = comp;
        }
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets insets = parent.getInsets();
        int wid = parent.getWidth();
        int hei = parent.getHeight();

        if (menubar != null) {
            Dimension size = menubar.getPreferredSize();
            int x = wid - insets.right - size.width - 5;
            int y = insets.top;
            menubar.setBounds(x, y, size.width, 22);
        }
        
        // Right edge of the logo, used to keep the toolbox off it; without a logo it stays at the
        // logo's left offset.
        int logoRightX = insets.left + 135;
        if (logo != null) {
            Dimension size = logo.getPreferredSize();
            int x = insets.left + 135;
            // Centres the logo in a 58-pixel band below the 22-pixel menu bar row.
            int y = insets.top + 22 + (58 - size.height) / 2;
            logo.setBounds(x, y, size.width, size.height);
            logoRightX += size.width;
        }

        if (toolbox != null) {
            Dimension size = toolbox.getPreferredSize();
            int x = wid - insets.right - size.width - 100;
            int y = insets.top + 25;
            
            // 工具栏不能与 logo 重叠
            if (x < logoRightX) {
                // Example: a width of 600 and a toolbox preferred width of 450 give x = 50. With a
                // 100-wide logo the limit is 235, so the width shrinks by 185 to 265 and x moves
                // to 235.
                size.width -= logoRightX - x;
                x = logoRightX;
            }
            
            toolbox.setBounds(x, y, size.width, 58);
        }

        if (founderbutton != null) {
            Dimension size = founderbutton.getPreferredSize();
            int x = insets.left + 20;
            int y = insets.top + 12;
            founderbutton.setBounds(x, y, size.width, size.height);
        }

        if (warningicon != null) {
            Dimension size = warningicon.getPreferredSize();
            int x = wid - insets.right - size.width - 2;
            // Anchored to the bottom-right corner, 2 pixels from the right edge and 4 above the
            // bottom inset.
            int y = hei - insets.bottom - size.height - 4;
            warningicon.setBounds(x, y, size.width, size.height);
        }
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return bgSkin.getSize();
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return bgSkin.getSize();
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }
    
}
