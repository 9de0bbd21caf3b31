/*
 * Each action creates one kind of smart mark, given by the SmartMarkType passed to its
 * constructor. That type also sets the action's name, tooltip, icon and, optionally, its shortcut.
 * When triggered, the action switches the UI to the mark view and picks a save folder from the
 * selected node. It then asks the type's factory for a default mark and hands it to
 * SmartMarkSaveHelper, which takes over the rest of creation. Availability depends on a SmartMark
 * licence check, both when the action is built and on each updateState. createActionGroup bundles
 * one action per supported type into a popup menu.
 */
package com.galvovex.ganging.node.ui.actions;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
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

public class CreateSmartMarkAction extends AbstractNodeAction {
	private static final long serialVersionUID = 1159621191794334598L;

	/**
	 * Fixed for the life of the action; it chooses the display values, the shortcut and the kind
	 * of default mark created.
	 */
	private SmartMarkType type;
	
	private GangingContext gangingContext;
	
	/**
	 * 构造方法
	 * @param gangingContext
	 * @param type
	 */
	public CreateSmartMarkAction(GangingContext gangingContext, SmartMarkType type) {
		// The short constructor always installs a shortcut.
		this(gangingContext, type, true);
	}
	
	/**
	 * 构造方法
	 * @param gangingContext
	 * @param type
	 * @param installAccelerator	是否安装快捷键
	 */
	public CreateSmartMarkAction(GangingContext gangingContext, 
			SmartMarkType type, boolean installAccelerator) {
		this.type = type;
		this.gangingContext = gangingContext;
		
		//设置属性显示内容
		putValue(NAME, type.getName());
		putValue(SHORT_DESCRIPTION, type.getName());
		putValue(SMALL_ICON, type.getImageIcon());
		
		//设置快捷键
		if(installAccelerator) {
			// The type's action command key is stored on the action before
			// UIUtil.installAccelerator receives it. When installAccelerator is false, neither
			// step happens.
			putValue(ACTION_COMMAND_KEY, type.getActionCommandKey());
			UIUtil.installAccelerator(this);
		}
		
		// The initial enabled state reflects the licence alone, before any target node is known.
		// updateState later also requires a selected node.
		setEnabled(checkPermission());
	}

	/**
	 * 执行动作
	 */
	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		//父窗口
		Window owner = UIUtil.windowForEvent(e);
		
		//视图管理器，设置当前显示为标记编辑视图
		ViewManager viewManager = gangingContext.getViewManager();
		// The mark view is shown before the parent folder is resolved and the creation step runs.
		viewManager.showView(ViewTypeEnum.Mark);
		
		//父节点
		SmartMarkDirNode parentNode = null;
		
		//目标节点
		AbstractNode node = getTargetNode();
		
		//判断目标节点的类型
		if(node != null) {
			// A selected mark folder becomes the save folder. For any other node, its parent is
			// cast to SmartMarkDirNode. With no selected node, parentNode stays null and null is
			// passed on.
			if(node instanceof SmartMarkDirNode) {
				//目标节点是标记文件夹，则设置目标节点为父节点
				parentNode = (SmartMarkDirNode) node;
			}
			else {
				//目标节点不是文件夹，则设置其父节点为父节点
				parentNode = (SmartMarkDirNode) node.getParent();
			}
		}
		
		createSmartMark(owner, gangingContext, type, parentNode);
	}
	
	@Override
	public void updateState() {
		AbstractNode node = getTargetNode();
		
		boolean isEnabled = node != null;
		
		if(isEnabled) {
			// This is the same licence check the constructor uses. It is repeated on every update,
			// so the result follows the licence service's current answer.
			isEnabled = checkPermission();
		}
		
		setEnabled(isEnabled);
	}
	
	/**
	 * Validates only the SmartMark licence type. Write permission on the mark service is not
	 * consulted here.
	 */
	private boolean checkPermission() {
		//检查授权许可
		return gangingContext.getServiceFactory().getLicenceService()
				.validate(LicenceService.TYPE.SmartMark);
	}
	
	/**
	 * 实现创建标记对话框
	 * @param owner			对话框的父窗体
	 * @param gangingContext	GangingContext
	 * @param type			标记类型
	 * @param smDirNode		标记保存的目录结点
	 */
	public static final void createSmartMark(Window owner, GangingContext gangingContext, 
			SmartMarkType type, SmartMarkDirNode smDirNode) {
		//标记工厂
		ISmartMarkFactory smartMarkFactory = gangingContext.getServiceFactory()
				.getSmartMarkService().getSmartMarkFactory();
		
		//默认标记
		SmartMark originalSmartMark = smartMarkFactory.createDefault(type);
		
		//标记保存助手
		SmartMarkSaveHelper.createSmartMark(owner, gangingContext, smDirNode, originalSmartMark);
	}

	/**
	 * 创建“新建标记”的操作组
	 * @param gangingContext
	 * @return
	 */
	public static PopupMenuAction createActionGroup(GangingContext gangingContext) {
		ArrayList<CreateSmartMarkAction> actions = new ArrayList<CreateSmartMarkAction>();
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.FoldSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.CropSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.LineSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.RectangleSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.RegSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.TextSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.BarSmartMark));
		actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.CustomSmartMark));
		
		PopupMenuAction actGroup;
		
		// The eight types above are always offered. SignatureSmartMark is added as a ninth only
		// when the licence service's isGanging returns false, and each toArray call is sized to
		// match that count.
		if (!gangingContext.getServiceFactory().getLicenceService().isGanging()) {
			actions.add(new CreateSmartMarkAction(gangingContext, SmartMarkType.SignatureSmartMark));
			actGroup = new PopupMenuAction(actions.toArray(new CreateSmartMarkAction[9]));
		}
		else {
			actGroup = new PopupMenuAction(actions.toArray(new CreateSmartMarkAction[8]));
		}
		
		actGroup.setName(R.GANGING_SMARTMARK_NEW);
		actGroup.setToolTipText(R.GANGING_SMARTMARK_NEW);
		actGroup.setIcon(ResourceLoader.getImageIcon("/images/smartmark/SmartMark_Create24.png"));
		
		return actGroup;
	}
}
