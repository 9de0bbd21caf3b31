/*
 * Lists the four plate edges a punch can sit on; the constants carry no other data.
 */
package com.galvovex.elecroc.impostpl.template.elements.marks.platemarks;

/**
 * 打孔位于印版的哪一边
 */
public enum PunchSide {
	TOP, BOTTOM, LEFT, RIGHT;
}
