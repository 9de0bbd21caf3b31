/*
 * Gives, for a work style, the orientation mirrored across one axis. Sheetwise and work-and-turn
 * swap left and right, so TOP_LEFT becomes TOP_RIGHT. Work-and-tumble and perfector swap top and
 * bottom, so TOP_LEFT becomes BOTTOM_LEFT. Any other work style keeps the orientation unchanged.
 */
package com.galvovex.ganging.editor.sar;

import com.galvovex.elecroc.impostpl.template.WorkStyle;

public enum RepeatOrientation {

	TOP_RIGHT, TOP_LEFT, BOTTOM_LEFT, BOTTOM_RIGHT;

	
	public RepeatOrientation toOtherSide(WorkStyle workStyle) {
		RepeatOrientation newOrientation = this;
		switch (workStyle) {
		case SHEETWISE:
		case WORK_AND_TURN:
			switch (this) {
			case TOP_LEFT:
				newOrientation = TOP_RIGHT;
				break;
			case TOP_RIGHT:
				newOrientation = TOP_LEFT;
				break;
			case BOTTOM_LEFT:
				newOrientation = BOTTOM_RIGHT;
				break;
			case BOTTOM_RIGHT:
				newOrientation = BOTTOM_LEFT;
				break;
			default:
				break;
			}
			break;
		case WORK_AND_TUMBLE:
		case PERFECTOR:
			switch (this) {
			case TOP_LEFT:
				newOrientation = BOTTOM_LEFT;
				break;
			case TOP_RIGHT:
				newOrientation = BOTTOM_RIGHT;
				break;
			case BOTTOM_LEFT:
				newOrientation = TOP_LEFT;
				break;
			case BOTTOM_RIGHT:
				newOrientation = TOP_RIGHT;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return newOrientation;
	}
	
}
