/*
 * Holds the editor's current selection: an ordered list of sheet elements, whose first entry is
 * the primary selection, plus a separate list of smart marks. Each mutating call notifies the
 * change listeners afterwards. Selecting a mark generated by a smart mark pulls in the marks that
 * smart mark says must be selected together on that sheet, placed where the mark stood. The model
 * is copied by clone followed by copyTo, saved to and loaded from XML, and snapshotted for undo,
 * where a snapshot records only the element list. Every list getter returns a new list, not the
 * live one.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.RealCloneable;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.template.CopyHelper;
import com.galvovex.elecroc.impostpl.template.Copyable;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Mark;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.w3c.dom.Element;

/**
 * 选择模型类，代表编辑界面中的选择状态，为所有可选择元素的集合
 * @see com.galvovex.elecroc.impostpl.template.elements.SheetElement
 * 
 */
public class SelectionModel implements Copyable,XMLSerializable,Snapshotable, RealCloneable{

	public static final String TAG_NAME="SelectionModel";
	public static final String TAG_SELECTEDELEMENTS="SelectedElements";
	/**
	 * Exposed through getElementID and setElementID; neither saveToElement nor copyTo touches it,
	 * so a clone receives it only through the shallow Object.clone.
	 */
	private UUID id;

	@Override
	public String getDefaultElementTagName() {
		return TAG_NAME;
	}

	@Override
	public Snapshot createSnapshot(SnapshotType snapshotType) {
		// snapshotType is ignored; every snapshot copies the current element list.
		return new SelectionModelSnapshot(this);
	}
	
	public UUID getElementID() {
		return id;
	}

	public void setElementID(UUID id) {
		this.id = id;
		
	}

	
	/**
	 * 选择的元素列表
	 */
	private List<SheetElement> selectedElements = new LinkedList<SheetElement>();
	/**
	 * 选择的烫印版列表
	 */
	private List<SmartMark> selectedSmartMarks=new LinkedList<SmartMark>();
	/**
	 * Called in registration order by fireSelectionChange; the same listener can be added twice
	 * and is then called twice.
	 */
	private List<ChangeListener> listeners = new LinkedList<ChangeListener>();

	/**
	 * 选择模型的快照类
	 */
	private static class SelectionModelSnapshot extends Snapshot{
		/**
		 * 快照的关键信息为可选元素列表
		 */
		private List<SheetElement> selectedElements;
		
		/**
		 * 基于选择模型对象创建一个快照对象
		 * @param selectionModel
		 */
		public SelectionModelSnapshot(SelectionModel selectionModel){
			// The list is copied so later selection changes do not alter the snapshot; the
			// elements themselves are shared.
			selectedElements=new LinkedList<SheetElement>(selectionModel.selectedElements);
		}
		
		/**
		 * 恢复选择模型的选择元素列表
		 */
		@Override
		protected void restoreState(Object target) {
			SelectionModel selectionModel=(SelectionModel)target;
			// A fresh copy is installed so one snapshot can be restored more than once;
			// selectedSmartMarks is left as it is and no change event is fired.
			selectionModel.selectedElements=new LinkedList<SheetElement>(selectedElements);
		}
		
	}
	
	@Override
	public void loadFromElement(Element saveElement, LoadHelper helper) {
		// Replaces the element list wholesale with what was saved under SelectedElements.
		selectedElements=helper.loadLinkedListFromChildElement(saveElement, TAG_SELECTEDELEMENTS);
		// Loaded listeners are appended to those already registered, and each loaded object must
		// be a ChangeListener or the cast throws ClassCastException.
		List<XMLSerializable> listeners=helper.loadLinkedListFromChildElement(saveElement, "Listeners");
		for(XMLSerializable l:listeners){
			this.listeners.add((ChangeListener)l);
		}
	}

	@Override
	public void saveToElement(Element saveElement, SaveHelper helper) {
		saveElement.appendChild(helper.createListElement(selectedElements, TAG_SELECTEDELEMENTS));
		Element listenersElement=XMLUtil.createChildElement(saveElement, "Listeners");
		for(ChangeListener l:listeners){
			// Only listeners that are XMLSerializable are written; the rest do not appear in the
			// saved form.
			if(l instanceof XMLSerializable){
				listenersElement.appendChild(helper.createElement((XMLSerializable)l));
			}
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException{
		// Object.clone is shallow, so the clone gets its own smart-mark and listener lists here and
		// shares selectedElements until copyTo replaces it.
		SelectionModel copied=(SelectionModel)super.clone();
		copied.selectedSmartMarks=new LinkedList<SmartMark>(selectedSmartMarks);
		copied.listeners=new LinkedList<ChangeListener>(listeners);
		return copied;
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		// Only selectedElements is replaced here; the smart-mark and listener lists keep the
		// copies made in clone.
		SelectionModel copied=(SelectionModel)obj;
		//首先复制可选元素列表对象
		copied.selectedElements=helper.copyList(selectedElements);
	}


	/**
	 * 某个元素的视图是否被选中
	 * @param view
	 * @return
	 */
	public boolean isElementViewSelected(ElementView view){
		// Selection is tracked per element, so the front and back views of one element both report
		// as selected.
		return isSheetElementSelected(view.getSheetElement());
	}

	/**
	 * 某个可选择元素是否被选中
	 * @param element
	 * @return
	 */
	public boolean isSheetElementSelected(SheetElement element){
		return selectedElements.contains(element);
	}
	
	/**
	 * 清除所有选择
	 */
	public void clearSelection(){
		selectedElements.clear();
		// Fires even when both lists were already empty.
		selectedSmartMarks.clear();
		fireSelectionChange();
	}

	/**
	 * 判断选择对象列表是否为空
	 * @return
	 */
	public boolean isSelectionEmpty(){
		// Checks elements only; a model holding smart marks but no elements counts as empty.
		return selectedElements==null || selectedElements.isEmpty();
	}

	/**
	 * 获取选择的可选择元素列表
	 * @return
	 */
	public List<SheetElement> getSelectedSheetElementList(){
		//构造一个新的选择元素列表
		return new ArrayList<SheetElement>(selectedElements);
	}

	/**
	 * 移除选中的元素
	 * @param elements
	 */
	public void removeElements(SheetElement...elements){
		removeElements(Arrays.asList(elements));
	}
	
	/**
	 * 移除选择
	 * @param elements
	 */
	public void removeElements(Collection<SheetElement> elements){
		// Removes every occurrence of each given element but leaves selectedSmartMarks unchanged,
		// and fires even when nothing was removed.
		selectedElements.removeAll(elements);
		fireSelectionChange();
	}

	/**
	 * 设置选择元素(有烫印类)
	 * @param elements
	 */
	public void setSelectedElements(SheetElement...elements){
		setSelectedElements(Arrays.asList(elements));
	}
	
	/**
	 * 设置选择的对象
	 * @param newSheetElements
	 */
	public void setSelectedElements(List<? extends SheetElement> newSheetElements){
		
		// The substitution works on a copy, so newSheetElements, which the loop below iterates, is
		// never modified.
		List<SheetElement> selectedEles=new ArrayList<SheetElement>(newSheetElements);
		LinkedHashSet<SmartMark> selectedSmks=new LinkedHashSet<SmartMark>();
		
		//标记选中时进行特殊处理
		Mark mark=null;
		SmartMark originalSmartMark=null;
		List<? extends Mark> bindMarks=null;
		// Example: input [A, M, B], where M comes from a smart mark whose bound marks on M's sheet
		// are [X, Y], ends as [A, X, Y, B]; the smart mark is recorded once in selectedSmks even
		// if several of its marks were given.
		for(SheetElement sheetElement:newSheetElements){
			if(sheetElement instanceof Mark){
				mark=(Mark) sheetElement;
				if(mark.isFromSmartMark()){
					originalSmartMark=mark.getOriginalSmartMark();
					selectedSmks.add(originalSmartMark);
					
					
					bindMarks=originalSmartMark.getNeedToSelected(sheetElement.getSheet());
					
					// If every bound mark is already in the list, the mark stays where it is and
					// nothing is substituted, though its smart mark is still recorded.
					if(bindMarks!=null && !bindMarks.isEmpty() 
							&& !selectedEles.containsAll(bindMarks)){
						
						//替换元素
						int index=selectedEles.indexOf(sheetElement);//将标记从原标记位置替换为需要选中的元
						selectedEles.remove(sheetElement);
						// subList is a view, so removing bound marks from it also removes them
						// from selectedEles, and the count removed shifts the insertion point
						// left. Tracing [X, M, B] with bound marks [X, Y]: index is 1, removing M
						// and the leading X makes it 0, giving [X, Y, B].
						List<SheetElement> before=selectedEles.subList(0, index);
						int beforeSize=before.size();
						before.removeAll(bindMarks);
						index-=beforeSize-before.size();
						// Drops bound marks that sat after the mark, so each appears once, at the
						// insertion point.
						selectedEles.removeAll(bindMarks);
						selectedEles.addAll(index, bindMarks);
						
						bindMarks.clear();
					}
				}
			}
		}
		
		// The live list is updated in place rather than replaced.
		selectedElements.clear();
		selectedElements.addAll(selectedEles);
		
		selectedSmartMarks.clear();
		selectedSmartMarks.addAll(selectedSmks);
		
		selectedEles.clear();
		selectedSmks.clear();
		fireSelectionChange();
	}
	
	/**
	 * 设置选择烫印版
	 * @param sheet
	 * @param smartMarks
	 */
	public void setSelectedElements(Sheet sheet,SmartMark...smartMarks){
		setSelectedElements(sheet,Arrays.asList(smartMarks));
	}
	
	/**
	 * Selects whole smart marks: the element list becomes each smart mark's marks on the given
	 * sheet, concatenated in order. selectedSmartMarks becomes exactly the given list, including
	 * smart marks that contributed no marks.
	 */
	public void setSelectedElements(Sheet sheet,List<SmartMark> smartMarks){
		/*
		 * 需要重新获取需要选中的对象
		 */
		List<SheetElement> selectedElements=new ArrayList<SheetElement>();
		List<? extends Mark> bindMarks=null;
		for(SmartMark smartMark:smartMarks){
			bindMarks=smartMark.getNeedToSelected(sheet);
			
			// A smart mark whose marks are all already collected adds nothing; one that only
			// partly overlaps adds all of its marks, so duplicates can remain.
			if(bindMarks!=null && !bindMarks.isEmpty() 
					&& !selectedElements.containsAll(bindMarks)){
				selectedElements.addAll(bindMarks);
				bindMarks.clear();
			}
		}
		// The local list shadows the field of the same name, so the model's list is reached
		// through this.
		this.selectedElements.clear();
		this.selectedElements.addAll(selectedElements);

		selectedSmartMarks.clear();
		selectedSmartMarks.addAll(smartMarks);
		
		selectedElements.clear();
		fireSelectionChange();
	}

	/**
	 * 获取主要的被选元素
	 * 默认为第一个被选元素
	 * @return
	 */
	public SheetElement getPrimarySelection(){
		// Because the first element is primary, the order built by setSelectedElements decides it,
		// including bound marks that replaced a mark.
		return selectedElements==null || selectedElements.isEmpty()?null:selectedElements.get(0);
	}
	
	/**
	 * 根据当前的活动面获取所选元素的主要视图(元素有两面)
	 * @param gangingModel
	 * @return
	 */
	public ElementView getPrimarySelectionView(GangingModel gangingModel){
		Side activeSide;
		SurfaceSide activeSurfaceSide=gangingModel.getActiveSurfaceSide();
		// Without an active surface side the front view is used.
		if(activeSurfaceSide==null){
			activeSide=Side.FRONT;
		}else{
			activeSide=activeSurfaceSide.getSide();
		}
		SheetElement primarySelection=getPrimarySelection();
		return primarySelection==null?null:
						primarySelection.getElementView(activeSide);
	}

	/**
	 * 判断父节点是否被选择
	 * @param element
	 * @return
	 */
	public boolean isAncestorSelected(SheetElement element){
		SheetElement e=element;
		// The walk starts from the parent, so the element itself does not count; it ends at the
		// element whose getParent returns null.
		while((e=e.getParent())!=null){
			if(isSheetElementSelected(e)){
				return true;
			}
		}
		return false;
	}

	/**
	 * 获取所有选择的元素中的顶级可选择元素
	 * @return
	 */
	public List<SheetElement> getSelectedRootSheetElementList(){
		// A LinkedHashSet drops duplicates while keeping first-seen order; selecting a group G
		// together with its child C returns [G] only.
		LinkedHashSet<SheetElement> rootElements=new LinkedHashSet<SheetElement>();
		for(SheetElement element:selectedElements){
			if(!isAncestorSelected(element)){
				rootElements.add(element);
			}
		}
		return new ArrayList<SheetElement>(rootElements);
	}
	
	
	public List<SmartMark> getSelectedSmartMarkList(){
		return new ArrayList<SmartMark>(selectedSmartMarks);
	}
	
	/**
	 * Iterates the live list, so a listener must not add or remove listeners from inside
	 * stateChanged; all listeners receive the same event object.
	 */
	protected void fireSelectionChange(){
		ChangeEvent e=new ChangeEvent(this);
		for(ChangeListener cl:listeners){
			cl.stateChanged(e);
		}
	}
	
	/**
	 * 添加选择改变事件监听器
	 * @param cl
	 */
	public void addSelectionChangeListener(ChangeListener cl){
		listeners.add(cl);
	}
	
	/**
	 * 移除选择改变事件
	 * @param cl
	 */
	public void removeSelectionListener(ChangeListener cl){
		// Removes one occurrence only.
		listeners.remove(cl);
	}
	
}
