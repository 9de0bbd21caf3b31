/*
 * Specializes the imposer layout view: the input popup menu is rebuilt with its own item order,
 * and the blank button is hidden after inherited setup.
 */
package com.galvovex.elecroc.jtp.replate.res;

import com.galvovex.elecroc.jtp.resview.ImposerLayout;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

public class ReplateResView extends ImposerLayout {

	public ReplateResView(ResourceViewContext ctx) {
		super(ctx);
	}

	protected void addInputPopupMenu() {
		// Clearing first stops repeated calls from stacking duplicate items.
		popupMenu.removeAll();

		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
		popupMenu.add(pasteToMenuItem);
		popupMenu.add(pdfCmpMenu);
		popupMenu.add(pageRplMenu);
		popupMenu.add(deleteMenuItem);
		popupMenu.add(emptyMI);
		popupMenu.add(sortMenu);
		popupMenu.add(oddMenu);
		popupMenu.add(refreshMI);
	}

	@Override
	public void initComponent() {
		// Runs first so the inherited setup is finished before the blank button is hidden.
		super.initComponent();
		this.blankButton.setVisible(false);
	}
}
