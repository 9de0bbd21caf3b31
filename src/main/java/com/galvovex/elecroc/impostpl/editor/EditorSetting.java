/*
 * Extends RenderingSetting with editor-only keys and keeps the values in step with a
 * java.util.prefs tree. When a root node is given, the constructor loads each listed key's stored
 * value without firing events, and attaches one weak preference listener to each distinct node. A
 * put with fireEvent true broadcasts an EditorSettingChangeEvent through the owning GangingModel
 * and writes the value back to preferences. A preference changed from outside reaches
 * preferenceChange, which reloads the matching key and broadcasts the change the same way.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.common.util.WeakPreferenceChangeListener;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.editor.event.EditorSettingChangeEvent;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.RenderingSetting;
import com.galvovex.elecroc.impostpl.template.Side;

import java.util.HashSet;
import java.util.Set;
import java.util.prefs.PreferenceChangeEvent;
import java.util.prefs.PreferenceChangeListener;
import java.util.prefs.Preferences;

/**
 * 编辑器中工作区的展示时的相关效果设置<br>
 * 当工作区修改信息的时候，会引发展示的变化<br>
 */
public class EditorSetting extends RenderingSetting implements PreferenceChangeListener {

    //ZoomRange
    public static final RSKey MAX_ZOOM_SCALE = new RSKey("WORKSPACE_MAX_ZOOM_SCALE", Float.valueOf(2.0f));
    /**
     * The zoom range and workspace margin keys have no preferences path and are not in the
     * constructor's load list, so they keep these built-in values unless put is called.
     */
    public static final RSKey MIN_ZOOM_SCALE = new RSKey("WORKSPACE_MIN_ZOOM_SCALE", Float.valueOf(0.02f));

    //Workspace
    public static final RSKey WORKSPACE_MARGIN = new RSKey("WORKSPACE_MARGIN", Float.valueOf(100.0f));
    public static final RSKey WORKSPACE_BACKGROUND = new RSKey("WORKSPACE_BACKGROUND", SystemDefaults.WORKSPACE_BACKGROUND_COLOR, "Editor/WorkspaceBackground");

    //辅助编辑
    public static final RSKey SNAP_TO_GUIDE_LINE = new RSKey("SNAP_TO_GUIDE_LINE", true, "Editor/SnapToGuideLine");
    public static final RSKey LOCK_GUIDE_LINE = new RSKey("LOCK_GUIDE_LINE", true, "Editor/LockGuideLine");
    public static final RSKey FOLLOW_GUIDE_LINE = new RSKey("FOLLOW_GUIDE_LINE", true, "Editor/FollowGuideLine");
    public static final RSKey KEYBOARD_MOVE_STEP_SIZE = new RSKey("KEYBOARD_MOVE_STEP_SIZE", SystemDefaults.DEFAULT_STEP_SIZE.toPtValue(), "Editor/StepSize");

    /**
     * VIEW_SIDE is not loaded from preferences either and defaults to showing both sides.
     */
    public static final RSKey VIEW_SIDE = new RSKey("VIEW_SIDE", Side.FRONT_AND_BACK);

    /**
     * DefaultGangingModel reads this value as the limit for each new SheetUndoManager, and on a
     * change event it applies the value to every existing manager.
     */
    public static final RSKey MAX_UNDO_STEP = new RSKey("MAX_UNDO_STEP", 25, "Editor/MaxUndoStep");
    //控制编辑区的放大与缩小的步幅
    public static final RSKey ZOOM_STEP = new RSKey("ZOOM_STEP", 5, "Editor/ZoomStep");

    //对齐页图像参考线
    public static final RSKey SNAP_TO_GRID_LINE = new RSKey("SNAP_TO_GRID_LINE", true, "Editor/SnapToGridLine");
    //页图像内容原点
    public static final RSKey PAGECONTENT_ORIGIN = new RSKey("PAGECONTENT_ORIGIN",SystemDefaults.DEFAULT_PAGECONTENT_ORIGIN, "Editor/PageContentOrigin");

    //新增页面设置
    public static final RSKey DEFAULT_PAGE_BLEED = new RSKey("DEFAULT_PAGE_BLEED", SystemDefaults.DEFAULT_BLEED.toPtValue(), "Editor/DefaultPageBleed");
    /**
     * Defaults to zero bleed, given as a float literal.
     */
    public static final RSKey DEFAULT_PAGE_BLEED_COMPOSER= new RSKey("DEFAULT_PAGE_BLEED_COMPOSER", 0f, "Editor/DefaultPageBleedComposer");

    public static final RSKey ADD_PAGE_WHITESUBSTRATE= new RSKey("ADD_PAGE_WHITESUBSTRATE", false, "Editor/AddPageWhiteSubstrate");
    public static final RSKey ADD_PAGE_CROPMARK= new RSKey("ADD_PAGE_CROPMARK", true, "Editor/AddPageCropMark");
    public static final RSKey ADD_PAGE_INNERCROPMARK= new RSKey("ADD_PAGE_INNERCROPMARK", false, "Editor/AddPageInnerCropMark");
    public static final RSKey ADD_PAGE_SINGLELINE= new RSKey("ADD_PAGE_SINGLELINE", false, "Editor/AddPageSingleLine");

    //对齐辅助线
    public static final RSKey SNAP_TO_ALL_ELEMENT = new RSKey("SNAP_TO_ALL_ELEMENT", false, "Editor/SnapToAllElement");
    public static final RSKey SNAP_TO_MARK = new RSKey("SNAP_TO_MARK", false, "Editor/SnapToMark");
    public static final RSKey SNAP_TO_PAGE_AND_OTHER_ELEMENT = new RSKey("SNAP_TO_PAGE_AND_OTHER_ELEMENT", true, "Editor/SnapToPageAndOthers");
    public static final RSKey SNAP_TO_BACKGROUND_ELEMENT = new RSKey("SNAP_TO_BACKGROUND_ELEMENT", true, "Editor/SnapToBGElement");

    private GangingModel gangingModel;
    private Preferences prefRootNode;
    /**
     * Nodes that already carry this setting's listener. Several keys can live in one node, and
     * this set gives each node a single listener, so one preference change is handled once, not
     * once per key.
     */
    private Set<Preferences> prefNodeSet = new HashSet<Preferences>();

    public EditorSetting(GangingModel gangingModel, Preferences prefRootNode) {
        this.gangingModel = gangingModel;
        this.prefRootNode = prefRootNode;
        // Without a root node nothing is loaded and no preference listeners are attached.
        if (prefRootNode != null) {
            load(RSKey.GUIDELINE_VISIBLE);
            load(RSKey.GUIDELINE_COLOR);
            load(RSKey.SHOW_MARKS);
            load(RSKey.PAINT_PAGE_BLEED_BOX);
            load(RSKey.PAGE_BLEED_BOX_COLOR);
            load(RSKey.PAINT_PAGE_PREV_IMAGE);
            load(RSKey.PAINT_PART);
            load(RSKey.PAINT_PAGE_NO);
            load(RSKey.PAGE_PLACE_HOLDER_COLOR);
            load(RSKey.PAINT_PAGE_BOX);
            load(RSKey.PAGE_BOX_COLOR);
            load(RSKey.PAINT_PAGE_FILE_NAME);
            load(RSKey.PAINT_LOCK_STATE);
            load(RSKey.PAINT_IMPOSE_BOX);
            load(RSKey.GRIDLINE_VISIBLE);
            load(RSKey.GRIDLINE_INTERVAL);
            load(RSKey.GRIDLINE_COLOR);
            load(RSKey.GRIDLINE_SUBDIVISION);
            load(RSKey.GROUP_BOX_COLOR);
            load(RSKey.PAPER_COLOR);
            load(RSKey.PLATE_COLOR);
            load(RSKey.PLATE_PUNCH_AREA_COLOR);
            load(RSKey.PAGECONTENT_BOX_COLOR);
            load(RSKey.STEPANDREPEAT_COLOR);
            load(RSKey.TARGETELEMENT_COLOR);
            load(RSKey.SELECTION_PAGECONTENT_COLOR);
            load(RSKey.CENTER_TO_CENTER);
            load(RSKey.TRIM_TO_TRIM);
            load(WORKSPACE_BACKGROUND);
            load(SNAP_TO_GUIDE_LINE);
            load(LOCK_GUIDE_LINE);
            load(FOLLOW_GUIDE_LINE);
            load(SNAP_TO_ALL_ELEMENT);
            load(SNAP_TO_MARK);
            load(SNAP_TO_PAGE_AND_OTHER_ELEMENT);
            load(SNAP_TO_BACKGROUND_ELEMENT);
            load(KEYBOARD_MOVE_STEP_SIZE);
            load(MAX_UNDO_STEP);
            load(ZOOM_STEP);
            load(SNAP_TO_GRID_LINE);
            load(PAGECONTENT_ORIGIN);
            load(DEFAULT_PAGE_BLEED);
            load(DEFAULT_PAGE_BLEED_COMPOSER);
            load(ADD_PAGE_CROPMARK);
            load(ADD_PAGE_INNERCROPMARK);
            load(ADD_PAGE_SINGLELINE);
            load(ADD_PAGE_WHITESUBSTRATE);
        }
    }

    /**
     * A null stored value leaves the current value in place. Storing with fireEvent false avoids
     * both an event and a write back to preferences, and preferenceChange reuses this method.
     */
    private void load(RSKey rsKey) {
        Object value = rsKey.load(prefRootNode);
        if (value != null) {
            put(rsKey, value, false);
        }
        // A node already in the set gets no second listener, which keeps repeated loads from
        // preferenceChange from stacking listeners.
        Preferences prefNode = rsKey.getPrefNode(prefRootNode);
        if (!prefNodeSet.contains(prefNode)) {
            prefNodeSet.add(prefNode);
            prefNode.addPreferenceChangeListener(new WeakPreferenceChangeListener(this));
        }
    }

    /**
     * The old value is read before super.put, so the event carries both values. With fireEvent
     * false only the in-memory map changes.
     */
    public void put(RSKey key, Object value, boolean fireEvent) {
        Object oldValue = get(key);
        super.put(key, value);
        if (fireEvent) {
            // Listeners are notified before the value is saved to preferences.
            gangingModel.fireStateChanged(new EditorSettingChangeEvent(gangingModel, key, oldValue, value));
            key.save(prefRootNode, value);
        }
    }

    public float getMaxZoomScale() {
        return getFloat(MAX_ZOOM_SCALE);
    }

    public float getMinZoomScale() {
        return getFloat(MIN_ZOOM_SCALE);
    }

    public float getWorkspaceMargin() {
        return getFloat(WORKSPACE_MARGIN);
    }

    public boolean isSnapToGuideLine() {
        return getBoolean(SNAP_TO_GUIDE_LINE);
    }

    public boolean isSnapToAllElement() {
        return getBoolean(SNAP_TO_ALL_ELEMENT);
    }

    public boolean isSnapToMark() {
        return getBoolean(SNAP_TO_MARK);
    }

    public boolean isSnapToBackgroundElement() {
        return getBoolean(SNAP_TO_BACKGROUND_ELEMENT);
    }

    public boolean isSnapToPageAndOthers() {
        return getBoolean(SNAP_TO_PAGE_AND_OTHER_ELEMENT);
    }

    public boolean isFollowGuideLine() {
        return getBoolean(FOLLOW_GUIDE_LINE);
    }

    public float getKeyboardMoveStepSize() {
        return getFloat(KEYBOARD_MOVE_STEP_SIZE);
    }

    @Override
    public void preferenceChange(PreferenceChangeEvent evt) {
        // Scans the keys held in settingMap for one whose node and preference key both match the
        // event, and stops at the first match. An unmatched preference change is ignored.
        for (RSKey rsKey : settingMap.keySet()) {
            if (evt.getNode().equals(rsKey.getPrefNode(prefRootNode)) && evt.getKey().equals(rsKey.getPrefKey())) {
                Object oldValue = get(rsKey);
                // If the store returns null, load keeps the old value, and the event still fires
                // with equal old and new values.
                load(rsKey);
                Object newValue = get(rsKey);
                gangingModel.fireStateChanged(new EditorSettingChangeEvent(gangingModel, rsKey, oldValue, newValue));
                break;
            }
        }
    }
}
