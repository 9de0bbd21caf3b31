/*
 * Maps each display toggle to a boolean editor setting key. Each VisibleAction flips that key in
 * the active workspace's EditorSetting and shows it as a checked menu item. updateState keeps the
 * enabled and checked states in step with the setting on ALL_STATE and editor-setting-change
 * events. createVisibleActionGroup builds a drop-down show menu from these toggles, chosen by
 * licence checks, plus the layout and navigator dialog actions.
 */
package com.galvovex.ganging.actions.view;

import com.galvovex.common.PopupMenuAction;
import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AbstractUpdateAction;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.service.LicenceService;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;

/**
 * 显示菜单命令Action对象
 */
public class VisibleAction extends AbstractUpdateAction {

	private static final long serialVersionUID = -4837105288604713697L;

	/**
	 * Each constant pairs a display name with the setting key it toggles; the constant's
	 * identifier is used to derive the icon path and the command key.
	 */
	public enum VisibleTypeEnum {
		// 九宫格还原\部件
		Preview(R.COMMAND_TOOLBAR_PREVIEW, RSKey.PAINT_PAGE_PREV_IMAGE), Part(
				R.COMMAND_PART_DISPLAY, RSKey.PAINT_PART)
		// 页码\文件名\印刷标记
		, PageNumber(R.COMMAND_PAGE_DISPLAY, RSKey.PAINT_PAGE_NO), FileName(
				R.COMMAND_NAME_SHOW, RSKey.PAINT_PAGE_FILE_NAME), Mark(
				R.COMMAND_MARKS_SHOW, RSKey.SHOW_MARKS)
		// 出血位\开本位
		, BleedBox(R.COMMAND_BLEEDING_SHOW, RSKey.PAINT_PAGE_BLEED_BOX), PageBox(
				R.COMMAND_CROP_SHOW, RSKey.PAINT_PAGE_BOX), ImposeBox(
				R.COMMAND_IMPOSE_SHOW, RSKey.PAINT_IMPOSE_BOX)
		// 标尺线\锁定标尺线\跟随标尺线
		, GuideLine(R.COMMAND_GUIDES_SHOW, RSKey.GUIDELINE_VISIBLE), LockGuideLine(
				R.COMMAND_GUIDES_LOCK, EditorSetting.LOCK_GUIDE_LINE), SnapToGuideLine(
				R.COMMAND_GUIDES_CAPTURE, EditorSetting.SNAP_TO_GUIDE_LINE), FollowGuideLine(
				R.COMMAND_GUIDES_TRACK, EditorSetting.FOLLOW_GUIDE_LINE)
		// 网格线\跟随网格线
		, GridLine(R.COMMAND_GRID_SHOW, RSKey.GRIDLINE_VISIBLE), SnapToGridLine(
				R.COMMAND_GRID_CAPTURE, EditorSetting.SNAP_TO_GRID_LINE)
		// 跟随所有元素\标记
		, SnapToAllElement(R.COMMAND_BORDER_CAPTURE,
				EditorSetting.SNAP_TO_ALL_ELEMENT), SnapToMark(
				R.COMMAND_MARK_CAPTURE, EditorSetting.SNAP_TO_MARK)
		// 跟随背图元素
		, SnapToBackgroundElement(R.COMMAND_PLATE_CAPTURE,
				EditorSetting.SNAP_TO_BACKGROUND_ELEMENT)
		// 跟随页区/其它元素
		, SnapToPageAndOthers(R.COMMAND_ELEMENTS_CAPTURE,
				EditorSetting.SNAP_TO_PAGE_AND_OTHER_ELEMENT);

		private String name;
		private RSKey rsKey;

		/**
		 * The name field holds the display text passed in; it is separate from Enum.name(), which
		 * returns the constant's identifier.
		 */
		VisibleTypeEnum(String name, RSKey rsKey) {
			this.name = name;
			this.rsKey = rsKey;
		}

		public RSKey getRSKey() {
			return rsKey;
		}

		public String getName() {
			return name;
		}

		public ImageIcon getImageIcon() {
			// Uses the lowercased identifier; for example, PageBox gives
			// "/images/ganging/show_pagebox.png".
			return ResourceLoader.getImageIcon("/images/ganging/show_"
					+ this.name().toLowerCase() + ".png");
		}

		public String getActionCommandKey() {
			// For example, BleedBox gives "ganging.view.show_bleedbox", the value the constructor
			// stores as ACTION_COMMAND_KEY.
			return "ganging.view.show_" + this.name().toLowerCase();
		}
	}

	private VisibleTypeEnum visibleType;

	public VisibleAction(VisibleTypeEnum visibleType) {
		this.visibleType = visibleType;
		// The label and the tooltip both come from the enum's display text.
		putValue(Action.NAME, this.visibleType.getName());
		putValue(Action.SHORT_DESCRIPTION, getValue(Action.NAME));
		putValue(Action.ACTION_COMMAND_KEY,
				this.visibleType.getActionCommandKey());
		// Marks this action to be rendered as a check box menu item.
		putValue("ComponentType", JCheckBoxMenuItem.class);
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();

		// 得到当前编辑器配置，切换对应的设置项
		EditorSetting editorSetting = activeWorkspace.getEditorSetting();
		RSKey key = visibleType.getRSKey();
		// Reads the current value and writes its negation, so each invocation toggles: false
		// becomes true, and the next click turns it back to false.
		boolean value = editorSetting.getBoolean(key);
		editorSetting.put(key, Boolean.valueOf(!value), true);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();

		// Any other event type returns at once, leaving the enabled and selected states unchanged.
		if (eventType != EventType.ALL_STATE
				&& eventType != EventType.EDITOR_SETTING_CHANG)
			return;

		if (!checkContext()) {
			setEnabled(false);
			setSelected(false);
			return;
		}

		setEnabled(true);

		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		// The selection is read from the setting rather than tracked locally, so a change made
		// elsewhere appears after the next EDITOR_SETTING_CHANG event.
		boolean value = activeWorkspace.getEditorSetting().getBoolean(
				visibleType.getRSKey());

		setSelected(value);
	}

	public static PopupMenuAction createVisibleActionGroup(
			GangingContext gangingContext) {
		LicenceService licenceService = gangingContext.getServiceFactory()
				.getLicenceService();

		List<Action> actionList = new ArrayList<Action>();

		// 九宫格还原\文件名
		if (licenceService.isGanging()) {
			actionList.add(new VisibleAction(VisibleTypeEnum.Preview));
			actionList.add(new VisibleAction(VisibleTypeEnum.FileName));
		}

		actionList.add(new VisibleAction(VisibleTypeEnum.PageNumber));

		if (licenceService.validate(LicenceService.TYPE.Part)) {
			actionList.add(new VisibleAction(VisibleTypeEnum.Part));
		}

		actionList.add(new VisibleAction(VisibleTypeEnum.Mark));
		actionList.add(new VisibleAction(VisibleTypeEnum.BleedBox));
		actionList.add(new VisibleAction(VisibleTypeEnum.PageBox));
		actionList.add(new VisibleAction(VisibleTypeEnum.ImposeBox));

		// 版式布局和导航
		actionList.add(PopupMenuAction.SEPARATOR);
		actionList.add(new SheetElementLayoutVisibleAction(gangingContext));
		actionList.add(new NavigatorVisibleAction());

		// The dialog actions do not set ComponentType in their constructors, so this loop is what
		// makes them check box items too.
		for (Action action : actionList) {
			action.putValue("ComponentType", JCheckBoxMenuItem.class);
		}

		// The group appears under a settings drop-down icon, using the same text for its label and
		// its tooltip.
		PopupMenuAction actGroup = new PopupMenuAction(actionList);
		actGroup.setIcon(ResourceLoader
				.getImageIcon("/images/common/settings_dropdown.png"));
		actGroup.setName(R.WORD_SHOW);
		actGroup.setToolTipText(R.WORD_SHOW);

		return actGroup;
	}

}
