/*
 * Builds and fills a Swing panel of miscellaneous mark settings: colour, black-only, single-line
 * and vertical-text boxes, a lock box, a white-substrate box, and a cross-surface toggle with a
 * length field. The constructor only stores the service factory. initComponents creates and lays
 * out every widget and must run before either updateProperties overload. Each overload pushes
 * model values into the widgets while skipEvent is raised. The licence service is consulted both
 * when laying out and when filling the white-substrate box.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.impostpl.editor.ui.ColorComboBox;
import com.galvovex.elecroc.impostpl.template.LockState;
import com.galvovex.elecroc.impostpl.template.generator.CMYKColor;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * 其他参数页
 
 */
public class OtherParamEditor extends JPanel implements R {

    private static final long serialVersionUID = -9147710277808181812L;
    protected JCheckBox lockStateCheckBox;

    protected JLabel colorLabel;
    protected ColorComboBox colorComobBox;

    protected JCheckBox blackOnlyCheckBox;
    protected JCheckBox verticalTextCheckBox;
    protected JCheckBox whiteSubstrateCheckBox;

    //跨多面复制属性设置
    protected JCheckBox crossSurfaceCheckBox;
    protected UnitValueField crossSurfaceLengthField;


    protected JCheckBox singleLineCheckBox;


    /**
     * True only while an updateProperties overload is setting widget values, so a listener that
     * checks it can tell programmatic changes from user edits.
     */
    protected boolean skipEvent = false;

    protected ServiceFactory serviceFactory;
    
    public OtherParamEditor(ServiceFactory serviceFactory) {
    	this.serviceFactory = serviceFactory;
    }

    public void updateProperties(LockState lockState, CMYKColor color, boolean blackOnly, boolean verticalText, boolean whiteSubstrate, boolean singleLine) {

        skipEvent = true;

        // Only LockState.LOCKED checks the box; any other state, including null, clears it.
        lockStateCheckBox.setSelected(lockState == LockState.LOCKED);

        colorComobBox.setSelectedColor(color);

        blackOnlyCheckBox.setSelected(blackOnly);
        
        singleLineCheckBox.setSelected(singleLine);

        verticalTextCheckBox.setSelected(verticalText);
        
        //更新白底字选择框
		if (serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate)) {
			whiteSubstrateCheckBox.setSelected(!whiteSubstrate);
		} else {
			whiteSubstrateCheckBox.setSelected(true);
		}

        skipEvent = false;
    }

    public void updateProperties(boolean crossSurface, float crossLength) {
        skipEvent = true;
        crossSurfaceCheckBox.setSelected(crossSurface);
        // The length field is editable only while cross-surface copying is on, so the two stay in
        // step on every refresh.
        crossSurfaceLengthField.setEditable(crossSurface);

        // crossLength arrives in points (PT) and is converted with toSysUnitValue before it is
        // shown in the field.
        crossSurfaceLengthField.setValue(new UnitValue(crossLength, UnitEnum.PT).toSysUnitValue());
        skipEvent = false;
    }

    protected void initComponents() {

        setLayout(new GridBagLayout());

        setBorder(BorderFactory.createTitledBorder(R.COMMAND_SETTING_OTHER));

        colorLabel = new JLabel();
        colorComobBox = new ColorComboBox();

        colorLabel.setText(R.COMMON_COLOR);

        blackOnlyCheckBox = new JCheckBox();
        lockStateCheckBox = new JCheckBox();
        verticalTextCheckBox = new JCheckBox();
        whiteSubstrateCheckBox = new JCheckBox();
        singleLineCheckBox = new JCheckBox();

        blackOnlyCheckBox.setText(R.GANGING_ONLY_BLACK);
        singleLineCheckBox.setText(R.GANGING_LINE_SINGLE);

        lockStateCheckBox.setText(R.COMMAND_LOCK);
        // The lock box keeps its place in row 1 but starts hidden.
        lockStateCheckBox.setVisible(false);

        verticalTextCheckBox.setText(R.GANGING_TEXT);
        
        whiteSubstrateCheckBox.setText(R.WORD_KNOCKOUT);
        // Created hidden, and added to the panel at all only when the WhiteSubstrate licence
        // validates.
        whiteSubstrateCheckBox.setVisible(false);

        crossSurfaceCheckBox = new JCheckBox();
        crossSurfaceCheckBox.setText(GANGING_LAYOUT_THROUGHOUT);
        crossSurfaceCheckBox.setOpaque(false);

        crossSurfaceLengthField = new UnitValueField(8);


        add(colorLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        add(colorComobBox, new GridBagConstraints(1, 0, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(5, 0, 5, 5), 0, 0));

        add(lockStateCheckBox, new GridBagConstraints(0, 1, 2, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(-3, 5, 0, 5), 0, 0));
        
        // Rows 1 to 5 use a top inset of -3 to pull each row up against the one above. Boxes
        // spanning two columns take the full panel width.
        add(blackOnlyCheckBox, new GridBagConstraints(0, 2, 2, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(-3, 5, 0, 5), 0, 0));

        // Row 3 holds two boxes side by side, single-line in column 0 and vertical text in column
        // 1. The negative left inset pulls the second box toward the first.
        add(verticalTextCheckBox, new GridBagConstraints(1, 3, 1, 1, 0, 0,
        		GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(-3, -3, 0, 5), 0, 0));
        
        add(singleLineCheckBox, new GridBagConstraints(0, 3, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(-3, 5, 0, 5), 0, 0));

        add(crossSurfaceCheckBox, new GridBagConstraints(0, 4, 1, 1, 0, 0,
                GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(-3, 5, 0, 5), 0, 0));

        add(crossSurfaceLengthField, new GridBagConstraints(1, 4, 1, 1, 0, 0,
                GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
                new Insets(-3, 0, 0, 5), 0, 0));

        if(serviceFactory.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate))
        	add(whiteSubstrateCheckBox, new GridBagConstraints(0, 5, 2, 1, 0, 0,
        			GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
        			new Insets(-3, 5, 0, 5), 0, 0));
    }

    protected void regListeners() {
    }

}
