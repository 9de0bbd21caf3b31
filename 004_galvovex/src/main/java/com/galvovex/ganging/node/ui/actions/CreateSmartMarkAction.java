/*
 * Creates a new smart mark of one fixed type per action instance, and createActionGroup groups
 * eight such instances into the new-smart-mark popup. Enabling depends on the licence check for
 * smart marks, applied once in the constructor and again in updateState. actionPerformed brings
 * the mark view forward and resolves the target directory from the selection. It then calls the
 * static createSmartMark, which builds a default mark of the type and passes it to the save
 * helper.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.smartmark.ISmartMarkFactory;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMark;
import com.galvovex.elecroc.impostpl.template.smartmark.SmartMarkType;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.manager.sm.SmartMarkSaveHelper;
import com.galvovex.ganging.node.AbstractNode;
import com.galvovex.ganging.node.SmartMarkDirNode;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.view.ViewManager;
import com.galvovex.ganging.view.model.ViewTypeEnum;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * CreateSmartMarkAction.java
 */
public class CreateSmartMarkAction extends AbstractNodeAction {

	private static final long serialVersionUID = 1159621191794334598L;

	private GangingContext gangingContext;
	
	/**
	 * The type sets the name, tooltip, icon, command key, and the kind of default mark that is
	 * built.
	 */
	private SmartMarkType type;

	/**
	 * 创建智能标签
	 * 
	 * @param gangingContext
	 * @param type
	 */
	public CreateSmartMarkAction(GangingContext gangingContext, SmartMarkType type) {
		this(gangingContext, type, true);
	}

	/**
	 * 创建智能标签
	 * 
	 * @param gangingContext
	 * @param type
	 * @param installAccelerator
	 */
	public CreateSmartMarkAction(GangingContext gangingContext, SmartMarkType type,
			boolean installAccelerator) {
		this.type = type;
		this.gangingContext = gangingContext;

		putValue(NAME, type.getName());
		putValue(SHORT_DESCRIPTION, type.getName());// tooltip
		putValue(SMALL_ICON, type.getImageIcon());
		// The command key and keyboard shortcut are installed only when requested; the shorter
		// constructor always requests them.
		if (installAccelerator) {
			putValue(ACTION_COMMAND_KEY, type.getActionCommandKey());
			UIUtil.installAccelerator(this);
		}
		// At construction the enabled state comes from the licence alone, before any target is
		// known. updateState later also requires a selected node.
		setEnabled(checkPermission());
	}

	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		Window owner = UIUtil.windowForEvent(e);
		ViewManager viewManager = gangingContext.getViewManager();
		viewManager.showView(ViewTypeEnum.Mark);// 激活视图
		SmartMarkDirNode parentNode = null;
		AbstractNode node = getTargetNode();
		// Without exactly one selected node, parentNode stays null and is passed on as null. A
		// selected file node yields its parent directory.
		if(node !=null){
			if(node instanceof SmartMarkDirNode)
				parentNode = (SmartMarkDirNode)node;
			else
				parentNode =  (SmartMarkDirNode)node.getParent();
		}
		createSmartMark(owner, gangingContext, type, parentNode);
	}

	public void updateState() {
		AbstractNode node = getTargetNode();
		boolean isEnabled = node != null ;
		if(isEnabled)
			isEnabled =checkPermission();
		this.setEnabled(isEnabled);
	}
	
	/**
	 * Enabling rests on the licence service's validation for the smart mark feature, not on a
	 * write permission.
	 */
	private boolean checkPermission() {
		LicenceService  ls = gangingContext.getServiceFactory().getLicenceService();
		return ls.validate(LicenceService.TYPE.SmartMark);
	}
	/**
	 * Static, so other callers can create a mark of a given type in a given directory. smDirNode
	 * may be null when this is reached from actionPerformed.
	 */
	public static final void createSmartMark(Window owner, GangingContext gangingContext,
			SmartMarkType type, SmartMarkDirNode smDirNode){
		ISmartMarkFactory smartMarkFactory = gangingContext.getServiceFactory().getSmartMarkService().getSmartMarkFactory();

		SmartMark originalSmartMark = smartMarkFactory.createDefault(type);
		SmartMarkSaveHelper.createSmartMark(owner, gangingContext, smDirNode, originalSmartMark);
	}

	public static PopupMenuAction  createActionGroup(GangingContext context) {
		ArrayList<CreateSmartMarkAction> actions = new ArrayList<CreateSmartMarkAction>();
		actions.add(new CreateSmartMarkAction(context,SmartMarkType.FoldSmartMark));//折叠
		actions.add(new CreateSmartMarkAction(context,SmartMarkType.CropSmartMark));
		actions.add(new CreateSmartMarkAction(context,SmartMarkType.LineSmartMark));
		actions.add(new CreateSmartMarkAction(context,SmartMarkType.RectangleSmartMark));
		actions.add(new CreateSmartMarkAction(context,SmartMarkType.RegSmartMark));
		actions.add(new CreateSmartMarkAction(context,SmartMarkType.TextSmartMark));
		actions.add(new CreateSmartMarkAction(context,SmartMarkType.BarSmartMark));
		actions.add(new CreateSmartMarkAction(context,SmartMarkType.CustomSmartMark));
		// The array length of 8 matches the eight actions added above, so toArray fills it in
		// place.
		PopupMenuAction  actGroup = new PopupMenuAction (actions.toArray(new CreateSmartMarkAction[8]));
		actGroup.setName(GANGING_SMARTMARK_NEW);
		actGroup.setToolTipText(GANGING_SMARTMARK_NEW);
		actGroup.setIcon(ResourceLoader.getImageIcon("/images/smartmark/SmartMark_Create24.png"));
		return actGroup;
	}
}
