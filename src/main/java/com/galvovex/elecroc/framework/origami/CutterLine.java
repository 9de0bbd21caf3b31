package com.galvovex.elecroc.framework.origami;

import java.awt.geom.Line2D;

/**
 * A fold or cut line of a rectangle, with the operation done along it.
 */
public class CutterLine extends Line2D.Double {

	private static final long serialVersionUID = 1L;

	private CutterType cutterType;

	public CutterLine(Line2D line, CutterType cutterType) {
		super(line.getP1(), line.getP2());
		this.cutterType = cutterType;
	}

	CutterType getCutterType() {
		return cutterType;
	}

	void setCutterType(CutterType cutterType) {
		this.cutterType = cutterType;
	}
}
