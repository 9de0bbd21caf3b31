/*
 * A Swing action bound to the header-line color command: its constructor stores the given
 * workspace, sets the name from the resource strings and the command key, and installs a keyboard
 * accelerator through the shared UI helper.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JColorChooser;

public class ChooseHeaderLineColorAction extends AbstractAction
{
	private JColorChooser colorChooser = null;
	
	private WorkSpacePane workspace;
	
	public ChooseHeaderLineColorAction(WorkSpacePane workspace)
	{
		super(R.GANGING_HEADER_COLOR);
		this.workspace = workspace;
		putValue(Action.ACTION_COMMAND_KEY, "impostpl.set_headerline_color");
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	@Override
	public void actionPerformed(ActionEvent e)
	{
	}	
}
