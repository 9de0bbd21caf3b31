/*
 * Property panel for comment marks that covers color, vertical text, black-only and the knockout
 * (white substrate) option. The constructor builds the grid and registers one shared
 * UpdateEventHandler. setSheetElements then fills the controls from the primary view's Comment
 * while skipEvent is raised, so the handler ignores what that refresh triggers. User changes are
 * applied to every selected element inside one undoable operation on the workspace, followed by a
 * repaint of both sides. The knockout box is added to the panel, listened to and synced only when
 * the licence service validates the WhiteSubstrate type.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.elecroc.impostpl.editor.WorkSpacePane;
import com.galvovex.elecroc.impostpl.editor.ui.ColorComboBox;
import com.galvovex.elecroc.impostpl.template.elements.ElementView;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.marks.Comment;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class OtherCommentMarkEditor extends JPanel implements SheetElementPropertyEditor {

	private static final long serialVersionUID = -1711553776118408284L;
	
	private List<? extends SheetElement> elementList;
	private ElementView primaryView;
	
	private WorkSpacePane workspace;
	
	private boolean skipEvent;	// 跳过事件处理，设置组件状态时使用
	
	private ServiceFactory serviceFactory;
	
	private JLabel colorLabel;
	private ColorComboBox colorComobBox;
	
	private JCheckBox verticalTextCheckBox;
	private JCheckBox blackOnlyCheckBox;
	private JCheckBox whiteSubstrateCheckBox;
	
	public OtherCommentMarkEditor(ServiceFactory serviceFactory) {
		skipEvent = false;
		
		this.serviceFactory = serviceFactory;
		
		initComponents();
		
		regListeners();
	}
	
	@Override
	public JComponent getComponent() {
		return this;
	}
	
	@Override
	public void setSheetElements(List<? extends SheetElement> elementList,
			ElementView primaryView) {	
		this.elementList = elementList;
		this.primaryView = primaryView;
		
		updateProperties();
	}
	
	@Override
	public void setWorkSpacePane(WorkSpacePane workspace) {
		this.workspace = workspace;
	}
	
	public void updateProperties() {
		
		// Raised for the whole refresh so listeners fired by setSelectedColor or setSelected
		// return before opening an undo operation, and reset at the end.
		skipEvent = true;
		
		Comment commentMark = (Comment)primaryView.getSheetElement();
		
		colorComobBox.setSelectedColor(commentMark.getColor());
		blackOnlyCheckBox.setSelected(commentMark.isBlackOnly());
		
		if (serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
		{
			// The box is inverted: checked means the comment is not on white substrate, which
			// matches the negation in the handler.
			whiteSubstrateCheckBox.setSelected(!commentMark.isWhiteSubstrate());
		}
		else
		{
			// Without the licence the box is never added or listened to, so this only keeps its
			// state fixed.
			whiteSubstrateCheckBox.setSelected(true);
		}
		
		// Checked means vertical, the negation of the model's horizontal flag.
		verticalTextCheckBox.setSelected(!commentMark.isHorizontal());
		
		skipEvent = false;
	}
	
	private void initComponents()
	{
		setLayout(new GridBagLayout());

		setBorder(BorderFactory.createTitledBorder(COMMAND_SETTING_OTHER));

		colorLabel = new JLabel();
		colorComobBox = new ColorComboBox();

		colorLabel.setText(COMMON_COLOR);

		blackOnlyCheckBox = new JCheckBox();
		verticalTextCheckBox = new JCheckBox();
		whiteSubstrateCheckBox = new JCheckBox();
		
		// The black-only box is hidden, but it is still laid out, synced and listened to.
		blackOnlyCheckBox.setVisible(false);
		blackOnlyCheckBox.setText(GANGING_ONLY_BLACK);
		verticalTextCheckBox.setText(GANGING_TEXT);
		
		whiteSubstrateCheckBox.setText(WORD_KNOCKOUT);
		
		add(colorLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5,
						5, 5, 5), 0, 0));

		add(colorComobBox, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(5, 0, 5, 5), 0, 0));

		// Negative top and left insets pull this check box closer to the color row above it.
		add(verticalTextCheckBox, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(-3,
						-3, 0, 5), 0, 0));

		add(blackOnlyCheckBox, new GridBagConstraints(0, 2, 2, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets( -3, 5, 0, 5), 0, 0));
		if (serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
		{
			add(whiteSubstrateCheckBox, new GridBagConstraints(0, 3, 2, 1, 0.0, 0.0,
					GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
					new Insets( -3, 5, 0, 5), 0, 0));
		}
	}
	
	private void regListeners() {
		UpdateEventHandler updateEvtHandler = new UpdateEventHandler();

		colorComobBox.addColorSelectionChangeListener(updateEvtHandler);
		// A single handler instance serves every control and tells them apart by event source.
		blackOnlyCheckBox.addActionListener(updateEvtHandler);
		verticalTextCheckBox.addActionListener(updateEvtHandler);

		if (serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
		{
			whiteSubstrateCheckBox.addActionListener(updateEvtHandler);
		}
	}
	
	class UpdateEventHandler implements ActionListener, ChangeListener {

		@Override
		public void actionPerformed(ActionEvent e) {
			
			if (skipEvent) {
				return;
			}
			String operName = "";
			// operName stays empty only if the source matches none of the three boxes.
			workspace.getUndoManager().beginUndoableOperation(elementList);
							
			for (SheetElement element : elementList) {
				Comment comment = (Comment)element;
											
				if (e.getSource() == whiteSubstrateCheckBox)
				{
					
					// Clearing the box turns white substrate on; the setter is called on
					// SheetElement, so no Comment cast is needed.
					element.setWhiteSubstrate(!whiteSubstrateCheckBox.isSelected());
					operName = R.GANGING_KNOCKOUT_SETTING;
				}
					
				else if (e.getSource() == blackOnlyCheckBox) {
					
					boolean blackOnly = blackOnlyCheckBox.isSelected();
						
					comment.setBlackOnly(blackOnly);
					operName = R.GANGING_ONLY_BLACK_SETTING;
				}
				else if (e.getSource() == verticalTextCheckBox) {

					boolean verticalText = verticalTextCheckBox.isSelected();
					// True when the requested orientation differs from the current one: for a
					// horizontal comment with vertical checked, true == true gives true.
					boolean orientationChanged = comment.isHorizontal() == verticalText;
					comment.setHorizontal(!verticalText);
					// On a real orientation change the box is rotated by swapping its sizes, so a
					// 100 x 20 comment becomes 20 x 100; confirming the current orientation leaves
					// the sizes alone.
					if (orientationChanged) {
						float width = comment.getLocalWidth();
						float height = comment.getLocalHeight();

						comment.setHeight(width);
						comment.setWidth(height);
					}
					
					operName = R.GANGING_TEXT_SET;
				}
			}
			
			workspace.getUndoManager().finishUndoableOperation(operName);
			
			workspace.repaintBothSides();
		}

		@Override
		public void stateChanged(ChangeEvent e) {
			if (skipEvent) {
				return;
			}
				
			// Only the color combo sends change events to this handler.
			if (e.getSource() == colorComobBox) {			
				
				workspace.getUndoManager().beginUndoableOperation(elementList);
				
				for (SheetElement element : elementList) {
					Comment comment = (Comment)element;
					
					CMYKColor selectedColor = colorComobBox.getSelectedColor();
					// A null selection, or a color equal to the current one, leaves that comment
					// unchanged, although the undo operation is still opened and closed.
					if (selectedColor != null
							&& !selectedColor.equals(comment.getColor())) {
						comment.setColor(selectedColor);
					}
				}
					
				workspace.getUndoManager().finishUndoableOperation(R.GANGING_MARK_COLOR_MODIFY);
				
				workspace.repaintBothSides();
			}
		}
	}
}
