/*
 * Each VisibleAction toggles one boolean editor setting of the active workspace, chosen by a
 * VisibleTypeEnum constant that pairs a label with a setting key. actionPerformed flips the stored
 * value. On ALL_STATE or editor-setting-change events, updateState enables the action when the
 * context check passes and sets the checkbox selection from the stored value, so the checkbox
 * follows the setting rather than the click. createVisibleActionGroup assembles a
 * licence-dependent subset of these toggles, plus the two dialog toggles, into one popup menu.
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
 * 编辑显示/隐藏
 * 
 * 
 */
public class VisibleAction extends AbstractUpdateAction {

	private static final long serialVersionUID = -4837105288604713697L;

	/**
	 * 显示/隐藏 类型
	 */
	public enum VisibleTypeEnum {
		/**
		 * Each constant pairs a display label with the setting key it flips, and EditorSetting
		 * constants are passed where an RSKey is expected. The lowercased constant name also
		 * determines the icon path and the action command key.
		 */
		Preview(R.COMMAND_TOOLBAR_PREVIEW, RSKey.PAINT_PAGE_PREV_IMAGE), Part(R.COMMAND_PART_DISPLAY,
				RSKey.PAINT_PART), PageNumber(R.COMMAND_PAGE_DISPLAY, RSKey.PAINT_PAGE_NO), FileName(
				R.COMMAND_NAME_SHOW, RSKey.PAINT_PAGE_FILE_NAME), Mark(R.COMMAND_MARKS_SHOW, RSKey.SHOW_MARKS), BleedBox(
				R.COMMAND_BLEEDING_SHOW, RSKey.PAINT_PAGE_BLEED_BOX), PageBox(R.COMMAND_CROP_SHOW, RSKey.PAINT_PAGE_BOX), ImposeBox(
				R.COMMAND_IMPOSE_SHOW, RSKey.PAINT_IMPOSE_BOX), GuideLine(R.COMMAND_GUIDES_SHOW,
				RSKey.GUIDELINE_VISIBLE), LockGuideLine(R.COMMAND_GUIDES_LOCK, EditorSetting.LOCK_GUIDE_LINE), SnapToGuideLine(
				R.COMMAND_GUIDES_CAPTURE, EditorSetting.SNAP_TO_GUIDE_LINE), FollowGuideLine(
				R.COMMAND_GUIDES_TRACK, EditorSetting.FOLLOW_GUIDE_LINE), GridLine(R.COMMAND_GRID_SHOW,
				RSKey.GRIDLINE_VISIBLE), SnapToGridLine(R.COMMAND_GRID_CAPTURE, EditorSetting.SNAP_TO_GRID_LINE), SnapToAllElement(
				R.COMMAND_BORDER_CAPTURE, EditorSetting.SNAP_TO_ALL_ELEMENT), SnapToMark(R.COMMAND_MARK_CAPTURE,
				EditorSetting.SNAP_TO_MARK), SnapToBackgroundElement(R.COMMAND_PLATE_CAPTURE,
				EditorSetting.SNAP_TO_BACKGROUND_ELEMENT), SnapToPageAndOthers(R.COMMAND_ELEMENTS_CAPTURE,
				EditorSetting.SNAP_TO_PAGE_AND_OTHER_ELEMENT);

		/**
		 * Display label. It is separate from the enum's name(), which returns the constant
		 * identifier used for icons and command keys.
		 */
		private String name;
		private RSKey rsKey;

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
			// GuideLine, for example, resolves to /images/ganging/show_guideline.png and the
			// command key ganging.view.show_guideline. Renaming a constant therefore changes both.
			return ResourceLoader.getImageIcon("/images/ganging/show_" + name().toLowerCase() + ".png");
		}

		public String getActionCommandKey() {
			return "ganging.view.show_" + name().toLowerCase();
		}

	}

	/**
	 * Fixed per instance; selects the setting key that both actionPerformed and updateState read.
	 */
	private VisibleTypeEnum visibleType;

	public VisibleAction(VisibleTypeEnum visibleType) {
		this.visibleType = visibleType;
		putValue(NAME, this.visibleType.getName());
		putValue(SHORT_DESCRIPTION, getValue(NAME));
		putValue(ACTION_COMMAND_KEY, visibleType.getActionCommandKey());
		putValue("ComponentType", JCheckBoxMenuItem.class);
		UIUtil.installAccelerator(this);
	}

	@Override
	@ImplementsInterface
	public void actionPerformed(ActionEvent e) {
		// Relies on there being an active workspace; updateState disables the action whenever the
		// context check fails.
		WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
		EditorSetting editorSetting = activeWorkspace.getEditorSetting();
		RSKey key = visibleType.getRSKey();
		boolean value = editorSetting.getBoolean(key);
		// Only the stored value changes here. The checkbox selection is updated later, when
		// updateState reads the value back on an ALL_STATE or editor-setting-change event.
		editorSetting.put(key, !value, true);
	}

	@Override
	@ImplementsInterface
	public void updateState(StateChangeEvent event) {
		EventType eventType = event.getEventType();

		// Other event types leave both the enabled and the selected state unchanged.
		if (eventType == EventType.ALL_STATE || eventType == EventType.EDITOR_SETTING_CHANG) {
			if (!checkContext()) {
				setEnabled(false);
				setSelected(false);
				return;
			}
			setEnabled(true);
			WorkSpacePane activeWorkspace = workspaceContext.getActiveWorkspace();
			boolean value = activeWorkspace.getEditorSetting().getBoolean(visibleType.getRSKey());
			setSelected(value);
		}
	}

	public static PopupMenuAction createVisibleActionGroup(GangingContext gangingContext) {
		LicenceService licenceService = gangingContext.getServiceFactory().getLicenceService();
		List<Action> actionList = new ArrayList<Action>();
		// Preview and FileName appear only with a ganging licence, and Part only when the Part
		// type validates. With every check passing, the menu holds eight setting toggles, the
		// separator and two dialog toggles; otherwise it has as few as five setting toggles. The
		// guide, grid and snap constants are not added here.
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
		actionList.add(PopupMenuAction.SEPARATOR);
		actionList.add(new SheetElementLayoutVisibleAction(gangingContext));
		actionList.add(new NavigatorVisibleAction());
		// Every entry, including the separator and the two dialog toggles, is marked to render as
		// a checkbox menu item.
		for (Action action : actionList) {
			action.putValue("ComponentType", JCheckBoxMenuItem.class);
		}
		PopupMenuAction actGroup = new PopupMenuAction(actionList);
		actGroup.setIcon(ResourceLoader.getImageIcon("/images/common/settings_dropdown.png"));
		actGroup.setName(R.WORD_SHOW);
		actGroup.setToolTipText(R.WORD_SHOW);
		return actGroup;
	}
}
