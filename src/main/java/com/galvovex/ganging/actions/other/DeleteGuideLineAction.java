/*
 * Deletes stored guide-line templates chosen in the shared guide-line list dialog. updateState
 * ignores every event, so events never change whether this action is enabled.
 */
package com.galvovex.ganging.actions.other;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.ganging.framework.GangingFrame;
import com.galvovex.ganging.service.GuideLineService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.List;

public class DeleteGuideLineAction extends AbstractUpdateAction {

	private static final long serialVersionUID = -6917380153323759194L;
	
	//应用程序框架对象
	private GangingFrame gangingContext;

	/**
	 * 构造方法
	 * @param gangingContext 应用程序框架对象
	 */
	public DeleteGuideLineAction(GangingFrame gangingContext) {
		super();
		
		this.gangingContext = gangingContext;

		putValue(NAME, R.GANGING_GUIDELINE_DEL);
		putValue(SHORT_DESCRIPTION, R.GANGING_GUIDELINE_DEL);
		putValue(ACTION_COMMAND_KEY, "impostpl.deleteguideline");

		UIUtil.installAccelerator(this);
	}
	
	/**
	 * {@inheritDoc}
	 */
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
	}

	/**
	 * {@inheritDoc}
	 */
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window win = UIUtil.windowForEvent(e);
		
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		GuideLineService guideLineService = serviceFactory.getGuideLineService();
		
		// Lists every stored guide-line template and returns the user's selection.
		List<Template> templates = SaveAsGuideLineAction.showGuideLineManagerDialog(win,
				R.GANGING_GUIDELINE_DEL_TIP,
				R.GANGING_GUIDELINE_DEL_SEL,
				guideLineService);
		
		// A null or empty selection means cancel, and nothing is deleted.
		if(templates == null || templates.isEmpty()) {
			return;
		}
	
		// All selected templates are removed in one call, with no further confirmation.
		guideLineService.delete(templates);
	}

}
