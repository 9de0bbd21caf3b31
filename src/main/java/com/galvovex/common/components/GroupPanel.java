/*
 * Stacks named sections, each a header button followed by its content component, for
 * GroupPanelLayout to arrange. btnCompMap links each header to its content in insertion order. The
 * children alternate button, content, so child index 1 is the first section's content. In
 * one-expansion mode a header click shows its own content and hides all others; otherwise a click
 * toggles only its own content. After any change, every header's icon is refreshed from its
 * content's visibility.
 */
package com.galvovex.common.components;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.GroupPanelLayout;

import java.awt.Color;
import java.awt.Component;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public class GroupPanel extends JPanel {
	private static final long serialVersionUID = 7025708807394342894L;
	/**
	 * Maps each header to its content in the order groups were added; updateIcon looks the content
	 * up here.
	 */
	protected LinkedHashMap<GroupPanelButton,Component> btnCompMap = new LinkedHashMap<GroupPanel.GroupPanelButton,Component>();
    private boolean oneExpansion = true;
    
    public GroupPanel() {
	    this(true);
    }

	public GroupPanel(boolean oneExpansion) {
        super(new GroupPanelLayout());
        this.oneExpansion = oneExpansion;
        this.setBackground(Color.WHITE);
        this.setBorder(BorderFactory.createCompoundBorder(BorderFactory
				.createLineBorder(Color.LIGHT_GRAY), BorderFactory.createLineBorder(Color.WHITE, 1)));
    }
	
	public void addGroup(String name,Component component){
	    // In one-expansion mode only the first group starts open. The test counts the panel's
	    // children, so any earlier child counts.
	    if(oneExpansion && this.getComponentCount()!=0)
	        component.setVisible(false);
	    else {
	        component.setVisible(true);
        }
	    GroupPanelButton btn = new GroupPanelButton(name);
        customGroupPaneButton(btn);
        // Must be mapped before updateIcon runs, since updateIcon reads the content from the map.
        btnCompMap.put(btn,component);
        updateIcon(btn);
        this.add(btn);
        this.add(component);
	    
        this.revalidate();
        this.repaint();
	}
	
	public boolean isOneExpansion() {
		return oneExpansion;
	}

	public void setOneExpansion(boolean oneExpansion) {
		this.oneExpansion = oneExpansion;
		// Switching on opens only the content at child position 1, the first group, and closes the
		// rest; switching off keeps the current visibility.
		if(oneExpansion){
		    int n = this.getComponentCount();
		    for ( int i = 0; i < n; i++ ) {
        		Component c = this.getComponent(i);
        		if(!(c instanceof GroupPanelButton))
        		    c.setVisible(i==1);
		    }
		    for (GroupPanelButton btn : btnCompMap.keySet())
		        updateIcon(btn);
		    this.revalidate();
		    this.repaint();
		}
	}
	
	public Component getActivatedGroupComponent(){		
	    // Returns the first visible content in insertion order, or null, in one-expansion mode;
	    // otherwise it always returns null.
	    if (oneExpansion) {
	        Iterator iterator = btnCompMap.entrySet().iterator();
	        while(iterator.hasNext()){
	            Map.Entry<GroupPanelButton,Component> entry= (Map.Entry<GroupPanelButton,Component>) iterator.next();
	            Component component = entry.getValue();
	            if(component.isVisible())
	                return component;
	        }
	    }
	    return null;
	}
	
	/**
	 * Hook for subclasses, called before the button is mapped or added.
	 */
	protected void customGroupPaneButton(GroupPanelButton btn) {
	    btn.setHorizontalAlignment(SwingConstants.LEFT);
	    btn.setMargin(new Insets(0,0,0,0));
		btn.setFocusPainted(false);
	}

	/**
	 * 锁定按钮灰色背景
	 */
	@Deprecated
	protected void customGroupPaneButtonLocal(GroupPanelButton btn) {
	    btn.setHorizontalAlignment(SwingConstants.LEFT);
	    btn.setMargin(new Insets(0,0,0,0));
        Color c = UIManager.getColor("control");
        // The look-and-feel color is copied into a plain Color; 238,238,238 is used when none is
        // defined.
        c= c==null? new Color(238,238,238):new Color(c.getRed(),c.getGreen(),c.getBlue());
        btn.setBackground(c);
		btn.setFocusPainted(false);

		btn.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.WHITE, 1), BorderFactory.createLineBorder(Color.LIGHT_GRAY)));
	}

	/**
	 * 根据组件是否展开更新按钮图标
	 */
	protected void updateIcon(GroupPanelButton btn) {
		Icon expandedIcon = ResourceLoader.getImageIcon("/images/ganging/expand.png");
		Icon collapsedIcon = ResourceLoader.getImageIcon("/images/ganging/collasp.png");
		
		Component comp = btnCompMap.get(btn);
		// An open section gets the collapse icon and a closed one the expand icon.
		Icon icon = comp.isVisible() ? collapsedIcon : expandedIcon;
		btn.setIcon(icon);
	}
	
	/**
	 * 设置GROUP名称，groupIndex的第一个GROUP索引值为0
	 */
	public void setGroupText(int groupIndex, String groupText) {
    	GroupPanelButton groupPanelButton = getGroupPanelButton(groupIndex);
    	if (groupPanelButton != null) {
    		groupPanelButton.setText(groupText);
    	}
    }
    
	/**
	 * groupIndex的第一个GROUP索引值为0
	 */
    protected GroupPanelButton getGroupPanelButton(int groupIndex) {
    	// Counts only header buttons, so groupIndex 0 is the first header; returns null for
    	// negative or too-large indexes.
    	int count = 0;
        int n = this.getComponentCount();
        for ( int i = 0; i < n; i++ ) {
    		Component c = this.getComponent(i);
    		if(c instanceof GroupPanelButton){
    			if (count == groupIndex) {
    				return (GroupPanelButton) c;
    			}
    			count++;
    		}
	    }
    	return null;
    }

   protected class GroupPanelButton extends JButton implements ActionListener {
		private static final long serialVersionUID = 5947936044345641385L;

		public GroupPanelButton(String text) {
            super(text);
            this.setBorder(BorderFactory.createEmptyBorder(0,5,0,5));
			UIUtil.setCustomStyle(this,"GroupPanelButtonStyle");
            addActionListener(this);
        }
		   
        public void actionPerformed(ActionEvent e) {
            GroupPanelButton btn = (GroupPanelButton) e.getSource();
            Component comp = btnCompMap.get(btn);
	        int n = GroupPanel.this.getComponentCount();
		    // In one-expansion mode, clicking an open header keeps it open, because its content is
		    // set visible again while all others are hidden.
		    if(oneExpansion){
		        for ( int i = 0; i < n; i++ ) {
            		Component c = GroupPanel.this.getComponent(i);
            		if(!(c instanceof GroupPanelButton))
            		    c.setVisible(c==comp);
        	    }
            } else {
                comp.setVisible(!comp.isVisible());
            }
            for ( int i = 0; i < n; i++ ) {
        		Component c = GroupPanel.this.getComponent(i);
        		if(c instanceof GroupPanelButton)
        		    updateIcon((GroupPanelButton) c);
        	}
		    revalidate();
		    repaint();
        }
   }
   
   /**
    * 将面板的内容全部清空
    */
   public void removeAllGroup(){
   	// Removes the children and the mapping together so the map never points at removed buttons.
   	this.removeAll();
   	btnCompMap.clear();
       this.revalidate();
       this.repaint();
   }
   

}
