/*
 * Common view of an anchor line: its orientation, the shape it relies on, its segment as a Line2D,
 * its side and its scalar position.
 */
package com.galvovex.elecroc.impostpl.template.anchorline;

import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.Side;

import java.awt.Shape;
import java.awt.geom.Line2D;

public interface AnchorLine {
	public Orientation getOrientation();
	public Shape getReliedShape();
	public Line2D getLineSection();
	public Side getSide();
	public float getPosition();
}
