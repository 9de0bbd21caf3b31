/*
 * Lets the user change the step distance used for keyboard moves in the active workspace. The
 * action reads the current value from the editor settings and shows it in a modal OK/Cancel
 * dialog, then writes the value back only when it is confirmed and within range. The value is kept
 * in points and displayed in the system unit.
 */
package com.galvovex.elecroc.impostpl.editor.actions;

import com.galvovex.common.R;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

public class SetKeyboardMoveStepSizeAction extends AbstractUpdateAction {

	public SetKeyboardMoveStepSizeAction() {
		super(R.GANGING_OFFSETSTEP + "...");
		putValue(ACTION_COMMAND_KEY, "impostpl.set_step_size");
		UIUtil.installAccelerator(this);
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		UIUtil.windowForEvent(e);
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();

		// Read in points from the editor settings, then converted to the system unit for display.
		float oldKbStepSize = workspace.getEditorSetting().getKeyboardMoveStepSize();
		final UnitValueField kbStepSizeField = new UnitValueField(10);
		kbStepSizeField.setValue(UnitValue.ptValue(oldKbStepSize).toSysUnitValue());
		// Bounds run from 0.01 mm to 1000 mm; a value outside them fails isValueValid and is never
		// saved.
		kbStepSizeField.setMinValue(UnitValue.mmValue(0.01f));
		kbStepSizeField.setMaxValue(UnitValue.mmValue(1000.0f));
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 3, 0));
		panel.setOpaque(false);
		panel.add(new JLabel(R.GANGING_OFFSETSTEP));
		panel.add(kbStepSizeField);
		// Moves focus into the field once the panel is attached to the dialog, so the user can
		// type at once.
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
				kbStepSizeField.requestFocusInWindow();
			}
		});

		// Blocks until the user closes the dialog; message type -1 (JOptionPane.PLAIN_MESSAGE)
		// shows no icon.
		int confirm = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(workspace), panel,
				R.GANGING_OFFSETSTEP_SET, JOptionPane.OK_CANCEL_OPTION, -1);
		// Only OK with a valid value writes anything: the value is converted to points, stored
		// under KEYBOARD_MOVE_STEP_SIZE, and focus returns to the workspace.
		if (confirm == JOptionPane.OK_OPTION && kbStepSizeField.isValueValid()) {
			float newKbStepSize = kbStepSizeField.getValue().toPtValue();
			workspace.getEditorSetting().put(EditorSetting.KEYBOARD_MOVE_STEP_SIZE, newKbStepSize, true);
			workspace.requestFocusInWindow();
		}
	}

	@Override
	public void updateState(StateChangeEvent event) {
		// No event filtering: every state change re-applies the inherited context check.
		setEnabled(checkContext());
	}
}
