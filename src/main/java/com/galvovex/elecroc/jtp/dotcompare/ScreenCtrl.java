/*
 * A Swing panel for dot-comparison screening settings: color mode, a resolution picked from a list
 * or typed in, and spot-color and blank-plane flags. The constructor builds and lays out the
 * widgets. setParamDataToUI fills them from a DotCompareParamData and its
 * DotCompareParamProperties, and getParamDataFromUI writes them back. regListeners links the color
 * mode to the spot checkbox, and removeListeners detaches that listener. getResComponentMap gives
 * the Control base class the annotated widgets, keyed by their field names.
 */
package com.galvovex.elecroc.jtp.dotcompare;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.device.DeviceResolution;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.border.TitledBorder;

public class ScreenCtrl extends Control
{
	private static final long serialVersionUID = 1088771524998839892L;

	@ResAssociated(topContainer = "topPanel")
	private JLabel colorModeLab = new JLabel();

	@ResAssociated(topContainer = "topPanel")
	private JComboBox colorModeBox = new JComboBox();

	@ResAssociated(topContainer = "topPanel")
	private JLabel resLab = new JLabel();

	@ResAssociated(topContainer = "topPanel")
	private JComboBox resBox = new JComboBox();

	@ResAssociated(topContainer = "topPanel")
	private JLabel dpiLab = new JLabel();

	@ResAssociated(topContainer = "bottomPanel")
	private JCheckBox enableSpot = new JCheckBox();

	@ResAssociated(topContainer = "blackplane")
	private JCheckBox blackplane = new JCheckBox();

	/**
	 * Installed as resBox's editor, so its text, not the combo's selected item, is the resolution
	 * that is read back and validated.
	 */
	private FloatField resField = new FloatField();

	private DotCompareParamProxy tiffParamProxy;

	private SystemParam param = SystemParam.getInstance();

	public static void main(String[] args)
	{

	}

	@Override
	protected HashMap<String, Component> getResComponentMap()
	{
		HashMap<String, Component> map = new HashMap<String, Component>();

		map.put("colorModeLab", colorModeLab);
		map.put("colorModeBox", colorModeBox);
		map.put("resLab", resLab);
		map.put("resBox", resBox);
		map.put("dpiLab", dpiLab);

		map.put("enableSpot", enableSpot);
		map.put("blackplane", blackplane);
		return map;
	}

	public ScreenCtrl(DotCompareParamProxy tiffParamProxy, Locale locale)
	{
		super();
		this.tiffParamProxy = tiffParamProxy;
		initialize(locale);
	}

	private void initialize(Locale locale)
	{
		setBorder(new TitledBorder(param.getString("dot_storage.screen", "挂网参数")));
		assemble(locale);
		// Preset resolutions; because the box is editable, other values can be typed, and these
		// are checked only against the min and max that setParamDataToUI sets.
		resBox.setModel(new DefaultComboBoxModel(new String[]
		{ "1200", "1270", "1500", "1800", "2400", "2438", "2540", "3000", "3600", "3657" }));
		resBox.setEditable(true);
		resBox.setEditor(resField);

		setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		add(colorModeLab);
		add(colorModeBox);
		add(Box.createHorizontalStrut(10));
		add(resLab);
		add(resBox);
		add(dpiLab);
		add(Box.createHorizontalStrut(10));
		add(enableSpot);
		add(blackplane);
		// 不显示空白分色板选项
		blackplane.setVisible(false);
	}

	@ImplementsInterface
	public void regListeners()
	{
		colorModeBox.addItemListener(new ItemListener()
		{
			public void itemStateChanged(ItemEvent e)
			{
				// Deselection events are ignored, so each change is handled once, for the newly
				// selected item.
				if (e.getStateChange() == ItemEvent.SELECTED)
				{
					String colorMode = colorModeBox.getSelectedItem().toString();

					// CMYK shows and ticks the spot option, and Gray only unticks it, leaving it
					// visible; any other mode leaves the checkbox untouched.
					if (colorMode.equals("CMYK"))
					{
						enableSpot.setVisible(true);
						enableSpot.setSelected(true);
					} else if (colorMode.equals("Gray"))
						enableSpot.setSelected(false);
				}
			}
		});

	}

	@ImplementsInterface
	public void removeListeners()
	{
		UIUtil.removeAllItemListeners(new JComboBox[]
		{ colorModeBox });
	}

	@Override
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData)
	{
		// Data of another type is ignored without error.
		if (!(paramData instanceof DotCompareParamData))
			return;

		DotCompareParamData pd = (DotCompareParamData) paramData;

		String colorMode = colorModeBox.getSelectedItem().toString();
		pd.setColorModelSelectorOrder(colorMode);
		// The resolution is read only while its editor is visible.
		if (resField.isVisible())
		{
			String tip = "";
			if (param.isChineseLocale())
				tip = "分辨率率必须介于" + resField.getDefaultToolTip() + "之间";
			else
				tip = "Resolution must be between" + resField.getDefaultToolTip();
			// Invalid input shows a warning and sets ret to false, but the resolution below is
			// still taken from the text.
			if (!resField.doValidate())
			{
				JOptionPane.showMessageDialog(null, tip, param.getResourceString("profile.alertitle"),
						JOptionPane.WARNING_MESSAGE);
				pd.setRet(false);
			}

			String resStr = resField.getText();
			// Empty text becomes "0", which setParamDataToUI later treats as unset.
			resStr = (resStr != null && !resStr.equals("")) ? resStr : "0";
			pd.resolution = new DeviceResolution(resStr);
		}

		pd.fz_EnableSpotColor = enableSpot.isSelected() ? "true" : "false";

		pd.fz_OutputBlankPlane = blackplane.isSelected() ? "true" : "false";
	}

	@Override
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties)
	{

		// The casts are unchecked, so data of another type throws ClassCastException.
		DotCompareParamData pd = (DotCompareParamData) paramData;
		DotCompareParamProperties op = (DotCompareParamProperties) properties;
		DefaultComboBoxModel cbModel = new DefaultComboBoxModel(op.getColorModeList().toArray());
		colorModeBox.setModel(cbModel);
		// Drops the first six characters, so "DeviceCMYK" would give "CMYK"; a value shorter than
		// six characters throws.
		String colorMode = pd.fz_ProcessColorModel.substring(6);
		colorModeBox.setSelectedItem(colorMode);

		float resolutionX = pd.resolution.getResolutionX();

		// The bounds are set before the text, so later validation uses these limits.
		resField.setMin(op.getMinResolution());
		resField.setMax(op.getMaxResolution());

		// A value below 1, such as the 0 stored for empty input, falls back to the default
		// resolution.
		if (resolutionX < 1)
			resField.setText(String.valueOf(op.getDefaultResolution()));
		else
			resField.setFloatValue(resolutionX);

		enableSpot.setSelected((pd.fz_EnableSpotColor.equalsIgnoreCase("true")));

		blackplane.setSelected((pd.fz_OutputBlankPlane.equalsIgnoreCase("true")));

	}

	/**
	 * Throws NullPointerException if nothing is selected.
	 */
	public String getColorMode()
	{
		return colorModeBox.getSelectedItem().toString();
	}

	public float getResolution()
	{
		// Empty or non-numeric text throws NumberFormatException.
		String res = resField.getText();
		return Float.parseFloat(res);
	}

}
