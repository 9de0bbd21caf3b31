/*
 * Builds a non-modal Swing dialog for step-and-repeat options and turns its widgets into a
 * StepAndRepeatParams when asked. The options are the gap reference (trim or bleed), the
 * horizontal and vertical gaps, and a set of checkboxes. createInstance picks the owner type;
 * initDialog then builds the widgets, caps the gap fields, applies defaults and registers
 * listeners, in that order. getStepAndRepeatParams reads the current widget state together with
 * the active workspace's selection. Closing or hiding the dialog leaves step-and-repeat mode
 * through the manager passed to setCurrentModeManager.
 */
package com.galvovex.elecroc.impostpl.editor.mode;

import com.galvovex.common.DisposeAction;
import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.elecroc.impostpl.editor.SelectionModel;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.WorkspaceContext;
import com.galvovex.elecroc.impostpl.editor.WorkspaceEditModeManager;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.Util;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.ganging.editor.sar.StepAndRepeat;
import com.galvovex.ganging.editor.sar.StepAndRepeatParams;
import com.galvovex.ganging.framework.GangingContext;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class StepAndRepeatModeDialog extends JDialog {

	private static final long serialVersionUID = 1993775152160670085L;
	private JPanel contentPane;
	private JPanel pageGapPane;
	private JRadioButton sizeToSizeButton;
	private JRadioButton bleedToBleedButton;
	private JLabel gapLabe;
	
	private JLabel horPageGapLabel;
	private UnitValueField horPageGapTextField;
	private JLabel verPageGapLabel;
	private UnitValueField verPageGapTextField;
	private JPanel otherPane;
	
	/**
	 * Group and group-bypass boxes are only shown when the licence check in createOtherPane
	 * passes, but they are read in every case.
	 */
	private JCheckBox autoGroupBox;
	private JCheckBox autoLockPageBox; 
	private JCheckBox autoCutMarkBox;
	private JCheckBox onlyFrontPageBox;
	private JCheckBox autoAroundExistPagesBox;
	private JCheckBox autoAroundExistMarksBox;
	private JCheckBox autoAroundExistGroupBox;
	/**
	 * 内部角线（印内标记）
	 */
	private JCheckBox autoInnerCutMarkBox;

	//上下文
	private GangingContext gangingContext;
	private WorkspaceContext workspaceContext;
	private WorkspaceEditModeManager currentModeManager;

	/**
	 * Any owner that is not a Dialog is cast to Frame, so a Window of another kind fails with
	 * ClassCastException; a null owner takes the Frame branch.
	 */
	public static StepAndRepeatModeDialog createInstance( Window owner,
			GangingContext gangingContext, WorkspaceContext workspaceContext) {
		if( owner instanceof Dialog ) {
			 return new StepAndRepeatModeDialog( (Dialog)owner, gangingContext, workspaceContext);
		} else {
			 return new StepAndRepeatModeDialog( (Frame)owner, gangingContext, workspaceContext);
		}
	}

	private StepAndRepeatModeDialog(Dialog owner, GangingContext gangingContext,
			WorkspaceContext workspaceContext) {
		// The false argument makes the dialog modeless, so the workspace stays usable while the
		// options are open.
		super( owner, false );
		this.gangingContext = gangingContext;
		this.workspaceContext = workspaceContext;

		initDialog();
	}

	private StepAndRepeatModeDialog(Frame owner, GangingContext gangingContext,
			WorkspaceContext workspaceContext) {
		super( owner, false );
		this.gangingContext = gangingContext;
		this.workspaceContext = workspaceContext;

		initDialog();
	}

	/**
	 * setInputLimits and setDefaultParameters touch fields created in initComponents, so this
	 * order is required.
	 */
	private void initDialog() {
		initComponents();
		setInputLimits();
		setDefaultParameters();
		regListeners();
	}
	
	private void initComponents() {
		//窗口关闭时销毁
		setDefaultCloseOperation( DISPOSE_ON_CLOSE);
		DisposeAction closeAction = new DisposeAction( R.COMMAND_CLOSE);
		closeAction.installOnDialog( this);
		
		pageGapPane = createPageGapPane();
		otherPane = createOtherPane();
		JPanel mainPane = new JPanel(new GridBagLayout());
		mainPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 10, 5));
		mainPane.add(pageGapPane, new GridBagConstraints(
				0, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 5, 5, 5, 5), 0, 0));
		mainPane.add(otherPane, new GridBagConstraints(
				0, 1, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 5, 5, 0, 5), 0, 0));
		
		contentPane = new JPanel();
        contentPane.setLayout(new BorderLayout());
        contentPane.add(mainPane, BorderLayout.CENTER);
		
        setContentPane(contentPane);
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Anchors the dialog 405 px from the right screen edge and 150 px from the top; pack then
        // replaces the 100x100 size and keeps the location.
        setBounds(screenSize.width-405, 150, 100, 100);
		setTitle( R.GANGING_RAPID);
		pack();
	}
	
	//页间距
	private JPanel createPageGapPane() {
		JPanel pageGapPane = new JPanel(new GridBagLayout());
		pageGapPane.setBorder(BorderFactory.createTitledBorder(R.GANGING_PAGE_SPACE));
		
		sizeToSizeButton = new JRadioButton(R.GANGING_TO_TRIM);
		bleedToBleedButton = new JRadioButton(R.GANGING_TO_BLEEDING);
		gapLabe = new JLabel(R.GANGING_RANGE);
		
		// The group keeps the two gap references mutually exclusive; neither is selected until
		// setDefaultParameters picks sizeToSizeButton.
		ButtonGroup group = new ButtonGroup();
		group.add(sizeToSizeButton);
		group.add(bleedToBleedButton);
		
		horPageGapLabel = new JLabel(ResourceLoader.getImageIcon( "/images/ganging/gap_horizontal.png"));
		verPageGapLabel = new JLabel(ResourceLoader.getImageIcon( "/images/ganging/gap_vertical.png"));
		
		horPageGapTextField = new UnitValueField();
		verPageGapTextField = new UnitValueField();
		
		// Both gaps start at zero, so by default pages are placed edge to edge at the chosen
		// reference.
		horPageGapTextField.setValue( UnitValue.ZERO.toSysUnitValue());
		verPageGapTextField.setValue( UnitValue.ZERO.toSysUnitValue());
		
		pageGapPane.add(new JLabel( R.GANGING_BENCHMARKS), new GridBagConstraints(
				0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 10, 5, 5), 0, 0));
		pageGapPane.add(sizeToSizeButton, new GridBagConstraints(
				1, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 5, 5, 5), 0, 0));
		pageGapPane.add(bleedToBleedButton, new GridBagConstraints(
				2, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 5, 5, 5), 0, 0));
		
		JPanel gapPane = new JPanel(new GridBagLayout());
		gapPane.add(gapLabe, new GridBagConstraints(
				0, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 5, 10, 0, 5), 0, 0));
		gapPane.add(horPageGapLabel, new GridBagConstraints(
				1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 10, 0, 0), 0, 0));
		gapPane.add(horPageGapTextField, new GridBagConstraints(
				2, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 0, 0, 0, 5), 0, 0));
		gapPane.add(verPageGapLabel, new GridBagConstraints(
				3, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets( 0, 5, 0, 0), 0, 0));
		gapPane.add(verPageGapTextField, new GridBagConstraints(
				4, 0, 1, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 0, 0, 0, 5), 0, 0));
		// The gap row spans all three columns of the reference row above it, so the fields stretch
		// under the radio buttons.
		pageGapPane.add(gapPane, new GridBagConstraints(
				0, 1, 3, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets( 0, 0, 5, 5), 0, 0));
		
		return pageGapPane;
	}
	
	//其他参数
	private JPanel createOtherPane() {
		// GridLayout with 2 rows derives the column count from the number of children: 8 boxes
		// give 2x4, and the 6 boxes of the reduced set give 2x3.
		JPanel otherPane = new JPanel(new GridLayout(2,4));
		otherPane.setBorder(BorderFactory.createTitledBorder( R.COMMON_OTHER));

		autoGroupBox = new JCheckBox( R.COMMAND_GROUP);
		autoLockPageBox = new JCheckBox( R.COMMAND_LOCKPAGE);
		autoCutMarkBox = new JCheckBox( R.COMMON_CROP);
		onlyFrontPageBox = new JCheckBox( R.GANGING_ONLYFRONT);
		autoInnerCutMarkBox = new JCheckBox( R.COMMON_INNERCROP);
		autoAroundExistPagesBox = new JCheckBox( R.COMMAND_PAGE_BYPASSING);
		autoAroundExistMarksBox = new JCheckBox( R.GANGING_MARK_BYPASSING);
		autoAroundExistGroupBox = new JCheckBox( R.GANGING_GROUP_BYPASSING);
		
		// Outer and inner crop marks exclude each other. Front-only is enabled only while the
		// clicked crop box is on, and it is cleared when that box is turned off. setSelected does
		// not fire ActionListeners, so unchecking the other box here leaves its listener silent.
		autoCutMarkBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean b = autoCutMarkBox.isSelected();
				onlyFrontPageBox.setEnabled(b);
				if(b){
					autoInnerCutMarkBox.setSelected(false);
				} else {
					onlyFrontPageBox.setSelected(false);
				}
			}
		});
		
		autoInnerCutMarkBox.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				boolean b = autoInnerCutMarkBox.isSelected();
				onlyFrontPageBox.setEnabled(b);
				if(b){
					autoCutMarkBox.setSelected(false);
				} else {
					onlyFrontPageBox.setSelected(false);
				}
			}
		});
		
		// Without a context, or when isImpose is true, the group and group-bypass boxes are left
		// out of the panel. They then stay unchecked and still feed false into the params.
		boolean b = (gangingContext != null)
				&& !gangingContext.getServiceFactory().getLicenceService().isImpose();
		if( b ) {
			otherPane.add(autoGroupBox);
			otherPane.add(autoLockPageBox);
			otherPane.add(autoCutMarkBox);
			otherPane.add( onlyFrontPageBox);
			otherPane.add(autoAroundExistPagesBox);
			otherPane.add(autoAroundExistMarksBox);
			otherPane.add(autoAroundExistGroupBox);
			otherPane.add(autoInnerCutMarkBox);
		} else {
			otherPane.add(autoLockPageBox);
			otherPane.add(autoCutMarkBox);
			otherPane.add( onlyFrontPageBox);
			otherPane.add(autoAroundExistPagesBox);
			otherPane.add(autoAroundExistMarksBox);
			otherPane.add(autoInnerCutMarkBox);
		}
		
		return otherPane;
	}
	
	//获取步距参数
	public StepAndRepeatParams getStepAndRepeatParams() {
		// The fill strategy is fixed; no widget chooses it.
		StepAndRepeat stepAndRepeat = StepAndRepeat.FILL_ROW_COLUMN;;
		UnitValue horGap = horPageGapTextField.getValue();
		UnitValue verGap = verPageGapTextField.getValue();
		
		// Requires a non-null workspaceContext and active workspace; otherwise this fails with
		// NullPointerException.
		WorkSpacePane workspace = workspaceContext.getActiveWorkspace();
		SelectionModel selectionModel = workspace.getSelectionModel();
		List<SheetElement> selectedElements = selectionModel.getSelectedRootSheetElementList();
		// With trim reference or an empty selection, the gaps pass through in whatever unit the
		// user entered.
		if ( bleedToBleedButton.isSelected() && !selectedElements.isEmpty()) {
			Side side = workspace.getGangingModel().getActiveSurfaceSide().getSide();
			double[] bleeds = Util.getElementViewBleeds(selectedElements, side);
			// Bleed reference widens each gap by the two bleeds on that axis, in points. For
			// example, bleeds of 9 pt at indices 1 and 3 with a 2 pt entered gap give 9+9+2 = 20
			// pt horizontally.
			float hor = (float) (bleeds[1]+bleeds[3]+horGap.toPtValue());
			float ver = (float) (bleeds[0]+bleeds[2]+verGap.toPtValue());
			horGap = new UnitValue( hor, UnitEnum.PT);
			verGap = new UnitValue( ver, UnitEnum.PT);
		}
		
		// Each flag is read directly from its box, including boxes not shown in the reduced
		// layout.
		boolean isGroup = autoGroupBox.isSelected();
		boolean isLockPages = autoLockPageBox.isSelected();
		boolean isAddCutMarks = autoCutMarkBox.isSelected();
		boolean isOnlyOnFront = onlyFrontPageBox.isSelected();
		boolean isAroundExistPages = autoAroundExistPagesBox.isSelected();
		boolean isAroundExistMarks = autoAroundExistMarksBox.isSelected();
		boolean isAroundExistGroups = autoAroundExistGroupBox.isSelected();
		boolean isAddInnerMark = autoInnerCutMarkBox.isSelected();
		
		StepAndRepeatParams params = new StepAndRepeatParams();
		params.setStepAndRepeat(stepAndRepeat);
		params.setHorGap( horGap);
		params.setVerGap( verGap);
		params.setGroup( isGroup);
		params.setLockPages( isLockPages);
		params.setAddCutMarks( isAddCutMarks);
		params.setOnlyOnFront( isOnlyOnFront);
		params.setAddInnerCutMarks(isAddInnerMark);
		params.setAroundExistPages( isAroundExistPages);
		params.setAroundExistMarks( isAroundExistMarks);
		params.setAroundExistGroups( isAroundExistGroups);
		return params;
	}
	
	/**
	 * Both gap fields share the same upper bound.
	 */
	private void setInputLimits() {
		UnitValue maxValue = GangingConstants.MAXVALUE;
		horPageGapTextField.setMaxValue( maxValue);
		verPageGapTextField.setMaxValue( maxValue);
	}
	
	/**
	 * Trim-to-trim is the default reference. Both branches leave grouping unchecked, and
	 * front-only starts disabled until a crop box is checked.
	 */
	private void setDefaultParameters() {
		sizeToSizeButton.setSelected( true);
		boolean b = (gangingContext != null) && !gangingContext.getServiceFactory().getLicenceService().isImpose();
		if( b ) {
			autoGroupBox.setSelected( false);
		} else {
			autoGroupBox.setSelected( false);
			autoAroundExistGroupBox.setSelected(false);
		}
		onlyFrontPageBox.setEnabled(false);
	}
	
	/**
	 * Until this is called, closing or hiding the dialog does not change any mode.
	 */
	public void setCurrentModeManager(WorkspaceEditModeManager modeManager) {
		this.currentModeManager = modeManager;
	}
	
	/**
	 * The instanceof check limits this to step-and-repeat mode, so another active mode is left
	 * alone, and a repeated call does nothing once the mode has changed.
	 */
	private void exitStepAndRepeatMode() {
		if( currentModeManager != null
				&& currentModeManager.getCurrentMode() instanceof StepAndRepeatMode ) {
			currentModeManager.exitToDefaultModeOnBothSides();
		}
	}
	
	private void regListeners() {
		this.addWindowListener( new WindowAdapter() {
			@Override
			public void windowClosed( WindowEvent e) {
				exitStepAndRepeatMode();
				setVisible(false);
			}
		});
		
		// Also covers callers that only hide the dialog with setVisible(false) instead of closing
		// it.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentHidden(ComponentEvent e) {
				exitStepAndRepeatMode();
			}
		});
	}
	
	/**
	 * True only when both values that getStepAndRepeatParams dereferences first are present.
	 */
	private boolean checkContext() {
		if( workspaceContext != null
				&& workspaceContext.getActiveWorkspace() != null) {
			return true;
		}
		return false;
	}
}
