/*
 * Renders a table header cell as a centered GroupCheckBox whose label is the header value. One
 * panel is returned for every cell it paints. The check state lives in this renderer, not in the
 * table model. togSelected, setSelectStatus and getSelectStatus all read or change that single
 * box, and the header shows the new state the next time it is painted.
 */
package com.galvovex.elecroc.common.widget.table;

import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.widget.checkbox.GroupCheckBox;

import java.awt.Component;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * 全选复选框部件，作为表格的标题栏。
 */
public class SelectAllTableRenderer extends JPanel implements
		TableCellRenderer {
	private GroupCheckBox selectedBox;

	/**
	 * 创建全选复选框部件。
	 * 
	 * @param selectAll
	 */
	public SelectAllTableRenderer(boolean selectAll) {
		// The text starts empty because each render call replaces it with the header value.
		this.selectedBox = new GroupCheckBox("", selectAll); //$NON-NLS-1$
		selectedBox.setBorder(BorderFactory.createEmptyBorder(1, 0, 1, 0));
		setLayout(new FlowLayout(FlowLayout.CENTER, 0, 0));
		this.add(selectedBox);
		// Left transparent so the background style applied to the surrounding panel shows behind
		// the box.
		selectedBox.setOpaque(false);

		ControlUtil.setStyle(this,"TableHeaderRendererBackgroundStyle");		
	}

	@Override
	public Component getTableCellRendererComponent(final JTable table,
			final Object value, final boolean isSelected, final boolean hasFocusowner,
			final int row, final int column) {
		// A null header value would throw NullPointerException here, so every column using this
		// renderer needs a non-null header value.
		selectedBox.setText(value.toString());
		return this;
	}

	/**
	 * 切换全选选择框的状态
	 */
	public void togSelected() {
		// Flips the plain selected flag through the toggle-button API rather than setting a group
		// status.
		this.selectedBox.setSelected(!selectedBox.isSelected());
	}

	/**
	 * 设置全选复选框的选择状态。
	 * 
	 * @param status
	 */
	public void setSelectStatus(GroupCheckBox.GroupSelectStatus status) {
		this.selectedBox.setSelectStatus(status);
	}

	/**
	 * 取得全选复选框的选择状态。
	 * 
	 * @return 选择状态
	 */
	public GroupCheckBox.GroupSelectStatus getSelectStatus() {
		return this.selectedBox.getSelectStatus();
	}
}
