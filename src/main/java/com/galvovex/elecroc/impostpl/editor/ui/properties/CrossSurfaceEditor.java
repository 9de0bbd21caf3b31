/*
 * Base panel holding the cross-surface check box, the length field and the knockout check box,
 * which subclasses wire to their elements. The constructor calls the overridable initComponents
 * and regListeners, so a subclass's overrides run before that subclass's own field initializers
 * and constructor body.
 */
package com.galvovex.elecroc.impostpl.editor.ui.properties;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.editor.ui.InputFieldEventHandler;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CrossSurfaceEditor extends JPanel implements R
{
    private static final long serialVersionUID = -7396603495637693006L;

    protected JCheckBox crossSurfaceCheckBox;

    protected UnitValueField crossSurfaceLengthField;

    protected JCheckBox whiteSubstrateCheckBox;

    public CrossSurfaceEditor()
    {
        initComponents();
        regListeners();
    }

    /**
     * Accepts a ServiceFactory but does not use it; construction is the same as the no-argument
     * form.
     */
    public CrossSurfaceEditor(ServiceFactory serviceFactory)
    {
        this();
    }

    /**
     * The length is given in points and shown in system units. The length field is editable only
     * while cross-surface is on, and the knockout box is always cleared.
     */
    public void updateProperties(boolean crossSurface, float crossLength)
    {
        crossSurfaceCheckBox.setSelected(crossSurface);
        crossSurfaceLengthField.setEditable(crossSurface);
        crossSurfaceLengthField.setValue(new UnitValue(crossLength, UnitEnum.PT).toSysUnitValue());
        whiteSubstrateCheckBox.setSelected(false);
    }

    protected void initComponents()
    {
        crossSurfaceCheckBox = new JCheckBox();
        crossSurfaceLengthField = new UnitValueField(8);
        whiteSubstrateCheckBox = new JCheckBox(R.WORD_KNOCKOUT);
        setLayout(new GridBagLayout());
        setBorder(BorderFactory.createTitledBorder(R.GANGING_FEATURE));
        crossSurfaceCheckBox.setText(R.GANGING_LAYOUT_THROUGHOUT);
        crossSurfaceCheckBox.setOpaque(false);
        // The cross-surface box and the length field share row 0, and the knockout box sits in
        // column 0 of row 2.
        add(crossSurfaceCheckBox, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.EAST,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        add(crossSurfaceLengthField, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
        add(whiteSubstrateCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(0, 5, 0, 5), 0, 0));
        UIUtil.setAllTransparent(this, true);
    }

    protected void regListeners()
    {
        // A subclass that overrides this must install the input handler itself, as
        // OtherCustomMarkEditor does.
        InputFieldEventHandler.installOnTextFields(crossSurfaceLengthField);
    }
}
