/*
 * Builds a Swing preferences page for ganging settings: how pieces align (trim edge or bleed
 * edge), which sheet checks run, which side resources show on, and page defaults such as content
 * origin, bleed, crop marks and white substrate. The constructor creates the widgets and then
 * applies the defaults. setConfigData fills the widgets from a Preferences node, and saveConfig
 * writes them back under the same keys. The licence service decides which widgets are shown and
 * which bleed key is read and written. The white substrate box is stored as the opposite of its
 * checked state.
 */
package com.galvovex.ganging.config;

import com.galvovex.common.R;
import com.galvovex.common.UnitEnum;
import com.galvovex.elecroc.common.annotation.ImplementsInterface;
import com.galvovex.common.components.UnitValue;
import com.galvovex.common.components.UnitValueField;
import com.galvovex.elecroc.common.util.ResourceLoader;
import com.galvovex.common.util.UIUtil;
import com.galvovex.elecroc.impostpl.SystemDefaults;
import com.galvovex.elecroc.impostpl.editor.EditorSetting;
import com.galvovex.elecroc.impostpl.editor.ui.ReferencePointSelectPane;
import com.galvovex.elecroc.impostpl.template.RSKey;
import com.galvovex.elecroc.impostpl.template.ReferencePoint;
import com.galvovex.ganging.service.LicenceService;
import com.galvovex.ganging.service.ServiceFactory;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingUtilities;

/**
 * The panel is its own view, so getView hands callers this same component, with its state held in
 * the widgets below.
 */
public class OtherPanel extends JPanel implements IConfigable {
	
	private static final long serialVersionUID = -2583642286033782784L;
	
	/** 拼版对齐 */
	private JPanel alignPane;
	/**
	 * The trim and bleed buttons share selectedGroup1, so exactly one is on, and they persist as
	 * the single boolean TRIM_TO_TRIM.
	 */
	private JRadioButton trimToTrimButton;
	private JRadioButton bleedToBleedButton;
	private ButtonGroup selectedGroup1;
	
	/** 文件校验 */
	private JPanel checkPane;
	private JCheckBox checkEmptySheetBox;
	private JCheckBox checkOutOfPlateBox;
	private JCheckBox checkOutOfPaperBox;
	/**
	 * setDefaultParameters disables and hides this box, but saveConfig and setConfigData still
	 * write and read its value.
	 */
	private JCheckBox checkFileBox;
	
	/** 资源显示位置 */
	private JPanel displayResPane;
	/**
	 * The pane holding these buttons is hidden by setDefaultParameters, yet the choice still
	 * persists as "LeftSide" under the "Other" child node.
	 */
	private JRadioButton leftSideButton;
	private JRadioButton rightSideButton;
	private ButtonGroup selectedGroup2;
	
	/** 其他设置 */
	private JPanel otherPane;
	/**
	 * This box is added to the layout only under the WhiteSubstrate licence, and its value is
	 * saved inverted.
	 */
	private JCheckBox whiteSubstrateCheckBox;
	private JCheckBox cropMarkCheckBox;
	private JCheckBox innerCropMarkCheckBox;
	/**
	 * The single-line box is enabled only while the crop mark box or the inner crop mark box is
	 * selected.
	 */
	private JCheckBox singleLine;
	private JLabel bleedLimitLab;
	/**
	 * The bleed field is capped at 100 mm. Its value is stored in points and shown in the system
	 * unit.
	 */
	private UnitValueField bleedLimitField;
	private JLabel pageTPLLocationLab;
	private ReferencePointSelectPane originLocationPane;
	
	/**
	 * The licence service is queried while building, saving and loading, so shown widgets and
	 * stored keys depend on the licence.
	 */
	private ServiceFactory service;

	public OtherPanel(ServiceFactory service) {
		this.service = service;
		// initialize must run first because setDefaultParameters works on widgets that only exist
		// after it.
		initialize();
		setDefaultParameters();
	}
	
	private void initialize() {
		//拼版对齐radiobutton
		trimToTrimButton = new JRadioButton(R.GANGING_TO_NETSIZE);
		bleedToBleedButton = new JRadioButton(R.GANGING_TO_BLEEDING);
		selectedGroup1 = new ButtonGroup();
		selectedGroup1.add(trimToTrimButton);
		selectedGroup1.add(bleedToBleedButton);
		trimToTrimButton.setSelected(true);
		
		alignPane = new JPanel(new GridBagLayout());
		alignPane.setBorder(BorderFactory.createTitledBorder(R.COMMAND_ALIGNMENT));
		alignPane.add(trimToTrimButton, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		alignPane.add(bleedToBleedButton, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		
		//初始化文件校验checkbox
		checkEmptySheetBox = new JCheckBox(R.GANGING_BLANKLAYOUT_CONFIRM);
		checkOutOfPlateBox = new JCheckBox(R.GANGING_EXCEEDPLATE_CONFIRM);
		checkOutOfPaperBox = new JCheckBox(R.GANGING_EXCEEDPAPER_CONFIRM);
		checkFileBox = new JCheckBox(R.GANGING_FILE_EXIST);
		
		checkPane = new JPanel(new GridBagLayout());
		checkPane.setBorder(BorderFactory.createTitledBorder(R.GANGING_SIGNATURE_CHECK));
		checkPane.add(checkEmptySheetBox, new GridBagConstraints(0, 0, 1, 1, 1.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0 ,0));
		checkPane.add(checkOutOfPlateBox, new GridBagConstraints(0, 1, 1, 1, 1.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		checkPane.add(checkOutOfPaperBox, new GridBagConstraints(0, 2, 1, 1, 1.0D, 0.0D, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		checkPane.add(checkFileBox, new GridBagConstraints(0, 3, 1, 1, 1.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 5, 5), 0, 0));
		
		//拼版预览显示资源
		displayResPane = new JPanel(null);
		leftSideButton = new JRadioButton(R.GANGING_WINDOW_LEFT);
		rightSideButton = new JRadioButton(R.GANGING_WINDOW_RIGHT);
		selectedGroup2 = new ButtonGroup();
		selectedGroup2.add(leftSideButton);
		selectedGroup2.add(rightSideButton);
		displayResPane.setLayout(new BoxLayout(displayResPane, BoxLayout.Y_AXIS));
		displayResPane.setBorder(BorderFactory.createTitledBorder(R.GANGING_RESOURCES_SHOW));
		displayResPane.add(Box.createVerticalStrut(5));
		displayResPane.add(leftSideButton);
		displayResPane.add(Box.createVerticalStrut(5));
		displayResPane.add(rightSideButton);
		displayResPane.add(Box.createVerticalStrut(10));
		leftSideButton.setSelected(true);
		
		//其他设置
		otherPane = new JPanel(null);
		pageTPLLocationLab = new JLabel();
		originLocationPane = new ReferencePointSelectPane(ReferencePoint.CENTER);
		pageTPLLocationLab.setText(R.GANGING_SMALLPAGE_ALIGNMENT);
		whiteSubstrateCheckBox = new JCheckBox(R.WORD_KNOCKOUT);
		// The warning appears only when the user ticks the box, not when it is cleared.
		// Programmatic setSelected calls in setConfigData fire no ActionEvent, so loading raises
		// no dialog.
		whiteSubstrateCheckBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if (whiteSubstrateCheckBox.isSelected()) {
					JOptionPane.showMessageDialog(UIUtil.windowForEvent(e), 
							R.GANGING_KNOCKOUT_JUDGE, R.MESSAGE_TIP, JOptionPane.WARNING_MESSAGE); 
				}
			}
		});
		cropMarkCheckBox = new JCheckBox(R.COMMON_CROP);
		bleedLimitLab = new JLabel(R.GANGING_BLEEDING_DEFAULT);
		bleedLimitField = new UnitValueField();
		bleedLimitField.setMaxValue(UnitValue.mmValue(100.0F));
		innerCropMarkCheckBox = new JCheckBox(R.COMMON_INNERCROP);
		singleLine = new JCheckBox(R.GANGING_LINE_SINGLE);
		// The two crop listeners keep user clicks from leaving both crop kinds selected. Ticking
		// one clears the other, then the single-line enabled state is refreshed. Loaded values
		// bypass these listeners and are applied as stored.
		cropMarkCheckBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if (cropMarkCheckBox.isSelected() && innerCropMarkCheckBox.isSelected()) {
					innerCropMarkCheckBox.setSelected(false);
				}
				
				singleLineEnable();
			}
		});
		
		innerCropMarkCheckBox.addActionListener(new ActionListener() {
			
			@Override
			public void actionPerformed(ActionEvent e) {
				if (innerCropMarkCheckBox.isSelected() && cropMarkCheckBox.isSelected()) {
					cropMarkCheckBox.setSelected(false);
				}
				
				singleLineEnable();
			}
		});
		
		otherPane.setBorder(BorderFactory.createTitledBorder(R.COMMON_OTHER));
		otherPane.setLayout(new GridBagLayout());
		otherPane.add(pageTPLLocationLab, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 10, 10, 5), 0, 0));
		otherPane.add(originLocationPane, new GridBagConstraints(1, 0, 1, 1, 0.0D, 0.0D, 
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(10, 0, 10, 10), 0, 0));
		otherPane.add(bleedLimitLab, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 15, 10, 0), 0, 0));
		otherPane.add(bleedLimitField, new GridBagConstraints(1, 1, 1, 1, 1.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 10, 150), 0, 0));
		// Without the licence, grid row 2 stays empty. GridBagLayout gives an empty row no height,
		// so the crop mark box sits right under the bleed field.
		if (service.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate)) {
			otherPane.add(whiteSubstrateCheckBox, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D,
					GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
		}
		otherPane.add(cropMarkCheckBox, new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
		otherPane.add(innerCropMarkCheckBox, new GridBagConstraints(0, 4, 1, 1, 0.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
		otherPane.add(singleLine, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D,
				GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 10, 10, 5), 0, 0));
		
		setLayout(new GridBagLayout());
		add(alignPane, new GridBagConstraints(0, 0, 1, 1, 0.0D, 0.0D, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(25, 25, 10, 25), 0, 0));
		add(checkPane, new GridBagConstraints(0, 1, 1, 1, 0.0D, 0.0D, 
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 25, 10, 25), 0, 0));
		add(otherPane, new GridBagConstraints(0, 2, 1, 1, 0.0D, 0.0D,
				GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 25, 20, 25), 0, 0));
		// This glue in column 1 takes all spare width, and the glue in row 3 takes all spare
		// height. Together they pin the three bordered panes to the top-left.
		add(Box.createGlue(), new GridBagConstraints(1, 0, 1, 1, 1.0D, 0.0D,
				GridBagConstraints.NORTH, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
		add(Box.createGlue(), new GridBagConstraints(0, 3, 1, 1, 0.0D, 1.0D,
				GridBagConstraints.NORTH, GridBagConstraints.VERTICAL, new Insets(0, 0, 0, 0), 0, 0));
		
		// The check pane is hidden without the Surface licence, but its four values are still
		// saved and loaded.
		if (!service.getLicenceService().validate(LicenceService.TYPE.Surface)) {
			checkPane.setVisible(false);
		}
		
		// This runs last so that every child added above is made transparent.
		UIUtil.setAllTransparent(this, true);
	}

	@Override
	@ImplementsInterface
	public Component getView() {
		return this;
	}
	
	/**
	 * Only the enabled state changes here; a selection made earlier survives while disabled, and
	 * saveConfig still writes it.
	 */
	private void singleLineEnable() {
		boolean selected = cropMarkCheckBox.isSelected();
		selected = selected || innerCropMarkCheckBox.isSelected();
		if (selected) {
			singleLine.setEnabled(true);
		} else {
			singleLine.setEnabled(false);
		}
	}
	
	/**
	 * Restores the fixed defaults used by the constructor and reset, so both start from the same
	 * values.
	 */
	private void setDefaultParameters() {
		checkFileBox.setEnabled(false);
		//文件校验
		checkEmptySheetBox.setSelected(true);
		checkOutOfPlateBox.setSelected(true);
		checkOutOfPaperBox.setSelected(true);
		checkFileBox.setSelected(true);
		//拼版对齐
		trimToTrimButton.setSelected(true);
		bleedToBleedButton.setSelected(false);
		//预览显示资源
		leftSideButton.setSelected(true);
		//其他设置
		originLocationPane.setOriginPosition(SystemDefaults.DEFAULT_PAGECONTENT_ORIGIN.getPositionValue());
		bleedLimitField.setValue(SystemDefaults.DEFAULT_BLEED.toSysUnitValue());
		cropMarkCheckBox.setSelected(true);
		innerCropMarkCheckBox.setSelected(false);
		singleLine.setSelected(false);
		// This runs after the crop boxes are set; with crop marks on by default, single line comes
		// out enabled.
		singleLineEnable();
		// Checked by default, which saveConfig turns into false for ADD_PAGE_WHITESUBSTRATE.
		whiteSubstrateCheckBox.setSelected(true);
		
		checkFileBox.setVisible(false);
		displayResPane.setVisible(false);
	}
	
	@Override
	@ImplementsInterface
	public void reset() {
		setDefaultParameters();
	}
	
	/**
	 * Writes every widget's state into pref. setConfigData reads the same keys back with the same
	 * licence branches, so the values round-trip.
	 */
	@Override
	public void saveConfig(Preferences pref) {
		//拼版对齐
		RSKey.TRIM_TO_TRIM.save(pref, trimToTrimButton.isSelected());
		//文件校验
		RSKey.CHECK_EMPTY_SHEET.save(pref, checkEmptySheetBox.isSelected());
		RSKey.CHECK_OUTOFPLATE.save(pref, checkOutOfPlateBox.isSelected());
		RSKey.CHECK_OUTOFPAPER.save(pref, checkOutOfPaperBox.isSelected());
		RSKey.CHECK_FILE_EXIST.save(pref, checkFileBox.isSelected());
		
		//其他设置
		EditorSetting.PAGECONTENT_ORIGIN.save(pref, 
				ReferencePoint.findByValue(originLocationPane.getPosition().getPositionValue()));
		// Composer licences keep their bleed under a separate key, mirrored in setConfigData. The
		// value is converted to points first, so a 3 mm entry is stored as about 8.5 pt (3 / 25.4
		// × 72).
		if (service.getLicenceService().isComposer()) {
			EditorSetting.DEFAULT_PAGE_BLEED_COMPOSER.save(pref, bleedLimitField.getValue().toPtValue());
		} else {
			EditorSetting.DEFAULT_PAGE_BLEED.save(pref, bleedLimitField.getValue().toPtValue());
		}
		EditorSetting.ADD_PAGE_CROPMARK.save(pref, cropMarkCheckBox.isSelected());
		EditorSetting.ADD_PAGE_INNERCROPMARK.save(pref, innerCropMarkCheckBox.isSelected());
		EditorSetting.ADD_PAGE_SINGLELINE.save(pref, singleLine.isSelected());
		if (service.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate)) {
			// The stored flag is the inverse of the box: checked saves false, unchecked saves
			// true. Without the licence it is always false.
			EditorSetting.ADD_PAGE_WHITESUBSTRATE.save(pref, !whiteSubstrateCheckBox.isSelected());
		} else {
			EditorSetting.ADD_PAGE_WHITESUBSTRATE.save(pref, false);
		}
		//资源显示位置
		Preferences other = pref.node("Other");
		other.putBoolean("LeftSide", leftSideButton.isSelected());
	}

	@Override
	public void setConfigData(Preferences pref) {
		//资源显示位置
		Preferences other = pref.node("Other");
		// A missing key falls back to true, which selects the left side.
		boolean leftSide = other.getBoolean("LeftSide", true);
		leftSideButton.setSelected(leftSide);
		rightSideButton.setSelected(!leftSide);
		
		//拼版对齐
		boolean trimToTrim = (Boolean) RSKey.TRIM_TO_TRIM.load(pref);
		trimToTrimButton.setSelected(trimToTrim);
		bleedToBleedButton.setSelected(!trimToTrim);
		//文件校验
		boolean checkEmpty = (Boolean) RSKey.CHECK_EMPTY_SHEET.load(pref);
		boolean outOfPlate = (Boolean) RSKey.CHECK_OUTOFPLATE.load(pref);
		boolean outOfPaper = (Boolean) RSKey.CHECK_OUTOFPAPER.load(pref);
		boolean checkFile = (Boolean) RSKey.CHECK_FILE_EXIST.load(pref);
		checkEmptySheetBox.setSelected(checkEmpty);
		checkOutOfPlateBox.setSelected(outOfPlate);
		checkOutOfPaperBox.setSelected(outOfPaper);
		checkFileBox.setSelected(checkFile);
		
		//其他设置
		originLocationPane.setPosition((ReferencePoint) EditorSetting.PAGECONTENT_ORIGIN.load(pref));
		// The 0 here is always replaced by one of the two branches.
		Float bleed = 0.0f;
		if (service.getLicenceService().isComposer()) {
			bleed = (Float) EditorSetting.DEFAULT_PAGE_BLEED_COMPOSER.load(pref);
		} else {
			bleed = (Float) EditorSetting.DEFAULT_PAGE_BLEED.load(pref);
		}
		// This reverses saveConfig: the stored point value is wrapped as PT and converted to the
		// system unit for display.
		bleedLimitField.setValue(new UnitValue(bleed, UnitEnum.PT).toSysUnitValue());
		cropMarkCheckBox.setSelected((Boolean) EditorSetting.ADD_PAGE_CROPMARK.load(pref));
		singleLine.setSelected((Boolean) EditorSetting.ADD_PAGE_SINGLELINE.load(pref));
		innerCropMarkCheckBox.setSelected((Boolean) EditorSetting.ADD_PAGE_INNERCROPMARK.load(pref));
		// Called after both crop boxes are restored, so the single-line enabled state matches the
		// loaded values.
		singleLineEnable();
		// Undoes the inversion used in saveConfig. Without the licence the hidden box is forced to
		// checked, which matches saving false.
		if (service.getLicenceService().validate(LicenceService.TYPE.WhiteSubstrate)) {
			whiteSubstrateCheckBox.setSelected(
					!(Boolean) EditorSetting.ADD_PAGE_WHITESUBSTRATE.load(pref));
		} else {
			whiteSubstrateCheckBox.setSelected(true);
		}
	}
	
	@Override
	@ImplementsInterface
	public boolean doValidate() {
		// Only the bleed field is checked. On failure the user sees an error dialog, focus moves
		// to the field, and false is returned.
		if (!bleedLimitField.isValueValid()) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), 
					R.GANGING_BLEEDING_INVALID, 
					R.GANGING_PARAMETER_ERROR, JOptionPane.ERROR_MESSAGE);
			bleedLimitField.requestFocusInWindow();
			return false;
		}
		return true;
	}
	

	@Override
	@ImplementsInterface
	public Icon getIcon() {
		// The icon is loaded from the classpath each time this is called.
		return ResourceLoader.getImageIcon("/images/ganging/config/preference.png");
	}

	@Override
	public String getName() {
		// Overrides Component.getName to return the localized page title rather than a component
		// name.
		return R.GANGING_PARAMETERS;
	}

}
