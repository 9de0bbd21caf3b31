/*
 * Builds the panel for bar-mark settings: a block size field, a cross-surface check box with a
 * length field, a color combo box, a separation pane of C, M, Y, K and spot boxes, and half-color
 * and with-font boxes. The constructor runs initComponents before regListeners, so an overriding
 * regListeners can rely on every control existing. The updateProperties overloads fill controls
 * directly from given values, each raising skipEvent so that listeners skip the resulting events.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.ColorComboBox;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.elecroc.impostpl.template.values.Value;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

/**
 * 其他的梯尺控制条的属性编辑
 */
public class OtherBarMarkParamEditor extends JPanel implements R {

	private static final long serialVersionUID = 2476049241464257400L;

	protected UnitValueField blockSizeField;
	protected JLabel blockSizeLabel;
	protected ColorComboBox colorComobBox;
	protected JLabel colorLabel;
	protected JCheckBox crossSurfaceCheckBox;
	protected UnitValueField crossSurfaceLengthField;
	protected JPanel separationPane;
	protected JCheckBox cCheckBox;
	protected JCheckBox mCheckBox;
	protected JCheckBox yCheckBox;
	protected JCheckBox kCheckBox;
	protected JCheckBox spotCheckBox;
	protected JCheckBox halfColorCheckBox ;
	protected JCheckBox withFontCheckBox;

	protected JPanel blockCrossPane;
	protected JPanel colorPane;

	/**
	 * Set while controls are filled from code; listeners check it to ignore those changes.
	 */
	protected boolean skipEvent = false;

	// ---------------------------------------------------------------------

	/**
	 * 构造方法
	 */

	public OtherBarMarkParamEditor() {
		initComponents();
		// Must follow initComponents, since listeners are attached to controls created there.
		regListeners();
	}

	// ---------------------------------------------------------------------

	/**
	 * 界面初始化
	 */
	protected void initComponents() {
		setLayout(new GridBagLayout());
		setBorder(BorderFactory.createTitledBorder(GANGING_FEATURE));
		
		// Made here rather than in a pane helper because they sit directly on this panel's grid.
		halfColorCheckBox = new JCheckBox(GANGING_HALF_INSERT);
		withFontCheckBox = new JCheckBox(GANGING_FONT_INSERT);
		blockCrossPane = initBlockCrossPane();
		colorPane = initColorPane();
		// The block and cross pane spans two rows in column 0. The color pane takes row 0 of
		// column 1, and row 1 holds the half-color box, then the font box, whose negative left
		// inset pulls it 100 pixels left.
		add(blockCrossPane, new GridBagConstraints(0, 0, 1, 2, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE,
				new Insets(0, 0, 0, 0), 0, 0));
		add(colorPane, new GridBagConstraints(1, 0, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
		add(halfColorCheckBox, new GridBagConstraints(1, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
		add(withFontCheckBox, new GridBagConstraints(2, 1, 1, 1, 0, 0,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, -100, 0, 0), 0, 0));
		// Applied after all children are added, so every nested panel and box gets the
		// transparency setting.
		UIUtil.setAllTransparent(this, true);
	}

	protected JPanel initBlockCrossPane() {
		blockSizeLabel = new JLabel();
		// Eight text columns set the preferred width.
		blockSizeField = new UnitValueField(8);
		crossSurfaceCheckBox = new JCheckBox();
		crossSurfaceLengthField = new UnitValueField(8);
		blockSizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		blockSizeLabel.setText(GANGING_BLOCK_SIZE);
		crossSurfaceCheckBox.setText(GANGING_LAYOUT_THROUGHOUT);
		crossSurfaceCheckBox.setOpaque(false);
		JPanel blockCrossPane = new JPanel(new GridBagLayout());
		blockCrossPane.add(blockSizeLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		// Spans two grid columns with weight 1 and horizontal fill, so the field takes the pane's
		// spare width.
		blockCrossPane.add(blockSizeField, new GridBagConstraints(1, 0, 2, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		blockCrossPane.add(crossSurfaceCheckBox, new GridBagConstraints(0, 1, 1, 1, 0, 0,
				GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
		blockCrossPane.add(crossSurfaceLengthField, new GridBagConstraints(1, 1, 2, 1, 1, 0,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 0, 5), 0, 0));
		return blockCrossPane;
	}

	protected JPanel initColorPane() {
		colorLabel = new JLabel();
		colorComobBox = new ColorComboBox();
		colorLabel.setText(COMMON_COLOR);
		cCheckBox = new JCheckBox("C");
		mCheckBox = new JCheckBox("M");
		yCheckBox = new JCheckBox("Y");
		kCheckBox = new JCheckBox("K");
		spotCheckBox = new JCheckBox(COMMON_SPOT);
		// Kept as its own panel so the subclass can show or hide all separation boxes with one
		// call.
		separationPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		separationPane.add(cCheckBox);
		separationPane.add(mCheckBox);
		separationPane.add(yCheckBox);
		separationPane.add(kCheckBox);
		separationPane.add(spotCheckBox);
		JPanel colorPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		colorPane.add(colorLabel);
		colorPane.add(colorComobBox);
		colorPane.add(separationPane);
		return colorPane;
	}

	// ---------------------------------------------------------------------

	/**
	 * 事件响应
	 */
	protected void regListeners() {
		// Installs the shared input-field behavior on both numeric fields.
		InputFieldEventHandler.installOnTextFields(blockSizeField,
				crossSurfaceLengthField);
	}

	// ---------------------------------------------------------------------

	/**
	 * 属性刷新
	 */
	public void updateProperties(boolean crossSurface,Value crossLength,Value blockSize){
        // Takes values as given and converts them to the system unit; unlike the subclass refresh,
        // no length is clamped to the sheet.
        skipEvent = true;
		blockSizeField.setValue(blockSize.toSysUnitValue());
		crossSurfaceCheckBox.setSelected(crossSurface);
		crossSurfaceLengthField.setEditable(crossSurface);
		crossSurfaceLengthField.setEnabled(crossSurface);
        crossSurfaceLengthField.setValue(crossLength.toSysUnitValue());
        skipEvent = false;
	}
	
	public void updateProperties(boolean c,boolean m,boolean y,boolean k,boolean withSpot,boolean halfColor,boolean withFont){
        skipEvent = true;
        // Makes the CMYK controls visible but leaves the color combo's visibility unchanged.
        separationPane.setVisible(true);
        halfColorCheckBox.setVisible(true);
        withFontCheckBox.setVisible(true);
        cCheckBox.setSelected(c);
        mCheckBox.setSelected(m);
        yCheckBox.setSelected(y);
        kCheckBox.setSelected(k);
        spotCheckBox.setSelected(withSpot);
        withFontCheckBox.setSelected(withFont);
        halfColorCheckBox.setSelected(halfColor);
        skipEvent = false;
	}
	
	public void updateProperties(CMYKColor color) {
        // Only the combo's selection changes; its visibility is left to the caller.
        skipEvent = true;
        colorComobBox.setSelectedColor(color);
        skipEvent = false;
	}
}
