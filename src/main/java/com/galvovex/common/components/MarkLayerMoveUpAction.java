/*
 * Moves sheet elements, pages and smart-mark layers one step up in the drawing order, where a
 * later position in a children or smart-mark list means a higher layer. It overrides hooks of
 * MarkLayerMoveAction. Intersection lookup keeps only marks above the element that belong to one
 * smart mark. Insertion places an element just past the highest of a group of marks. Layer moves
 * step over children that are disabled or come from smart marks. Page moves handle Impose and
 * Paper parents only.
 */
package com.galvovex.common.components;

import java.util.Arrays;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.ui.SheetElementLayoutDialog;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.elements.background.Plate;
import com.galvovex.elecroc.impostpl.template.elements.impose.ColumnGutter;
import com.galvovex.elecroc.impostpl.template.elements.impose.Impose;
import com.galvovex.elecroc.impostpl.template.elements.impose.RowGutter;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;

import java.util.ArrayList;
import java.util.List;

public class MarkLayerMoveUpAction extends MarkLayerMoveAction {

	private static final long serialVersionUID = 6004962556739210864L;

	public MarkLayerMoveUpAction(SheetElementLayoutDialog dialog,
			WorkspaceContext workspaceContext) {
		super(dialog, workspaceContext);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/arrow_up.png"));
	}

	@Override
	public List<Mark> intersectSmartMarkElements(Mark element,
			List<Mark> marks) {
		// Only marks after the element in the list, that is above it, are tested; if the element
		// is absent, indexOf gives -1 and the whole list is searched.
		List<Mark> elements = marks.subList(marks.indexOf(element)+1, marks.size());
		List<Mark> intersects = intersectMarks(element,elements);
		// When no mark above intersects, the result is null rather than an empty list.
		if(intersects.size() == 0){
			return null;
		}
		
		// The first intersecting mark chooses the smart mark, and only intersects sharing that
		// exact SmartMark instance, compared by reference, are returned, so a single layer is
		// handled at a time.
		Mark intersect = intersects.get(0);
		SmartMark intersectSmartMark = intersect.getOriginalSmartMark();
		List<Mark> sameLayerIntersects = new ArrayList<Mark>();
		for(Mark mark : intersects){
			if(mark.getOriginalSmartMark() == intersectSmartMark){
				sameLayerIntersects.add(mark);
			}
		}
		return sameLayerIntersects;
	}

	@Override
	public void addElement(SheetElement element, SheetElement targetParent,
			List<? extends Mark> obindList) {
		// When the element comes from another parent, it is inserted right after the
		// highest-placed of obindList's marks in targetParent; when it already belongs to
		// targetParent, the found index is used without adding one.
		SheetElement lastElement = getParentLastSheetElement(targetParent,obindList);
		if(targetParent != element.getParent()){
			targetParent.addChildSheetElement(targetParent.indexOfChildren(lastElement)+1, element);
		}else{
			targetParent.addChildSheetElement(targetParent.indexOfChildren(lastElement), element);
		}
	}

	private SheetElement getParentLastSheetElement(SheetElement targetParent,
			List<? extends Mark> obindList) {
		// Keeps the largest child index among the marks. Example: marks at indices 2, 5 and 3 give
		// the child at 5, and if no index exceeds -1 the result is null.
		int maxIndex = -1;
		for(Mark obind : obindList){
			int index = targetParent.indexOfChildren(obind);
			if(index > maxIndex){
				maxIndex = index;
			}
		}
		if(maxIndex != -1){
			return targetParent.getChildrenList().get(maxIndex);
		}else{
			return null;
		}
	}

	@Override
	protected void layerChange(SheetElement sharedParent,
			List<SheetElement> selectedElements) {
		for(int i=0;i<selectedElements.size();i++){
			// Each selected element moves up one place more than the count of hidden or smart-mark
			// children directly above it, so it passes them and also the first shown plain child;
			// e.g. one disabled and one smart-mark child above give number 2 and three moves.
			int number = numberOfSelectedElementAboveNotShow(sharedParent,selectedElements.get(i));
			for(int j=0;j<=number;j++){
				sharedParent.moveChildrenUp(Arrays.asList(selectedElements.get(i)));
			}
		}
	}
	
	/**
	 * 判断被选中元素的上部有多少元素出于不显示状态，不显示状态的需要跳过
	 */
	private int numberOfSelectedElementAboveNotShow(SheetElement sharedParent,
			SheetElement sheetElement) {
		List<SheetElement> children = sharedParent.getChildrenList();
		int index = children.indexOf(sheetElement);
		int number = 0;
		// Scanning starts at the slot just above the element and stops at the first child that
		// counts as shown.
		for(int i = index+1;i < children.size();i++){
			//这里判断是否是智能标记，智能标记又是隶属于mark中的
			//会造成mark中智能标记替换掉正常标记，所以我这里又加上了一个条件判断
			if(children.get(i).isEnabled() && !children.get(i).isFromSmartMark()){
				break;
			}
			number++;
		}
		return number;
	}

	@Override
	protected void updateSmartMarkLayer(SmartMark smartMark,Sheet sheet) {
		int index = sheet.getSmartMarks().indexOf(smartMark);
		// Looks above for the first smart mark that is also in the sheet's new smart marks and
		// moves the element to that slot. Example: with A,B,C,D, A selected and C new, index
		// becomes 1 and A goes to position 2; with no new mark above, A goes to position 1.
		for(int i = index+1;i < sheet.getSmartMarks().size(); i ++){
			if(sheet.getNewSmartMarks().contains(sheet.getSmartMarks().get(i))){
				index = i-1;
				break;
			}
		}
		// A smart mark already in the last slot is left in place.
		if(index < sheet.getSmartMarks().size()-1){
			sheet.changeSmartMarkOrder(smartMark, index + 1);
		}
	}

	@Override
	protected void pageChange(Page page) {
		SheetElement parent = page.getParent();
		if(parent instanceof Impose){
			Impose impose = (Impose)parent;
			List<SheetElement> elements = impose.getElements();
			int oldIndex = elements.indexOf(page);
			// Inside an Impose the page trades places with the element right after it: removing
			// first and inserting at oldIndex+1 puts it past that neighbour, and a page already
			// last is left as is.
			if(oldIndex<elements.size()-1){
				elements.remove(oldIndex);
				elements.add(oldIndex+1,page);
			}
		}else if(parent instanceof Paper){//页面上移时跳过智能标记
			Paper paper = (Paper)parent;
			List<SheetElement> elements = paper.getChildrenList();
			int oldIndex = elements.indexOf(page);
			if(oldIndex==-1){
				return;
			}
			
			int newIndex = -1;
			// Finds the first child above the page that is not a smart-mark-derived Mark; if there
			// is none, the page stays put.
			for(int index = oldIndex + 1;index<elements.size(); index++){
				SheetElement e = elements.get(index);
				if(!(e instanceof Mark)){ 
					newIndex = index;
					break;
				}else if(((Mark)e).getOriginalSmartMark() == null){ //非智能标记
					newIndex = index;
					break;
				}else{
					continue;
				}
			}
			if(newIndex==-1){
				return;
			}
			// After the removal the target shifts down by one, so inserting at newIndex puts the
			// page just above it. Example: page, smart A, smart B, plain mark gives newIndex 3 and
			// the order smart A, smart B, plain mark, page.
			elements.remove(oldIndex);
			elements.add(newIndex, page);
		}
	}
	
	//两个SmartMark的相交是整个layer的相交
	@Override
	protected boolean smartMarkLayerShowShouldChange(SmartMark element,
			SmartMark intersect, Sheet sheet) {
		int eleIndex = sheet.getSmartMarks().indexOf(element);
		int intersectIndex = sheet.getSmartMarks().indexOf(intersect);
		// True only when element sits directly below intersect in the sheet's smart-mark list.
		if(eleIndex == intersectIndex - 1){
			return true;
		}
		
		return false;
	}

	@Override
	protected SmartMark getExchangedSmartMark(int selectedIndex, Sheet sheet) {
		// With three new smart marks, selectedIndex 1 gives the one at 2, while selectedIndex 2 or
		// more gives null.
		if(selectedIndex >= sheet.getNewSmartMarks().size()-1){
			return null;
		}else{
			return sheet.getNewSmartMarks().get(selectedIndex+1);
		}
	}
	
	@Override
	protected SheetElement getElementParent(List<? extends Mark> obindList) {
		return getTopLayerParent(obindList);
	}

	//返回各标记父元素中层级最高的那个
	private SheetElement getTopLayerParent(List<? extends Mark> obindList) {
		// obindList must not be empty, since its first mark is read; when that mark sits directly
		// under a Paper or Plate, that parent is returned without comparing.
		if(obindList.get(0).getParent() instanceof Paper
			|| obindList.get(0).getParent() instanceof Plate){
			return obindList.get(0).getParent();
		}
		// The grandparent of the first mark is used for all marks; parents that are pages or
		// gutters of an Impose are indexed in its elements list, and others in the grandparent's
		// children list.
		SheetElement gparent = obindList.get(0).getParent().getParent();
		
		int maxIndex = Integer.MIN_VALUE;
		for(Mark obind : obindList){
			SheetElement p = obind.getParent();
			if((p instanceof Page || p instanceof RowGutter || p instanceof ColumnGutter)
				&& p.getParent() instanceof Impose){
				int index = ((Impose)gparent).getElements().indexOf(p);
				if(index > maxIndex){
					maxIndex = index;
				}
			}else{
				int index = gparent.indexOfChildren(p);
				if(index > maxIndex){
					maxIndex = index;
				}
			}
		}
		
		if(maxIndex != Integer.MIN_VALUE){
			// The first mark's parent type decides which list the winning index is read from.
			SheetElement p = obindList.get(0).getParent();
			if((p instanceof Page || p instanceof RowGutter || p instanceof ColumnGutter)
				&& p.getParent() instanceof Impose){
				return ((Impose)gparent).getElements().get(maxIndex);
			}else{
				return gparent.getChildrenList().get(maxIndex);
			}
		}else{
			return null;
		}
	}
}
