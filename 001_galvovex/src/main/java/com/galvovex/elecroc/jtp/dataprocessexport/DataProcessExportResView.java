/*
 * Replaces the inherited input popup menu with a fixed set of inherited menu items and hides the
 * blank button after the parent has built its components.
 */
package com.galvovex.elecroc.jtp.dataprocessexport;

import com.galvovex.elecroc.jtp.resview.ImposerLayout;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

public class DataProcessExportResView extends ImposerLayout
{
	private static final long serialVersionUID = -7192362380402975129L;

	public DataProcessExportResView(ResourceViewContext ctx)
	{
		super(ctx);
	}

	protected void addInputPopupMenu()
	{
		// Clearing the menu first keeps its items from being duplicated when this method runs more
		// than once.
		this.popupMenu.removeAll();
		this.popupMenu.add(this.infoMenuItem);
		this.popupMenu.add(this.submitMenuItem);
		this.popupMenu.add(this.previewMenuItem);
		this.popupMenu.add(this.markMI);
		this.popupMenu.add(this.downMI);
		this.popupMenu.add(this.copyMenuItem);
		this.popupMenu.add(this.pasteMenuItem);
		this.popupMenu.add(this.pasteToMenuItem);
		this.popupMenu.add(this.pdfCmpMenu);
		this.popupMenu.add(this.pageRplMenu);
		this.popupMenu.add(this.deleteMenuItem);
		this.popupMenu.add(this.emptyMI);
		this.popupMenu.add(this.sortMenu);
		this.popupMenu.add(this.refreshMI);
	}

	@Override
	public void initComponent()
	{
		// The parent must build its components before the blank button is hidden, because the
		// button is reached through the parent's field.
		super.initComponent();
		this.blankButton.setVisible(false);
	}
}
