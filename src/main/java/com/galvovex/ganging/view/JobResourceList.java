/*
 * Shows job resources in a list backed by a GangingListModel, with drag support through
 * JobResourceTransferHandler, and turns select and move commands into index operations on the
 * model. Selection helpers build index lists and pass them to setSelectedIndices. Move helpers ask
 * the model to relocate the selected items, then reselect the moved block at the start index the
 * model returns and scroll it into view. A saved selection is kept by value rather than by index,
 * so a sort can restore the same items afterwards. The move(MoveTypeEnum) and
 * select(SelectTypeEnum) methods are the entry points for command dispatch.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.AreaSelectionList;
import javax.swing.DropMode;
import com.galvovex.ganging.common.GangingListModel;
import com.galvovex.ganging.editor.dnd.JobResourceTransferHandler;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.view.model.DragOrderable;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * 排版资源列表
 */
public class JobResourceList extends AreaSelectionList implements
		DragOrderable<JobResource>, Moveable, Selectable {

	private static final long serialVersionUID = -7983493889715645308L;

	/* 保存原先的选择项 */
	protected Object[] savedSelection = null;

	/* 排序 */
	protected Comparator<JobResource> sortMode = null;
	/**
	 * Reported through DragOrderable so drag code can tell whether a drop inside this list may
	 * reorder it; defaults to true.
	 */
	private boolean isDragReOrderEnabled = true;

	/**
	 * 创建资源列表
	 */
	public JobResourceList() {
		// The model is created here, so the cast in getModel holds unless a different model is set
		// later.
		super(new GangingListModel<JobResource>());
		setOpaque(false);
		setDragEnabled(true); // 允许拖曳
		setTransferHandler(new JobResourceTransferHandler()); // 为组件安装传入处理器
	}

	@Override
	public GangingListModel<JobResource> getModel() {
		return (GangingListModel<JobResource>) super.getModel();
	}

	/**
	 * 获取所有资源
	 * 
	 * @return 资源列表
	 */
	public List<JobResource> getResourceList() {
		// Copies the model into a new list, so callers can change the result without touching the
		// list contents.
		List<JobResource> resourceList = new ArrayList<JobResource>();
		ListModel model = getModel();
		for (int i = 0; i < model.getSize(); i++) {
			resourceList.add((JobResource) model.getElementAt(i));
		}
		return resourceList;
	}

	/**
	 * Routes the plain focus request to requestFocusInWindow, so focus is only requested within
	 * the current window.
	 */
	public void requestFocus() {
		requestFocusInWindow();
	}

	/**
	 * 备份选择
	 */
	public void saveSelection() {
		savedSelection = getSelectedValues();
	}

	/**
	 * 恢复备份选择
	 */
	public void restoreSelection() {
		// Clears first so the result is exactly the saved items still present. Items removed since
		// the save give index -1 and are skipped. With nothing saved, the list ends with no
		// selection.
		clearSelection();
		if (savedSelection != null) { // 如果备份不为空，则恢复选择
			GangingListModel<JobResource> model = getModel();
			for (Object ele : savedSelection) {
				int i = model.indexOf((JobResource) ele);
				if (i != -1) {
					addSelectionInterval(i, i);
				}
			}
		}
	}

	/**
	 * 获取选目数量
	 * 
	 * @return 选项数量
	 */
	public int getSelectedCount() {
		return getSelectedIndices().length;
	}

	/**
	 * 取得选择的第一项
	 * 
	 * @return 选择的资源，无选择时为null
	 */
	public JobResource getSelectedResource() {
		Object res = getSelectedValue();
		if (res != null) {
			return (JobResource) res;
		} else {
			return null;
		}
	}

	/**
	 * 取得选择的所有资源
	 * 
	 * @return 资源列表
	 */
	public List<JobResource> getSelectedResourceList() {
		// Wraps a fresh array, so the returned list is fixed-size: add or remove on it throws
		// UnsupportedOperationException.
		return Arrays.asList(getSelectedResources());
	}

	/**
	 * 取得选择的所有资源
	 * 
	 * @return 资源对象的数组
	 */
	public JobResource[] getSelectedResources() {
		Object[] selectedValues = getSelectedValues();
		// Copies element by element because getSelectedValues returns Object[], which cannot be
		// cast to JobResource[].
		JobResource[] ress = new JobResource[selectedValues.length];
		for (int i = 0; i < selectedValues.length; i++) {
			ress[i] = (JobResource) selectedValues[i];
		}
		return ress;
	}

	/**
	 * 增加资源对象到指定的序号上，-1表示在最后
	 * 
	 * @param index
	 *            指定的序号
	 * @param resource
	 *            加入的资源对象
	 */
	public void addResource(int index, JobResource resource) {
		// -1 appends; any other value is passed to the model's insert unchanged.
		if (index == -1) {
			getModel().add(resource);
		} else {
			getModel().insert(resource, index);
		}
	}

	/**
	 * 移除所有资源
	 */
	public void removeAllResources() {
		getModel().removeAll();
	}

	/**
	 * 移除指定资源列表
	 * 
	 * @param resources
	 *            资源列表
	 */
	public void removeResource(List<JobResource> resources) {
		getModel().removeAll(resources);
	}

	/**
	 * 移除指定资源
	 * 
	 * @param resource
	 *            资源
	 */
	public void removeResource(JobResource resource) {
		// Wraps the single resource so removal goes through the same list-based model call as
		// removeResource(List).
		getModel().removeAll(Arrays.asList(new JobResource[] { resource }));
	}

	/**
	 * 更新指定资源
	 * 
	 * @param resource
	 *            资源
	 */
	public void updateResource(JobResource resource) {
		getModel().update(resource);
	}

	/**
	 * 
	 * 获取列表信息展现模式
	 */
	public Comparator<JobResource> getSortMode() {
		return sortMode;
	}

	/**
	 * 
	 * 设置列表信息展现模式
	 * 
	 * @param sortMode
	 *            展现模式
	 */
	public void setSortMode(Comparator<JobResource> sortMode) {
		// Only stores the comparator; the list is not re-sorted until reorder runs.
		this.sortMode = sortMode;
	}

	/**
	 * 
	 * 设置该组件可否可拖动改变排序
	 * 
	 * @param isDragReOrderEnabled
	 *            可拖动改变排序
	 */
	public void setDragReOrderEnabled(boolean isDragReOrderEnabled) {
		this.isDragReOrderEnabled = isDragReOrderEnabled;
	}

	@Override
	@ImplementsInterface
	public boolean isDragReOrderEnabled() {
		return isDragReOrderEnabled;
	}

	@Override
	@ImplementsInterface
	public void setListDropMode(DropMode dropMode) {
	}

	@Override
	@ImplementsInterface
	public void dragChangeOrder(JobResource[] ress) {
		CustomSortMode customSortMode = null;
		if (sortMode != null && sortMode instanceof CustomSortMode) { // 如果已有自定义的排版次序，则取出
			customSortMode = (CustomSortMode) sortMode;
		} else {
			customSortMode = new CustomSortMode(getResourceList());
		}
		List<JobResource> resourceList = getResourceList();
		JobResource[] selResource = getSelectedResources();
		// The drop position comes from the selection: the index of the first selected resource
		// becomes the target for moveTo(int, JobResource[]). With no selection, or that resource
		// not found, nothing moves.
		if (selResource != null && selResource.length >= 1) {
			int pos = resourceList.indexOf(selResource[0]);
			if (pos >= 0) {
				moveTo(pos, ress);
			}
		}
	}

	private void reorder() {
		// Sorts with sortMode while keeping the selection by value: save, sort, then reselect the
		// same objects at their new indices.
		saveSelection();
		GangingListModel<JobResource> model = getModel();
		model.sort(sortMode);
		restoreSelection();
	}

	/**
	 * 全选
	 */
	public void selectAll() {
		int sz = getModel().getSize();
		// With no rows the interval would be 0..-1, so the selection is left unchanged for an
		// empty list.
		if (sz > 0) {
			setSelectionInterval(0, sz - 1);
		}
	}

	/**
	 * 选择资源
	 * 
	 * @param resList
	 *            资源
	 */
	public void select(List<? extends JobResource> resList) {
		List<Integer> indexList = new ArrayList<Integer>();
		ListModel model = getModel();
		for (int i = 0, n = model.getSize(); i < n; i++) {
			// Membership is tested with contains, so matching follows JobResource equality.
			// Resources absent from the model are ignored, and an input with no matches clears the
			// selection.
			if (resList.contains(model.getElementAt(i))) {
				indexList.add(i);
			}
		}
		setSelectedIndices(indexList);
	}

	/**
	 * 根据索引选择项
	 * 
	 * @param indexList
	 *            选择项索引列表
	 */
	public void setSelectedIndices(List<Integer> indexList) {
		// Unboxes into an int array for JList.setSelectedIndices, which replaces the whole current
		// selection.
		int[] indexArray = new int[indexList.size()];
		for (int i = 0; i < indexArray.length; i++) {
			indexArray[i] = indexList.get(i);
		}
		setSelectedIndices(indexArray);
	}

	/**
	 * 反选
	 */
	public void selectedOtherRows() {
		int size = getModel().getSize();
		int[] selectedIndices = getSelectedIndices();
		// Inverts the selection by keeping each row not currently selected. For 5 rows with 1 and
		// 3 selected, the new selection is 0, 2 and 4. The inner scan makes this quadratic in the
		// list size.
		List<Integer> indexList = new ArrayList<Integer>(size
				- selectedIndices.length);
		for (int i = 0; i < size; i++) {
			boolean isSelect = false;
			for (int j = 0; j < selectedIndices.length; j++) {
				if (i == selectedIndices[j]) {
					isSelect = true;
					break;
				}
			}
			if (!isSelect) {
				indexList.add(i);
			}
		}
		setSelectedIndices(indexList);
	}

	/**
	 * 选择奇数
	 */
	public void selectedOddRows() {
		int size = getModel().getSize();
		List<Integer> indexList = new ArrayList<Integer>(size / 2 + 1);
		// Counts rows from 1, so odd rows 1, 3, 5 map to indices 0, 2, 4. With 5 rows that gives
		// three indices, within the size/2+1 capacity.
		for (int i = 1; i <= size; i++) {
			if (i % 2 != 0) {
				indexList.add(i - 1);
			}
		}
		setSelectedIndices(indexList);
	}

	/**
	 * 选择偶数
	 */
	public void selectedEvenRows() {
		int size = getModel().getSize();
		List<Integer> indexList = new ArrayList<Integer>(size / 2 + 1);
		for (int i = 1; i <= size; i++) {
			// Even one-based rows 2, 4, ... map to zero-based indices 1, 3, ...
			if (i % 2 == 0) {
				indexList.add(i - 1);
			}
		}
		setSelectedIndices(indexList);
	}

	@Override
	@ImplementsInterface
	public void moveUp() {
		int[] indices = getSelectedIndices();
		if (indices.length > 0) {
			GangingListModel<JobResource> model = getModel();
			// The model returns the new indices of the moved rows. The selection follows them, and
			// the first one is scrolled into view so the top of the moved block stays visible.
			int[] newIndices = model.moveUp(indices);
			setSelectedIndices(newIndices);
			ensureIndexIsVisible(newIndices[0]);
		}
	}

	@Override
	@ImplementsInterface
	public void moveDown() {
		int[] indices = getSelectedIndices();
		if (indices.length > 0) {
			GangingListModel<JobResource> model = getModel();
			int[] newIndices = model.moveDown(indices);
			setSelectedIndices(newIndices);
			// Scrolls to the last moved index, because moving down pushes the bottom of the block
			// toward the hidden area.
			ensureIndexIsVisible(newIndices[indices.length - 1]);
		}
	}

	/**
	 * 移动指定行
	 * 
	 * @param pos
	 *            移动到的行号
	 */
	@ImplementsInterface
	public void moveTo(int pos) {
		GangingListModel<JobResource> model = getModel();
		// Passes both the values and their indices so the model can move the block. The model
		// returns the start index where the block landed, and that run of objs.length rows is then
		// selected.
		Object[] objs = getSelectedValues();
		int[] indexes = getSelectedIndices();
		int newPos = model.moveTo(pos, objs, indexes);
		setSelectionInterval(newPos, newPos + objs.length - 1);
		ensureIndexIsVisible(newPos);
	}

	public void moveTo(int pos, JobResource[] ress) {
		GangingListModel<JobResource> model = getModel();
		// Looks up each resource's current index by equality. A resource not in the list gets -1,
		// which is passed to the model as is.
		List<JobResource> resourceList = getResourceList();
		int[] indexes = new int[ress.length];
		for (int i = 0; i < ress.length; i++) {
			indexes[i] = resourceList.indexOf(ress[i]);
		}
		int newPos = model.moveTo(pos, ress, indexes);
		setSelectionInterval(newPos, newPos + ress.length - 1);
		ensureIndexIsVisible(newPos);
	}

	/**
	 * 移动资源到指定位置
	 */
	private void moveTo() {
		// Asks for a one-based row number and repeats until a valid number is entered or the
		// dialog is cancelled. Cancelling yields null and returns without moving.
		Window win = SwingUtilities.getWindowAncestor(this);
		boolean b = false;
		while (!b) {
			try {
				String moveTo = (String) JOptionPane.showInputDialog(win,
						R.GANGING_MOVELINENUM_NULLTIP, R.MESSAGE_ERROR,
						JOptionPane.PLAIN_MESSAGE, UIManager
								.getIcon("OptionPane.informationIcon"), null,
						"");
				if (moveTo != null) {
					// Blank input shows a warning and asks again.
					if (moveTo != null && moveTo.trim().equals("")) {
						JOptionPane.showMessageDialog(win,
								R.GANGING_LINENUM_NONETIP, R.MESSAGE_ERROR,
								JOptionPane.WARNING_MESSAGE);
						b = false;
						continue;
					}
					// Accepts 1..size inclusive and converts it to a zero-based position; in a
					// 10-row list, entering 10 moves to index 9. Non-numeric text makes parseInt
					// throw NumberFormatException, which is handled below with its own warning.
					if (moveTo != null
							&& Integer.parseInt(moveTo.trim()) <= getModel()
									.getSize()
							&& Integer.parseInt(moveTo.trim()) > 0) {
						int pos = Integer.parseInt(moveTo.trim());
						moveTo(pos - 1);
						b = true;
						continue;
					} else {
						JOptionPane.showMessageDialog(win,
								R.GANGING_APPROLINENUM_NULLTIP,
								R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
						b = false;
						continue;
					}
				} else {
					return;
				}
			} catch (NumberFormatException ext) {
				JOptionPane.showMessageDialog(win, R.GANGING_LINENUM_NULLTIP,
						R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
				b = false;
			}
		}
	}

	@Override
	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		switch (moveType) {
		case Move_To_Up:
			moveUp();
			break;
		case Move_To_Down:
			moveDown();
			break;
		case Move_To_Bottom:
			// Bottom means the last index, size-1; the model decides how the moved block fits
			// there.
			moveTo(getModel().getSize() - 1);
			break;
		case Move_To_Top:
			moveTo(0);
			break;
		case Move_To_No:
			// Move_To_No opens the row-number dialog.
			moveTo();
			break;
		}
	}

	@Override
	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		switch (selectType) {
		case Select_All:
			selectAll();
			break;
		case Select_Odd:
			selectedOddRows();
			break;
		case Select_Even:
			selectedEvenRows();
			break;
		case Select_Other:
			selectedOtherRows();
			break;
		}
	}

}
