/*
 * Table model for the user list: six read-only columns over a Vector of User objects kept in the
 * inherited data field. setData swaps the whole Vector. add, remove and update change it in place
 * and fire the matching row events so an attached JTable redraws.
 */
package com.galvovex.elecroc.manager.policy;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.widget.sort.SortableTableModel;

import java.util.Vector;

/**
 * 用户表格模型
 */
public class UserTableModel extends SortableTableModel {

	/**
	 * Headers are looked up once per model instance, and the array length sets the column count.
	 */
	private String[] columns = {
			SystemParam.getInstance().getResourceString(
					"policy.UserID"),
			SystemParam.getInstance().getResourceString(
					"policy.UserName"),
			SystemParam.getInstance().getResourceString(
					"policy.UserDescription"),
			SystemParam.getInstance().getResourceString(
					"policy.CreateTime"),
			SystemParam.getInstance().getResourceString(
					"policy.Role"),
			SystemParam.getInstance().getResourceString(
					"policy.Status") };

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return columns.length;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int col) {
		return columns[col];
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		return data.size();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class<?> getColumnClass(int col) {
		// Each column's class comes from the value in row 0, so the first user row sets the column
		// types.
		return getValueAt(0, col).getClass();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * 设置用户数据列表
	 * @param data：用户数据列表
	 */
	public void setData(Vector data) {
		// The caller's Vector is kept as is, so later add and remove calls change that same
		// Vector.
		this.data = data;
		fireTableDataChanged();
	}

	/**
	 * 增加一条用户
	 * @param user：用户
	 */
	public void add(User user) {
		// The old size is the new row's index. Example: with 4 users, the new user is row 4 and
		// rows 4..4 are reported as inserted.
		int sz = data.size();
		data.addElement(user);
		fireTableRowsInserted(sz, sz);
	}

	/**
	 * 根据用户名删除用户数据
	 * @param name：用户名
	 */
	public void remove(String name) {
		// Only the first user with a matching name is removed. If no name matches, nothing changes
		// and no event fires.
		int sz = data.size();
		for (int i = 0; i < sz; i++) {
			if ((((User) data.elementAt(i)).getName()).equals(name)) {
				data.removeElementAt(i);
				fireTableRowsDeleted(i, i);
				break;
			}
		}
	}

	/**
	 * 更新用户数据
	 * @param name：用户名
	 * @param role：角色
	 * @param desp：用户描述
	 */
	public void update(String name, String role, String desp) {
		// Sets both the description and the role on the first user with that name, and fires an
		// update only if one was found.
		int sz = data.size();
		int row = -1;
		User user;
		for (int i = 0; i < sz; i++) {
			user = (User) data.elementAt(i);
			if (user.getName().equals(name)) {
				//更新设置用户描述
				user.setDescription(desp);
				//更新设置用户角色
				user.setRole(role);
				row = i;
				break;
			}
		}
		if (row > -1)
			fireTableRowsUpdated(row, row);
	}
}
