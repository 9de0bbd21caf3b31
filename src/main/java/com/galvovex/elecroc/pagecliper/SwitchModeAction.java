/*
 * Click handler that inverts the add-mode flag of the PageClipEditMode it was given, so each click
 * switches that mode between add and not-add.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * 切换分割和区分添加两种模式
 */
 class SwitchModeAction extends AbstractAction{
	private PageClipEditMode editMode;
	
	/**
	 * The toggle button's SELECTED_KEY is seeded from the edit mode once here.
	 */
	public SwitchModeAction(PageClipEditMode editMode) {
		super("", ResourceLoader.getImageIcon("/images/common/addClip.png"));
		this.editMode = editMode;
		putValue(SHORT_DESCRIPTION,R.COMMAND_CROP_ADD);
		putValue(SELECTED_KEY,editMode.isInAddMode());
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// The flag lives on the shared edit mode object, not on this action, so any other holder
		// of it sees the change.
		editMode.setInAddMode(!editMode.isInAddMode());
	}
	
}
