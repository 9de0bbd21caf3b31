/*
 * Swing panel that edits the RIP output settings of a ScreenParamData: media size, mirror and
 * polarity, X and Y scaling with the scale/rotate order, rotation, and a kernel-version check.
 * These sit below an OtherParamCtrl built for the same JTP type. Construction only lays out
 * widgets. setParamDataToUI fills the media combo from the ScreenProperties list plus a trailing
 * custom entry and writes the stored values into the widgets; getParamDataFromUI reads them back
 * as the strings and flags the data object holds, and checkParam validates media size and both
 * scales. getParamDataFromUI, setParamDataToUI, regListeners and removeListeners each first hand
 * the same call to the embedded OtherParamCtrl, while the SystemParam singleton supplies resource
 * strings, language and the current unit type.
 */
package com.galvovex.elecroc.jtp.screen.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.elecroc.common.constant.JtpTypeConst;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FloatField;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.jtp.screen.param.rip.OtherParamCtrl;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IParamUI;
import com.galvovex.elecroc.model.control.IProperties;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.Locale;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class RipPane extends JPanel implements IParamUI {
	private SystemParam param = SystemParam.getInstance();
	/**
	 * Read once when the pane is built; methods read the unit type afresh.
	 */
	private final int unitType = SystemParam.getInstance().getUnitType();
	/**
	 * Matched to the media combo by index, each entry a width and a height separated by a space,
	 * and read by resetstate; initialize adds only the custom entry "0.0 0.0", so only index 0 is
	 * ever in range.
	 */
	private Vector<String> mediaDimList=new Vector<String>();
	/**
	 * Holds MediaDimension objects; setParamDataToUI replaces its contents, so the custom item
	 * added by initialize lasts only until the first load.
	 */
	private JComboBox mediasize = new JComboBox();
	private UnitField mediawidth = new UnitField();
	private UnitField mediaheight = new UnitField();
	private JLabel mediaWidthLabel = new JLabel();
	private JLabel mediaHeightLabel = new JLabel();
	private JLabel mediaWidthUnitLabel = new JLabel();
	private JLabel mediaHeightUnitLabel = new JLabel();
	private FloatField scalex = new FloatField();
	private FloatField scaley = new FloatField();
	private JLabel scaleXLabel = new JLabel();
	private JLabel xPercentageLabel = new JLabel();
	private JLabel scaleYLabel = new JLabel();
	private JLabel yPercentageLabel = new JLabel();
	private JLabel zoomTypeLabel = new JLabel();
	private JRadioButton scaleAftreRotationBtn = new JRadioButton();
	private JRadioButton rotateAfterScalingBtn = new JRadioButton();
	private JCheckBox cutmedia = new JCheckBox();
	private JCheckBox punch = new JCheckBox();
	private JCheckBox mirrorAround = new JCheckBox();
	private JCheckBox polarity = new JCheckBox();
	private JPanel zoomPane = new JPanel();
	/**
	 * The item order no, 90, 180, 270, auto is the index order that convert and convert2Index rely
	 * on; reordering the items breaks both.
	 */
	private JComboBox rotateControl = new JComboBox();
	private JLabel rotateLabel = new JLabel();
	private JCheckBox devicecolor = new JCheckBox();
	private JPanel devicePane = new JPanel();
	private JPanel mediaPane = new JPanel();
	private JPanel rotatePane = new JPanel();
	/**
	 * Embedded control for the remaining RIP options, built in initialize and laid out in the top
	 * row across all three columns.
	 */
	private OtherParamCtrl ripPane;
	private JPanel kernelVersionPane = new JPanel();
	private JCheckBox checkKernelVersionBox = new JCheckBox();
	private JCheckBox overwriteFileCheckBox = new JCheckBox(param
			.getResourceString("word.overloadoutput"));

	private ScreenParamProxy tiffParamProxy;

	/**
	 * The proxy must not be null, since initialize reads its JTP type to build the embedded
	 * control and to decide whether the kernel-version pane is shown.
	 */
	public RipPane(ScreenParamProxy tiffParamProxy, Locale locale) {
		super();
		this.tiffParamProxy = tiffParamProxy;
		this.setPreferredSize(new Dimension(540, 180));
		initialize(locale);
		// 设备属性
		initDeviceParam();
		// 更新页面
		initUI();
	}

	private void initialize(Locale locale) {
		this.ripPane = new OtherParamCtrl(tiffParamProxy.getJTPType(), locale);
		this.mediaPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("output.p2.medasize")));

		/*
		 * Prepare mediawidth.
		 */
		this.mediawidth.setEnabled(false);
		this.mediawidth.setText("0.0");
		this.mediawidth.setColumns(10);
		this.mediaheight.setColumns(10);
		// The size cap depends on the unit type read here: code 2 and code 0 each get their own
		// cap and every other code the smallest one, with both fields always sharing the same cap.
		int unitType = param.getUnitType();
		if (unitType == 2) {
			this.mediawidth.setMax(9.999999999E9);
			this.mediaheight.setMax(9.999999999E9);
		} else if (unitType == 0) {
			this.mediawidth.setMax(3.5277777774249997E9);
			this.mediaheight.setMax(3.5277777774249997E9);
		} else {
			this.mediawidth.setMax(1.38888888875E8);
			this.mediaheight.setMax(1.38888888875E8);
		}

		this.mediaheight.setEnabled(false);
		this.mediaheight.setText("0.0");
		this.mediaWidthLabel.setText(param.getResourceString("output.p2.width"));
		this.mediaHeightLabel.setText(param
				.getResourceString("output.p2.height"));

		// Unit type 1 shows five fraction digits, matching the parseToDisplayData4 path in
		// setParamDataToUI and the media listener; all other types show two, matching
		// parseToDisplayData2 with 2 digits.
		if (param.getUnitType() == 1) {
			this.mediawidth.setMaximumFractionDigits(5);
			this.mediaheight.setMaximumFractionDigits(5);
		} else {

			this.mediawidth.setMaximumFractionDigits(2);
			this.mediaheight.setMaximumFractionDigits(2);
		}
		// Sole combo item before the first load, paired with the "0.0 0.0" entry at index 0 of
		// mediaDimList.
		mediasize.addItem(new MediaDimension(param
				.getResourceString("word.custom")
				, "paper", 100, 100));
		mediaDimList.addElement("0.0 0.0");

		this.devicePane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("output.p2.device")));
		this.punch.setText(param.getResourceString("output.p2.punch"));
		this.cutmedia.setText(param.getResourceString("output.p2.cut"));
		this.mirrorAround.setText(param.getResourceString("output.p2.mirror"));
		this.polarity.setText(param.getResourceString("output.p2.negative"));

		this.zoomPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("output.p2.scaling")));
		this.scaleXLabel.setText(param.getResourceString("output.p2.scalex"));
		this.scalex.setText("100");
		this.scalex.setColumns(10);
		this.xPercentageLabel.setText(param.getResourceString("word.%"));
		this.scaleYLabel.setText(param.getResourceString("output.p2.scaley"));
		this.scaley.setText("100");
		this.scaley.setColumns(10);
		this.yPercentageLabel.setText(param.getResourceString("word.%"));
		// Scales are percentages limited to 1..1000; checkParam quotes these bounds in its
		// warning.
		this.scalex.setMin(1);
		this.scalex.setMax(1000);
		this.scalex.setLimitedSupport(false);
		this.scaley.setMin(1);
		this.scaley.setMax(1000);
		this.scaley.setLimitedSupport(false);
		this.zoomTypeLabel.setText(param
				.getResourceString("output.p2.scaletype"));
		this.scaleAftreRotationBtn.setText(param
				.getResourceString("output.p2.rotationAfterScaling"));
		this.rotateAfterScalingBtn.setText(param
				.getResourceString("output.p2.scalingAfterRotation"));
		// The two order buttons sit in different panes, the first in the scaling pane and the
		// second in the rotation pane, but this group keeps at most one selected;
		// getParamDataFromUI maps the first to zoom type "0" and the second to "1".
		ButtonGroup bGroup = new ButtonGroup();
		bGroup.add(this.scaleAftreRotationBtn);
		bGroup.add(this.rotateAfterScalingBtn);

		this.rotatePane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("option.rotate")));
		this.rotateControl.addItem(param.getResourceString("option.rotate.no"));
		this.rotateControl
				.addItem(param.getResourceString("option.rotate.90"));
		this.rotateControl.addItem(param
				.getResourceString("option.rotate.180"));
		this.rotateControl.addItem(param
				.getResourceString("option.rotate.270"));
		this.rotateControl.addItem(param
				.getResourceString("option.rotate.auto"));
		this.rotateLabel.setText(this.param.getResourceString("label.rotate"));
		this.devicecolor.setText("s_devicecolor");
		this.devicecolor.setSelected(false);
		this.devicecolor.setVisible(false);

		this.mediaWidthUnitLabel.setText(Unit.getLocaleUnitLabel());
		this.mediaHeightUnitLabel.setText(Unit.getLocaleUnitLabel());

		this.kernelVersionPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("word.other")));
		this.checkKernelVersionBox.setText(this.param
				.getResourceString("output.p2.CheckKernelVersion"));
		this.kernelVersionPane.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 5));
		this.kernelVersionPane.add(this.checkKernelVersionBox);

		this.zoomPane.setLayout(new GridBagLayout());
		// The numeric GridBag values here are the AWT constants: anchor 10 CENTER, 11 NORTH, 13
		// EAST, 17 WEST; fill 0 NONE, 1 BOTH, 2 HORIZONTAL, 3 VERTICAL. In this pane labels sit
		// right-aligned in column 0 and fields left-aligned in column 1.
		this.zoomPane.add(this.scaleXLabel, new GridBagConstraints(0, 0, 1, 1,
				0.0D, 0.0D, 13, 0, new Insets(5, 5, 5, 5), 0, 0));
		this.zoomPane.add(this.scalex, new GridBagConstraints(1, 0, 1, 1, 0.0D,
				0.0D, 17, 0, new Insets(5, 0, 5, 5), 0, 0));
		this.zoomPane.add(this.xPercentageLabel, new GridBagConstraints(2, 0, 1,
				1, 0.0D, 0.0D, 17, 0, new Insets(5, 0, 5, 5), 0, 0));
		this.zoomPane.add(this.scaleYLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0D, 0.0D, 13, 0, new Insets(0, 5, 5, 5), 1, 0));
		this.zoomPane.add(this.scaley, new GridBagConstraints(1, 1, 1, 1, 0.0D,
				0.0D, 17, 0, new Insets(0, 0, 5, 5), 0, 0));
		this.zoomPane.add(this.yPercentageLabel, new GridBagConstraints(2, 1, 1,
				1, 1.0D, 0.0D, 17, 0, new Insets(0, 0, 5, 5), 0, 0));

		this.zoomPane.add(this.scaleAftreRotationBtn, new GridBagConstraints(0,
				2, 1, 1, 0.0d, 0.0d, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 0, 5, 5), 0, 0));

		this.rotatePane.setLayout(new GridBagLayout());
		this.rotatePane.add(this.rotateLabel, new GridBagConstraints(0, 0, 1, 1,
				1.0D, 0.0D, 17, 0, new Insets(0, 5, 0, 0), 0, 0));
		this.rotatePane.add(this.rotateControl, new GridBagConstraints(1, 0, 1,
				1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 220), 0, 0));
		this.rotatePane.add(this.rotateAfterScalingBtn, new GridBagConstraints(0,
				1, 1, 1, 1.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));

		this.devicePane.setLayout(new GridBagLayout());
		this.devicePane.add(this.mirrorAround, new GridBagConstraints(0, 0, 1,
				1, 0.0D, 1.0D, 17, 3, new Insets(5, 5, 5, 5), 0, 0));
		this.devicePane.add(this.polarity, new GridBagConstraints(0, 1, 1, 1,
				0.0D, 1.0D, 17, 3, new Insets(5, 5, 5, 5), 0, 0));
		this.devicePane.add(Box.createGlue(), new GridBagConstraints(0, 2, 1, 1,
				1.0D, 1.0D, 17, 1, new Insets(0, 0, 0, 5), 0, 0));

		this.mediaPane.setLayout(new GridBagLayout());
		this.mediaPane.add(this.mediasize, new GridBagConstraints(1, 0, 1, 1,
				1.0D, 0.0D, 17, 2, new Insets(5, 0, 5, 5), 0, 0));

		this.mediaPane.add(this.mediaWidthLabel, new GridBagConstraints(0, 1, 1,
				1, 0.0D, 0.0D, 13, 0, new Insets(0, 5, 5, 5), 0, 0));
		this.mediaPane.add(this.mediawidth, new GridBagConstraints(1, 1, 1, 1,
				1.0D, 0.0D, 10, 2, new Insets(0, 0, 5, 5), 0, 0));
		this.mediaPane.add(this.mediaWidthUnitLabel, new GridBagConstraints(2, 1,
				1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 5, 5), 0, 0));

		this.mediaPane.add(this.mediaHeightLabel, new GridBagConstraints(0, 2, 1,
				1, 0.0D, 0.0D, 13, 0, new Insets(0, 5, 5, 5), 1, 0));
		this.mediaPane.add(this.mediaheight, new GridBagConstraints(1, 2, 1, 1,
				0.0D, 0.0D, 10, 2, new Insets(0, 0, 5, 5), 0, 0));
		this.mediaPane.add(this.mediaHeightUnitLabel, new GridBagConstraints(2, 2,
				1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 5, 5), 0, 0));

		// Outer grid: row 0 holds the embedded control across three columns; the media and device
		// panes each span rows 1 and 2 in columns 0 and 1, while scaling and rotation stack in
		// column 2.
		JPanel ripParamPane = new JPanel(new GridBagLayout());
		ripParamPane.add(ripPane, new GridBagConstraints(0, 0, 3, 1, 1.0D, 0.0D,
				10, 1, new Insets(0, 0, 10, 10), 0, 0));

		ripParamPane.add(mediaPane, new GridBagConstraints(0, 1, 1, 2, 1.0D,
				1.0D, 10, 1, new Insets(0, 0, 10, 10), 0, 0));
		ripParamPane.add(devicePane, new GridBagConstraints(1, 1, 1, 2, 1.0D,
				1.0D, 10, 1, new Insets(0, 0, 10, 10), 0, 0));
		ripParamPane.add(zoomPane, new GridBagConstraints(2, 1, 1, 1, 1.0D, 1.0D,
				10, 1, new Insets(0, 0, 10, 10), 0, 0));

		ripParamPane.add(rotatePane, new GridBagConstraints(2, 2, 1, 1, 1.0D,
				1.0D, 10, 1, new Insets(0, 0, 10, 10), 0, 0));

		// kernel version check is only offered for this JTP type
		if (tiffParamProxy.getJTPType() == JtpTypeConst.i_OUTPUT_RJ_JTP) {
			ripParamPane.add(kernelVersionPane, new GridBagConstraints(0, 3, 1, 1,
					1.0D, 1.0D, 10, 1, new Insets(0, 0, 10, 10), 0, 0));
		}

		this.setLayout(new GridBagLayout());
		// Anchored NORTH with horizontal fill, so extra height stays below the content.
		this.add(ripParamPane, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, 11,
				2, new Insets(10, 10, 10, 0), 0, 0));
	}

	private void initDeviceParam() {

	}

	private void initUI() {

	}

	/**
	 * Copies the width and height pair for the selected combo index from mediaDimList into the
	 * fields; an index of -1, or one past the list's end, leaves them unchanged. For "0.0 0.0" the
	 * tokenizer yields "0.0" for width and "0.0" for height; an entry with fewer than two
	 * space-separated tokens makes nextToken throw NoSuchElementException.
	 */
	public void resetstate() {

		if (mediasize.getSelectedIndex() >= 0
				&& mediasize.getSelectedIndex() < mediaDimList.size()) {
			StringTokenizer token = new StringTokenizer(mediaDimList.elementAt(
					mediasize.getSelectedIndex()).toString(), " ");
			mediawidth.setText(token.nextToken());
			mediaheight.setText(token.nextToken());
		}
	}

	/**
	 * Returns true only when both media sizes parse and both scales validate. The checks run media
	 * size first, then X, then Y, and only the first failure is shown, as a warning dialog with no
	 * parent component.
	 */
	boolean checkParam() {
		boolean b1 = Unit
				.checkDoubleValue(mediawidth.getText().trim(), true);
		boolean b2 = Unit.checkDoubleValue(mediaheight.getText().trim(),
				true);
		if (b1 && b2) {
			if (!scalex.doValidate()) {
				String message = param.getString(
						"jtp.scale.invalidScale",
						"The scale value is invalid!");
				// %1 and %2 become the field's min and max cast to int, giving 1 and 1000 with the
				// bounds set in initialize; replaceFirst treats the pattern as a regex, which "%1"
				// matches literally, and replaces only its first occurrence.
				message = message.replaceFirst("%1",
						String.valueOf((int) scalex.getMin()));
				message = message.replaceFirst("%2",
						String.valueOf((int) scalex.getMax()));
				JOptionPane.showMessageDialog(
						null,
						message,
						param.getString("message.info",
								"Information"),
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
			if (!scaley.doValidate()) {
				String message = param.getString(
						"jtp.scale.invalidScale",
						"The scale value is invalid!");
				message = message.replaceFirst("%1",
						String.valueOf((int) scaley.getMin()));
				message = message.replaceFirst("%2",
						String.valueOf((int) scaley.getMax()));
				JOptionPane.showMessageDialog(
						null,
						message,
						param.getString("message.info",
								"Information"),
						JOptionPane.WARNING_MESSAGE);
				return false;
			}
			return true;
		}
		JOptionPane.showMessageDialog(null, param
				.getResourceString("output.screen.mediaSizeError"), param
				.getString("message.info", "Information"),
				JOptionPane.WARNING_MESSAGE);
		return false;
	}

	/**
	 * paramData must be a ScreenParamData or the cast throws ClassCastException; the embedded
	 * control writes its part before this method fills the rest.
	 */
	@ImplementsInterface
	public void getParamDataFromUI(IParamData paramData) {
		ripPane.getParamDataFromUI(paramData);
		ScreenParamData sp = (ScreenParamData) paramData;

		// A selected item is required, and after initialize or setParamDataToUI the combo always
		// has one. For the custom entry the typed sizes are converted into save form using the
		// current unit type; a listed medium is stored as its clone rather than as the combo's own
		// object.
		MediaDimension dim = ((MediaDimension) mediasize.getSelectedItem());
		if(dim.isCustomMedia()){
			String width = Unit.parseToSaveData(param.getUnitType(),
					mediawidth.getText());
			String height = Unit.parseToSaveData(param.getUnitType(),
					mediaheight.getText());
			sp.mediaDimension = new MediaDimension(width, height);
		}else{
			sp.mediaDimension = (MediaDimension)dim.clone();
		}
		
		// Check boxes are stored as strings: cut and punch as "true"/"false", polarity as
		// "Positive" when checked and "Negative" otherwise, mirror as "MediaWidth" when checked
		// and "None" otherwise; setParamDataToUI reads the same words back.
		sp.cutMedia = this.cutmedia.isSelected() ? "true" : "false";
		sp.punch = this.punch.isSelected() ? "true" : "false";
		sp.polarity = this.polarity.isSelected() ? "Positive" : "Negative";
		sp.fz_Mirror = this.mirrorAround.isSelected() ? "MediaWidth" : "None";

		String scalexString = this.scalex.getText();
		String scaleyString = this.scaley.getText();

		// Under es_ES the user types a decimal comma, which is stored as a point, so "12,5" is
		// saved as "12.5"; setParamDataToUI does the reverse.
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			if (scalexString.indexOf(",") != -1) {
				scalexString = scalexString.replace(",", ".");
			}
			if (scaleyString.indexOf(",") != -1) {
				scaleyString = scaleyString.replace(",", ".");
			}
		}
		sp.fz_ScaleX = scalexString;
		sp.fz_ScaleY = scaleyString;
		int rotate = this.rotateControl.getSelectedIndex();
		sp.fz_RotateAngle = convert(rotate);

		sp.overwriteOutputFile = this.overwriteFileCheckBox.isSelected();

		sp.fz_CheckKernelVersion = this.checkKernelVersionBox.isSelected();

		// Stays "0" when neither order button is selected.
		String zoomType = "0";
		if (this.scaleAftreRotationBtn.isSelected()) {
			zoomType = "0";
		} else if (this.rotateAfterScalingBtn.isSelected()) {
			zoomType = "1";
		}
		sp.zoomType = zoomType;
	}

	/**
	 * Convert the rotation
	 */

	private String convert(int rotate) {
		// Maps the combo index to the stored angle, so 2 gives "180"; -1 for no selection, or any
		// index above 4, falls to "0".
		switch (rotate) {
		case 0:
			return "0";

		case 1:
			return "90";

		case 2:
			return "180";

		case 3:
			return "270";
		case 4:
			return "Auto";

		default:
			return "0";
		}
	}

	/**
	 * Casts to ScreenParamData and ScreenProperties, so other types throw ClassCastException. It
	 * rebuilds the media combo from the properties' list, selects the entry that matches the
	 * stored dimension, then writes the stored values into the widgets.
	 */
	@ImplementsInterface
	public void setParamDataToUI(IParamData paramData, IProperties properties) {
		ripPane.setParamDataToUI(paramData, properties);
		ScreenParamData sp = (ScreenParamData) paramData;
		ScreenProperties op = (ScreenProperties)properties;
		boolean b = "true".equals(sp.cutMedia);
		cutmedia.setSelected(b);
		// Removing the items leaves the combo with no selection, which the media listener skips
		// through its null check.
		mediasize.removeAllItems();
		int selectedIndex = -1;
		ArrayList<MediaDimension> l = op.getScreenMediaList();
		for(int i = 0; i < l.size(); i++){
			MediaDimension dimension = l.get(i);
			mediasize.addItem(dimension);
			// A list entry matches only when both its name and equals agree with the stored
			// dimension; if several match, the index of the last one wins.
			if(dimension.getMediaName().equals(sp.mediaDimension.getMediaName())
					&&dimension.equals(sp.mediaDimension)){
				selectedIndex = i;
			}
		}
		// The custom entry always goes last, after the listed media, so its index equals the list
		// size.
		MediaDimension custom = new MediaDimension();
		mediasize.addItem(custom);
		// With no match the custom entry is selected; the enabled state set here from the cut flag
		// is overridden a few lines below.
		if(selectedIndex == -1){
			mediasize.setSelectedItem(custom);
			mediawidth.setEnabled(b);
			mediaheight.setEnabled(b);
		}else{
			mediasize.setSelectedIndex(selectedIndex);
		}
		
		// The fields end up enabled when the stored dimension is custom, and also when it is not
		// custom but matched no list entry, so its sizes stay editable under the custom item;
		// otherwise they end up disabled.
		boolean isCustomMedia = sp.mediaDimension.isCustomMedia();
		mediawidth.setEnabled(isCustomMedia);
		mediaheight.setEnabled(isCustomMedia);
		// Writing the sizes after the selection change makes the stored values replace whatever
		// the media listener, if registered, put in the fields. Unit type 1 uses the four-digit
		// display conversion and the other types use two digits.
		if (param.getUnitType() == 1) {
			String width = Unit.parseToDisplayData4(param.getUnitType(),
					String.valueOf(sp.mediaDimension.getWidth()));
			String height = Unit.parseToDisplayData4(param.getUnitType(),
					String.valueOf(sp.mediaDimension.getHeight()));
			mediawidth.setText(width);
			mediaheight.setText(height);

		} else {
			String width = Unit.parseToDisplayData2(param.getUnitType(),
					sp.mediaDimension.getWidth(), 2);
			String height = Unit.parseToDisplayData2(param.getUnitType(),
					sp.mediaDimension.getHeight(), 2);
			mediawidth.setText(width);
			mediaheight.setText(height);
		}
		if (!isCustomMedia && selectedIndex == -1) {
			mediawidth.setEnabled(true);
			mediaheight.setEnabled(true);
		}

		this.mediaWidthUnitLabel.setText(Unit.getLocaleUnitLabel());
		this.mediaHeightUnitLabel.setText(Unit.getLocaleUnitLabel());

		// punch
		b = "true".equals(sp.punch);
		punch.setSelected(b);
		// mirror
		if (sp.fz_Mirror.equals(""))
			this.mirrorAround.setEnabled(false);
		else {
			// An empty mirror value disables the box and leaves its selection as it was; any value
			// other than "None" checks it.
			b = sp.fz_Mirror.equals("None");
			mirrorAround.setSelected(!b);
		}
		// polarity
		b = "Positive".equals(sp.polarity);
		polarity.setSelected(b);
		// rotation
		String rotate = sp.fz_RotateAngle;

		// An unknown angle selects index 0, the no-rotation item.
		this.rotateControl.setSelectedIndex(convert2Index(rotate));
		// scaling
		String scalexString = sp.fz_ScaleX;
		String scaleyString = sp.fz_ScaleY;

		// Reverses the es_ES conversion in getParamDataFromUI, so "12.5" is shown as "12,5".
		if (SystemParam.getInstance().getLanguage().equals("es_ES")) {
			if (scalexString.indexOf(".") != -1) {
				scalexString = scalexString.replace(".", ",");
			}
			if (scaleyString.indexOf(".") != -1) {
				scaleyString = scaleyString.replace(".", ",");
			}
		}
		scalex.setText(scalexString);
		scaley.setText(scaleyString);

		this.overwriteFileCheckBox.setSelected(sp.overwriteOutputFile);
		this.checkKernelVersionBox.setSelected(sp.fz_CheckKernelVersion);

		// A zoom type other than "0" or "1" leaves both order buttons as they were.
		if (sp.zoomType.equals("0")) {
			this.scaleAftreRotationBtn.setSelected(true);
		} else if (sp.zoomType.equals("1")) {
			this.rotateAfterScalingBtn.setSelected(true);
		}
	}

	/**
	 * Convert the rotation
	 */
	private int convert2Index(String rotate) {
		// Inverse of convert; "0" and any unrecognised string map to 0, and the comparison is
		// case-sensitive, so "auto" also gives 0.
		if (rotate.equals("90"))
			return 1;
		else if (rotate.equals("180"))
			return 2;
		else if (rotate.equals("270"))
			return 3;
		else if (rotate.equals("Auto"))
			return 4;
		else
			return 0;
	}

	/**
	 * Each call adds new listeners, so calling it twice without removeListeners in between makes
	 * the media handler run twice per event.
	 */
	@ImplementsInterface
	public void regListeners() {
		ripPane.regListeners();
		mediasize.addItemListener(new ItemListener() {
			// Swing fires this for both the deselected and the selected item, and each run reads
			// the current selection, so the second run repeats the same update. A listed medium
			// disables the fields and shows its sizes in the current unit; the custom entry
			// enables them and keeps the typed text.
			public void itemStateChanged(ItemEvent e) {
				MediaDimension dim = (MediaDimension) mediasize.getSelectedItem();
				// Emptying the list while it is refilled selects nothing.
				if (dim == null)
					return;
				boolean b = dim.isCustomMedia();
				mediawidth.setEnabled(b);
				mediaheight.setEnabled(b);
				if (!b) {
					if (param.getUnitType() == 1) {
						mediawidth.setText(Unit.parseToDisplayData4(param.getUnitType(),
								String.valueOf(dim.getWidth())));
						mediaheight.setText(Unit.parseToDisplayData4(param.getUnitType(),
								String.valueOf(dim.getHeight())));
					} else {
						mediawidth.setText(Unit.parseToDisplayData2(param.getUnitType(),
								 dim.getWidth(), 2));
						mediaheight.setText(Unit.parseToDisplayData2(param.getUnitType(),
								 dim.getHeight(), 2));
					}
				}
			}
		});

		punch.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

			}

		});
		
		devicecolor.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {

			}
		});

	}

	/**
	 * Undoes regListeners on the same components, handing the call to the embedded control first.
	 */
	public void removeListeners() {
		ripPane.removeListeners();
		UIUtil.removeAllItemListeners(new JComboBox[] { mediasize });
		UIUtil.removeAllActionListeners(new JCheckBox[] { punch, devicecolor });
	}
}
