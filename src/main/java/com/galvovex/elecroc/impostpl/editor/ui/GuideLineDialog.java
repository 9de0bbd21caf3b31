/*
 * Modal dialog that edits or creates a horizontal guide line pair, a vertical one, or both as a
 * cross, on a workspace. The constructor sorts the one or two given pairs by orientation, builds
 * the form, preselects a direction and loads positions in user coordinates, then wires listeners.
 * Clicking a direction creates any missing pair through AddGuideLineAction, clamps the fields to
 * the root element's bounds and enables only the matching fields. OK validates, converts positions
 * back to workspace coordinates and moves the views inside one undoable operation, registering new
 * pairs when not editing. Delete removes the pairs in its own operation; callers read isOkPressed
 * after showMe returns.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.GuideLineManager;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.actions.AddGuideLineAction;
import com.galvovex.elecroc.impostpl.template.Orientation;
import com.galvovex.elecroc.impostpl.template.Side;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLine;
import com.galvovex.elecroc.impostpl.template.anchorline.WorkspaceGuideLinePair;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.undo.SheetUndoManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

/**
 * The dialog itself listens to the three direction buttons, while OK and Delete each use their own
 * anonymous listener.
 */
public class GuideLineDialog extends JDialog implements ActionListener
{

    private static final long serialVersionUID = -4052176253431103233L;

    private WorkSpacePane workspace;

    /**
     * Null until a horizontal pair is passed in, or until the horizontal or cross choice creates
     * one.
     */
    private WorkspaceGuideLinePair horGuideLine;

    /**
     * Null until a vertical pair is passed in, or until the vertical or cross choice creates one.
     */
    private WorkspaceGuideLinePair verGuideLine;

    /**
     * Parent given to each committed pair. It is the sheet's paper, or the root sheet element when
     * the sheet has no paper.
     */
    private SheetElement parentElementTem;

    private JRadioButton horRadioButton;
    private JRadioButton verRadioButton;
    private JRadioButton crossRadioButton;

    private JLabel xLabel;
    private JLabel yLabel;

    private UnitValueField xPosInputField;
    private UnitValueField yPosInputField;

    /**
     * Hidden by initComponents. Callers reveal it through setDeleteButtonVisible, which also shows
     * the spacer.
     */
    private JButton deleteButton = new JButton(R.COMMAND_DEL);
    private Component buttonSep = Box.createHorizontalStrut(20);

    private JButton okButton = new JButton(R.DIALOG_OK);
    private JButton cancelButton = new JButton(R.DIALOG_CANCEL);

    /**
     * Set only by the OK handler after a commit. Delete and closing the window leave it false.
     */
    private boolean okPressed = false;
    /**
     * When true, OK records the pairs and their bound elements as undo targets and edits them in
     * place. When false, OK registers the pairs with the guide line manager.
     */
    private boolean isEdit = false;


    /**
     * Opens the dialog to add lines: isEdit is false, so OK adds the pairs to the guide line
     * manager.
     */
    public GuideLineDialog(Frame owner, WorkSpacePane workspace, WorkspaceGuideLinePair... guideLines)
    {
        this(owner, workspace, false, guideLines);
    }

    public GuideLineDialog(Dialog owner, WorkSpacePane workspace, WorkspaceGuideLinePair... guideLines)
    {
        this(owner, workspace, false, guideLines);
    }

    public GuideLineDialog(Frame owner, WorkSpacePane workspace, boolean isEdit, WorkspaceGuideLinePair... guideLines)
    {
        // Modal, so showMe blocks until the dialog is disposed.
        super(owner, R.GANGING_GUIDE, true);

        initDialog(workspace, isEdit, guideLines);
    }

    public GuideLineDialog(Dialog owner, WorkSpacePane workspace, boolean isEdit, WorkspaceGuideLinePair... guideLines)
    {
        super(owner, R.GANGING_GUIDE, true);

        initDialog(workspace, isEdit, guideLines);
    }

    /**
     * Accepts one pair of either orientation, or two pairs of opposite orientations in either
     * order. No pairs, more than two, or two of the same orientation throw
     * IllegalArgumentException. Components must exist before setDefaultParameters writes into
     * them, and listeners are registered after the defaults are loaded.
     */
    private void initDialog(WorkSpacePane workspace, boolean isEdit, WorkspaceGuideLinePair... guideLines)
    {
        this.workspace = workspace;
        this.isEdit = isEdit;

        // Resolved once here, so OK reparents pairs to whatever the sheet held when the dialog
        // opened.
        parentElementTem = workspace.getSheet().getPaper();
        if (parentElementTem == null)
        {
            parentElementTem = workspace.getSheet().getRootSheetElement();
        }

        if (guideLines.length == 1)
        {
            if (guideLines[0].getLocalOrientation() == Orientation.HORIZONTAL)
            {
                horGuideLine = guideLines[0];
                verGuideLine = null;
            }
            else
            {
                horGuideLine = null;
                verGuideLine = guideLines[0];
            }
        }
        else if (guideLines.length == 2)
        {
            // Argument order does not matter; the two pairs are sorted into the horizontal and
            // vertical slots.
            if (guideLines[0].getLocalOrientation() == Orientation.HORIZONTAL
                    && guideLines[1].getLocalOrientation() == Orientation.VERTICAL)
            {
                horGuideLine = guideLines[0];
                verGuideLine = guideLines[1];
            }
            else if (guideLines[0].getLocalOrientation() == Orientation.VERTICAL
                    && guideLines[1].getLocalOrientation() == Orientation.HORIZONTAL)
            {
                horGuideLine = guideLines[1];
                verGuideLine = guideLines[0];
            }
            else
            {
                throw new IllegalArgumentException();
            }
        }
        else
        {
            throw new IllegalArgumentException();
        }

        initComponents();

        setDefaultParameters();

        regListeners();
    }

    /**
     * Builds the direction panel, a two-row grid of labelled coordinate fields starting at zero,
     * and the button row, then applies the shared header, button and opacity styling.
     */
    private void initComponents()
    {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        deleteButton.setVisible(false);
        buttonSep.setVisible(false);

        horRadioButton = new JRadioButton(R.WORD_HOR);
        verRadioButton = new JRadioButton(R.WORD_VER);
        crossRadioButton = new JRadioButton(R.WORD_CROSS);

        // The group keeps at most one of horizontal, vertical and cross selected.
        // setDefaultParameters relies on this by selecting cross last.
        ButtonGroup bg = new ButtonGroup();
        bg.add(horRadioButton);
        bg.add(verRadioButton);
        bg.add(crossRadioButton);

        JPanel orientationPane = new JPanel(new GridLayout(1, 0, 5, 5));
        orientationPane.setBorder(BorderFactory.createTitledBorder(R.WORD_DIRECTION));
        UIUtil.insertBorder(orientationPane, BorderFactory.createEmptyBorder(5, 5, 5, 5));
        orientationPane.add(horRadioButton);
        orientationPane.add(verRadioButton);
        orientationPane.add(crossRadioButton);

        xLabel = new JLabel("X ");
        yLabel = new JLabel("Y ");
        xPosInputField = new UnitValueField();
        yPosInputField = new UnitValueField();
        xPosInputField.setValue(UnitValue.ZERO);
        yPosInputField.setValue(UnitValue.ZERO);
        xPosInputField.setColumns(10);
        yPosInputField.setColumns(10);

        JPanel positionPane = new JPanel(new GridBagLayout());
        positionPane.setBorder(BorderFactory.createTitledBorder(R.WORD_COORDINATE));
        // Column zero holds right-aligned labels that never stretch. Column one holds the fields,
        // which take all extra width through weightx 1.0.
        positionPane.add(xLabel, new GridBagConstraints(0, 0, 1, 1,
                0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 10, 10, 5), 0, 0));
        positionPane.add(xPosInputField, new GridBagConstraints(1, 0, 1, 1,
                1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 10), 0, 0));
        positionPane.add(yLabel, new GridBagConstraints(0, 1, 1, 1,
                0.0, 0.0, GridBagConstraints.EAST, GridBagConstraints.NONE,
                new Insets(0, 10, 10, 5), 0, 0));
        positionPane.add(yPosInputField, new GridBagConstraints(1, 1, 1, 1,
                1.0, 0.0, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 10, 10), 0, 0));

        JPanel contentPane = new JPanel(new BorderLayout(0, 5));
        contentPane.add(orientationPane, BorderLayout.NORTH);
        contentPane.add(positionPane, BorderLayout.CENTER);
        contentPane.add(createCtrlPane(), BorderLayout.SOUTH);

        UIUtil.installHeaderAndContentPane(this, contentPane);
        UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setAllTransparent(getContentPane(), false);
        UIUtil.setRoundButtonStyle(okButton, cancelButton, deleteButton);
    }
    
    /**
     * Buttons run left to right as delete, spacer, OK, cancel; the first two start hidden.
     */
    private JPanel createCtrlPane()
    {
        JPanel ctrlPane = new JPanel(new FlowLayout());
        ctrlPane.add(deleteButton);
        ctrlPane.add(buttonSep);
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);
        return ctrlPane;
    }

    /**
     * Enables or disables all three direction buttons together. When disabled, the direction
     * preselected by setDefaultParameters stays as it is.
     */
    public void setOrientationChangable(boolean b)
    {
        horRadioButton.setEnabled(b);
        verRadioButton.setEnabled(b);
        crossRadioButton.setEnabled(b);
    }

    public void setDeleteButtonVisible(boolean b)
    {
        deleteButton.setVisible(b);
        buttonSep.setVisible(b);
    }

    /**
     * Packs, centres on the owner and blocks until disposal, since the dialog is modal.
     */
    public void showMe()
    {
        pack();
        setLocationRelativeTo(getParent());

        setVisible(true);
    }

    public boolean isOkPressed()
    {
        return okPressed;
    }

    /**
     * Runs on each direction click. It first makes sure every pair the new choice needs exists,
     * then re-clamps the fields and updates which ones are enabled. Pairs created here are kept if
     * the user switches away, but OK only commits the pairs the final choice includes.
     */
    public void actionPerformed(ActionEvent e)
    {
        createGuideLine();

        update();
    }

    /**
     * Creates a missing horizontal pair for horizontal or cross, and a missing vertical pair for
     * vertical or cross. Existing pairs are reused.
     */
    private void createGuideLine()
    {
        if ((horRadioButton.isSelected() || crossRadioButton.isSelected()))
        {
            if (horGuideLine == null)
            {
                horGuideLine = AddGuideLineAction.createGuideLinePair(workspace, Orientation.HORIZONTAL);
            }
        }

        if ((verRadioButton.isSelected() || crossRadioButton.isSelected()))
        {
            if (verGuideLine == null)
            {
                verGuideLine = AddGuideLineAction.createGuideLinePair(workspace, Orientation.VERTICAL);
            }
        }
    }

    private void update()
    {
        setInputLimits();

        updateState();
    }

    /**
     * Bounds come from the root sheet element, converted to user coordinates, and only the field
     * of an existing pair is limited. The current value, or 0 when the field is empty, is clamped
     * into range. For example, if Y spans 0 to 297 and the field holds 320, min gives 297 and max
     * keeps 297, so the field shows 297 with limits 0 to 297. Without a root element or bounds,
     * nothing changes.
     */
    private void setInputLimits()
    {
        SheetElement rootElement = workspace.getSheet().getRootSheetElement();

        if (rootElement != null)
        {
            Rectangle2D plateRect = rootElement.getLocalBounds();

            if (plateRect != null)
            {
                float min = 0;
                float max = 0;
                float curPos = 0;
                UnitValue curPosValue = null;

                Rectangle2D plateUserCoorRect = workspace.toUserCoorRectangle(plateRect);

                // y
                if (horGuideLine != null)
                {
                    min = (float) plateUserCoorRect.getMinY();
                    max = (float) plateUserCoorRect.getMaxY();
                    curPosValue = yPosInputField.getValue();
                    curPos = curPosValue == null ? 0 : curPosValue.toSysValue();
                    curPos = Math.min(curPos, max);
                    curPos = Math.max(curPos, min);
                    yPosInputField.setMaxValue(new UnitValue(max, UnitEnum.getSystemUnit()));
                    yPosInputField.setMinValue(new UnitValue(min, UnitEnum.getSystemUnit()));
                    yPosInputField.setValue(new UnitValue(curPos, UnitEnum.getSystemUnit()));

                }

                // x
                if (verGuideLine != null)
                {
                    min = (float) plateUserCoorRect.getMinX();
                    max = (float) plateUserCoorRect.getMaxX();
                    curPosValue = xPosInputField.getValue();
                    curPos = curPosValue == null ? 0 : curPosValue.toSysValue();
                    curPos = Math.min(curPos, max);
                    curPos = Math.max(curPos, min);
                    xPosInputField.setMaxValue(new UnitValue(max, UnitEnum.getSystemUnit()));
                    xPosInputField.setMinValue(new UnitValue(min, UnitEnum.getSystemUnit()));
                    xPosInputField.setValue(new UnitValue(curPos, UnitEnum.getSystemUnit()));
                }
            }
        }
    }

    /**
     * Horizontal lines are placed by Y and vertical lines by X, so only the matching field is
     * enabled; cross enables both. With nothing selected, both fields keep their current state.
     */
    private void updateState()
    {
        if (horRadioButton.isSelected())
        {
            xPosInputField.setEditable(false);
            xPosInputField.setEnabled(false);
            yPosInputField.setEditable(true);
            yPosInputField.setEnabled(true);
        }
        else if (verRadioButton.isSelected())
        {
            xPosInputField.setEditable(true);
            xPosInputField.setEnabled(true);
            yPosInputField.setEditable(false);
            yPosInputField.setEnabled(false);
        }
        else if (crossRadioButton.isSelected())
        {
            xPosInputField.setEditable(true);
            xPosInputField.setEnabled(true);
            yPosInputField.setEditable(true);
            yPosInputField.setEnabled(true);
        }
    }

    /**
     * Reads each existing pair's position from its view on the current side, using the front view
     * when both sides are shown. Selecting horizontal, then vertical, then cross leaves only the
     * last one selected, so two pairs end on cross. The closing update clamps the loaded values
     * and sets the field states.
     */
    private void setDefaultParameters()
    {
        WorkspaceGuideLine guideLine;
        Point2D offset;

        Side side = workspace.getSide();
        if (side == Side.FRONT_AND_BACK)
        {
            side = Side.FRONT;
        }

        if (horGuideLine != null)
        {
            guideLine = horGuideLine.getElementView(side);
            offset = workspace.toUserCoorPoint(guideLine.getX(), guideLine.getY());
            horRadioButton.setSelected(true);

            // 这里要double->float
            yPosInputField.setValue(new UnitValue((float) offset.getY(), UnitEnum.getSystemUnit()));
        }
        if (verGuideLine != null)
        {
            guideLine = verGuideLine.getElementView(side);
            offset = workspace.toUserCoorPoint(guideLine.getX(), guideLine.getY());
            verRadioButton.setSelected(true);

            // 这里要double->float
            xPosInputField.setValue(new UnitValue((float) offset.getX(), UnitEnum.getSystemUnit()));
        }

        if (horGuideLine != null && verGuideLine != null)
        {
            crossRadioButton.setSelected(true);
        }

        update();
    }

    private void regListeners()
    {
        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentShown(ComponentEvent e)
            {
                super.componentShown(e);

                // When the dialog is shown, focus goes to X whenever a vertical pair exists, cross
                // included, and otherwise to Y.
                if (verGuideLine != null)
                {
                    xPosInputField.requestFocus();
                }
                else
                {
                    yPosInputField.requestFocus();
                }
            }
        });

        horRadioButton.addActionListener(this);
        verRadioButton.addActionListener(this);
        crossRadioButton.addActionListener(this);

        okButton.addActionListener(new java.awt.event.ActionListener()
        {
            @ImplementsInterface
            public void actionPerformed(ActionEvent e)
            {
                okButton_actionPerformed(e);
            }
        });

        deleteButton.addActionListener(new java.awt.event.ActionListener()
        {
            @ImplementsInterface
            public void actionPerformed(ActionEvent e)
            {
                deleteButton_actionPerformed(e);
            }
        });
    }
    
    /**
     * Removes each existing pair inside one undoable operation on the guide line manager, so a
     * single undo restores them. It then marks the model dirty and closes with okPressed still
     * false.
     */
    private void deleteButton_actionPerformed(ActionEvent e)
    {
        GuideLineManager guideLineManager = workspace.getGuideLineManager();

        workspace.getUndoManager().beginUndoableOperation(guideLineManager);

        if (horGuideLine != null)
        {
            guideLineManager.removeGuildLine(horGuideLine);
        }
        if (verGuideLine != null)
        {
            guideLineManager.removeGuildLine(verGuideLine);
        }

        workspace.getUndoManager().finishUndoableOperation(R.COMMAND_GUIDES_DEL);
        workspace.getGangingModel().setDirty(true);

        okPressed = false;
        dispose();
    }

    /**
     * If validation fails, nothing is changed and the dialog stays open.
     */
    private void okButton_actionPerformed(ActionEvent e)
    {
        if (doValidate())
        {
            Side side = workspace.getSide();

            // With both sides shown, the front view is positioned, matching the view
            // setDefaultParameters read from.
            if (side == Side.FRONT_AND_BACK)
            {
                side = Side.FRONT;
            }

            EditorSetting editorSetting = workspace.getEditorSetting();
            boolean isFollowGuideLine = editorSetting.isFollowGuideLine();

            // A pair is committed only if the final choice includes its direction and the pair
            // exists. A pair created for a choice the user later left is skipped.
            boolean isHor = (horRadioButton.isSelected() || crossRadioButton.isSelected()) && horGuideLine != null;
            boolean isVer = (verRadioButton.isSelected() || crossRadioButton.isSelected()) && verGuideLine != null;

            GuideLineManager guideLineManager = workspace.getGuideLineManager();
            SheetUndoManager undoManager = workspace.getUndoManager();

            undoManager.beginUndoableOperation(guideLineManager);
            // Targets are added right after the operation begins and before any line moves. New
            // pairs are not added as targets; they are added to the manager instead.
            if (isEdit)
            {
                if (isHor)
                {
                    undoManager.addOperationTargets(horGuideLine);
                    undoManager.addOperationTargets(horGuideLine.getBindedElements());
                }
                if (isVer)
                {
                    undoManager.addOperationTargets(verGuideLine);
                    undoManager.addOperationTargets(verGuideLine.getBindedElements());
                }
            }

            if (isHor)
            {
                horGuideLine.setParent(parentElementTem);

                float offset = yPosInputField.getValue().toSysValue();
                // Only one axis of the converted point is used, so the same value fills both
                // arguments. The horizontal line takes the Y here, and the vertical line below
                // takes the X.
                Point2D workspaceOffset = workspace.fromUserCoorPoint(offset, offset);
                // The follow-guide-line setting from the editor settings is passed along with the
                // new position.
                horGuideLine.getElementView(side).setPosition((float) workspaceOffset.getY(),
                        isFollowGuideLine);
            }

            if (isVer)
            {
                verGuideLine.setParent(parentElementTem);

                float offset = xPosInputField.getValue().toSysValue();
                Point2D workspaceOffset = workspace.fromUserCoorPoint(offset, offset);
                verGuideLine.getElementView(side).setPosition((float) workspaceOffset.getX(),
                        isFollowGuideLine);
            }

            // New pairs are added after positioning but still inside the same operation, so one
            // undo removes them. Edits close the operation under the edit caption instead.
            if (!isEdit)
            {
                if (isHor)
                {
                    guideLineManager.addGuildLine(horGuideLine);
                }
                if (isVer)
                {
                    guideLineManager.addGuildLine(verGuideLine);
                }

                undoManager.finishUndoableOperation(R.COMMAND_ADD_GUIDES);
            }
            else
            {
                undoManager.finishUndoableOperation(R.COMMAND_EDIT_GUILDES);
            }

            workspace.getGangingModel().setDirty(true);

            AddGuideLineAction.setGuideLineVisible(workspace);

            okPressed = true;
            dispose();
        }
    }

    /**
     * Checks X before Y and reports only the first invalid field. Its tooltip text is appended to
     * the range message, the field gets focus with its text selected, and a warning box is shown.
     */
    private boolean doValidate()
    {
        boolean bRet = false;
        String title = R.GANGING_GUIDE;
        String msg = R.GANGING_GUIDE_RANGE + "\n";

        if (!xPosInputField.isValueValid())
        {
            msg += xPosInputField.getToolTipText();
            xPosInputField.requestFocus();
            xPosInputField.selectAll();
        }
        else if (!yPosInputField.isValueValid())
        {
            msg += yPosInputField.getToolTipText();
            yPosInputField.requestFocus();
            yPosInputField.selectAll();
        }
        else
        {
            bRet = true;
        }

        if (!bRet)
        {
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.WARNING_MESSAGE);
        }

        return bRet;
    }

}
