/*
 * Names elements on a sheet. checkName walks the sheet's element tree and reports a name as taken
 * when an element of the target's class, or of a subclass, already carries it. getAutoNamePrefix
 * falls back to the target's type display name, and getNextName appends an increasing counter. The
 * setters let one instance be reused for other sheets and targets. sheet must be set whenever
 * targetElement is not null.
 */
package com.galvovex.ganging.service;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import java.util.ArrayList;

/**
 * SheetElement元素的自动命名服务
 * */
public class SheetElementNameService extends NameService {
	private Sheet sheet;
	private SheetElement targetElement;
	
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
		if(targetElement == null)
			return false;
		
		// The one-slot list serves as a found flag that the anonymous visitor can write to,
		// because the locals it captures must be final.
		final ArrayList<SheetElement> elementList = new ArrayList<SheetElement>(1);
		sheet.getRootSheetElement().reverseVisit(new SheetElementVisitor() {
			
			@ImplementsInterface
			public boolean visitSheetElement(SheetElement sheetElement) {
				
				// The check matches the target's own class and its subclasses. With a base-class
				// target, an element of any subclass that has the same name counts as a clash.
				if(targetElement.getClass().isAssignableFrom(sheetElement.getClass())) {
					if(sheetElement.getName() != null && sheetElement.getName().equals(name)) {
						elementList.add(sheetElement);
						return false;
					}
				}
				
				return true;
			}
			
			@ImplementsInterface
			public SheetElementVisitor.VisitControl startSheetElement(SheetElement sheetElement) {
				// Once a match is recorded, every later element and its children are skipped, so
				// the walk stops early.
				if(!elementList.isEmpty())
					return VisitControl.SKIP_CHILDREN_AND_SELF;
				else
					return VisitControl.CONTINUE;
			}
			
			@ImplementsInterface
			public void endSheetElement(SheetElement sheetElement) {
			}
		});
		
		if(elementList.isEmpty())
			return false;
		return true;
	}

	@Override
	public String getAutoNamePrefix(String name) {
		if(name == null || "".equals(name)) {
			// With no target the prefix is empty, so the generated names are just the counter,
			// such as "1".
			if(targetElement == null) {
				name = "";
			} else {
				name = targetElement.getTypeDisplayName();
			}
		}
		return name;
	}

	@Override
	protected String getNextName(String prefixName) {
		index++;
		return prefixName + index;
	}
}
