/*
 * Accordion-style container in which each addGroup call appends a header button followed by its
 * content component, and btnCompMap links the two. In one-expansion mode, clicking a header hides
 * every content component except its own; otherwise the click toggles just that content. After
 * each change, header icons are refreshed from the look-and-feel tree icons to match visibility,
 * and the panel is revalidated and repainted. Layout is delegated to GroupPanelLayout.
 */
package com.galvovex.elecroc.common.widget;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

/**
 * 面板容器组件，可让窗口一直展开，也可只展开一个窗口
 * 
 */
public class GroupPanel extends JPanel
{
    /**
     * Maps each header button to the content it controls; updateIcon reads this map, so a button
     * must be put here before updateIcon is called on it.
     */
    protected Map<GroupPanelButton, Component> btnCompMap = new HashMap<GroupPanelButton, Component>();
    private boolean oneExpansion = true;

    public GroupPanel()
    {
        this(true);
    }

    public GroupPanel(boolean oneExpansion)
    {
        super(new GroupPanelLayout());
        this.oneExpansion = oneExpansion;
        
        setBackground(Color.WHITE);
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createLineBorder(Color.LIGHT_GRAY),
                BorderFactory.createLineBorder(Color.WHITE, 1)));
    }

    public void addGroup(String name, Component component)
    {
        // In one-expansion mode only the first group added, while the panel is still empty, starts
        // visible; later groups start collapsed.
        if (!oneExpansion || getComponentCount() == 0)
        {
            component.setVisible(true);
        }
        else
        {
            component.setVisible(false);
        }
        GroupPanelButton btn = new GroupPanelButton(name);
        customGroupPaneButton(btn);
        btnCompMap.put(btn, component);
        // Must follow the put above, because updateIcon looks up the button's component in the
        // map.
        updateIcon(btn);
        // Header is added before content, so children alternate button, content, button, content;
        // setOneExpansion relies on this order.
        add(btn);
        add(component);
        revalidate();
        repaint();
    }

    public boolean isOneExpansion()
    {
        return oneExpansion;
    }

    public void setOneExpansion(boolean oneExpansion)
    {
        this.oneExpansion = oneExpansion;
        // Switching on collapses everything except child index 1, which under the button/content
        // alternation is the first group's content; switching off leaves visibility as it is.
        if (oneExpansion == true)
        {
            int n = getComponentCount();
            for (int i = 0; i < n; i++)
            {
                Component c = getComponent(i);
                if (!(c instanceof GroupPanelButton))
                {
                    c.setVisible(i == 1);
                }
            }
            revalidate();
            repaint();
        }
    }

    protected void customGroupPaneButton(GroupPanelButton btn)
    {
        btn.setHorizontalAlignment(SwingConstants.CENTER);
        btn.setMargin(new Insets(0, 0, 0, 0));
        btn.setFocusPainted(false);
    }

    protected class GroupPanelButton extends JButton implements ActionListener
    {
        public GroupPanelButton(String text)
        {
            super(text);
            addActionListener(this);
        }

        public void actionPerformed(ActionEvent e)
        {
            GroupPanelButton btn = (GroupPanelButton) e.getSource();
            Component comp = btnCompMap.get(btn);
 
            int n = GroupPanel.this.getComponentCount();
            // Example with groups A, B, C in one-expansion mode: clicking B's header hides A's and
            // C's content and shows B's, even if B was already open.
            if (oneExpansion)
            {
                for (int i = 0; i < n; i++)
                {
                    Component c = GroupPanel.this.getComponent(i);
                    if (!(c instanceof GroupPanelButton))
                    {
                        c.setVisible(c == comp);
                    }
                }
            }
            else
            {
                comp.setVisible(!comp.isVisible());
            }
            // 更新所有按钮图标
            for (int i = 0; i < n; i++)
            {
                Component c = GroupPanel.this.getComponent(i);
                if (c instanceof GroupPanelButton)
                {
                    GroupPanel.this.updateIcon((GroupPanelButton) c);
                }
            }
            revalidate();
            repaint();
        }
    }

    protected void updateIcon(GroupPanelButton btn)
    {
        // Icons come from the look-and-feel tree keys, so headers show the same expand and
        // collapse glyphs as a JTree.
        Icon expandedIcon = (Icon) UIManager.get("Tree.expandedIcon");
        Icon collapsedIcon = (Icon) UIManager.get("Tree.collapsedIcon");
        Component comp = btnCompMap.get(btn);
        btn.setIcon(comp.isVisible() ? expandedIcon : collapsedIcon);
    }

    /**
     * 设置面板组按钮文字
     * @param groupIndex 索引，从0开始
     * @param groupText 名称
     */
    public void setGroupText(int groupIndex, String groupText) {
    	GroupPanelButton groupPanelButton = getGroupPanelButton(groupIndex);
    	if(groupPanelButton != null) {
    		groupPanelButton.setText(groupText);
    	}
    }
    
    /**
     * 根据索引号获取面板总的一个面板组按钮
     */
    protected GroupPanelButton getGroupPanelButton(int groupIndex) {
    	// Only header buttons are counted, so groupIndex 0 is the first group regardless of the
    	// content components in between; an index past the last group yields null.
    	int count = 0;
        int n = getComponentCount();
        for (int i = 0; i < n; i++)
        {
            Component c = getComponent(i);
            if (c instanceof GroupPanelButton)
            {
            	if(count == groupIndex) {
            		return (GroupPanelButton)c;
            	} else {
            		count ++;
            	}
            }
        }
        return null;
    }
    
    public void removeAllGroup() {
    	// Clears both the children and the map, so no button-to-component entries remain from
    	// removed groups.
    	removeAll();
    	btnCompMap.clear();
    	revalidate();
    	repaint();
    }
}
