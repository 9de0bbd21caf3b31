/*
 * Modal dialog that sets how one page source is scaled: left unscaled, fitted to the template, or
 * scaled by custom horizontal and vertical percentages. setPageSource must be called before the
 * dialog is shown, because it fills in the page details and sets the bounds that the listeners
 * use. UpdateEventHandler keeps each percentage and its target size in step, and can lock the two
 * axes to one ratio. Pressing OK runs doValidate and sets okPressed only if the input passes.
 * After showMe returns, the caller reads isOkPressed, isFitTemplateno, getHorScale and
 * getVerScale.
 */
package com.galvovex.elecroc.impostpl.editor.ui;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.common.field.FloatField;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.template.elements.page.PageSource;
import com.galvovex.ganging.util.GangingConstants;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ScalePageDialog extends JDialog {
    
    private JLabel nameLabel;
    private JLabel nameConLabel;
    private JLabel pageSizeLabel;
    private JLabel pageSizeConLabel;
    
    /**
     * These three radio buttons share one ButtonGroup, so exactly one scaling mode is active. Only
     * the custom mode enables the scale panel and uses the field values.
     */
    private JRadioButton noScaleButton;
    private JRadioButton fitTemplatenoButton;
    private JRadioButton scaleButton;
    
    private JPanel scalePane;
    private JLabel horScaleLabel;
    private FloatField horScaleField;
    private JLabel horPercentageLabel;
    private JLabel widthLabel;
    private UnitValueField widthTextField;
    private JLabel verScaleLabel;
    private FloatField verScaleField;
    private JLabel verPercentageLabel;
    private JLabel heightLabel;
    private UnitValueField heightTextField;
    /**
     * When checked, an edit to either axis also rewrites the other axis's percentage and size so
     * that both keep the same ratio.
     */
    private JCheckBox sameScaleCheckBox;
    
    private JButton okButton = new JButton(R.DIALOG_OK);
    private JButton cancelButton = new JButton(R.DIALOG_CANCEL);
    
    /**
     * This stays false unless OK is pressed and validation passes. Closing the window any other
     * way leaves it false.
     */
    private boolean okPressed = false;
    private UpdateEventHandler updateEvtHandler = new UpdateEventHandler();
    /**
     * The page source starts as null and is set only by setPageSource. The size listeners, and the
     * proportional checkbox while it is checked, divide or multiply by its page width and height.
     */
    private PageSource pageSource = null;
    
    public ScalePageDialog(Frame owner) {
        super(owner, R.GANGING_SCALING, true);
        initDialog();
    }
    
    public ScalePageDialog(Dialog owner) {
        super(owner, R.GANGING_SCALING, true);
        initDialog();
    }
    
    /**
     * The order matters. The components must exist before limits and defaults are applied to them.
     * Listeners are registered last, so setting the defaults does not fire them.
     */
    private void initDialog() {
        initComponents();
        setInputLimits();
        setDefaultParameters();
        regListeners();
    }
    
    private void initComponents() {
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        
        JPanel contentPane = new JPanel(new BorderLayout(10, 10));
        contentPane.add(createFileInfoPane(), BorderLayout.NORTH);
        contentPane.add(createZoomScalePane(), BorderLayout.CENTER);
        contentPane.add(createCtrlPane(), BorderLayout.SOUTH);
        
        // If the helper wraps the content in a separate header pane, the dialog is made 40 pixels
        // taller to leave room for that header.
        JPanel packPane = UIUtil.installHeaderAndContentPane(this, contentPane);
        if( packPane != contentPane ) {
            setSize(440, 500);
        }
        else {
            setSize(440, 460);
        }
        
        UIUtil.configOkCancelButton(okButton, cancelButton);
        UIUtil.setRoundButtonStyle(okButton, cancelButton);
        UIUtil.setAllTransparent(getContentPane(), false);
    }
    
    private JPanel createFileInfoPane() {
        nameLabel = new JLabel();
        nameConLabel = new JLabel();
        pageSizeLabel = new JLabel();
        pageSizeConLabel = new JLabel();
        
        nameLabel.setText(R.WORD_NAME + ":");
        pageSizeLabel.setText(R.WORD_SIZE);
        
        JPanel fileInfoPane = new JPanel();
        fileInfoPane.setLayout(new GridBagLayout());
        fileInfoPane.setBorder(BorderFactory.createTitledBorder(R.GANGING_FILEINFO));
        
        fileInfoPane.add(nameLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
        fileInfoPane.add(nameConLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), 0, 0));
        fileInfoPane.add(pageSizeLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 10), 0, 0));
        fileInfoPane.add(pageSizeConLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 5), 0, 0));
        
        return fileInfoPane;
    }
    
    private JPanel createZoomScalePane() {
        noScaleButton = new JRadioButton();
        fitTemplatenoButton = new JRadioButton();
        scaleButton = new JRadioButton();
        
        ButtonGroup buttonGroup = new ButtonGroup();
        buttonGroup.add(noScaleButton);
        buttonGroup.add(fitTemplatenoButton);
        buttonGroup.add(scaleButton);
        
        noScaleButton.setText(R.GANGING_ZOOMNOT);
        fitTemplatenoButton.setText(R.GANGING_SCALED_FIT);
        scaleButton.setText(R.GANGING_ZOOM_CUSTOM);
        
        JPanel zoomScalePane = new JPanel();
        zoomScalePane.setLayout(new GridBagLayout());
        zoomScalePane.setBorder(BorderFactory.createTitledBorder(R.GANGING_ZOOM1));
        
        zoomScalePane.add(noScaleButton, new GridBagConstraints(0, 0, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
        zoomScalePane.add(fitTemplatenoButton, new GridBagConstraints(0, 1, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
        zoomScalePane.add(scaleButton, new GridBagConstraints(0, 2, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 0), 0, 0));
        zoomScalePane.add(createScalePane(), new GridBagConstraints(0, 3, 1, 1, 1.0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 30, 10, 10), 0, 0));
        
        return zoomScalePane;
    }
    
    private JPanel createScalePane() {
        scalePane = new JPanel();
        
        horScaleLabel = new JLabel();
        horScaleField = new FloatField();
        horScaleField.setTooltipEnable( true );
        horPercentageLabel = new JLabel();
        
        widthLabel = new JLabel();
        widthTextField = new UnitValueField();
        
        verScaleLabel = new JLabel();
        verScaleField = new FloatField();
        verScaleField.setTooltipEnable( true );
        verPercentageLabel = new JLabel();
        
        heightLabel = new JLabel();
        heightTextField = new UnitValueField();
        
        sameScaleCheckBox = new JCheckBox();
        
        horScaleLabel.setText(R.WORD_HOR);
        horScaleField.setColumns(10);
        horPercentageLabel.setText("%");
        widthLabel.setText(R.COMMON_WIDTH);
        widthTextField.setColumns(10);
        verScaleLabel.setText(R.WORD_VER);
        verScaleField.setColumns(10);
        verPercentageLabel.setText("%");
        heightLabel.setText(R.COMMON_HEIGHT);
        heightTextField.setColumns(10);
        sameScaleCheckBox.setText(R.GANGING_SCALING_PROPORTION);
        
        scalePane.setLayout(new GridBagLayout());
        scalePane.setBorder(BorderFactory.createTitledBorder(R.GANGING_SCALES));
        
        scalePane.add(horScaleLabel, new GridBagConstraints(0, 0, 1, 1, 0, 0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(10, 10, 5, 5), 0, 0));
        scalePane.add(horScaleField, new GridBagConstraints(1, 0, 1, 1, 1.0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        scalePane.add(horPercentageLabel, new GridBagConstraints(2, 0, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        scalePane.add(widthLabel, new GridBagConstraints(3, 0, 1, 1, 0, 0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        scalePane.add(widthTextField, new GridBagConstraints(4, 0, 1, 1, 1.0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
        scalePane.add(verScaleLabel, new GridBagConstraints(0, 1, 1, 1, 0, 0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
        scalePane.add(verScaleField, new GridBagConstraints(1, 1, 1, 1, 1.0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 0), 0, 0));
        scalePane.add(verPercentageLabel, new GridBagConstraints(2, 1, 1, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 5, 10), 0, 0));
        scalePane.add(heightLabel, new GridBagConstraints(3, 1, 1, 1, 0, 0
                ,GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));
        scalePane.add(heightTextField, new GridBagConstraints(4, 1, 1, 1, 1.0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 5, 10), 0, 0));
        // The checkbox spans all five columns of the grid, below the two rows of scale and size
        // fields.
        scalePane.add(sameScaleCheckBox, new GridBagConstraints(0, 2, 5, 1, 0, 0
                ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 8, 5, 10), 0, 0));
        
        return scalePane;
    }
    
    private JPanel createCtrlPane() {
        JPanel ctrlPane = new JPanel(new FlowLayout());
        ctrlPane.add(okButton);
        ctrlPane.add(cancelButton);
        return ctrlPane;
    }
    
    /**
     * These bounds are general limits that apply until setPageSource replaces the width and height
     * bounds with ones based on the page.
     */
    private void setInputLimits() {
    	
    	UnitValue maxValue = GangingConstants.MAXVALUE;
    	UnitValue minValue = GangingConstants.MINVALUE;
        widthTextField.setMaxValue( maxValue );
        heightTextField.setMaxValue( maxValue );
        widthTextField.setMinValue( minValue );
        heightTextField.setMinValue( minValue );
        
        // Percentages range from 1 to 10000, meaning 1% to 100 times, with up to three decimal
        // places. This matches the page-based size bounds set in setPageSource.
        horScaleField.setMin( 1.0f );
        horScaleField.setMax( 10000.0f );
        verScaleField.setMin( 1.0f );
        verScaleField.setMax( 10000.0f );
        
        horScaleField.setMaximumFractionDigits( 3 );
        verScaleField.setMaximumFractionDigits( 3 );
    }
    
    /**
     * The dialog opens in custom mode at 100% on both axes with the scale panel enabled. The width
     * and height fields are set to convert to the system unit when they lose focus.
     */
    private void setDefaultParameters() {
        horScaleField.setFloatValue( 100.0f );
        verScaleField.setFloatValue( 100.0f );
        widthTextField.setConvertToSystemUnitOnFocusLost( true );
        heightTextField.setConvertToSystemUnitOnFocusLost( true );
        scaleButton.setSelected(true);
        UIUtil.setAllEnabled(scalePane, true);
    }
    
    /**
     * Page dimensions are treated as points and scale factors as fractions, where 1.0 means 100%.
     */
    public void setPageSource(PageSource pageSource) {
        this.pageSource = pageSource;
        // Size bounds are 1/100 to 100 times the page size, which matches the 1%–10000% scale
        // range. For example, a 600 pt wide page gets a width range of 6 pt to 60000 pt.
        widthTextField.setMaxValue( new UnitValue(pageSource.getPageWidth() * 100.0f, UnitEnum.PT) );
        heightTextField.setMaxValue( new UnitValue(pageSource.getPageHeight() * 100.0f, UnitEnum.PT) );
        widthTextField.setMinValue( new UnitValue(pageSource.getPageWidth() / 100.0f, UnitEnum.PT) );
        heightTextField.setMinValue( new UnitValue(pageSource.getPageHeight() / 100.0f, UnitEnum.PT) );
        
        nameConLabel.setText(pageSource.getName());
        StringBuilder builder = new StringBuilder();
        // The size is shown in the system unit with three decimals. The fixed nine-character
        // padding is trimmed off, so the label reads like "211.667 X 296.333" followed by the
        // unit.
        String pageWidth = String.format("%1$9.3f", 
                new UnitValue(pageSource.getPageWidth(), UnitEnum.PT).toSysValue()).trim();
        String pageHeight = String.format("%1$9.3f", 
                new UnitValue(pageSource.getPageHeight(), UnitEnum.PT).toSysValue()).trim();
        
        builder.append(pageWidth).append(" X ").append(pageHeight)
        .append(" ").append(UnitEnum.getSystemUnit());
        pageSizeConLabel.setText(builder.toString());
        
        // The stored fractional scale is shown as a percentage, so 0.5 becomes "50.000".
        String horScale = String.format("%1$2.3f", pageSource.getHorScale() * 100.0f);
        String verScale = String.format("%1$2.3f", pageSource.getVerScale() * 100.0f);
        horScaleField.setText(horScale);
        verScaleField.setText(verScale);
        
        // Each size field starts at the page dimension times its current scale, converted from
        // points to the system unit, so the sizes agree with the percentages just set.
        widthTextField.setValue( new UnitValue(pageSource.getPageWidth() * pageSource.getHorScale(), UnitEnum.PT).toSysUnitValue() );
        heightTextField.setValue( new UnitValue(pageSource.getPageHeight() * pageSource.getVerScale(), UnitEnum.PT).toSysUnitValue() );
    }
    
    private void regListeners() {
        ActionListener listener = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Any mode change enables the whole scale panel only while custom scaling is
                // selected, and disables it otherwise.
                UIUtil.setAllEnabled(scalePane, scaleButton.isSelected());
            }
        };
        noScaleButton.addActionListener(listener);
        fitTemplatenoButton.addActionListener(listener);
        scaleButton.addActionListener(listener);
        
        widthTextField.addActionListener(updateEvtHandler);
        heightTextField.addActionListener(updateEvtHandler);
        horScaleField.addActionListener(updateEvtHandler);
        verScaleField.addActionListener(updateEvtHandler);
        InputFieldEventHandler.installOnTextFields(widthTextField, heightTextField,
                horScaleField, verScaleField);
        
        // Checking the box does not keep the current ratio. It resets both axes to 100% and both
        // sizes to the page's own size. Unchecking it leaves the values as they are.
        sameScaleCheckBox.addActionListener(new ActionListener() {
            @ImplementsInterface
			public void actionPerformed(ActionEvent e) {
            	if (sameScaleCheckBox.isSelected()) {
            		horScaleField.setFloatValue( 100.0f );
            		verScaleField.setFloatValue( 100.0f );
            		widthTextField.setValue( new UnitValue(pageSource.getPageWidth(), UnitEnum.PT).toSysUnitValue() );
            		heightTextField.setValue( new UnitValue(pageSource.getPageHeight(), UnitEnum.PT).toSysUnitValue() );
            	}
            }
        });
        
        
        okButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(ActionEvent e) {
                okButton_actionPerformed(e);
            }
        });
    }
    
	/**
	 * When this is true the scale getters still return the field values, so callers should check
	 * this mode first.
	 */
	public boolean isFitTemplateno() {
	    return fitTemplatenoButton.isSelected();
    }

	/**
	 * Returns 1.0 when unscaled, and otherwise the field percentage divided by 100, so 250 becomes
	 * 2.5. In fit mode the field value is still returned.
	 */
	public float getHorScale() {
	    if( noScaleButton.isSelected() )
	        return 1.0f;
	    else
	        return horScaleField.getFloatValue() / 100.0f;
    }

	public float getVerScale() {
	    if( noScaleButton.isSelected() )
	        return 1.0f;
	    else
	        return verScaleField.getFloatValue() / 100.0f;
    }

	/**
	 * The caller checks this after showMe returns to tell OK apart from cancelling or closing.
	 */
	public boolean isOkPressed() {
        return okPressed;
    }

	/**
	 * The dialog closes on OK only when validation passes. Otherwise it stays open with the error
	 * shown.
	 */
	private void okButton_actionPerformed(ActionEvent e) {
        if( doValidate() ) {
            okPressed = true;
            dispose();
        }
    }
    
    /**
     * In custom mode the fields are checked in order: width, height, horizontal scale, vertical
     * scale. The first invalid field gets focus and picks the error message, and any later fields
     * are not checked.
     */
    private boolean doValidate() {
        boolean bRet = false;
        
        String title = R.GANGING_PARAMETER_ERROR;
        String msg = "";
        
        // The unscaled and fit modes do not use the fields, so they always pass.
        if( fitTemplatenoButton.isSelected() || noScaleButton.isSelected() ) {
            bRet = true;
        }
        else {
			if( !widthTextField.isValueValid() ) {
				msg = R.GANGING_WIDTH_INVALID;
				widthTextField.requestFocus();
			}
			else if( !heightTextField.isValueValid() ) {
				msg = R.GANGING_HIGH_INVALID;
				heightTextField.requestFocus();
			}
			else if( !horScaleField.doValidate() ) {
				msg = R.GANGING_HORIZONTAL_SCALING_INVALID;
				horScaleField.requestFocus();
			}
			else if( !verScaleField.doValidate() ) {
				msg = R.GANGING_VERTICAL_SCALING_INVALID;
				verScaleField.requestFocus();
			}
			else {
				bRet = true;
            }
        }
        
        // The error box is shown only on failure, and msg has always been set by then.
        if( !bRet )
            JOptionPane.showMessageDialog(this, msg, title, JOptionPane.ERROR_MESSAGE);
        
        return bRet;
    }
    
    /**
     * The dialog is modal, so setVisible blocks until OK or cancel disposes it. The caller can
     * then read the results at once.
     */
    public void showMe() {
        setLocationRelativeTo(this.getParent());
        setVisible(true);
    }
    
    /**
     * Recomputes the linked field from whichever field fired the event. The page source's
     * dimensions, in points, serve as the 100% reference. Events are ignored outside custom mode,
     * and also when the source field's value is invalid.
     */
    private class UpdateEventHandler implements ActionListener {
    	@ImplementsInterface
		public void actionPerformed(ActionEvent e) {
    		if( !scaleButton.isSelected() )
                return;
            
            boolean sameScale = sameScaleCheckBox.isSelected();
            
            // A size entry sets the scale to the size divided by the page size. For example, 300
            // pt on a 600 pt wide page gives 0.5, so the horizontal field shows "50.000".
            if( e.getSource() == widthTextField && widthTextField.isValueValid() ) {
                float width = widthTextField.getValue().toPtValue();
                
                float newHorScale = width / pageSource.getPageWidth();
                String scale = String.format("%1$2.3f", (newHorScale * 100.0f));
                horScaleField.setText(scale);
                
                // With the proportional lock, the same ratio is copied to the other axis. For
                // example, an 800 pt tall page then gets a 400 pt height.
                if( sameScale ) {
                    verScaleField.setText(scale);
                    heightTextField.setValue( new UnitValue(pageSource.getPageHeight() * newHorScale, UnitEnum.PT).toSysUnitValue() );
                }
            }
            else if( e.getSource() == heightTextField && heightTextField.isValueValid() ) {
                float height = heightTextField.getValue().toPtValue();
                
                float newVerScale = height / pageSource.getPageHeight();
                String scale = String.format("%1$2.3f", (newVerScale * 100.0f));
                verScaleField.setText(scale);
                
                if( sameScale ) {
                    horScaleField.setText(scale);
                    widthTextField.setValue( new UnitValue(pageSource.getPageWidth() * newVerScale, UnitEnum.PT).toSysUnitValue() );
                }
            }
            else if( (e.getSource() == horScaleField) && horScaleField.doValidate() ) {
                float newHorScale = horScaleField.getFloatValue() / 100.0f;
                float width = pageSource.getPageWidth() * newHorScale;
                widthTextField.setValue( new UnitValue(width, UnitEnum.PT).toSysUnitValue() );
                
                if( sameScale ) {
                    float height = pageSource.getPageHeight() * newHorScale;
                    heightTextField.setValue( new UnitValue(height, UnitEnum.PT).toSysUnitValue() );
                    verScaleField.setFloatValue(horScaleField.getFloatValue());
                }
            }
            else if( (e.getSource() == verScaleField) && verScaleField.doValidate() ) {
                float newVerScale = verScaleField.getFloatValue() / 100.0f;
                float height = pageSource.getPageHeight() * newVerScale;
                heightTextField.setValue( new UnitValue(height, UnitEnum.PT).toSysUnitValue() );
                
                if( sameScale ) {
                    float width = pageSource.getPageWidth() * newVerScale;
                    widthTextField.setValue( new UnitValue(width, UnitEnum.PT).toSysUnitValue() );
                    horScaleField.setFloatValue(verScaleField.getFloatValue());
                }
            }
        }
    }
}
