/*
 * Supplies unique names for elements of a sheet. A candidate counts as taken when an element in
 * the sheet tree already carries exactly that name and its class is the target's class or a
 * subclass of it. Automatic names use the target's type display name as prefix and append the
 * counter with no separator, so a prefix Text yields Text1, Text2 and so on.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.ArrayList;

public class SheetElementNameService extends NameService {
	private Sheet sheet;
	private SheetElement targetElement;

	/**
	 * @param sheet
	 * @param targetElement
	 *            目标元素
	 */
	public SheetElementNameService(Sheet sheet, SheetElement targetElement) {
		this.sheet = sheet;
		this.targetElement = targetElement;
	}

	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}

	public void setTargetElement(SheetElement targetElement) {
		this.targetElement = targetElement;
	}

	@Override
	public boolean checkName(final String name) {
		// Without a target every name is reported free, so getUsableName returns its first
		// candidate; with a target, sheet must be set, since it is dereferenced below.
		if (targetElement == null) {
			return false;
		}
		// Holds the first match only; once it is non-empty, startSheetElement asks the walk to
		// skip each further element together with its children.
		final ArrayList<SheetElement> elementList = new ArrayList<SheetElement>(1);
		sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				if (targetElement.getClass().isAssignableFrom(
						sheetElement.getClass())) {
					// The comparison is case-sensitive, and unnamed elements never match.
					if (sheetElement.getName() != null
							&& sheetElement.getName().equals(name)) {
						elementList.add(sheetElement);
						return false;
					}
				}
				return true;
			}
			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}
			@ImplementsInterface
			public VisitControl startSheetElement(
					SheetElement sheetElement) {
				if (!elementList.isEmpty()) {
					return VisitControl.SKIP_CHILDREN_AND_SELF;
				}
				return VisitControl.CONTINUE;
			}
		});
		if (elementList.isEmpty()) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public String getAutoNamePrefix(String name) {
		// Only a null or empty name is replaced; any other preferred name becomes the prefix as
		// given, so Title is tried first, then Title1, Title2.
		if (name == null || "".equals(name)) {
			if (targetElement == null) {
				name = "";
			} else {
				name = ((SheetElement) targetElement).getTypeDisplayName();
			}
		}
		return name;
	}

	@Override
	protected String getNextName(String prefixName) {
		index++;
		return new StringBuilder(String.valueOf(prefixName)).append(index).toString();
	}

}
