/*
 * Provides one Swing action per smart mark type and a factory that bundles them into a single
 * popup menu group. Each action carries its type's name, icon and command key. When fired, it
 * switches to the mark view and then hands creation to the node UI's static createSmartMark
 * helper, passing the owning window, the context and the type.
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
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.Action;

/**
 * Add a smartmark action
 */
public class CreateSmartMarkAction extends AbstractAction {
	private static final long serialVersionUID = 1505342375973882229L;

	/**
	 * Mark type this action creates; it also supplies the label, tooltip, icon and command key set
	 * in the constructor.
	 */
	private SmartMarkType type;
	private GangingContext gangingContext;

	public CreateSmartMarkAction(GangingContext gangingContext, SmartMarkType type) {
		this.type = type;
		this.gangingContext = gangingContext;

		this.putValue(Action.NAME, type.getName());
		this.putValue(Action.SHORT_DESCRIPTION, type.getName());
		this.putValue(Action.SMALL_ICON, type.getImageIcon());
		this.putValue(Action.ACTION_COMMAND_KEY, type.getActionCommandKey());
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);

		ViewManager viewManager = gangingContext.getViewManager();
		// The mark view is shown before creation starts, so the new mark is created while that
		// view is active.
		viewManager.showView(ViewTypeEnum.Mark);

		// Creation itself lives in the same-named class of the node UI package; null is passed for
		// its last argument.
		com.galvovex.ganging.node.ui.actions.CreateSmartMarkAction
				.createSmartMark(owner, gangingContext, type, null);
	}

	public static PopupMenuAction createActionGroup(GangingContext gangingContext) {
		List<CreateSmartMarkAction> actions = new ArrayList<CreateSmartMarkAction>();

		// Eight actions are built in this fixed order and handed to PopupMenuAction in the same
		// order.
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.FoldSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.CropSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.LineSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.RectangleSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.RegSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.TextSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.BarSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.CustomSmartMark));

		PopupMenuAction actGroup = new PopupMenuAction(
				actions.toArray(new CreateSmartMarkAction[actions.size()]));

		// The group uses the same text for its name and tooltip, and its own icon rather than any
		// member's.
		actGroup.setName(R.GANGING_SMARTMARK_NEW);
		actGroup.setToolTipText(R.GANGING_SMARTMARK_NEW);
		actGroup.setIcon(ResourceLoader.getImageIcon("/images/smartmark/SmartMark_Create24.png"));

		return actGroup;
	}
}
