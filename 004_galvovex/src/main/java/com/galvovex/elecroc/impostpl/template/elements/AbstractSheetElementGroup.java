/*
 * Keeps a second list of sheet elements, separate from the inherited childrenList, and carries it
 * through each inherited operation. Load and save put the list in a GroupElements child element,
 * and copyTo passes it to CopyHelper. createStructureSnapshot chains a GroupElementSnapshot, which
 * holds a copy of the list, onto the superclass snapshot. visit and reverseVisit walk both lists
 * in opposite orders. A child that returns false makes the call return false at once, skipping
 * endSheetElement.
 */
package com.galvovex.elecroc.impostpl.template.elements;

import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.SheetElementVisitor;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.util.Iterator;
import java.util.LinkedList;

import org.w3c.dom.Element;

/**
 * 包含独立子元素的元素组抽象类。
 * 这些组元素都包含一个属于自身的元素集合，与childrenList分开保存和访问。
 */
public abstract class AbstractSheetElementGroup extends SheetElement {
	public static final String TAG_GROUPELEMENTS = "GroupElements";
	/**
	 * Null means there is no list: isGroupElement returns false, saveToElement writes nothing, and
	 * a snapshot restores null rather than an empty list.
	 */
	protected LinkedList<SheetElement> elements = null;
	
	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		super.loadFromElement(element, helper);
		// Replaces any list already held.
		this.elements = helper.loadLinkedListFromChildElement(element, TAG_GROUPELEMENTS);
	}
	
	@Override
	public void saveToElement(Element element, SaveHelper helper) {
		super.saveToElement(element, helper);
		if (this.elements != null)
			element.appendChild(helper.createListElement(elements, TAG_GROUPELEMENTS));
	}
	
	/**
	 * 判断元素是否属于本组元素的元素集合
	 */
	public boolean isGroupElement(SheetElement element) {
		// Membership uses equals through LinkedList.contains; an element held only in childrenList
		// gives false.
		return elements != null && elements.contains(element);
	}
	
	public Snapshot createStructureSnapshot() {
		return new GroupElementSnapshot(this, super.createStructureSnapshot());
	}
	
	protected static class GroupElementSnapshot extends Snapshot {
		private LinkedList<SheetElement> elements;
		
		public GroupElementSnapshot(AbstractSheetElementGroup groupElement,
				Snapshot parent) {
			super(parent);
			if (groupElement.elements == null) {
				this.elements = null;
			} else {
				// Copies the list but not the elements. Later adds or removals on the group leave
				// the snapshot unchanged, but changes made inside an element are not captured
				// here.
				this.elements = new LinkedList<SheetElement>(groupElement.elements);
			}
		}
		
		@Override
		protected void restoreState(Object target) {
			AbstractSheetElementGroup element = (AbstractSheetElementGroup) target;
			// A copy of the snapshot's list is installed. Each element's parent is then set back to this
			// group, so restored elements point at the group that holds them.
			element.elements = elements == null ? null : new LinkedList<SheetElement>(elements);
			if (elements != null) {
				for (SheetElement child : elements) {
					child.parent = element;
				}
			}
		}
	}
	
	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		super.copyTo(obj, helper);
		AbstractSheetElementGroup copied = (AbstractSheetElementGroup) obj;
		copied.elements = (LinkedList<SheetElement>) helper.copy(this.elements);
	}
	
	@Override
	public boolean visit(SheetElementVisitor visitor) {
		// Order of calls: startSheetElement, then childrenList, then elements (both through
		// Util.descendingIterator), then visitSheetElement if isVisitSelf, then endSheetElement.
		SheetElementVisitor.VisitControl visitControl = visitor.startSheetElement(this);
		if (visitControl.isVisitChildren() && this.childrenList != null) {
			Iterator<SheetElement> iter = Util
					.descendingIterator(this.childrenList);
			while (iter.hasNext()) {
				SheetElement child = iter.next();
				boolean r = child.visit(visitor);
				if (!r)
					return false;
			}
		}
		if (visitControl.isVisitChildren()) {
			Iterator<SheetElement> iterator = Util
					.descendingIterator(this.elements);
			while (iterator.hasNext()) {
				SheetElement element = (SheetElement) iterator.next();
				boolean r = element.visit(visitor);
				if (!r)
					return false;
			}
		}
		if(visitControl.isVisitSelf()){
		  boolean ret=visitor.visitSheetElement(this);
		  if(!ret)
		  return false;
		}
		visitor.endSheetElement(this);
		return true;
	}
	
	@Override
	public boolean reverseVisit(SheetElementVisitor visitor) {
		// Here self comes before any child, followed by elements and then childrenList in list
		// order, which reverses visit's sequence.
		SheetElementVisitor.VisitControl visitControl = visitor.startSheetElement(this);
		if (visitControl.isVisitSelf()) {
			 boolean ret=visitor.visitSheetElement(this);
			  if(!ret)
				  return false;
		}
		if (visitControl.isVisitChildren() && this.elements != null){
			for(SheetElement element:this.elements){
				boolean r = element.reverseVisit(visitor);
				if (!r)
					return false;
			 }
		}
		if (visitControl.isVisitChildren() && this.childrenList != null) {
			for (SheetElement child : this.childrenList) {
				boolean r = child.reverseVisit(visitor);
				if (!r)
					return false;
			}
		}
		visitor.endSheetElement(this);
		return true;
	}
}
