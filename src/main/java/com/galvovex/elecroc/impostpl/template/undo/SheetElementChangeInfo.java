/*
 * Reports, for an undo or redo step, the sheet elements whose properties changed and, separately,
 * those whose structure changed.
 */
package com.galvovex.elecroc.impostpl.template.undo;

import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.List;

/**
 * 撤销/重做的操作所涉及的图元：属性改变的和结构改变的
 */
public interface SheetElementChangeInfo {

	public List<SheetElement> getPropertiesChangedElements();

	public List<SheetElement> getStructureChangedElements();
}
