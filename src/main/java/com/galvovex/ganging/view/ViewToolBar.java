/*
 * Provides a view toolbar whose title label sits at index 0. The title constructors insert the
 * label there, and setTitle either relabels it or inserts a new label if index 0 holds something
 * else.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Component;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;

public class ViewToolBar extends JToolBar{
	
	private static final long serialVersionUID = -3913289434543628103L;

	public ViewToolBar(){
		this.setRollover(true);
		this.setFloatable(false);
		UIUtil.setCustomStyle(this, "ToolBarWithBackgroundStyle5");
	}
	
	public ViewToolBar(String title){
		this();
		addTitle(title);
	}
	
	public ViewToolBar(ViewTypeEnum viewType){
		this(viewType.getName() + R.WORD_VIEW);
	}

	@Override
	public JButton add(Action a) {
		// Non-opaque buttons leave the styled toolbar background visible behind them.
		JButton button = super.add(a);
		button.setOpaque(false);
		return button;
	}
	
	public JLabel setTitle(String title){
		// If the toolbar is empty, or a button comes first (for example after the no-argument
		// constructor plus add calls), a new label is inserted ahead of it.
		if(this.getComponentCount()>0){
			Component com = this.getComponentAtIndex(0);
			if(com != null && com instanceof JLabel){
				((JLabel)com).setText(title);
				return (JLabel)com;
			}
		}
		return addTitle(title);
	}
	
	private JLabel addTitle(String title){
		JLabel label = new JLabel(title, SwingConstants.LEFT);
		label.setBorder(BorderFactory.createEmptyBorder(10,5,0,0));
		this.add(label, 0);
		return label;
	}
}
