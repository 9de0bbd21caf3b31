/*
 * Captures an Impose's row gutters, column gutters and page grid when built, and writes them back
 * in restoreState; the parent snapshot is handed to the Snapshot superclass. Lists are copied both
 * on capture and on restore, so later list edits on either side never reach the other, while the
 * gutter and page objects themselves are shared. A null list stays null.
 */
package com.galvovex.elecroc.impostpl.template.elements.impose;

import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * 拼版结构的快照：行间隔、列间隔和页面网格
 */
class ImposeStructureSnapshot extends Snapshot {
	private List<RowGutter> rowGutters;
	private List<ColumnGutter> columnGutters;
	private List<List<Page>> pages;

	public ImposeStructureSnapshot(Impose impose, Snapshot parent) {
		super(parent);
		rowGutters = impose.rowGutters == null ? null : new ArrayList<RowGutter>(impose.rowGutters);
		columnGutters = impose.columnGutters == null ? null : new ArrayList<ColumnGutter>(impose.columnGutters);
		if (impose.pages != null) {
			pages = new ArrayList<List<Page>>();
			// Each row gets its own list, so adding or removing pages in an impose row leaves this
			// grid unchanged.
			for (List<Page> row : impose.pages) {
				pages.add(new ArrayList<Page>(row));
			}
		}
	}

	@Override
	protected void restoreState(Object target) {
		Impose impose = (Impose) target;
		impose.rowGutters = rowGutters == null ? null : new ArrayList<RowGutter>(rowGutters);
		impose.columnGutters = columnGutters == null ? null : new ArrayList<ColumnGutter>(columnGutters);
		if (pages == null) {
			impose.pages = null;
		} else {
			// Fresh lists again, so the impose never holds the snapshot's own lists and the
			// snapshot can be restored more than once.
			impose.pages = new ArrayList<List<Page>>();
			for (List<Page> row : pages) {
				impose.pages.add(new ArrayList<Page>(row));
			}
		}
	}
}
