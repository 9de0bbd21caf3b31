/*
 * Adapts the ImposerLayout resource view for replate. The input popup menu is rebuilt with its own
 * item list, and the blank button is hidden once the superclass has built the components.
 */
package com.galvovex.elecroc.jtp.replate.res;

import com.galvovex.elecroc.jtp.resview.ImposerLayout;
import com.galvovex.elecroc.resource.view.ResourceViewContext;

public class ReplateResView extends ImposerLayout{

	public ReplateResView(ResourceViewContext rvc) {
		super(rvc);
	}

	protected void addInputPopupMenu()
	{
		// Clearing first keeps repeated calls from adding the items twice.
		popupMenu.removeAll();

		popupMenu.add(infoMenuItem);
		popupMenu.add(submitMenuItem);
		popupMenu.add(previewMenuItem);
		popupMenu.add(markMI);
		popupMenu.add(downMI);
		popupMenu.add(copyMenuItem);
		popupMenu.add(pasteMenuItem);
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
		super.initComponent();
		// Runs after super.initComponent, so the button already exists when it is hidden.
		blankButton.setVisible(false);
	}
}
