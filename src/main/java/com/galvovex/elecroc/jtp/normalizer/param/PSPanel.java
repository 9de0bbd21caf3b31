/*
 * Builds a Swing settings panel for PostScript normalizing options: flag check boxes, a resolution
 * field, a media size picker, an image date check, image search paths and a rare-character
 * handling choice. The constructor lays out every component first and only then registers
 * listeners, so the selections made during layout raise no events. Labels, locale checks and the
 * unit type all come from the shared SystemParam instance. Some parts are hidden or left out of
 * the layout by locale, but the components still exist, so the getters and setters below work
 * either way.
 */
package com.galvovex.elecroc.jtp.normalizer.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.device.MediaComboBoxModel;
import com.galvovex.elecroc.common.device.MediaDimension;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.DirectoryChooser;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.UnitField;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Most controls are protected or package-private so that code outside this class can read and
 * preload their values directly; only the image date and character type have accessor methods
 * here.
 */
public class PSPanel extends JPanel {

	private static final long serialVersionUID = -1575290562981283287L;

	/**
	 * Shared settings singleton; it supplies every localized string, the locale tests that decide
	 * which sections appear, and the unit type used for media sizes.
	 */
	private SystemParam param = SystemParam.getInstance();

	private JPanel psPane = new JPanel();// PS部分

	protected JCheckBox idiomBox = new JCheckBox();

	protected JCheckBox useLevel1SpotColor = new JCheckBox();

	protected JCheckBox deviceSpot = new JCheckBox();

	protected JCheckBox overprintBox = new JCheckBox();

	protected JCheckBox userControlWhiteBox = new JCheckBox();

	protected JCheckBox overprintDefaultBox = new JCheckBox();

	protected JCheckBox displayWhiteObjectBox = new JCheckBox();

	protected JCheckBox mergeDCSChk = new JCheckBox();

	protected JCheckBox overridePsHalftone = new JCheckBox();

	protected JCheckBox mergeSameImgChk = new JCheckBox();

	private JLabel pdfResLab = new JLabel();

	/**
	 * Starts at 2400, and jbInit passes 1 and 10000 to setLimitedValues as its bounds.
	 */
	protected IntField fzResolutionField = new IntField();

	private JLabel dpiLab = new JLabel();

	protected JPanel mediaPanel = new JPanel();

	protected JLabel mediaTypeLabel = new JLabel();

	/**
	 * Gets its model from initDeviceParam; mediaTypeBox_actionPerformed casts the model to
	 * MediaComboBoxModel, so it must not be replaced by another model type.
	 */
	protected JComboBox mediaTypeBox = new JComboBox();

	protected JLabel heightLabel = new JLabel();

	protected UnitField heightField = new UnitField();

	protected JLabel widthLabel = new JLabel();

	protected UnitField widthField = new UnitField();

	private JPanel imagePanel = new JPanel();

	protected JTextField imagePathField = new JTextField();

	protected JButton imageBtn = new JButton();

	// 检查图片日期设置
	JPanel imageSettingPane = new JPanel();

	/**
	 * Groups the two date radio buttons so that at most one is selected; the date check box is
	 * kept outside the group.
	 */
	private ButtonGroup imageDateGroup = new ButtonGroup();

	JCheckBox imageDateCheckBox = new JCheckBox();

	JRadioButton imageDateRadioButton1 = new JRadioButton();

	JRadioButton imageDateRadioButton2 = new JRadioButton();;

	// 其它设置
	private JPanel otherSettingPane = new JPanel();

	// 缺失文件忽略
	protected JCheckBox ignoreAbsentFile = new JCheckBox();

	// 忽略图片路径中的主机名
	protected JCheckBox ignoreHostNameInImagePathCheckBox = new JCheckBox();

	// 生僻字处理
	private JLabel chineseCharacterEncodingTypeLabel = new JLabel();

	private JComboBox chineseCharacterEncodingTypeComboBox = new JComboBox();

	/**
	 * Order matters: if regListener ran first, selecting the custom media inside initDeviceParam
	 * would fire mediaTypeBox_actionPerformed during construction.
	 */
	public PSPanel() {
		jbInit();
		regListener();
	}

	private void jbInit() {
		this.setLayout(new GridBagLayout());
		psPane.setLayout(new GridBagLayout());
		psPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("normalizerjtp.FontPanel.PSParam")));
		idiomBox.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.Idiom"));
		// The defaults below leave overprintBox and overprintDefaultBox both selected, which is
		// the only pairing overprintBox_actionPerformed allows besides both cleared.
		idiomBox.setSelected(true);
		useLevel1SpotColor.setSelected(true);
		useLevel1SpotColor.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.useLevel1SpotColor"));
		deviceSpot.setText(param.getResourceString("normalizerjtp.deviceSpot"));
		deviceSpot.setSelected(true);
		overprintBox.setSelected(true);
		overprintBox.setText(param
				.getResourceString("normalizerjtp.Preserve_overprint_settings"));
		userControlWhiteBox.setText(param
				.getResourceString("normalizerjtp.userControlWhiteObject"));
		overprintDefaultBox.setSelected(true);
		overprintDefaultBox.setText(param
				.getResourceString("normalizerjtp.overprinting_default"));
		overprintDefaultBox.setPreferredSize(new Dimension(120, 20));
		displayWhiteObjectBox.setText(param
				.getResourceString("normalizerjtp.displayWhiteObject"));
		// Starts disabled because userControlWhiteBox starts unselected; the listener in
		// regListener keeps the two in step after that.
		displayWhiteObjectBox.setEnabled(false);
		mergeDCSChk.setText(param.getResourceString("normalizerjtp.MergeDCS"));
		overridePsHalftone.setText(param
				.getResourceString("normalizerjtp.OverrideHalftone"));
		mergeSameImgChk.setText(param
				.getResourceString("normalizerjtp.MergeSameImg"));
		pdfResLab.setText(param.getResourceString("word.resolution"));
		fzResolutionField.setLimitedSupport(true);
		fzResolutionField.setIntValue(2400);
		fzResolutionField.setLimitedValues(1, 10000);
		fzResolutionField.setColumns(10);
		dpiLab.setText(param.getResourceString("word.dpi"));
		JPanel pdfResPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 0));
		pdfResPane.add(fzResolutionField);
		pdfResPane.add(dpiLab);

		JPanel psPane1 = new JPanel(new GridLayout(0, 1, 5, 5));
		JPanel psPane2 = new JPanel(new GridLayout(0, 1, 5, 5));
		JPanel psPane3 = new JPanel(new GridLayout(0, 1, 5, 5));
		psPane1.add(overprintBox, null);
		psPane1.add(overprintDefaultBox, null);
		psPane1.add(mergeDCSChk, null);
		psPane1.add(mergeSameImgChk, null);
		psPane2.add(idiomBox, null);
		psPane2.add(deviceSpot, null);
		psPane2.add(useLevel1SpotColor, null);
		psPane2.add(overridePsHalftone, null);
		psPane3.add(userControlWhiteBox, null);
		psPane3.add(displayWhiteObjectBox, null);
		// Outside the Chinese locale the two white object boxes stay in psPane3 but are hidden, so
		// their values can still be read.
		if (!param.isChineseLocale()) {
			userControlWhiteBox.setVisible(false);
			displayWhiteObjectBox.setVisible(false);
		}

		// media type
		mediaTypeLabel.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.MediaSize"));
		widthLabel.setText(param.getResourceString("label.width"));
		widthLabel.setHorizontalAlignment(SwingConstants.CENTER);
		widthLabel.setHorizontalAlignment(SwingConstants.CENTER);
		heightLabel.setText(param.getResourceString("label.height"));
		heightLabel.setHorizontalAlignment(SwingConstants.CENTER);
		heightLabel.setHorizontalAlignment(SwingConstants.CENTER);
		int unitType = param.getUnitType();
		// The unit type picks the upper limit for both size fields; any unit type other than the
		// two tested values takes the last branch.
		if (unitType == 2) {
			widthField.setMax(9.999999999E9);
			heightField.setMax(9.999999999E9);
		} else if (unitType == 0) {
			widthField.setMax(3.5277777774249997E9);
			heightField.setMax(3.5277777774249997E9);
		} else {
			widthField.setMax(1.38888888875E8);
			heightField.setMax(1.38888888875E8);
		}
		// Two fraction digits matches the precision mediaTypeBox_actionPerformed uses when it
		// fills the fields from a preset media.
		widthField.setMaximumFractionDigits(2);
		widthField.setColumns(5);
		heightField.setMaximumFractionDigits(2);
		heightField.setColumns(5);
		mediaPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
		mediaPanel.add(widthLabel, null);
		mediaPanel.add(widthField, null);
		mediaPanel.add(heightLabel, null);
		mediaPanel.add(heightField, null);
		mediaPanel.add(new JLabel("  (" + Unit.getLocaleUnitLabel() + ")"),
				null);

		JPanel resAndMediaPanel = new JPanel(new GridBagLayout());
		resAndMediaPanel.add(pdfResLab, new GridBagConstraints(0, 0, 1, 1,
				0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(0, 5, 0, 5), 0, 0));
		resAndMediaPanel.add(fzResolutionField, new GridBagConstraints(1, 0, 1,
				1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 5), 0, 0));
		resAndMediaPanel.add(dpiLab, new GridBagConstraints(2, 0, 1, 1, 0.0D,
				0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 5), 0, 0));

		resAndMediaPanel.add(mediaTypeLabel, new GridBagConstraints(0, 1, 1, 1,
				0.0D, 0.0D, GridBagConstraints.EAST, GridBagConstraints.NONE,
				new Insets(5, 5, 5, 5), 0, 0));
		resAndMediaPanel.add(mediaTypeBox, new GridBagConstraints(1, 1, 1, 1,
				0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		resAndMediaPanel.add(mediaPanel, new GridBagConstraints(2, 1, 1, 1,
				0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 5), 0, 0));
		// Glue with weightx 1.0 in column 3 takes all spare width, which keeps the resolution and
		// media controls packed to the left.
		resAndMediaPanel.add(Box.createHorizontalGlue(),
				new GridBagConstraints(3, 1, 1, 1, 1.0D, 0.0D,
						GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
						new Insets(0, 0, 0, 0), 0, 0));

		// place
		psPane.add(psPane1, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));
		psPane.add(psPane2, new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));
		// Only psPane3 has weighty 1.0, so any extra height inside psPane goes to that column
		// instead of to the resolution and media row.
		psPane.add(psPane3, new GridBagConstraints(2, 0, 1, 1, 1.0D, 1.0D,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));
		psPane.add(resAndMediaPanel, new GridBagConstraints(0, 1, 3, 1, 1.0D,
				0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(5, 5, 5, 5), 0, 0));

		// Runs after the media controls are laid out but before regListener, so the default
		// selection it makes does not yet enable or fill the size fields.
		initDeviceParam();

		// 检查图片日期设置
		imageSettingPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("normalizerjtp.CheckImageDateTitle")));
		imageDateCheckBox.setToolTipText("");
		imageDateCheckBox.setText(param
				.getResourceString("normalizerjtp.CheckImageDateText"));
		imageDateCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				imageDateCheckBox_actionPerformed();
			}
		});

		imageDateRadioButton1.setText(param
				.getResourceString("normalizerjtp.CheckImageDateValue1"));
		imageDateRadioButton2.setText(param
				.getResourceString("normalizerjtp.CheckImageDateValue2"));
		imageDateGroup.add(imageDateRadioButton1);
		imageDateGroup.add(imageDateRadioButton2);

		// Unchecked by default with both radios disabled; imageDateCheckBox_actionPerformed and
		// setCheckImageDate keep the radios' enabled state matching the check box.
		imageDateCheckBox.setSelected(false);
		imageDateRadioButton1.setEnabled(false);
		imageDateRadioButton2.setEnabled(false);

		imageSettingPane.setLayout(new GridBagLayout());
		imageSettingPane.add(imageDateCheckBox, new GridBagConstraints(0, 0, 2,
				1, 1.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		imageSettingPane.add(imageDateRadioButton1, new GridBagConstraints(0, 1,
				1, 1, 0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 25, 5, 5), 0, 0));
		imageSettingPane.add(imageDateRadioButton2, new GridBagConstraints(1, 1,
				1, 1, 1.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));

		// 缺失文件忽略
		ignoreAbsentFile.setSelected(true);
		ignoreAbsentFile.setText(param
				.getResourceString("normalizerjtp.PSToPDFPanel.IgnoreAbsentFile"));
		// 使用到的图片的路径
		ControlUtil.configBrowsePathPane(imagePanel, imagePathField, imageBtn);
		imagePanel.add(new JLabel(param
				.getResourceString("normalizerjtp.PSToPDFPanel.ImagePath")),
				BorderLayout.WEST);
		imageBtn.setText(param.getResourceString("normalizerjtp.PSToPDFPanel.Browse"));

		// 是否忽略图片路径中的主机名
		ignoreHostNameInImagePathCheckBox.setText(param
				.getResourceString("normalizerjtp.IgnoreHostAndPath"));
		// 生僻字处理方式
		chineseCharacterEncodingTypeLabel.setText(param
				.getResourceString("normalizerjtp.ChineseFont"));
		// Item order fixes the indexes that getCharType and setCharType exchange, 0 to 2. The
		// first item added becomes the selection, so the default index is 0.
		chineseCharacterEncodingTypeComboBox.addItem(param
				.getResourceString("normalizerjtp.PDLToPSPanel.Combo"));
		chineseCharacterEncodingTypeComboBox.addItem(param
				.getResourceString("normalizerjtp.PDLToPSPanel.Sample"));
		chineseCharacterEncodingTypeComboBox.addItem(param
				.getResourceString("normalizerjtp.PDLToPSPanel.Complex"));
		otherSettingPane.setLayout(new GridBagLayout());
		otherSettingPane.setBorder(BorderFactory.createTitledBorder(param
				.getResourceString("normalizerjtp.PSToPDFPanel.others")));
		otherSettingPane.add(ignoreAbsentFile, new GridBagConstraints(0, 0, 1,
				1, 1.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
		otherSettingPane.add(imagePanel, new GridBagConstraints(0, 1, 1, 1,
				0.0D, 0.0D, GridBagConstraints.WEST,
				GridBagConstraints.HORIZONTAL, new Insets(0, 10, 5, 5), 0, 0));
		// Outside the English locale the host name option gets row 2. In the English locale that
		// row stays empty, and GridBagLayout gives it no height.
		if (!param.isEnglishLocale()) {
			otherSettingPane.add(ignoreHostNameInImagePathCheckBox,
					new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D,
							GridBagConstraints.WEST, GridBagConstraints.NONE,
							new Insets(5, 5, 5, 5), 0, 0));
		}
		// Only the Chinese locale shows the rare-character combo, yet getCharType still returns
		// its selection in every locale.
		if (param.isChineseLocale()) {
			// 处理生僻字的方法
			JPanel chinesePanel = new JPanel();
			chinesePanel.setLayout(new FlowLayout(FlowLayout.LEFT, 5, 0));
			chinesePanel.add(chineseCharacterEncodingTypeLabel);
			chinesePanel.add(chineseCharacterEncodingTypeComboBox);
			otherSettingPane.add(chinesePanel,
					new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D,
							GridBagConstraints.WEST,
							GridBagConstraints.HORIZONTAL,
							new Insets(0, 10, 5, 5), 0, 0));
		}
		// place all component
		this.add(psPane, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D,
				GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(10, 10, 10, 10), 0, 0));
		if (!param.isEnglishLocale()) {
			this.add(imageSettingPane, new GridBagConstraints(0, 1, 1, 1, 1.0D,
					0.0D, GridBagConstraints.WEST,
					GridBagConstraints.HORIZONTAL, new Insets(0, 10, 10, 10), 0,
					0));
		}
		this.add(otherSettingPane, new GridBagConstraints(0, 2, 1, 1, 1.0D,
				0.0D, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL,
				new Insets(0, 10, 10, 10), 0, 0));
		// The final glue has weighty 1.0, so it absorbs spare height and keeps the titled sections
		// at the top.
		this.add(Box.createVerticalGlue(), new GridBagConstraints(0, 3, 1, 1,
				1.0D, 1.0D, GridBagConstraints.WEST,
				GridBagConstraints.BOTH, new Insets(0, 10, 10, 10), 0, 0));

	}

	/**
	 * Fills the media combo from NormalizerProperties, picks the custom media entry by its
	 * localized name and clears both size fields. Calling it again rebuilds the list.
	 */
	private void initDeviceParam() {
		String customMediaName = param
				.getResourceString("normalizerjtp.PSToPDFPanel.MediaCustom");
		NormalizerProperties jtpProperties = NormalizerProperties.getInstance();
		if (mediaTypeBox.getItemCount() > 0) {
			mediaTypeBox.removeAllItems();
		}
		// setModel replaces the whole model, so the items removed above are discarded either way.
		mediaTypeBox.setModel(new MediaComboBoxModel(jtpProperties
				.getMediaList()));
		mediaTypeBox.setSelectedItem(customMediaName);// default is custom

		// media init
		widthField.setText("");
		heightField.setText("");
	}

	/**
	 * Only ActionListeners are used, and they fire on user clicks, not on setSelected calls from
	 * code, so any code that changes these boxes directly has to keep the dependent controls in
	 * step itself.
	 */
	private void regListener() {
		mediaTypeBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				mediaTypeBox_actionPerformed();
			}
		});
		overprintBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				overprintBox_actionPerformed();
			}
		});
		userControlWhiteBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				boolean b = userControlWhiteBox.isSelected();
				displayWhiteObjectBox.setEnabled(b);
			}
		});
		imageBtn.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				imageBtn_actionPerformed();
			}
		});
	}

	/**
	 * Opens a directory chooser and adds the chosen directory to the semicolon-separated list in
	 * imagePathField. For example, an empty field becomes "X"; "A" becomes "A;X"; "A;" becomes
	 * "A;X" with no doubled separator.
	 */
	private void imageBtn_actionPerformed() {
		DirectoryChooser dc = new DirectoryChooser(param
				.getResourceString("normalizerjtp.PSToPDFPanel.ImagePath"), true,
				JFileChooser.DIRECTORIES_ONLY);
		dc.setSize(280, 400);
		UIUtil.setCenterLocation(dc);
		dc.setVisible(true);

		// When getRet() is false the field is left unchanged.
		if (dc.getRet()) {
			String path = this.imagePathField.getText();
			if (path.length() > 0 && !path.endsWith(";")) {
				path += ";";
			}
			path += dc.getPathInfo();
			this.imagePathField.setText(path);
		}
	}

	/**
	 * Checking the box enables both radios, and if neither is selected yet it selects the first
	 * one, so getCheckImageDate then returns 1 instead of falling through to 2. Unchecking only
	 * disables the radios, so the earlier choice comes back when the box is checked again.
	 */
	private void imageDateCheckBox_actionPerformed() {
		if (imageDateCheckBox.isSelected()) {
			imageDateRadioButton1.setEnabled(true);
			imageDateRadioButton2.setEnabled(true);
			if (!imageDateRadioButton1.isSelected()
					&& !imageDateRadioButton2.isSelected()) {
				imageDateRadioButton1.setSelected(true);
			}
		} else {
			imageDateRadioButton1.setEnabled(false);
			imageDateRadioButton2.setEnabled(false);
		}
	}

	/**
	 * Custom media enables the size fields and keeps whatever the user typed. A preset media
	 * disables them and shows its width and height, converted by Unit for the current unit type
	 * with 2 decimals. With no selected media nothing changes.
	 */
	private void mediaTypeBox_actionPerformed() {
		MediaComboBoxModel model = ((MediaComboBoxModel) mediaTypeBox.getModel());
		MediaDimension media = model.getSelectedMedia();
		if (media != null) {			
			boolean b = media.isCustomMedia();
			widthField.setEnabled(b);
			heightField.setEnabled(b);
			if (!b) {
				widthField.setText(Unit.parseToDisplayData2(param.getUnitType(), media.getWidth(), 2));
				heightField.setText(Unit.parseToDisplayData2(param.getUnitType(), media.getHeight(), 2));
			}
		}
	}

	/**
	 * Clearing overprintBox also clears and locks overprintDefaultBox. Checking it again only
	 * unlocks the default box and leaves it unselected.
	 */
	private void overprintBox_actionPerformed() {
		if (overprintBox.isSelected()) {
			overprintDefaultBox.setEnabled(true);
		}
		else {
			overprintDefaultBox.setSelected(false);
			overprintDefaultBox.setEnabled(false);
		}
	}

	/**
	 * index must be -1 to 2 for the three items added in jbInit, or JComboBox throws
	 * IllegalArgumentException.
	 */
	public void setCharType(int index) {
		this.chineseCharacterEncodingTypeComboBox.setSelectedIndex(index);
	}

	/**
	 * Returns -1 if nothing is selected, otherwise 0 to 2 in the order the items were added.
	 */
	public int getCharType() {
		return this.chineseCharacterEncodingTypeComboBox.getSelectedIndex();
	}

	/**
	 * @return 0 if not checked, 1 for the first option, 2 for the second option
	 */
	public int getCheckImageDate() {
		// Any state other than the first radio selected returns 2, including the case where the
		// box is checked and neither radio is selected.
		if (imageDateCheckBox.isSelected()) {
			if (imageDateRadioButton1.isSelected()) {
				return 1;
			} else {
				return 2;
			}
		} else {
			return 0;
		}

	}

	/**
	 * @param flag 0 or less: not checked, 1: first option, otherwise: second option
	 */
	public void setCheckImageDate(int flag) {
		// Does the enabling itself because setSelected raises no ActionEvent, so
		// imageDateCheckBox_actionPerformed would not run. The ButtonGroup clears the other radio.
		// For a flag of 0 or less the radio selection is kept as it was, and only the check box
		// and the enabling change.
		if (flag > 0) {
			imageDateCheckBox.setSelected(true);
			imageDateRadioButton1.setEnabled(true);
			imageDateRadioButton2.setEnabled(true);
			if (flag == 1) {
				imageDateRadioButton1.setSelected(true);
			} else {
				imageDateRadioButton2.setSelected(true);
			}
		} else {
			imageDateCheckBox.setSelected(false);
			imageDateRadioButton1.setEnabled(false);
			imageDateRadioButton2.setEnabled(false);
		}
	}

}
