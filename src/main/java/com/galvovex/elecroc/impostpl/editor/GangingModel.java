/*
 * Defines the editor model: a signature with one active surface side, and per-surface access to
 * guide lines, selection, user axes, editor settings, undo history and zoom. It also holds the
 * ganging mode, a dirty flag and state-change events. Actions and zoom models report changes by
 * firing events through it, and listeners registered here receive them.
 */
package com.galvovex.elecroc.impostpl.editor;

import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Signature;
import com.galvovex.elecroc.impostpl.template.Surface;
import com.galvovex.elecroc.impostpl.template.SurfaceSide;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;
import com.galvovex.ganging.model.GangingMode;

/**
 * 编辑器的模型：折手及其每个面的选择、参考线、坐标、缩放、撤销和设置
 */
public interface GangingModel {

	public Signature getSignature();

	public SurfaceSide getActiveSurfaceSide();

	public void setActiveSurfaceSide(SurfaceSide surfaceSide);

	public GuideLineManager getGuideLineManager(Surface surface);

	public SelectionModel getSelectionModel(Surface surface);

	public AxisSettingModel getUserAxisSettingModel(Surface surface);

	public EditorSetting getEditorSetting(Surface surface);

	public SheetUndoManager getUndoManager(Surface surface);

	public ZoomModel getZoomModel(Surface surface);

	public GangingMode getGangingMode();

	public void setGangingMode(GangingMode mode);

	public boolean isDirty();

	/**
	 * Marks unsaved changes; sheet-editing actions such as layer arrangement set this to true
	 * after their undoable operation.
	 */
	public void setDirty(boolean dirtyState);

	public void fireStateChanged(EventType eventType);

	public void fireStateChanged(StateChangeEvent event);

	public void addStateChangeListener(StateChangeListener listener);

	public void removeStateChangeListener(StateChangeListener listener);
}
