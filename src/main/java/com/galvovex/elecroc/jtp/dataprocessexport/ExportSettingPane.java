/*
 * Swing panel that edits one export setting: a title toolbar with an expand toggle and an enable
 * checkbox, above a collapsible content pane with source paths, an output file name (with a
 * variable popup and a script editor), same-name handling, and image-size and preview-image
 * options. setExportSetting resolves the FileTypes entry, copies every value into the widgets,
 * hides rows that type does not use, and refreshes enabled state. getExportSetting reads the
 * widgets back into a new ExportSetting. The title checkbox drives updateEnabledState, which
 * always finishes by calling updatePicProcessState, and that method also sets the allowed range of
 * the width and height fields. The constructor must run initComponents before customComponents,
 * because the second method wires listeners onto the components the first one creates.
 */
package com.galvovex.elecroc.jtp.dataprocessexport;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.components.pathsetting.VariablePopupMenuAction;
import com.galvovex.elecroc.common.util.UIUtil;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.text.BadLocationException;

public class ExportSettingPane extends JPanel
{
	private static final long	serialVersionUID				= -6482446207890235029L;
	/** 系统参数类 */
	private static SystemParam	param							= SystemParam.getInstance();
	
	/**
	 * Title bar background used while titleCheckBox is selected; DISABLED_TITLE_COLOR is used
	 * otherwise, and updateEnabledState applies the choice.
	 */
	private static final Color	ENABLED_TITLE_COLOR				= new Color(0xE3, 0xEC, 0xF5);
	private static final Color	DISABLED_TITLE_COLOR			= new Color(0xE3, 0xE3, 0xE3);
	/**
	 * Loaded as class resources beside this class; the expand checkbox shows EXPANDED_ICON while
	 * selected and COLLAPSED_ICON while not.
	 */
	private static final Icon	COLLAPSED_ICON					= new ImageIcon(ExportSettingPane.class
																		.getResource("tree_collapsed.png"));
	private static final Icon	EXPANDED_ICON					= new ImageIcon(ExportSettingPane.class
																		.getResource("tree_expanded.png"));
	
	/**
	 * The order matters: initComponents creates every field that customComponents then
	 * dereferences.
	 */
	public ExportSettingPane()
	{
		initComponents();
		customComponents();
	}
	
	/**
	 * Applies styling, wires all listeners and button groups, and ends with updateEnabledState so
	 * the initial enabled and visible state matches the default, unselected title checkbox.
	 */
	private void customComponents()
	{
		UIUtil.setAllTransparent(this, false);
		setBackground(Color.WHITE);
		setBorder(BorderFactory.createLineBorder(UIUtil.BORDER_COLOR));
		// A top matte line separates the content area from the title toolbar above it.
		UIUtil.appendBorder(contentPane, BorderFactory.createMatteBorder(1, 0, 0, 0, UIUtil.BORDER_COLOR));
		
		// This size takes effect when EditScriptAction shows the editor inside its confirm dialog.
		scriptEditor.setPreferredSize(new Dimension(670, 550));
		// Placeholder text only; setExportSetting replaces it with the export label plus the file
		// type description.
		titleCheckBox.setText(param.getResourceString("DataProcessExport.PsFileType"));
		titleCheckBox.setHorizontalTextPosition(SwingConstants.RIGHT);
		titleCheckBox.setVerticalTextPosition(SwingConstants.CENTER);
		// The two icons make the checkbox look like a tree node toggle instead of a tick box.
		expandCheckBox.setSelectedIcon(EXPANDED_ICON);
		expandCheckBox.setIcon(COLLAPSED_ICON);
		
		// Actions added later through addTitleAction are placed after this glue in the toolbar.
		titleToolBar.add(Box.createHorizontalGlue());
		titleToolBar.setOpaque(true);
		
		// Shared listener: refreshes enabled state first, then, when the title box was the source,
		// keeps expansion in step with it. doClick fires expandCheckBox's action listeners,
		// including this one again with expandCheckBox as source, so the nesting stops after one
		// level; it also notifies listeners added through addExpandStateChangeListener.
		ActionListener updateStateListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				updateEnabledState();
				if (e.getSource() == titleCheckBox)
				{
					// Example: the user ticks the title box while collapsed, the expand box is
					// clicked to selected, the re-entered listener shows contentPane; unticking
					// while expanded collapses it the same way.
					if (titleCheckBox.isSelected() && !expandCheckBox.isSelected())
					{
						expandCheckBox.doClick(0);
					}
					else if (!titleCheckBox.isSelected() && expandCheckBox.isSelected())
					{
						expandCheckBox.doClick(0);
					}
				}
				
			}
		};
		expandCheckBox.addActionListener(updateStateListener);
		titleCheckBox.addActionListener(updateStateListener);
		
		// These radios are also registered with picProcessStateListener below, and both paths end
		// in updatePicProcessState.
		fitWidthRadioButton.addActionListener(updateStateListener);
		fitHeightRadioButton.addActionListener(updateStateListener);
		useOriginRadioButton.addActionListener(updateStateListener);
		
		// setAction replaces the button's "..." text with the action's name, which is also "...",
		// and adds its tooltip.
		outputFileNameScriptButton.setAction(new EditScriptAction());
		// The popup action is bound to the output file name field.
		outputFileNameVarButton.setAction(new VariablePopupMenuAction(outputFileNameTextField));
		
		ActionListener picProcessStateListener = new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				updatePicProcessState();
			}
		};
		
		// A ChangeListener fires on every model change of the radio, not only selection. It
		// enables exportLowResBox from the radio alone; updatePicProcessState also requires the
		// title checkbox.
		lowResImgRdo.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent ce)
			{
				exportLowResBox.setEnabled(lowResImgRdo.isSelected());
			}
		});
		
		// Local groups make the pairs mutually exclusive: selecting one member deselects the
		// other, and the groups need no field because the buttons keep a reference to them.
		ButtonGroup bg = new ButtonGroup();
		bg.add(pdfImgRadio);
		bg.add(lowResImgRdo);
		
		ButtonGroup bgImg = new ButtonGroup();
		bgImg.add(jpgRadioBox);
		bgImg.add(pngRadioBox);
		// PNG stays the image format until setExportSetting selects from the stored value.
		pngRadioBox.setSelected(true);
		
		// Ties the level combo to the compress checkbox; updateEnabledState additionally requires
		// the title checkbox.
		compressBox.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				compressValBox.setEnabled(compressBox.isSelected());
			}
		});
		
		// A unit change re-runs updatePicProcessState so the field's range switches between pixels
		// and percent straight away.
		fitWidthComboBox.addActionListener(picProcessStateListener);
		fitHeightComboBox.addActionListener(picProcessStateListener);
		
		useOriginRadioButton.addActionListener(picProcessStateListener);
		fitWidthRadioButton.addActionListener(picProcessStateListener);
		fitHeightRadioButton.addActionListener(picProcessStateListener);
		fitWidthTextField.setTooltipEnable(true);
		fitHeightTextField.setTooltipEnable(true);
		// Syncs enabled state with the unselected title checkbox before any setting is loaded.
		updateEnabledState();
	}
	
	/**
	 * Checks only the size field of the selected fit mode and shows a warning dialog parented to
	 * win when it fails. With original size selected, or no fit mode selected, it returns true
	 * without touching either field.
	 */
	public boolean checkPicProcessInput(final Window win)
	{
		if (fitWidthRadioButton.isSelected())
		{
			if (!fitWidthTextField.doValidate())
			{
				JOptionPane.showMessageDialog(win, param
						.getResourceString("DataProcessExport.InputLimitCompressWidthForJpgFile"), param
						.getResourceString("DataProcessExport.Warning"), JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		else if (fitHeightRadioButton.isSelected())
		{
			if (!fitHeightTextField.doValidate())
			{
				JOptionPane.showMessageDialog(win, param
						.getResourceString("DataProcessExport.InputLimitCompressHeighthForJpgFile"), param
						.getResourceString("DataProcessExport.Warning"), JOptionPane.WARNING_MESSAGE);
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Works in two passes. First, everything in the picture and preview sections follows the title
	 * checkbox. Then, while enabled, each size field and unit combo follows its own radio, and the
	 * field's range is set from the unit: index 0 (pixels) gives 1 to 65535, and index 1 (percent)
	 * gives 1 to 100.
	 */
	protected void updatePicProcessState()
	{
		boolean enabled = titleCheckBox.isSelected();
		
		useOriginRadioButton.setEnabled(enabled);
		// Disabling a JPanel does not disable its children, so every child below is set one by
		// one.
		picSettingPane.setEnabled(enabled);
		fitWidthRadioButton.setEnabled(enabled);
		fitWidthTextField.setEnabled(enabled);
		fitWidthComboBox.setEnabled(enabled);

		fitHeightRadioButton.setEnabled(enabled);
		fitHeightTextField.setEnabled(enabled);
		fitHeightComboBox.setEnabled(enabled);

		pdfImgRadio.setEnabled(enabled);
		lowResImgRdo.setEnabled(enabled);
		// Needs both the section enabled and the low-resolution radio selected.
		exportLowResBox.setEnabled(enabled && lowResImgRdo.isSelected());
		imgTypeLab.setEnabled(enabled);
		jpgRadioBox.setEnabled(enabled);
		pngRadioBox.setEnabled(enabled);
		
		if (enabled)
		{
			// Overrides the first pass so only the selected mode's field and combo stay editable.
			fitWidthTextField.setEnabled(fitWidthRadioButton.isSelected());
			fitWidthComboBox.setEnabled(fitWidthRadioButton.isSelected());

			fitHeightTextField.setEnabled(fitHeightRadioButton.isSelected());
			fitHeightComboBox.setEnabled(fitHeightRadioButton.isSelected());

			// Index 0 is the first model entry, Pixel, as built in initComponents.
			if (fitWidthComboBox.getSelectedIndex() == 0)
			{
				// 像素
				fitWidthTextField.setMin(1);
				fitWidthTextField.setMax(65535);
			}
			else
			// 百分比
			{
				fitWidthTextField.setMin(1);
				fitWidthTextField.setMax(100);
				// Switching to percent clamps the current value. Example: a width of 800 typed in
				// pixels becomes 100 once the combo moves to percent.
				if (fitWidthTextField.getIntValue() > 100)
					fitWidthTextField.setIntValue(100);
			}
			if (fitHeightComboBox.getSelectedIndex() == 0)
			{
				// 像素
				fitHeightTextField.setMin(1);
				fitHeightTextField.setMax(65535);
			}
			else
			// 百分比
			{
				fitHeightTextField.setMin(1);
				fitHeightTextField.setMax(100);
				if (fitHeightTextField.getIntValue() > 100)
					fitHeightTextField.setIntValue(100);
			}
		}
	}
	
	/**
	 * The title checkbox enables or disables the general fields, the expand checkbox shows or
	 * hides the whole content pane, and the title bar color reflects the enabled state. It is
	 * called from the listeners, setExpand and setExportSetting.
	 */
	protected void updateEnabledState()
	{
		boolean enabled = titleCheckBox.isSelected();
		
		fileTypeLabel.setEnabled(enabled);
		fileTypeTextField.setEnabled(enabled);
		srcPathSettingPane.setEnabled(enabled);

		outputFileNameLabel.setEnabled(enabled);
		outputFileNameTextField.setEnabled(enabled);
		outputFileNameVarButton.setEnabled(enabled);
		outputFileNameScriptButton.setEnabled(enabled);
		
		dealSameFileOptionLabel.setEnabled(enabled);
		dealSameFileOptionComboBox.setEnabled(enabled);
		
		autoDeleteCheckBox.setEnabled(enabled);
		decryptCheckBox.setEnabled(enabled);
		
		fitFileBox.setEnabled(enabled);
		fitComposBox.setEnabled(enabled);
		withDrawPdfBox.setEnabled(enabled);

		compressBox.setEnabled(enabled);
		// The level combo is editable only when the section is enabled and compression is ticked.
		compressValBox.setEnabled((enabled && compressBox.isSelected()));

		
		boolean expand = expandCheckBox.isSelected();
		// Collapsing hides all the content whatever the enabled state is.
		contentPane.setVisible(expand);
		
		titleToolBar.setBackground(enabled ? ENABLED_TITLE_COLOR : DISABLED_TITLE_COLOR);
		
		// Ending here keeps the picture section in step with the same title state read above.
		updatePicProcessState();
	}
	
	/**
	 * The action becomes a toolbar button after the glue added in customComponents.
	 */
	public void addTitleAction(Action action)
	{
		titleToolBar.add(action);
	}
	
	/**
	 * JAbstractButton.setSelected fires no ActionEvent, so neither the shared listener nor
	 * listeners added by addExpandStateChangeListener run. The explicit updateEnabledState call
	 * does the refresh instead.
	 */
	public void setExpand(boolean expand)
	{
		expandCheckBox.setSelected(expand);
		updateEnabledState();
	}
	
	public boolean isExpand()
	{
		return expandCheckBox.isSelected();
	}
	
	/**
	 * Listeners receive ActionEvents only from user clicks or doClick, including the doClick
	 * issued when the title checkbox toggles; setExpand does not notify them.
	 */
	public void addExpandStateChangeListener(ActionListener l)
	{
		expandCheckBox.addActionListener(l);
	}
	
	/**
	 * Delegates to the source path pane so any edit still in progress there ends.
	 */
	public void stopEditing()
	{
		srcPathSettingPane.stopEditing();
	}
	
	/**
	 * Set by setExportSetting and read by getExportSetting to decide whether the FIT prefix is
	 * re-added. While null, before any setting is loaded, no prefix is added.
	 */
	private FileTypes			fileType	= null;
	private javax.swing.JCheckBox autoDeleteCheckBox;
	private javax.swing.JCheckBox compressBox;
	private javax.swing.JComboBox compressValBox;
	private javax.swing.JPanel contentPane;
	private javax.swing.JComboBox dealSameFileOptionComboBox;
	private javax.swing.JLabel dealSameFileOptionLabel;
	private javax.swing.JCheckBox decryptCheckBox;
	private javax.swing.JCheckBox expandCheckBox;
	private javax.swing.JCheckBox exportLowResBox;
	private javax.swing.JLabel fileTypeLabel;
	private javax.swing.JTextField fileTypeTextField;
	private javax.swing.JCheckBox fitComposBox;
	private javax.swing.JCheckBox fitFileBox;
	private javax.swing.JComboBox fitHeightComboBox;
	private javax.swing.JRadioButton fitHeightRadioButton;
	private com.galvovex.elecroc.common.widget.field.IntField fitHeightTextField;
	private javax.swing.JComboBox fitWidthComboBox;
	private javax.swing.JRadioButton fitWidthRadioButton;
	private com.galvovex.elecroc.common.widget.field.IntField fitWidthTextField;
	private javax.swing.JLabel imgTypeLab;
	private javax.swing.JRadioButton jpgRadioBox;
	private javax.swing.JRadioButton lowResImgRdo;
	private javax.swing.JPanel lowResPane;
	private javax.swing.JLabel outputFileNameLabel;
	private javax.swing.JButton outputFileNameScriptButton;
	private javax.swing.JTextField outputFileNameTextField;
	private javax.swing.JButton outputFileNameVarButton;
	private javax.swing.JRadioButton pdfImgRadio;
	/**
	 * Groups the original-size, fit-width and fit-height radios so at most one is selected.
	 */
	private javax.swing.ButtonGroup picProcessButtonGroup;
	private javax.swing.JPanel picSettingPane;
	private javax.swing.JRadioButton pngRadioBox;
	private com.galvovex.elecroc.common.components.javascript.JScriptFileEditor scriptEditor;
	private com.galvovex.elecroc.common.components.pathsetting.PathSettingPane srcPathSettingPane;
	private javax.swing.JCheckBox titleCheckBox;
	private com.galvovex.elecroc.common.widget.PlainToolBar titleToolBar;
	private javax.swing.JRadioButton useOriginRadioButton;
	private javax.swing.JCheckBox withDrawPdfBox;
	
	/**
	 * Precondition: the setting's file type must resolve to a FileTypes entry, since getDesc and
	 * the visibility getters are called on it without a null check. The file type decides the
	 * checkbox texts and which rows are visible.
	 */
	public void setExportSetting(ExportSetting exportSetting)
	{
		FileTypes fileType = FileTypes.findFileTypeByID(exportSetting.getFileType());
		
		this.fileType = fileType;
		if (fileType == FileTypes.FIT)
		{
			// For FIT the stored id is FIT's id followed by the user's extension, and only the
			// extension is shown. Example: a stored value of FIT.getID() followed by "abc"
			// displays "abc", and getExportSetting prepends the id again.
			String fileTypeStr = exportSetting.getFileType().substring(FileTypes.FIT.getID().length());
			this.fileTypeTextField.setText(fileTypeStr);
		}
		else
		{
			this.fileTypeTextField.setText(exportSetting.getFileType());
		}
		
		// setSelected fires no action events, so the expand-follows-title sync does not run, and
		// both flags are taken exactly as stored.
		expandCheckBox.setSelected(exportSetting.isExpand());
		titleCheckBox.setSelected(exportSetting.isEnabled());
		titleCheckBox.setText(param.getResourceString("DataProcessExport.Export") + fileType.getDesc());
		autoDeleteCheckBox.setText(param.getResourceString("DataProcessExport.AutoDelete") + fileType.getDesc());
		
		srcPathSettingPane.setPaths(exportSetting.getSrcPaths());
		outputFileNameTextField.setText(exportSetting.getOutputFileName());
        scriptEditor.setScript(exportSetting.getOutputFileNameScript());
		// Index 0 is Overwrite and 1 is Suffix, matching the model order in initComponents.
		dealSameFileOptionComboBox.setSelectedIndex(exportSetting.isOverwriteFile() ? 0 : 1);
		autoDeleteCheckBox.setSelected(exportSetting.isAutoDelete());
		decryptCheckBox.setSelected(exportSetting.isDecrypt());
		
		// picProcess codes are 0 for original size, 1 for fit width and 2 for fit height. Calling
		// setSelected(false) on a button in a ButtonGroup leaves it selected, so the radios change
		// only when another member of picProcessButtonGroup is set to true.
		useOriginRadioButton.setSelected(exportSetting.getPicProcess() == 0);
		fitFileBox.setSelected(exportSetting.isFitFile());
		fitComposBox.setSelected(exportSetting.isComposFile());
		
		// The two preview radios share a group, so the pair below ends with exactly the one
		// matching isExportPdfImg selected.
		pdfImgRadio.setSelected(exportSetting.isExportPdfImg());
		lowResImgRdo.setSelected(!exportSetting.isExportPdfImg());
		exportLowResBox.setSelected(exportSetting.isReplaceLowRes());
		// "1" means JPG and "0" means PNG. Any other value selects neither button, so the grouped
		// PNG default or the earlier choice stays.
		jpgRadioBox.setSelected(exportSetting.getImgType().equals("1"));
		pngRadioBox.setSelected(exportSetting.getImgType().equals("0"));
		
		withDrawPdfBox.setSelected(exportSetting.isWithdrawEnabled());
		
		compressBox.setSelected(exportSetting.isCompressLevel());
		// The stored index must be 0 to 5 for the six levels "1" to "6";
		// JComboBox.setSelectedIndex throws IllegalArgumentException outside -1 to size minus 1.
		compressValBox.setSelectedIndex(exportSetting.compressValue());
		
		// One picSize value serves both fit modes. Only the selected mode's field gets it, and the
		// other field is cleared and its unit reset to pixels.
		if (exportSetting.getPicProcess() == 1)
		{
			fitWidthRadioButton.setSelected(true);
			fitWidthTextField.setText(String.valueOf(exportSetting.getPicSize()));
			fitWidthComboBox.setSelectedIndex(exportSetting.isPicSizeIsInPixel() ? 0 : 1);
		}
		else
		{
			fitWidthRadioButton.setSelected(false);
			fitWidthTextField.setText("");
			fitWidthComboBox.setSelectedIndex(0);
		}
		
		if (exportSetting.getPicProcess() == 2)
		{
			fitHeightRadioButton.setSelected(true);
			fitHeightTextField.setText(String.valueOf(exportSetting.getPicSize()));
			fitHeightComboBox.setSelectedIndex(exportSetting.isPicSizeIsInPixel() ? 0 : 1);
		}
		else
		{
			fitHeightRadioButton.setSelected(false);
			fitHeightTextField.setText("");
			fitHeightComboBox.setSelectedIndex(0);
		}
		
		// Each row's visibility comes from the file type. picProcessVisible governs both the size
		// pane and the preview pane. The compress row is not switched by file type.
		boolean fileTypeVisible = fileType.isFileTypeVisible();
		boolean srcPathVisible = fileType.isSrcPathVisible();
		boolean outputFileNameVisible = fileType.isOutputFileNameVisible();
		boolean overwriteVisible = fileType.isOverwriteFileVisible();
		boolean autoDeleteVisible = fileType.isAutoDeleteVisible();
		boolean decryptVisible = fileType.isDecryptVisible();
		boolean picProcessVisible = fileType.isPicProcessVisible();
		boolean fitFileVisible = fileType.isFitFileVisible();
		boolean fitComposVisible = fileType.isFitComposerVisible();
		
		fileTypeLabel.setVisible(fileTypeVisible);
		fileTypeTextField.setVisible(fileTypeVisible);
		srcPathSettingPane.setVisible(srcPathVisible);
		outputFileNameLabel.setVisible(outputFileNameVisible);
		outputFileNameTextField.setVisible(outputFileNameVisible);
		outputFileNameVarButton.setVisible(outputFileNameVisible);
		outputFileNameScriptButton.setVisible(outputFileNameVisible);
		dealSameFileOptionLabel.setVisible(overwriteVisible);
		dealSameFileOptionComboBox.setVisible(overwriteVisible);
		fitFileBox.setVisible(fitFileVisible);
		fitComposBox.setVisible(fitComposVisible);
		autoDeleteCheckBox.setVisible(autoDeleteVisible);
		decryptCheckBox.setVisible(decryptVisible);
		picSettingPane.setVisible(picProcessVisible);
		lowResPane.setVisible(picProcessVisible);

		// This is needed because none of the setSelected calls above fired the listeners that
		// would otherwise refresh enabled state.
		updateEnabledState();
	}
	
	/**
	 * Builds a new ExportSetting from the current widgets, reading every value even from hidden or
	 * disabled rows. The picProcess code is decided by the first selected radio, and any state
	 * where neither original size nor fit width is selected yields 2.
	 */
	public ExportSetting getExportSetting()
	{
		ExportSetting exportSetting;
		
		String fileType = fileTypeTextField.getText();
		if (this.fileType == FileTypes.FIT)
		{
			// Re-adds the FIT id removed for display in setExportSetting, so the round trip keeps
			// the stored form.
			fileType = FileTypes.FIT.getID() + fileType;
		}
		String srcPaths = srcPathSettingPane.getPaths();
		String outputFileName = outputFileNameTextField.getText();
        String outputFileNameScript = scriptEditor.getScript();
		
		// Index 0 (Overwrite) means true, and index 1 (Suffix) means false.
		boolean overwriteFile = dealSameFileOptionComboBox.getSelectedIndex() == 0;
		boolean autoDelete = autoDeleteCheckBox.isSelected();
		boolean decrypt = decryptCheckBox.isSelected();
		
		int picProcess;
		// Defaults kept for original size: no size, pixel unit.
		int picSize = 0;
		boolean picSizeIsInPixel = true;
		if (useOriginRadioButton.isSelected())
		{
			picProcess = 0;
		}
		else if (fitWidthRadioButton.isSelected())
		{
			picProcess = 1;
			picSize = fitWidthTextField.getIntValue();
			// true when the unit combo shows Pixel (index 0), false for Percent.
			picSizeIsInPixel = fitWidthComboBox.getSelectedIndex() == 0;
		}
		else
		{
			picProcess = 2;
			picSize = fitHeightTextField.getIntValue();
			picSizeIsInPixel = fitHeightComboBox.getSelectedIndex() == 0;
		}
		
		boolean enabled = titleCheckBox.isSelected();
		boolean expand = expandCheckBox.isSelected();
		boolean isFitFile = fitFileBox.isSelected();
		boolean fitComposFile = fitComposBox.isSelected();
		boolean exportPdfImg = pdfImgRadio.isSelected();
		boolean replaceLowResImg = exportLowResBox.isSelected();
		boolean withdrawEnabled = withDrawPdfBox.isSelected();
		
		// "1" for JPG, "0" for PNG
		String imgType = jpgRadioBox.isSelected() ? "1" : "0";
		
		boolean compressL = compressBox.isSelected();
		// Stores the index 0 to 5, not the displayed level 1 to 6.
		int compressV = compressValBox.getSelectedIndex();
		
		// The twenty arguments are positional, so their order must match the ExportSetting
		// constructor exactly.
		exportSetting = new ExportSetting(fileType, srcPaths, outputFileName, outputFileNameScript, overwriteFile,
				autoDelete, decrypt, picProcess, picSize, picSizeIsInPixel, enabled, expand, isFitFile, fitComposFile,
				exportPdfImg, replaceLowResImg, withdrawEnabled, imgType, compressL, compressV);
		return exportSetting;
	}
	
	/**
	 * Creates and lays out every component. The panel itself is a GridBagLayout with the title
	 * toolbar in row 0 and the content pane in row 1. The picture, preview and content panes each
	 * use GroupLayout.
	 */
	private void initComponents()
	{
		
		picProcessButtonGroup = new javax.swing.ButtonGroup();
		scriptEditor = new com.galvovex.elecroc.common.components.javascript.JScriptFileEditor();
		titleToolBar = new com.galvovex.elecroc.common.widget.PlainToolBar();
		expandCheckBox = new javax.swing.JCheckBox();
		titleCheckBox = new javax.swing.JCheckBox();
		contentPane = new javax.swing.JPanel();
		fileTypeLabel = new javax.swing.JLabel();
		fileTypeTextField = new javax.swing.JTextField();
		srcPathSettingPane = new com.galvovex.elecroc.common.components.pathsetting.PathSettingPane();
		outputFileNameLabel = new javax.swing.JLabel();
		outputFileNameTextField = new javax.swing.JTextField();
		outputFileNameVarButton = new javax.swing.JButton();
		outputFileNameScriptButton = new javax.swing.JButton();
		dealSameFileOptionLabel = new javax.swing.JLabel();
		dealSameFileOptionComboBox = new javax.swing.JComboBox();
		autoDeleteCheckBox = new javax.swing.JCheckBox();
		decryptCheckBox = new javax.swing.JCheckBox();
		picSettingPane = new javax.swing.JPanel();
		useOriginRadioButton = new javax.swing.JRadioButton();
		fitWidthRadioButton = new javax.swing.JRadioButton();
		fitWidthTextField = new com.galvovex.elecroc.common.widget.field.IntField();
		fitWidthComboBox = new javax.swing.JComboBox();
		fitHeightRadioButton = new javax.swing.JRadioButton();
		fitHeightTextField = new com.galvovex.elecroc.common.widget.field.IntField();
		fitHeightComboBox = new javax.swing.JComboBox();
		fitComposBox = new javax.swing.JCheckBox();
		fitFileBox = new javax.swing.JCheckBox();
		lowResPane = new javax.swing.JPanel();
		pdfImgRadio = new javax.swing.JRadioButton();
		lowResImgRdo = new javax.swing.JRadioButton();
		exportLowResBox = new javax.swing.JCheckBox();
		jpgRadioBox = new javax.swing.JRadioButton();
		pngRadioBox = new javax.swing.JRadioButton();
		imgTypeLab = new javax.swing.JLabel();
		withDrawPdfBox = new javax.swing.JCheckBox();
		compressBox = new javax.swing.JCheckBox();
		compressValBox = new javax.swing.JComboBox();
		
		setName("fitFileBox"); // NOI18N
		setLayout(new java.awt.GridBagLayout());

		titleToolBar.setBorder(javax.swing.BorderFactory.createEmptyBorder(0, 5, 0, 5));
		
		expandCheckBox.setFocusable(false);
		titleToolBar.add(expandCheckBox);
		
		titleCheckBox.setFocusable(false);
		titleToolBar.add(titleCheckBox);
		
		// Row 0 fills horizontally with no vertical weight, so the title bar keeps its preferred
		// height.
		add(titleToolBar, new java.awt.GridBagConstraints(0, 0, 1, 1, 1.0, 0.0, java.awt.GridBagConstraints.NORTHWEST,
				java.awt.GridBagConstraints.HORIZONTAL, new java.awt.Insets(0, 0, 0, 0), 0, 0));
		
		contentPane.setBorder(javax.swing.BorderFactory.createEmptyBorder(5, 5, 5, 5));
		
		fileTypeLabel.setText(param.getResourceString("DataProcessExport.FileType"));
		
		fileTypeTextField.setColumns(10);
		
		srcPathSettingPane.setTitle(param.getResourceString("DataProcessExport.SourcePath"));
		
		outputFileNameLabel.setText(param.getResourceString("DataProcessExport.ExportPath"));
		
		outputFileNameTextField.setColumns(10);
		
		// Setting the same preferred, minimum and maximum size keeps both "..." buttons at a fixed
		// 27 by 27 square.
		Dimension buttonDim = new Dimension(27, 27);
		
		outputFileNameVarButton.setText("...");
		outputFileNameVarButton.setMargin(new java.awt.Insets(0, 4, 0, 4));
		outputFileNameVarButton.setPreferredSize(buttonDim);
		outputFileNameVarButton.setMinimumSize(buttonDim);
		outputFileNameVarButton.setMaximumSize(buttonDim);
		
		outputFileNameScriptButton.setText("...");
		outputFileNameScriptButton.setMargin(new java.awt.Insets(0, 4, 0, 4));
		outputFileNameScriptButton.setPreferredSize(buttonDim);
		outputFileNameScriptButton.setMinimumSize(buttonDim);
		outputFileNameScriptButton.setMaximumSize(buttonDim);
		
		dealSameFileOptionLabel.setText(param.getResourceString("DataProcessExport.ProcessFileWithSameName"));
		
		// The entry order is relied on elsewhere: index 0 is Overwrite and index 1 is Suffix.
		dealSameFileOptionComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
				param.getResourceString("DataProcessExport.Overwrite"),
				param.getResourceString("DataProcessExport.Suffix") }));
		
		autoDeleteCheckBox.setText(param.getResourceString("DataProcessExport.AutoDelete"));
		
		decryptCheckBox.setText(param.getResourceString("DataProcessExport.Decrypt"));
		
		picSettingPane.setBorder(javax.swing.BorderFactory.createTitledBorder(param
				.getResourceString("DataProcessExport.ImageProcess")));

		// The three picture-size radios join picProcessButtonGroup here, in the order original,
		// width, height.
		picProcessButtonGroup.add(useOriginRadioButton);
		useOriginRadioButton.setText(param.getResourceString("DataProcessExport.ExportSameSizePreview"));

		picProcessButtonGroup.add(fitWidthRadioButton);
		fitWidthRadioButton.setText(param.getResourceString("DataProcessExport.LimitWidthCompress"));

		fitWidthTextField.setColumns(5);

		// Index 0 is Pixel and 1 is Percent for both unit combos; updatePicProcessState,
		// setExportSetting and getExportSetting all depend on this order.
		fitWidthComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
				param.getResourceString("DataProcessExport.Pixel"),
				param.getResourceString("DataProcessExport.Percent") }));

		picProcessButtonGroup.add(fitHeightRadioButton);
		fitHeightRadioButton.setText(param.getResourceString("DataProcessExport.LimitHeighthCompress"));

		fitHeightTextField.setColumns(5);

		fitHeightComboBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] {
				param.getResourceString("DataProcessExport.Pixel"),
				param.getResourceString("DataProcessExport.Percent") }));

		// Horizontally, columns hold the radios, then the size fields, then the unit combos, with
		// the original-size radio spanning above. Vertically, each fit row is baseline aligned.
		javax.swing.GroupLayout picSettingPaneLayout = new javax.swing.GroupLayout(picSettingPane);
		picSettingPane.setLayout(picSettingPaneLayout);
		picSettingPaneLayout
				.setHorizontalGroup(picSettingPaneLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								picSettingPaneLayout
										.createSequentialGroup()
										.addContainerGap()
										.addGroup(
												picSettingPaneLayout
														.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
														.addComponent(useOriginRadioButton)
														.addGroup(
																picSettingPaneLayout
																		.createSequentialGroup()
																		.addGroup(
																				picSettingPaneLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								fitWidthRadioButton)
																						.addComponent(
																								fitHeightRadioButton))
																		.addGroup(
																				picSettingPaneLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addGroup(
																								picSettingPaneLayout
																										.createSequentialGroup()
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																										.addComponent(
																												fitWidthTextField,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												javax.swing.GroupLayout.PREFERRED_SIZE))
																						.addGroup(
																								picSettingPaneLayout
																										.createSequentialGroup()
																										.addGap(2, 2, 2)
																										.addComponent(
																												fitHeightTextField,
																												javax.swing.GroupLayout.PREFERRED_SIZE,
																												javax.swing.GroupLayout.DEFAULT_SIZE,
																												javax.swing.GroupLayout.PREFERRED_SIZE)))
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				picSettingPaneLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								fitHeightComboBox,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.PREFERRED_SIZE)
																						.addComponent(
																								fitWidthComboBox,
																								javax.swing.GroupLayout.PREFERRED_SIZE,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								javax.swing.GroupLayout.PREFERRED_SIZE))))
										.addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
		picSettingPaneLayout.setVerticalGroup(picSettingPaneLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				picSettingPaneLayout.createSequentialGroup().addGap(17, 17, 17)
						.addComponent(useOriginRadioButton).addGap(7, 7, 7)
						.addGroup(picSettingPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(fitWidthRadioButton)
								.addComponent(fitWidthTextField, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(fitWidthComboBox, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(picSettingPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
								.addComponent(fitHeightRadioButton)
								.addComponent(fitHeightTextField, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
								.addComponent(fitHeightComboBox, javax.swing.GroupLayout.PREFERRED_SIZE,
										javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap(15, Short.MAX_VALUE)));

		// The file-type-dependent fit checkboxes share the same-name row in the content layout.
		fitComposBox.setText(param.getResourceString("DataProcessExport.FitStyleFile"));

		fitFileBox.setText(param.getResourceString("DataProcessExport.FitZipFile"));
		fitFileBox.setName("fitFileBox"); // NOI18N

		lowResPane.setBorder(javax.swing.BorderFactory.createTitledBorder(param
				.getResourceString("DataProcessExport.PreviewImage")));
		
		pdfImgRadio.setText(param.getResourceString("DataProcessExport.PDFPreview"));
		
		pdfImgRadio.addActionListener(new java.awt.event.ActionListener()
		{
			public void actionPerformed(java.awt.event.ActionEvent evt)
			{
				pdfImgRadioActionPerformed(evt);
			}
		});
		
		lowResImgRdo.setText(param.getResourceString("DataProcessExport.LowResolutionPreview"));
		
		exportLowResBox.setText(param.getResourceString("DataProcessExport.ExportPDFPreviewWhenNotExists"));
		
		jpgRadioBox.setText(param.getResourceString("DataProcessExport.JPG"));
		
		pngRadioBox.setText(param.getResourceString("DataProcessExport.PNG"));
		
		imgTypeLab.setText(param.getResourceString("DataProcessExport.ImageFormat"));
		
		// The preview pane stacks the two preview radios, the replace checkbox indented 21 pixels
		// under them, and a bottom row with the image format label and the JPG and PNG radios.
		javax.swing.GroupLayout lowResPaneLayout = new javax.swing.GroupLayout(lowResPane);
		lowResPane.setLayout(lowResPaneLayout);
		lowResPaneLayout.setHorizontalGroup(lowResPaneLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				lowResPaneLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(imgTypeLab)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(jpgRadioBox).addGap(12, 12, 12).addComponent(pngRadioBox))
				.addGroup(
						lowResPaneLayout
								.createSequentialGroup()
								.addGap(14, 14, 14)
								.addGroup(
										lowResPaneLayout
												.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
												.addComponent(pdfImgRadio)
												.addComponent(lowResImgRdo, javax.swing.GroupLayout.DEFAULT_SIZE, 172,
														Short.MAX_VALUE)
												.addGroup(
														lowResPaneLayout.createSequentialGroup().addGap(21, 21, 21)
																.addComponent(exportLowResBox))).addContainerGap()));
		lowResPaneLayout.setVerticalGroup(lowResPaneLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				lowResPaneLayout
						.createSequentialGroup()
						.addContainerGap()
						.addComponent(pdfImgRadio)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(lowResImgRdo)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(exportLowResBox)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
								10, Short.MAX_VALUE)
						.addGroup(
								lowResPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(imgTypeLab).addComponent(pngRadioBox).addComponent(jpgRadioBox))
						.addContainerGap()));
		
		withDrawPdfBox.setText(param.getResourceString("DataProcessExport.EnableWithdraw"));
		// Hidden from construction on, yet setExportSetting and getExportSetting still carry its
		// selection through.
		withDrawPdfBox.setVisible(false);
		compressBox.setText(param.getResourceString("DataProcessExport.CompressLevel"));

		// Six compression levels; a level's index is its label minus one.
		compressValBox.setModel(new javax.swing.DefaultComboBoxModel(new String[] { "1", "2", "3", "4", "5", "6" }));

		// Rows run top to bottom: file type, source paths, output name with its two buttons, the
		// same-name and checkbox row, the size and preview panes side by side, the withdraw
		// checkbox, then compression.
		javax.swing.GroupLayout contentPaneLayout = new javax.swing.GroupLayout(contentPane);
		contentPane.setLayout(contentPaneLayout);
		contentPaneLayout
				.setHorizontalGroup(contentPaneLayout
						.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								contentPaneLayout
										.createSequentialGroup()
										.addComponent(dealSameFileOptionLabel)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(dealSameFileOptionComboBox,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
										.addComponent(autoDeleteCheckBox).addGap(18, 18, 18)
										.addComponent(decryptCheckBox).addGap(10, 10, 10)
										.addComponent(fitComposBox)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(fitFileBox).addContainerGap(113, Short.MAX_VALUE))
						.addGroup(
								contentPaneLayout
										.createSequentialGroup()
										.addComponent(outputFileNameLabel)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(outputFileNameTextField, javax.swing.GroupLayout.DEFAULT_SIZE,
												498, Short.MAX_VALUE)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(outputFileNameVarButton)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(outputFileNameScriptButton))
						.addGroup(
								contentPaneLayout.createSequentialGroup().addComponent(fileTypeLabel)
										.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(fileTypeTextField, javax.swing.GroupLayout.DEFAULT_SIZE, 504,
												Short.MAX_VALUE))
						.addComponent(srcPathSettingPane, javax.swing.GroupLayout.DEFAULT_SIZE, 628, Short.MAX_VALUE)
						.addGroup(
								contentPaneLayout
										.createSequentialGroup()
										.addComponent(picSettingPane, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE).addGap(18, 18, 18)
										.addComponent(lowResPane, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE).addContainerGap())
						.addGroup(contentPaneLayout.createSequentialGroup().addComponent(withDrawPdfBox)
								.addContainerGap())
						.addGroup(contentPaneLayout.createSequentialGroup().addComponent(compressBox)
								.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
								.addComponent(compressValBox, javax.swing.GroupLayout.PREFERRED_SIZE, 44,
										javax.swing.GroupLayout.PREFERRED_SIZE).addGap(505, 505, 505)));
		contentPaneLayout.setVerticalGroup(contentPaneLayout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				contentPaneLayout
						.createSequentialGroup()
						.addGroup(
								contentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(fileTypeLabel)
										.addComponent(fileTypeTextField, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(srcPathSettingPane, javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								contentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(outputFileNameLabel)
										.addComponent(outputFileNameScriptButton)
										.addComponent(outputFileNameVarButton)
										.addComponent(outputFileNameTextField, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								contentPaneLayout
										.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(dealSameFileOptionLabel)
										.addComponent(dealSameFileOptionComboBox,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE).addComponent(autoDeleteCheckBox)
										.addComponent(decryptCheckBox).addComponent(fitComposBox)
										.addComponent(fitFileBox))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED,
								javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGroup(
								contentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.TRAILING, false)
										.addComponent(picSettingPane, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(lowResPane, javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED).addComponent(withDrawPdfBox)
						.addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addGroup(
								contentPaneLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
										.addComponent(compressBox)
										.addComponent(compressValBox, javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE))
						.addContainerGap()));
		
		withDrawPdfBox.getAccessibleContext().setAccessibleName("withDrawPDFBox");

		// Row 1 takes all extra space in both directions, so collapsing it leaves only the title
		// bar.
		add(contentPane, new java.awt.GridBagConstraints(0, 1, 1, 1, 2.0, 2.0, java.awt.GridBagConstraints.CENTER,
				java.awt.GridBagConstraints.BOTH, new java.awt.Insets(0, 0, 0, 0), 0, 0));
	}
	
	private void pdfImgRadioActionPerformed(java.awt.event.ActionEvent evt)
	{

	}

	/**
	 * Shows the shared scriptEditor in an OK/Cancel dialog. On OK it ensures the output name holds
	 * the "<Script>" token; on anything else it restores the script as it was before the dialog.
	 */
	public class EditScriptAction extends AbstractAction
	{
		private static final long	serialVersionUID	= -9114195573988508523L;
		
		public EditScriptAction()
		{
			// The name "..." becomes the button text when the action is set with setAction.
			super("...");
			putValue(SHORT_DESCRIPTION, param.getResourceString("DataProcessExport.EditScript"));
		}
		
		@Override
		public void actionPerformed(ActionEvent e)
		{
			Window win = UIUtil.windowForEvent(e);
			// A snapshot is needed because the dialog edits the same editor instance in place, so
			// changes are already applied when the user cancels.
			String oldScript = scriptEditor.getScript();
			int r = JOptionPane.showConfirmDialog(win, scriptEditor,
					param.getResourceString("DataProcessExport.EditScript"), JOptionPane.OK_CANCEL_OPTION,
					JOptionPane.PLAIN_MESSAGE);
			if (r == JOptionPane.OK_OPTION)
			{
				String text = outputFileNameTextField.getText();
				// The contains check keeps the token to a single occurrence. Example: a name
				// already holding "<Script>" is left unchanged, and "out_" with the caret at the
				// end becomes "out_<Script>".
				if (!text.contains("<Script>"))
				{
					try
					{
						    // Inserts through the document at the caret so the rest of the typed
						    // name is kept.
						    outputFileNameTextField.getDocument().insertString(outputFileNameTextField.getCaretPosition(), "<Script>", null);
					}
					catch (BadLocationException e1)
					{
					}
				}
			}
			else
			{
				// Cancel and closing the dialog both land here, since any result other than
				// OK_OPTION is treated as a discard.
				scriptEditor.setScript(oldScript);
			}
		}
	}
}
