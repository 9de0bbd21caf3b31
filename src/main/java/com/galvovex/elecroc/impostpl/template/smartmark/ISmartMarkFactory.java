/*
 * Declares factory methods that build a default smart mark, or default parameters for a smart mark
 * and mark type.
 */
package com.galvovex.elecroc.impostpl.template.smartmark;

import com.galvovex.elecroc.impostpl.template.elements.marks.MarkType;

public interface ISmartMarkFactory {
	SmartMark createDefault(SmartMarkType type);
	SmartMarkParam createDefault(SmartMarkType type, MarkType markType);
}
