/*
 * A non-modal dialog over the ganging frame that gathers gap, margin, rotation and
 * page-replacement settings, plus a smart-algorithm choice for composer licences, and rearranges
 * the active workspace's paper sheet with AutoGanging as a single undoable step. setWorkSpacePane
 * and showAutoGangingModeDialog bind the dialog to the active workspace, pass the paper size to
 * the gap and margin panes as limits, and call updateState, which shows or hides controls based on
 * the ganging mode and the licence. getAutoGangingParams builds an AutoGangingParams from the
 * current control state. Closing or hiding the dialog puts the workspace back into DEFAULT ganging
 * mode.
 */
package com.galvovex.ganging.editor.auto;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.common.spinner.JIntSpinner;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.mode.NoneMode;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.elements.background.Gap;
import com.galvovex.elecroc.impostpl.template.elements.background.Paper;
import com.galvovex.elecroc.impostpl.template.undo.SnapshotType;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.model.GangingMode;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AutoGangingModeDialog extends JDialog implements
		AutoGangingContext {

	private static final long serialVersionUID = -7847623016728854786L;

	private JPanel mainPane;

	private JCheckBox smartAlgorithmBox;
	private GapParamPane gapPane;
	private MarginParamPane marginPane;

	private JCheckBox rotationBox;
	private JCheckBox pageReplaceBox;

	private JPanel printedVolumePanel;
	private JLabel printedVolumeLabel;
	private JIntSpinner printedVolumeSpinner;
	private JPanel ctrlPane;
	private JButton autoGangingBtn;

	private GangingContext gangingContext;
	private WorkSpacePane workSpace;

	/**
	 * The false argument makes the dialog non-modal, so the workspace can still be edited while it
	 * is open.
	 */
	public AutoGangingModeDialog(GangingContext context) {
		super(context.getGangingFrame(), R.GANGING_AUTOGANGING, false);
		gangingContext = context;
		initDialog();
	}

	/**
	 * The controls are created before initComponents because it places them in the layout.
	 * setDefaultParameters must come after initComponents, because its updateState call uses
	 * autoGangingBtn and printedVolumePanel, which createCtrlPane creates. The spinner starts
	 * disabled, and nothing in this dialog enables it.
	 */
	private void initDialog() {
		gapPane = new GapParamPane();
		marginPane = new MarginParamPane();
		rotationBox = new JCheckBox(R.GANGING_ROTATE90);
		pageReplaceBox = new JCheckBox(R.GANGING_REPLACEMENT);
		smartAlgorithmBox = new JCheckBox(R.COMMAND_GANGING_SMART);
		printedVolumeLabel = new JLabel(R.GANGING_PRINTEDVOLUME);
		printedVolumeSpinner = new JIntSpinner(1000, 500, 10000, 500);
		printedVolumeSpinner.setEnabled(false);

		initComponents();
		setInputLimits();
		setDefaultParameters();
		regListeners();
	}

	/**
	 * A null workspace is accepted: the gap and margin limits then keep their earlier values, and
	 * updateState treats the missing workspace as auto-array mode.
	 */
	public void setWorkSpacePane(WorkSpacePane workSpace) {
		this.workSpace = workSpace;

		if (workSpace != null) {
			Paper paper = workSpace.getSheet().getPaper();
			setPaperSize(paper.getLocalWidth(), paper.getLocalHeight());
		}

		updateState();
	}

	/**
	 * The paper's local width and height become the limits that the gap and margin panes check in
	 * doValidate.
	 */
	private void setPaperSize(float hor, float ver) {
		gapPane.setGapLimit(hor, ver);
		marginPane.setMarginLimit(hor, ver);
	}

	/**
	 * The button does work only when a workspace is bound and both panes validate. It first
	 * switches to NoneMode so that no active edit mode is running while the layout changes. The
	 * layout itself runs only in AUTO_ARRAY mode; in other modes updateState already hides and
	 * disables the button.
	 */
	private JPanel createCtrlPane() {
		autoGangingBtn = new JButton(R.GANGING_REARRANGE);
		autoGangingBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (workSpace != null && doValidateParams()) {
					setCursor(new Cursor(Cursor.WAIT_CURSOR));
					workSpace.getEditModeManager().enterMode(new NoneMode());

					if (workSpace.getGangingModel().getGangingMode() == GangingMode.AUTO_ARRAY) {
						// The snapshot covers the paper's properties and structure together with
						// the selection. The paper's ganging children are added as targets before
						// AutoGanging.ganging changes them, so one undo step restores the whole
						// layout.
						workSpace
								.getUndoManager()
								.beginUndoableOperation(
										SnapshotType.PROPERTIES_AND_STRUCTRUE,
										workSpace.getSheet().getPaper(),
										workSpace.getSelectionModel());
						workSpace.getUndoManager().addOperationTargets(
								AutoGanging.getGangingChildrenElement(workSpace
										.getSheet().getPaper()));

						// Only the side of the active surface is laid out; repaintBothSides then
						// refreshes both views.
						Side side = workSpace.getGangingModel()
								.getActiveSurfaceSide().getSide();
						AutoGanging.ganging(
								workSpace.getSheet().getPaper(),
								side,
								null,
								getAutoGangingParams());

						workSpace.getUndoManager().finishUndoableOperation(
								R.GANGING_REARRANGE);

						workSpace.repaintBothSides();
					}

					// Leaves NoneMode only if it is still the current mode, so a mode entered
					// during ganging is kept.
					if (workSpace.getEditModeManager().getCurrentMode() instanceof NoneMode) {
						workSpace.getEditModeManager().exitCurrentMode();
					}

					setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
				}
			}
		});

		// All controls sit in one row. The glue in column 3 and the volume panel in column 2 have
		// weight 1.0, so the extra width goes to them and the button stays at the right edge.
		JPanel ctrlPane = new JPanel(new GridBagLayout());
		ctrlPane.add(rotationBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		ctrlPane.add(pageReplaceBox, new GridBagConstraints(1, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		printedVolumePanel = new JPanel(new BorderLayout());
		printedVolumePanel.add(printedVolumeLabel, BorderLayout.WEST);
		printedVolumePanel.add(printedVolumeSpinner, BorderLayout.CENTER);
		ctrlPane.add(printedVolumePanel, new GridBagConstraints(2, 0, 1, 1,
				1.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, 0));
		ctrlPane.add(Box.createHorizontalGlue(), new GridBagConstraints(3,
				0, 1, 1, 1.0, 0.0, GridBagConstraints.EAST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		ctrlPane.add(autoGangingBtn, new GridBagConstraints(4, 0, 1, 1, 0.0,
				0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));

		return ctrlPane;
	}

	/**
	 * DISPOSE_ON_CLOSE makes closing fire windowClosed, which regListeners uses to reset the
	 * ganging mode. setBounds only fixes the location, for example x = 860 on a 1920-wide screen;
	 * pack then replaces the 100 by 100 size with the preferred size.
	 */
	private void initComponents() {
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		DisposeAction closeAction = new DisposeAction(R.COMMAND_CLOSE);
		closeAction.installOnDialog(this);

		ctrlPane = createCtrlPane();

		mainPane = new JPanel(new GridBagLayout());
		mainPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
		mainPane.add(smartAlgorithmBox, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		mainPane.add(gapPane, new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		mainPane.add(marginPane, new GridBagConstraints(0, 2, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		mainPane.add(ctrlPane, new GridBagConstraints(0, 3, 1, 1, 1.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 0, 5), 0, 0));
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(mainPane, BorderLayout.CENTER);

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds(screenSize.width / 2 - 100, 150, 100, 100);

		pack();
	}

	private void setInputLimits() {

	}

	/**
	 * For composer licences, the smart checkbox and spinner start from the compose service's
	 * stored parameters instead of the defaults.
	 */
	private void setDefaultParameters() {
		gapPane.setGap(new Gap(1, 0f, 0f));
		marginPane.setMargins(new float[] { 0, 0, 0, 0 }, 1000f, 1000f);
		
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		if (serviceFactory.getLicenceService().isComposer()) {
			IComposeParam composeParam = serviceFactory.getComposeService().getComposeParam();
			smartAlgorithmBox.setSelected(composeParam.isSmartAlgorithm());
			printedVolumeSpinner.setInitValue(composeParam.getPrintedVolume());
		}

		updateState();
	}

	/**
	 * With no workspace the mode counts as auto-array. In auto-array mode with a composer licence,
	 * the smart box and volume panel show, and the gap pane and rotation box hide while smart is
	 * selected. Otherwise the smart box hides, is cleared for non-composers, and gap and rotation
	 * show. This method does not call pack; showAutoGangingModeDialog packs afterwards.
	 */
	private void updateState() {
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		boolean isComposer = serviceFactory.getLicenceService().isComposer();

		boolean isAutoArray = true;
		if (workSpace != null) {
			isAutoArray = workSpace.getGangingModel().getGangingMode() == GangingMode.AUTO_ARRAY;
		}

		if (isAutoArray && isComposer) {
			smartAlgorithmBox.setVisible(true);
			gapPane.setVisible(!smartAlgorithmBox.isSelected());
			rotationBox.setVisible(!smartAlgorithmBox.isSelected());
			printedVolumePanel.setVisible(true);
		} else {
			if (!isComposer) {
				smartAlgorithmBox.setSelected(false);
			}
			smartAlgorithmBox.setVisible(false);
			gapPane.setVisible(true);
			rotationBox.setVisible(true);
			printedVolumePanel.setVisible(false);
		}

		autoGangingBtn.setEnabled(isAutoArray);
		autoGangingBtn.setVisible(isAutoArray);
	}

	/**
	 * Runs on both close and hide, so hiding the dialog from showAutoGangingModeDialog also sets
	 * DEFAULT, which is already the mode in that case.
	 */
	private void exitAutoGangingMode() {
		if (workSpace != null) {
			workSpace.getGangingModel().setGangingMode(GangingMode.DEFAULT);
		}
	}

	private void regListeners() {
		// Uses the same visibility rule for gap and rotation as updateState. It packs so the
		// dialog shrinks or grows with the hidden panes.
		smartAlgorithmBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				if (smartAlgorithmBox.isSelected()) {
					gapPane.setVisible(false);
					rotationBox.setVisible(false);
				} else {
					gapPane.setVisible(true);
					rotationBox.setVisible(true);
				}
				pack();
			}
		});
		
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosed(WindowEvent e) {
				exitAutoGangingMode();
			}
		});

		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentHidden(ComponentEvent e) {
				exitAutoGangingMode();
			}
		});
	}

	/**
	 * Validation short-circuits: the margins are checked only if the gap passes.
	 */
	public boolean doValidateParams() {
		boolean bRet = gapPane.doValidate(null);
		if (bRet) {
			bRet = marginPane.doValidate(null);
		}
		return bRet;
	}

	/**
	 * isIncrement is true only when a workspace is bound and its mode is AUTO_INCREASE. The
	 * printed volume comes from the compose parameters through setComposeParam, not from the
	 * spinner.
	 */
	public AutoGangingParams getAutoGangingParams() {
		Gap gap = gapPane.getGap();
		float[] margins = marginPane.getMargins();
		boolean isIncrement = false;
		if (workSpace != null) {
			isIncrement = (workSpace.getGangingModel().getGangingMode() == GangingMode.AUTO_INCREASE);
		}
		Rotation rotation = rotationBox.isSelected() ? Rotation.R90
				: Rotation.R0;
		boolean acceptPageReplace = pageReplaceBox.isSelected();
		AutoGangingParams gangingParams = new AutoGangingParams(gap, margins, isIncrement,
				rotation, acceptPageReplace);
		
		ServiceFactory serviceFactory = gangingContext.getServiceFactory();
		if (serviceFactory.getLicenceService().isComposer()) {
			gangingParams.setComposeParam(serviceFactory.getComposeService().getComposeParam());
			// While the dialog is visible, the smart flag follows the checkbox; when hidden, it
			// follows the stored compose parameters. In both cases it is false without a workspace
			// or in AUTO_INCREASE mode.
			boolean isSmartAlgorithm = false;
			if (workSpace != null) {
				if (isVisible()) {
					isSmartAlgorithm = smartAlgorithmBox.isSelected() && 
							workSpace.getGangingModel().getGangingMode() != GangingMode.AUTO_INCREASE;
				} else {
					isSmartAlgorithm = serviceFactory.getComposeService().getComposeParam().isSmartAlgorithm() &&
							workSpace.getGangingModel().getGangingMode() != GangingMode.AUTO_INCREASE;
				}
			}
			gangingParams.setSmartAlgorithm(isSmartAlgorithm);
		}
		return gangingParams;
	}

	public AutoGangingModeDialog getAutoGangingModeDialog() {
		return this;
	}

	/**
	 * gangingContext must also be a WorkspaceContext, or the cast throws ClassCastException. There
	 * are three outcomes: no workspace hides the dialog, DEFAULT mode hides it, and any other mode
	 * shows it, titled with the mode's name and packed to fit the controls updateState just
	 * changed.
	 */
	public void showAutoGangingModeDialog() {
		WorkspaceContext workspaceContext = (WorkspaceContext)gangingContext;
		if (workspaceContext.getActiveWorkspace() == null) {
			setWorkSpacePane(null);
			setVisible(false);
		} else {
			setWorkSpacePane(workspaceContext.getActiveWorkspace());
			GangingMode mode = workspaceContext.getActiveWorkspace().getGangingModel().getGangingMode();
			if (mode == GangingMode.DEFAULT) {
				setVisible(false);
			} else {
				setTitle(mode.getName());
				pack();
				setVisible(true);
			}
		}
	}
}
