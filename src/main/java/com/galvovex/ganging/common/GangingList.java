/*
 * A Swing list over a MoveableListModel that adds typed access to the selection, several bulk
 * selection modes and reordering of the selected rows. Selection commands arrive through
 * select(SelectTypeEnum) and move commands through move(MoveTypeEnum). Each selection mode builds
 * a list of indices and hands it to setSelectedIndices, which replaces the whole selection. Moves
 * leave the reordering to the model, then reselect the items at their new positions and scroll
 * them into view, so the moved rows stay highlighted.
 */
package com.galvovex.ganging.common;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.AreaSelectionList;
import com.galvovex.elecroc.common.widget.MoveableListModel;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class GangingList<T> extends AreaSelectionList implements Moveable, Selectable{
	private static final long serialVersionUID = 3835197837748840818L;
	
	/**
	 * The model must be a MoveableListModel, since getModel casts back to it and every move
	 * delegates to it.
	 */
	public GangingList(MoveableListModel<T> dataModel) {
		super(dataModel);
	}
	
	@Override
	public MoveableListModel<T> getModel() {
		// The unchecked cast holds as long as the model given to the constructor is not replaced
		// by another type.
		return (MoveableListModel<T>) super.getModel();
	}
	
	public int getSelectedCount(){
		return getSelectedIndices().length;
	}
	
	@Override
	public T getSelectedValue() {
		return (T) super.getSelectedValue();
	}
	
	/**
	 * Copies the selected values in ascending index order into a new typed list; an empty
	 * selection yields an empty list.
	 */
	public List<T> getSelectedValueList() {
		Object rvTmp[] = super.getSelectedValues();
		List<T> rv = new ArrayList<T>(rvTmp.length);
		for(Object v : rvTmp){
			rv.add((T) v);
		}
		return rv;
	}
	
	/**
	 * 属性选择
	 */
	@Override
	@ImplementsInterface // Selectable
	public void select(SelectTypeEnum selectType){
		// Odd and Odd_Row share one branch, as do Even and Even_Row; any other value leaves the
		// selection unchanged.
		switch (selectType) {
		case Select_All:
			selectAll();
			break;
		case Select_Other:
			selectedOtherRows();
			break;
		case Select_Odd:
		case Select_Odd_Row:
			selectedOddRows();
			break;
		case Select_Even:
		case Select_Even_Row:
			selectedEvenRows();
			break;
		}
	}
	
	/**
	 * 选择所有行
	 */
	public void selectAll(){
		int sz = getModel().getSize();
		// The guard keeps an empty model from producing the interval 0 to -1.
		if(sz > 0){
			this.setSelectionInterval(0, sz - 1);
		}
	}
	
	/**
	 * 选择特定的行
	 */
	public void select(List<T> data){
		List<Integer> indexList = new ArrayList<Integer>();
		ListModel model = getModel();
		int n = model.getSize();
		for(int i = 0; i < n; i++){
			// Matching relies on the elements' equals, so every model row equal to some entry of
			// data is selected, and duplicates in data add nothing.
			if(data.contains(model.getElementAt(i))){
				indexList.add(i);
			}
		}
		setSelectedIndices(indexList);
	}
	
	public void setSelectedIndices(List<Integer> indexList){
		// Converts to the int[] overload of JList, which replaces the current selection rather
		// than adding to it.
		int indexArray[] = new int[indexList.size()];
		for(int i = 0; i < indexArray.length; i++){
			indexArray[i] = indexList.get(i);
		}
		setSelectedIndices(indexArray);
	}
	
	/**
	 * 选择其他行, 如当前选择了2,5,7,9, 则选择其他后, 为0,1,3,4,6,8
	 */
	public void selectedOtherRows(){
		int size = getModel().getSize();
		int selectedIndices[] = this.getSelectedIndices();
		// Capacity is the number of unselected rows, the size minus the selected count.
		List<Integer> indexList = new ArrayList<Integer>(size - selectedIndices.length);
		
		// Each row is checked against the selected indices by linear scan; with nothing selected
		// every row becomes selected, and with all selected the selection is cleared.
		for(int i = 0; i < size; i++){
			
			boolean isSelect = false;
			for(int j = 0; j < selectedIndices.length; j++){
				if(i == selectedIndices[j]){
					isSelect = true;
					break;
				}
			}
			
			if(!isSelect){
				indexList.add(i);
			}
		}
		
		setSelectedIndices(indexList);
	}
	
	/**
	 * 选所有奇行数, 如5行数据, 则选中0,2,4
	 */
	public void selectedOddRows(){
		int size = getModel().getSize();
		List<Integer> indexList = new ArrayList<Integer>(size / 2 + 1);
		// Rows are counted from 1 and i - 1 is stored, so odd 1-based row numbers become the even
		// 0-based indices.
		for(int i = 1; i <= size; i++){
			if(i % 2 != 0){
				indexList.add(i-1);
			}
		}
		setSelectedIndices(indexList);
	}
	
	/**
	 * 选所有偶行数, 如5行数据, 则选中1,3
	 */
	public void selectedEvenRows(){
		int size = getModel().getSize();
		List<Integer> indexList = new ArrayList<Integer>(size / 2 + 1);
		for(int i = 1; i <= size; i++){
			// Even 1-based rows map to odd 0-based indices; a one-row model gives an empty list
			// and so clears the selection.
			if(i % 2 == 0){
				indexList.add(i-1);
			}
		}
		setSelectedIndices(indexList);
	}
	
	@Override
	@ImplementsInterface // Moveable
	public void move(MoveTypeEnum moveType){
		switch (moveType) {
		case Move_To_Top:
			moveTo(0);
			break;
		case Move_To_Bottom:
			// The bottom target is the last index, size - 1.
			moveTo(getModel().getSize() - 1);
			break;
		case Move_To_Up:
			moveUp();
			break;
		case Move_To_Down:
			moveDown();
			break;
		case Move_To_No:
			// Move_To_No asks the user for a row number.
			moveTo();
			break;
		}
	}
	
	/**
	 * 当前选定项上移
	 */
	public void moveUp(){
		int[] indices = this.getSelectedIndices();
		if (indices.length > 0) {
			MoveableListModel<T> model = getModel();
			// The model returns the indices the selected items occupy after the move, and these
			// become the new selection.
			int newIndices[] = model.moveUp(indices);
			setSelectedIndices(newIndices);
			// Scrolling to the first new index keeps the topmost moved row in view.
			ensureIndexIsVisible(newIndices[0]);
		}
	}
	
	/**
	 * 当前选定项下移
	 */
	public void moveDown(){
		int[] indices = getSelectedIndices();
		if (indices.length > 0) {
			MoveableListModel<T> model = getModel();
			int newIndices[] = model.moveDown(indices);
			setSelectedIndices(newIndices);
			// Moving down scrolls to the last new index, so the lowest moved row stays in view.
			ensureIndexIsVisible(newIndices[indices.length - 1]);
		}
	}
	
	/**
	 * 当前选定项移到某行
	 * @param pos [0..]
	 */
	public void moveTo(int pos){
		// The selected values and their indices are read before the model changes, because the
		// move shifts rows.
		MoveableListModel<T> model = getModel();
		Object[] objs = getSelectedValues();
		int indexes[] = getSelectedIndices();
		int newPos = model.moveTo(pos, objs, indexes);
		// The moved items are reselected as one block starting where the model placed them; for
		// example, three items placed at 4 select rows 4 to 6.
		setSelectionInterval(newPos, newPos + objs.length - 1);
		ensureIndexIsVisible(newPos);
	}
	
	/**
	 * @param pos [0...]
	 */
	public void moveTo(int pos, T ress[]){
		MoveableListModel<T> model = getModel();
		List<T> data = model.getData();
		int[] indexes = new int[ress.length];
		for (int i = 0; i < ress.length; i++) {
			// indexOf gives the first equal element of the model data, or -1 for an item that is
			// not present.
			indexes[i] = data.indexOf(ress[i]);
		}
		int newPos = model.moveTo(pos, ress, indexes);
		setSelectionInterval(newPos, newPos + ress.length - 1);
		ensureIndexIsVisible(newPos);
	}
	
	/**
	 * 按用户输入的行号(从1开始)移动当前选定项
	 */
	private void moveTo() {
		Window win = SwingUtilities.getWindowAncestor(this);
		boolean b = false;
		
		// Loops until a valid row number is applied or the dialog is cancelled, which yields null
		// and leaves the method.
		while(!b){
			try{
				String moveTo = (String) JOptionPane.showInputDialog(win,  
					R.GANGING_MOVELINENUM_NULLTIP,   
					R.WORD_MOVETO,  
					JOptionPane.PLAIN_MESSAGE,   
					UIManager.getIcon("OptionPane.informationIcon"),   
					null,   
					"");
				if (moveTo != null) {
					// A blank entry shows a warning and prompts again.
					if(moveTo != null && moveTo.trim().equals("")){
						JOptionPane.showMessageDialog(win, R.GANGING_LINENUM_NONETIP, R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
						b = false;
						continue;
					}else if (moveTo != null && Integer.parseInt(moveTo.trim()) <= getModel().getSize() && Integer.parseInt(moveTo.trim()) > 0) {
						int pos = Integer.parseInt(moveTo.trim());
						moveTo(pos - 1);
						b = true;
						continue;
					}else {
						// A number outside the range gets its own warning and another prompt.
						JOptionPane.showMessageDialog(win, R.GANGING_APPROLINENUM_NULLTIP, R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
						b = false;
						continue;
					}
				}else 
					return ;
				
			}catch (NumberFormatException ext) {
				// Text that is not an integer makes parseInt throw, which shows a warning and lets
				// the loop prompt again.
				JOptionPane.showMessageDialog(win, R.GANGING_LINENUM_NULLTIP, R.MESSAGE_ERROR, JOptionPane.WARNING_MESSAGE);
				b = false;
			}
		}
	}
	
}
