/*
 * Shows front/back groups in a Swing list, each group built from two imported page resources taken
 * in order. The list model holds the only state, and each accessor copies from it into a new
 * array. The renderer shows each group's description. importData checks nothing itself: canImport
 * does the validation, and with an odd count importData drops the last resource.
 */
package com.galvovex.ganging.view;

import com.galvovex.ganging.model.FrontBackGroup;
import com.galvovex.ganging.model.JobResource;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JList;

/**
 * 正背面配对列表：导入的页面资源两两配成正背面组
 */
public class FrontBackGroupList extends JList implements
		FrontBackContainer<FrontBackGroup, JobResource> {

	private static final long serialVersionUID = 1L;

	private DefaultListModel model = new DefaultListModel();

	public FrontBackGroupList() {
		setModel(model);
		setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
		// The renderer keeps the default look and selection colours and replaces the text only for
		// group values.
		setCellRenderer(new DefaultListCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getListCellRendererComponent(JList list, Object value, int index,
					boolean isSelected, boolean cellHasFocus) {
				super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
				if (value instanceof FrontBackGroup) {
					setText(((FrontBackGroup) value).getDescription());
				}
				return this;
			}
		});
	}

	public FrontBackGroup[] getGroups() {
		FrontBackGroup[] groups = new FrontBackGroup[model.size()];
		model.copyInto(groups);
		return groups;
	}

	public FrontBackGroup[] getSelectedGroups() {
		int[] indices = getSelectedIndices();
		FrontBackGroup[] groups = new FrontBackGroup[indices.length];
		for (int i = 0; i < indices.length; i++) {
			groups[i] = (FrontBackGroup) model.get(indices[i]);
		}
		return groups;
	}

	public FrontBackGroup[] getSelectedData() {
		return getSelectedGroups();
	}

	/**
	 * 资源数为偶数且都不在列表中时才可导入
	 */
	public boolean canImport(JobResource[] data) {
		// Null input, fewer than two resources, or an odd count is rejected. For example, three
		// resources fail because 3 % 2 is 1.
		if (data == null || data.length < 2 || data.length % 2 != 0) {
			return false;
		}
		// Both sides of every existing group are collected, so a resource already paired anywhere
		// blocks the whole import.
		List<JobResource> listed = new ArrayList<JobResource>();
		for (FrontBackGroup group : getGroups()) {
			listed.add(group.getFrontRes());
			listed.add(group.getBackRes());
		}
		for (JobResource res : data) {
			if (listed.contains(res)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 按顺序两两配对，第一个为正面，第二个为背面
	 */
	public void importData(JobResource[] data) {
		// With five resources the pairs are (0,1) and (2,3). Index 4 stops the loop because 4+1 is
		// not less than 5.
		for (int i = 0; i + 1 < data.length; i += 2) {
			model.addElement(new FrontBackGroup(data[i], data[i + 1]));
		}
	}

	public void removeData(FrontBackGroup[] data) {
		removeGroups(data);
	}

	public void removeGroups(FrontBackGroup[] groups) {
		for (FrontBackGroup group : groups) {
			// removeElement drops only the first equal element, and groups not in the list are
			// ignored.
			model.removeElement(group);
		}
	}

	/**
	 * 交换正背面
	 */
	public void reverseFrontBack(FrontBackGroup group) {
		int index = model.indexOf(group);
		// The group is swapped in place even when it is not in the list. Setting it back at the
		// same index fires a change, so the list repaints with the new description.
		group.exchange();
		if (index != -1) {
			model.set(index, group);
		}
	}
}
