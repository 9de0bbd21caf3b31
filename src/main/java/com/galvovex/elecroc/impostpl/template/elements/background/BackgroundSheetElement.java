/*
 * Base for background elements that sit at the bottom of the element stack and can hold a direct
 * reference to their sheet.
 */
package com.galvovex.elecroc.impostpl.template.elements.background;

import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.BottomSheetElement;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

/**
 * 背景图元（印版、纸张）；作为印张的根图元时记住其所在印张
 */
public abstract class BackgroundSheetElement extends SheetElement implements BottomSheetElement {

	private Sheet sheet;

	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}

	@Override
	public Sheet getSheet() {
		// A sheet set directly takes precedence, and otherwise the lookup falls back to the
		// superclass.
		if (sheet != null) {
			return sheet;
		}
		return super.getSheet();
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		// 与父图元一样经由 helper 复制，被排除时为 null
		((BackgroundSheetElement) obj).sheet = (Sheet) helper.copy(sheet);
	}

	/**
	 * 没有背景子图元时，本图元为最上层的背景图元
	 */
	public boolean isTopBackgroundElement() {
		// Returns false as soon as one direct child is itself a background element, and true for a
		// null or empty child list. Deeper descendants are not checked.
		if (childrenList != null) {
			for (SheetElement child : childrenList) {
				if (child instanceof BackgroundSheetElement) {
					return false;
				}
			}
		}
		return true;
	}
}
