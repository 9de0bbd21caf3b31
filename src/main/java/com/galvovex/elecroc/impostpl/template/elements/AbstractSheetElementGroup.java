/*
 * Holds an ordered list of member sheet elements beside the inherited child list, and carries that
 * list through XML load and save, copying, structure snapshots and visitor traversal. The group's
 * own position comes from the superclass, and members hang below it. Load and save first let the
 * superclass handle its own attributes, then read or write the member list under one wrapper child
 * element. The two traversal methods visit the inherited children and the members in opposite
 * orders and stop as soon as any visit returns false.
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

public abstract class AbstractSheetElementGroup extends SheetElement {
    
    public static final String TAG_GROUPELEMENTS="GroupElements";
    
    protected LinkedList<SheetElement> elements=null;
    
    @Override
    public void loadFromElement(Element element, LoadHelper helper) {
        super.loadFromElement(element, helper);
        // The member list is rebuilt from the child element tagged GroupElements; the superclass
        // state is loaded first.
        elements=helper.loadLinkedListFromChildElement(element, TAG_GROUPELEMENTS);
    }
    @Override
    public void saveToElement(Element element, SaveHelper helper) {
        super.saveToElement(element, helper);
        // A null list writes no GroupElements child at all, rather than an empty one.
        if(null!=elements){
            element.appendChild(helper.createListElement(elements, TAG_GROUPELEMENTS));
        }
    }
    
    public LinkedList<SheetElement> getElements() {
        return elements;
    }
    
    /**
     * Reorders a member so it sits directly after target. Example: [A,B,C] moving A after C gives
     * element index 0 and target index 2; removing A leaves [B,C], and inserting at 2 gives
     * [B,C,A].
     */
    public void moveElementAfterTarget(SheetElement element,SheetElement target){
        int elementIndex=elements.indexOf(element);
        int targetIndex=elements.indexOf(target);
        if(elementIndex==targetIndex)
            return;
        // When the element lies after the target, removing it leaves the target's index unchanged,
        // so the element goes in at targetIndex+1. Example: [A,B,C] moving C after A becomes
        // [A,C,B].
        if(elementIndex>targetIndex){
            elements.remove(element);
            elements.add(targetIndex+1, element);
        }else{
            // When the element lies before the target, removing it shifts the target down by one,
            // so inserting at the old targetIndex lands just after it.
            elements.remove(element);
            elements.add(targetIndex, element);
        }
    }
    public boolean isGroupElement(SheetElement element){
        // A null member list counts as containing nothing.
        return elements != null && elements.contains(element);
    }
    @Override
    public Snapshot createStructureSnapshot() {
        // Chains a snapshot of the member list onto the superclass's structure snapshot, so a
        // restore brings back both.
        return new GroupElementSnapshot(this, super.createStructureSnapshot());
    }
    @Override
    public void copyTo(Object obj, CopyHelper helper) {
        super.copyTo(obj, helper);
        AbstractSheetElementGroup copied=(AbstractSheetElementGroup)obj;
        // The member list is passed through the copy helper, and the copy is assigned straight to
        // the target's field.
        copied.elements=(LinkedList<SheetElement>)helper.copy(elements);
    }
    @Override
    public boolean visit(SheetElementVisitor visitor) {
        SheetElementVisitor.VisitControl visitControl=visitor.startSheetElement(this);
        if(visitControl.isVisitChildren()&&null!=childrenList){//visit childrenList first
            Iterator<SheetElement> iter=Util.descendingIterator(childrenList);
            boolean r;
            while(iter.hasNext()){
                SheetElement child=iter.next();
                r=child.visit(visitor);
                if(!r)
                    return false;
            }            
        }
        if(visitControl.isVisitChildren()){//Then visit children
            Iterator<SheetElement> iterator=Util.descendingIterator(elements);
            boolean r;
            while(iterator.hasNext()){
                SheetElement element=iterator.next();
                r=element.visit(visitor);
                if(!r)
                    return false;
            }
        }
        if(visitControl.isVisitSelf()){//then visit self
            boolean ret=visitor.visitSheetElement(this);
            if(!ret){
                return false;
            }
        }
        visitor.endSheetElement(this);
        return true;
    }
    @Override
    public boolean reverseVisit(SheetElementVisitor visitor) {
        SheetElementVisitor.VisitControl visitControl=visitor.startSheetElement(this);
        if(visitControl.isVisitSelf()){
            boolean ret=visitor.visitSheetElement(this);
            if(!ret){
                return false;
            }
        }
        if(visitControl.isVisitChildren() && elements != null){//Then visit children
            Iterator iterator=elements.iterator();
            boolean r;
            while(iterator.hasNext()){
                SheetElement element=(SheetElement)iterator.next();
                r=element.reverseVisit(visitor);
                if(!r)
                    return false;
            }
        }
        if(visitControl.isVisitChildren()&&null!=childrenList){
            Iterator iterator=childrenList.iterator();
            boolean r;
            while(iterator.hasNext()){
                SheetElement child=(SheetElement)iterator.next();
                r=child.reverseVisit(visitor);
                if(!r)
                    return false;
            } 
        }
        visitor.endSheetElement(this);
        return true;
    }
    
     /**
      * Records the member list at snapshot time so a later restore can put back membership and
      * parent links.
      */
     protected static class GroupElementSnapshot extends Snapshot {
        private LinkedList<SheetElement> elements;     
       

        public GroupElementSnapshot(AbstractSheetElementGroup groupElement,Snapshot parent) {
            super(parent);
            if(groupElement.elements==null)
                elements=null;
            else
                elements=new LinkedList<SheetElement>(groupElement.elements);
        }
        @Override
        protected void restoreState(Object target) {
            AbstractSheetElementGroup element=(AbstractSheetElementGroup)target;
            // The group gets a fresh list, so edits after the restore cannot alter the snapshot.
            // Each child's parent is pointed back at this group even if it was reparented after
            // the snapshot.
            element.elements=elements==null ? null : new LinkedList<SheetElement>(elements);
            if(null!=elements){
                for(SheetElement child:elements){
                    child.parent=element;
                }
            }
        }

    }
    
}
