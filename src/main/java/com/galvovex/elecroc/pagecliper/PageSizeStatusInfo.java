/*
 * A status-bar label that shows the active workspace's page size when the workspace's root element
 * is a ClipablePage, and empty text otherwise. It recomputes the text on two signals: workspace
 * events of the whole-state or element-change type, and changes of the system unit, which it
 * subscribes to in its constructor. The label starts empty until the first of these arrives.
 */
package com.galvovex.elecroc.pagecliper;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.event.EventType;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Status bar item of the clip windows: the size of the page being clipped, in the current unit. */
public class PageSizeStatusInfo extends JLabel implements StateChangeListener, ChangeListener {
	private static final long serialVersionUID = 1L;
	private WorkspaceContext workspaceContext;

	public PageSizeStatusInfo(WorkspaceContext workspaceContext) {
		super("", SwingConstants.LEFT);
		this.workspaceContext = workspaceContext;
		// The text must be rebuilt when the unit changes, because the numbers are formatted in the
		// current unit.
		UnitEnum.addSystemUnitChangeListener(this);
		setBorder(BorderFactory.createEmptyBorder(0, 3, 0, 3));
	}

	@Override
	public void stateChanged(StateChangeEvent e) {
		EventType eventType = e.getEventType();
		// Other event types leave the text as it is.
		if (eventType == EventType.ALL_STATE || eventType == EventType.SHEET_ELEMENT_CHANGE) {
			updatePageSize();
		}
	}

	@Override
	public void stateChanged(ChangeEvent e) {
		updatePageSize();
	}

	private void updatePageSize() {
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		// With no active workspace the text is cleared, the same as for a root that is not a
		// ClipablePage.
		SheetElement root = workspace == null ? null : workspace.getSheet().getRootSheetElement();
		if (root instanceof ClipablePage) {
			ClipablePage page = (ClipablePage) root;
			setText(R.WORD_PAGESIZE + ":  "
					+ UnitValue.toDisplayString(0, " \u00d7 ", null, new float[] { page.getLocalWidth(), page.getLocalHeight() }));
		} else {
			setText("");
		}
	}
}
