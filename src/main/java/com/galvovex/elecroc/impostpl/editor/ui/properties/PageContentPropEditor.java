/*
 * Edits where a page's content is anchored inside its page and how it is rotated, for all selected
 * pages at once. updateProperties fills the reference-point pane and rotation box from the primary
 * page on the side the primary view shows. UpdateEventHandler then gathers the affected contents,
 * applies the change inside one undoable operation and repaints both sides. A page with linked
 * front and back changes both contents; any other page changes only the content on the viewed
 * side.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.ReferencePointSelectPane;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.elecroc.impostpl.template.Rotation;
import com.galvovex.elecroc.impostpl.template.elements.SheetElement;
import com.galvovex.elecroc.impostpl.template.elements.page.Page;
import com.galvovex.elecroc.impostpl.template.elements.page.PageContent;

import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * 页面内容的编辑器：所在面页面内容在页面中的对齐点和旋转角度；正反面联动时两面一起修改
 */
public class PageContentPropEditor extends AbstractPropertyEditor {
	private static final long serialVersionUID = 1L;

	/**
	 * Raised only while updateProperties pushes model values into the controls. The handler
	 * returns at once while it is set, so a programmatic selection, which a JComboBox reports as
	 * an action event, isn't written back as an edit.
	 */
	private boolean skipEvent = false;

	private ReferencePointSelectPane refPointPane = new ReferencePointSelectPane();
	private JComboBox rotationBox = new JComboBox(Rotation.values());

	public PageContentPropEditor() {
		super(R.GANGING_PAGECONTENT);
		add(refPointPane, new GridBagConstraints(0, 0, 1, 2, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		add(new JLabel(R.COMMAND_ROTATE), new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
		add(rotationBox, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		UIUtil.setAllTransparent(this, true);

		UpdateEventHandler handler = new UpdateEventHandler();
		refPointPane.addPositionChangeListener(handler);
		rotationBox.addActionListener(handler);
	}

	/**
	 * Casts to Page, so every element passed here must be a Page; the side always comes from the
	 * primary view, not from the element itself.
	 */
	private PageContent getContent(SheetElement element) {
		return ((Page) element).getPageContent(primaryView.getSide());
	}

	public void updateProperties() {
		skipEvent = true;
		PageContent content = getContent(primaryView.getSheetElement());
		refPointPane.setPosition(content.getElementAnchorPoint());
		rotationBox.setSelectedItem(content.getRotation());
		skipEvent = false;
	}

	class UpdateEventHandler implements ActionListener, ChangeListener {
		public void stateChanged(ChangeEvent e) {
			apply(true);
		}

		public void actionPerformed(ActionEvent e) {
			apply(false);
		}

		/**
		 * anchor is true for reference-point changes and false for rotation changes, so each event
		 * writes only its own property even though both controls are read.
		 */
		private void apply(boolean anchor) {
			if (skipEvent) {
				return;
			}
			List<PageContent> contents = new ArrayList<PageContent>();
			for (SheetElement element : elementList) {
				Page page = (Page) element;
				if (page.isLinkFrontAndBack()) {
					contents.add(page.getFrontPageContent());
					contents.add(page.getBackPageContent());
				} else {
					contents.add(getContent(element));
				}
			}
			workspace.getUndoManager().beginUndoableOperation(contents);
			ReferencePoint refPoint = refPointPane.getPosition();
			Rotation rotation = (Rotation) rotationBox.getSelectedItem();
			for (PageContent content : contents) {
				// The same point becomes both the parent and the element anchor and both offsets
				// are reset to zero, so choosing a point replaces any earlier manual shift.
				if (anchor && refPoint != null) {
					content.setParentAnchorPoint(refPoint);
					content.setElementAnchorPoint(refPoint);
					content.setXOffset(0f);
					content.setYOffset(0f);
				} else if (!anchor && rotation != null) {
					content.setRotation(rotation);
				}
			}
			workspace.getUndoManager().finishUndoableOperation(R.GANGING_PAGECONTENT);
			workspace.repaintBothSides();
		}
	}
}
