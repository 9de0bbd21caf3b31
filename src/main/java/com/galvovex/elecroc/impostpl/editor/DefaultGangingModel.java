/*
 * Holds the editing state for one imposition signature and is the single hub for its change
 * events. Guide lines, selection, axis settings and undo managers are kept per Sheet in maps and
 * created on first request; zoom, editor setting, active surface side and ganging mode are single
 * values shared by every sheet. Every change is sent through fireStateChanged to the
 * StateChangeListeners in one EventListenerList. The model registers itself as one of them, so
 * that a new undo limit in the editor setting reaches undo managers that already exist. Selection
 * and axis models report through Swing's ChangeListener, and stateChanged(ChangeEvent) turns those
 * reports into typed state events.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.impostpl.editor.event.ActiveSurfaceSideChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.EditorSettingChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.Sheet;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.Template;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.ganging.model.GangingMode;

import java.util.EventListener;
import java.util.HashMap;
import java.util.Map;
import java.util.prefs.Preferences;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.EventListenerList;

/**
 * 拼大版的编辑信息：工作区设置、对齐缩放设置、模板编辑、等
 * 编辑模型
 *
 */
public class DefaultGangingModel implements GangingModel, ChangeListener, StateChangeListener {

    /** 模板编辑的撤销管理器  */
    private Map<Sheet, SheetUndoManager> undoManagerMap = new HashMap<Sheet, SheetUndoManager>();
    /** 模板信息 */
    private Signature signature;
    /** 辅助线 */
    private Map<Sheet, GuideLineManager> guideLineManagerMap;
    /** 选择块缓存 */
    private Map<Sheet, SelectionModel> selectionModelMap;
    /** 轴线设置的缓存 */
    private Map<Sheet, AxisSettingModel> axisSettingModelMap;
    /** 缩放控制 */
    private ZoomModel zoomModel = new ZoomModel(this);
    /** 编辑器当前的的显示设置 */
    private EditorSetting editorSetting;
    /** 当前活动的面 */
    private SurfaceSide activeSurfaceSide;
    /** 状态监听  */
    private EventListenerList listenerList = new EventListenerList();
    /** 对齐模式 */
    private GangingMode gangingMode = GangingMode.DEFAULT;
    /** 修改标记 */
    private boolean dirty = false;

    /**
     * Starts with an empty Signature and no preferences node, so the EditorSetting keeps its
     * built-in defaults.
     */
    public DefaultGangingModel() {
        this(null);
    }

    public DefaultGangingModel(Preferences pref) {
        this(null, pref);
    }

    /**
     * With a template, the maps it returns become the caches, so models created later by the
     * getters are put into those same maps.
     */
    public DefaultGangingModel(Template template, Preferences pref) {
        if (template != null) {
            signature = template.getSignature();
            guideLineManagerMap = template.getGuideLineManagerMap();
            selectionModelMap = template.getSelectionModelMap();
            axisSettingModelMap = template.getAxisSettingModelMap();

			/*
			 * 从模板中获取选择块和轴线设置信息后，
			 * 需要重新进行监听
			 * */
            for (SelectionModel selModel : selectionModelMap.values()) {
                // Models taken from the template must be subscribed again, or their changes would
                // never become SELECTION_CHANGE or USER_AXIS_SETTING events.
                selModel.addSelectionChangeListener(this);
            }

            for (AxisSettingModel axisSettingModel : axisSettingModelMap.values()) {
                axisSettingModel.addUserAxisSettingChangeListener(this);
            }

        } else {
            signature = new Signature();
            guideLineManagerMap = new HashMap<Sheet, GuideLineManager>();
            selectionModelMap = new HashMap<Sheet, SelectionModel>();
            axisSettingModelMap = new HashMap<Sheet, AxisSettingModel>();
        }

        // EditorSetting needs this model to fire its events, so this model must exist before the
        // setting is built; a null pref leaves every key at its default.
        editorSetting = new EditorSetting(this, pref);
        // Self-registration lets stateChanged(StateChangeEvent) apply MAX_UNDO_STEP changes to
        // existing undo managers.
        addStateChangeListener(this);
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * UNDO_REDO is fired only on a real change, so setting true twice in a row notifies listeners
     * once.
     */
    public void setDirty(boolean dirtyState){
        if(this.dirty != dirtyState){
            this.dirty = dirtyState;
            fireStateChanged(EventType.UNDO_REDO);
        }
    }

    @Override
    public void stateChanged(StateChangeEvent e) {
        // Only MAX_UNDO_STEP is handled, matched by identity with the shared RSKey constant; the
        // new value must be an Integer. Managers created later read the limit themselves in
        // getUndoManager.
        if (e.getEventType() == EventType.EDITOR_SETTING_CHANG) {
            EditorSettingChangeEvent evt = (EditorSettingChangeEvent)e;
            RSKey key = evt.getKey();
            if(key == EditorSetting.MAX_UNDO_STEP){
                Integer maxStep = (Integer)evt.getNewValue();
                for (SheetUndoManager undoManager : undoManagerMap.values()) {
                    undoManager.setLimit(maxStep);
                }
            }
        }
    }

    public @ImplementsInterface
    SurfaceSide getActiveSurfaceSide() {
        // With nothing set, the front side of sheet 0 becomes the default; it stays null while the
        // signature has no sheets.
        if (activeSurfaceSide == null && signature.getSheetCount() > 0) {
            activeSurfaceSide = new SurfaceSide(new Surface(signature.getSheet(0), Side.FRONT));
        }
        return activeSurfaceSide;
    }

    public @ImplementsInterface
    void setActiveSurfaceSide(SurfaceSide surfaceSide) {
        // The old value is read through the getter, so the lazy default counts as the previous
        // side. Setting null when nothing is active and the signature is empty fires nothing.
        SurfaceSide oldSurfaceSide = getActiveSurfaceSide();
        if ((oldSurfaceSide == null && surfaceSide != null) || (oldSurfaceSide != null && !oldSurfaceSide.equals(surfaceSide))) {
            this.activeSurfaceSide = surfaceSide;
            //激活sheet修改的通知
            StateChangeEvent event = new ActiveSurfaceSideChangeEvent(this, oldSurfaceSide, surfaceSide);
            fireStateChanged(event);
        }
    }

    public @ImplementsInterface
    synchronized GuideLineManager getGuideLineManager(Surface surface) {
        // The key is the surface's sheet, so the front and back surfaces of one sheet share a
        // manager; synchronization keeps the check-then-put from creating two.
        GuideLineManager guideLineManager = guideLineManagerMap.get(surface.getSheet());
        if (guideLineManager == null) {
            guideLineManager = new GuideLineManager();
            guideLineManagerMap.put(surface.getSheet(), guideLineManager);
        }
        return guideLineManager;
    }

    public @ImplementsInterface
    synchronized SelectionModel getSelectionModel(Surface surface) {
        SelectionModel selectionModel = selectionModelMap.get(surface.getSheet());
        if (selectionModel == null) {
            // A new selection model is subscribed before it is cached, so its first change already
            // produces a SELECTION_CHANGE event.
            selectionModel = new SelectionModel();
            selectionModel.addSelectionChangeListener(this);
            selectionModelMap.put(surface.getSheet(), selectionModel);
        }
        return selectionModel;
    }

    public @ImplementsInterface
    Signature getSignature() {
        return signature;
    }

    public @ImplementsInterface
    synchronized AxisSettingModel getUserAxisSettingModel(Surface surface) {
        AxisSettingModel axisSettingModel = axisSettingModelMap.get(surface.getSheet());
        if (axisSettingModel == null) {
            axisSettingModel = new AxisSettingModel(surface.getSheet());
            axisSettingModel.addUserAxisSettingChangeListener(this);
            axisSettingModelMap.put(surface.getSheet(), axisSettingModel);
        }
        return axisSettingModel;
    }

    /**
     * The surface is ignored: every sheet shares one EditorSetting.
     */
    public @ImplementsInterface EditorSetting getEditorSetting(Surface surface) {
        return editorSetting;
    }

    public @ImplementsInterface
    synchronized SheetUndoManager getUndoManager(Surface surface) {
        //获取editor的undo步值
        EditorSetting editorSetting = getEditorSetting(surface);
        // The limit is read on every call but applied only to a newly created manager; for
        // example, with the default of 25, a new manager starts with a limit of 25.
        int maxUndoStep = editorSetting.getInt(EditorSetting.MAX_UNDO_STEP);
        SheetUndoManager undoManager = undoManagerMap.get(surface.getSheet());
        if (undoManager == null) {
            // Managers are only created here, so an existing one changes its limit only through
            // the MAX_UNDO_STEP event handling.
            undoManager = new SheetUndoManager(this);
            undoManager.setLimit(maxUndoStep);
            undoManagerMap.put(surface.getSheet(), undoManager);
        }
        return undoManager;
    }

    /**
     * The surface is ignored: one ZoomModel serves all sheets.
     */
    public @ImplementsInterface ZoomModel getZoomModel(Surface surface) {
        return zoomModel;
    }

    @Override
    public GangingMode getGangingMode() {
        return gangingMode;
    }

    @Override
    public void setGangingMode(GangingMode mode){
        // Compared by identity; setting the current mode again fires no GANGING_MODE_CHANGE event.
        if (gangingMode != mode) {
            this.gangingMode = mode;
            //发出事件使得对齐模式修改有效
            StateChangeEvent event = new StateChangeEvent(this, EventType.GANGING_MODE_CHANGE);
            fireStateChanged(event);
        }
    }

    @Override
    public @ImplementsInterface
    void stateChanged(ChangeEvent e) {
        // Dispatch depends on the type of the event's source; a source that is neither model is
        // ignored.
        if (e.getSource() instanceof AxisSettingModel) {
            fireStateChanged(EventType.USER_AXIS_SETTING);
        } else if (e.getSource() instanceof SelectionModel) {
            fireStateChanged(EventType.SELECTION_CHANGE);
        }
    }

    @Override
    public @ImplementsInterface
    void fireStateChanged(EventType eventType) {
        fireStateChanged(new StateChangeEvent(this, eventType));
    }

    @Override
    public @ImplementsInterface
    void fireStateChanged(StateChangeEvent event) {
        // Guaranteed to return a non-null array
        EventListener[] listeners = listenerList.getListeners(StateChangeListener.class);
        // Listeners are called in the order they were added, so this model, registered in the
        // constructor, sees each event before listeners added later.
        if (listeners == null || listeners.length <= 0) {
            return;
        }
        // Process the listeners first to last, notifying
        // those that are interested in this event
        for (int i = 0; i < listeners.length; i++) {
            StateChangeListener listener = (StateChangeListener) listeners[i];
            listener.stateChanged(event);
        }
    }

    public @ImplementsInterface
    void addStateChangeListener(StateChangeListener listener) {
        // EventListenerList does not reject duplicates, so adding the same listener twice makes it
        // receive every event twice.
        listenerList.add(StateChangeListener.class, listener);
    }

    public @ImplementsInterface
    void removeStateChangeListener(StateChangeListener listener) {
        listenerList.remove(StateChangeListener.class, listener);
    }
}
