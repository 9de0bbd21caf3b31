/*
 * Contract for elements whose size can be stretched: a flag for resizing both directions at once,
 * a size snapshot factory, and width and height setters.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.elecroc.impostpl.template.snapshot.SizeSnapshot;
import com.galvovex.elecroc.impostpl.template.values.Value;

/**
 * 可以拉伸尺寸的图元
 */
public interface Resizable {

	public boolean canResizeBothDirectionAtSameTime();

	public SizeSnapshot createSizeSnapshot();

	public void setWidth(Value width);

	public void setHeight(Value height);
}
