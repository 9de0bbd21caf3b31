package com.galvovex.elecroc.common.constant;

import java.awt.Color;
import java.awt.Font;

/**
 * Colors and fonts of the job ticket (JT) views.
 */
public final class JTConst {

	/** Background of selected cells. */
	public static final Color ELECROC_BACKCOLOR = new Color(251, 208, 151);

	/** Font of the processor node labels at scale 1. */
	public static final Font JTPLABEL_FONT = new Font("Dialog", Font.PLAIN, 12);

	private JTConst() {
	}
}
