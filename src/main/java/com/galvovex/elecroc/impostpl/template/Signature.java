/*
 * Keeps an ordered list of sheets and a listener list that is created on first use. The add,
 * remove, update and move methods change the list first and then send listeners a
 * SignatureChangeEvent with an event type, the affected sheets and sometimes an index. The move
 * methods call getSheetsIndexMap to sort the chosen sheets by their current position before
 * reordering. copyTo rebuilds the sheet list from CopyHelper copies and gives the copy no
 * listeners, and the XML methods write and read the sheets under a single "Sheets" child.
 */
package com.galvovex.elecroc.impostpl.template;

import com.galvovex.common.RealCloneable;

import com.galvovex.elecroc.common.util.XMLUtil;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeEvent;
import com.galvovex.elecroc.impostpl.template.event.SignatureChangeListener;
import com.galvovex.elecroc.impostpl.template.serialize.LoadHelper;
import com.galvovex.elecroc.impostpl.template.serialize.SaveHelper;
import com.galvovex.elecroc.impostpl.template.serialize.XMLSerializable;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshotable;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

import org.w3c.dom.Element;

/**
 * 版式类：
 * 具有唯一ID
 * 拥有多个版面
 */
public class Signature implements Copyable, XMLSerializable, Snapshotable, RealCloneable {

	/**
	 * XML标签名
	 */
	public static final String TAG_NAME = "Signature";

	/**
	 * 版式唯一ID
	 */
	private UUID id;

	/**
	 * 版面列表
	 */
	private List<Sheet> sheets = new ArrayList<Sheet>();

	/**
	 * 排版变更监听器列表
	 */
	private List<SignatureChangeListener> listeners = null;

	/**
	 * 构造函数
	 */
	public Signature() {

	}

	/**
	 * 设置版式的版面列表（已有版面列表将被清空）
	 * 
	 * @param sheetList
	 */
	public void setSheetList(List<Sheet> sheetList) {
		// The event carries the caller's list object, not a copy of it.
		this.sheets.clear();
		this.sheets.addAll(sheetList);
		fireSignatureChangeEvent(new SignatureChangeEvent(this, EventType.SIGNATURE_STRUCTURE_CHANGE, sheetList));
	}

	/**
	 * 更新版面
	 * 
	 * @param sheet
	 */
	public void updateSheet(Sheet sheet) {
		// 查找版面索引
		int index = this.sheets.indexOf(sheet);
		// 更新版面数据
		this.sheets.set(index, sheet);
		// 触发版面更新事件
		List<Sheet> list = new ArrayList<Sheet>();
		// The argument must already be in the list, matched by equals; otherwise indexOf gives -1,
		// set throws IndexOutOfBoundsException and no event fires. Listeners receive a one-element
		// list holding the new sheet.
		list.add(sheet);
		fireSignatureChangeEvent(new SignatureChangeEvent(this, EventType.SIGNATURE_STRUCTURE_CHANGE, list));
	}

	/**
	 * 获取版面数量
	 * 
	 * @return 排版中的版面数量.
	 */
	public int getSheetCount() {
		return sheets.size();
	}

	/**
	 * 获取指定索引的版面
	 * 
	 * @param index
	 *            版面索引号.
	 * @return 指定索引的版面
	 */
	public Sheet getSheet(int index) {
		// An index outside 0..size-1 returns null instead of throwing.
		if (index >= 0 && index < sheets.size())
			return sheets.get(index);
		return null;
	}

	/**
	 * 通过版面名获取版面
	 * 
	 * @param name
	 * @return
	 */
	public Sheet getSheet(String name) {
		// A null or empty name returns null. If several sheets share a name, the one with the
		// lowest index is returned.
		if (name != null && !"".equals(name)) {
			Iterator it = sheets.iterator();
			while (it.hasNext()) {
				Sheet sheet = (Sheet) it.next();
				if (name.equals(sheet.getName()))
					return sheet;
			}
		}
		return null;
	}

	/**
	 * @return 版面列表
	 */
	public List<Sheet> getSheetList() {
		// The view is read-only but backed by the live list, so it shows later additions, removals
		// and moves.
		return Collections.unmodifiableList(sheets);
	}

	/**
	 * @param addSheets
	 *            要添加的版面列表
	 */
	public void addSheets(List<Sheet> addSheets) {
		// -1 falls into the append branch of addSheets(int, List).
		addSheets(-1, addSheets);
	}

	/**
	 * 添加一组版面
	 * 
	 * @param index
	 * @param addSheets
	 */
	public void addSheets(int index, List<Sheet> addSheets) {
		// Any negative index or one past size appends. index == size goes to the else branch, and
		// addAll(size, ...) also appends there.
		if (index > sheets.size() || index < 0) {// 添加到版面列表最后
			sheets.addAll(addSheets);
		} else { // 添加到指定地方
			sheets.addAll(index, addSheets);
		}
		// The event reports the index as given, even when the sheets were appended. Example: with
		// 3 sheets and index 5, the sheets go to positions 3 and up, but the event still says 5.
		fireSignatureChangeEvent(new SignatureChangeEvent(this, EventType.SIGNATURE_SHEET_ADD, addSheets, index));
	}

	/**
	 * 排版中添加一个版面
	 * 
	 * @param sheet
	 */
	public void addSheet(Sheet sheet) {
		addSheet(-1, sheet);
	}

	/**
	 * 排版中添加一个版面
	 * 
	 * @param index
	 * @param sheet
	 */
	public void addSheet(int index, Sheet sheet) {
		// Same placement rule as addSheets(int, List): a negative or too-large index appends.
		if (index > sheets.size() || index < 0) {
			this.sheets.add(sheet);
		} else {
			this.sheets.add(index, sheet);
		}
		// 触发版面新增事件
		List<Sheet> sheets = new ArrayList<Sheet>();
		// This local list shadows the field of the same name; it only wraps the single added sheet
		// for the event.
		sheets.add(sheet);
		fireSignatureChangeEvent(new SignatureChangeEvent(this, EventType.SIGNATURE_SHEET_ADD, sheets, index));
	}

	/**
	 * 排版中删除指定索引的版面
	 * 
	 * @param index
	 *            版面索引
	 */
	public void removeSheet(int index) {
		// An out-of-range index is ignored and fires no event.
		if (index >= 0 && index < sheets.size()) {
			Sheet sheet = sheets.remove(index);
			if (sheet != null) {
				// 触发版面删除事件
				List<Sheet> sheets = new ArrayList<Sheet>();
				sheets.add(sheet);
				fireSignatureChangeEvent(new SignatureChangeEvent(this, EventType.SIGNATURE_SHEET_REMOVE, sheets));
			}
		}
	}

	/**
	 * 排版中删除指定版面
	 * 
	 * @param sheet
	 */
	public void removeSheet(Sheet sheet) {
		// remove(Object) drops only the first element equal to the argument.
		boolean removed = sheets.remove(sheet);
		if (removed) {
			// 触发版面删除事件
			List<Sheet> sheets = new ArrayList<Sheet>();
			sheets.add(sheet);
			fireSignatureChangeEvent(new SignatureChangeEvent(this, EventType.SIGNATURE_SHEET_REMOVE, sheets));
		}
	}

	/**
	 * 排版中删除一组版面
	 * 
	 * @param removeSheets
	 */
	public void removeSheets(List<Sheet> removeSheets) {
		// removeAll drops every occurrence of each listed sheet. If at least one was present, the
		// event carries the caller's whole list, including sheets that were not in this signature.
		boolean removed = sheets.removeAll(removeSheets);
		if (removed) {
			// 触发版面删除事件
			fireSignatureChangeEvent(new SignatureChangeEvent(this, EventType.SIGNATURE_SHEET_REMOVE, removeSheets));
		}
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies field references, so the clone shares this instance's sheet list and
		// listener list.
		Signature cloneObj = (Signature) super.clone();
		return cloneObj;
	}

	@Override
	public void copyTo(Object obj, CopyHelper helper) {
		Signature copyObj = (Signature) obj;
		// The target gets a new list of helper copies, so changes to the copy's order or sheets do
		// not reach this signature.
		copyObj.sheets = new ArrayList<Sheet>(sheets.size());
		for (Sheet sheet : sheets) {
			copyObj.sheets.add((Sheet) helper.copy(sheet));
		}
		// Clearing listeners means events on the copy reach nobody registered on the original.
		copyObj.listeners = null;
	}

	// ================================ XMLSerializable接口实现
	// =====================================

	@Override
	public String getDefaultElementTagName() {

		return TAG_NAME;
	}

	@Override
	public UUID getElementID() {

		return id;
	}

	@Override
	public void setElementID(UUID id) {

		this.id = id;
	}

	@Override
	public void loadFromElement(Element element, LoadHelper helper) {
		// The loaded sheets are appended to whatever the list already holds, and no change event
		// fires.
		List<Sheet> sheets = helper.loadArrayListFromChildElement(element, "Sheets");
		this.sheets.addAll(sheets);

	}

	@Override
	public void saveToElement(Element element, SaveHelper helper) {

		// Sheets are written in list order, which is the order loadFromElement appends them back.
		Element sheetsElement = XMLUtil.createChildElement(element, "Sheets");
		for (Sheet sheet : sheets) {
			sheetsElement.appendChild(helper.createElement(sheet));
		}

	}

	// ================================ SignatureListener管理
	// =====================================

	/**
	 * 添加排版改变监听器
	 * 
	 * @param listener
	 */
	public synchronized void addSignatureChangeListener(SignatureChangeListener listener) {
		// The list is created only when the first listener registers, so fireSignatureChangeEvent
		// must handle null.
		if (listeners == null)
			listeners = new ArrayList<SignatureChangeListener>();
		listeners.add(listener);
	}

	/**
	 * 删除排版改变监听器
	 * 
	 * @param listener
	 */
	public synchronized void removeSignatureChangeListener(SignatureChangeListener listener) {
		if (listeners != null)
			listeners.remove(listener);
	}

	/**
	 * 触发排版改变事件
	 * 
	 * @param event
	 */
	protected synchronized void fireSignatureChangeEvent(SignatureChangeEvent event) {
		if (listeners == null)
			return;

		// Dispatch loops over a copy, so a listener may add or remove listeners during the
		// callback without breaking the loop. Because the method is synchronized, callbacks run
		// while holding this object's monitor.
		for (SignatureChangeListener listener : new ArrayList<SignatureChangeListener>(listeners)) {
			listener.signatureChanged(event);
		}
	}

	// ================================ 版面操作与管理 =====================================

	/**
	 * 返回一个map,key保存版面indexInSignature,value保存版面对象
	 * 
	 * @param sheets
	 * @return
	 */
	protected TreeMap<Integer, Sheet> getSheetsIndexMap(List<Sheet> sheets) {
		// Returns null for a null or empty list, or as soon as any given sheet is not in this
		// signature. Keys come out in ascending index order, and a sheet listed twice collapses to
		// one entry. Example: with [A,B,C,D] and input [D,B], the result is {1=B, 3=D}.
		if (sheets == null || sheets.size() == 0)
			return null;
		TreeMap<Integer, Sheet> indexSheetMap = new TreeMap<Integer, Sheet>();
		int index;
		for (Sheet element : sheets) {
			index = (this.sheets.indexOf(element));
			if (index == -1)
				return null;
			indexSheetMap.put(index, element);
		}
		return indexSheetMap;
	}

	/**
	 * 最低的版面索引，总是0
	 * 
	 * @return
	 */
	private int getLowestElementIndex() {
		// Index 0 is the bottom; moving "up" means moving toward a higher index.
		return 0;
	}

	/**
	 * 将给定的版面组向上或下移动一个位置
	 * 
	 * @param sheets
	 * @param moveUp
	 *            true - 上移1个位置; false - 下移1个位置
	 */
	protected void moveChildren(List<Sheet> sheets, boolean moveUp) {
		int minIndex, maxIndex, position;
		Iterator<Map.Entry<Integer, Sheet>> iter = null;
		int direction = 1; // 1 - 从下到上移动； -1 - 从上到下移动
		// A null map (empty input or a foreign sheet) stops the move before any event fires.
		TreeMap<Integer, Sheet> indexSheetMap = getSheetsIndexMap(sheets);

		if (indexSheetMap == null)
			return;

		List<Map.Entry<Integer, Sheet>> entries = new ArrayList<Map.Entry<Integer, Sheet>>(indexSheetMap.entrySet());

		if (moveUp) {
			direction = 1;
			// Moving up walks the chosen sheets from the highest index down, so the sheet that
			// moves first is never swapped back by a lower one.
			iter = Util.descendingIterator(entries);
		} else {
			direction = -1;
			iter = entries.iterator();
		}

		// maxIndex and minIndex mark the last free slot. They shrink whenever a sheet is blocked,
		// so the sheet just below or above a blocked one is blocked too.
		maxIndex = this.sheets.size() - 1;
		minIndex = getLowestElementIndex();

		Map.Entry<Integer, Sheet> entry;
		int index;
		Sheet element;
		while (iter.hasNext()) {
			entry = iter.next();
			index = entry.getKey();
			element = entry.getValue();
			if (moveUp) {
				position = index + 1;
				// Example: with [A,B,C,D,E] and {C,E}, E at 4 is blocked and maxIndex becomes 3.
				// Then C at 2 swaps with 3, giving [A,B,D,C,E]. With {D,E}, both are blocked and
				// nothing moves.
				if (position > maxIndex) {
					// 在indexSheetMap里高索引的更早出现
					maxIndex = index - 1;
					continue;
				}
				Collections.swap(this.sheets, index, position);
			} else {
				position = index - 1;
				// Mirrors the upward case: a sheet at the bottom or directly above a blocked sheet
				// stays put, and minIndex rises past it.
				if (position < minIndex) {
					minIndex = index + 1;
					continue;
				}
				Collections.swap(this.sheets, index, position);
			}
		}
		// This fires even when every chosen sheet was blocked and the order did not change.
		fireSignatureChangeEvent(new SignatureChangeEvent(this, EventType.SIGNATURE_STRUCTURE_CHANGE));
	}

	/**
	 * 判断给定的版面组是否可以向上移位
	 * 
	 * @param sheets
	 * @return
	 */
	public boolean canMoveChildrenUp(List<Sheet> sheets) {
		if (sheets == null)
			return false;

		TreeMap<Integer, Sheet> indexSheetMap = getSheetsIndexMap(sheets);
		if (indexSheetMap == null)
			return false;

		int minIndex = indexSheetMap.firstKey();
		int maxIndex = indexSheetMap.lastKey();
		// A span of indices at least the group size means a gap exists, so some sheet can move.
		// Example: indices {1,3} give 3-1=2 >= 2, so the result is true. Contiguous {1,2} give 1 <
		// 2 and fall through.
		if (maxIndex - minIndex >= sheets.size())
			// 版面组在排版中索引不连续，可以移动
			return true;
		// 顶端的版面元素索引最大，可以上移
		if (maxIndex < this.sheets.size() - 1)
			return true;

		// A contiguous group whose top sheet is already at the last index cannot move up.
		return false;
	}

	/**
	 * 判断给定的版面组是否可以向下移位
	 * 
	 * @param sheets
	 * @return
	 */
	public boolean canMoveChildrenDown(List<Sheet> sheets) {
		if (sheets == null)
			return false;

		TreeMap<Integer, Sheet> indexSheetMap = getSheetsIndexMap(sheets);
		if (indexSheetMap == null)
			return false;

		int minIndex = indexSheetMap.firstKey();
		int maxIndex = indexSheetMap.lastKey();
		// Same gap test as canMoveChildrenUp.
		if (maxIndex - minIndex >= sheets.size())
			return true;

		int lowestElementIndex = getLowestElementIndex();
		// 底端的版面元素索引最小，可以下移
		if (minIndex > lowestElementIndex)
			return true;

		// A contiguous group that already starts at index 0 cannot move down.
		return false;
	}

	/**
	 * 上移给定的版面组
	 * 
	 * @param sheets
	 */
	public void moveChildrenUp(List<Sheet> sheets) {
		moveChildren(sheets, true);
	}

	/**
	 * 下移给定的版面组
	 * 
	 * @param sheets
	 */
	public void moveChildrenDown(List<Sheet> sheets) {
		moveChildren(sheets, false);
	}

	/**
	 * 将给定的版面组移到顶部
	 * 
	 * @param sheets
	 */
	public void moveChildrenToTop(List<Sheet> sheets) {
		TreeMap<Integer, Sheet> indexSheetMap = getSheetsIndexMap(sheets);
		if (indexSheetMap == null)
			return;
		// The chosen sheets are re-added in their old ascending order, so they keep their relative
		// order at the top. Example: [A,B,C,D] with {C,A} becomes [B,D,A,C].
		this.sheets.removeAll(sheets);
		this.sheets.addAll(indexSheetMap.values());
		fireSignatureChangeEvent(new SignatureChangeEvent(this, EventType.SIGNATURE_STRUCTURE_CHANGE));
	}

	/**
	 * 将给定的版面组移到底部
	 * 
	 * @param sheets
	 */
	public void moveChildrenToBottom(List<Sheet> sheets) {
		TreeMap<Integer, Sheet> indexSheetMap = getSheetsIndexMap(sheets);
		if (indexSheetMap == null)
			return;
		this.sheets.removeAll(sheets);
		// Inserting at index 0 keeps the group's relative order at the bottom. Example: [A,B,C,D]
		// with {D,B} becomes [B,D,A,C].
		this.sheets.addAll(getLowestElementIndex(), indexSheetMap.values());
		fireSignatureChangeEvent(new SignatureChangeEvent(this, EventType.SIGNATURE_STRUCTURE_CHANGE));
	}

	/**
	 * 将给定的版面组移到指定位置
	 * 
	 * @param sheets
	 *            要移动的版面组
	 * @param desIndex
	 *            将被移至的位置索引
	 */
	public void moveChildrenTo(List<Sheet> sheets, int desIndex) {
		// desIndex is checked against the size before removal, so it must name an existing
		// position.
		if (desIndex < 0 || desIndex >= this.sheets.size())
			return;

		TreeMap<Integer, Sheet> indexSheetMap = getSheetsIndexMap(sheets);
		if (indexSheetMap == null)
			return;

		this.sheets.removeAll(sheets);
		// After removal the list is shorter, so desIndex is clamped and counts positions in the
		// shortened list. Example: [A,B,C,D] moving {A,B} to 3 leaves [C,D], min(3,2)=2, and the
		// result is [C,D,A,B].
		this.sheets.addAll(Math.min(desIndex, this.sheets.size()), indexSheetMap.values());
		fireSignatureChangeEvent(new SignatureChangeEvent(this, EventType.SIGNATURE_STRUCTURE_CHANGE));
	}

	@Override
	public Snapshot createSnapshot(SnapshotType type) {

		// The type argument is not used; every call builds the same kind of snapshot from this
		// signature.
		return new SignatureSnapshot(this);
	}

}
