/*
 * Docked view that lists, in a sortable table, the page resources collected for ganging together.
 * Its actions move selected rows up or down through move() and clear the whole model. addResource
 * skips resources already present, and move and select are delegated to the table.
 */
package com.galvovex.ganging.view;

import com.galvovex.common.R;
import com.galvovex.ganging.common.GangingSortableTable;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.JobResource;
import com.galvovex.ganging.view.actions.MoveSequenceAction;
import com.galvovex.ganging.view.model.MoveTypeEnum;
import com.galvovex.ganging.view.model.Moveable;
import com.galvovex.ganging.view.model.OptimizeResourceTableModel;
import com.galvovex.ganging.view.model.SelectTypeEnum;
import com.galvovex.ganging.view.model.Selectable;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JScrollPane;
import javax.swing.JTable;

/**
 * 页面管理视图：收集要一起拼版的页面，可以调整顺序、移除
 */
public class OptimizeResourceView extends AbstractGangingView implements Moveable, Selectable {

	private static final long serialVersionUID = 1L;

	private OptimizeResourceTableModel tableModel = new OptimizeResourceTableModel();

	private GangingSortableTable<JobResource> table;

	public OptimizeResourceView(GangingContext gangingContext) {
		super(ViewTypeEnum.Page_Optimize, gangingContext);
		table = new GangingSortableTable<JobResource>();
		table.setModel(tableModel);
		// Columns keep their own widths, and a horizontal scrollbar appears instead of the columns
		// being squeezed.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setDragEnabled(true);
		JScrollPane scrollPane = new JScrollPane(table);
		scrollPane.getViewport().setOpaque(false);
		setContentPane(scrollPane);
		// MoveSequenceAction is given this view as its Moveable, and move() hands the work to the
		// table.
		addAction(new MoveSequenceAction(this, MoveTypeEnum.Move_To_Up));
		addAction(new MoveSequenceAction(this, MoveTypeEnum.Move_To_Down));
		addAction(new AbstractAction(R.COMMAND_CLEAR) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				tableModel.clear();
			}
		});
	}

	/**
	 * 加入页面，已有的页面不重复加入
	 */
	public void addResource(List<JobResource> resources) {
		// A null list adds nothing.
		if (resources == null) {
			return;
		}
		// Each accepted resource is also appended to data, so contains catches both rows already
		// in the table and repeats later in the same input. For example, [a, b, a] adds only a and
		// b.
		List<JobResource> data = tableModel.getData();
		for (JobResource res : resources) {
			if (!data.contains(res)) {
				tableModel.add(res);
				data.add(res);
			}
		}
	}

	public List<JobResource> getResources() {
		return tableModel.getData();
	}

	public void move(MoveTypeEnum moveType) {
		table.move(moveType);
	}

	public void select(SelectTypeEnum selectType) {
		table.select(selectType);
	}
}
