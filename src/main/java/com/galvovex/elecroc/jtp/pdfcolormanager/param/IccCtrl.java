/*
 * Binds a Swing form to the color-space conversion part of PDFColorManagerParamData. The form has
 * rows for RGB, CMYK and Gray (image and graphic checkboxes, profile type, profile file and
 * rendering intent), Lab intents, a main intent, the output color model, profile and separation
 * order, black-preservation options and a color-map panel. Inner helper classes wrap the repeated
 * widget rows, and change listeners route checkbox changes through a command map of handlers that
 * enable, mirror and reset dependent widgets. setParamDataToUI fills the widgets and then replays
 * every handler to rebuild enabled states. getParamDataFromUI writes the values back, and
 * checkConsistency validates them, returning false after the first warning dialog.
 */
package com.galvovex.elecroc.jtp.pdfcolormanager.param;

import com.galvovex.elecroc.common.SystemParam;
import com.galvovex.elecroc.jtp.pdfcolormanager.param.CSConversionParamData.ColorModel;
import com.galvovex.elecroc.jtp.pdfcolormanager.param.CSConversionParamData.IColorSpaceParam;
import com.galvovex.elecroc.jtp.pdfcolormanager.param.CSConversionParamData.RenderIntent;
import com.galvovex.elecroc.jtp.pdfcolormanager.utils.ICCProfileLoader;
import com.galvovex.elecroc.model.control.Control;
import com.galvovex.elecroc.model.control.IParamData;
import com.galvovex.elecroc.model.control.IProperties;
import com.galvovex.elecroc.model.control.ResAssociated;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class IccCtrl extends Control {
	
	public static void main(String[] args) {
	}
	
	private static final long serialVersionUID = -5652231357766150348L;
	
	/**
	 * The two override checkboxes sit outside the input and output panels; their values pass
	 * straight through setParamDataToUI and getParamDataFromUI and no listener reacts to them.
	 */
	@ResAssociated
	private JCheckBox overrideCMYKEmbeddedProfileCheckBox = new JCheckBox();;
	@ResAssociated
	private JCheckBox overrideNonCMYKEmbeddedProfileCheckBox = new JCheckBox();
	
	@ResAssociated
	private JPanel inputPan = new JPanel();
	    /**
	     * Each color space's img/grf widgets are handed to a CSGroup in initialize, and the two
	     * Gray checkboxes also drive the black-preservation checkboxes further down.
	     */
	    @ResAssociated(topContainer = "inputPan")
		 JCheckBox imgGrfSameCheckBox = new JCheckBox();
	    @ResAssociated(topContainer = "inputPan")
		 JLabel mainRILabel = new JLabel();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox mainRIBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
		 JCheckBox imgRGBCheckBox = new JCheckBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox imgRGBProfileTypeBox =  new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
		 JComboBox imgRGBProfileBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox imgRGBRIBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
		 JCheckBox grfRGBCheckBox =  new JCheckBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox grfRGBProfileTypeBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
		 JComboBox grfRGBProfileBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox grfRGBRIBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
		 JCheckBox imgCMYKCheckBox = new JCheckBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox imgCMYKProfileTypeBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
		 JComboBox imgCMYKProfileBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox imgCMYKRIBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
		 JCheckBox grfCMYKCheckBox = new JCheckBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox grfCMYKProfileTypeBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
		 JComboBox grfCMYKProfileBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox grfCMYKRIBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JCheckBox regardGrayAsCMYKBox = new JCheckBox();
	    @ResAssociated(topContainer = "inputPan")
		 JCheckBox imgGrayCheckBox = new JCheckBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox imgGrayProfileTypeBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
		 JComboBox imgGrayProfileBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox imgGrayRIBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
		 JCheckBox grfGrayCheckBox = new JCheckBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox grfGrayProfileTypeBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
		 JComboBox grfGrayProfileBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox grfGrayRIBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JLabel labLabel = new JLabel();
	    @ResAssociated(topContainer = "inputPan")
		 JCheckBox imgLABCheckBox = new JCheckBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox imgLABRIBox = new JComboBox();
	    @ResAssociated(topContainer = "inputPan")
		 JCheckBox grfLABCheckBox = new JCheckBox();
	    @ResAssociated(topContainer = "inputPan")
	     private JComboBox grfLABRIBox = new JComboBox();
	    /**
	     * blackPreserve, imageCheckBox and graphicCheckBox form one option whose enabled and
	     * selected states checkBoxGroupAction derives from the two Gray checkboxes; CheckBoxGroup
	     * stores the result on the Gray color-space param.
	     */
	    @ResAssociated(topContainer = "inputPan")
		 JCheckBox blackPreserve = new JCheckBox();
        @ResAssociated(topContainer = "inputPan")
		 JCheckBox imageCheckBox = new JCheckBox();
        @ResAssociated(topContainer = "inputPan")
		 JCheckBox graphicCheckBox = new JCheckBox();
		
		@ResAssociated
		private JPanel outputPan = new JPanel();
		
		@ResAssociated(topContainer = "outputPan")
		private JLabel processColorModelLabel = new JLabel();
		
		@ResAssociated(topContainer = "outputPan")
		private JComboBox processColorModelBox = new JComboBox();
		
		@ResAssociated(topContainer = "outputPan")
		private JLabel outputProfileLabel = new JLabel();
		
		@ResAssociated(topContainer = "outputPan")
		private JComboBox outputProfileBox = new JComboBox();
		
		@ResAssociated(topContainer = "outputPan")
		private JLabel separationOrderLabel = new JLabel();
		
		@ResAssociated(topContainer = "outputPan")
		private JComboBox separationOrderBox = new JComboBox();
		
		@ResAssociated(topContainer = "outputPan")
		private JCheckBox useEmbeddedProfileCheckBox = new JCheckBox();
		
		@ResAssociated(topContainer = "outputPan")
		private JCheckBox embedICCCheckBox = new JCheckBox();
		
		@ResAssociated
		private JPanel colorMapPanel = new JPanel();
		
		@ResAssociated(topContainer = "colorMapPanel")
		private JButton colorMapButton = new JButton();
		
		/**
		 * Created in initialize; it receives the same param data as this form and supplies the
		 * listener held in lsColorModelChange.
		 */
		private FColorMapPanel colorMapSetPanel;
		
		
		private SystemParam param = SystemParam.getInstance();
		
		/**
		 * Set by the first regListeners call so that later calls return at once instead of
		 * attaching every listener a second time.
		 */
		private boolean listenersRegistered = false;
		
		private String currentColorModel;
		
		/**
		 * Keys are "img" or "grf" followed by a group's color-space name ("RGB", "CMYK", "Gray" or
		 * "LAB"). The group listeners build the key by concatenation, so a key missing here makes
		 * get return null and the exec call throw.
		 */
		HashMap<String, CommandInterface> commandMap = new HashMap<String, IccCtrl.CommandInterface>();
		
		CSGroup rgbGroup;
		CSGroup cmykGroup;
		CSGroup grayGroup;
		LabGroup labGroup;
		CheckBoxGroup ckbGroup;
		/**
		 * Taken from the color-map control in initialize and handed the model name on each output
		 * color-model change.
		 */
		IProcessColorModelChange lsColorModelChange = null;
		/**
		 * The object last passed to setParamDataToUI, reused by the color-map button; it stays
		 * null until that call.
		 */
		private IParamData paramData;
		
		
		/**
		 * The order matters: initialize creates the groups that regListeners attaches to, and
		 * constructCommands must fill commandMap before any checkbox listener can fire and look a
		 * command up.
		 */
		public IccCtrl(Locale locale){
			initialize(locale);
			constructCommands();
			regListeners();
					
		}
		
		public void removeListeners(){
			
		}
		
		private void initialize(Locale locale){
			assemble(locale);
			
			// Elsewhere a selected index is turned into a ColorModel by position, so the box items
			// must follow the enum order; the DeviceN entry is removed when SystemParam reports no
			// HiFi utility licence.
			if (!SystemParam.isHiFiUtilityLicenced()) {
				processColorModelBox.removeItemAt(ColorModel.DeviceN.ordinal());
			}
			
			 inputPan.setBorder(new TitledBorder(param.getResourceString("PDFColorManagerJTP.CSConversionPanel.Input")));
			 outputPan.setBorder(new TitledBorder(param.getResourceString("PDFColorManagerJTP.CSConversionPanel.Output")));
			 colorMapPanel.setBorder(new TitledBorder(param.getString("PDFColorManagerJTP.ColorMapPanel.Title", "ColorMap")));
			
			
			// The name passed to each group serves both as the key for getColorSpaceParam and as
			// the suffix of that group's commandMap keys.
			rgbGroup = new CSGroup("RGB", imgRGBCheckBox, grfRGBCheckBox, imgRGBProfileTypeBox, grfRGBProfileTypeBox, imgRGBProfileBox, grfRGBProfileBox, imgRGBRIBox, grfRGBRIBox);
			cmykGroup = new CSGroup("CMYK", imgCMYKCheckBox, grfCMYKCheckBox, imgCMYKProfileTypeBox, grfCMYKProfileTypeBox, imgCMYKProfileBox, grfCMYKProfileBox, imgCMYKRIBox, grfCMYKRIBox);
			grayGroup = new CSGroup("Gray", imgGrayCheckBox, grfGrayCheckBox, imgGrayProfileTypeBox, grfGrayProfileTypeBox, imgGrayProfileBox, grfGrayProfileBox, imgGrayRIBox, grfGrayRIBox);
			labGroup = new LabGroup();
			// Black-preservation flags are read from and written to the Gray color-space param.
			ckbGroup = new CheckBoxGroup("Gray");
			colorMapSetPanel = new FColorMapPanel(locale);
			
			this.lsColorModelChange = colorMapSetPanel.colorMapCtrl.cmListener;
					
		}

		
		@Override
		protected HashMap<String, Component> getResComponentMap() {
			HashMap<String, Component> map = new HashMap<String, Component>(44);
			map.put("overrideCMYKEmbeddedProfileCheckBox", overrideCMYKEmbeddedProfileCheckBox);
			map.put("overrideNonCMYKEmbeddedProfileCheckBox", overrideNonCMYKEmbeddedProfileCheckBox);
			map.put("inputPan", inputPan);
			map.put("imgGrfSameCheckBox", imgGrfSameCheckBox);
			map.put("regardGrayAsCMYKBox",regardGrayAsCMYKBox);
			map.put("mainRILabel", mainRILabel);
			map.put("mainRIBox", mainRIBox);
			map.put("imgRGBCheckBox",imgRGBCheckBox); 
			map.put("imgRGBProfileTypeBox",imgRGBProfileTypeBox);
			map.put("imgRGBProfileBox", imgRGBProfileBox);
			map.put("imgRGBRIBox", imgRGBRIBox);
			map.put("grfRGBCheckBox", grfRGBCheckBox);
			map.put("grfRGBProfileTypeBox", grfRGBProfileTypeBox);
			map.put("grfRGBProfileBox", grfRGBProfileBox);
			map.put("grfRGBRIBox", grfRGBRIBox);
			map.put("imgCMYKCheckBox", imgCMYKCheckBox);
			map.put("imgCMYKProfileTypeBox", imgCMYKProfileTypeBox);
			map.put("imgCMYKProfileBox", imgCMYKProfileBox);
			map.put("imgCMYKRIBox", imgCMYKRIBox);
			map.put("grfCMYKCheckBox", grfCMYKCheckBox);
			map.put("grfCMYKProfileTypeBox", grfCMYKProfileTypeBox);
			map.put("grfCMYKProfileBox", grfCMYKProfileBox);
			map.put("grfCMYKRIBox", grfCMYKRIBox);
			map.put("imgGrayCheckBox", imgGrayCheckBox);
			map.put("imgGrayProfileTypeBox", imgGrayProfileTypeBox);
			map.put("imgGrayProfileBox", imgGrayProfileBox);
			map.put("imgGrayRIBox", imgGrayRIBox);
			map.put("grfGrayCheckBox", grfGrayCheckBox);
			map.put("grfGrayProfileTypeBox", grfGrayProfileTypeBox);
			map.put("grfGrayProfileBox", grfGrayProfileBox);
			map.put("grfGrayRIBox", grfGrayRIBox);
			map.put("labLabel", labLabel);
			map.put("imgLABCheckBox", imgLABCheckBox);
			map.put("imgLABRIBox", imgLABRIBox);
			map.put("grfLABCheckBox", grfLABCheckBox);
			map.put("grfLABRIBox", grfLABRIBox);
			map.put("blackPreserve", blackPreserve);
			map.put("imageCheckBox", imageCheckBox);
			map.put("graphicCheckBox", graphicCheckBox);
			map.put("outputPan", outputPan);
			map.put("processColorModelLabel", processColorModelLabel);
			map.put("processColorModelBox", processColorModelBox);
			map.put("separationOrderLabel", separationOrderLabel);
			map.put("separationOrderBox", separationOrderBox);
			map.put("outputProfileLabel", outputProfileLabel);
			map.put("outputProfileBox", outputProfileBox);
			map.put("useEmbeddedProfileCheckBox", useEmbeddedProfileCheckBox);
			map.put("embedICCCheckBox", embedICCCheckBox);
			map.put("colorMapPanel", colorMapPanel);
			map.put("colorMapButton", colorMapButton);			
			
			return map;
		}
		
		public void setParamDataToUI(IParamData paramData, IProperties properties){
			this.paramData = paramData;
			// The cast requires a PDFColorManagerParamData; only its conversion part is read here,
			// while the color-map panel gets the whole object.
			CSConversionParamData pd = ((PDFColorManagerParamData)paramData).getCSCParamData();
			
			currentColorModel = pd.getProcessColorModel().name();
			
			overrideCMYKEmbeddedProfileCheckBox.setSelected(pd.isOverrideCMYKEmbeddedProfile());
			overrideNonCMYKEmbeddedProfileCheckBox.setSelected(pd.isOverrideNonCMYKEmbeddedProfile());
			imgGrfSameCheckBox.setSelected(pd.isImageGraphSame());
			regardGrayAsCMYKBox.setSelected(pd.isRegardGrayAsCMYK());
			// The main intent is matched by enum name, while the per-row intent boxes are set by
			// ordinal, so every intent box must list the RenderIntent names in enum order.
			mainRIBox.setSelectedItem(pd.getMainRenderIntent().name());
			
			rgbGroup.setParamDataToUI(pd);
			cmykGroup.setParamDataToUI(pd);
			grayGroup.setParamDataToUI(pd);
			labGroup.setParamDataToUI(pd);
			ckbGroup.setParamDataToUI(pd);
			
			// Choosing the model can fire the model listener, already registered by the
			// constructor, which reloads the output list; the list is loaded again on the next
			// line before the stored file is picked.
			processColorModelBox.setSelectedIndex(pd.getProcessColorModel().ordinal());
			loadOutputProfileData(outputProfileBox, pd.getProcessColorModel().name());
			// Only the file name after the last backslash is shown: "dir\\x.icc" gives "x.icc",
			// and a name without a backslash gives index -1 and is kept whole. getParamDataFromUI
			// puts the folder back.
			int index = pd.getOutputProfile().lastIndexOf("\\");
			outputProfileBox.setSelectedItem(pd.getOutputProfile().substring(index+1));
			separationOrderBox.setSelectedItem(pd.getSeparationOrder());
			// The checkbox shows the inverse of the stored flag; getParamDataFromUI undoes the
			// inversion.
			useEmbeddedProfileCheckBox.setSelected(!pd.isUseEmbeddedProfile());
			
			embedICCCheckBox.setSelected(pd.isPreserveOutputIntent());
			colorMapSetPanel.setParamDataToUI(paramData);
			// Runs last so that enabled states and mirrored values follow the values just loaded
			// rather than whatever the widgets held before.
			initializeUIState();
		}
		
		public void getParamDataFromUI(IParamData paramData) {
			CSConversionParamData pd = ((PDFColorManagerParamData)paramData).getCSCParamData();
			
			pd.setOverrideCMYKEmbeddedProfileEnabled(overrideCMYKEmbeddedProfileCheckBox.isSelected());
			pd.setOverrideNonCMYKEmbeddedProfileEnabled(overrideNonCMYKEmbeddedProfileCheckBox.isSelected());
			pd.setImageGraphSameEnabled(imgGrfSameCheckBox.isSelected());
			pd.setRegardGrayAsCMYKEnabled(regardGrayAsCMYKBox.isSelected());
			// valueOf throws IllegalArgumentException if the selected text is not exactly a
			// RenderIntent constant name.
			pd.setMainRenderIntent(RenderIntent.valueOf((String)mainRIBox.getSelectedItem()));
			
			rgbGroup.getParamDataFromUI(pd);
			cmykGroup.getParamDataFromUI(pd);
			grayGroup.getParamDataFromUI(pd);
			labGroup.getParamDataFromUI(pd);
			ckbGroup.getParamDataFromUI(pd);
			
			pd.setProcessColorModel(ColorModel.values()[processColorModelBox.getSelectedIndex()]);
			// The stored output profile is the folder ICCProfileLoader gives for the chosen model
			// and the "Input Profile" type, followed by the selected file name; it reverses the
			// path stripping done in setParamDataToUI.
			String str = ICCProfileLoader.getProfileDetailPath(ColorModel.values()[processColorModelBox.getSelectedIndex()].name(),"Input Profile");
			pd.setOutputProfile(str+(String)outputProfileBox.getSelectedItem()); 
			pd.setSeparationOrder((String)separationOrderBox.getSelectedItem());
			
			// The checkbox is visible only for CMYK (see processColorModelChangerHandler), so
			// every other model stores true; for CMYK the checkbox's inverted meaning is turned
			// back.
			if(processColorModelBox.getSelectedIndex() != ColorModel.CMYK.ordinal())
				pd.setUseEmbeddedProfileEnabled(true);
			else 
				pd.setUseEmbeddedProfileEnabled(!useEmbeddedProfileCheckBox.isSelected());
			
			
			pd.setPreserveOutputIntent(embedICCCheckBox.isSelected());
			
			colorMapSetPanel.getParamDataFromUI(paramData);
		}
		
		public boolean checkConsistency(){
			// The && chain short-circuits: input, output, device-link and color-map checks run in
			// that order, the first failure shows its own dialog, and the later checks are
			// skipped, so at most one warning appears per call.
			if(checkInputParamsConsistency() && checkOutputParamsConsistency()&& checkDeviceLinkColorMode() && colorMapSetPanel.checkConsistency()){
			return true;
			}
			else 
				return false;
			
			
			
		}
		
		private boolean checkInputParamsConsistency(){
			
			// Only the three profile-based groups are checked, since Lab has no profile selection.
			if(rgbGroup.checkConsistency() && cmykGroup.checkConsistency() && grayGroup.checkConsistency())
				return true;
			else
				return false;
		}
		
		private boolean checkDeviceLinkColorMode() {
			// The destination mode is the enum name of the chosen output model; each group
			// compares its device-link profiles against it.
			String destColorMode = ColorModel.values()[processColorModelBox.getSelectedIndex()].name();
			
			if(rgbGroup.CheckIccDeviceLinkColorMode(destColorMode) &&
					cmykGroup.CheckIccDeviceLinkColorMode(destColorMode) &&
					grayGroup.CheckIccDeviceLinkColorMode(destColorMode))
					return true;
			else
				return false;
		}
		private boolean checkOutputParamsConsistency(){
			// An output profile of "None", in any letter case, stops validation with a warning.
			if( ((String)outputProfileBox.getSelectedItem()).equalsIgnoreCase("None") ){
				JOptionPane.showMessageDialog(null,param.getResourceString("PDFColorManagerJTP.Consistency.Output.ICC.ChooseDestICC"),param.getString("message.info","Information"), JOptionPane.WARNING_MESSAGE);
				return false;
			}
			return true;
		}
		
		private void refreshOutputProfile(){
			if(rgbGroup.isOutputProfileShuldDisable() && cmykGroup.isOutputProfileShuldDisable())
				if(grayGroup.isOutputProfileShuldDisable());
				
		}
		
		public void regListeners() {
			if(listenersRegistered){
				return;
			}
			listenersRegistered = true;
			rgbGroup.regListeners();
			cmykGroup.regListeners();
			grayGroup.regListeners();
			labGroup.regListeners();
			
			imgGrfSameCheckBox.addChangeListener(new CheckBoxChangeListenerAdapter() {
				@Override
				protected void changeEventHandler() {
					imgGrfSameHandler();
				}
			});
			
			mainRIBox.addItemListener(new ComboBoxItemAdapter() {
				@Override
				protected void selectedEventHandler(ItemEvent e) {
					mainRIHandler();
				}
			});
			
			regardGrayAsCMYKBox.addChangeListener(new CheckBoxChangeListenerAdapter() {
				@Override
				protected void changeEventHandler() {
					regardGrayAsCMYKHandler();
				}
			});
			
			processColorModelBox.addItemListener(new ComboBoxItemAdapter() {
				
				@Override
				protected void selectedEventHandler(ItemEvent e) {
					// The separation-order index is saved before the output list is reloaded and
					// restored after it, because a new output selection runs
					// outputProfileChangeHandler, which rewrites separationOrderBox under DeviceN.
					// With the "Input Profile" type, getProfilePath yields only the lowercased
					// model name, for example "cmyk".
					int oldSelIndex = separationOrderBox.getSelectedIndex();
					
					loadOutputProfileData(outputProfileBox, getProfilePath(ColorModel.values()[((JComboBox) e.getSource()).getSelectedIndex()].name(),"Input Profile"));
					separationOrderBox.setSelectedIndex(oldSelIndex);
					processColorModelChangerHandler();
					
				}
			});
			
			separationOrderBox.addItemListener(new ComboBoxItemAdapter() {
				
				@Override
				protected void selectedEventHandler(ItemEvent e) {
					separationOrderChangeHandler();
				}
			});
			
			outputProfileBox.addItemListener(new ComboBoxItemAdapter() {
				
				@Override
				protected void selectedEventHandler(ItemEvent e) {
					
					outputProfileChangeHandler();
				}
			});
			
			colorMapButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e){
					// The current edits are copied into paramData first so that the dialog opens
					// on the form's present state; this relies on paramData having been set by
					// setParamDataToUI.
					getParamDataFromUI(paramData);
					colorMapSetPanel.getColorMapCtrl().showDialog(IccCtrl.this, paramData);
				
				}
				
			});
			
			
		}
		
		
		/**
		 * The state follows the two Gray checkboxes. If only one is checked, blackPreserve is
		 * enabled, and when it is selected the matching image or graphic box is checked and both
		 * are locked. With both checked and blackPreserve on, image and graphic are both checked
		 * and left editable. With neither checked, all three are cleared and disabled.
		 */
		private void checkBoxGroupAction(){
			boolean img = imgGrayCheckBox.isSelected();
			boolean grc = grfGrayCheckBox.isSelected();
			
			if(img && !grc){
				
				blackPreserve.setEnabled(true);
				if(blackPreserve.isSelected()){
					imageCheckBox.setSelected(true);
					imageCheckBox.setEnabled(false);
					graphicCheckBox.setSelected(false);
					graphicCheckBox.setEnabled(false);
				}
				else{
					imageCheckBox.setSelected(false);
					imageCheckBox.setEnabled(false);
					graphicCheckBox.setSelected(false);
					graphicCheckBox.setEnabled(false);
				}
			}else if(!img && grc){
				blackPreserve.setEnabled(true);
				if(blackPreserve.isSelected()){
					imageCheckBox.setSelected(false);
					imageCheckBox.setEnabled(false);
					graphicCheckBox.setSelected(true);
					graphicCheckBox.setEnabled(false);
				}
				else{
					imageCheckBox.setSelected(false);
					imageCheckBox.setEnabled(false);
					graphicCheckBox.setSelected(false);
					graphicCheckBox.setEnabled(false);
				}
			}else if(img && grc){
				blackPreserve.setEnabled(true);
				if(blackPreserve.isSelected()){
					imageCheckBox.setSelected(true);
					imageCheckBox.setEnabled(true);
					graphicCheckBox. setSelected(true);
					graphicCheckBox. setEnabled(true);
				}
				else{
					imageCheckBox.setSelected(false);
					imageCheckBox.setEnabled(false);
					graphicCheckBox.setSelected(false);
					graphicCheckBox.setEnabled(false);
				}
			}else{
				blackPreserve.setSelected(false);
				blackPreserve.setEnabled(false);
				graphicCheckBox.setSelected(false);
				graphicCheckBox.setEnabled(false);
				imageCheckBox.setSelected(false);
				imageCheckBox.setEnabled(false);
			}
			
		}
		
		
		/**
		 * Each group resets the intent of its unchecked rows to the main intent's index; Lab is
		 * included.
		 */
		private void mainRIHandler(){
			rgbGroup.changeRIWithMainRI();
			cmykGroup.changeRIWithMainRI();
			grayGroup.changeRIWithMainRI();
			labGroup.changeRIWithMainRI();
		}
		
		private void outputProfileChangeHandler() {
			// Only under DeviceN is the separation order derived from the output profile name.
			if (processColorModelBox.getSelectedIndex() != ColorModel.DeviceN.ordinal())
				return;
			
			String iccName = (String) outputProfileBox.getSelectedItem();
			// The pattern matches "HI-FI_", then "CMYK" plus one of the listed ink suffixes, then
			// ".icc". For "HI-FI_CMYKOG.icc" group 1 is "CMYKOG"; any other name leaves sepOrder
			// empty.
			String regex = "HI-FI\\_(CMYK(O|G|B|OG|OB|GB|OGB))\\.icc";
			Pattern p = Pattern.compile(regex);
			Matcher m = p.matcher(iccName);
			String sepOrder = "";
			if (m.matches())
			{
				sepOrder = m.group(1);
			}
			separationOrderBox.setSelectedItem(sepOrder);
		}
		
		/**
		 * Builds "HI-FI_" + order + ".icc", the inverse of the pattern in
		 * outputProfileChangeHandler. The two handlers feed each other, but the exchange stops
		 * because reselecting the item already selected fires no new SELECTED event.
		 */
		private void separationOrderChangeHandler() {
			//HI-FI_CMYKO.icc
			outputProfileBox.setSelectedItem("HI-FI_"+(String)separationOrderBox.getSelectedItem()+".icc");
		}
		
		private void processColorModelChangerHandler(){
			
			// DeviceN shows the separation-order widgets and disables the color-map button; CMYK
			// alone shows the embedded-profile checkbox.
			int chooseIndex = processColorModelBox.getSelectedIndex();
			
			boolean flag = chooseIndex == ColorModel.DeviceN.ordinal();
			separationOrderLabel.setVisible(flag);
			separationOrderBox.setVisible(flag);
			colorMapButton.setEnabled(!flag);
			
			flag = chooseIndex == ColorModel.CMYK.ordinal();
			useEmbeddedProfileCheckBox.setVisible(flag);
			
			if (lsColorModelChange != null ) {
				int index = processColorModelBox.getSelectedIndex();
	        	ColorModel model = ColorModel.values()[index];
	        	if (lsColorModelChange != null) {
	            		lsColorModelChange.colorModelChanged(model.name());
	        	    }		
		        }
			
			// After the model changes, the output profile is set again from the current separation
			// order.
			separationOrderChangeHandler();
		}
		
		private void imgGrfSameHandler() {
			boolean isSame = imgGrfSameCheckBox.isSelected();
			grfRGBCheckBox.setEnabled(!isSame);
			grfCMYKCheckBox.setEnabled(!isSame);
			// The Gray graphic checkbox also stays disabled while gray counts as CMYK, which keeps
			// it in line with regardGrayAsCMYKHandler.
			grfGrayCheckBox.setEnabled(!isSame && !regardGrayAsCMYKBox.isSelected());
			grfLABCheckBox.setEnabled(!isSame);
			if(isSame) {
				// Copying happens only when the option is on; turning it off keeps the graphic
				// settings as they were last copied.
				makeImgGrfSame();
			}
		}
		
		/**
		 * Lab is left out here because imgLABHandler and the Lab intent listener already keep its
		 * graphic intent equal to the image intent.
		 */
		private void makeImgGrfSame() {
			rgbGroup.makeImgGrfSame();

			cmykGroup.makeImgGrfSame();

			grayGroup.makeImgGrfSame();

			
		}
		
		private void regardGrayAsCMYKHandler() {
			boolean isRegardGrayAsCMYKSelected = regardGrayAsCMYKBox.isSelected();
			// Disabling and clearing the Gray checkboxes fires their own listeners, which disable
			// the Gray combos and update black preservation.
			imgGrayCheckBox.setEnabled(!isRegardGrayAsCMYKSelected);
			grfGrayCheckBox.setEnabled(!isRegardGrayAsCMYKSelected && !imgGrfSameCheckBox.isSelected());
			if(isRegardGrayAsCMYKSelected) {
				imgGrayCheckBox.setSelected(false);
				grfGrayCheckBox.setSelected(false);
			}
		}
		
		private void imgRGBHandler() {
			// The row counts as enabled only if its checkbox is both selected and enabled, so a
			// checkbox disabled by another option also disables the row's combos.
			boolean isImgRGBItemsEnabled = imgRGBCheckBox.isSelected() && imgRGBCheckBox.isEnabled();
			
			rgbGroup.setImgEnabled(isImgRGBItemsEnabled);
			
			rgbGroup.changeRIWithMainRI();
			
			// Image changes are pushed to the graphic row while image and graphic are kept the
			// same; the graphic handlers need no such step.
			if(imgGrfSameCheckBox.isSelected()) {
				rgbGroup.makeImgGrfSame();
			}
		}
		
		private void grfRGBHandler() {
			// The graphic row is never copied back to the image row, so this handler only sets
			// enabled states and resets the intent.
			boolean isGrfRGBItemsEnabled = grfRGBCheckBox.isSelected() && grfRGBCheckBox.isEnabled();
			
			rgbGroup.setGraphEnabled(isGrfRGBItemsEnabled);
			
			rgbGroup.changeRIWithMainRI();
			
		}
		
		/**
		 * Same steps as the RGB image handler, applied to the CMYK row.
		 */
		private void imgCMYKHandler() {
			boolean isImgCMYKItemsEnabled = imgCMYKCheckBox.isSelected() && imgCMYKCheckBox.isEnabled();
			
			cmykGroup.setImgEnabled(isImgCMYKItemsEnabled);
			
			cmykGroup.changeRIWithMainRI();
			
			if(imgGrfSameCheckBox.isSelected()) {
				cmykGroup.makeImgGrfSame();
			}
		}
		
		private void grfCMYKHandler() {
			boolean isGrfCMYKItemsEnabled = grfCMYKCheckBox.isSelected() && grfCMYKCheckBox.isEnabled();
			
			cmykGroup.setGraphEnabled(isGrfCMYKItemsEnabled);
			
			cmykGroup.changeRIWithMainRI();
			
		}
		
		/**
		 * Same steps as the RGB image handler, applied to the Gray row; black preservation is
		 * updated by the checkbox listener that calls this.
		 */
		private void imgGrayHandler() {
			boolean isImgGrayItemsEnabled = imgGrayCheckBox.isSelected() && imgGrayCheckBox.isEnabled();
			
			grayGroup.setImgEnabled(isImgGrayItemsEnabled);
			
			grayGroup.changeRIWithMainRI();
			
			if(imgGrfSameCheckBox.isSelected()) {
				grayGroup.makeImgGrfSame();
			}
		}
		
		private void grfGrayHandler() {
			boolean isGrfGrayItemsEnabled = grfGrayCheckBox.isSelected() && grfGrayCheckBox.isEnabled();
			
			grayGroup.setGraphEnabled(isGrfGrayItemsEnabled);
			
			grayGroup.changeRIWithMainRI();
			
		}
		
		private void imgLABHandler() {
			
			// LabGroup keeps the Lab checkbox hidden and checked, so the Lab intent box stays
			// enabled unless that state is changed in code; its graphic intent is then copied from
			// the image one.
			imgLABRIBox.setEnabled(imgLABCheckBox.isSelected() && imgLABCheckBox.isEnabled());
			labGroup.makeImgGrfSame();
			labGroup.changeRIWithMainRI();
		}
		
		/**
		 * There is one command per checkbox row; Lab has only an image command because its graphic
		 * checkbox is hidden and has no listener.
		 */
		private void constructCommands() {
	        commandMap.put("imgRGB", new CommandInterface(){
				@Override
				public void exec() {
					imgRGBHandler();
				}
	        });
	        commandMap.put("grfRGB", new CommandInterface(){
				@Override
				public void exec() {
					grfRGBHandler();
				}
	        });
	        commandMap.put("imgCMYK", new CommandInterface(){
				@Override
				public void exec() {
					imgCMYKHandler();
				}
	        });
	        commandMap.put("grfCMYK", new CommandInterface(){
				@Override
				public void exec() {
					grfCMYKHandler();
				}
	        });
	        commandMap.put("imgGray", new CommandInterface(){
				@Override
				public void exec() {
					imgGrayHandler();
				}
	        });
	        commandMap.put("grfGray", new CommandInterface(){
				@Override
				public void exec() {
					grfGrayHandler();
				}
	        });
	        commandMap.put("imgLAB", new CommandInterface(){
				@Override
				public void exec() {
					imgLABHandler();
				}
	        });
	    }
		
		private void initializeUIState() {
			//先依最终状态而不是最开始状态来设定参数
			imgGrfSameHandler();
			regardGrayAsCMYKHandler();
			processColorModelChangerHandler();
			separationOrderChangeHandler();
			mainRIHandler();
			// The commands run in HashMap iteration order, which Java does not fix, so each
			// command must give the same result whatever order they run in.
			for (Map.Entry<String, CommandInterface> entry : commandMap.entrySet()) {
				entry.getValue().exec();
			}
			
		}
		
		/**
		 * The two loaders differ only in the flag passed to ICCProfileLoader.loadProfileData:
		 * false for input lists, true for the output list.
		 */
		private void loadInputProfileData(JComboBox comboBox, String profileType) {
			ICCProfileLoader.loadProfileData(comboBox, profileType, false);
		}
		
		private void loadOutputProfileData(JComboBox comboBox, String profileType) {
			ICCProfileLoader.loadProfileData(comboBox, profileType, true);
		}
		
		
		/**
		 * The type is compared ignoring case: ("RGB", "Device Link") gives "rgbLink", and ("RGB",
		 * "Input Profile") gives "rgb".
		 */
		private String getProfilePath(String colorSpace, String profileType) {
			if(profileType.equalsIgnoreCase("device link")) {
			   return colorSpace.toLowerCase() + "Link";
			} else {
			   return colorSpace.toLowerCase();
			}
			
		}
		
		
		/**
		 * Wraps one color space's eight widgets; colorSpace selects both the param read and
		 * written through getColorSpaceParam and the commands its listeners run.
		 */
		class CSGroup {
			private JCheckBox imgCheckBox;
			private JCheckBox grfCheckBox;
			private JComboBox imgProfileTypeBox;
			private JComboBox grfProfileTypeBox;
			private JComboBox imgProfileBox;
			private JComboBox grfProfileBox;
			private JComboBox imgRIBox;
			private JComboBox grfRIBox;
			private String colorSpace;
			
			public CSGroup(String cs, JCheckBox imgCheckBox ,JCheckBox grfCheckBox, JComboBox imgProfileTypeBox, JComboBox grfProfileTypeBox, JComboBox imgProfileBox, JComboBox grfProfileBox, JComboBox imgRIBox, JComboBox grfRIBox) {
				colorSpace = cs;
				this.imgCheckBox = imgCheckBox;
				this.grfCheckBox = grfCheckBox;
				this.imgProfileTypeBox = imgProfileTypeBox;
				this.grfProfileTypeBox = grfProfileTypeBox;
				this.imgProfileBox = imgProfileBox;
				this.grfProfileBox = grfProfileBox;
				this.imgRIBox = imgRIBox;
				this.grfRIBox = grfRIBox;
				
			}
			
			/**
			 * True when this is Gray and gray counts as CMYK, or when the image and graphic rows
			 * are both checked and both typed "Device Link".
			 */
			public boolean isOutputProfileShuldDisable(){
				if(colorSpace.equalsIgnoreCase("Gray") && regardGrayAsCMYKBox.isSelected())
					return true;
				
				if( imgCheckBox.isSelected() &&
						((String)imgProfileTypeBox.getSelectedItem()).equalsIgnoreCase("Device Link") &&
					grfCheckBox.isSelected()&&
						((String)grfProfileTypeBox.getSelectedItem()).equalsIgnoreCase("Device Link")				
					)
				return true;
				
				return false;
			}
			
			public void getParamDataFromUI(CSConversionParamData pd) {
				IColorSpaceParam iCSParam = pd.getColorSpaceParam(colorSpace);
				iCSParam.setImageEnabled(imgCheckBox.isSelected());
				iCSParam.setImageProfileType((String) imgProfileTypeBox.getSelectedItem());
				// The stored profile is the folder for this color space and profile type plus the
				// selected file name; the graphic profile below is built the same way.
				String profilePath = ICCProfileLoader.getProfileDetailPath(colorSpace,(String)imgProfileTypeBox.getSelectedItem());
				iCSParam.setImageProfile(profilePath+(String)imgProfileBox.getSelectedItem());
				
				iCSParam.setGraphEnabled(grfCheckBox.isSelected());
				iCSParam.setGraphProfileType((String) grfProfileTypeBox.getSelectedItem());
				profilePath = ICCProfileLoader.getProfileDetailPath(colorSpace, (String) grfProfileTypeBox.getSelectedItem());
				iCSParam.setGraphProfile(profilePath + (String)grfProfileBox.getSelectedItem());
				
				iCSParam.setImgRenderIntent(RenderIntent.valueOf((String)imgRIBox.getSelectedItem()));
				iCSParam.setGrfRenderIntent(RenderIntent.valueOf((String)grfRIBox.getSelectedItem()));
			}
			
			public void setParamDataToUI(CSConversionParamData pd) {
				IColorSpaceParam iCSParam = pd.getColorSpaceParam(colorSpace);
				imgCheckBox.setSelected(iCSParam.isImageEnabled());
				// The type is set before the profile list is loaded so that the list matches it;
				// the stored profile is then shown without its folder.
				imgProfileTypeBox.setSelectedItem(iCSParam.getImageProfileType());
				loadInputProfileData(imgProfileBox, getProfilePath(iCSParam.getColorSpace(), iCSParam.getImageProfileType()));
				int index = iCSParam.getImageProfile().lastIndexOf("\\");
				imgProfileBox.setSelectedItem(iCSParam.getImageProfile().substring(index+1));
				
				grfCheckBox.setSelected(iCSParam.isGraphEnabled());
				grfProfileTypeBox.setSelectedItem(iCSParam.getGraphProfileType());
				loadInputProfileData(grfProfileBox, getProfilePath(iCSParam.getColorSpace(), iCSParam.getGraphProfileType()));
				index = iCSParam.getGraphProfile().lastIndexOf("\\");
				grfProfileBox.setSelectedItem(iCSParam.getGraphProfile().substring(index+1));
				
				// Intents are restored by ordinal, so the intent boxes must list RenderIntent
				// values in enum order.
				imgRIBox.setSelectedIndex(iCSParam.getImgRenderIntent().ordinal());
				grfRIBox.setSelectedIndex(iCSParam.getGrfRenderIntent().ordinal());
				
			}

			
			/**
			 * Collects full host paths of the checked rows typed "Device Link" and asks
			 * ICCProfileLoader for each file's color mode.
			 */
			public boolean CheckIccDeviceLinkColorMode(String destColorMode) {
				boolean bValid = true;
				ArrayList<String> iccFiles = new ArrayList<String>();
				
				if (imgCheckBox.isSelected() && 
			    	((String) imgProfileTypeBox.getSelectedItem()).equalsIgnoreCase("Device Link")) {
					iccFiles.add(ICCProfileLoader.getProfileDetailPathWithHost(colorSpace, (String) imgProfileTypeBox.getSelectedItem()) + (String) imgProfileBox.getSelectedItem());
				}
				
				if (grfCheckBox.isSelected() && 
					    	((String) grfProfileTypeBox.getSelectedItem()).equalsIgnoreCase("Device Link")) {
						iccFiles.add(ICCProfileLoader.getProfileDetailPathWithHost(colorSpace, (String) grfProfileTypeBox.getSelectedItem()) + (String) grfProfileBox.getSelectedItem());
					}	
				
			    // With no device-link rows the check passes without calling the loader.
			    if (iccFiles.size() == 0) {
			    	return bValid;
			    }
			    
			    String[] iccArray = new String[iccFiles.size()];
			    for (int i = 0; i < iccFiles.size(); i++) {
			    	iccArray[i] = iccFiles.get(i);
			    }
			    
			    String[] colorMode = ICCProfileLoader.getIccColorMode(iccArray);
			    for (String cm : colorMode) {
			      // Each returned string has its first four characters dropped and is trimmed,
			      // then compared with the destination name ignoring case; the first mismatch
			      // shows one warning naming this color space and ends the loop.
			      if (!cm.substring(4).trim().equalsIgnoreCase(destColorMode)) {
			    	  bValid = false;
			    	  JOptionPane.showMessageDialog(null, colorSpace+" "+param.getResourceString("PDFColorManagerJTP.Message.ICCCtrl.DestColorModeError"),param.getString("message.info","Information"), JOptionPane.WARNING_MESSAGE);
			    	  break;
			      }
			    }  
				return bValid;
			}
			
			
			public boolean checkConsistency(){
				// && binds tighter than ||, so the test is (image checked and profile null or
				// "None") or (graphic checked and profile null or "None"); the null test runs
				// before the cast and equalsIgnoreCase.
				if(imgCheckBox.isSelected() && (imgProfileBox.getSelectedItem() == null || ((String)imgProfileBox.getSelectedItem()).equalsIgnoreCase("None")) || 
						(grfCheckBox.isSelected()&& (grfProfileBox.getSelectedItem() == null || ((String)grfProfileBox.getSelectedItem()).equalsIgnoreCase("None")))
								 )
				{
					JOptionPane.showMessageDialog(null,colorSpace.concat(param.getResourceString("PDFColorManagerJTP.Consistency.Input.ICC.setincomplete")),param.getString("message.info","Information"), JOptionPane.WARNING_MESSAGE);
					return false;
				}
				
				return true;
			}
			
			/**
			 * Type, profile and intent boxes are switched together, so a row is either fully
			 * editable or fully locked.
			 */
			public void setImgEnabled(boolean enable) {
				imgProfileTypeBox.setEnabled(enable);
				imgProfileBox.setEnabled(enable);
				imgRIBox.setEnabled(enable);
			}
			
			public void setGraphEnabled(boolean enable) {
				grfProfileTypeBox.setEnabled(enable);
				grfProfileBox.setEnabled(enable);
				grfRIBox.setEnabled(enable);
			}
			
			/**
			 * For example, with the main intent at index 2 and the image row unchecked, imgRIBox
			 * moves to index 2. The graphic row is skipped while image and graphic are kept the
			 * same, since the imgRIBox listener mirrors it then.
			 */
			public void changeRIWithMainRI(){
				if(!imgCheckBox.isSelected()){
					imgRIBox.setSelectedIndex(mainRIBox.getSelectedIndex());
				}
				
				if(!imgGrfSameCheckBox.isSelected() && !grfCheckBox.isSelected()){
					grfRIBox.setSelectedIndex(mainRIBox.getSelectedIndex());
				}
				
			}
			
			/**
			 * The type is copied before the profile because a new type reloads the graphic profile
			 * list through its listener; copying the profile first would lose the selection.
			 * Setting grfCheckBox also runs the graphic command through its listener.
			 */
			public void makeImgGrfSame() {
				grfCheckBox.setSelected(imgCheckBox.isSelected());
				grfProfileTypeBox.setSelectedItem((String)imgProfileTypeBox.getSelectedItem());
				grfProfileBox.setSelectedItem((String)imgProfileBox.getSelectedItem());
				grfRIBox.setSelectedItem((String)imgRIBox.getSelectedItem());
				// The Gray graphic checkbox may have just changed, so black preservation is worked
				// out again.
				checkBoxGroupAction();
			}
			
			
			public void regListeners() {
				imgCheckBox.addChangeListener(new CheckBoxChangeListenerAdapter() {
					@Override
					protected void changeEventHandler() {
						// Each checkbox change runs its row's command, then updates black
						// preservation, which depends on the Gray rows.
						commandMap.get("img".concat(colorSpace)).exec();
						refreshOutputProfile();
						checkBoxGroupAction();
					}
				});
				
				grfCheckBox.addChangeListener(new CheckBoxChangeListenerAdapter() {
					@Override
					protected void changeEventHandler() {
						commandMap.get("grf".concat(colorSpace)).exec();
						refreshOutputProfile();
						checkBoxGroupAction();
						
					}
				});
				
				// All three CSGroups run this, so blackPreserve gets three listeners; each run of
				// checkBoxGroupAction works out the same state again.
				blackPreserve.addChangeListener(new CheckBoxChangeListenerAdapter() {
					@Override
					protected void changeEventHandler() {
						checkBoxGroupAction();
					}
				});
				
				imgProfileTypeBox.addItemListener(new ComboBoxItemAdapter() {
					
					@Override
					protected void selectedEventHandler(ItemEvent e) {
						// A new image type reloads the image profile list for that type and, while
						// image and graphic are kept the same, passes the type on to the graphic
						// box, whose listener reloads its own list.
						loadInputProfileData(imgProfileBox, getProfilePath(colorSpace,((String)((JComboBox) e.getSource()).getSelectedItem())));
						if(imgGrfSameCheckBox.isSelected()){
							grfProfileTypeBox.setSelectedItem((String)((JComboBox) e.getSource()).getSelectedItem());
						}
						refreshOutputProfile();
					}
				});
				
				grfProfileTypeBox.addItemListener(new ComboBoxItemAdapter() {
					
					@Override
					protected void selectedEventHandler(ItemEvent e) {
						loadInputProfileData(grfProfileBox, getProfilePath(colorSpace,((String)((JComboBox) e.getSource()).getSelectedItem())));
						refreshOutputProfile();
					}
				});
				
				imgProfileBox.addItemListener(new ComboBoxItemAdapter() {
					
					@Override
					protected void selectedEventHandler(ItemEvent e) {
						// The image profile and, below, the image intent are copied to the graphic
						// row only while image and graphic are kept the same.
						if(imgGrfSameCheckBox.isSelected()){
							grfProfileBox.setSelectedItem((String)((JComboBox) e.getSource()).getSelectedItem());
						}
					}
				});
				
				imgRIBox.addItemListener(new ComboBoxItemAdapter() {
					
					@Override
					protected void selectedEventHandler(ItemEvent e) {
						if(imgGrfSameCheckBox.isSelected()){
							grfRIBox.setSelectedItem((String)((JComboBox) e.getSource()).getSelectedItem());
						}
					}
				});
				
			}
	
			
		}  //end of class CSGroup
		
		/**
		 * The constructor hides the Lab checkboxes and the graphic intent box and checks both
		 * checkboxes. Because they stay checked, changeRIWithMainRI leaves the Lab intents alone,
		 * and the only visible control is the image intent box, whose listener copies its value to
		 * the hidden graphic box.
		 */
		class LabGroup {
			LabGroup() {
				grfLABCheckBox.setVisible(false);
				grfLABRIBox.setVisible(false);
				imgLABCheckBox.setVisible(false);
				grfLABCheckBox.setSelected(true);
				imgLABCheckBox.setSelected(true);
				
			}
			/**
			 * Only the two Lab intents are read and written; the Lab param's other settings are
			 * left untouched.
			 */
			public void getParamDataFromUI(CSConversionParamData pd) {
				IColorSpaceParam iCSParam = pd.getColorSpaceParam("LAB");
				iCSParam.setImgRenderIntent(RenderIntent.valueOf((String)imgLABRIBox.getSelectedItem()));
				iCSParam.setGrfRenderIntent(RenderIntent.valueOf((String)grfLABRIBox.getSelectedItem()));
			}
			
			public void setParamDataToUI(CSConversionParamData pd) {
				IColorSpaceParam iCSParam = pd.getColorSpaceParam("LAB");
				imgLABRIBox.setSelectedIndex(iCSParam.getImgRenderIntent().ordinal());
				grfLABRIBox.setSelectedIndex(iCSParam.getGrfRenderIntent().ordinal());
			}
			
			public void setImgEnabled(boolean enable) {
				imgLABRIBox.setEnabled(enable);
				grfLABRIBox.setEnabled(enable);
			}
			
			public void changeRIWithMainRI(){
				if(!imgLABCheckBox.isSelected()){
					imgLABRIBox.setSelectedIndex(mainRIBox.getSelectedIndex());
				}
				
				if(!imgGrfSameCheckBox.isSelected() && !grfLABCheckBox.isSelected()){
					grfLABRIBox.setSelectedIndex(mainRIBox.getSelectedIndex());
				}
				
			}
			
			public void makeImgGrfSame() {
				grfLABCheckBox.setSelected(imgLABCheckBox.isSelected());
				grfLABRIBox.setSelectedItem((String)imgLABRIBox.getSelectedItem());
			}
			
			
			public void regListeners() {
				imgLABCheckBox.addChangeListener(new CheckBoxChangeListenerAdapter() {
					@Override
					protected void changeEventHandler() {
						commandMap.get("img".concat("LAB")).exec();
					}
				});
				
				imgLABRIBox.addItemListener(new ComboBoxItemAdapter() {
					
					@Override
					protected void selectedEventHandler(ItemEvent e) {
						if(true){
							// The condition is always true, so every image intent change is copied
							// to the graphic intent.
							grfLABRIBox.setSelectedItem((String)((JComboBox) e.getSource()).getSelectedItem());
						}
					}
				});
				
			}
		} //end of class LabGroup
		
		/**
		 * Maps the three black-preservation checkboxes to the image and graphic black-preserve
		 * flags of one color-space param, which is Gray as constructed in initialize.
		 */
		class CheckBoxGroup {
			private String colorSpace;
			
			CheckBoxGroup(String colorSpace) {
				this.colorSpace = colorSpace;
			}
			public void getParamDataFromUI(CSConversionParamData pd) {
				CSConversionParamData.IColorSpaceParam iCSParam = pd.getColorSpaceParam(colorSpace);
				
				// The flags follow the image and graphic boxes only while blackPreserve is
				// selected; otherwise both are stored as false.
				if(blackPreserve.isSelected()){
					if(imageCheckBox.isSelected()){
						iCSParam.setBlackPreserveImage(true);
					}
					else {
						iCSParam.setBlackPreserveImage(false);
					}
					if(graphicCheckBox.isSelected()){
						iCSParam.setBlackPreserveGraph(true);
					}
					else{
						iCSParam.setBlackPreserveGraph(false);
					}
				}
				else {
					iCSParam.setBlackPreserveImage(false);
					iCSParam.setBlackPreserveGraph(false);
				}
			
			}
			
			public void setParamDataToUI(CSConversionParamData pd) {
				CSConversionParamData.IColorSpaceParam iCSParam = pd.getColorSpaceParam(colorSpace);
				
				// blackPreserve is selected if either flag is set: image true and graphic false
				// gives blackPreserve on, image checked and graphic unchecked. It is cleared only
				// when both are false.
				if(iCSParam.isBlackPreserveGraph()){
					blackPreserve.setSelected(true);
					graphicCheckBox.setSelected(true);
				}
				else{
					graphicCheckBox.setSelected(false);
				}
				
				if(iCSParam.isBlackPreserveImage()){
					blackPreserve.setSelected(true);
					imageCheckBox.setSelected(true);
				}
				else{
					imageCheckBox.setSelected(false);
				}
				
				if(!iCSParam.isBlackPreserveImage() && !iCSParam.isBlackPreserveGraph()){
					blackPreserve.setSelected(false);
				}
				
			}
			
		}
	
		/**
		 * Checkboxes fire change events for rollover and press as well, so the handler runs only
		 * when the selected or enabled state differs from the last one this instance saw. That
		 * state starts as unselected and enabled: a box first checked runs the handler and records
		 * selected; further rollover events are ignored.
		 */
		static abstract class CheckBoxChangeListenerAdapter implements ChangeListener {
			private boolean pstate = false;
			private boolean pEnabled = true;
			@Override
			public void stateChanged(ChangeEvent event) {
		    	
		    	if(((JCheckBox) event.getSource()).isSelected() == pstate
		    			&& ((JCheckBox) event.getSource()).isEnabled() == pEnabled){
		    		//状态没有改变，不作处理。
		    		return;
		    	}

		    	pstate = ((JCheckBox) event.getSource()).isSelected();
		    	pEnabled = ((JCheckBox) event.getSource()).isEnabled();
		    	changeEventHandler();
		    }
		    protected abstract void changeEventHandler();
		}
		
		/**
		 * JComboBox fires DESELECTED for the old item and SELECTED for the new one; only SELECTED
		 * is passed on, so the handler runs once per change of selection.
		 */
		static abstract class ComboBoxItemAdapter implements ItemListener {
			@Override
			public void itemStateChanged(ItemEvent e) {
				if(e.getStateChange() == ItemEvent.SELECTED) {
		    		selectedEventHandler(e);
		    	}	
				
			}
			protected void selectedEventHandler(ItemEvent e) {}
		}
		
		/**
		 * A single action with no arguments; commandMap holds one per checkbox row.
		 */
		static interface CommandInterface {
			void exec();
		}

		/**
		 * Stores the given model name in currentColorModel, the same field setParamDataToUI fills
		 * from the loaded data.
		 */
		public void colorModelChanged(String colorModel) {
			currentColorModel = colorModel;
		}
	
}
