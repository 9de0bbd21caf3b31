/*
 * Action bound to one Moveable and one move type, so each instance always moves in the same way.
 * Its name and tooltip come from the move type.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class MoveSequenceAction extends AbstractAction{
	
	private static final long serialVersionUID = 4065570655297869213L;

	private MoveTypeEnum moveType;
	
	private Moveable moveable;
	
	public MoveSequenceAction(Moveable moveable, MoveTypeEnum moveType){
		this.moveable = moveable;
		this.moveType = moveType;
		putValue(NAME, moveType.getName());
		putValue(SHORT_DESCRIPTION, moveType.getDescription());
		// Only the up and down moves get an icon; any other move type shows as text only.
		if(MoveTypeEnum.Move_To_Up == moveType || MoveTypeEnum.Move_To_Down == moveType){
			putValue(SMALL_ICON, moveType.getImageIcon());
		}
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		moveable.move(moveType);
	}
}
