/*
 * Shows JobResource items in a Swing list backed by a GangingListModel and adds selection helpers
 * and reordering commands on top of JList. Every move is delegated to the model's moveUp, moveDown
 * or moveTo, which return the items' new indices. The list then reselects those rows and scrolls
 * to them, so the selection follows the moved items. saveSelection and restoreSelection share the
 * savedSelection field: call save before the model reorders and restore afterwards, and each saved
 * value is mapped to its new index.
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
 * A GUI list component to display list of <code>JobResource</code>s. Assume
 * that All methods must be run on the event dispatch thread (EDT) unless
 * specified.
 */
public class JobResourceList extends AreaSelectionList
		implements DragOrderable<JobResource>, Moveable, Selectable {

	private static final long serialVersionUID = -7983493889715645308L;

	/**
	 * Holds selected values rather than indices, so they can be found again after the order
	 * changes. It stays null until saveSelection runs, and while null, restoreSelection only
	 * clears the selection.
	 */
	protected Object[] savedSelection = null;

	/**
	 * Comparator handed to model.sort by reorder; a null value is passed through unchanged.
	 */
	protected Comparator<JobResource> sortMode = null;

	/**
	 * Reported through isDragReOrderEnabled; it starts out true.
	 */
	private boolean isDragReOrderEnabled = true;

	public JobResourceList() {
		// The cast in getModel depends on the model staying the GangingListModel installed here.
		super(new GangingListModel<JobResource>());
		this.setOpaque(false);

		setDragEnabled(true);
		// Drag exports and drops on this list are handled by JobResourceTransferHandler.
		setTransferHandler(new JobResourceTransferHandler());
	}

	@Override
	public GangingListModel<JobResource> getModel() {
		return (GangingListModel<JobResource>) super.getModel();
	}

	public List<JobResource> getResourceList() {
		// Builds a new snapshot in model order, so changes to the returned list do not touch the
		// model.
		List<JobResource> resourceList = new ArrayList<JobResource>();
		ListModel model = getModel();
		for (int i = 0; i < model.getSize(); i++) {
			resourceList.add((JobResource) model.getElementAt(i));
		}
		return resourceList;
	}

	@Override
	public void requestFocus() {
		// Focus is requested only inside the list's current window.
		requestFocusInWindow();
	}

	/**
	 * Save the selection of list.
	 */
	public void saveSelection() {
		savedSelection = getSelectedValues();
	}

	/**
	 * Restore the previous selection of list.
	 */
	public void restoreSelection() {
		// Clears the selection first, then reselects each saved value at its current index. Values
		// no longer in the model (indexOf gives -1) are skipped. Example: saved [B, D] with new
		// order D, A, B selects indices 0 and 2.
		clearSelection();

		if (savedSelection != null) {
			GangingListModel<JobResource> model = getModel();
			for (Object ele : savedSelection) {
				int i1 = model.indexOf((JobResource) ele);
				if (i1 != -1) {
					addSelectionInterval(i1, i1);
				}
			}
		} else {
			return;
		}
	}

	public int getSelectedCount() {
		return getSelectedIndices().length;
	}

	/**
	 * Get the current selected <code>JobResource</code>.
	 * 
	 * @return selected <code>JobResource</code>.
	 */
	public JobResource getSelectedResource() {
		// JList returns the value at the lowest selected index, or null when nothing is selected.
		Object res = getSelectedValue();
		if (res != null) {
			return (JobResource) res;
		}
		return null;
	}

	/**
	 * Get the current selected <code>JobResource</code> list.
	 * 
	 * @return the current selected <code>JobResource</code> list.
	 */
	public List<JobResource> getSelectedResourceList() {
		// Arrays.asList gives a fixed-size list backed by the new array, so add or remove on it
		// throws.
		return Arrays.asList(getSelectedResources());
	}

	/**
	 * Get the current selected <code>JobResource</code>s.
	 * 
	 * @return the current selected <code>JobResource</code>s.
	 */
	public JobResource[] getSelectedResources() {
		// Copies the selected values into a typed array in ascending index order; an empty
		// selection gives an empty array.
		Object[] selectedValues = getSelectedValues();
		JobResource[] ress = new JobResource[selectedValues.length];

		for (int i = 0; i < selectedValues.length; i++) {
			ress[i] = (JobResource) selectedValues[i];
		}

		return ress;
	}

	/**
	 * Add <code>JobResource</code> to this list.
	 * 
	 * @param index
	 *            index position.
	 * @param resource
	 *            <code>JobResource</code>.
	 */
	public void addResource(int index, JobResource resource) {
		// An index of -1 appends to the end; any other value inserts at that position.
		if (index == -1) {
			getModel().add(resource);
		} else {
			getModel().insert(resource, index);
		}
	}

	public void removeAllResources() {
		getModel().removeAll();
	}

	public void removeResource(List<JobResource> resources) {
		getModel().removeAll(resources);
	}

	public void removeResource(JobResource resource) {
		// Wraps the single resource so the list-based removeAll can be reused.
		getModel().removeAll(Arrays.asList(resource));
	}

	public void updateResource(JobResource resource) {
		getModel().update(resource);
	}

	public Comparator<JobResource> getSortMode() {
		return sortMode;
	}

	public void setSortMode(Comparator<JobResource> sortMode) {
		this.sortMode = sortMode;
	}

	public void setDragReOrderEnabled(boolean isDragReOrderEnabled) {
		this.isDragReOrderEnabled = isDragReOrderEnabled;
	}

	@Override
	public @ImplementsInterface boolean isDragReOrderEnabled() {
		return this.isDragReOrderEnabled;
	}

	@Override
	public @ImplementsInterface void setListDropMode(DropMode dropMode) {
	}

	/**
	 * Drag and Drop to move item.
	 */
	@Override
	public @ImplementsInterface void dragChangeOrder(JobResource[] ress) {
		CustomSortMode customSortMode = null;
		if (sortMode != null && sortMode instanceof CustomSortMode) {
			customSortMode = (CustomSortMode) sortMode;
		} else {
			customSortMode = new CustomSortMode(getResourceList());
		}

		List<JobResource> resourceList = getResourceList();

		// The destination position
		JobResource[] selResource = getSelectedResources();
		// The drop target is the index of the first selected resource; nothing moves when the
		// selection is empty or that resource is not in the list.
		if (selResource != null && selResource.length >= 1) {
			int pos = resourceList.indexOf(selResource[0]);
			if (pos >= 0) {
				moveTo(pos, ress);
			}
		}
	}

	private void reorder() {
		// Saving by value before sorting lets restoreSelection keep the same items selected at
		// their new positions.
		saveSelection();

		GangingListModel<JobResource> model = getModel();
		model.sort(sortMode);

		restoreSelection();
	}

	public void selectAll() {
		int sz = getModel().getSize();
		// Guards the empty list, where the interval would be (0, -1).
		if (sz > 0) {
			setSelectionInterval(0, sz - 1);
		}
	}

	public void select(List<? extends JobResource> resList) {
		List<Integer> indexList = new ArrayList<Integer>();
		ListModel model = getModel();
		int n = model.getSize();
		for (int i = 0; i < n; i++) {
			// Matching uses contains, so it depends on JobResource equality. The indices are
			// collected in ascending order and replace the whole current selection.
			if (resList.contains(model.getElementAt(i))) {
				indexList.add(i);
			}
		}

		setSelectedIndices(indexList);
	}

	public void setSelectedIndices(List<Integer> indexList) {
		// Unboxes each Integer; a null entry throws NullPointerException.
		int[] indexArray = new int[indexList.size()];
		for (int i = 0; i < indexArray.length; i++) {
			indexArray[i] = indexList.get(i);
		}
		setSelectedIndices(indexArray);
	}

	public void selectedOtherRows() {
		int size = this.getModel().getSize();
		int[] selectedIndices = this.getSelectedIndices();
		// Inverts the selection by scanning the selected indices for each row, which costs size
		// times selected-count steps.
		List<Integer> indexList = new ArrayList<Integer>(size - selectedIndices.length);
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

	public void selectedOddRows() {
		int size = this.getModel().getSize();
		List<Integer> indexList = new ArrayList<Integer>(size / 2 + 1);
		// Rows are counted from 1, so odd rows are indices 0, 2, 4. For size 5, odd gives 0, 2, 4
		// and even gives 1, 3.
		for (int i = 1; i <= size; i++) {
			if (i % 2 != 0) {
				indexList.add(i - 1);
			}
		}

		setSelectedIndices(indexList);
	}

	public void selectedEvenRows() {
		int size = this.getModel().getSize();
		List<Integer> indexList = new ArrayList<Integer>(size / 2 + 1);
		for (int i = 1; i <= size; i++) {
			if (i % 2 == 0) {
				indexList.add(i - 1);
			}
		}

		setSelectedIndices(indexList);
	}

	@Override
	public @ImplementsInterface void moveUp() {
		int[] indices = getSelectedIndices();
		if (indices.length > 0) {
			GangingListModel<JobResource> model = getModel();
			// Scrolls to the first new index so the topmost moved row stays visible.
			int[] newIndices = model.moveUp(indices);
			setSelectedIndices(newIndices);
			ensureIndexIsVisible(newIndices[0]);
		}
	}

	@Override
	public @ImplementsInterface void moveDown() {
		int[] indices = getSelectedIndices();
		if (indices.length > 0) {
			GangingListModel<JobResource> model = getModel();
			int[] newIndices = model.moveDown(indices);
			setSelectedIndices(newIndices);
			// Scrolls to the last new index so the bottommost moved row stays visible.
			ensureIndexIsVisible(newIndices[indices.length - 1]);
		}
	}

	@Override
	@ImplementsInterface
	public void moveTo(int pos) {
		GangingListModel<JobResource> model = getModel();
		Object[] objs = getSelectedValues();
		int[] indexes = getSelectedIndices();
		// The model gets the values and their current indices and returns where the moved block
		// starts. The selection becomes that block: three items with newPos 4 select rows 4 to 6.
		int newPos = model.moveTo(pos, objs, indexes);
		setSelectionInterval(newPos, newPos + objs.length - 1);
		ensureIndexIsVisible(newPos);
	}

	/**
	 * Move to the specified position.
	 * 
	 * @param pos
	 *            the destination position.
	 * @param ress
	 *            the resource array.
	 */
	public void moveTo(int pos, JobResource[] ress) {
		GangingListModel<JobResource> model = getModel();
		List<JobResource> resourceList = getResourceList();

		int[] indexes = new int[ress.length];
		for (int i = 0; i < ress.length; i++) {
			// Indices are looked up in a snapshot taken before the move; a resource missing from
			// the list yields -1.
			indexes[i] = resourceList.indexOf(ress[i]);
		}

		int newPos = model.moveTo(pos, ress, indexes);
		setSelectionInterval(newPos, newPos + ress.length - 1);
		ensureIndexIsVisible(newPos);
	}

	private void moveTo() {
		// Open a input dialog.
		Window win = SwingUtilities.getWindowAncestor(this);

		boolean b = false;
		// Keeps prompting until a valid line number is entered or the dialog is cancelled (null
		// returns). Blank input, a non-numeric value caught as NumberFormatException, and
		// out-of-range input each show a warning and prompt again.
		while (!b) {
			try {
				String moveTo = (String) JOptionPane.showInputDialog(win, R.GANGING_MOVELINENUM_NULLTIP,
						R.WORD_MOVETO, JOptionPane.PLAIN_MESSAGE,
						UIManager.getIcon("OptionPane.informationIcon"), null, "");
				if (moveTo != null) {
					if (moveTo != null && moveTo.trim().equals("")) {
						JOptionPane.showMessageDialog(win, R.GANGING_LINENUM_NONETIP, R.MESSAGE_ERROR,
								JOptionPane.WARNING_MESSAGE);
						b = false;
						continue;
					} else {
						if (moveTo != null
								&& Integer.parseInt(moveTo.trim()) <= this.getModel().getSize()
								&& Integer.parseInt(moveTo.trim()) > 0) {
							int pos = Integer.parseInt(moveTo.trim());
							moveTo(pos - 1);
							b = true;
							continue;
						} else {
							JOptionPane.showMessageDialog(win, R.GANGING_APPROLINENUM_NULLTIP,
									R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
							b = false;
							continue;
						}
					}
				} else {
					return;
				}
			} catch (NumberFormatException ext) {
				JOptionPane.showMessageDialog(win, R.GANGING_LINENUM_NULLTIP, R.MESSAGE_ERROR,
						JOptionPane.WARNING_MESSAGE);
				b = false;
			}
		}
	}

	@Override
	@ImplementsInterface
	public void move(MoveTypeEnum moveType) {
		switch (moveType) {
		case Move_To_Top:
			moveTo(0);
			break;
		case Move_To_Bottom:
			// The last index is size minus one.
			moveTo(this.getModel().getSize() - 1);
			break;
		case Move_To_Up:
			moveUp();
			break;
		case Move_To_Down:
			moveDown();
			break;
		case Move_To_No:
			// Asks the user for a target line number through a dialog.
			moveTo();
			break;
		default:
			break;
		}
	}

	@Override
	@ImplementsInterface
	public void select(SelectTypeEnum selectType) {
		// Enum values not handled here leave the selection unchanged.
		switch (selectType) {
		case Select_All:
			selectAll();
			break;
		case Select_Other:
			this.selectedOtherRows();
			break;
		case Select_Odd:
			this.selectedOddRows();
			break;
		case Select_Even:
			this.selectedEvenRows();
			break;
		default:
			break;
		}
	}
}
