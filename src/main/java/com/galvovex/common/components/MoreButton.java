/*
 * A toggle button placed next to a toolbar that offers, in a popup menu, the toolbar components
 * that do not fit its visible area. Each toolbar resize shows the button only when the toolbar's
 * last component is cut off. A click finds the first component not fully visible and lists it and
 * all later ones: buttons become menu items that click the original, and separators stay
 * separators. wrapToolBar builds the usual arrangement, placing the button after the toolbar along
 * its orientation.
 */
package com.galvovex.common.components;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

public class MoreButton extends JToggleButton implements ActionListener {
	private static final long serialVersionUID = 3059212945731647971L;
	
	private JToolBar toolbar;
	
	public MoreButton(JToolBar toolbar) {
		// The icon is chosen once, from the toolbar's orientation at construction.
		super(toolbar.getOrientation()==JToolBar.HORIZONTAL?ResourceLoader.getImageIcon("/images/common/more_hor.png"):
							ResourceLoader.getImageIcon("/images/common/more_ver.png"));
		this.toolbar = toolbar;
		
		setToolTipText(R.COMMAND_MORE);
		addActionListener(this);
		setFocusPainted(false);
		// Expects the toolbar to hold at least one component when it is resized.
		toolbar.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				//当容纳moreButton的工具条最后一个按钮不能全显示时,把moreButton显示出来
				setVisible(!isVisible(toolbar.getComponent(toolbar.getComponentCount()-1),null));
			}
		});
	}
	/**
	 * 当comp的全部被rect所包含的时候才返回true
	 */
	private boolean isVisible(Component comp,Rectangle rect){
		if(rect==null){
			rect = toolbar.getVisibleRect();
		}
		if(toolbar.getOrientation()==JToolBar.HORIZONTAL){
			// Measures from the toolbar's leading edge against the visible width only. With width
			// 300, a button at x 260 and width 50 ends at 310 and counts as hidden.
			if(comp.getLocation().x+comp.getWidth()<=rect.getWidth()){
				return true;
			}else return false;
		}else{
			if(comp.getLocation().y+comp.getHeight()<=rect.getHeight()){
				return true;
			}else return false;
		}
	}
	
	class MenuAction extends AbstractAction {
		private static final long serialVersionUID = -2860288500030896584L;
		
		private AbstractButton button;
		public MenuAction(AbstractButton abstractButton) {
			button = abstractButton;
			String text = abstractButton.getText();
			Icon icon = abstractButton.getIcon();
			// The client properties "ActionName" and "ActionIcon" on the source button override
			// its text and icon in the menu.
			Object actionName = abstractButton.getClientProperty("ActionName");
			if(actionName!=null){
				text = (String)actionName;
			}
			Object actionIcon = abstractButton.getClientProperty("ActionIcon");
			if(actionIcon!=null){
				icon = (Icon)actionIcon;
			}
			putValue(NAME, text);
			putValue(SMALL_ICON, icon);
		}
		public void actionPerformed(ActionEvent e) {
			// Runs the original button's own click handling.
			button.doClick();
		}
	}
	
	public void actionPerformed(ActionEvent e) {
		Component[] comp = toolbar.getComponents();
		Rectangle visibleRect = toolbar.getVisibleRect();
		for(int i=0;i<comp.length;i++){
			if(!isVisible(comp[i],visibleRect)){
				JPopupMenu popup = new JPopupMenu();
				// The inner loop carries i to the end, so one popup holds the first hidden
				// component and every one after it, and the outer loop then stops. Components that
				// are neither buttons nor separators are skipped.
				for(;i<comp.length;i++){
					if(comp[i] instanceof AbstractButton){
						AbstractButton button = (AbstractButton)comp[i]; 
						popup.add(new MenuAction(button));
					}else if(comp[i] instanceof JSeparator){
						popup.addSeparator();
					}
				}
				popup.addPopupMenuListener(new PopupMenuListener() {
					public void popupMenuCanceled(PopupMenuEvent e) {
					}
					public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
						// Clears this toggle's selected state when the menu closes.
						setSelected(false);
					}
					public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
					}
				});
				// Opens the menu just below this button.
				popup.show(this,0,getHeight());
			}
		}
	}
	
	public static JPanel wrapToolBar(JToolBar toolbar){
		JToolBar moreToolbar = new JToolBar();
		moreToolbar.setRollover(true);
		moreToolbar.setFloatable(false);
		// The button sits in its own non-floatable rollover toolbar beside the wrapped one.
		moreToolbar.add(new MoreButton(toolbar));
			
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(toolbar,BorderLayout.CENTER);
		if(toolbar.getOrientation()==JToolBar.HORIZONTAL){
			panel.add(moreToolbar,BorderLayout.EAST);
		}else{
			panel.add(moreToolbar,BorderLayout.SOUTH);
		}
		return panel;
	}
}
