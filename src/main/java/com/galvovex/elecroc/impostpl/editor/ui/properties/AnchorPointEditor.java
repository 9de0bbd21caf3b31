/*
 * Shows how a target element is placed relative to a base element, using two reference point
 * pickers, X and Y offset fields and, when built with hasAnchor, an anchor combo. The constructor
 * fixes hasAnchor and builds the layout once, so the anchor choice cannot change afterwards. The
 * updateProperties overloads fill either the offsets alone or all controls at once, converting
 * plain float offsets from points where needed. getBorderTitle and getOffsetTitle are hooks a
 * subclass can override to change the panel's texts.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.ui.ReferencePointSelectPane;
import com.galvovex.elecroc.impostpl.template.Anchor;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AnchorPointEditor extends JPanel implements R {

	private static final long serialVersionUID = 357420481085622497L;
	
	protected ReferencePointSelectPane baseElementRefPointSelPane = new ReferencePointSelectPane();
	protected ReferencePointSelectPane destElementRefPointSelPane = new ReferencePointSelectPane();
	/**
	 * Always created and filled with Anchor.values(), but visible and added to the layout only
	 * when hasAnchor is true. The full updateProperties sets its selection either way.
	 */
	protected JComboBox anchorComboBox;

	protected UnitValueField xOffsetField;
	protected UnitValueField yOffsetField;

	protected boolean hasAnchor = false;

	public AnchorPointEditor(boolean hasAnchor) {
		super();
		this.hasAnchor = hasAnchor;
		this.initComponents();
		this.regListeners();
	}

	protected void initComponents() {
		this.setLayout(new GridBagLayout());
		this.setBorder(BorderFactory.createTitledBorder(this.getBorderTitle()));

		// Both pickers start at BOTTOM_LEFT until updateProperties sets real points.
		this.baseElementRefPointSelPane.setPosition(ReferencePoint.BOTTOM_LEFT);
		this.destElementRefPointSelPane.setPosition(ReferencePoint.BOTTOM_LEFT);

		JLabel baseLabel = new JLabel(GANGING_BASE_ELEMENT);
		JLabel destLabel = new JLabel(GANGING_TARGET_ELEMENT);
		JLabel anchorLabel = new JLabel(GANGING_ANCHOR_BASE);
		anchorLabel.setVisible(this.hasAnchor);
		this.anchorComboBox = new JComboBox();
		this.anchorComboBox.setModel(new DefaultComboBoxModel(Anchor.values()));
		this.anchorComboBox.setVisible(this.hasAnchor);
		JLabel xOffsetLabel = new JLabel("X");
		this.xOffsetField = new UnitValueField(8);
		this.xOffsetField.setMinValue(null);
		JLabel yOffsetLabel = new JLabel("Y");
		this.yOffsetField = new UnitValueField(8);
		this.yOffsetField.setMinValue(null);

		// These defaults place the two reference point panes in columns 0 and 1 and the field pane
		// in column 2, with no top inset.
		int columnIndex = 0;
		int anchorColumnIndex = 2;
		int top = 0;
		int left = 5;
		int right = 5;
		int anchorLeft = 0;
		int anchorRight = 5;
		// With an anchor, the field pane moves to the first column and the reference point panes shift right
		if (this.hasAnchor) {
			columnIndex = 1;
			anchorColumnIndex = 0;
			top = 5;
			left = 0;
			right = 5;
			anchorLeft = 5;
			anchorRight = 5;
		}
		this.add(baseLabel,
				new GridBagConstraints(columnIndex, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(top, left + 2, 0, 5), 0, 0));
		this.add(destLabel,
				new GridBagConstraints(columnIndex + 1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
						GridBagConstraints.NONE, new Insets(top, 1, 0, 0), 0, 0));
		this.add(baseElementRefPointSelPane,
				new GridBagConstraints(columnIndex, 1, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(top, left, 5, 5), 0, 0));
		this.add(destElementRefPointSelPane,
				new GridBagConstraints(columnIndex + 1, 1, 1, 2, 0.0, 0.0, GridBagConstraints.CENTER,
						GridBagConstraints.NONE, new Insets(top, 0, 5, right), 0, 0));
		
		// In this inner grid, row 0 holds either the anchor label and combo or, without an anchor,
		// only the offset title label in column 1. Rows 1 and 2 hold the X and Y labels and
		// fields.
		JPanel fieldPane = new JPanel();
		fieldPane.setLayout(new GridBagLayout());
		if (this.hasAnchor) {
			fieldPane.add(
					anchorLabel,
					new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(0, anchorLeft, 0, 0), 0, 0));
		}
		fieldPane.add(
				xOffsetLabel,
				new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(3, anchorLeft, 0, 0), 0, 0));
		fieldPane.add(
				yOffsetLabel,
				new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
						GridBagConstraints.EAST, GridBagConstraints.NONE,
						new Insets(0, anchorLeft, 0, 0), 0, 0));
		if (this.hasAnchor) {
			fieldPane.add(
					this.anchorComboBox,
					new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
							GridBagConstraints.EAST,
							GridBagConstraints.HORIZONTAL, new Insets(0, 2, 0,
									anchorRight), 0, 0));
		} else {
			fieldPane
					.add(
							new JLabel(this.getOffsetTitle()),
							new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0,
									GridBagConstraints.EAST,
									GridBagConstraints.HORIZONTAL, new Insets(
											0, 2, 0, anchorRight), 0, 0));
		}
		fieldPane.add(
				this.xOffsetField,
				new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(2, 2, 2, anchorRight), 0, 0));
		fieldPane.add(
				this.yOffsetField,
				new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 2, 5, anchorRight), 0, 0));
		// Spans rows 0 to 2 so it lines up with the label row and the two rows taken by the
		// reference point panes.
		this.add(
				fieldPane,
				new GridBagConstraints(anchorColumnIndex, 0, 1, 3, 0.0, 0.0,
						GridBagConstraints.CENTER, GridBagConstraints.NONE,
						new Insets(0, 0, 0, 0), 0, 0));
	}
	
	protected String getBorderTitle() {
		return GANGING_RELATIVE;
	}
	
	protected String getOffsetTitle() {
		return WORD_SPACEING;
	}

	protected void regListeners() {
	}

	/**
	 * Sets only the offsets, treating the floats as points through setPtValue; the anchor and
	 * reference points keep their current values.
	 */
	public void updateProperties(float xOffset, float yOffset) {
		this.xOffsetField.setPtValue(xOffset);
		this.yOffsetField.setPtValue(yOffset);
	}

	public void updateProperties(UnitValue xOffset, UnitValue yOffset) {
		this.xOffsetField.setValue(xOffset);
		this.yOffsetField.setValue(yOffset);
	}

	/**
	 * Wraps each point value in a PT UnitValue and converts it to the system unit before
	 * delegating, so a float offset and a UnitValue offset of the same length display alike.
	 */
	public void updateProperties(Anchor anchor, ReferencePoint baseRefPoint, ReferencePoint destRefPoint, float xOffset,
			float yOffset) {
		UnitValue x=new UnitValue(xOffset, UnitEnum.PT).toSysUnitValue(); 
		UnitValue y=new UnitValue(yOffset, UnitEnum.PT).toSysUnitValue();
		this.updateProperties(anchor, baseRefPoint, destRefPoint, x, y);
	}

	public void updateProperties(Anchor anchor, ReferencePoint baseRefPoint, ReferencePoint destRefPoint,
			UnitValue xOffset, UnitValue yOffset) {
		// On a panel built without an anchor the combo is hidden, but its selection is still
		// stored.
		this.anchorComboBox.setSelectedItem(anchor);
		this.baseElementRefPointSelPane.setPosition(baseRefPoint);
		this.destElementRefPointSelPane.setPosition(destRefPoint);
		this.xOffsetField.setValue(xOffset);
		this.yOffsetField.setValue(yOffset);
	}
}
