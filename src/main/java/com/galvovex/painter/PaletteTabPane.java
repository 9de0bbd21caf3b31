/*
 * Shows one of two components at a time under a header of two toggle buttons, with a skinned title
 * bar above. Each button click flows through actionPerformed. It switches the CardLayout content
 * to the card named "left" or "right", recolours the buttons, notifies registered ChangeListeners
 * and repaints the header. The header paints a highlight for the selected side that is slightly
 * wider than half, so it crosses the midpoint. The ButtonGroup keeps exactly one button selected,
 * which makes the choice between the two cards always decided by leftBtn alone.
 */
package com.galvovex.painter;

import com.galvovex.elecroc.common.BorderLayoutExt;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.lookandfeel.skin.Skin;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 如果组件中只包含两个TAB组件的页签组件
 */
public class PaletteTabPane extends JPanel implements ActionListener {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 4040964433678448999L;

    /**
     * Skins are per instance and loaded when the pane is constructed.
     */
    private Skin bgSkin = new Skin(ResourceLoader.getImage("/images/framework/palette_tab_bg.png"), 0, 2, 5, 2);

    private Skin leftSelSkin = new Skin(ResourceLoader.getImage("/images/framework/palette_tab_left_sel_bg.png"), 1, 1, 5,
            47);

    private Skin rightSelSkin = new Skin(ResourceLoader.getImage("/images/framework/palette_tab_right_sel_bg.png"), 1,
            48, 5, 1);

    /**
     * Created on the first notification and reused for every later one; its source is always this
     * pane.
     */
    protected transient ChangeEvent changeEvent = null;

    /**
     * 标题Panel
     */
    private JPanel titlePane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 5, 0)) {

        // Created on first use by painting or by a preferred-size query, whichever comes first.
        private Skin titleBgSkin;

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            getTitleBgSkin().draw(this, g, true);
        }

        private Skin getTitleBgSkin() {
            if (titleBgSkin == null) {
                titleBgSkin = new Skin(ResourceLoader.getImage("/images/framework/palette_titlebar.png"), 0, 49, 1, 49,
                        511, 16);
            }
            return titleBgSkin;
        }

        /**
         * {@inheritDoc}
         * 
         * @see java.awt.Component#getPreferredSize()
         */
        @Override
        public Dimension getPreferredSize() {
            final Dimension size = super.getPreferredSize();
            // Only the height is forced to the skin's height; the width still comes from the
            // FlowLayout of any children.
            size.height = getTitleBgSkin().getHeight();
            return size;
        }
    };

    /**
     * 头部Panel
     */
    private JPanel headerPane = new JPanel(new GridLayout(1, 0, 0, 0)) {

        @Override
        protected void paintComponent(Graphics g) {
            super.paintComponent(g);
            bgSkin.draw(this, g, true);
            // With a 216px header, wid = 108 + 23 = 131: the left highlight covers 0 to 131 and
            // the right one covers 85 to 216.
            int wid = getWidth() / 2 + 23;
            if (leftBtn.isSelected()) {
                leftSelSkin.draw(this, g, 0, 0, wid, getHeight());
            } else {
                // The right highlight is anchored to the right edge by starting at getWidth() -
                // wid.
                rightSelSkin.draw(this, g, getWidth() - wid, 0, wid, getHeight());
            }
        }

    };

    /**
     * 内容Panel
     */
    private JPanel contentPane = new JPanel(new CardLayout());

    private JToggleButton leftBtn;

    private JToggleButton rightBtn;

    public PaletteTabPane(String leftButtonText, String rightButtonText, JComponent leftComponent,
            JComponent rightComponent) {
        super(new BorderLayoutExt());

        // Apply the palette background style to the content panel
        ControlUtil.setStyle(contentPane, "JTPPaletteBackgroundStyle");
        leftBtn = new JToggleButton(leftButtonText);
        rightBtn = new JToggleButton(rightButtonText);

        leftBtn.setFocusable(false);
        leftBtn.setContentAreaFilled(false);
        leftBtn.setBorder(BorderFactory.createEmptyBorder());

        rightBtn.setFocusable(false);
        rightBtn.setContentAreaFilled(false);
        rightBtn.setBorder(BorderFactory.createEmptyBorder());

        ButtonGroup bg = new ButtonGroup();
        bg.add(leftBtn);
        bg.add(rightBtn);

        // GridLayout(1, 0) puts the two buttons in one row of equal-width cells.
        headerPane.add(leftBtn);
        headerPane.add(rightBtn);

        // 头部Panel大小
        headerPane.setPreferredSize(new Dimension(216, 28));
        // The preferred width of 216 is the starting size; the header can shrink to 165 wide.
        headerPane.setMinimumSize(new Dimension(165, 28));

        // These card names are the keys actionPerformed shows. CardLayout shows the first card
        // added, which matches the left button being selected at start.
        contentPane.add(leftComponent, "left");
        contentPane.add(rightComponent, "right");

        // 给整体布局添加头部和内容布局（默认BorderLayout.CENTER）
        add(titlePane, BorderLayout.NORTH);
        add(headerPane, BorderLayout.NORTH);
        add(contentPane, BorderLayout.CENTER);

        setBorder(BorderFactory.createLineBorder(new Color(180, 180, 180)));

        // setSelected fires no ActionEvent, so the colours are set explicitly just below.
        leftBtn.setSelected(true);
        // 添加颜色文本
        leftBtn.setForeground(leftBtn.isSelected() ? Color.BLACK : Color.GRAY);
        rightBtn.setForeground(rightBtn.isSelected() ? Color.BLACK : Color.GRAY);
        // 增加事件监听器
        leftBtn.addActionListener(this);
        rightBtn.addActionListener(this);

    }

    /**
     * Adds a listener to the list that's notified each time a change to the tab pane occurs.
     * 
     * @param l
     *            the listener to be added
     */
    public void addChangeListener(ChangeListener l) {
        listenerList.add(ChangeListener.class, l);
    }

    /**
     * Removes a listener from the list that's notified each time a change to the tab pane occurs.
     * 
     * @param l
     *            the listener to be removed
     */
    public void removeChangeListener(ChangeListener l) {
        listenerList.remove(ChangeListener.class, l);
    }

    protected void fireStateChanged() {
        // Listeners are taken from the pane's own listener list. The event object is created only
        // once at least one ChangeListener is registered.
        for (final ChangeListener l : listenerList.getListeners(ChangeListener.class)) {
            if (changeEvent == null) {
                changeEvent = new ChangeEvent(this);
            }
            l.stateChanged(changeEvent);
        }
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        // The cast holds because contentPane is built with a CardLayout and this class never
        // replaces it.
        CardLayout layout = (CardLayout)contentPane.getLayout();
        // If leftBtn is not selected the ButtonGroup implies rightBtn is, so "right" is shown.
        layout.show(contentPane, leftBtn.isSelected() ? "left" : "right");
        leftBtn.setForeground(leftBtn.isSelected() ? Color.BLACK : Color.GRAY);
        rightBtn.setForeground(rightBtn.isSelected() ? Color.BLACK : Color.GRAY);
        // Listeners are notified after the card switch, so they see the newly shown card and the
        // new selection.
        fireStateChanged();
        // Repainting moves the header highlight to the newly selected side.
        repaint();
    }

}
