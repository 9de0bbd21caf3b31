/*
 * Asks the user for the grid line interval of the active workspace in a small modal OK/Cancel
 * dialog, then writes the accepted value to that workspace's editor settings. The setting is kept
 * in points, while the field shows and limits the value in the system unit.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.template.RSKey;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * 设置网格间距的操作
 */
public class SetGridGapAction extends AbstractUpdateAction {

	public SetGridGapAction() {
		super(R.GANGING_SPACING_GRID);
		putValue(ACTION_COMMAND_KEY, "impostpl.set_grid_gap");
		UIUtil.installAccelerator(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UIUtil.windowForEvent(e);
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();

		// Stored in points and converted to the system display unit before it is shown in the
		// field.
		float oldGridGap = workspace.getEditorSetting().getFloat(RSKey.GRIDLINE_INTERVAL);
		final UnitValueField gridGapField = new UnitValueField(10);
		gridGapField.setValue(UnitValue.ptValue(oldGridGap).toSysUnitValue());
		// Entries outside 10 mm to 1000 mm make isValueValid false, which later blocks saving.
		gridGapField.setMinValue(UnitValue.mmValue(10.0f));
		gridGapField.setMaxValue(UnitValue.mmValue(1000.0f));
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 0));
		panel.setOpaque(false);
		panel.add(new JLabel(R.GANGING_SPACING_GRID));
		panel.add(gridGapField);
		// Focus is requested only once the panel has been added to the dialog's component
		// hierarchy, since a component that is not yet displayed cannot take focus.
		panel.addAncestorListener(new AncestorListener() {
			@Override
			@ImplementsInterface
			public void ancestorRemoved(AncestorEvent event) {
			}

			@Override
			@ImplementsInterface
			public void ancestorMoved(AncestorEvent event) {
			}

			@Override
			@ImplementsInterface
			public void ancestorAdded(AncestorEvent event) {
				gridGapField.requestFocusInWindow();
			}
		});

		// Modal: blocks until the dialog closes. The message type -1 is JOptionPane.PLAIN_MESSAGE,
		// so no message icon is shown.
		int confirm = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(workspace), panel,
				R.GANGING_SPACING_GRID_SET, JOptionPane.OK_CANCEL_OPTION, -1);
		// Cancel, closing the dialog or an out-of-range entry all leave the setting unchanged; an
		// accepted value is converted back to points before it is stored.
		if (confirm == JOptionPane.OK_OPTION && gridGapField.isValueValid()) {
			float newGridGap = gridGapField.getValue().toPtValue();
			workspace.getEditorSetting().put(RSKey.GRIDLINE_INTERVAL, newGridGap, true);
			workspace.requestFocusInWindow();
		}
	}

	@Override
	public void updateState(StateChangeEvent event) {
		// Enabled whenever the inherited context check passes, for every event type.
		setEnabled(checkContext());
	}
}
