/*
 * Single non-modal panel that holds the next front and back page numbers and the step between
 * assignments. getInstance builds it once, with the first caller's window as owner, and
 * resetPageNumberDialog disposes it. A caller takes a number from getPageNumber, records it with
 * setLastPageNumber, then calls updatePageNumber to advance the spinners by the step.
 * setWorkStyle, also reached from stateChanged, turns the back spinner on or off and resets the
 * step. Closing the window calls exitToDefaultModeOnBothSides on the current mode manager.
 */
package com.galvovex.ganging.editor;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeEvent;
import com.galvovex.elecroc.impostpl.editor.event.StateChangeListener;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.WorkStyle;
import com.galvovex.ganging.framework.GangingContext;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * 设置页码的浮动面板：下一个正面、背面页码及每次的增量，全局只有一个
 */
public class PageNumberDialog extends JDialog implements StateChangeListener {

	private static final long serialVersionUID = 1L;

	/**
	 * Later getInstance calls reuse this instance and ignore their owner argument.
	 */
	private static PageNumberDialog instance = null;

	private GangingContext context;

	/**
	 * Front and back start at 1 and 2 within 0 to 99999, and the step starts at 2 within 1 to 999.
	 */
	private JSpinner frontSpinner = new JSpinner(new SpinnerNumberModel(1, 0, 99999, 1));

	private JSpinner backSpinner = new JSpinner(new SpinnerNumberModel(2, 0, 99999, 1));

	private JSpinner stepSpinner = new JSpinner(new SpinnerNumberModel(2, 1, 999, 1));

	/**
	 * Null at first, so the first setWorkStyle call always takes effect.
	 */
	private WorkStyle workStyle = null;

	private PageNumber lastPageNumber = null;

	private WorkspaceEditModeManager currentModeManager = null;

	public static synchronized PageNumberDialog getInstance(Window owner, GangingContext context) {
		if (instance == null) {
			if (owner instanceof Dialog) {
				instance = new PageNumberDialog((Dialog) owner, context);
			} else {
				instance = new PageNumberDialog((Frame) owner, context);
			}
		}
		return instance;
	}

	/**
	 * 关闭编辑窗口时丢弃面板，下次重新创建
	 */
	public static synchronized void resetPageNumberDialog() {
		if (instance != null) {
			instance.dispose();
			instance = null;
		}
	}

	private PageNumberDialog(Dialog owner, GangingContext context) {
		super(owner, R.COMMAND_PAGENUMBER_SET, false);
		init(context);
	}

	private PageNumberDialog(Frame owner, GangingContext context) {
		super(owner, R.COMMAND_PAGENUMBER_SET, false);
		init(context);
	}

	private void init(GangingContext context) {
		this.context = context;
		JPanel pane = new JPanel(new GridBagLayout());
		pane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		addRow(pane, 0, new JLabel(Side.FRONT.getDisplayName()), frontSpinner);
		addRow(pane, 1, new JLabel(Side.BACK.getDisplayName()), backSpinner);
		addRow(pane, 2, new JLabel(R.WORD_STEP), stepSpinner);
		setContentPane(pane);
		// Closing only hides the panel, so the same instance and its values are reused when it is
		// shown again.
		setDefaultCloseOperation(HIDE_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// 关闭面板即退出设置页码模式
				if (currentModeManager != null) {
					currentModeManager.exitToDefaultModeOnBothSides();
				}
			}
		});
		pack();
		setResizable(false);
	}

	private static void addRow(JPanel pane, int row, JComponent label, JComponent field) {
		Insets insets = new Insets(2, 2, 2, 2);
		pane.add(label, new GridBagConstraints(0, row, 1, 1, 0, 0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, insets, 0, 0));
		pane.add(field, new GridBagConstraints(1, row, 1, 1, 1, 0, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, insets, 0, 0));
	}

	private static int intValue(JSpinner spinner) {
		return ((Number) spinner.getValue()).intValue();
	}

	/**
	 * 按住Shift时重复上一次赋的页码，否则给出下一个页码
	 */
	public PageNumber getPageNumber(boolean isShiftDown) {
		// With Shift held but no earlier assignment, the next number is given instead.
		if (isShiftDown && lastPageNumber != null) {
			return lastPageNumber;
		}
		// Back is 0 while its spinner is disabled, as it is for single-sided sheets.
		int back = backSpinner.isEnabled() ? intValue(backSpinner) : 0;
		return new PageNumber(intValue(frontSpinner), back);
	}

	public void setLastPageNumber(PageNumber pageNumber) {
		this.lastPageNumber = pageNumber;
	}

	/**
	 * 在上一次赋的页码上加上增量，作为下一个页码
	 */
	public void updatePageNumber() {
		if (lastPageNumber == null) {
			return;
		}
		// Example: a last assignment of 5/6 with step 2 sets the spinners to 7 and 8.
		int step = intValue(stepSpinner);
		frontSpinner.setValue(lastPageNumber.getFront() + step);
		if (backSpinner.isEnabled()) {
			backSpinner.setValue(lastPageNumber.getBack() + step);
		}
	}

	/**
	 * 单面印刷没有背面页码，增量为1；其它方式正背面相邻，增量为2
	 */
	public void setWorkStyle(WorkStyle workStyle) {
		// An unchanged style returns early, so a step the user typed is kept.
		if (this.workStyle == workStyle) {
			return;
		}
		this.workStyle = workStyle;
		boolean hasBack = workStyle != WorkStyle.SINGLE_SIDED;
		backSpinner.setEnabled(hasBack);
		stepSpinner.setValue(hasBack ? 2 : 1);
		if (hasBack) {
			// Example: a front value of 7 sets back to 8.
			backSpinner.setValue(intValue(frontSpinner) + 1);
		}
	}

	public WorkspaceEditModeManager getCurrentModeManager() {
		return currentModeManager;
	}

	public void setCurrentModeManager(WorkspaceEditModeManager modeManager) {
		this.currentModeManager = modeManager;
	}

	public void showPageNumberDialog(WorkspaceEditModeManager modeManager, boolean isVisible) {
		// A null argument keeps the earlier mode manager.
		if (modeManager != null) {
			setCurrentModeManager(modeManager);
		}
		// Centred on the owner only when going from hidden to shown, so a panel the user moved
		// stays where it is.
		if (isVisible && !isVisible()) {
			setLocationRelativeTo(getOwner());
		}
		setVisible(isVisible);
	}

	/**
	 * 切换到其它切片时，按其印刷方式调整
	 */
	public void stateChanged(StateChangeEvent e) {
		// Acts only when the context is also a WorkspaceContext with an active workspace;
		// otherwise the work style is left as it is.
		if (context instanceof WorkspaceContext
				&& ((WorkspaceContext) context).getActiveWorkspace() != null) {
			setWorkStyle(((WorkspaceContext) context).getActiveWorkspace().getSheet()
					.getWorkStyle());
		}
	}
}
