/*
 * Tree node that exposes a wrapped JTPObject through IPaletteNode, using its name as text and
 * passing its status through unchanged.
 */
package com.galvovex.elecroc.framework.workplace.jtworkbench;

import com.galvovex.elecroc.common.constant.JTPTypeIcons;
import com.galvovex.elecroc.model.jtp.JTPObject;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class JTPPaletteNode extends DefaultMutableTreeNode implements IPaletteNode
{
	/**
	 * Read on every call, so setJtpObject changes what later calls return; a null object makes the
	 * getters throw.
	 */
	JTPObject jtpObject;
	
	public JTPPaletteNode (JTPObject jo)
	{
		jtpObject = jo;
	}

	@Override
	public String getText()
	{
		return jtpObject.getName();
	}

	@Override
	public Icon getIcon()
	{
		int type = jtpObject.getType();
		int status = getStatus();
		// Middle-size type icon, drawn in its enabled form only when status is 0.
		return JTPTypeIcons.getIcon( type, JTPTypeIcons.IconType.MIDDLE, status == 0 );
	}

	@Override
	public int getStatus()
	{
		return jtpObject.getStatus();
	}

	/**
	 * @return the jtpObject
	 */
	public JTPObject getJtpObject() {
		return jtpObject;
	}

	/**
	 * @param jtpObject the jtpObject to set
	 */
	public void setJtpObject(JTPObject jtpObject) {
		this.jtpObject = jtpObject;
	}
	
}
