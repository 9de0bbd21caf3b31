/*
 * Minimal Dockable for the DockPane demo, backed by a gray-bordered JLabel whose text is the view
 * name. Its listener hooks do nothing, its icon is null because none is set on the label, and
 * every instance reports the Page view type.
 */
package com.galvovex.ganging.view.dock;

import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;

class TestDockable implements Dockable {

	JLabel label;
	
	public TestDockable(String name) {
		label = new JLabel(name, JLabel.CENTER);
		label.setPreferredSize(new Dimension(200, 600));
		label.setBorder(BorderFactory.createLineBorder(Color.GRAY));
	}
	
	public void addViewActionListener(ActionListener l) {
	}

	public void addViewDragListener(MouseListener l) {
	}

	@Override
	public JComponent getViewComponent() {
		return label;
	}

	@Override
	public Icon getViewIcon() {
		return label.getIcon();
	}

	@Override
	public String getViewName() {
		return label.getText();
	}

	@Override
	public ViewTypeEnum getViewType() {
		return ViewTypeEnum.Page;
	}

}
