/*
 * Title-bar panel built on View that lets callers add and remove buttons, toggle buttons,
 * separators and glue on the inherited titleBar. The one-argument constructor supplies a default
 * title icon.
 */
package com.galvovex.elecroc.resCompareAndReplace;

import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.common.widget.View;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JSeparator;
import javax.swing.JToggleButton;

public class TitleViewPanel extends View {
	private static final long serialVersionUID = -7390843018519082147L;

	public TitleViewPanel(String text) {
		super(text, ResourceLoader.getImageIcon("/images/gangingplanjtp/title.png"));
	}
	
	public TitleViewPanel(String text, Icon icon) {
		super(text, icon);
	}
	
	public void addButton(JButton button) {
		titleBar.add(button);
		
		// Border and opacity are cleared so the button draws on the title bar's own background;
		// addToggleButton does the same.
		button.setBorder(null);
		button.setOpaque(false);
	}
	
	public void removeToggleButtons(JToggleButton ...buttons) {
		for (JToggleButton jButton : buttons) {
			titleBar.remove(jButton);
		}
	}
	
	public void removeButtons(JButton ...buttons) {
		for (JButton jButton : buttons) {
			titleBar.remove(jButton);
		}
	}
	
	public void addToggleButton(JToggleButton button) {
		titleBar.add(button);
		
		button.setBorder(null);
		button.setOpaque(false);
	}
	
	public void removeSepetators() {
		if(titleBar.getComponents().length == 0) {
			return;
		}
		
		// getComponents returns an array copy, so removing separators during the loop does not
		// skip any.
		for (Component compent : titleBar.getComponents()) {
			if(compent instanceof JSeparator) {
				titleBar.remove(compent);
			}
		}
	}
	
	public void addSeperator() {
		titleBar.addSeparator();
	}
	
	public void addSeperator(JSeparator sep) {
		titleBar.add(sep);
	}
	
	public void addHoriHorizontalStrut() {
		// Horizontal glue absorbs spare width in a box-style layout, spreading apart the items
		// added before and after it.
		titleBar.add(Box.createHorizontalGlue());
	}
	
}
