package com.galvovex.elecroc.resource.pdfhandling.dockingpanel;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/** What a tool window shows: its name, icons (button and title), tool tip and the component itself. */
public class Category<T extends JComponent> {
	private String name;
	private ImageIcon icon;
	private ImageIcon titleIcon;
	private String toolTip;
	private T component;

	public Category(String name, ImageIcon icon, ImageIcon titleIcon, String toolTip, T component) {
		this.name = name;
		this.icon = icon;
		this.titleIcon = titleIcon;
		this.toolTip = toolTip;
		this.component = component;
	}

	public String getName() {
		return name;
	}

	public ImageIcon getIcon() {
		return icon;
	}

	public ImageIcon getTitleIcon() {
		return titleIcon;
	}

	public String getToolTip() {
		return toolTip;
	}

	public T getComponent() {
		return component;
	}
}
