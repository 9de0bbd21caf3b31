package com.galvovex.elecroc.pagecliper;

import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.snapshot.Snapshot;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;

import java.util.ArrayList;
import java.util.List;

/**
 * The clip boxes (with their selection) and guide lines of the clip workspace, kept for a page size
 * so that another page of that size is clipped the same way.
 */
public class WorkSpaceSetting {
	private List<PageClipItemSnapshot> clipItemSettings;
	private Snapshot guideLineSetting;

	public WorkSpaceSetting(List<PageClipItemSnapshot> clipItemSettings, Snapshot guideLineSetting) {
		this.clipItemSettings = new ArrayList<PageClipItemSnapshot>(clipItemSettings);
		this.guideLineSetting = guideLineSetting;
	}

	/** Takes the clip boxes of the workspace's page and its guide lines. */
	public static WorkSpaceSetting createWorkSpaceSetting(WorkSpacePane workspace) {
		SelectionModel selectionModel = workspace.getSelectionModel();
		SheetElement primary = selectionModel.getPrimarySelection();
		List<PageClipItemSnapshot> settings = new ArrayList<PageClipItemSnapshot>();
		List<SheetElement> children = workspace.getSheet().getRootSheetElement().getChildrenList();
		if (children != null) {
			for (SheetElement child : children) {
				if (child instanceof PageClipItem) {
					PageClipItemSnapshot snapshot = ((PageClipItem) child).createSnapshot();
					snapshot.setSelected(selectionModel.isSheetElementSelected(child));
					snapshot.setPrimarySelection(child == primary);
					settings.add(snapshot);
				}
			}
		}
		return new WorkSpaceSetting(settings, workspace.getGuideLineManager().createSnapshot(SnapshotType.STRUCTURE));
	}

	/** Replaces the clip boxes of the workspace's page, the selection and the guide lines with the kept ones. */
	public void restore(WorkSpacePane workspace) {
		ClipablePage page = (ClipablePage) workspace.getSheet().getRootSheetElement();
		GuideLineManager guideLineManager = workspace.getGuideLineManager();
		page.removeAllClipItem();
		List<SheetElement> selected = new ArrayList<SheetElement>();
		for (PageClipItemSnapshot setting : clipItemSettings) {
			PageClipItem item = new PageClipItem(true, guideLineManager);
			setting.restore(item);
			page.addChildSheetElement(item);
			if (setting.isPrimarySelection())
				selected.add(0, item);
			else if (setting.isSelected())
				selected.add(item);
		}
		if (guideLineSetting != null)
			guideLineSetting.restore(guideLineManager);
		else
			guideLineManager.removeAll();
		workspace.getSelectionModel().setSelectedElements(selected);
	}
}
