/*
 * Creates a smart mark of one fixed SmartMarkType: it shows the Mark view and delegates creation
 * to the node UI action of the same simple name. The name, tooltip, icon and command key all come
 * from the type. The static createActionGroup builds a popup menu group holding one such action
 * per type: eight always, plus a signature smart mark when the licence service's isGanging returns
 * false.
 */
package com.galvovex.ganging.actions.resource;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.view.ViewManager;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;

/**
 * 创建Smart mark
 */
public class CreateSmartMarkAction extends AbstractAction {
	private static final long serialVersionUID = 1505342375973882229L;

	/**
	 * Fixed at construction and passed unchanged to the creation call.
	 */
	private SmartMarkType type;
	private GangingContext gangingContext;

	public CreateSmartMarkAction(GangingContext gangingContext,
			SmartMarkType type) {
		this.type = type;
		this.gangingContext = gangingContext;

		putValue(NAME, type.getName());
		putValue(SHORT_DESCRIPTION, type.getName());
		putValue(SMALL_ICON, type.getImageIcon());

		putValue(ACTION_COMMAND_KEY, type.getActionCommandKey());
		UIUtil.installAccelerator(this);
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		ViewManager viewManager = gangingContext.getViewManager();
		// The Mark view is shown before the creation call.
		viewManager.showView(ViewTypeEnum.Mark);
		// Fully qualified because the delegate class has the same simple name as this class.
		com.galvovex.ganging.node.ui.actions.CreateSmartMarkAction.createSmartMark(owner, gangingContext, type, null);
	}

	public static PopupMenuAction createActionGroup(
			GangingContext gangingContext) {
		// The order of additions below is the order the entries appear in the menu.
		java.util.List<CreateSmartMarkAction> actions = new ArrayList<CreateSmartMarkAction>();
		actions.add(new CreateSmartMarkAction(gangingContext,
				SmartMarkType.FoldSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext,
				SmartMarkType.CropSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext,
				SmartMarkType.LineSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext,
				SmartMarkType.RectangleSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext,
				SmartMarkType.RegSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext,
				SmartMarkType.TextSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext,
				SmartMarkType.BarSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext,
				SmartMarkType.CustomSmartMark));

		PopupMenuAction actGroup;
		// When isGanging is false the list holds nine actions, otherwise eight; each array size
		// matches the list size, so toArray fills the given array.
		if (!gangingContext.getServiceFactory().getLicenceService()
				.isGanging()) {
			actions.add(new CreateSmartMarkAction(gangingContext,
					SmartMarkType.SignatureSmartMark));
			actGroup = new PopupMenuAction(actions
					.toArray(new CreateSmartMarkAction[9]));
		} else
			actGroup = new PopupMenuAction(actions
					.toArray(new CreateSmartMarkAction[8]));

		// The group uses the same text for its label and its tooltip.
		actGroup.setName(R.GANGING_SMARTMARK_NEW);
		actGroup.setToolTipText(R.GANGING_SMARTMARK_NEW);
		actGroup.setIcon(ResourceLoader
				.getImageIcon("/images/smartmark/SmartMark_Create24.png"));
		return actGroup;
	}
}
