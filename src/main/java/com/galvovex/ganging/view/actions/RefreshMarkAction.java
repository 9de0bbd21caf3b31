/*
 * Refreshes marks. The button refreshes the view it was built with, and the static
 * refreshCustomMark reaches the view through the context's ViewManager.
 */
package com.galvovex.ganging.view.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.view.MarkView;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

public class RefreshMarkAction extends AbstractAction {

	private static final long serialVersionUID = 2962358685172995091L;

	private MarkView markView;
	
	public RefreshMarkAction(MarkView markView){
		this.markView = markView;
		putValue(NAME, R.COMMAND_REFRESH);
		putValue(SMALL_ICON, ResourceLoader.getImageIcon("/images/ganging/refresh.png"));
		putValue(SHORT_DESCRIPTION, R.GANGING_MARK_REFRESH);
	}
	
	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		markView.refresh();
	}
	
	public static synchronized void refreshCustomMark(GangingContext gangingContext){
		// getView builds and caches the Mark view if it does not exist yet, so this works before
		// the view is opened. The cast relies on getView building a MarkView for Mark.
		MarkView markView = (MarkView)gangingContext.getViewManager().getView(ViewTypeEnum.Mark);
		markView.refreshCustomMark();
	}
}
