/*
 * A titled panel that wraps a RotationPane showing one Rotation value. The no-argument constructor
 * starts at R0, and updateProperties shows a new rotation. The panel implements R, which is where
 * the COMMAND_ROTATE caption comes from. initComponents and regListeners are protected and called
 * by the constructor, so subclasses can override them; regListeners does nothing here.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.ui.RotationPane;
import com.galvovex.elecroc.impostpl.template.Rotation;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;

/**
 * 方向的属性编辑器
 */
public class RotateEditor extends JPanel implements R
{
	
	private static final long serialVersionUID = -4099617639422559944L;
	
	protected RotationPane rotationPane;
	
	
	public RotateEditor()
	{	
		this(Rotation.R0);
	}
	
	public RotateEditor(Rotation rotate)
	{
		initComponents();
		// The rotation can only be set once initComponents has created rotationPane.
		rotationPane.setRotation(rotate);
		regListeners();
	}
	
	protected void initComponents()
	{
		setLayout(new GridBagLayout());
		setOpaque(false);
		setBorder(BorderFactory.createEmptyBorder());
		
		rotationPane = new RotationPane();
		add(rotationPane, new GridBagConstraints());
		// Replaces the empty border set above with the titled one.
		setBorder(BorderFactory.createTitledBorder(COMMAND_ROTATE));
	}
	
	protected void regListeners()
	{
		
	}

	public void updateProperties(Rotation rotation)
	{
		rotationPane.setRotation(rotation);
	}
}
