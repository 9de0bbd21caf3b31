/*
 * Builds a Swing settings panel for TIFF export. It covers output naming, destination and ink/CIP
 * paths, handling of same-name files, CIP file size, a BrainNew resolution group, an EMP/TIFF
 * export choice and compression with an optional lower resolution. The top-level panel places its
 * sub-panels by absolute bounds, and the naming/path block uses a GridBagLayout. Which sub-panels
 * are added, and where, depends on the English or Chinese locale reported by SystemParam and on a
 * licence check. Listeners wired in initialize keep related controls enabled, cleared or selected
 * together, and the controls are exposed as protected fields. setNameRule drives the naming radio
 * group through doClick, so that the same listeners run as for a user click.
 */
package com.galvovex.elecroc.jtp.tiffexport;

import com.galvovex.elecroc.jtp.export.RenameVariable;
import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.common.Unit;
import com.galvovex.elecroc.common.util.ControlUtil;
import com.galvovex.elecroc.common.util.UIUtil;
import com.galvovex.elecroc.common.widget.field.FilterField;
import com.galvovex.elecroc.common.widget.field.IntField;
import com.galvovex.elecroc.common.widget.field.NetPathField;
import com.galvovex.elecroc.common.widget.field.TiffExportField;
import com.galvovex.elecroc.common.widget.field.UnitField;
import com.galvovex.elecroc.model.output.OutputUtil;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

public class TiffExportPanel extends JPanel {

	private static final long serialVersionUID = 9527L;

	/**
	 * Each compression choice has two forms: toString gives a localized label, which the combo box
	 * shows because its model holds the enum constants, and toServerString gives a fixed token.
	 */
	public static enum CompressType{
		
		NoCompress, PACKBITS ,CCITTG4 ,LZW;
		
		/**
		 * Labels come from the outer class's shared SystemParam, with the English text as a
		 * fallback when the key is absent.
		 */
		public String toString(){
			switch (this) {
			case NoCompress:
				return param.getString("jtp.dotexport.compressType0","No Compress");
			case PACKBITS:
				return param.getString("jtp.dotexport.compressType1","PACKBITS");
			case CCITTG4:
				return param.getString("jtp.dotexport.compressType2","CCITT G4");
			case LZW:
				return param.getString("jtp.dotexport.compressType3","LZW");
			default:
				return "";
			}
		}
		
		/**
		 * These tokens must stay distinct, because parse maps a token back to the first constant
		 * whose token equals it.
		 */
		public String toServerString(){
			switch (this) {
			case NoCompress:
				return "None";
			case PACKBITS:
				return "PACKBITS";
			case CCITTG4:
				return "G4";
			case LZW:
				return "LZW";
			default:
				return "";
			}
		}
		
		/**
		 * Used to preselect compressBox when the panel is built.
		 */
		public static CompressType defaultValue(){
			return CCITTG4;
		}
		
		/**
		 * Linear, case-sensitive search over the tokens. For example, "G4" yields CCITTG4 and
		 * "None" yields NoCompress, but "none" matches nothing and returns null, so callers must
		 * handle null. A null argument throws NullPointerException, because equals is called on
		 * it.
		 */
		public static CompressType parse(String serverString){
			for(CompressType cmp : values())
				if(serverString.equals(cmp.toServerString()))
					return cmp;
			return null;
		}
		
	};
	/**
	 * Shared singleton supplying localized strings, the language and locale checks used to decide
	 * which panels are shown, and resource strings for the path dialogs.
	 */
	private static final SystemParam param = SystemParam.getInstance();	
	
	/**
	 * Grid-laid block holding the same-name combo, the three naming radios with the rename field,
	 * and the output path row.
	 */
	protected JPanel outputPanel;//tiff
	
	protected JCheckBox customInkPathBox;
	protected NetPathField customInkPathField;
	protected JButton customInkPathButton;
	
		
	/**
	 * Despite its name this is a radio button: it shares nameGroup with simpleButton and
	 * complexButton, so exactly one naming mode is selected.
	 */
	protected JRadioButton renameBox;
	protected JRadioButton simpleButton;
	protected JRadioButton complexButton;
	protected ButtonGroup nameGroup;
	protected FilterField renameField;
	protected JButton insertVariableButton;
	private JPopupMenu insertVariableMenu;
	
	protected JCheckBox customPathBox;
	protected TiffExportField customPathField;
	protected JButton customPathButton;
	
	protected JCheckBox subDirectory;
	protected JCheckBox cipPathBox;
	protected NetPathField cipPathField;
	protected JButton cipPathButton;
	
	/**
	 * Enables or disables manulDealSameFileLabel and manulDealSameFileCombo through an
	 * ItemListener.
	 */
	protected JCheckBox manulModifyCIPName;
	private JLabel manulDealSameFileLabel;
	protected JComboBox manulDealSameFileCombo;
	
	/**
	 * Enables or disables the width and height fields and their labels through an ItemListener.
	 */
	protected JCheckBox customCIPSize;
	protected JLabel cusntomWidthLab;
	protected UnitField widthField;
	protected JLabel widthUnitLab;
	protected JLabel cusntomHighLab;
	protected UnitField highField;
	protected JLabel highUnitLab;
	
	private JLabel dealSameFileLabel;
	protected JComboBox dealSameFileCombo;
	
	protected JCheckBox removeTdlProcessedTif;
	
	
	private JPanel brainNewPanel;
	protected JCheckBox brainNewBox;
	protected JLabel resolutionFileLabel;
	protected IntField resolutionField;
	protected JLabel dpiLabel;
	
	private JPanel exportPanel;	
	protected JRadioButton exportTiffRadioBtn;
	protected JRadioButton exportEmpRadioBtn;
	
	protected JPanel compressPanel;	
	protected JLabel compressLabel;
	protected JComboBox compressBox;
	protected JCheckBox highResBox;
	protected JLabel resolutionLabel;
	protected IntField resField;
	protected JLabel dpiLbl;

	protected JCheckBox removeProofLine;
	
	protected JCheckBox  removeInkFile;
	
	/**
	 * initialize must run before setAllTransparent, so that all child components already exist
	 * when the transparency pass runs.
	 */
	public TiffExportPanel(){
		super();
		this.setPreferredSize(new Dimension(750, 300));
		initialize();
		UIUtil.setAllTransparent(this);
	}
	private void initialize() {
		// With a null layout, every component added directly to this panel must be given explicit
		// bounds.
		this.setLayout(null);
		
		outputPanel = new JPanel(new GridBagLayout());
		outputPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(10, 10, 20, 10),
				BorderFactory.createTitledBorder(param
						.getString("output.p2.outputSetup", "Output Setup"))));
		outputPanel.setBounds(0, 0, 670, 242);
		this.add(outputPanel);


		// Simple and Full name clear and disable the rename field and its variable button, while
		// Rename enables them. See setRenameStatus.
		nameGroup = new ButtonGroup();
		simpleButton = new JRadioButton();
		simpleButton.setText(param.getString("output.p2.simple", "Simple Display Name"));
		simpleButton.setSelected(false);
		simpleButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				setRenameStatus(false);
			}
		});
		complexButton = new JRadioButton();
		complexButton.setText(param.getString("output.p2.complex","Full Display Name"));
		complexButton.setSelected(true);
		complexButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				setRenameStatus(false);
			}
		});
		
		renameBox = new JRadioButton();
		renameBox.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				setRenameStatus(true);
			}
		});
	
		renameBox.setText(param.getString("output.p2.rename","Rename"));
		renameBox.setSelected(false);
		
		nameGroup.add(simpleButton);
		nameGroup.add(complexButton);
		nameGroup.add(renameBox);
		
		// The illegal set includes both slashes and the colon, but not underscore, which
		// InsertVariableAction uses as its separator between variables.
		renameField = new FilterField(false);
		renameField.setIllegalChars(new char[]{'`', '~', '!', '@', '#', '$', '%', '^', '&', '*', '(', ')',
				'{', '}', '[', ']', ';', ':', '\'', '"', '?', '\\', '/', ',', '|' });
		renameField.setColumns(30);
		
		insertVariableButton = new JButton("...");
		insertVariableButton.setToolTipText(param.getString("tiffExportjtp.panel.insertVariable", "Inserting variable"));
		insertVariableButton.setMargin(new Insets(0,4,0,4));
		insertVariableButton.setRequestFocusEnabled(false);
		
		insertVariableMenu = new JPopupMenu();
		
		// One menu item per rename variable; picking an item appends that variable's placeholder
		// to renameField.
		InsertVariableAction[] actions = new InsertVariableAction[]{
				new InsertVariableAction(RenameVariable.JobName),
				new InsertVariableAction(RenameVariable.NodeID),
				new InsertVariableAction(RenameVariable.FileName),
				new InsertVariableAction(RenameVariable.FullSepName),
				new InsertVariableAction(RenameVariable.ShortSepName),
				new InsertVariableAction(RenameVariable.Resolution)
		};
		
		for(InsertVariableAction action : actions)
			insertVariableMenu.add(action);
		
		insertVariableButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Opens the popup directly under the button, at a y offset equal to the button's
				// height.
				insertVariableMenu.show(insertVariableButton, 0, insertVariableButton.getHeight());
			}
		});
		
		dealSameFileLabel = new JLabel();
		dealSameFileLabel.setText(param.getString("output.p2.dealSameFile","Files with same name"));
		dealSameFileCombo = new JComboBox();
		// Fixed option order: Override at index 0, then Append Suffix.
		dealSameFileCombo.setModel(new DefaultComboBoxModel(new String[] {
				param.getString("output.p2.override","Override"), 
				param.getString("output.p2.appendSuffix","Append Suffix") 
		}));
				
		customPathBox = new JCheckBox();
		// Shares checkBox_actionPerformed with the ink and CIP path boxes, so each of the three
		// also updates subDirectory.
		customPathBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				checkBox_actionPerformed(e, customPathField, customPathButton);
			}
		});
		customPathBox.setText(param.getString("output.p2.custom.dot.output.path","Change to selected path"));
		customPathField = new TiffExportField();
		customPathField.setColumns(30);
		customPathButton = new JButton(param.getString("output.p2.browse","浏览"));
		customPathButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				customPathButton_actionPerformed();
			}
		});
			
		subDirectory = new JCheckBox();
		subDirectory.setText(param.getString("output.p2.subdirectory","Generate SubDirectory"));
		
		customInkPathBox = new JCheckBox();
		customInkPathBox.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				checkBox_actionPerformed(e, customInkPathField, customInkPathButton);
			}
		});
		customInkPathBox.setText(param.getString("output.p2.ppfpath","Change to selected path for Ink control file"));
		customInkPathField = new NetPathField();
		customInkPathField.setColumns(30);
		customInkPathButton = new JButton("...");
		customInkPathButton.setMargin(new Insets(0,4,0,4));
		customInkPathButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				customInkPathButton_actionPerformed();
			}
		});

		cipPathBox = new JCheckBox();
		
		cipPathBox.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				checkBox_actionPerformed(e, cipPathField, cipPathButton);
			}
		});
		
		cipPathBox.setText(param.getString("output.p2.cippath","Change to selected path for Ink control file"));
		
		cipPathField = new NetPathField();
		cipPathField.setColumns(30);
		cipPathButton = new JButton("...");
		cipPathButton.setMargin(new Insets(0,4,0,4));		
		cipPathButton.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				// Unlike the other two browse buttons, this one calls OutputUtil.selectPath
				// inline, with the CIP path title.
				OutputUtil.selectPath(cipPathField, param.getResourceString("output.p2.cippath"));				
			}
		});
		
		manulModifyCIPName = new JCheckBox(param.getString(
				"output.p2.CIPName.manulModify", "Manual Modify CIP3/CIP4 File Name"));
		
		manulDealSameFileLabel = new JLabel();
		manulDealSameFileLabel.setText(param.getString("output.p2.dealSameFile", "Files with same name"));
		manulDealSameFileCombo = new JComboBox();
		manulDealSameFileCombo.setModel(new DefaultComboBoxModel(new String[] {
				param.getString("output.p2.override", "Override"), 
				param.getString("output.p2.appendSuffix", "Append Suffix") 
		}));
		
		// The initial call syncs the dependents with the checkbox, which starts unselected, so
		// they begin disabled. The ItemListener then follows every state change, including
		// programmatic setSelected calls; the ActionListener-based path boxes only react to clicks
		// or doClick.
		final JComponent[] relativeComps = { manulDealSameFileLabel,manulDealSameFileCombo};
		activeComponent(manulModifyCIPName.isSelected(), relativeComps);
		
		manulModifyCIPName.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean isSelected = e.getStateChange() == ItemEvent.SELECTED;
				activeComponent(isSelected, relativeComps);
			}
		});
		
		customCIPSize = new JCheckBox(param.getString(
				"output.p2.CIPName.custom.size", "Custom Size of CIP3/CIP4 File"));
		
		cusntomWidthLab = new JLabel(param.getString("label.width", "Width"));
		widthField = new UnitField();
		// Zero is the lower bound for both custom CIP dimensions.
		widthField.setMin(0.0d);
		widthUnitLab = new JLabel(Unit.getLocaleUnitLabel());
		
		cusntomHighLab = new JLabel(param.getString("label.height", "Height"));
		highField = new UnitField();
		highField.setMin(0.0d);
		highUnitLab = new JLabel(Unit.getLocaleUnitLabel());
		final JComponent[] relativeCompents = { cusntomWidthLab, cusntomHighLab, widthField,
				highField, widthUnitLab, highUnitLab };
		activeComponent(customCIPSize.isSelected(), relativeCompents);
		customCIPSize.addItemListener(new ItemListener(){
			@Override
			public void itemStateChanged(ItemEvent e) {
				boolean isSelected = e.getStateChange() == ItemEvent.SELECTED;
				activeComponent(isSelected, relativeCompents);
			}
		});
		
		// In these constraints, anchor 17 is GridBagConstraints.WEST, fill 0 is NONE and fill 2 is
		// HORIZONTAL.
		outputPanel.add(dealSameFileLabel, new GridBagConstraints(0,0,1,1,0,0,17,0,new Insets(0,15,5,0),0,0));
		outputPanel.add(dealSameFileCombo, new GridBagConstraints(1,0,3,1,0,0,17,0,new Insets(0,5,0,0),0,0));

		Insets boxInset = new Insets(0,10,0,0);		
		Insets fieldInsets = new Insets(0,5,0,0);
		Insets btnInsetd = new Insets(0,2,0,25);
		// Text fields start at column 1 and span 8 columns (1 to 8). Buttons go at column 12, and
		// because columns 9 to 11 hold nothing, GridBagLayout gives them no width, so each button
		// sits right after its field.
		int fieldWidth = 8;
		int btnx = fieldWidth+4;
		outputPanel.add(simpleButton, new GridBagConstraints(0,1,1,1,1.0,0,17,2,boxInset,0,0));
		outputPanel.add(complexButton, new GridBagConstraints(0,2,1,1,0,0,17,0,boxInset,0,0));
		outputPanel.add(renameBox, new GridBagConstraints(0,3,1,1,0,0,17,0,boxInset,0,0));

		// For Spanish, a negative left inset of -50 pulls the field left toward its radio button.
		if(param.getLanguage().equals("es_ES")){
			outputPanel.add(renameField, new GridBagConstraints(1,3,fieldWidth,1,1.0,0,17,2,new Insets(0,-50,0,0),0,0));
		}else{
			outputPanel.add(renameField, new GridBagConstraints(1,3,fieldWidth,1,1.0,0,17,2,fieldInsets,0,0));
		}
		
		outputPanel.add(insertVariableButton, new GridBagConstraints(btnx,3,1,1,0,0,17,0,btnInsetd,0,0));
		
		outputPanel.add(customPathBox, new GridBagConstraints(0,4,1,1,0,0,17,0,boxInset,0,0));
		
	if(param.getLanguage().equals("es_ES")){
		outputPanel.add(customPathField, new GridBagConstraints(1,4,fieldWidth,1,1.0,0,17,2,new Insets(10,-50,0,0),0,0));
	}else{
		outputPanel.add(customPathField, new GridBagConstraints(1,4,fieldWidth,1,1.0,0,17,2,new Insets(10,5,0,0),0,0));
	}

		outputPanel.add(customPathButton, new GridBagConstraints(btnx,4,1,1,0,0,17,0,new Insets(10,0,0,0),0,0));
		outputPanel.add(subDirectory, new GridBagConstraints(0,5,1,1,0,0,17,0,new Insets(0,40,0,0),0,0));
		
		// Components already added keep their insets, because GridBagLayout stores a copy of each
		// constraints object, including its Insets.
		fieldInsets.right = 0;
		btnInsetd.right = 0;
		
		dpiLabel = new JLabel();
		dpiLabel.setText(param.getString("word.dpi", "DPI"));
		dpiLabel.setEnabled(false);		
		
		// The BrainNew controls are always created, but the panel is added only in the English
		// locale. checkBox_actionPerformed and brainNewBox_actionPerformed read brainNewBox in
		// every locale.
		brainNewPanel = new JPanel();
		brainNewPanel.setLayout(new GridBagLayout());
		brainNewPanel.setBounds(0, 228, 320, 70);
		brainNewPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 10, 10, 5),
				BorderFactory.createTitledBorder(param.getString("output.p2.forBrainNew", "For BrainNew"))));
		brainNewBox = new JCheckBox();
		brainNewBox.setText(param.getString("output.p2.brainNew", "BrainNew"));
		
		brainNewBox.setSelected(false);
		brainNewBox.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				brainNewBox_actionPerformed();
			}
		});
		
		resolutionFileLabel = new JLabel();
		resolutionFileLabel.setText(param.getString("label.resolution", "Resolution:"));
		resolutionFileLabel.setEnabled(false);
		
		// When BrainNew is turned off with an invalid value, brainNewBox_actionPerformed resets
		// this field's text to 72.
		resolutionField = new IntField(30,360,72);
		resolutionField.setLimitedSupport(true);
		resolutionField.setTooltipEnable(true);
		resolutionField.setColumns(5);
		resolutionField.setEnabled(false);
		
		if(param.isEnglishLocale())
			this.add(brainNewPanel);
		brainNewPanel.add(brainNewBox, new GridBagConstraints(0,0,1,1,0,0,17,0,new Insets(0,10,0,0),0,0));
		brainNewPanel.add(resolutionFileLabel, new GridBagConstraints(1,0,1,1,0,0,17,0,new Insets(0,5,0,0),0,0));
		brainNewPanel.add(resolutionField, new GridBagConstraints(2,0,1,1,1.0,0,17,2,new Insets(0,2,0,0),0,0));
		brainNewPanel.add(dpiLabel, new GridBagConstraints(3,0,1,1,0,0,17,0,new Insets(0,5,0,10),0,0));
		
		
		exportPanel = new JPanel();		
		exportPanel.setLayout(null);
		// The export panel sits at y 190 in English and 228 otherwise, but it is added only in the
		// Chinese locale.
		exportPanel.setBounds(0,param.isEnglishLocale() ? 190 : 228, 330, 105);
		exportPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 10, 10, 5),
				BorderFactory.createTitledBorder(param.getString("command.export", "Export"))));
		exportEmpRadioBtn = new JRadioButton();
		exportEmpRadioBtn.setText(param.getString("jtp.dotexport.exportEmp", "Export EMP"));
		exportEmpRadioBtn.setBounds(new Rectangle(37, 30, 77, 20));
		exportEmpRadioBtn.setSelected(false);
		exportEmpRadioBtn.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				
				exportEmp_actionPerformed();
			}
		});
		exportTiffRadioBtn = new JRadioButton();
		exportTiffRadioBtn.setBounds(new Rectangle(160, 30, 75, 20));
		exportTiffRadioBtn.setText(param.getString("jtp.dotexport.exportTiff", "Export TIFF"));
		exportTiffRadioBtn.setSelected(true);
		exportTiffRadioBtn.addActionListener(new ActionListener(){

			@Override
			public void actionPerformed(ActionEvent e) {
				exportTiff_actionPerformed();
			}
		});
		// EMP and TIFF are mutually exclusive; choosing EMP hides the compression panel and
		// choosing TIFF shows it.
		ButtonGroup blackInkGroup = new ButtonGroup();
		blackInkGroup.add(exportEmpRadioBtn);
		blackInkGroup.add(exportTiffRadioBtn);
		exportPanel.add(exportEmpRadioBtn, null);
		exportPanel.add(exportTiffRadioBtn, null);
		
		if(param.isChineseLocale())
			this.add(exportPanel);

		compressPanel = new JPanel();
		compressPanel.setLayout(null);
		compressPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createEmptyBorder(0, 5, 10, 10),
				BorderFactory.createTitledBorder(param.getString("jtp.dotexport.compresssetBorder", "Compress"))));
		
		// The compression panel is always added, at 70 pixels high in English and 105 otherwise,
		// leaving room for the low-resolution row.
		compressPanel.setBounds(320, 228, 350, param.isEnglishLocale() ? 70 : 105);

		compressLabel = new JLabel(param.getString("jtp.dotexport.compresLabel", "Compress") + ":");
		compressBox = new JComboBox();
		compressLabel.setBounds(15, 25, 90, 25);
		compressBox.setBounds(80, 25, 118, 25);
		
		// The model holds CompressType constants, so getSelectedItem returns a CompressType rather
		// than a String.
		compressBox.setModel(new DefaultComboBoxModel(CompressType.values()));
		compressBox.setSelectedItem(CompressType.defaultValue());

		// Selecting this box enables the resolution label, field and DPI label through
		// setResStatus. The whole row is shown only when the low-resolution licence is present and
		// the locale is Chinese.
		highResBox = new JCheckBox(param.getString("output.p2.useLowResolution", "使用低分辨率输出"));
		highResBox.setBounds(10, 55, 125, 20);
		highResBox.addActionListener(new ActionListener(){
			@Override
			public void actionPerformed(ActionEvent e) {
				setResStatus(highResBox.isSelected());
			}
		});
		highResBox.setVisible(SystemParam.isTiffExportLowResLicenced() && param.isChineseLocale());
		
		resolutionLabel = new JLabel(param.getString("output.p2.Resolution", "分辨率:"));
		resolutionLabel.setBounds(140, 55, 90, 20);

		// The resolution entry is limited to values from 50 to 300.
		resField = new IntField(50,300,300);
		resField.setLimitedSupport(true);
		resField.setLimitedValues(50, 300);
		resField.setTooltipEnable(true);
		resField.setColumns(8);
		resField.setBounds(200, 55, 50, 20);

		dpiLbl = new JLabel("DPI");
		dpiLbl.setBounds(255, 55, 50, 20);
		
		resolutionLabel.setVisible(SystemParam.isTiffExportLowResLicenced() && param.isChineseLocale());
		resField.setVisible(SystemParam.isTiffExportLowResLicenced() && param.isChineseLocale());
		dpiLbl.setVisible(SystemParam.isTiffExportLowResLicenced() && param.isChineseLocale());

		compressPanel.add(compressLabel, null);
		compressPanel.add(compressBox, null);
		compressPanel.add(highResBox, null);
		compressPanel.add(resolutionLabel, null);
		compressPanel.add(resField, null);
		compressPanel.add(dpiLbl, null);
		add(compressPanel);
		
		removeProofLine = new JCheckBox(param.getString("tiffExportjtp.deleteProofLine", "Delete ProofLine"));
		// These checkboxes drop from y 300 to 340 outside the English locale, below the taller
		// compression and export panels.
		removeProofLine.setBounds(25, param.isEnglishLocale() ? 300 : 340, 140, 22);
		this.add(removeProofLine);
		
		removeTdlProcessedTif = new JCheckBox(param.getString("param.ctp.removefiles", "Delete Processed Tiff Files"));
		removeTdlProcessedTif.setBounds(330, param.isEnglishLocale() ? 300 : 340, 250, 22);
		this.add(removeTdlProcessedTif);
		
		removeInkFile = new JCheckBox(param.getString("tiffExportjtp.deleteInkFile", "Delete Ink File Exported"));
		// Built and placed, but hidden from the start.
		removeInkFile.setBounds(160,300, 200, 22);
		this.add(removeInkFile);		
		removeInkFile.setVisible(false);
		
		//for style
		String style = "BrowseTextFieldStyle";
		// Named style keys are applied only to the output path field and its browse button.
		ControlUtil.setStyle(customPathField, style);

		style = "BrowseButtonStyle";
		ControlUtil.setStyle(customPathButton, style);
	}
	/**
	 * isLow is the low-resolution checkbox state; the three resolution controls follow it
	 * together.
	 */
	private void setResStatus(boolean isLow) {
		resolutionLabel.setEnabled(isLow);
		resField.setEnabled(isLow);
		dpiLbl.setEnabled(isLow);
	}
	private void activeComponent(boolean enable, JComponent... coms) {
		for (JComponent component : coms)
			component.setEnabled(enable);
	}
	/**
	 * Leaving Rename clears the typed pattern, so switching to Simple or Full and back starts from
	 * an empty field.
	 */
	private void setRenameStatus(boolean selected){
		renameField.setEnabled(selected);
		insertVariableButton.setEnabled(selected);
		if(!selected)
			renameField.setText("");
	}
	/**
	 * 设置要选中的renameButton
	 * @param rule
	 */
	
	public void setNameRule(String rule){
		// Matching ignores case. Any rule that is neither SIMPLE nor COMPLEX selects Rename, and a
		// null rule throws NullPointerException. doClick fires the buttons' action listeners, so
		// the rename field's enabled state follows.
		if(rule.equalsIgnoreCase(TiffExportParamData.SIMPLE)){
			simpleButton.doClick();
		}else if(rule.equalsIgnoreCase(TiffExportParamData.COMPLEX)){
			complexButton.doClick();
		}else{
			renameBox.doClick();
		}
	}
	
	/**
	 * Serves the output, ink and CIP path checkboxes. subDirectory is enabled only while the
	 * clicked box is on and BrainNew is off. When a box is turned off, its field is cleared and
	 * subDirectory is unchecked, unless BrainNew is on, which forces subDirectory on and keeps it
	 * checked.
	 */
	private void checkBox_actionPerformed(ActionEvent e,JTextField relativeField,JButton relativeBtn){
		JCheckBox checkBox = (JCheckBox) e.getSource();
		boolean selected = checkBox.isSelected();
		relativeField.setEnabled(selected);
		relativeBtn.setEnabled(selected);
		subDirectory.setEnabled(selected && !brainNewBox.isSelected());
		if(!selected){
			relativeField.setText("");
			if(!brainNewBox.isSelected())
				subDirectory.setSelected(selected);
		}
	}
	
	private void customPathButton_actionPerformed(){
		// The chosen path is written into customPathField; the output path resource string
		// supplies the dialog title.
		OutputUtil.selectPath(customPathField, param.getResourceString("output.p2.outputPath"));				
	}
	
	private void customInkPathButton_actionPerformed(){
		// Uses the same title key as the output path browse, but fills the ink path field.
		OutputUtil.selectPath(customInkPathField, param.getResourceString("output.p2.outputPath"));				
	}
	
	/**
	 * Turning BrainNew on unchecks highResBox, forces subDirectory on and locks it, and disables
	 * Full name. If Full name was selected, Simple is selected through setSelected, which does not
	 * run Simple's listener. Turning it off restores subDirectory to match customPathBox and
	 * re-enables Full name. An invalid resolution is reset to 72 before the field is disabled.
	 */
	private void brainNewBox_actionPerformed(){
		boolean selected = brainNewBox.isSelected();
		if(!selected)
			if(!resolutionField.doValidate())
				resolutionField.setText("72");
		resolutionFileLabel.setEnabled(selected);
		resolutionField.setEnabled(selected);
		
		highResBox.setEnabled(!selected);
		if(!selected){
			subDirectory.setEnabled(customPathBox.isSelected());
			subDirectory.setSelected(customPathBox.isSelected());
			complexButton.setEnabled(true);
		}
		if(selected){
			highResBox.setSelected(false);
			subDirectory.setSelected(true);
			subDirectory.setEnabled(false);
			complexButton.setEnabled(false);
			if(complexButton.isSelected())
				simpleButton.setSelected(true);
		}
		// Must come after highResBox may have been unchecked, so that the resolution controls end
		// up disabled while BrainNew is on.
		setResStatus(highResBox.isSelected());
		
		dpiLabel.setEnabled(selected);
	}
	
	/**
	 * Called when EMP is picked; hides the compression controls.
	 */
	private void exportEmp_actionPerformed() {
		
		boolean isSelect = exportEmpRadioBtn.isSelected();
		setCompressVisible(!isSelect);		
	}
	
	/**
	 * Called when TIFF is picked; shows the compression controls again.
	 */
	private void exportTiff_actionPerformed() {
		
		boolean isSelect = exportTiffRadioBtn.isSelected();
		setCompressVisible(isSelect);		
	}
	
	/**
	 * Hiding compressPanel also hides the low-resolution row and removeProofLine's neighbour area
	 * inside it.
	 */
	private void setCompressVisible(boolean isVisible) {
		compressLabel.setVisible(isVisible);
		compressBox.setVisible(isVisible);
		compressPanel.setVisible(isVisible);
	}
	
	/**
	 * Menu action whose label is the variable's toString. Running it appends the variable's
	 * placeholder text to renameField.
	 */
	class InsertVariableAction extends AbstractAction{
		
		private RenameVariable varialbe = null;
		
		public InsertVariableAction(RenameVariable varialbe) {
			super();
			this.varialbe = varialbe;
			this.putValue(NAME, varialbe.toString());
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			String renameText = renameField.getText();
			// Adds an underscore separator unless the text is blank or already ends with one. For
			// example, "" gives the placeholder alone, "abc" gives "abc_" plus the placeholder,
			// and "abc_" gives "abc_" plus the placeholder. Whitespace-only text counts as blank
			// for the test but is kept in front of the placeholder.
			if(renameText.trim().equals("") || renameText.endsWith("_"))
				renameField.setText(renameText + varialbe.variableString());
			else
				renameField.setText(renameText + "_" + varialbe.variableString());
		}
	}
	
}
